/*
 * Generic response envelope; each call chooses the type of content through T.
 */
package pyj.fangdu.com.net;

/**
 * 接口返回的外层：error 非空表示失败，content 为数据
 */
public class HttpResult<T> {
    private String error;
    private T content;

    public String getError() {
        return error;
    }

    public T getContent() {
        return content;
    }
}

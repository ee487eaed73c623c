/*
 * Receives the unwrapped value of a successful request.
 */
package pyj.fangdu.com.net;

/**
 *  请求结果回调
 */

public interface ResultCallback<T> {
    void onSuccess(T t);
}

/*
 * Unwraps an HttpResult inside an Rx map: a non-empty error becomes an ApiException for onError,
 * otherwise the content passes on.
 */
package pyj.fangdu.com.net;

import android.text.TextUtils;

import rx.functions.Func1;

/**
 * 接口处理器
 */

public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> httpResult) {
        if (!TextUtils.isEmpty(httpResult.getError())) {
            // 抛出ApiException异常
            throw new ApiException(httpResult.getError());
        }

        return httpResult.getContent();
    }
}

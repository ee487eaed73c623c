/*
 * Lets the request proceed, then swaps the response body for a ProgressResponseBody, so progress
 * is reported while the caller reads the body, not during the exchange.
 */
package pyj.fangdu.com.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class  ProgressInterceptor implements Interceptor{

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
    }
}

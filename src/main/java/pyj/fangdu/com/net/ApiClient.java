/*
 * Builds a Retrofit instance whose OkHttp client wraps every response body with
 * ProgressInterceptor, so the given listener sees bytes as they are read; it retries failed
 * connections and waits 15 seconds to connect.
 */
package pyj.fangdu.com.net;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {

    private Retrofit retrofit;

    public ApiClient(ProgressListener listener) {
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/api1/")
                .client(okHttpClient)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}

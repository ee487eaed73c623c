package pyj.fangdu.com.net;

import a.n;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiClient {

    private n retrofit;

    public ApiClient(ProgressListener listener) {
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .a(interceptor)
                .c(true)
                .a(15, TimeUnit.SECONDS)
                .build();
        retrofit = new n.a_2()
                .a("http://api.example/api1/")
                .a(okHttpClient)
                .a();
    }

    public n getRetrofit() {
        return retrofit;
    }
}

package pyj.fangdu.com.net;

import a.n;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.UserPrefs;

public class HttpClient {

    public static String uploadBaseUrl = "http://upload.example/";
    private OkHttpClient.Builder clientBuilder;
    private static HttpClient instance;
    private n retrofit;

    private HttpClient(Context context) {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.a(5, TimeUnit.SECONDS);
        clientBuilder.c(20, TimeUnit.SECONDS);
        clientBuilder.c(true);
        clientBuilder.a(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                FormBody.Builder paramsBuilder = new FormBody.Builder();
                RequestBody body = request.body();
                String apiKey = UserPrefs.getInstance().getString("apiKey", null);
                String apiDate = UserPrefs.getInstance().getString("api_date", null);
                if (!TextUtils.isEmpty(apiKey) && TextUtils.equals(apiDate, TimeFormatUtils.today())) {
                    paramsBuilder.a("k", apiKey);
                    request = request.newBuilder().a(paramsBuilder.build()).build();
                }
                if (body instanceof FormBody) {
                    // 添加参数

                    int size = ((FormBody) body).size();
                    for (int i=0; i<size; i++) {
                        paramsBuilder.a(((FormBody) body).b(i), ((FormBody) body).d(i));
                    }
                    request = request.newBuilder().a(paramsBuilder.build()).build();
                } else if (body instanceof MultipartBody){
                    // 重新设置MediaType

                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.e);

                    int size = ((MultipartBody) body).size();
                    List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                    for (int i=0; i<size; i++) {
                        bodyBuilder.addPart(parts.get(i));
                    }

                    request = request.newBuilder().a(bodyBuilder.build()).build();
                }

                return chain.proceed(request);
            }
        });
    }

    private n buildRetrofit(boolean primary) {
        // 一级域名
        n.a_2 retrofitBuilder = new n.a_2();
        retrofitBuilder.a(clientBuilder.build())
                .a(a.b.b.c.a())
                .a(a.a.a.i.a())
                .a(a.b.a.a_2.a());
        if (primary) {
            retrofitBuilder.a("http://api.example/api1/");
        } else {
            retrofitBuilder.a("http://secondary.example/");
        }
        retrofit = retrofitBuilder.a();

        return retrofit;
    }

    public <T> T createService(Class<T> service) {
        return buildRetrofit(true).a(service);
    }

    public <T> T createSecondaryService(Class<T> service) {
        return buildRetrofit(false).a(service);
    }


    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }

        return instance;
    }
}

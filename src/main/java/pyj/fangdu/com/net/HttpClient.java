/*
 * Builds Retrofit services on one shared OkHttp builder, for a primary or a secondary base URL,
 * with RxJava Observables and scalar or Gson decoding. Its interceptor adds a stored API key as
 * form field k and rebuilds form and multipart bodies. Each createService call builds a fresh
 * client and Retrofit, so builder changes reach only services made later.
 */
package pyj.fangdu.com.net;

import retrofit2.Retrofit;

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
    private Retrofit retrofit;

    private HttpClient(Context context) {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                FormBody.Builder paramsBuilder = new FormBody.Builder();
                RequestBody body = request.body();
                // The key goes out only when one is stored and the date saved with it equals
                // TimeFormatUtils.today().
                String apiKey = UserPrefs.getInstance().getString("apiKey", null);
                String apiDate = UserPrefs.getInstance().getString("api_date", null);
                if (!TextUtils.isEmpty(apiKey) && TextUtils.equals(apiDate, TimeFormatUtils.today())) {
                    paramsBuilder.add("k", apiKey);
                    // post() replaces both body and method, so a request with neither a form nor a
                    // multipart body, even a GET, leaves as a POST whose only field is k.
                    request = request.newBuilder().post(paramsBuilder.build()).build();
                }
                // body is the caller's original body, read before any rewrite, so its fields are
                // appended after k, giving for example k, uid, gid in that order, or only the
                // caller's fields when no key was added.
                if (body instanceof FormBody) {
                    // 添加参数

                    int size = ((FormBody) body).size();
                    for (int i=0; i<size; i++) {
                        paramsBuilder.add(((FormBody) body).name(i), ((FormBody) body).value(i));
                    }
                    request = request.newBuilder().post(paramsBuilder.build()).build();
                } else if (body instanceof MultipartBody){
                    // 重新设置MediaType

                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    // The parts are copied unchanged into a new multipart/form-data body; k is not
                    // among them, since this post() replaces the key-only form body.
                    int size = ((MultipartBody) body).size();
                    List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                    for (int i=0; i<size; i++) {
                        bodyBuilder.addPart(parts.get(i));
                    }

                    request = request.newBuilder().post(bodyBuilder.build()).build();
                }

                return chain.proceed(request);
            }
        });
    }

    private Retrofit buildRetrofit(boolean primary) {
        // 一级域名
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit asks converter factories in order, so scalars takes String and primitive types
        // and Gson takes everything else.
        retrofitBuilder.client(clientBuilder.build())
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        if (primary) {
            retrofitBuilder.baseUrl("http://api.example/api1/");
        } else {
            retrofitBuilder.baseUrl("http://secondary.example/");
        }
        retrofit = retrofitBuilder.build();

        return retrofit;
    }

    public <T> T createService(Class<T> service) {
        return buildRetrofit(true).create(service);
    }

    public <T> T createSecondaryService(Class<T> service) {
        return buildRetrofit(false).create(service);
    }


    /**
     * Lazily creates the one instance under the class lock; the context is passed only on the
     * first call, and the constructor does not keep it.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }

        return instance;
    }
}

/*
 * Retrofit interface for app-wide calls; its paths resolve against the base URL of the Retrofit
 * that creates it. Most methods return an Observable of HttpResult, meant to be unwrapped by
 * HttpResultFunc and consumed by LoadingSubscriber, while getOssSts returns its bean directly with
 * no error field to check. The uploads are multipart, which HttpClient's interceptor rebuilds as
 * form-data. downloadFile takes a full URL through @Url, which replaces the base URL, and
 * @Streaming keeps Retrofit from buffering the whole body, so the caller reads it from the
 * ResponseBody.
 */
package pyj.fangdu.com.net.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.ResponseBody;

import pyj.fangdu.com.bean.AliyunOss;
import pyj.fangdu.com.bean.NoticeId;
import pyj.fangdu.com.bean.NoticeInfo;
import pyj.fangdu.com.bean.PhoneKey;
import pyj.fangdu.com.bean.UrlInfo;
import pyj.fangdu.com.bean.VersionAddress;
import pyj.fangdu.com.bean.VersionDes;
import pyj.fangdu.com.bean.VersionNum;
import pyj.fangdu.com.net.HttpResult;

import rx.Observable;

/**
 * 一般应用接口
 */

public interface AppApi {


    /**
     * 获取key
     */
    @POST("public/pass.php?a=gp&k=API_KEY_PLACEHOLDER")
    Observable<HttpResult<PhoneKey>> getPhoneKey();

    /**
     * 获取版本号
     */
    @POST("public/appsetting.php?a=gav")
    Observable<HttpResult<VersionNum>> getVersionNum();

    /**
     * 获取版本地址
     */
    @POST("public/appsetting.php?a=gau")
    Observable<HttpResult<VersionAddress>> getVersionAddress();

    /**
     * 获取版本说明
     */
    @POST("public/appsetting.php?a=gad")
    Observable<HttpResult<VersionDes>> getVersionDes();

    /**
     * 获取阿里云临时密钥
     */
    @GET("public/oss-sts/sts.php")
    Observable<AliyunOss> getOssSts();

    /**
     * 上传文件
     */
    @Multipart
    @POST("upload.php?c0=artv&f=pyjuserheadimg&app=1")
    Observable<HttpResult<UrlInfo>> uploadUserHead(@Part okhttp3.MultipartBody.Part image);

    /**
     * 获取通知id
     */
    @POST("public/notice.php?a=gni")
    @FormUrlEncoded
    Observable<HttpResult<NoticeId>> getNoticeId(@Field("uid") String uid, @Field("gid") String gid);

    /**
     * 获取通知列表
     */
    @POST("public/notice.php?a=gl")
    @FormUrlEncoded
    Observable<HttpResult<List<NoticeInfo>>> getNoticeList(@Field("uid") String uid,
                                                           @Field("gid") String gid,
                                                           @Field("n") int offset);

    /**
     * 提交反馈信息
     */
    @FormUrlEncoded
    @POST("public/feedback.php?a=fb")
    Observable<HttpResult> submitFeedback(@Field("c") String content, @Field("uid") String uid);

    /**
     * Sends eight form fields, all as text; Retrofit leaves out a field whose value is null, and
     * HttpClient's interceptor puts k ahead of them when a key is stored for today. The raw
     * HttpResult gives the caller no typed content to read, though a failure still arrives through
     * its error field.
     */
    @FormUrlEncoded
    @POST("public/tongji.php?a=tj")
    Observable<HttpResult> reportStatistics(@Field("uid") String uid,
                                                       @Field("nm") String deviceId,
                                                       @Field("dm") String dm,
                                                       @Field("dv") String dv,
                                                       @Field("ds") String ds,
                                                       @Field("on") String on,
                                                       @Field("ov") String ov,
                                                       @Field("cv") String cv);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}

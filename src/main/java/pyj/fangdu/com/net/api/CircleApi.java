/*
 * Retrofit interface for community posts, comments and likes. The form methods send their fields
 * as a FormBody, which HttpClient's interceptor extends with k, and uploadCircleImage sends one
 * multipart part. The list methods page with the int field n, sent as decimal text. Methods that
 * change data return a raw HttpResult with no typed content, and a failure still comes through its
 * error field.
 */
package pyj.fangdu.com.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.List;

import okhttp3.MultipartBody;

import pyj.fangdu.com.bean.CircleCommentInfo;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.bean.UrlInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.Observable;

/**
 * 社区Api
 */
public interface CircleApi {

    /**
     * 删除朋友圈
     */
    @POST("circle/circle.php?a=dc")
    @FormUrlEncoded
    Observable<HttpResult> deleteCircle(@Field("cid") String cid, @Field("uid") String uid);

    /**
     * 获取朋友圈列表
     */
    @POST("circle/circle.php?a=gcl")
    @FormUrlEncoded
    Observable<HttpResult<List<CircleInfo>>> getCircleList(@Field("citemid") String itemId,
                                                           @Field("cgid") String gid,
                                                           @Field("n") int offset);

    /**
     * 添加朋友圈
     */
    @POST("circle/circle.php?a=ac")
    @FormUrlEncoded
    Observable<HttpResult> addCircle(@Field("citemid") String itemId,
                                   @Field("cgid") String gid,
                                   @Field("cuid") String uid,
                                   @Field("ctype") String circleType,
                                   @Field("ctext") String circleText,
                                   @Field("cvalue") String circleValue,
                                   @Field("cvideof") String videoImg);

    /**
     * 上传朋友圈图片
     */
    @Multipart
    @POST("upload.php?c0=artv&f=pyjcircleimg&app=1")
    Observable<HttpResult<UrlInfo>> uploadCircleImage(@Part MultipartBody.Part image);

    /**
     * Sends only the circle id, with no user field; like likeComment it posts to circle.php and is
     * told apart by the a query value.
     */
    @POST("circle/circle.php?a=az")
    @FormUrlEncoded
    Observable<HttpResult> likeCircle(@Field("cid") String cid);

    /**
     * 获取朋友圈评论列表
     */
    @POST("circle/circle.php?a=gccl")
    @FormUrlEncoded
    Observable<HttpResult<List<CircleCommentInfo>>> getCircleComments(@Field("ccleid") String circleId,
                                                                      @Field("n") int offset);

    /**
     * 添加朋友圈评论
     */
    @POST("circle/circle.php?a=acc")
    @FormUrlEncoded
    Observable<HttpResult> addCircleComment(@Field("cid") String cid,
                                            @Field("cuid") String userId,
                                            @Field("ccontent") String content);

    /**
     * The field is named cid here as in likeCircle, but it carries a comment id; the path differs
     * only in the a value.
     */
    @POST("circle/circle.php?a=acz")
    @FormUrlEncoded
    Observable<HttpResult> likeComment(@Field("cid") String commentId);

}

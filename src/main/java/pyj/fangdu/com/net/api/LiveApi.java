package pyj.fangdu.com.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import pyj.fangdu.com.bean.LiveDetail;
import pyj.fangdu.com.bean.LiveInfo;
import pyj.fangdu.com.bean.LiveUrlInfo;
import pyj.fangdu.com.bean.MarkInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.Observable;

/**
 * 直播服务
 */

public interface LiveApi {

    /**
     * 进入直播
     */
    @POST("edu/live.php?a=in")
    @FormUrlEncoded
    Observable<HttpResult> enterLive(@Field("lid") String lid);

    /**
     * 退出直播
     */
    @POST("edu/live.php?a=out")
    @FormUrlEncoded
    Observable<HttpResult> exitLive(@Field("lid") String lid);

    /**
     * 获取直播标注列表
     */
    @POST("edu/live.php?a=gi")
    @FormUrlEncoded
    Observable<HttpResult<List<MarkInfo>>> getMarkList(@Field("gid") String gid,
                                                       @Field("lid") String lid,
                                                       @Field("uid") String uid,
                                                       @Field("n") int offset);

    /**
     * 添加标注
     */
    @POST("edu/live.php?a=ai")
    @FormUrlEncoded
    Observable<HttpResult> addLiveImage(@Field("gid") String gid,
                                        @Field("uid") String uid,
                                        @Field("img") String liveImage,
                                        @Field("lid") String lid);

    /**
     * 获取直播视频url
     */
    @POST("edu/live.php?a=gls")
    @FormUrlEncoded
    Observable<HttpResult<LiveUrlInfo>> getLiveUrl(@Field("lid") String lid,
                                                   @Field("uid") String uid);

    /**
     * 获取直播列表
     */
    @POST("edu/live.php?a=gll")
    @FormUrlEncoded
    Observable<HttpResult<List<LiveInfo>>> getLiveList(@Field("gid") String gid,
                                                       @Field("n") int offset);

    /**
     * 获取直播信息
     */
    @POST("edu/live.php?a=gl")
    @FormUrlEncoded
    Observable<HttpResult<LiveDetail>> getLiveDetail(@Field("lid") String lid);

}

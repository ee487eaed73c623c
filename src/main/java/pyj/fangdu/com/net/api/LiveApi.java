package pyj.fangdu.com.net.api;

import a.c.o;

import java.util.List;

import pyj.fangdu.com.bean.LiveDetail;
import pyj.fangdu.com.bean.LiveInfo;
import pyj.fangdu.com.bean.LiveUrlInfo;
import pyj.fangdu.com.bean.MarkInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.f_2;

/**
 * 直播服务
 */

public interface LiveApi {

    /**
     * 进入直播
     */
    @o(a = "edu/live.php?a=in")
    @a.c.e
    f_2<HttpResult> enterLive(@a.c.c(a = "lid") String lid);

    /**
     * 退出直播
     */
    @o(a = "edu/live.php?a=out")
    @a.c.e
    f_2<HttpResult> exitLive(@a.c.c(a = "lid") String lid);

    /**
     * 获取直播标注列表
     */
    @o(a = "edu/live.php?a=gi")
    @a.c.e
    f_2<HttpResult<List<MarkInfo>>> getMarkList(@a.c.c(a = "gid") String gid,
                                                @a.c.c(a = "lid") String lid,
                                                @a.c.c(a = "uid") String uid,
                                                @a.c.c(a = "n") int size);

    /**
     * 添加标注
     */
    @o(a = "edu/live.php?a=ai")
    @a.c.e
    f_2<HttpResult> addLiveImage(@a.c.c(a = "gid") String gid,
                                 @a.c.c(a = "uid") String uid,
                                 @a.c.c(a = "img") String liveImage,
                                 @a.c.c(a = "lid") String lid);

    /**
     * 获取直播视频url
     */
    @o(a = "edu/live.php?a=gls")
    @a.c.e
    f_2<HttpResult<LiveUrlInfo>> getLiveUrl(@a.c.c(a = "lid") String lid,
                                            @a.c.c(a = "uid") String uid);

    /**
     * 获取直播列表
     */
    @o(a = "edu/live.php?a=gll")
    @a.c.e
    f_2<HttpResult<List<LiveInfo>>> getLiveList(@a.c.c(a = "gid") String gid,
                                                @a.c.c(a = "n") int size);

    /**
     * 获取直播信息
     */
    @o(a = "edu/live.php?a=gl")
    @a.c.e
    f_2<HttpResult<LiveDetail>> getLiveDetail(@a.c.c(a = "lid") String lid);

}

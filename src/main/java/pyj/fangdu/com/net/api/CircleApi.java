package pyj.fangdu.com.net.api;

import a.c.l;
import a.c.o;
import a.c.q;

import java.util.List;

import okhttp3.MultipartBody;

import pyj.fangdu.com.bean.CircleCommentInfo;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.bean.UrlInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.f_2;

/**
 * 社区Api
 */
public interface CircleApi {

    /**
     * 删除朋友圈
     */
    @o(a = "circle/circle.php?a=dc")
    @a.c.e
    f_2<HttpResult> deleteCircle(@a.c.c(a = "cid") String cid, @a.c.c(a = "uid") String uid);

    /**
     * 获取朋友圈列表
     */
    @o(a = "circle/circle.php?a=gcl")
    @a.c.e
    f_2<HttpResult<List<CircleInfo>>> getCircleList(@a.c.c(a = "citemid") String itemId,
                                                    @a.c.c(a = "cgid") String gid,
                                                    @a.c.c(a = "n") int size);

    /**
     * 添加朋友圈
     */
    @o(a = "circle/circle.php?a=ac")
    @a.c.e
    f_2<HttpResult> addCircle(@a.c.c(a = "citemid") String itemId,
                                   @a.c.c(a = "cgid") String gid,
                                   @a.c.c(a = "cuid") String uid,
                                   @a.c.c(a = "ctype") String circleType,
                                   @a.c.c(a = "ctext") String circleText,
                                   @a.c.c(a = "cvalue") String circleValue,
                                   @a.c.c(a = "cvideof") String videoUrl);

    /**
     * 上传朋友圈图片
     */
    @l
    @o(a = "upload.php?c0=artv&f=pyjcircleimg&app=1")
    f_2<HttpResult<UrlInfo>> uploadCircleImage(@q MultipartBody.Part image);

    @o(a = "circle/circle.php?a=az")
    @a.c.e
    f_2<HttpResult> getCircleDetail(@a.c.c(a = "cid") String cid);

    /**
     * 获取朋友圈评论列表
     */
    @o(a = "circle/circle.php?a=gccl")
    @a.c.e
    f_2<HttpResult<List<CircleCommentInfo>>> getCircleComments(@a.c.c(a = "ccleid") String circleCommentListId,
                                                               @a.c.c(a = "n") int size);

    /**
     * 添加朋友圈评论
     */
    @o(a = "circle/circle.php?a=acc")
    @a.c.e
    f_2<HttpResult> addCircleComment(@a.c.c(a = "cid") String cid,
                                     @a.c.c(a = "cuid") String toUserId,
                                     @a.c.c(a = "ccontent") String content);

    @o(a = "circle/circle.php?a=acz")
    @a.c.e
    f_2<HttpResult> clearCircleComments(@a.c.c(a = "cid") String cid);

}

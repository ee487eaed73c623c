package pyj.fangdu.com.net.api;

import a.b_2;
import a.c.f;
import a.c.l;
import a.c.o;
import a.c.q;
import a.c.w;
import a.c.x;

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

import rx.f_2;

/**
 * 一般应用接口
 */

public interface AppApi {


    /**
     * 获取key
     */
    @o(a = "public/pass.php?a=gp&k=API_KEY_PLACEHOLDER")
    f_2<HttpResult<PhoneKey>> getPhoneKey();

    /**
     * 获取版本号
     */
    @o(a = "public/appsetting.php?a=gav")
    f_2<HttpResult<VersionNum>> getVersionNum();

    /**
     * 获取版本地址
     */
    @o(a = "public/appsetting.php?a=gau")
    f_2<HttpResult<VersionAddress>> getVersionAddress();

    /**
     * 获取版本说明
     */
    @o(a = "public/appsetting.php?a=gad")
    f_2<HttpResult<VersionDes>> getVersionDes();

    /**
     * 获取阿里云临时密钥
     */
    @f(a = "public/oss-sts/sts.php")
    f_2<AliyunOss> getOssSts();

    /**
     * 上传文件
     */
    @l
    @o(a = "upload.php?c0=artv&f=pyjuserheadimg&app=1")
    f_2<HttpResult<UrlInfo>> uploadUserHead(@q okhttp3.MultipartBody.Part image);

    /**
     * 获取通知id
     */
    @o(a = "public/notice.php?a=gni")
    @a.c.e
    f_2<HttpResult<NoticeId>> getNoticeId(@a.c.c(a = "uid") String uid, @a.c.c(a = "gid") String gid);

    /**
     * 获取通知列表
     */
    @o(a = "public/notice.php?a=gl")
    @a.c.e
    f_2<HttpResult<List<NoticeInfo>>> getNoticeList(@a.c.c(a = "uid") String uid,
                                                    @a.c.c(a = "gid") String gid,
                                                    @a.c.c(a = "n") int size);

    /**
     * 提交反馈信息
     */
    @a.c.e
    @o(a = "public/feedback.php?a=fb")
    f_2<HttpResult> submitFeedback(@a.c.c(a = "c") String content, @a.c.c(a = "uid") String uid);

    @a.c.e
    @o(a = "public/tongji.php?a=tj")
    f_2<HttpResult> reportStatistics(@a.c.c(a = "uid") String uid,
                                                       @a.c.c(a = "nm") int network,
                                                       @a.c.c(a = "dm") String dm,
                                                       @a.c.c(a = "dv") String dv,
                                                       @a.c.c(a = "ds") String ds,
                                                       @a.c.c(a = "on") String on,
                                                       @a.c.c(a = "ov") String ov,
                                                       @a.c.c(a = "cv") int cv);

    /**
     * 下载文件
     */
    @f
    @w
    b_2<ResponseBody> downloadFile(@x String fileUrl);
}

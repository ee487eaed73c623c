package pyj.fangdu.com.net.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.List;

import pyj.fangdu.com.bean.SchoolInfo;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.Observable;

/**
 * 用户接口
 */

public interface UserApi {

    /**
     * 获取学校列表
     */
    @POST("public/school.php?a=gsl")
    Observable<HttpResult<List<SchoolInfo>>> getSchoolList();

    /**
     * 更改用户项目
     */
    @POST("member/member.php?a=cm")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> changeMemberItem(@Field("uid") String uid,
                                                    @Field("itemid") String itemId);

    /**
     * 获取用户信息
     */
    @POST("member/member.php?a=gmbi")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> getMemberInfo(@Field("uid") String uid);


    /**
     * 更改用户学校
     */
    @POST("member/member.php?a=emi")
    @FormUrlEncoded
    Observable<HttpResult> updateMemberSchool(@Field("uid") String uid, @Field("usid") String schoolId);


    /**
     * 更改用户信息
     */
    @POST("member/member.php?a=emi")
    @FormUrlEncoded
    Observable<HttpResult> updateMemberProfile(@Field("uid") String uid,
                                               @Field("uname") String uname,
                                               @Field("uheadimg") String uhead);

    /**
     * 确认用户信息
     */
    @POST("member/member.php?a=emi")
    @FormUrlEncoded
    Observable<HttpResult> updateMemberStatus(@Field("uid") String uid,
                                              @Field("uconfirm") int confirm);

    /**
     * 登陆
     */
    @POST("member/member.php?a=login")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> login(@Field("p") String number,
                                           @Field("c") String captcha);

    /**
     * 验证验证码
     */
    @POST("public/sms.php?a=csms")
    @FormUrlEncoded
    Observable<HttpResult> checkSms(@Field("p") String number,
                                    @Field("c") String captcha);

    /**
     * 发送验证码
     */
    @POST("public/sms.php?a=ssms")
    @FormUrlEncoded
    Observable<HttpResult> sendSms(@Field("p") String number);


}

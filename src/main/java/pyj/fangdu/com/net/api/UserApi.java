package pyj.fangdu.com.net.api;

import a.c.o;

import java.util.List;

import pyj.fangdu.com.bean.SchoolInfo;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.net.HttpResult;

import rx.f_2;

/**
 * 用户接口
 */

public interface UserApi {

    /**
     * 获取学校列表
     */
    @o(a = "public/school.php?a=gsl")
    f_2<HttpResult<List<SchoolInfo>>> getSchoolList();

    /**
     * 更改用户项目
     */
    @o(a = "member/member.php?a=cm")
    @a.c.e
    f_2<HttpResult<UserInfo>> changeMemberItem(@a.c.c(a = "uid") String uid,
                                                    @a.c.c(a = "itemid") String itemId);

    /**
     * 获取用户信息
     */
    @o(a = "member/member.php?a=gmbi")
    @a.c.e
    f_2<HttpResult<UserInfo>> getMemberInfo(@a.c.c(a = "uid") String uid);


    /**
     * 绑定会话信息
     */
    @o(a = "member/member.php?a=emi")
    @a.c.e
    f_2<HttpResult> bindSession(@a.c.c(a = "uid") String uid, @a.c.c(a = "usid") String sessionId);


    /**
     * 更改用户信息
     */
    @o(a = "member/member.php?a=emi")
    @a.c.e
    f_2<HttpResult> updateMemberProfile(@a.c.c(a = "uid") String uid,
                                        @a.c.c(a = "uname") String uname,
                                        @a.c.c(a = "uheadimg") String uhead);

    /**
     * 更改通知状态
     */
    @o(a = "member/member.php?a=emi")
    @a.c.e
    f_2<HttpResult> updateMemberStatus(@a.c.c(a = "uid") String uid,
                                       @a.c.c(a = "uconfirm") int switcher);

    /**
     * 登陆
     */
    @o(a = "member/member.php?a=login")
    @a.c.e
    f_2<HttpResult<UserInfo>> login(@a.c.c(a = "p") String number,
                                    @a.c.c(a = "c") String captcha);

    /**
     * 验证验证码
     */
    @o(a = "public/sms.php?a=csms")
    @a.c.e
    f_2<HttpResult> checkSms(@a.c.c(a = "p") String number,
                             @a.c.c(a = "c") String captcha);

    /**
     * 发送验证码
     */
    @o(a = "public/sms.php?a=ssms")
    @a.c.e
    f_2<HttpResult> sendSms(@a.c.c(a = "p") String number);


}

package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.callback.PagedView;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.UserApi;
import pyj.fangdu.com.utils.UserPrefs;

public class UserInfoPresenter extends BasePresenter<PagedView> {

    public UserInfoPresenter(Context context, PagedView view, UserPrefs userPrefs) {
        super(context, view, userPrefs);
        // Runs a network request from the constructor, keyed by the stored "userId" and "ITEM"
        // values, either of which may be null.
        saveUserInfo(this.userPrefs.getString("userId", null), this.userPrefs.getString("ITEM", null));
    }

    public void saveUserInfo(String memberId, String itemIds) {
        LoadingSubscriber<UserInfo> subscriber = new LoadingSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Copies the returned profile into prefs under fixed keys that other readers must
                // match.
                userPrefs.putString("nickName", userInfo.getNickName());
                userPrefs.putString("sex", userInfo.getSex());
                userPrefs.putString("schoolName", userInfo.getSchoolName());
                userPrefs.putString("schoolAge", userInfo.getSchoolAge());
                userPrefs.putString("subject", userInfo.getSubject());
                view.showLoading();
            }
        },context, false);
        subscribe(apiFactory.create(UserApi.class).changeMemberItem(memberId, itemIds).a(new HttpResultFunc<UserInfo>()), subscriber);
    }

    public void markRead(String memberId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                view.showError();
            }
        },context, false);
        // The status value 1 is sent as a fixed constant.
        subscribe(apiFactory.create(UserApi.class).updateMemberStatus(memberId, 1).a(new HttpResultFunc<HttpResult>()), subscriber);
    }
}

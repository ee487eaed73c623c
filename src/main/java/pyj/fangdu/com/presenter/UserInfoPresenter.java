/*
 * Fetches a member's profile through UserApi.changeMemberItem and copies five of its fields into
 * UserPrefs before telling the view; confirmInfo sends a status update of 1 for the member. The
 * constructor starts the profile fetch at once with userId and ITEM read from UserPrefs, so
 * creating the presenter triggers a request.
 */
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
        // Both keys default to null when absent, so a presenter built before the user id is stored
        // sends a null member id.
        saveUserInfo(this.mUserPrefs.getString("userId", null), this.mUserPrefs.getString("ITEM", null));
    }

    public void saveUserInfo(String memberId, String itemIds) {
        LoadingSubscriber<UserInfo> subscriber = new LoadingSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The prefs are written before the view is told, so a view reading them in
                // showLoading sees the new values.
                mUserPrefs.putString("nickName", userInfo.getNickName());
                mUserPrefs.putString("sex", userInfo.getSex());
                mUserPrefs.putString("schoolName", userInfo.getSchoolName());
                mUserPrefs.putString("schoolAge", userInfo.getSchoolAge());
                mUserPrefs.putString("subject", userInfo.getSubject());
                mView.showLoading();
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(UserApi.class).changeMemberItem(memberId, itemIds).map(new HttpResultFunc<UserInfo>()), subscriber);
    }

    public void confirmInfo(String memberId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                mView.showError();
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(UserApi.class).updateMemberStatus(memberId, 1).map(new HttpResultFunc()), subscriber);
    }
}

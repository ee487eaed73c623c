/*
 * Prepares the app at launch: it makes sure a daily API key is stored, reports device details for
 * a logged-in user and loads that user's account. It also serves the version text and download
 * address on request. It listens for value events and requests a fresh key when one arrives with
 * the reloginWhat code. When the key has to be fetched anew, device info is uploaded after the key
 * is stored, but the account is not loaded.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.PhoneKey;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.bean.VersionAddress;
import pyj.fangdu.com.bean.VersionDes;
import pyj.fangdu.com.callback.AccountView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.net.api.UserApi;
import pyj.fangdu.com.utils.DeviceUtils;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.SessionUtils;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.UserPrefs;
import pyj.fangdu.com.utils.ValueListener;

public class SplashPresenter extends BasePresenter<AccountView> implements ValueListener {

    /**
     * The event code that triggers a new key request in onResult. It is a mutable static, so
     * changing it affects every instance.
     */
    public static int reloginWhat = 0;

    /**
     * Failed key requests since the last success. Failures at counts 0, 1 and 2 each start one
     * more request, so there are at most three extra tries.
     */
    int retryCount = 0;

    public SplashPresenter(Context context, AccountView mView, UserPrefs userPrefs) {
        super(context, mView, userPrefs);
        // Registers this presenter through the base class so that onResult receives value events.
        addValueListener(this);
        if (TextUtils.isEmpty(mUserPrefs.getString("apiKey", null)) ||
                !TextUtils.equals(mUserPrefs.getString("api_date", null), TimeFormatUtils.today())) {
            // A missing key, or one dated before today, comes first. The logged-in branch runs
            // only when the stored key is current.
            requestPhoneKey();
        } else if (SessionUtils.isLoggedIn()) {
            // Both calls use the stored userId, and neither waits for the other's result.
            uploadDeviceInfo(mUserPrefs.getString("userId", null));
            loadUserInfo(mUserPrefs.getString("userId", null));
        }
    }

    @Override
    public void onResult(int what, Object data) {
        // Only the reloginWhat code matters here, and data is ignored.
        if (what == reloginWhat) {
            requestPhoneKey();
        }
    }

    private void requestPhoneKey() {
        LoadingSubscriber<PhoneKey> subscriber = new LoadingSubscriber<>(
                new ResultCallback<PhoneKey>() {
                    @Override
                    public void onSuccess(PhoneKey result) {
                        mUserPrefs.putString("api_date", TimeFormatUtils.today());
                        mUserPrefs.putString("apiKey", result.getKey());
                        // Device info goes out only after the new key and date are saved, and only
                        // for a logged-in session.
                        if (SessionUtils.isLoggedIn()) {
                            uploadDeviceInfo(mUserPrefs.getString("userId", null));
                        }
                        retryCount = 0;
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // retry up to three times
                if (retryCount < 3) {
                    requestPhoneKey();
                    retryCount++;
                }
            }
        });
        addSubscription(mApiFactory.createService(AppApi.class)
                .getPhoneKey().map(new HttpResultFunc<PhoneKey>()), subscriber);
    }

    public void loadVersionDes() {
        LoadingSubscriber<VersionDes> subscriber = new LoadingSubscriber<>(
                new ResultCallback<VersionDes>() {
                    @Override
                    public void onSuccess(VersionDes data) {
                        mView.showMessage(data.getAndroidDes());
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(AppApi.class)
                .getVersionDes().map(new HttpResultFunc<VersionDes>()), subscriber);
    }

    public void loadVersionAddress() {
        LoadingSubscriber<VersionAddress> subscriber = new LoadingSubscriber<>(
                new ResultCallback<VersionAddress>() {
                    @Override
                    public void onSuccess(VersionAddress data) {
                        mView.showWarning(data.getAndroidurl());
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(AppApi.class)
                .getVersionAddress().map(new HttpResultFunc<VersionAddress>()), subscriber);
    }

    public void uploadDeviceInfo(String userId) {
        // Width and height are joined with *, so a 1080 by 1920 screen gives 1080*1920.
        String resolution = ScreenUtils.getScreenWidth(mContext) + "*" + ScreenUtils.getScreenHeight(mContext);
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {

                    }
                }, mContext, false);
        // The arguments go out in a fixed order: user, device id, model, brand, resolution, the
        // literal Android, OS release and app version name. The result is ignored.
        addSubscription(mApiFactory.createService(AppApi.class)
                .reportStatistics(userId, DeviceUtils.getDeviceId(mContext), Build.MODEL,
                        Build.BRAND, resolution, "Android",
                        Build.VERSION.RELEASE, ScreenUtils.getVersionName(mContext))
                .map(new HttpResultFunc()), subscriber);
    }

    public void loadUserInfo(String userId) {
        LoadingSubscriber<UserInfo> subscriber = new LoadingSubscriber<>(
                new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        // The account is shown only when the request succeeds, because no error
                        // callback is given.
                        mView.showAccount(data);
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(UserApi.class)
                .getMemberInfo(userId).map(new HttpResultFunc<UserInfo>()), subscriber);
    }
}

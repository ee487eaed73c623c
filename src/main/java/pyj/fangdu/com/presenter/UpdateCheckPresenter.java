/*
 * Runs the splash-screen network checks in a fixed chain: fetchApiKey requests a key, saves it
 * together with today's date in UserPrefs, and only then calls checkVersion, whose result reaches
 * the view as the Android version string. Both requests share one disconnect listener, so a
 * network failure in either one ends in onNetworkError on the view.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.PhoneKey;
import pyj.fangdu.com.bean.VersionNum;
import pyj.fangdu.com.callback.SplashView;
import pyj.fangdu.com.net.DisconnectListener;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.UserPrefs;

/**
 * Splash presenter: fetches the day's API key when needed, then the latest version number.
 */
public class UpdateCheckPresenter extends BasePresenter<SplashView> {

    // 网络异常时交给界面处理
    private DisconnectListener disconnectListener = new DisconnectListener() {
        @Override
        public void onDisconnect() {
            mView.onNetworkError();
        }
    };

    public UpdateCheckPresenter(Context context, SplashView mView, UserPrefs userPrefs) {
        super(context, mView, userPrefs);
    }

    public void fetchApiKey() {
        LoadingSubscriber<PhoneKey> subscriber = new LoadingSubscriber<>(
                new ResultCallback<PhoneKey>() {
                    @Override
                    public void onSuccess(PhoneKey result) {
                        // The date saved under api_date records the day the key was fetched; both
                        // values are stored before checkVersion runs, so the version request
                        // starts only after the key is saved.
                        mUserPrefs.putString("api_date", TimeFormatUtils.today());
                        mUserPrefs.putString("apiKey", result.getKey());
                        checkVersion();
                    }
                }, mContext, false, null, disconnectListener);
        addSubscription(mApiFactory.createService(AppApi.class)
                .getPhoneKey().map(new HttpResultFunc<PhoneKey>()), subscriber);
    }

    /**
     * Can be called directly, or runs after a successful fetchApiKey.
     */
    public void checkVersion() {
        LoadingSubscriber<VersionNum> subscriber = new LoadingSubscriber<>(
                new ResultCallback<VersionNum>() {
                    @Override
                    public void onSuccess(VersionNum result) {
                        mView.onVersionFetched(result.getAndroidver());
                    }
                }, mContext, false, null, disconnectListener);
        addSubscription(mApiFactory.createService(AppApi.class)
                .getVersionNum().map(new HttpResultFunc<VersionNum>()), subscriber);
    }
}

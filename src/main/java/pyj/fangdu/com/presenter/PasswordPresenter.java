package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.callback.LoadingView;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.UserApi;

public class PasswordPresenter extends BasePresenter<LoadingView>{

    public PasswordPresenter(Context context, LoadingView view) {
        super(context, view);
    }

    /**
     * Sends phone and code to checkSms; a server error isn't taken for success, and on success
     * the view only shows loading.
     */
    public void checkSmsCode(String phone, String code) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                mView.showLoading();
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(UserApi.class).checkSms(phone, code).map(new HttpResultFunc()), subscriber);
    }
}

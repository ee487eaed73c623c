/*
 * Handles phone sign-in: it keeps a daily API key in UserPrefs, sends and checks SMS codes, logs
 * in once a code passes, and runs the resend countdown on a TextView. Construction fetches a new
 * key when none is stored or the stored one was not fetched today. register checks the code first
 * and calls login with the same phone and code only on success, because login is private and has
 * no other caller. The countdown timer is kept in a field so that cancelCountdown can stop it.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.PhoneKey;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.callback.UserView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.net.api.UserApi;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.utils.UserPrefs;

public class LoginPresenter extends BasePresenter<UserView> {

    /**
     * Counts failed key requests since the last success. It is reset to 0 only in onSuccess.
     */
    int retryCount = 0;

    public LoginPresenter(Context context, UserView mView, UserPrefs userPrefs) {
        super(context, mView, userPrefs);
        // A key is treated as valid for the calendar day it was fetched. If api_date holds an
        // earlier day, or apiKey is empty, a new key is requested.
        if (TextUtils.isEmpty(mUserPrefs.getString("apiKey", null)) ||
                !TextUtils.equals(mUserPrefs.getString("api_date", null), TimeFormatUtils.today())) {
            requestPhoneKey();
        }
    }

    private void requestPhoneKey() {
        LoadingSubscriber<PhoneKey> subscriber = new LoadingSubscriber<>(
                new ResultCallback<PhoneKey>() {
                    @Override
                    public void onSuccess(PhoneKey result) {
                        // The date is written together with the key, so the next constructor check
                        // finds both current.
                        mUserPrefs.putString("api_date", TimeFormatUtils.today());
                        mUserPrefs.putString("apiKey", result.getKey());
                        retryCount = 0;
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // retry up to three times
                if (retryCount < 3) {
                    // The counter starts at 0, and failures seen at counts 0, 1 and 2 each start
                    // one more request. So at most four requests go out before the counter reaches
                    // 3 and later errors are dropped.
                    requestPhoneKey();
                    retryCount++;
                }
            }
        });
        addSubscription(mApiFactory.createService(AppApi.class)
                .getPhoneKey().map(new HttpResultFunc<PhoneKey>()), subscriber);
    }

    public void sendVerifyCode(String phone) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // A sent code is signalled to the view through showLoading, while a
                        // failure only shows a toast.
                        mView.showLoading();
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                ToastUtils.showToast(mContext, errorContent);
            }
        });
        addSubscription(mApiFactory.createService(UserApi.class)
                .sendSms(phone).map(new HttpResultFunc()), subscriber);
    }

    public void register(final String phone, final String code) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        login(phone, code);
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // A rejected code clears loading and toasts the reason, and login is not
                // attempted.
                mView.hideLoading();
                ToastUtils.showToast(mContext, errorContent);
            }
        });
        addSubscription(mApiFactory.createService(UserApi.class)
                .checkSms(phone, code).map(new HttpResultFunc()), subscriber);
    }

    private void login(String phone, String code) {
        LoadingSubscriber<UserInfo> subscriber = new LoadingSubscriber<>(
                new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo result) {
                        mView.showUser(result);
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // A failed login is reported to the view through showLogout rather than as a
                // toast.
                mView.showLogout();
            }
        });
        addSubscription(mApiFactory.createService(UserApi.class)
                .login(phone, code).map(new HttpResultFunc<UserInfo>()), subscriber);
    }

    /**
     * Null until startCountdown runs, and null again after cancelCountdown.
     */
    CodeCountDownTimer countDownTimer;

    public void startCountdown(long time, long interval, TextView view) {
        countDownTimer = new CodeCountDownTimer(time, interval, view);
        countDownTimer.start();
    }

    public void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private class CodeCountDownTimer extends CountDownTimer {

        private TextView textView;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
            super(millisInFuture, countDownInterval);
            textView = view;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView.setEnabled(false);
            // The remaining time is shown in whole seconds, cut down rather than rounded: 59500 ms
            // left shows 59. The view stays disabled on every tick.
            textView.setText(mContext.getString(R.string.now_countdown, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the send text is restored and the view is enabled again for
            // another send.
            textView.setText(mContext.getString(R.string.send_code));
            textView.setEnabled(true);
        }
    }
}

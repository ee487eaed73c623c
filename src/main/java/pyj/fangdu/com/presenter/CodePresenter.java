/*
 * Changes a member's nickname through UserApi.updateMemberProfile and signals the view through its
 * RetryCallback on success. The request is mapped with HttpResultFunc and tracked by
 * addSubscription from the base presenter.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.callback.RetryCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.UserApi;

public class CodePresenter extends BasePresenter<RetryCallback> {

    public CodePresenter(Context context, RetryCallback callback) {
        super(context, callback);
    }

    /**
     * Sends the new nickname through updateMemberProfile with a null head image; on success the
     * view is only told to retry.
     */
    public void changeName(String userId, String nickName) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // No failure callback is given to LoadingSubscriber here, so a failed change never
                // reaches onRetry.
                mView.onRetry();
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(UserApi.class).updateMemberProfile(userId, nickName, null).map(new HttpResultFunc()), subscriber);
    }
}

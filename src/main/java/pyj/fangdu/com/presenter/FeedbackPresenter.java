/*
 * Posts one feedback message through AppApi, unwraps the HttpResult envelope with HttpResultFunc,
 * and hands the call to BasePresenter's addSubscription with a LoadingSubscriber as its receiver.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.callback.EmptyView;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;

/**
 * 提交意见反馈
 */
public class FeedbackPresenter extends BasePresenter<EmptyView> {

    public FeedbackPresenter(Context context, EmptyView mView) {
        super(context, mView);
    }

    /**
     * content and userId go into the request unchanged; nothing here rejects empty or null values.
     */
    public void submitFeedback(String content, String userId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                mView.showLoading();
            }
        }, mContext, false);
        addSubscription(mApiFactory.createService(AppApi.class)
                .submitFeedback(content, userId).map(new HttpResultFunc()), subscriber);
    }
}

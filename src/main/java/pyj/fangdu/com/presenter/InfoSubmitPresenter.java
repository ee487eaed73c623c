/*
 * Sends one item's submission (ids, type, text, value and a video image) to the circle API and
 * reports the outcome to an EmptyView. The request is wrapped in a LoadingSubscriber and
 * registered through addSubscription. On success the view's showLoading is called, and on failure
 * the error text is shown as a toast.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.callback.EmptyView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CircleApi;
import pyj.fangdu.com.utils.ToastUtils;

public class InfoSubmitPresenter extends BasePresenter<EmptyView> {
    public InfoSubmitPresenter(Context context, EmptyView mView) {
        super(context, mView);
    }

    /**
     * Each argument goes to addCircle unchanged and in the same order, so callers must keep that
     * order. Nothing is checked here.
     */
    public void submitInfo(String itemId, String laneId, String userId, String type,
                           String text, String value, String videoImg) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<HttpResult>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        mView.showLoading();
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                ToastUtils.showToast(mContext, errorContent);
            }
        });
        // HttpResultFunc turns a server error into the error callback above.
        addSubscription(mApiFactory.createService(CircleApi.class)
                .addCircle(itemId, laneId, userId, type, text, value, videoImg).map(new HttpResultFunc()), subscriber);
    }
}

/*
 * Drives a circle list screen over CircleApi: loadCircles pages through circles 20 at a time and
 * hands each page to the view, while likeCircle and deleteCircle send one-off requests. Every
 * request is mapped through HttpResultFunc and registered with addSubscription, and results come
 * back through a LoadingSubscriber callback. The pageIndex field is the only state kept between
 * calls.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.callback.CircleView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CircleApi;

public class CirclePresenter extends BasePresenter<CircleView> {

    /**
     * Count of pages loaded since the last refresh; the request offset is pageIndex * 20, so after
     * two successful loads the next request starts at 40.
     */
    private int pageIndex = 0;

    public CirclePresenter(Context context, CircleView view) {
        super(context, view);
    }

    public void loadCircles(String itemId, String laneId, final boolean refresh) {
        // replace page index
        if (refresh) {
            pageIndex = 0;
        }
        LoadingSubscriber<List<CircleInfo>> subscriber = new LoadingSubscriber<>(new ResultCallback<List<CircleInfo>>() {
            @Override
            public void onSuccess(List<CircleInfo> info) {
                // The index advances only on success, so a failed load asks for the same offset
                // next time; the third argument is true only when exactly 20 items came back.
                pageIndex++;
                mView.showCircles(info, refresh, info.size() == 20);
            }
        }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                mView.hideLoading();
            }
        });
        // The offset is read when the request is built, not when an earlier page finishes, so the
        // next page should be asked for only after the previous one has arrived.
        addSubscription(mApiFactory.createService(CircleApi.class).getCircleList(itemId, laneId, pageIndex * 20).map(new HttpResultFunc<List<CircleInfo>>()), subscriber);
    }

    public void likeCircle(String circleId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
            }
        },mContext, false);
        // The empty success handler means the view is not updated.
        addSubscription(mApiFactory.createService(CircleApi.class).likeCircle(circleId).map(new HttpResultFunc()), subscriber);
    }


    public void deleteCircle(final String circleId, String userId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult info) {
                mView.showMessage(circleId);
            }
        },mContext, false);
        // On success the view gets the circle id as its message.
        addSubscription(mApiFactory.createService(CircleApi.class).deleteCircle(circleId,  userId).map(new HttpResultFunc()), subscriber);
    }
}

/*
 * Loads a user's history for a lane in pages of 20 and deletes that history, both through
 * CourseApi. The pageIndex field is reset by a refresh and advanced only after a page arrives, so
 * the offset sent is pageIndex * 20. Requests go through HttpResultFunc and addSubscription.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.HistoryInfo;
import pyj.fangdu.com.callback.HistoryView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CourseApi;

public class HistoryPresenter extends BasePresenter<HistoryView>{
    private int pageIndex = 0;

    public HistoryPresenter(Context context, HistoryView view) {
        super(context, view);
    }

    public void loadHistory(String laneId, String userId, final boolean refresh) {
        // replace page index
        if (refresh) {
            pageIndex = 0;
        }
        LoadingSubscriber<List<HistoryInfo>> subscriber = new LoadingSubscriber<>(new ResultCallback<List<HistoryInfo>>() {
            @Override
            public void onSuccess(List<HistoryInfo> info) {
                pageIndex++;
                mView.showHistory(info, refresh);
            }
        }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                // A failed load shows the empty state rather than an error; pageIndex keeps its
                // value, so the next call repeats the same offset.
                mView.showEmpty();
            }
        });
        addSubscription(mApiFactory.createService(CourseApi.class).getHistoryList(laneId, userId, pageIndex * 20).map(new HttpResultFunc<List<HistoryInfo>>()), subscriber);
    }

    public void deleteHistory(String laneId, String userId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult info) {
                mView.showError();
            }
        },mContext, false);
        // The delete is scoped by lane and user together, not by a single entry.
        addSubscription(mApiFactory.createService(CourseApi.class).deleteHistory(laneId, userId).map(new HttpResultFunc()), subscriber);
    }
}

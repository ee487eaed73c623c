/*
 * Asks the server for the notice id of a user and lane and delivers it through the SelectionView's
 * onSelected callback, so the caller handles it like a picked item.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.NoticeId;
import pyj.fangdu.com.callback.SelectionView;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;

/**
 * Looks up the notice id for a user and lane and hands it to the view as a selection.
 */
public class NoticePresenter extends BasePresenter<SelectionView> {

    public NoticePresenter(Context context, SelectionView mView) {
        super(context, mView);
    }

    public void loadNoticeId(String userId, String laneId) {
        LoadingSubscriber<NoticeId> subscriber = new LoadingSubscriber<>(
                new ResultCallback<NoticeId>() {
                    @Override
                    public void onSuccess(NoticeId data) {
                        // Only the id string is passed on, and the rest of the response is
                        // dropped. No error callback is given, so this method does nothing on
                        // failure.
                        mView.onSelected(data.getNoticeId());
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(AppApi.class)
                .getNoticeId(userId, laneId).map(new HttpResultFunc<NoticeId>()), subscriber);
    }
}

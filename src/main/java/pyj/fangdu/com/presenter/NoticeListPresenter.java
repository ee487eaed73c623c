/*
 * Loads a user's notices for a lane page by page and gives each page to a NoticeView, with refresh
 * telling it whether to replace or append. refresh resets the page counter, and only onSuccess
 * advances it.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.NoticeInfo;
import pyj.fangdu.com.callback.NoticeView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;

/**
 * Paged loader for the notices of a user and lane.
 */
public class NoticeListPresenter extends BasePresenter<NoticeView> {

    /**
     * Starts at 0, so the first call asks for offset 0 even without refresh.
     */
    int page = 0;

    public NoticeListPresenter(Context context, NoticeView mView) {
        super(context, mView);
    }

    public void loadNotices(String userId, String laneId, final boolean refresh) {
        if (refresh) {
            page = 0;
        }
        LoadingSubscriber<List<NoticeInfo>> subscriber = new LoadingSubscriber<>(
                new ResultCallback<List<NoticeInfo>>() {
                    @Override
                    public void onSuccess(List<NoticeInfo> data) {
                        // Incremented before the view is told. A view that asks for more straight
                        // away therefore gets the next offset, for example page 1 giving offset
                        // 20.
                        page++;
                        mView.showNotices(data, refresh);
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // Failure leaves page unchanged.
                mView.hideLoading();
            }
        });
        // offset of the requested page, 20 items per page
        addSubscription(mApiFactory.createService(AppApi.class)
                .getNoticeList(userId, laneId, page * 20).map(new HttpResultFunc<List<NoticeInfo>>()), subscriber);
    }
}

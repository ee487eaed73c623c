/*
 * Loads the marks of a user in a live, one page at a time, and hands each page to a MarkView with
 * a flag saying whether it replaces the list. refresh resets the page counter to 0 before the
 * request, and the counter rises only after a successful load.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.MarkInfo;
import pyj.fangdu.com.callback.MarkView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.LiveApi;

public class MarkPresenter extends BasePresenter<MarkView> {
    /**
     * Pages loaded so far. For example, after three successful loads the next request asks for
     * offset 60.
     */
    private int page;

    public MarkPresenter(Context context, MarkView mView) {
        super(context, mView);
    }

    public void loadMarks(String laneId, String liveId, String userId, final boolean refresh) {
        if (refresh) {
            page = 0;
        }
        LoadingSubscriber<List<MarkInfo>> subscriber = new LoadingSubscriber<>(
                new ResultCallback<List<MarkInfo>>() {
                    @Override
                    public void onSuccess(List<MarkInfo> data) {
                        page++;
                        mView.showMarks(data, refresh);
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // The page is not changed on failure, so the next call asks for the same offset
                // again.
                mView.hideLoading();
            }
        });
        // offset of the requested page, 20 items per page
        addSubscription(mApiFactory.createService(LiveApi.class)
                .getMarkList(laneId, liveId, userId, page * 20).map(new HttpResultFunc<List<MarkInfo>>()), subscriber);
    }
}

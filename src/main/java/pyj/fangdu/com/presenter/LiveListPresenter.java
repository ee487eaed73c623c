/*
 * Loads the live list of a lane one page at a time and hands each page to a LiveListView with a
 * flag saying whether it replaces or extends the list. The page counter is the only state, and it
 * moves only on a successful load.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.LiveInfo;
import pyj.fangdu.com.callback.LiveListView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.LiveApi;

/**
 * Paged loader for the live list of a lane.
 */
public class LiveListPresenter extends BasePresenter<LiveListView> {
    /**
     * Number of pages loaded so far. For example, after two successful loads the next request asks
     * for offset 40.
     */
    private int page;

    public LiveListPresenter(Context context, LiveListView mView) {
        super(context, mView);
    }

    public void loadLiveList(String laneId, final boolean refresh) {
        if (refresh) {
            // Reset before the request is built, so a refresh always asks for offset 0.
            page = 0;
        }
        LoadingSubscriber<List<LiveInfo>> subscriber = new LoadingSubscriber<>(
                new ResultCallback<List<LiveInfo>>() {
                    @Override
                    public void onSuccess(List<LiveInfo> data) {
                        page++;
                        mView.showLives(data, refresh);
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // page is left as it is, so the next call retries the same offset.
                mView.hideLoading();
            }
        });
        // offset of the requested page, 20 items per page
        addSubscription(mApiFactory.createService(LiveApi.class)
                .getLiveList(laneId, page * 20).map(new HttpResultFunc<List<LiveInfo>>()), subscriber);
    }
}

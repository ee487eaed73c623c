/*
 * Loads a paged course list and the course filter for a lane through CourseApi. loadCourses keeps
 * a pageIndex that resets on refresh and grows after each successful page, and the filter result
 * goes straight to the view through applyFilter. Both requests are mapped with HttpResultFunc and
 * tracked by addSubscription.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.CourseFilter;
import pyj.fangdu.com.bean.CourseInfo;
import pyj.fangdu.com.callback.CourseView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CourseApi;

public class CoursePresenter extends BasePresenter<CourseView> {

    private int pageIndex = 0;

    public CoursePresenter(Context context, CourseView view) {
        super(context, view);
    }

    public void loadCourses(String laneId, String columnIds, String type, final boolean refresh) {
        // replace page index
        if (refresh) {
            pageIndex = 0;
        }
        LoadingSubscriber<List<CourseInfo>> subscriber = new LoadingSubscriber<>(new ResultCallback<List<CourseInfo>>() {
            @Override
            public void onSuccess(List<CourseInfo> info) {
                pageIndex++;
                // Unlike the circle and comment lists, no has-more flag is passed, so the view
                // gets only the items and the refresh flag.
                mView.showCourses(info, refresh);
            }
        }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                mView.hideLoading();
            }
        });
        // columnIds and type pass through unchanged; the offset is pageIndex * 20, so a refresh
        // always asks for offset 0.
        addSubscription(mApiFactory.createService(CourseApi.class).getCourseList(laneId, columnIds, type, pageIndex * 20).map(new HttpResultFunc<List<CourseInfo>>()), subscriber);
    }

    public void loadCourseFilter(String laneId) {
        LoadingSubscriber<CourseFilter> subscriber = new LoadingSubscriber<>(new ResultCallback<CourseFilter>() {
            @Override
            public void onSuccess(CourseFilter info) {
                mView.applyFilter(info);
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(CourseApi.class).getCourseFilter(laneId).map(new HttpResultFunc<CourseFilter>()), subscriber);
    }

}

/*
 * Handles homework for a lesson through CourseApi: loadHomeworks pages WorkInfo items 20 at a
 * time, deleteHomework removes one work, and loadHomeworkTask fetches the lesson's task text.
 * Paging state lives in pageIndex, reset on refresh and advanced only on success. Each request is
 * mapped by HttpResultFunc and registered through addSubscription.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.Homework;
import pyj.fangdu.com.bean.WorkInfo;
import pyj.fangdu.com.callback.WorkView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CourseApi;

public class HomeworkPresenter extends BasePresenter<WorkView> {

    private int pageIndex = 0;

    public HomeworkPresenter(Context context, WorkView view) {
        super(context, view);
    }

    public void loadHomeworks(String lessonId, String laneId, final boolean refresh) {
        // replace page index
        if (refresh) {
            pageIndex = 0;
        }
        LoadingSubscriber<List<WorkInfo>> subscriber = new LoadingSubscriber<>(new ResultCallback<List<WorkInfo>>() {
            @Override
            public void onSuccess(List<WorkInfo> info) {
                pageIndex++;
                // Passes true as the third argument only when the page held exactly 20 works, so
                // 20 gives true and 13 gives false.
                mView.showWorks(info, refresh, info.size() == 20);
            }
        }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                mView.hideLoading();
            }
        });
        // The offset is pageIndex * 20, read when the call is made; after one successful page it
        // is 20.
        addSubscription(mApiFactory.createService(CourseApi.class).getWorkList(lessonId, laneId, pageIndex * 20).map(new HttpResultFunc<List<WorkInfo>>()), subscriber);
    }


    /**
     * workId is final because the success callback captures it.
     */
    public void deleteHomework(final String workId, String userId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The view receives the deleted work's id as its message.
                mView.showMessage(workId);
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(CourseApi.class).deleteTask(workId, userId).map(new HttpResultFunc()), subscriber);
    }

    public void loadHomeworkTask(String lessonId) {
        LoadingSubscriber<Homework> subscriber = new LoadingSubscriber<>(new ResultCallback<Homework>() {
            @Override
            public void onSuccess(Homework homework) {
                // Only the task string of the Homework is passed on, shown through showWarning.
                mView.showWarning(homework.getTask());
            }
        },mContext, false);
        addSubscription(mApiFactory.createService(CourseApi.class).getHomework(lessonId).map(new HttpResultFunc<Homework>()), subscriber);
    }
}

package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.LessonInfo;
import pyj.fangdu.com.callback.LessonView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CourseApi;

/**
 * Presenter for a single lesson: loads its content and reports study progress back to the server.
 */
public class LessonPresenter extends BasePresenter<LessonView> {

    public LessonPresenter(Context context, LessonView mView) {
        super(context, mView);
    }

    /**
     * The lesson is requested in the context of both the user and the lane, so the same lessonId
     * can yield different data per user.
     */
    public void loadLessonInfo(String lessonId, String userId, String laneId) {
        LoadingSubscriber<LessonInfo> subscriber = new LoadingSubscriber<>(
                new ResultCallback<LessonInfo>() {
                    @Override
                    public void onSuccess(LessonInfo data) {
                        mView.showLesson(data);
                    }
                }, mContext, false);
        // HttpResultFunc unwraps the HttpResult envelope, so onSuccess receives the LessonInfo
        // itself.
        addSubscription(mApiFactory.createService(CourseApi.class)
                .getLessonInfo(lessonId, userId, laneId).map(new HttpResultFunc<LessonInfo>()), subscriber);
    }

    /**
     * Records the user's study time for the lesson.
     */
    public void submitLesson(String lessonId, String userId, String laneId, String studyTime) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<HttpResult>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        mView.hideLoading();
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                // A failed report is passed on as a finished one, so reporting goes on.
                mView.hideLoading();
            }
        });
        addSubscription(mApiFactory.createService(CourseApi.class)
                .updateCourseTime(lessonId, userId, laneId, studyTime).map(new HttpResultFunc()), subscriber);
    }
}

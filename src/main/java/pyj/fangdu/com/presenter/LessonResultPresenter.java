/*
 * Loads a page of lesson results for a course, user and lane and passes them to a
 * LessonResultView. The three flags are never sent to the server. They are captured and handed
 * back with the data, so the view gets back the same permissions it asked with.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.LessonResult;
import pyj.fangdu.com.callback.LessonResultView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CourseApi;

public class LessonResultPresenter extends BasePresenter<LessonResultView> {
    public LessonResultPresenter(Context context, LessonResultView mView) {
        super(context, mView);
    }

    public void loadLessonResult(String courseId, String userId, String laneId, int offset, final boolean canAudit,
                                 final boolean doRedo, final boolean doAudit) {
        LoadingSubscriber<LessonResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<LessonResult>() {

                    @Override
                    public void onSuccess(LessonResult data) {
                        // The view takes doAudit before doRedo, which is the reverse of the order
                        // of loadLessonResult's parameters.
                        mView.showResult(data, canAudit, doAudit, doRedo);
                    }
                }, mContext, false,
                new ErrorCallback() {
                    @Override
                    public void onError(String errorContent) {
                        // On failure only the loading state is cleared, and no message is shown.
                        mView.hideLoading();
                    }
                });
        addSubscription(mApiFactory.createService(CourseApi.class)
                .getLessonList(courseId, userId, laneId, offset).map(new HttpResultFunc<LessonResult>()), subscriber);
    }
}

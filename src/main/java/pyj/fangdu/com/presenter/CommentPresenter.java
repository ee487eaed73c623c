/*
 * Loads, likes and posts comments of one circle through CircleApi. loadComments pages 20 comments
 * at a time using the pageIndex field, resetting it on refresh and advancing it only after a page
 * arrives; likeComment and postComment are single requests. Results reach the CircleCommentView
 * through LoadingSubscriber callbacks, and each request is mapped with HttpResultFunc and
 * registered with addSubscription.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.CircleCommentInfo;
import pyj.fangdu.com.callback.CircleCommentView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CircleApi;
import pyj.fangdu.com.utils.UserPrefs;

public class CommentPresenter extends BasePresenter<CircleCommentView> {

    /**
     * Pages loaded since the last refresh; a request asks for offset pageIndex * 20, so the second
     * page is requested at offset 20.
     */
    private int pageIndex = 0;

    public CommentPresenter(Context context, CircleCommentView view, UserPrefs userPrefs) {
        super(context, view, userPrefs);
    }

    /**
     * Manage Comments
     */

    public void loadComments(String circleId, final boolean refresh) {
        // replace page index
        if (refresh) {
            pageIndex = 0;
        }
        LoadingSubscriber<List<CircleCommentInfo>> subscriber = new LoadingSubscriber<>(new ResultCallback<List<CircleCommentInfo>>() {
            @Override
            public void onSuccess(List<CircleCommentInfo> comments) {
                pageIndex++;
                // The last argument is true only for a full page of exactly 20 comments; a page of
                // 7 gives false.
                mView.showComments(comments, refresh, comments.size() == 20);
            }
        }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String message) {
                // A failed page load tells the view to show its error state; the index stays put,
                // so the same offset is asked for again.
                mView.showError();
            }
        });
        addSubscription(mApiFactory.createService(CircleApi.class).getCircleComments(circleId, pageIndex * 20).map(new HttpResultFunc<List<CircleCommentInfo>>()), subscriber);
    }

    public void likeComment(String commentId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
            }
        },mContext, false);
        // The empty onSuccess leaves the view unchanged after a like.
        addSubscription(mApiFactory.createService(CircleApi.class).likeComment(commentId).map(new HttpResultFunc()), subscriber);
    }

    public void postComment(String circleId, String userId, String content) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                mView.showEmpty();
            }
        },mContext, false);
        // HttpResultFunc turns a server error into the subscriber's error, so it isn't taken for a
        // posted comment.
        addSubscription(mApiFactory.createService(CircleApi.class).addCircleComment(circleId, userId, content).map(new HttpResultFunc()), subscriber);
    }
}

/*
 * Drives one live screen: it fetches the play URL and the details, reports entering and leaving,
 * uploads an image file and attaches an image URL to the live. The user and lane ids are read from
 * UserPrefs rather than passed in, so a value that was never stored is sent as null.
 * uploadLiveFile only hands the uploaded URL to the view through showMessage, and attaching an
 * image to the live is a separate call to addLiveImage. Each call builds its own LoadingSubscriber
 * and registers it through addSubscription.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.LiveDetail;
import pyj.fangdu.com.bean.LiveUrlInfo;
import pyj.fangdu.com.bean.UrlInfo;
import pyj.fangdu.com.callback.LiveView;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.CircleApi;
import pyj.fangdu.com.net.api.LiveApi;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.utils.UserPrefs;

/**
 * Presenter for a live: play URL, details, enter and exit, and posting images.
 */
public class LivePresenter extends BasePresenter<LiveView> {
    public LivePresenter(Context context, LiveView mView, UserPrefs userPrefs) {
        super(context, mView, userPrefs);
    }

    /**
     * showError decides whether a failure is toasted. With false, a failed lookup shows nothing
     * and leaves the view unchanged.
     */
    public void loadLiveUrl(final boolean showError, String liveId) {
        LoadingSubscriber<LiveUrlInfo> subscriber = new LoadingSubscriber<>(
                new ResultCallback<LiveUrlInfo>() {
                    @Override
                    public void onSuccess(LiveUrlInfo result) {
                        mView.showPlayUrl(result);
                    }
                }, mContext, false, new ErrorCallback() {
            @Override
            public void onError(String errorContent) {
                if (showError) {
                    ToastUtils.showToast(mContext, errorContent);
                }
            }
        });
        // The user id comes from UserPrefs, and if none is stored, null is sent.
        addSubscription(mApiFactory.createService(LiveApi.class)
                .getLiveUrl(liveId, mUserPrefs.getString("userId", null)).map(new HttpResultFunc<LiveUrlInfo>()), subscriber);
    }

    public void loadLiveDetail(String liveId) {
        LoadingSubscriber<LiveDetail> subscriber = new LoadingSubscriber<>(
                new ResultCallback<LiveDetail>() {
                    @Override
                    public void onSuccess(LiveDetail result) {
                        mView.showDetail(result);
                    }
                }, mContext, false);
        // No error callback is given, so on failure showDetail is simply not called.
        addSubscription(mApiFactory.createService(LiveApi.class)
                .getLiveDetail(liveId).map(new HttpResultFunc<LiveDetail>()), subscriber);
    }

    /**
     * enterLive and exitLive both ignore the result.
     */
    public void enterLive(String liveId) {
        // The empty onSuccess means a successful call changes nothing in the view.
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {

                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(LiveApi.class)
                .enterLive(liveId).map(new HttpResultFunc()), subscriber);
    }

    public void exitLive(String liveId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {

                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(LiveApi.class)
                .exitLive(liveId).map(new HttpResultFunc()), subscriber);
    }

    /**
     * Attaches an image URL to the live under the lane and user stored in UserPrefs. Success
     * clears the view's loading state.
     */
    public void addLiveImage(String imageUrl, String liveId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        mView.hideLoading();
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(LiveApi.class)
                .addLiveImage(mUserPrefs.getString("laneId", null), mUserPrefs.getString("userId", null), imageUrl, liveId)
                .map(new HttpResultFunc()), subscriber);
    }

    public void uploadLiveFile(String path) {
        File file = new File(path);
        // The path is not checked here. The whole file becomes the body of a multipart part named
        // upfile, sent under the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(), body);
        LoadingSubscriber<UrlInfo> subscriber = new LoadingSubscriber<>(
                new ResultCallback<UrlInfo>() {
                    @Override
                    public void onSuccess(UrlInfo data) {
                        // The uploaded file's URL is handed to the view as a plain message.
                        mView.showMessage(data.getUrl());
                    }
                }, mContext, false);
        // Uploads use createSecondaryService, not createService, and the image goes through the
        // circle upload endpoint.
        addSubscription(mApiFactory.createSecondaryService(CircleApi.class)
                .uploadCircleImage(part).map(new HttpResultFunc<UrlInfo>()), subscriber);
    }
}

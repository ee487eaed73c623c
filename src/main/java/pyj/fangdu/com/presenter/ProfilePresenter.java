/*
 * Edits the user's profile. The head image takes two steps: uploadFile sends the file and reports
 * its URL through showHeadUploaded, then updateHeadImage saves a URL to the member profile and
 * reports it through showHeadSaved. updateSchool saves the chosen school in the same way. For both
 * save calls, the value shown on success is the caller's own argument and not anything read from
 * the response.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.UrlInfo;
import pyj.fangdu.com.callback.StringView;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.net.api.UserApi;

/**
 * Profile editing: head image upload, head image update, and school change.
 */
public class ProfilePresenter extends BasePresenter<StringView> {
    public ProfilePresenter(Context context, StringView mView) {
        super(context, mView);
    }

    /**
     * The file is sent as a multipart part named upfile under its own name, through
     * createSecondaryService, while the profile saves use createService.
     */
    public void uploadFile(String path) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("upfile", file.getName(), body);
        LoadingSubscriber<UrlInfo> subscriber = new LoadingSubscriber<>(
                new ResultCallback<UrlInfo>() {
                    @Override
                    public void onSuccess(UrlInfo result) {
                        mView.showHeadUploaded(result.getUrl());
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createSecondaryService(AppApi.class)
                .uploadUserHead(part).map(new HttpResultFunc<UrlInfo>()), subscriber);
    }

    public void updateHeadImage(String userId, final String headImgUrl) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        // headImgUrl is final so the callback can echo back the value that was
                        // sent once the server accepts it.
                        mView.showHeadSaved(headImgUrl);
                    }
                }, mContext, false);
        // The nickname is always null here; only the head image is sent as the new value.
        addSubscription(mApiFactory.createService(UserApi.class)
                .updateMemberProfile(userId, null, headImgUrl).map(new HttpResultFunc()), subscriber);
    }

    public void updateSchool(String userId, final String schoolId) {
        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        // The view receives the schoolId that was sent, and only after the request
                        // succeeds.
                        mView.showSchoolSaved(schoolId);
                    }
                }, mContext, false);
        addSubscription(mApiFactory.createService(UserApi.class)
                .updateMemberSchool(userId, schoolId).map(new HttpResultFunc()), subscriber);
    }
}

/*
 * Sends a stored circle post in the background. Type "2" uploads its local images one at a time
 * and then posts the joined urls. Type "4" fetches temporary OSS credentials, puts the video into
 * the OSS bucket, uploads the cover image and then posts the video and cover urls. Each step
 * starts the next from its success callback, so uploadedCount, uploadedUrls, videoUrl and
 * ossClient fill in along the chain on one sender instance. Failures are only logged, and the
 * stored post is deleted through SendDataManager only after addCircle succeeds.
 */
package pyj.fangdu.com.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pyj.fangdu.com.bean.AliyunOss;
import pyj.fangdu.com.bean.UrlInfo;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpClient;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.net.api.CircleApi;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.TimeFormatUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendCircleService extends IntentService {

    /**
     * Set only after the video reaches OSS; the cover upload's success handler reads it when
     * posting type 4.
     */
    private String videoUrl;
    //已经上传的次数
    private int uploadedCount = 0;
    //所有图片的url
    private String uploadedUrls;
    /**
     * Held for the whole chain: callbacks read its type, image list and ids, and addCircle's
     * success deletes this record.
     */
    private SendCircleInfo sendInfo;
    /**
     * Built in initOssAndUpload's success handler, so uploadVideo may run only after the
     * credentials arrive.
     */
    private OSS ossClient;

    public SendCircleService() {
        super("SendCircleService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The uploads go on after this returns, so each intent gets a sender of its own: posts
        // handed over back to back don't share their post, counter, urls or video.
        SendCircleService sender = new SendCircleService();
        // The new instance was never started by the system, so it is given the application context
        // as its base. Its getApplicationContext() calls along the chain delegate to that base.
        sender.attachBaseContext(getApplicationContext());
        sender.send((SendCircleInfo) intent.getExtras().get("sendInfo"));
    }

    private void send(SendCircleInfo sendInfo) {
        // A missing "sendInfo" extra throws above. Types other than "2" and "4" are ignored.
        this.sendInfo = sendInfo;

        if (TextUtils.equals(sendInfo.getType(), "2")) {
            // Only the first image is sent here; onImageUploaded walks the rest, using
            // uploadedCount as the next index.
            uploadImage(sendInfo.getImgUrl().get(0));
        } else if (TextUtils.equals(sendInfo.getType(), "4")) {
            initOssAndUpload(sendInfo.getVideoUrl(), sendInfo.getVideoImg());
        }
    }

    public void uploadImage(String url) {
        File file = new File(url);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upfile", file.getName(), requestFile);
        LoadingSubscriber<UrlInfo> subscriber = new LoadingSubscriber<>(new ResultCallback<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo result) {
                // For "2" the url is one of the post's images. Otherwise it is the cover of a
                // type-4 video whose url is already in videoUrl.
                if (TextUtils.equals(sendInfo.getType(), "2")) {
                    onImageUploaded(result.getUrl());
                    Log.e("-----------", "上传呢，" + sendInfo.getImgUrl());
                } else {
                    sendCircle(sendInfo.getItemId(), sendInfo.getLaneId(), sendInfo.getUserId(),
                            "4", sendInfo.getSendText(), videoUrl, result.getUrl());
                }
            }
        }, getApplicationContext(), false, new ErrorCallback() {
            @Override
            public void onError(String errorStr) {
                Log.e("-----------", "失败啦，" + errorStr);
            }
        });
        // Image uploads go through the secondary service, and the response is mapped through
        // HttpResultFunc into a UrlInfo before the callback runs on the main thread.
        HttpClient.getInstance(getApplicationContext()).createSecondaryService(CircleApi.class)
                .uploadCircleImage(body)
                .map(new HttpResultFunc<UrlInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void onImageUploaded(String uploadedUrl) {
        // Example with three images: after the first success the count is 1 and the urls are "a",
        // then 2 and "a|b", then 3 and "a|b|c". Since 3 is not less than the list size, the joined
        // string is posted.
        uploadedCount++;

        if (TextUtils.isEmpty(uploadedUrls)) {
            uploadedUrls = uploadedUrl;
        } else {
            uploadedUrls = uploadedUrls + "|" + uploadedUrl;
        }

        // A null or empty image list stops the chain here without posting.
        if (sendInfo.getImgUrl() != null && sendInfo.getImgUrl().size() > 0) {
            if (sendInfo.getImgUrl().size() > uploadedCount) {
                uploadImage(sendInfo.getImgUrl().get(uploadedCount));
            } else {
                sendCircle(sendInfo.getItemId(), sendInfo.getLaneId(), sendInfo.getUserId(),
                        "2", sendInfo.getSendText(), uploadedUrls, "");
            }
        }
    }

    public void sendCircle(String itemId, String laneId, String userId, String type,
                           String content, String mediaUrl, String imgUrl) {

        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // sendInfo is the same object the chain started with, so the record removed is the
                // one that was sent.
                SendDataManager.getInstance(getApplicationContext()).deleteCircleInfo(sendInfo);
                Log.e("-----------", "删除了" + sendInfo.getId());
            }
        }, getApplicationContext(), false, new ErrorCallback() {
            @Override
            public void onError(String errorStr) {
                Log.e("-----------", "发送失败啦" + errorStr);
            }
        });

        HttpClient.getInstance(getApplicationContext()).createService(CircleApi.class)
                .addCircle(itemId, laneId, userId, type, content, mediaUrl, imgUrl)
                .map(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void initOssAndUpload(String url, String coverImgUrl) {
        LoadingSubscriber<AliyunOss> subscriber = new LoadingSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onSuccess(AliyunOss result) {
                // The three STS values returned by getOssSts build a new client on every call.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(result.getAccessKeyId(),
                        result.getAccessKeySecret(), result.getSecurityToken());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(10 * 1000); // 连接超时
                conf.setSocketTimeout(10 * 1000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(5); // 失败后最大重试次数

                com.alibaba.sdk.android.oss.common.OSSLog.enableLog();
                ossClient = new OSSClient(getApplicationContext(),
                        "https://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);

                uploadVideo(url, coverImgUrl);
            }
        }, getApplicationContext(), false, new ErrorCallback() {
            @Override
            public void onError(String errorStr) {
                Log.e("-----------", "失败啦，" + errorStr);
            }
        });

        HttpClient.getInstance(getApplicationContext())
                .createService(AppApi.class)
                .getOssSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void uploadVideo(String videoUrl, String coverImgUrl) {
        Random rand = new Random();
        // nextInt(900000) + 100000 gives 100000 to 999999, always six digits, appended to the
        // timestamp path so object names are unlikely to clash.
        int num = rand.nextInt(900000) + 100000;
        final String fileName = TimeFormatUtils.timestampPath() + num;

        // The object key in the bucket is "pyjvideo/" + fileName + ".mp4". The same key is
        // appended to uploadBaseUrl on success, so the posted url matches the stored object.
        PutObjectRequest put = new PutObjectRequest("hfd-userupload",
                "pyjvideo/" + fileName + ".mp4", videoUrl);

        //设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request,
                          long currentSize, long totalSize) {

            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // SendCircleService.this is needed because uploadVideo's parameter videoUrl hides
                // the field.
                SendCircleService.this.videoUrl = HttpClient.uploadBaseUrl + "pyjvideo/" + fileName + ".mp4";
                uploadImage(coverImgUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The draft stays stored and is sent again when its screen next opens.
                Log.e("-----------", "上传失败啦，" + (serviceException != null ? serviceException : clientException));
            }
        });
    }
}

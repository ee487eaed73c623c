/*
 * Sends a stored homework work in the background through addTask, picking the path by its type.
 * "1" posts text alone, and "2" uploads the local images one at a time and posts the joined urls.
 * "3" puts an audio file into OSS and posts its url, and "4" puts a video into OSS, uploads its
 * cover image and posts both urls. The OSS paths first fetch temporary credentials and build
 * ossClient, then continue from each success callback, so the fields fill in along the chain on
 * one sender instance. Failures are logged; the stored work is deleted after a successful addTask
 * or an already-submitted error.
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
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.net.ErrorCallback;
import pyj.fangdu.com.net.HttpClient;
import pyj.fangdu.com.net.HttpResult;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.AppApi;
import pyj.fangdu.com.net.api.CircleApi;
import pyj.fangdu.com.net.api.CourseApi;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.TimeFormatUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendWorkService extends IntentService {

    /**
     * Counts successful image uploads and doubles as the index of the next image to send.
     */
    private int uploadedCount = 0;
    /**
     * Image urls joined with "|" in upload order; null until the first image succeeds.
     */
    private String uploadedUrls;
    private SendWorkInfo sendInfo;
    /**
     * Created once credentials arrive in initOssAndDispatch; uploadVideo and uploadAudio use it.
     */
    private OSS ossClient;
    /**
     * Filled only on a successful video put, then read when the cover image's upload succeeds.
     */
    private String videoUrl;

    public SendWorkService() {
        super("SendWorkService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The uploads go on after this returns, so each intent gets a sender of its own: works
        // handed over back to back don't share their work, counter, urls or video.
        SendWorkService sender = new SendWorkService();
        // Without a base context, the new instance's getApplicationContext() calls would have
        // nothing to delegate to.
        sender.attachBaseContext(getApplicationContext());
        sender.send((SendWorkInfo) intent.getExtras().get("sendInfo"));
    }

    private void send(SendWorkInfo sendInfo) {
        // A missing extra throws above; a null type throws in the switch below, and an unknown
        // type does nothing.
        this.sendInfo = sendInfo;
        Log.e("-----------", "开始开始");
        switch (sendInfo.getType()) {
            case "1":
                // Text-only work: both media arguments are empty strings.
                sendWork("","");
                break;
            case "2":
                uploadImage(sendInfo.getImgUrl().get(0));
                break;
            case "3":
            // Audio and video both need OSS credentials first; the type is checked again once they
            // arrive.
            case "4":
                initOssAndDispatch();
                break;
        }
    }

    /**
     * Each call uploads one file as the multipart part "upfile" under its own file name; the
     * branch taken on success depends on sendInfo's type.
     */
    public void uploadImage(String url) {
        File file = new File(url);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upfile", file.getName(), requestFile);
        LoadingSubscriber<UrlInfo> subscriber = new LoadingSubscriber<>(new ResultCallback<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo result) {
                // Any type but "2" reaching here is "4". Outside the image chain, uploadImage is
                // called only from uploadVideo's success, which sets videoUrl first.
                if (TextUtils.equals(sendInfo.getType(), "2")) {
                    onImageUploaded(result.getUrl());
                    Log.e("-----------", "上传呢，" + sendInfo.getImgUrl());
                } else {
                    sendWork(videoUrl, result.getUrl());
                }

            }
        }, getApplicationContext(), false, new ErrorCallback() {
            @Override
            public void onError(String errorStr) {
                Log.e("-----------", "失败啦，" + errorStr);
            }
        });
        HttpClient.getInstance(getApplicationContext()).createSecondaryService(CircleApi.class)
                .uploadCircleImage(body)
                .map(new HttpResultFunc<UrlInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void onImageUploaded(String uploadedUrl) {
        uploadedCount++;

        if (TextUtils.isEmpty(uploadedUrls)) {
            uploadedUrls = uploadedUrl;
        } else {
            uploadedUrls = uploadedUrls + "|" + uploadedUrl;
        }

        // Example with two images: the first success gives count 1 and urls "a", and uploads index
        // 1. The second gives count 2 and urls "a|b"; as 2 is not less than 2, the work is sent
        // with mediaUrl "a|b" and no imgUrl.
        if (sendInfo.getImgUrl() != null && sendInfo.getImgUrl().size() > 0) {
            if (sendInfo.getImgUrl().size() > uploadedCount) {
                uploadImage(sendInfo.getImgUrl().get(uploadedCount));
            } else {
                // Image urls go in mediaUrl for type 2, leaving imgUrl empty.
                sendWork(uploadedUrls, "");
            }
        }
    }

    public void sendWork(String mediaUrl, String imgUrl) {

        LoadingSubscriber<HttpResult> subscriber = new LoadingSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                Log.e("-----------", "删除了" + sendInfo.getId());
                SendDataManager.getInstance(getApplicationContext()).deleteWorkInfo(sendInfo);
            }
        }, getApplicationContext(), false, new ErrorCallback() {
            @Override
            public void onError(String errorStr) {
                // A server error saying the work was already submitted also removes the record so
                // it is not resent; other errors keep it.
                if (errorStr.contains("已经提交过作业")) {
                    SendDataManager.getInstance(getApplicationContext()).deleteWorkInfo(sendInfo);
                }
                Log.e("-----------", "发送失败啦" + errorStr);
            }
        });

        // Unlike SendCircleService, the type sent is the stored work's own type. Lesson, lane,
        // user and text are read from sendInfo rather than passed in.
        HttpClient.getInstance(getApplicationContext()).createService(CourseApi.class)
                .addTask(sendInfo.getLessonId(), sendInfo.getLaneId(), sendInfo.getUserId(),
                        sendInfo.getType(), sendInfo.getSendText(), mediaUrl, imgUrl)
                .map(new HttpResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void initOssAndDispatch() {
        LoadingSubscriber<AliyunOss> subscriber = new LoadingSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onSuccess(AliyunOss result) {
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

                // Only types "3" and "4" reach here through send; any other type would leave the
                // client built and upload nothing.
                if (TextUtils.equals(sendInfo.getType(), "3")) {
                    uploadAudio(sendInfo.getUrl());
                } else if (TextUtils.equals(sendInfo.getType(), "4")) {
                    uploadVideo(sendInfo.getUrl(), sendInfo.getVideoImg());
                }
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

    private void uploadVideo(String url, String coverImgUrl) {
        Random rand = new Random();

        // 100000 plus nextInt(900000) is always a six-digit number from 100000 to 999999, added
        // after the timestamp path in the object name.
        int num = rand.nextInt(900000) + 100000;
        final String fileName = TimeFormatUtils.timestampPath() + num;

        // The key "pyjvideo/" + fileName + ".mp4" is reused after success to build videoUrl from
        // uploadBaseUrl.
        PutObjectRequest put = new PutObjectRequest("hfd-userupload",
                "pyjvideo/" + fileName + ".mp4", url);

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
                // Inside the anonymous callback this name is the outer field, since the method's
                // parameter is called url.
                videoUrl = HttpClient.uploadBaseUrl + "pyjvideo/" + fileName + ".mp4";

                uploadImage(coverImgUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The draft stays stored and is sent again when its screen next opens.
                Log.e("-----------", "上传失败啦，" + (serviceException != null ? serviceException : clientException));
            }
        });
    }

    private void uploadAudio(String url) {

        Random rand = new Random();

        int num = rand.nextInt(900000) + 100000;
        final String fileName = TimeFormatUtils.timestampPath() + num;

        // Audio also goes under the "pyjvideo/" prefix, with an ".amr" extension; the url posted
        // on success repeats this key.
        PutObjectRequest put = new PutObjectRequest("hfd-userupload",
                "pyjvideo/" + fileName + ".amr", url);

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
                String audioUrl = HttpClient.uploadBaseUrl + "pyjvideo/" + fileName + ".amr";

                // The audio url goes in as mediaUrl, and imgUrl stays empty.
                sendWork(audioUrl,"");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The draft stays stored and is sent again when its screen next opens.
                Log.e("-----------", "上传失败啦，" + (serviceException != null ? serviceException : clientException));
            }
        });
    }


}

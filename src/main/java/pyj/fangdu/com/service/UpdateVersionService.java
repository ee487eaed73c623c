/*
 * Downloads an APK from the address in the start intent, shows its progress in one notification,
 * and opens the system installer once the file is written. onHandleIntent sets up the notification
 * and channel, then downloadApk starts an asynchronous Retrofit call whose client reports bytes
 * through a ProgressListener. saveStream copies the response body to a file on a new thread. The
 * builder, the manager and the target file are fields shared by the callbacks and that thread, and
 * every notify uses id 0, so each new state replaces the previous one. The downloadFinished flag
 * is set once the file is fully written and stops late progress events from overwriting the
 * finished state.
 */
package pyj.fangdu.com.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.DownloadBean;
import pyj.fangdu.com.net.ApiClient;
import pyj.fangdu.com.net.ProgressListener;
import pyj.fangdu.com.net.api.AppApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:下载更新app的服务
 */

public class UpdateVersionService extends IntentService {
    /**
     * Target file in the app's external "apk" directory; downloadApk sets it before the request is
     * sent, and saveStream and installApk read it.
     */
    private File apkFile;
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int lastProgress = 0;
    NotificationChannel notificationChannel;
    /**
     * Written on the save thread and read in progress callbacks; it is true once every byte has
     * been written.
     */
    private boolean downloadFinished;
    private String apkFileName;

    public UpdateVersionService() {
        super("UpdateVersionService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // "address" is the download URL. A "type" of "update" picks the update title; any other
        // value, null included, gives the plain download title.
        String address = intent.getStringExtra("address");
        String type = intent.getStringExtra("type");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder is kept in a field across intents, so the title chosen by the first intent's
        // type stays for later intents in the same service instance. setOnlyAlertOnce stops the
        // frequent progress updates from alerting again.
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setShowWhen(false)
                    .setContentTitle("update".equals(type) ? "慧辅导应用更新" : "应用下载")
                    .setProgress(100, 0, false)
                    .setPriority(Notification.PRIORITY_LOW);
        }

        // From Android O a notification needs a channel, so low-importance channel "0" is created
        // and bound to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("0", "下载通知", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder.setChannelId("0");
                notificationBuilder.build();
            }
        } else {
            if (notificationManager != null) {
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
        downloadApk(address);
    }

    private void downloadApk(String address) {
        String apkFilePath = getExternalFilesDir("apk").getAbsolutePath();
        File apkDir = new File(apkFilePath);
        if (!apkDir.exists() || !apkDir.isDirectory()) {
            apkDir.mkdirs();
        }
        // The saved name is "artv_" plus the last path segment of the address, so
        // ".../files/app.apk" becomes "artv_app.apk". An address with no "/" is used whole,
        // because lastIndexOf gives -1 and the substring then starts at 0.
        apkFileName = "artv_" + address.substring(address.lastIndexOf("/") + 1, address.length());
        apkFile = new File(apkDir, apkFileName);
        ProgressListener listener = new ProgressListener() {

            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                // Percent of bytes received, computed in double to avoid integer division and then
                // truncated: 3,500,000 of 10,000,000 bytes gives 35.
                int progress = (int) ((double) currentBytes / contentLength * 100);
                // An update is posted only while progress is above lastProgress and the file is
                // not yet finished, so events at 0% and events after completion are dropped.
                if (progress > lastProgress && !downloadFinished) {
                    DownloadBean downloadBean = new DownloadBean();
                    downloadBean.setTotalFileSize(contentLength);
                    downloadBean.setCurrentFileSize(currentBytes);
                    downloadBean.setProgress(progress);
                    updateProgress(downloadBean);
                }
            }
        };
        // The listener is passed into the client, which reports progress as the body is read.
        ApiClient downloadClient = new ApiClient(listener);
        AppApi appApi = downloadClient.getRetrofit().create(AppApi.class);
        appApi.downloadFile(address).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status or an empty body is shown as a failure; otherwise the stream
                // goes to saveStream, which reads it off the callback thread.
                if (response.isSuccessful() && response.body() != null) {
                    InputStream inputStream = response.body().byteStream();
                    saveStream(inputStream);
                } else {
                    downloadFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloadFailed();
            }
        });
    }

    // The notification tells of a download that broke off, instead of staying at its last progress.
    private void downloadFailed() {
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载失败");
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removes the notification when the app's task is swiped away.
        notificationManager.cancel(0);
    }

    private void updateProgress(DownloadBean downloadBean) {
        // A max of 100 with the percent as the value draws a determinate bar.
        notificationBuilder.setProgress(100, downloadBean.getProgress(), false);
        notificationBuilder.setContentText("下载中..." + downloadBean.getProgress() + "%");
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void installApk(File apkFile) {
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.setProgress(100);
        // Progress (0, 0, false) removes the bar before the completion text shows.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载完成");
        notificationManager.notify(0, notificationBuilder.build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "pyj.fangdu.com.fileProvider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        // The notification is removed once the installer has been launched.
        notificationManager.cancel(0);
    }

    private void saveStream(final InputStream inputStream) {
        // The blocking copy runs on its own thread so the Retrofit callback returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A 128 KB buffer; read returns -1 at end of stream, and each pass writes only the
                // len bytes just read.
                byte[] buffer = new byte[128 * 1024];
                FileOutputStream fileOutputStream = null;
                int len = 0;
                try {
                    fileOutputStream = new FileOutputStream(apkFile);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    // Set before installApk so progress events that still arrive cannot replace
                    // the completion state.
                    downloadFinished = true;
                    installApk(apkFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    downloadFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadFailed();
                } finally {
                    // Both streams are closed whether or not the copy succeeded. Each close has
                    // its own try, so a failure closing the input still lets the output close.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
}

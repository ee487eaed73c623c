/*
 * Builds explicit intents for the app's screens, stores each argument as an extra under a string
 * key that the target activity must read with the same key and type, and starts the screen.
 * Screens that report back are started for a result with a fixed request code, which the calling
 * activity matches in onActivityResult: 1001 settings, 1005 text, image and non-homework video
 * posts, 1008 homework uploads, 1006 lesson detail and 2 the cropper. Those methods cast the
 * context to Activity, so passing any other Context throws ClassCastException.
 */
package pyj.fangdu.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pyj.fangdu.com.MainActivity;
import pyj.fangdu.com.activity.CircleDetailActivity;
import pyj.fangdu.com.activity.CropperActivity;
import pyj.fangdu.com.activity.EditVideoActivity;
import pyj.fangdu.com.activity.FeedbackActivity;
import pyj.fangdu.com.activity.GuideActivity;
import pyj.fangdu.com.activity.HistoryStudyActivity;
import pyj.fangdu.com.activity.HomeworkActivity;
import pyj.fangdu.com.activity.InformationActivity;
import pyj.fangdu.com.activity.LessonDetailActivity;
import pyj.fangdu.com.activity.LessonsActivity;
import pyj.fangdu.com.activity.LiveActivity;
import pyj.fangdu.com.activity.LiveDetailActivity;
import pyj.fangdu.com.activity.LoginActivity;
import pyj.fangdu.com.activity.MarkDetailActivity;
import pyj.fangdu.com.activity.NoticeActivity;
import pyj.fangdu.com.activity.SendAudioActivity;
import pyj.fangdu.com.activity.SendImageActivity;
import pyj.fangdu.com.activity.SendTextActivity;
import pyj.fangdu.com.activity.SendVideoActivity;
import pyj.fangdu.com.activity.SendWorkImageActivity;
import pyj.fangdu.com.activity.SettingActivity;
import pyj.fangdu.com.activity.WebActivity;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.bean.MarkInfo;

public class IntentNavigator {
    /**
     * The "isUpdate" boolean key is also written by startMain, startLogin and startInformation, so
     * each of those activities reads the same key.
     */
    public static void startGuide(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    public static void startMain(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    public static void startLogin(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    /**
     * Request code 1001 comes back to the caller's onActivityResult once the settings screen
     * finishes.
     */
    public static void startSettingForResult(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    /**
     * Both flags are written every time, so FeedbackActivity always receives explicit values for
     * the two keys.
     */
    public static void startFeedback(Context context, boolean isFromLogin, boolean isFromInfo) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("isFromLogin", isFromLogin);
        intent.putExtra("isFromInfo", isFromInfo);
        context.startActivity(intent);
    }

    public static void startWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Writes the same url and title keys as startWeb, so WebActivity reads them the same way in
     * both cases, and adds the raw postData bytes and the isTest flag.
     */
    public static void startWebWithPost(Context context, String url, String title, byte[] postData, boolean isTest) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("postData", postData);
        intent.putExtra("isTest", isTest);
        context.startActivity(intent);
    }

    /**
     * Request code 1005 is shared with startSendImage and the non-homework branch of
     * startSendVideo, so the caller cannot tell from the code alone which screen returned.
     */
    public static void startSendText(Context context, boolean isCircle) {
        Intent intent = new Intent(context, SendTextActivity.class);
        intent.putExtra("isCircle", isCircle);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    public static void startSendImage(Context context, boolean isCircle) {
        Intent intent = new Intent(context, SendImageActivity.class);
        intent.putExtra("isCircle", isCircle);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    /**
     * Request code 1008 is shared by every homework upload: this method, startSendAudio and
     * startSendVideo when isHomework is true.
     */
    public static void startSendWorkImage(Context context, String lessonId) {
        Intent intent = new Intent(context, SendWorkImageActivity.class);
        intent.putExtra("lessonId", lessonId);
        ((Activity) context).startActivityForResult(intent, 1008);
    }

    public static void startSendAudio(Context context, String lessonId) {
        Intent intent = new Intent(context, SendAudioActivity.class);
        intent.putExtra("lessonId", lessonId);
        ((Activity) context).startActivityForResult(intent, 1008);
    }

    /**
     * Started without a result. It carries the same three keys, isHomework, lessonId and isCircle,
     * that startSendVideo takes.
     */
    public static void startEditVideo(Context context, boolean isHomework, String lessonId, boolean isCircle) {
        Intent intent = new Intent(context, EditVideoActivity.class);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("isCircle", isCircle);
        context.startActivity(intent);
    }

    public static void startSendVideo(Context context, String videoUrl, String img, boolean isHomework, String lessonId, boolean isCircle) {
        Intent intent = new Intent(context, SendVideoActivity.class);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("img", img);
        intent.putExtra("isCircle", isCircle);
        // The request code follows isHomework. For example, true gives 1008, grouping the video
        // with homework image and audio uploads, and false gives 1005, the same code as text and
        // image posts.
        if (isHomework) {
            ((Activity) context).startActivityForResult(intent, 1008);
        } else {
            ((Activity) context).startActivityForResult(intent, 1005);
        }
    }

    /**
     * Every entry of the caller's bundle is copied into the intent's extras, and the result
     * returns under request code 2.
     */
    public static void startCropper(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CropperActivity.class);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    public static void startCircleDetail(Context context, CircleInfo circleInfo) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        // putExtra accepts only a Parcelable or Serializable object here, so CircleInfo must be
        // one of them. MarkInfo in startMarkDetail follows the same rule.
        intent.putExtra("circleInfo", circleInfo);
        context.startActivity(intent);
    }

    public static void startLessonDetail(Context context, String lessonId) {
        Intent intent = new Intent(context, LessonDetailActivity.class);
        // The lesson detail screen is started for a result under request code 1006, unlike
        // startLessons and startHomework, which expect nothing back.
        intent.putExtra("lessonId", lessonId);
        ((Activity) context).startActivityForResult(intent, 1006);
    }

    public static void startLessons(Context context, String courseId, String lessonNum, boolean isMust) {
        Intent intent = new Intent(context, LessonsActivity.class);
        intent.putExtra("courseId", courseId);
        // lessonNum is passed as a String, not a number, so LessonsActivity must read it with
        // getStringExtra.
        intent.putExtra("lessonNum", lessonNum);
        intent.putExtra("isMust", isMust);
        context.startActivity(intent);
    }

    public static void startInformation(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, InformationActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        context.startActivity(intent);
    }

    public static void startNotice(Context context, int noticeId) {
        Intent intent = new Intent(context, NoticeActivity.class);
        // Stored as an int extra, so NoticeActivity must read it with getIntExtra and supply its
        // own default.
        intent.putExtra("noticeId", noticeId);
        context.startActivity(intent);
    }

    public static void startLiveDetail(Context context, String liveId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("liveId", liveId);
        context.startActivity(intent);
    }

    public static void startLive(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }

    /**
     * isCanWrite travels with the lessonId so that HomeworkActivity receives both values in one
     * intent.
     */
    public static void startHomework(Context context, String lessonId, boolean isCanWrite) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("isCanWrite", isCanWrite);
        context.startActivity(intent);
    }

    public static void startHistoryStudy(Context context) {
        Intent intent = new Intent(context, HistoryStudyActivity.class);
        context.startActivity(intent);
    }

    public static void startMarkDetail(Context context, MarkInfo markInfo) {
        Intent intent = new Intent(context, MarkDetailActivity.class);
        intent.putExtra("markInfo", markInfo);
        context.startActivity(intent);
    }
}

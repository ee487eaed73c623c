/*
 * Shows one lesson's video, study statistics and HTML description, and reports how long the video
 * has been watched. initData sizes the player and asks LessonPresenter for the lesson. showLesson
 * and hideLoading are the LessonView callbacks: showLesson fills the views and prepares the video.
 * While the video plays, PlaybackTimerHandler and hideLoading together submit elapsed study time
 * every two minutes. Pausing the player or the activity stops that loop, and backing out sends a
 * final report if the loop was still running. The player's full-screen and lock callbacks rotate
 * the activity and resize or hide the surrounding views.
 */
package pyj.fangdu.com.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.base.WeakActivityHandler;
import pyj.fangdu.com.bean.LessonInfo;
import pyj.fangdu.com.callback.LessonView;
import pyj.fangdu.com.presenter.LessonPresenter;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.CustomTextureView;

public class LessonDetailActivity extends BaseActivity implements LessonView {
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.texture_class_detail)
    CustomTextureView textureClassDetail;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;
    @BindView(R.id.tv_study_percent)
    TextView tvStudyPercent;
    @BindView(R.id.tv_homework_status)
    TextView tvHomeworkStatus;
    @BindView(R.id.tv_test_status)
    TextView tvTestStatus;
    @BindView(R.id.ll_lesson_other)
    LinearLayout llLessonOther;
    @BindView(R.id.wv_lesson_desc)
    WebView wvLessonDesc;
    @BindView(R.id.tv_courseware_status)
    TextView tvCoursewareStatus;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;

    /**
     * Layout params of the player, edited in place by loadVideo and onFullScreenChanged and then
     * handed back with setLayoutParams.
     */
    private LinearLayout.LayoutParams videoLayoutParams;
    /**
     * Screen size captured once in initVideoView; full-screen mode swaps the two values so the
     * player fills the rotated display.
     */
    private int screenWidth;
    private int screenHeight;
    private int videoWidth;
    private int videoHeight;

    private String lessonId;
    private LessonPresenter lessonPresenter;
    /**
     * Set by hideLoading; when true, backing out returns RESULT_OK to the caller.
     */
    private boolean hasChanged;

    private View decorView;

    private LessonInfo lessonInfo;

    /**
     * Holds a TimeFormatUtils.toMinuteSecondFloat value. Each report sends the rounded difference
     * from this value and then moves it forward, so no interval is counted twice.
     */
    private float lastTimestamp = 0f;//上次计时开始时间
    /**
     * Becomes false only when the timer message fires, and goes back to true on any pause or exit.
     * hideLoading and onBackPressed read it to decide whether to re-arm the timer or send a final
     * report.
     */
    private boolean isTimerStopped = true;
    private PlaybackTimerHandler timerHandler = new PlaybackTimerHandler(this);

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_lesson_detail);
        lessonId = getIntent().getStringExtra("lessonId");
    }

    @Override
    protected void initData() {
        initVideoView();
        initWebView();
        lessonPresenter = new LessonPresenter(context, this);
        // User and lane ids come from shared preferences; userId falls back to null and laneId to
        // "0" when absent.
        lessonPresenter.loadLessonInfo(lessonId, preferences.getString("userId", null), preferences.getString("laneId", "0"));
    }

    /**
     * lessonInfo is only set by showLesson, so a tap before the lesson loads does nothing.
     */
    @OnClick({R.id.ll_homework, R.id.ll_test, R.id.ll_courseware})
    public void onViewClicked(View view) {
        if (lessonInfo == null)
            return;
        switch (view.getId()) {
            case R.id.ll_homework:
                // The homework status text decides the action: "无作业" (no homework) shows a toast,
                // "未提交" (not submitted) opens the homework screen with true, and any other status
                // opens it with false.
                if (TextUtils.equals(lessonInfo.getTask(), "无作业"))
                    ToastUtils.showToast(context, "本课节无作业");
                else if (TextUtils.equals(lessonInfo.getTask(), "未提交"))
                    IntentNavigator.startHomework(context, lessonId, true);
                else
                    IntentNavigator.startHomework(context, lessonId, false);
                break;
            case R.id.ll_test:
                if (TextUtils.equals(lessonInfo.getTest(), "无测试"))
                    ToastUtils.showToast(context, "本课节无测试");
                else {
                    // Builds a form-style body of api key, lesson id, user id and lane id and
                    // posts it as bytes to the test page.
                    StringBuilder params = new StringBuilder();
                    params.append("k=").append(preferences.getString("apiKey", null))
                            .append("&cid=").append(lessonId)
                            .append("&uid=").append(preferences.getString("userId", null))
                            .append("&gid=").append(preferences.getString("laneId", "0"));
                    IntentNavigator.startWebWithPost(context, "https://edu-api.example/api1/edu/showtest.php", "测试", params.toString().getBytes(), true);
                }
                break;
            case R.id.ll_courseware:
                // A null or empty courseware URL means there is no courseware; otherwise the URL
                // opens in the web screen.
                if (TextUtils.isEmpty(lessonInfo.getCourseware()))
                    ToastUtils.showToast(context, "该课节无课件");
                else
                    IntentNavigator.startWeb(context, lessonInfo.getCourseware(), "课件");
                break;
        }
    }

    @Override
    public void showLesson(LessonInfo lessonInfo) {
        this.lessonInfo = lessonInfo;

        // Without a video URL the player is disabled so it cannot be started.
        if (!TextUtils.isEmpty(lessonInfo.getVideoUrl())) {
            loadVideo(lessonInfo.getVideoUrl());
        } else {
            textureClassDetail.disablePlay();
            ToastUtils.showToast(context, "暂无视频");
        }

        tvLessonName.setText(lessonInfo.getLessonName());
        textureClassDetail.setTitle(lessonInfo.getLessonName());
        textureClassDetail.setVideoPic(lessonInfo.getImg());
        tvTotalTime.setText(lessonInfo.getTime() + "分钟");
        tvStudyTime.setText(lessonInfo.getStudyTime() + "分钟");
        tvStudyPercent.setText(lessonInfo.getSchedule() + "%");
        tvHomeworkStatus.setText(lessonInfo.getTask());
        tvTestStatus.setText(lessonInfo.getTest());
        // The button text follows the same empty-URL rule that onViewClicked uses for courseware.
        if (TextUtils.isEmpty(lessonInfo.getCourseware()))
            tvCoursewareStatus.setText("无课件");
        else
            tvCoursewareStatus.setText("查看课件");

        // The description is rendered as UTF-8 HTML, with JavaScript enabled by initWebView.
        wvLessonDesc.loadDataWithBaseURL(null, lessonInfo.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public void hideLoading() {
        // While isTimerStopped is false, each call queues the next report two minutes later. The
        // handler never re-posts itself, so every report after the first depends on this call.
        hasChanged = true;
        if (!isTimerStopped)
            timerHandler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
    }

    /**
     * Hands the URL to the player and prepares it. The player is resized to full width at 16:9
     * only if it already reports a non-zero video size; for example, a 1080-pixel-wide screen
     * gives 1080 by 607 (9720 / 16, truncated).
     */
    private void loadVideo(String url) {
        textureClassDetail.setVideoUrl(url);
        textureClassDetail.prepareVideo(url);

        videoWidth = textureClassDetail.getVideoWidth();
        videoHeight = textureClassDetail.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0)
            return;

        videoLayoutParams.width = screenWidth;
        videoLayoutParams.height = screenWidth * 9 / 16;
        videoLayoutParams.gravity = Gravity.CENTER;

        textureClassDetail.setLayoutParams(videoLayoutParams);
    }

    private void initVideoView() {
        // Starts with the system bars visible; onLockChanged changes these flags in full screen.
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // The cast requires the player to sit in a LinearLayout. Because videoLayoutParams is this
        // same object, later edits take effect when it is passed back to setLayoutParams.
        videoLayoutParams = (LinearLayout.LayoutParams) textureClassDetail.getLayoutParams();
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        textureClassDetail.initGesture(this);
        textureClassDetail.setMediaControllerListener(mediaListener);

        // Touches on the player ask the parent not to intercept, so scrolling containers do not
        // take the player's gestures. Returning false leaves the event to the player.
        textureClassDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    textureClassDetail.getParent().requestDisallowInterceptTouchEvent(false);
                }
                textureClassDetail.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Callbacks from the player's controls; they drive orientation, layout and the study-time
     * timer.
     */
    CustomTextureView.PlayerControlListener mediaListener = new CustomTextureView.PlayerControlListener() {
        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            videoWidth = textureClassDetail.getVideoWidth();
            videoHeight = textureClassDetail.getVideoHeight();

            // Full screen forces landscape and swaps screenWidth and screenHeight for the player
            // size. It also hides the status bar view and the lesson details below the player.
            if (fullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                videoLayoutParams.width = screenHeight;
                videoLayoutParams.height = screenWidth;
                llLessonOther.setVisibility(View.GONE);
                statusBar.setVisibility(View.GONE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Restores the full-width 16:9 size only when the player reports a non-zero video
                // size.
                if (videoWidth != 0 && videoHeight != 0) {
                    videoLayoutParams.width = screenWidth;
                    videoLayoutParams.height = screenWidth * 9 / 16;
                }
                llLessonOther.setVisibility(View.VISIBLE);
                statusBar.setVisibility(View.VISIBLE);
            }
            videoLayoutParams.gravity = Gravity.CENTER;
            textureClassDetail.setLayoutParams(videoLayoutParams);
        }

        @Override
        public void onLockChanged(boolean lock, boolean fullScreen) {
            // In full screen, locking shows the system UI and unlocking hides it with the
            // fullscreen flag; below KitKat, lock changes in full screen leave the flags alone.
            // Outside full screen the UI is always set visible.
            if (fullScreen) {
                if (lock) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } else
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        @Override
        public void onBackPressed(boolean fullScreen) {
            LessonDetailActivity.this.onBackPressed();
        }

        @Override
        public void onPlay() {
            // Starts a new interval, with the first report due two minutes later. isTimerStopped
            // stays true until that report fires.
            lastTimestamp = TimeFormatUtils.toMinuteSecondFloat(System.currentTimeMillis());
            timerHandler.sendEmptyMessageDelayed(1, 2 * 60 * 1000);
        }

        @Override
        public void onPause() {
            // Cancels the pending report and at once submits the rounded time since the last
            // report or play start. For example, a difference of 1.6 is sent as 2.
            timerHandler.removeMessages(1);
            isTimerStopped = true;

            float curTimestamp = TimeFormatUtils.toMinuteSecondFloat(System.currentTimeMillis());
            int studyTime = Math.round(curTimestamp - lastTimestamp);
            lastTimestamp = curTimestamp;
            lessonPresenter.submitLesson(lessonId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                    String.valueOf(studyTime));
        }
    };

    private void initWebView() {
        // Default clients keep link navigation and page features inside this WebView.
        wvLessonDesc.setWebViewClient(new WebViewClient());
        wvLessonDesc.setWebChromeClient(new WebChromeClient());

        wvLessonDesc.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onResume() {
        textureClassDetail.resumeFromBackground();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Going to the background pauses the player and stops the report loop without submitting
        // the partial interval. A later back press therefore sends no final report unless the
        // timer has fired again.
        textureClassDetail.pauseInBackground();
        timerHandler.removeMessages(1);
        isTimerStopped = true;
        super.onPause();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a back press outside full screen releases the player
        // and finishes.
        if (textureClassDetail.isFullScreen()) {
            textureClassDetail.setFullScreen(false);
        } else {
            textureClassDetail.release();

            // Sends the unreported interval only while the periodic loop is active, using the same
            // rounding as a pause.
            if (!isTimerStopped) {
                timerHandler.removeMessages(1);
                isTimerStopped = true;

                float curTimestamp = TimeFormatUtils.toMinuteSecondFloat(System.currentTimeMillis());
                int studyTime = Math.round(curTimestamp - lastTimestamp);
                lastTimestamp = curTimestamp;
                lessonPresenter.submitLesson(lessonId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                        String.valueOf(studyTime));
            }

            // RESULT_OK is returned only if hideLoading has run at least once.
            if (hasChanged)
                setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued report so it cannot fire after the activity is destroyed.
        if (timerHandler != null)
            timerHandler.removeMessages(1);
        super.onDestroy();
    }

    // Reports study time every two minutes while the video plays
    private class PlaybackTimerHandler extends WeakActivityHandler<LessonDetailActivity> {

        protected PlaybackTimerHandler(LessonDetailActivity host) {
            super(host);
        }

        @Override
        public void handleActivityMessage(Message msg, LessonDetailActivity host) {
            // Message 1 is the only one handled. It submits the rounded time since lastTimestamp,
            // moves lastTimestamp forward, and marks the loop active so hideLoading re-arms it. It
            // reads the outer activity's fields directly rather than through host.
            if (msg.what == 1) {
                float curTimestamp = TimeFormatUtils.toMinuteSecondFloat(System.currentTimeMillis());
                int studyTime = Math.round(curTimestamp - lastTimestamp);
                lastTimestamp = curTimestamp;
                lessonPresenter.submitLesson(lessonId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                        String.valueOf(studyTime));

                isTimerStopped = false;
            }
        }
    }
}

/*
 * A live-stream player view built on a RelativeLayout: it inflates its own layout, wraps a KSY
 * texture video view, and turns player callbacks and button clicks into visibility changes plus
 * calls to a host-supplied LiveControlListener. The host sets the listener and stream URL and
 * calls setupGesture before any touch reaches the view, because onTouchEvent uses the gesture
 * detector directly; startPlayback then prepares the stream asynchronously. onPrepared starts
 * playback and sets prepared, which gates fullscreen switching, tap and double-tap handling, and
 * the end-of-stream toast. Controls are shown and hidden through uiHandler messages, where 1 shows
 * them and schedules a hide and 0 hides them. fullScreen, locked and controlsVisible are shared by
 * the click handler, the handler and the player listeners.
 */
package pyj.fangdu.com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksy.statlibrary.util.NetworkUtil;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

import pyj.fangdu.com.R;
import pyj.fangdu.com.callback.PlayerGestureListener;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.ToastUtils;

/**
 * Registers itself as the click listener of every button, so all clicks go through the single
 * onClick switch on view id.
 */
public class CustomLiveTextureView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    KSYTextureView videoView;
    ImageView coverImage;
    LinearLayout cacheCenterView;
    RelativeLayout volumeView;
    // 竖屏控制面板
    RelativeLayout controllerView;
    ImageView fullscreenButton;
    ImageView backButton;
    TextView titleText;
    ImageView playPauseButton;
    // 断网及错误提示
    LinearLayout retryView;
    TextView retryText;
    TextView errorText;
    // 全屏控制面板
    RelativeLayout fullControllerView;
    ImageView fullBackButton;
    TextView fullTitleText;
    RelativeLayout fullTopBar;
    ImageView lockButton;
    RelativeLayout fullBottomBar;
    ImageView halfscreenButton;
    /**
     * An empty value means no stream: startPlayback and the play button then do nothing, and the
     * error listener stops playback instead of offering a retry.
     */
    private String liveUrl;
    // 开始播放时的界面UI
    RelativeLayout startView;
    ImageView defaultPicView;
    ImageView playButton;
    ImageView screenshotButton;
    private String picUrl;
    private LiveControlListener controlListener;
    /**
     * Changes only inside setFullScreen once prepared, or when the half-screen button clears it
     * directly.
     */
    private boolean fullScreen = false;
    /**
     * Toggled by the lock button and cleared on completion; while true, showControls does not
     * notify the listener.
     */
    private boolean locked = false;

    private GestureDetector gestureDetector;
    private PlayerGestureListener gestureController;
    /**
     * Passed to PlayerGestureListener when setupGesture runs; nothing in this class changes it
     * afterwards.
     */
    private boolean gestureEnabled = true;
    /**
     * Read by the single-tap callback to decide between showing and hiding; only showControls and
     * hideControls write it.
     */
    private boolean controlsVisible = true;

    /**
     * Refreshed from the player in the buffering, completion, info and size callbacks; both stay 0
     * until the first of these fires.
     */
    private int videoHeight, videoWidth;
    /**
     * Read once in the constructor; a later rotation does not update them.
     */
    private int screenWidth, screenHeight;

    /**
     * Set in onPrepared and cleared in stopPlayback.
     */
    private boolean prepared = false;
    // 上次记录的视频宽高
    private int lastVideoHeight;
    private int lastVideoWidth;

    public CustomLiveTextureView(Context context) {
        this(context, null);
    }

    public CustomLiveTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before bindViews can find its children, and
     * setupPlayer uses the fields that bindViews fills.
     */
    public CustomLiveTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        LayoutInflater.from(getContext()).inflate(R.layout.custom_live_texture_view, this);
        bindViews();
        setupPlayer();
    }

    /**
     * Each id must exist in custom_live_texture_view, otherwise the matching field stays null and
     * setupPlayer fails when it sets listeners.
     */
    private void bindViews() {
        // 直播视频播放布局
        videoView = findViewById(R.id.texture_live);
        coverImage = findViewById(R.id.iv_custom_live_image);
        cacheCenterView = findViewById(R.id.ll_live_cache_center_view);
        volumeView = findViewById(R.id.view_live_volunm);
        retryView = findViewById(R.id.ll_live_retry_view);
        retryText = findViewById(R.id.tv_internet_retry);
        errorText = findViewById(R.id.tv_error_msg);

        // 竖屏控制面板
        controllerView = findViewById(R.id.view_media_controller);
        backButton = findViewById(R.id.iv_media_back);
        titleText = findViewById(R.id.tv_media_title);
        playPauseButton = findViewById(R.id.iv_media_pause);
        fullscreenButton = findViewById(R.id.iv_media_fullscreen);
        // 全屏控制面板
        fullControllerView = findViewById(R.id.view_media_controller_full);
        fullTopBar = findViewById(R.id.rl_media_full_top);
        fullBottomBar = findViewById(R.id.rl_media_bottom_function);
        fullBackButton = findViewById(R.id.iv_media_full_back);
        fullTitleText = findViewById(R.id.tv_media_full_title);
        lockButton = findViewById(R.id.iv_media_full_lock_land);
        halfscreenButton = findViewById(R.id.iv_media_halfscreen);

        defaultPicView = findViewById(R.id.iv_media_default_img);
        startView = findViewById(R.id.rl_media_start);
        playButton = findViewById(R.id.iv_media_play);
        screenshotButton = findViewById(R.id.iv_media_full_screenshots);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private void setupPlayer() {
        // 重置播放器
        videoView.reset();
        videoView.setBufferTimeMax(4.0f);
        videoView.setBufferSize(20);
        videoView.setTimeout(5, 15);
        videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        videoView.setKeepScreenOn(true);

        // 设置监听
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setScreenOnWhilePlaying(true);
        // 回退监听
        backButton.setOnClickListener(this);
        fullBackButton.setOnClickListener(this);
        // 播放\停止
        playPauseButton.setOnClickListener(this);
        // 全屏\屏幕锁
        fullscreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        // 开始播放\退出全屏
        playButton.setOnClickListener(this);
        halfscreenButton.setOnClickListener(this);
        // 断网重连
        retryText.setOnClickListener(this);
        // 截图
        screenshotButton.setOnClickListener(this);
    }

    /**
     * Builds the PlayerGestureListener from the activity, video view and volume overlay, then
     * feeds it into a GestureDetector that onTouchEvent uses. Taps become show or hide messages
     * and double taps toggle play and pause.
     */
    public void setupGesture(Activity activity) {
        // 添加手势识别处理类
        gestureController = new PlayerGestureListener(activity, videoView, gestureEnabled, volumeView, new PlayerGestureListener.PlayerGestureCallback() {
            @Override
            public void onSingleTap() {
                // Taps are ignored until onPrepared has set prepared, so the controls never toggle
                // over the start screen. controlsVisible is true while the controls are shown, so a
                // tap hides them, and false after hideControls, so a tap shows them.
                if (prepared) {
                    if (controlsVisible) {
                        // 控件显示中则隐藏
                        uiHandler.sendEmptyMessage(0);
                    } else {
                        // 否则显示
                        uiHandler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                // A double tap before preparation is ignored, so it cannot start a player that has
                // no data source.
                if (prepared) {
                    togglePlayPause();
                }
            }

            @Override
            public void onSeekChanged(float deltaPercent) {
            }
        });
        // 初始化手势监听
        gestureDetector = new GestureDetector(getContext(), gestureController);
    }

    /**
     * Gives the new listener the windowed, non-back-press state at once. The setFullScreen call
     * that follows has no effect until the stream is prepared.
     */
    public void setMediaControllerListener(LiveControlListener listener) {
        controlListener = listener;
        if (controlListener != null) {
            controlListener.onPlayStateChanged(false, false);
        }
        setFullScreen(false, false);
    }

    /**
     * The image goes into the start-screen placeholder, not the cover shown on completion.
     */
    public void setVideoPic(String pic) {
        picUrl = pic;
        new ImageLoadUtils(getContext()).loadImage(pic, defaultPicView);
    }

    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    // 先交给手势识别处理，未消费时再交给父类
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays true when the detector consumes the event. Otherwise, on ACTION_UP the gesture
        // listener is reset so that a drag which ended unhandled does not carry over, and the
        // parent decides whether the event is consumed.
        boolean consumed = true;
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP && gestureController != null) {
                gestureController.resetGesture();
            }
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_media_pause: // 播放/暂停
                togglePlayPause();
                break;
            case R.id.iv_media_fullscreen: // 全屏
                // Before preparation setFullScreen returns early and the field stays false.
                setFullScreen(true, false);
                break;
            case R.id.iv_media_play: // 开始播放
                // The toast says the live stream has not started yet; nothing is prepared.
                if (TextUtils.isEmpty(liveUrl)) {
                    ToastUtils.showToast(context, "直播未开始");
                } else {
                    startPlayback();
                }
                break;
            case R.id.iv_media_back: // 返回（竖屏）
                if (controlListener != null) {
                    controlListener.onBackClick(false);
                }
                break;
            case R.id.iv_media_full_back: // 返回（横屏）
                if (controlListener != null) {
                    controlListener.onBackClick(true);
                }
                break;
            case R.id.iv_media_full_lock_land: // 屏幕锁
                // Locking hides both fullscreen bars and reports them hidden; unlocking restores
                // them and reports them shown. The lock button itself stays visible, so the user
                // can unlock.
                locked = !locked;
                if (locked) {
                    fullTopBar.setVisibility(GONE);
                    fullBottomBar.setVisibility(GONE);
                    if (controlListener != null) {
                        controlListener.onControlsToggled(false, fullScreen);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_lock);
                } else {
                    fullTopBar.setVisibility(VISIBLE);
                    fullBottomBar.setVisibility(VISIBLE);
                    if (controlListener != null) {
                        controlListener.onControlsToggled(true, fullScreen);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_unlock);
                }
                break;
            case R.id.iv_media_full_screenshots: // 截图
                // Whatever getScreenShot returns is passed on unchanged to the listener.
                Bitmap sc = videoView.getScreenShot();
                if (controlListener != null) {
                    controlListener.onScreenshot(sc);
                }
                break;
            case R.id.iv_media_halfscreen: // 竖屏
                // The field is cleared here even when setFullScreen then returns early because the
                // stream is not prepared.
                fullScreen = false;
                setFullScreen(fullScreen, false);
                break;
            case R.id.tv_internet_retry: // 重连
                // Hides the error panel before reloading the same URL in fast mode with the flush
                // flag set.
                retryView.setVisibility(GONE);
                videoView.reload(liveUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
                break;
            default:
                break;
        }
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * In fullscreen, the back press leaves fullscreen with exitWithOrientation true, so no hide
     * message is sent and the listener learns the change came from a back press. Otherwise it
     * stops playback.
     */
    public void onBackPressed() {
        if (fullScreen) {
            setFullScreen(false, true);
        } else {
            stopPlayback();
        }
    }

    public void stopPlayback() {
        // Clearing the URL makes the play button toast and makes startPlayback a no-op until
        // setLiveUrl is called again.
        liveUrl = "";
        videoView.reset();
        // Shows the panel that matches the current fullScreen value and notifies the listener
        // unless locked.
        showControls();
        // A hide still pending from an earlier show would leave the back and title controls
        // hidden, and taps are ignored until prepared again.
        uiHandler.removeMessages(0);
        startView.setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
        cacheCenterView.setVisibility(GONE);
        // The toast that says the live stream ended appears only when a stream had been prepared,
        // so a stop before preparation stays silent.
        if (prepared) {
            ToastUtils.showToast(context, "直播结束");
        }
        prepared = false;
    }

    /**
     * Shows the loading indicator, sets the source, and calls prepareAsync, which returns before
     * preparation ends; onPrepared later starts playback. If setDataSource throws, the start
     * screen stays visible and an error toast is shown.
     */
    public void startPlayback() {
        try {
            // 设置路径
            if (!TextUtils.isEmpty(liveUrl)) {
                cacheCenterView.setVisibility(VISIBLE);
                videoView.setDataSource(liveUrl);
                // 异步准备
                videoView.prepareAsync();
                startView.setVisibility(GONE);
                if (controlListener != null) {
                    controlListener.onPlayStateChanged(fullScreen, false);
                }
            }
        } catch (IOException error) {
            error.printStackTrace();
            ToastUtils.showToast(context, context.getString(R.string.video_url_error));
        }
    }

    public void setTitle(String title) {
        fullTitleText.setText(title);
    }

    // 暂停/播放
    public void togglePlayPause() {
        if (videoView != null) {
            if (videoView.isPlaying()) { //  暂停
                videoView.pause();
                playPauseButton.setImageResource(R.drawable.ic_video_play);
            } else { // 播放
                // The cover is shown on completion; resuming hides it again.
                if (coverImage.getVisibility() == VISIBLE)
                    coverImage.setVisibility(GONE);
                videoView.start();
                playPauseButton.setImageResource(R.drawable.ic_video_pause);
            }
        }
    }

    /**
     * After this the video view field is null, so togglePlayPause, enterBackground and
     * enterForeground do nothing.
     */
    public void release() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    public void enterBackground() {
        if (videoView != null) {
            videoView.runInBackground(false);
        }
    }

    /**
     * Starts the player again on return. The loading indicator is hidden only if the player
     * reports it is already playing.
     */
    public void enterForeground() {
        if (videoView != null) {
            videoView.runInForeground();
            videoView.start();
            if (videoView.isPlaying() && cacheCenterView.getVisibility() == VISIBLE) {
                cacheCenterView.setVisibility(GONE);
            }
        }
    }

    /**
     * Ignored entirely before preparation, and the field is not updated. With a listener set, it
     * hides the controls unless the call comes from a back press, centers the video and reports
     * the new mode. Example: onBackPressed in fullscreen calls (false, true), which gives no hide
     * message and a listener call of (false, true).
     */
    public void setFullScreen(boolean fullScreen, boolean exitWithOrientation) {
        if (prepared) {
            this.fullScreen = fullScreen;
            if (controlListener != null) {
                if (!exitWithOrientation) {
                    uiHandler.sendEmptyMessage(0);
                }
                alignVideoCenter(fullScreen);
                controlListener.onPlayStateChanged(fullScreen, exitWithOrientation);
            }
        }
    }

    /**
     * Adds CENTER_IN_PARENT in both modes; the boolean argument is not read.
     */
    private void alignVideoCenter(boolean fullScreen) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.addRule(CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
    }

    /**
     * Which of the two panels becomes visible depends on fullScreen; the listener is told only
     * when the screen is not locked.
     */
    public void showControls() {
        controlsVisible = true;
        if (!locked && controlListener != null) {
            controlListener.onControlsToggled(true, fullScreen);
        }
        if (fullScreen) {
            controllerView.setVisibility(GONE);
            fullControllerView.setVisibility(VISIBLE);
        } else {
            controllerView.setVisibility(VISIBLE);
            fullControllerView.setVisibility(GONE);
        }
    }

    /**
     * Unlike showControls, this notifies the listener even while locked.
     */
    public void hideControls() {
        controlsVisible = false;
        if (controlListener != null) {
            controlListener.onControlsToggled(false, fullScreen);
        }
        controllerView.setVisibility(GONE);
        fullControllerView.setVisibility(GONE);
    }

    /**
     * 数据缓冲监听
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Any buffering update also removes the loading indicator.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            cacheCenterView.setVisibility(GONE);
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // On completion the cover image is shown, the lock is cleared and the fullscreen bars
            // are restored, so the user is not left locked out. The controls are then shown
            // through message 1, which also schedules their auto-hide.
            coverImage.setVisibility(VISIBLE);

            locked = false;
            fullTopBar.setVisibility(VISIBLE);
            fullBottomBar.setVisibility(VISIBLE);
            lockButton.setImageResource(R.drawable.ic_video_unlock);

            playPauseButton.setImageResource(R.drawable.ic_video_play);
            uiHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Created with no Looper, so it runs on the thread that built the view. Message 1 shows the
     * controls, cancels any pending hide and posts a new hide 5000 ms later, so each show restarts
     * the timer. For example, a show at 0 s and another at 3 s hide the controls at 8 s, not 5 s.
     * Message 0 hides them at once.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showControls();
                    uiHandler.removeMessages(0);
                    uiHandler.sendEmptyMessageDelayed(0, 5000);
                    break;
                case 0:
                    hideControls();
                    break;
            }
        }
    };

    /**
     * 准备完成监听
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Records the size reported at preparation, so later size callbacks can tell a real
            // change.
            lastVideoWidth = videoView.getVideoWidth();
            lastVideoHeight = videoView.getVideoHeight();
            videoView.setVideoScalingMode(1);
            coverImage.setVisibility(GONE);
            videoView.start();
            // prepared is set before message 1 is sent, so the controls shown next respond to taps
            // and fullscreen requests.
            prepared = true;
            uiHandler.sendEmptyMessage(1);
        }
    };


    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // The sizes are refreshed for every info event, whatever its type.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            switch (what) {
                // 开始渲染视频第一帧
                case KSYMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    cacheCenterView.setVisibility(GONE);
                    break;
                // 开始缓冲，暂停播放
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Pauses and shows the loading indicator only if playback was running, so a
                    // stall before the first start changes nothing.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        cacheCenterView.setVisibility(VISIBLE);
                    }
                    break;
                // 缓冲结束，重新加载
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    cacheCenterView.setVisibility(GONE);
                    // When buffering ends, the same URL is reloaded in fast mode, unless
                    // stopPlayback has already cleared it.
                    if (!TextUtils.isEmpty(liveUrl)) {
                        videoView.reload(liveUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
                    }
                    break;
                case 40020: {
                    videoView.reload(liveUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                    break;
                }
                // 隐藏封面并重设缩放模式
                case 50001:
                    coverImage.setVisibility(GONE);
                    videoView.setVideoScalingMode(1);
                    break;
            }
            // Returning false reports the event as unhandled to the player.
            return false;
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // A change is acted on only when the baseline from onPrepared is set. For example, a
            // baseline of 1280x720 and a callback of 1920x1080 update the baseline and reapply the
            // scaling mode. Before preparation both baseline values are 0, so nothing happens.
            if (lastVideoHeight > 0 && lastVideoWidth > 0 && (width != lastVideoWidth || height != lastVideoHeight)) {
                // 记录最新的视频宽高
                lastVideoWidth = mp.getVideoWidth();
                lastVideoHeight = mp.getVideoHeight();
                if (videoView != null) {
                    // 重设缩放模式
                    videoView.setVideoScalingMode(1);
                }
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The two network checks are separate, so both toasts can appear for one error.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.net_destory));
            }
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.net_disconnect));
            }
            // With no URL left, the view falls back to the start screen through stopPlayback.
            // Otherwise the retry panel is shown, with a message saying the network is unstable.
            if (TextUtils.isEmpty(liveUrl)) {
                stopPlayback();
            } else {
                retryView.setVisibility(VISIBLE);
                errorText.setText("网络不稳定");
            }
            return false;
        }
    };

    /**
     * Implemented by the host. It is called from click handling, from setFullScreen, from
     * startPlayback and from the show and hide paths, all on the handler's thread or in click
     * callbacks.
     */
    public interface LiveControlListener {
        void onControlsToggled(boolean show, boolean isFullscreen);

        void onPlayStateChanged(boolean fullScreen, boolean fromBackPress);

        void onBackClick(boolean fullScreen);

        void onScreenshot(Bitmap bitmap);
    }
}

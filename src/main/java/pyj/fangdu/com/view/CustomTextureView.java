/*
 * Plays one video in a KSYTextureView and keeps two sets of controls in step with it: a
 * half-screen bar and a full-screen (landscape) bar. The constructor reads the XML attributes,
 * inflates the layout, binds the child views and sets up the player and its listeners. The host
 * then calls initGesture and setVideoUrl, and prepareVideo. Playback starts when the user presses
 * the play button. Player callbacks, seek-bar drags and gesture callbacks all share the fields
 * started, fullScreen, locked, seekProgress and the video size. They also post messages to
 * uiHandler, which shows and hides the controls and refreshes progress once a second, while
 * PlayerControlListener tells the host about play, pause, lock, full-screen and back events.
 */
package pyj.fangdu.com.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.SeekBar;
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
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.ToastUtils;

/**
 * Acts as the click listener for every control button, so all taps go through the single onClick
 * switch, keyed by view id.
 */
public class CustomTextureView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private GestureDetector gestureDetector;
    private PlayerGestureListener gestureHelper;
    private PlayerControlListener controlListener;
    /**
     * Cover drawable from the coverImage attribute; 0 means none was given, and setupView then
     * leaves the cover image as the layout defines it.
     */
    private int placeholderResId;
    /**
     * Passed to PlayerGestureListener in initGesture; the gestureEnabled XML attribute overrides
     * the default of true.
     */
    private boolean gestureEnabled = true;

    private int screenWidth, screenHeight;

    private boolean fullScreen = false;// 是否全屏播放

    /**
     * Toggled only by the lock button and cleared on completion; while set, showControls skips its
     * unlock notice to the host.
     */
    private boolean locked = false;// 是否锁屏
    KSYTextureView player;            // Video player
    ImageView coverImage;          // Display the cover image before playing
    LinearLayout bufferingLayout;    // Prepare buffering prompts
    LinearLayout speedLayout;
    ImageView speedImage;
    TextView speedText;
    ImageView loadingImage;
    View volumeView;
    View halfControlView;
    //------------------半屏
    ImageView playButton;            // Play button
    ImageView backButton;            // Return button
    TextView titleText;
    ImageView pauseButton;           // Pause button
    ImageView fullscreenButton;
    TextView playTime;
    SeekBar seekBar;
    TextView totalTime;
    RelativeLayout startLayout;
    ImageView defaultImage;

    //------------------全屏
    View fullControlView;
    RelativeLayout landTopBar;
    RelativeLayout landBottomBar;
    ImageView landBackButton;            // Return button
    TextView landTitle;
    ImageView lockButton;
    ImageView landPauseButton;           // Pause button
    TextView landPlayTime;
    TextView landTotalTime;
    SeekBar landSeekBar;
    ImageView halfScreenButton;

    /**
     * Read by the single-tap gesture to choose between queuing a hide and queuing a show.
     */
    private boolean controlsVisible = true;// Whether the play control bar is visible.
    /**
     * Set by play and togglePlayPause; the pause buttons, gestures, setFullScreen and the
     * background hooks act only while it is true. Completion in half-screen mode clears it again.
     */
    private boolean started = false;
    // Whether buffering paused a playing video, so that its end resumes only that.
    private boolean pausedForBuffering = false;

    /**
     * First rendered frame, captured once; it is put on the cover image after completion.
     */
    private Bitmap screenShot;
    /**
     * Read only by reload and the info-40020 branch; prepareVideo takes its own url, so reload
     * does nothing until setVideoUrl has stored one.
     */
    private String videoUrl;
    /**
     * A Handler built without a Looper binds to the thread that constructs the view, so every
     * message runs on that thread; it carries the three message kinds declared below.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROL_BAR:
                    hideControls();
                    // Drops any other queued hide so a stale one cannot fire after a later show.
                    uiHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
                    break;
                case MSG_SHOW_CONTROL_BAR:
                    showControls();
                    // Each show restarts the countdown: the pending hide is removed and a new one
                    // queued, so the controls vanish HIDE_DELAY (5000 ms) after the last show.
                    uiHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, MessageDelay.HIDE_DELAY);
                    break;
                case MSG_SET_PROGRESS://更新进度条
                    // Passing 0 makes setSeekBarProgress read the player's own position; that call
                    // queues the next refresh a second later, so the loop keeps itself going until
                    // the message is removed.
                    setSeekBarProgress(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Target position in milliseconds, set by a seek-bar drag or a horizontal gesture and applied
     * with seekTo when the finger lifts.
     */
    private int seekProgress = 0;
    /**
     * Last known video size, refreshed by most player callbacks; stays 0 until one reports it.
     */
    private int videoWidth, videoHeight;
    /**
     * Any buffering update is taken as buffering being over: the prompt is hidden and the loading
     * animation stopped.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            bufferingLayout.setVisibility(GONE);
            loadingImage.clearAnimation();
        }
    };
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            playTime.setText("00:00");
            landPlayTime.setText("00:00");
            // Stops the one-second refresh so it cannot overwrite the zeroed labels and bars.
            uiHandler.removeMessages(MSG_SET_PROGRESS);
            // In full screen started stays true, so taps, double taps and the pause buttons still
            // work after the end.
            if (fullScreen) {
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
                landTopBar.setVisibility(VISIBLE);
                landBottomBar.setVisibility(VISIBLE);
                lockButton.setImageResource(R.drawable.ic_video_unlock);
            } else {
                uiHandler.removeMessages(MSG_SHOW_CONTROL_BAR);
                uiHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
                halfControlView.setVisibility(VISIBLE);
                startLayout.setVisibility(VISIBLE);
                // Clearing started turns off the pause buttons, gestures and setFullScreen until
                // the play button is pressed again.
                started = false;
            }
            // If no frame was ever captured, screenShot is null and the cover image is cleared
            // instead.
            coverImage.setImageBitmap(screenShot);
            coverImage.setVisibility(View.VISIBLE);
            locked = false;

            seekBar.setProgress(0);
            landSeekBar.setProgress(0);
            pauseButton.setImageResource(R.drawable.ic_video_play);
            landPauseButton.setImageResource(R.drawable.ic_video_land_play);
            // The host is told about the end as a pause.
            if (controlListener != null)
                controlListener.onPause();
        }
    };
    /**
     * Because prepareVideo turns off auto-play, the player waits here. It starts only if play or
     * togglePlayPause already set started before preparation finished, and then the progress loop
     * and control bar start with it.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            player.setVideoScalingMode(1);
            totalTime.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
            landTotalTime.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
            if (started) {
                if (!player.isPlaying())
                    player.start();
                uiHandler.sendEmptyMessage(MSG_SET_PROGRESS);
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
            }
        }
    };
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    // Pauses only a playing video and records that, so BUFFERING_END can tell this
                    // pause from one the user made.
                    if (player.isPlaying()) {
                        player.pause();
                        pausedForBuffering = true;
                        bufferingLayout.setVisibility(VISIBLE);
                    }
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    // Resumes after buffering only if the buffering paused it, so a video that is
                    // merely prepared, or that the user paused, is never auto-started.
                    if (started && pausedForBuffering) {
                        pausedForBuffering = false;
                        bufferingLayout.setVisibility(GONE);
                        player.start();
                        coverImage.setVisibility(View.GONE);
                    }
                    break;
                }
                // Hides the prompt only after playback was started; the null check keeps the first
                // capture across later render starts.
                case KSYMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    if (started) {
                        bufferingLayout.setVisibility(GONE);
                        // keep the first frame to show as cover after completion
                        if (screenShot == null) {
                            screenShot = player.getScreenShot();
                        }
                    }
                    break;
                }
                // Info code 50001 hides the cover and starts playback even when started is false.
                case 50001: {
                    coverImage.setVisibility(View.GONE);
                    player.setVideoScalingMode(1);
                    player.start();
                    break;
                }
                // Info code 40020 reloads the stored url in fast mode with true as the second
                // argument, while reload() passes false.
                case 40020:
                    player.reload(videoUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
                    break;
            }
            return false;
        }
    };
    /**
     * Reacts only when a size is already known (both dimensions above 0) and the new one differs.
     * It then re-reads the size and reapplies scaling mode 1, so the first size report is left to
     * the prepared and info callbacks.
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width,
                                       int height, int sarNum, int sarDen) {
            if (videoWidth > 0 && videoHeight > 0) {
                if (width != videoWidth || height != videoHeight) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    if (null != player)
                        player.setVideoScalingMode(1);
                }
            }
        }
    };
    /**
     * Network state wins: with no network available, or one not connected, only a toast is shown
     * and nothing reloads. Otherwise codes -100011, -10011, -10004, -1004 and 1 call reload,
     * -10002 shows the network toast, and any other code is ignored.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (!NetworkUtil.isNetworkAvailable(getContext()))
            ToastUtils.showToast(getContext(),getContext().getString(R.string.net_destory));
            else if (!NetworkUtil.isNetworkConnected(getContext()))
                ToastUtils.showToast(getContext(),getContext().getString(R.string.net_disconnect));
            else {
                switch (what) {
                    case -100011:
                        reload();
                        break;

                    case -10011:
                        reload();
                        break;

                    case -10004:
                        reload();
                        break;
                    case -10002: {
                        ToastUtils.showToast(getContext(),getContext().getString(R.string.net_destory));
                        break;
                    }
                    case -1004:
                        reload();
                        break;

                    case 1:
                        reload();

                        break;
                }
            }
            return false;
        }
    };
    /**
     * One instance serves both seek bars, and setupView attaches it only when the player reports
     * it can seek both ways.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the thumb hides the speed popup and seeks to the last dragged value.
            // setSeekBarProgress then redraws the bar and restarts the one-second loop.
            speedLayout.setVisibility(View.GONE);
            player.seekTo(seekProgress);
            setSeekBarProgress(seekProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The one-second refresh waits while the thumb is held, so it doesn't move the bar
            // or seekProgress; the seek on release starts it again.
            uiHandler.removeMessages(MSG_SET_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags show the popup and restart the hide countdown; the setProgress calls
            // in setSeekBarProgress skip this but still update seekProgress below.
            if (fromUser) {
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
                speedLayout.setVisibility(View.VISIBLE);
                //当前进度
                if (progress >= seekProgress) {
                    speedImage.setImageResource(R.drawable.video_speed_front);
                } else {
                    speedImage.setImageResource(R.drawable.video_speed_later);
                }
                speedText.setText(TimeFormatUtils.formatDuration(progress) + "/" + TimeFormatUtils.formatDuration(player.getDuration()));
            }
            // Every change, including those from the refresh loop, lands here, so seekProgress
            // follows the bar.
            seekProgress = progress;
            // The half-screen label shows the player's real position, not the dragged value.
            playTime.setText(TimeFormatUtils.formatDuration(player.getCurrentPosition()));
        }
    };

    public CustomTextureView(Context context) {
        this(context, null);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextureView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Both attributes default to the field values when absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomKsyTextureView, defStyle, 0);
        placeholderResId = ta.getResourceId(R.styleable.CustomKsyTextureView_coverImage, placeholderResId);
        gestureEnabled = ta.getBoolean(R.styleable.CustomKsyTextureView_gestureEnabled, gestureEnabled);
        // The TypedArray has to be recycled once both values are read.
        ta.recycle();
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenHeight(this.context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates straight into this layout, so initView can find the children. initView must run
        // before setupView and initPlayer, which use the bound fields.
        inflater.inflate(R.layout.custom_texture_view, this);
        initView();
        setupView();
        initPlayer();
    }


    /**
     * Binds the children of custom_texture_view to fields; the rest of the class assumes every one
     * of these ids exists.
     */
    private void initView() {
        player = (KSYTextureView) findViewById(R.id.texture_vod);
        coverImage = (ImageView) findViewById(R.id.iv_custom_vod_image);
        bufferingLayout = (LinearLayout) findViewById(R.id.ll_custom_vod_center_cache);
        speedLayout = (LinearLayout) findViewById(R.id.ll_custom_vod_speed);
        speedImage = (ImageView) findViewById(R.id.iv_custom_vod_speed_image);
        speedText = (TextView) findViewById(R.id.tv_custom_vod_speed_text);
        loadingImage = (ImageView) findViewById(R.id.iv_progress);
        volumeView = findViewById(R.id.view_vod_control_volumn);
        halfControlView = findViewById(R.id.view_vod_control_half_view);
        playButton = (ImageView) findViewById(R.id.iv_media_play);
        backButton = (ImageView) findViewById(R.id.iv_media_back);
        titleText = (TextView) findViewById(R.id.tv_media_title);
        pauseButton = (ImageView) findViewById(R.id.iv_media_pause);
        fullscreenButton = (ImageView) findViewById(R.id.iv_media_fullscreen);
        playTime = (TextView) findViewById(R.id.tv_media_play_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar_media);
        totalTime = (TextView) findViewById(R.id.tv_media_total_time);
        startLayout = (RelativeLayout) findViewById(R.id.rl_media_start);
        fullControlView = findViewById(R.id.view_vod_control_full_view);
        landTopBar = (RelativeLayout) findViewById(R.id.rl_vod_media_land_top);
        landBottomBar = (RelativeLayout) findViewById(R.id.rl_vod_media_land_bottom);
        landBackButton = (ImageView) findViewById(R.id.iv_vod_media_land_back);
        landTitle = (TextView) findViewById(R.id.tv_vod_media_land_title);
        lockButton = (ImageView) findViewById(R.id.iv_vod_media_land_lock);
        landPauseButton = (ImageView) findViewById(R.id.iv_vod_media_land_pause);
        landPlayTime = (TextView) findViewById(R.id.tv_vod_media_land_play_time);
        landTotalTime = (TextView) findViewById(R.id.tv_vod_media_land_total_time);
        landSeekBar = (SeekBar) findViewById(R.id.seekbar_vod_media_land);
        halfScreenButton = (ImageView) findViewById(R.id.iv_vod_media_half_screen);

        defaultImage = (ImageView) findViewById(R.id.iv_media_default_img);

    }

    private void setupView() {
        if (placeholderResId != 0) {
            coverImage.setImageResource(placeholderResId);
        }
        // Checked right after inflation, before any data source is set; if either check fails, the
        // bars keep the enabled state from the layout and get no listener.
        if (player.canSeekForward() && player.canSeekBackward()) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            landSeekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setEnabled(true);
            landSeekBar.setEnabled(true);
        }
        // Raises the half-screen seek bar above its siblings in its parent's drawing order.
        seekBar.bringToFront();
    }

    /**
     * Resets the player, sets buffer, timeout and decode options, registers the six player
     * listeners and routes the eight control buttons to onClick.
     */
    private void initPlayer() {
        player.reset();
        player.setBufferTimeMax(4f);
        player.setBufferSize(2);
        player.setTimeout(5, 15);
        player.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        player.setKeepScreenOn(true);
        player.setOnBufferingUpdateListener(bufferingListener);
        player.setOnCompletionListener(completionListener);
        player.setOnPreparedListener(preparedListener);
        player.setOnInfoListener(infoListener);
        player.setOnVideoSizeChangedListener(videoSizeListener);
        player.setOnErrorListener(errorListener);
        player.setScreenOnWhilePlaying(true);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        landBackButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        landPauseButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        halfScreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

    }

    /**
     * must call this method to initialize the gesture detector helper.
     *
     * @param activity
     */
    public void initGesture(final Activity activity) {

        // onTouchEvent uses gestureDetector without a null check, so this must run before the view
        // gets touches.
        gestureHelper = new PlayerGestureListener(activity, player, gestureEnabled, (RelativeLayout) volumeView, new PlayerGestureListener.PlayerGestureCallback() {
            @Override
            public void onSingleTap() {
                // A tap does nothing before the first start; after that it toggles the control bar
                // through uiHandler.
                if (started) {
                    if (controlsVisible)
                        uiHandler.sendEmptyMessage(MSG_HIDE_CONTROL_BAR);
                    else
                        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
                }
            }

            @Override
            public void onDoubleTap() {
                if (started) {
                    togglePlayPause();
                }
            }

            @Override
            public void onSeekChanged(float progress) {
                if (started) {
                    uiHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
                    speedLayout.setVisibility(View.VISIBLE);
                    //当前进度
                    if (progress > 0) {
                        speedImage.setImageResource(R.drawable.video_speed_front);
                    } else {
                        speedImage.setImageResource(R.drawable.video_speed_later);
                    }
                    int target = (int) (player.getDuration() * progress + player.getCurrentPosition());
                    if (target < 0)
                        target = 0;
                    if (target > player.getDuration())
                        target = (int) player.getDuration();
                    speedText.setText(TimeFormatUtils.formatDuration(target) + "/" + TimeFormatUtils.formatDuration(player.getDuration()));
                    seekProgress = target;
                }
            }
        });
        gestureDetector = new GestureDetector(getContext(), gestureHelper);
    }

    /**
     * Message kinds handled by uiHandler.
     */
    private static final int MSG_HIDE_CONTROL_BAR = 0;
    private static final int MSG_SHOW_CONTROL_BAR = 1;
    private static final int MSG_SET_PROGRESS = 2;
    private static class MessageDelay {
        /**
         * Milliseconds from the last show to the automatic hide.
         */
        private static final int HIDE_DELAY = 5000;
    }

    /**
     * Pauses a playing video, or else starts it and sets started. When less than one second
     * remains it first rewinds to 0; duration 60000 at position 59500 leaves 500, so a finished
     * video starts over. Unlike play, it does not notify the host.
     */
    public void togglePlayPause() {
        if (null == player) {
            return;
        }

        if (player.isPlaying()) {
            player.pause();
            pauseButton.setImageResource(R.drawable.ic_video_play);
            landPauseButton.setImageResource(R.drawable.ic_video_land_play);

        } else {
            long dif = player.getDuration() - player.getCurrentPosition();
            if (dif < 1000) {
                player.seekTo(0);
                // Restarts the refresh loop that completion stopped.
                uiHandler.sendEmptyMessage(MSG_SET_PROGRESS);
            }

            if (coverImage.getVisibility() == View.VISIBLE) {
                coverImage.setVisibility(View.GONE);
            }
            player.start();
            started = true;
            startLayout.setVisibility(GONE);
            pauseButton.setImageResource(R.drawable.ic_video_pause);
            landPauseButton.setImageResource(R.drawable.ic_video_land_pause);
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_media_pause:
            case R.id.iv_vod_media_land_pause:
                // The pause buttons do nothing before the first start.
                if (started) {
                    togglePlayPause();
                }
                break;
            case R.id.iv_media_fullscreen://进入全屏模式
                // setFullScreen keeps the change and notifies the listener only when started is true.
                setFullScreen(true);
                break;
            case R.id.iv_media_play:
                play();
                break;
            case R.id.iv_media_back:
                if (null != this.controlListener) {
                    this.controlListener.onBackPressed(false);
                }
                break;
            case R.id.iv_vod_media_land_back:
                if (null != this.controlListener) {
                    this.controlListener.onBackPressed(true);
                }
                break;
            case R.id.iv_vod_media_land_lock:
                /**
                 * 唯一处理锁屏事件
                 */
                locked = !locked;
                if (locked) {
                    //如果锁屏则将标题栏和控制栏都隐藏
                    landTopBar.setVisibility(GONE);
                    landBottomBar.setVisibility(GONE);
                    if (null != controlListener) {
                        // A first argument of false tells the host the controls are locked and
                        // hidden.
                        controlListener.onLockChanged(false, fullScreen);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_lock);
                } else {
                    landTopBar.setVisibility(VISIBLE);
                    landBottomBar.setVisibility(VISIBLE);
                    if (null != controlListener) {
                        controlListener.onLockChanged(true, fullScreen);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_unlock);
                }
                break;
            case R.id.iv_vod_media_half_screen:
                // The flag is cleared before the call, so it drops to half screen even when
                // started is false and setFullScreen changes nothing.
                fullScreen = false;
                setFullScreen(fullScreen);
                break;
        }
    }


    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Sets started before start, so if the player is not prepared yet, onPrepared will start it.
     * It also notifies the host, starts the hide countdown and starts the progress loop.
     */
    public void play() {
        started = true;
        player.start();
        if (null != controlListener) {
            controlListener.onPlay();
        }
        startLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROL_BAR);
        uiHandler.sendEmptyMessage(MSG_SET_PROGRESS);
    }

    /**
     * 禁止点击播放
     */
    public void disablePlay() {
        playButton.setEnabled(false);
    }

    /**
     * 准备播放视频
     *
     * @param url
     */
    public void prepareVideo(String url) {
        // With auto-play off, preparation stops at onPrepared. A url that setDataSource rejects
        // with IOException shows a toast, and the stored videoUrl is not touched.
        try {
            player.shouldAutoPlay(false);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, context.getString(R.string.video_url_error));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each touch first; anything it does not consume falls through
        // to the checks below.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            // An unconsumed ACTION_UP ends the gesture. If a seek preview is showing, its target
            // is applied here, which is how horizontal swipes seek.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (null != gestureHelper) {
                    gestureHelper.resetGesture();

                    if (speedLayout.getVisibility() == View.VISIBLE) {
                        speedLayout.setVisibility(View.GONE);
                        player.seekTo(seekProgress);
                        setSeekBarProgress(seekProgress);
                    }
                }

            }
            return super.onTouchEvent(event);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Registering a listener reports half screen at once, then calls setFullScreen(false), which
     * changes state only after the first start.
     */
    public void setMediaControllerListener(PlayerControlListener listener) {
        this.controlListener = listener;
        if (controlListener != null) {
            controlListener.onFullScreenChanged(false);
        }
        setFullScreen(false);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTitle(String text) {
        landTitle.setText(text);
        titleText.setText(text);
    }

    public void setVideoPic(String url) {
        // Loads into defaultImage, not coverImage, with course_detail_default as the placeholder.
        new ImageLoadUtils(context).loadImageWithPlaceholder(url, defaultImage, R.drawable.course_detail_default);
    }

    /**
     * The first argument of onLockChanged is true when the controls are shown or unlocked and
     * false when they are hidden or locked.
     */
    public interface PlayerControlListener {
        void onPlay();

        void onFullScreenChanged(boolean fullScreen);

        void onLockChanged(boolean unlocked, boolean isFullScreen);

        void onPause();

        void onBackPressed(boolean isLandscape);
    }

    /**
     * Does nothing after release or when no url is stored.
     */
    public void reload() {
        if (player == null || TextUtils.isEmpty(videoUrl))
            return;
        player.reload(videoUrl, false);
    }

    /**
     * Nulls player after releasing it, so togglePlayPause, reload, the background hooks and
     * setSeekBarProgress all return early afterwards.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Acts only after playback has been started once; resumeFromBackground is its counterpart.
     */
    public void pauseInBackground() {
        if (player != null && started == true) {
            player.runInBackground(false);
        }
    }

    public void resumeFromBackground() {
        if (player != null && started == true) {
            // Calls start even if the user had paused before the view went to the background.
            player.runInForeground();
            player.start();
        }
    }

    /**
     * Ignored before the first start. With a listener set, the controls are hidden and the host is
     * told to switch layouts; without one, only the flag changes.
     */
    public void setFullScreen(boolean fullScreen) {
        if (started) {
            this.fullScreen = fullScreen;
            if (null != controlListener) {
                uiHandler.sendEmptyMessage(MSG_HIDE_CONTROL_BAR);
                controlListener.onFullScreenChanged(fullScreen);
            }
        }
    }

    /**
     * A progress above 0 is taken as the position; anything else means the player's own position
     * is read.
     */
    public void setSeekBarProgress(int progress) {
        if (player != null) {
            long current;
            if (progress > 0)
                current = progress;
            else
                current = player.getCurrentPosition();
            long total = player.getDuration();
            // Only the bar for the current mode is updated, with max set to the duration, so its
            // units are milliseconds.
            if (fullScreen) {
                landSeekBar.setMax((int) total);
                landSeekBar.setProgress((int) current);
                // At position 0 the label is left alone, so the zeroed text from completion stays.
                if (current > 0) {
                    landPlayTime.setText(TimeFormatUtils.formatDuration(current));
                }
            } else {
                seekBar.setMax((int) total);
                seekBar.setProgress((int) current);
                if (current > 0) {
                    playTime.setText(TimeFormatUtils.formatDuration(current));
                }
                // Only the half-screen pause icon is synced here.
                if (player.isPlaying()) {
                    pauseButton.setImageResource(R.drawable.ic_video_pause);
                } else {
                    pauseButton.setImageResource(R.drawable.ic_video_play);
                }
            }
            // Every call queues the next refresh one second later, so calls from both the seek
            // release and the loop keep the loop alive.
            Message msg = new Message();
            msg.what = MSG_SET_PROGRESS;
            if (uiHandler != null) {
                // 毫秒
                uiHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    /**
     * Display the media controls
     */
    public void showControls() {
        controlsVisible = true;
        // The unlock notice is skipped while locked; the control set shown is chosen by
        // fullScreen.
        if (!locked && null != controlListener) {
            controlListener.onLockChanged(true, fullScreen);
        }
        if (fullScreen) {
            halfControlView.setVisibility(View.GONE);
            fullControlView.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
        } else {
            halfControlView.setVisibility(View.VISIBLE);
            fullControlView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide media controls
     */
    public void hideControls() {
        controlsVisible = false;
        // Hides both control sets whatever the mode and always reports false to the host.
        if (null != controlListener) {
            controlListener.onLockChanged(false, fullScreen);
        }
        halfControlView.setVisibility(View.GONE);
        fullControlView.setVisibility(View.GONE);
    }
}

/*
 * Turns touch gestures on a KSYTextureView player into seek, volume, tap and double-tap actions.
 * Taps and double taps go straight to PlayerGestureCallback. onScroll acts only in full screen: it
 * reports a seek as a fraction of screen width, or, for a drag from the right quarter, sets the
 * player volume and shows the volume overlay inside controlsLayout. A volume drag keeps its
 * starting level in volumeStart until resetGesture sets currentVolume back to -1. That hides the
 * controls, so the next drag starts fresh.
 */
package pyj.fangdu.com.callback;

import android.app.Activity;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.media.player.KSYTextureView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.ScreenUtils;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Volume is kept on this class's own 0 to 15 scale; the player receives the level divided by
     * 15 as a 0 to 1 gain.
     */
    private int maxVolume = 15;//音量最大值
    /**
     * -1 marks that no volume drag is in progress; adjustVolume then captures a new starting
     * level.
     */
    private int currentVolume = -1;
    /**
     * The level a volume drag started from; the drag's offset counts from it.
     */
    private int volumeStart;
    private float brightnessStart = -1;

    private Activity activity;
    private boolean fullScreen;
    private RelativeLayout controlsLayout;
    private PlayerGestureCallback callback;

    private float screenWidth, screenHeight;
    private KSYTextureView player;

    //音频相关
    private LinearLayout volumeLayout;
    private ProgressBar volumeProgress;
    private TextView volumeText;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isEnabled()) {

                    }
                    break;
            }
        }
    };

    public PlayerGestureListener(Activity activity, KSYTextureView player, boolean fullScreen, RelativeLayout controlsLayout, PlayerGestureCallback callback) {
        this.activity = activity;
        this.fullScreen = fullScreen;
        this.controlsLayout = controlsLayout;
        this.callback = callback;
        this.player = player;

        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);

        volumeLayout = (LinearLayout) controlsLayout.findViewById(R.id.rl_volumn_layout);
        volumeProgress = (ProgressBar) volumeLayout.findViewById(R.id.pb_volumn);
        volumeText = (TextView) controlsLayout.findViewById(R.id.tv_volumn_text);
    }

    public boolean isEnabled() {
        return false;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (callback != null) {
            callback.onSingleTap();
        }
        return super.onSingleTapConfirmed(e);
    }

    /**
     * Reports every down as handled, so a touch handler that returns the detector's result keeps
     * receiving the rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent event, float distanceX, float distanceY) {
        if (fullScreen) {
            // e1 is the gesture's down event, so the differences below measure the whole drag so
            // far, not the last step.
            float startX = e1.getX();
            float startY = e1.getY();

            float eventX = event.getX();
            float eventY = event.getY();
            // While the volume overlay is shown, scrolling keeps adjusting the volume
            if (controlsLayout.getVisibility() == View.GONE
                    && ((startX < 3.0 * screenWidth / 4.0 && startX > 1.0 * screenWidth / 4.0) ||
                    Math.abs(eventX - startX) >= Math.abs(eventY - startY))) {
                if (callback != null) {
                    // The seek delta is the horizontal drag over screen width: 270 px to the right
                    // on a 1080 px screen gives 0.25, and leftward drags give negative values.
                    callback.onSeekChanged((eventX - startX) / screenWidth);
                }
            } else {
                // Other drags act only from the right quarter, and left-quarter drags do nothing;
                // the scale is 9/16 of the shorter side, e.g. 607.5 px on a 1920x1080 screen, so a
                // 121.5 px upward drag gives 0.2.
                if (screenWidth > screenHeight) {
                    if (startX > 3.0 * screenWidth / 4.0) {
                        // An upward drag makes startY minus eventY positive and raises the volume.
                        adjustVolume((startY - eventY) / (9 * screenHeight / 16));
                    } else if (startX < 1.0 * screenWidth / 4.0) {
                    }
                } else {
                    if (startX > 3.0 * screenWidth / 4.0) {
                        adjustVolume((startY - eventY) / (9 * screenWidth / 16));
                    } else if (startX < 1.0 * screenWidth / 4.0) {
                    }
                }
            }
        }
        return super.onScroll(e1, event, distanceX, distanceY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (callback != null) {
            callback.onDoubleTap();
        }
        return true;
    }

    private void adjustVolume(float deltaY) {
        // First call of a drag: the starting level is taken as maxVolume rather than read from the
        // device or player.
        if (currentVolume == -1) {
            currentVolume = maxVolume;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            volumeStart = currentVolume;
        }
        controlsLayout.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);
        // Delta is the whole drag so far as a fraction of the full range: 0.2 from 15 gives 18,
        // clamped to 15.
        double index = volumeStart + maxVolume * deltaY;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // per is the clamped level as a whole percent: 7.5 of 15 gives 50, and the cast truncates,
        // so 7.4 gives 49.
        int per = (int) (index / maxVolume * 100);
        // Only an exact 0 after clamping shows the mute text; a level under 0.15 still shows 0%.
        if (index == 0) {
            volumeText.setText("静音");
        } else {
            volumeText.setText("音量：" + per + "%");
        }
        volumeProgress.setProgress(per);
        // currentVolume keeps the truncated level but serves only as the not -1 marker; later
        // moves still count from volumeStart.
        currentVolume = (int) index;
        // Both channels get the same gain, the clamped level over maxVolume, within 0 to 1.
        player.setVolume((float) (index / maxVolume), (float) (index / maxVolume));
    }


    /**
     * Ends a drag: the next volume drag captures a fresh start, and the controls layout, with the
     * volume overlay in it, is hidden.
     */
    public void resetGesture() {
        currentVolume = -1;
        brightnessStart = -1;
        controlsLayout.setVisibility(View.GONE);
    }

    /**
     * onSeekChanged receives the signed drag as a fraction of screen width; turning it into a play
     * position is left to the implementer.
     */
    public interface PlayerGestureCallback {
        void onSingleTap();

        void onSeekChanged(float delta);

        void onDoubleTap();
    }
}

/*
 * Wraps a CustomTextureView in a full-screen popup. The constructor sets up gestures, listens for
 * the player's back button, loads the URL and starts playback before the popup is shown. The host
 * forwards its own pause and resume to pause and resume, and the overridden dismiss releases the
 * player each time.
 */
package pyj.fangdu.com.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import pyj.fangdu.com.R;

/**
 * 全屏播放一个视频，打开即开始播放；播放器的返回按钮关闭弹窗并释放播放器
 */
public class VideoPlayerDialog extends PopupWindow {
    private CustomTextureView videoView;

    /**
     * context须为Activity（播放器的手势需要）
     */
    public VideoPlayerDialog(Context context, String videoUrl) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_video_player, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView = (CustomTextureView) getContentView().findViewById(R.id.texture_video_player);
        // A context that is not an Activity throws ClassCastException here.
        videoView.initGesture((Activity) context);
        // Only the back button matters; the other callbacks are left empty.
        videoView.setMediaControllerListener(new CustomTextureView.PlayerControlListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onFullScreenChanged(boolean fullScreen) {
            }

            @Override
            public void onLockChanged(boolean unlocked, boolean isFullScreen) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onBackPressed(boolean isLandscape) {
                dismiss();
            }
        });
        // The URL is set, the video prepared, then played, in this order, so playback starts as
        // soon as the popup is built.
        videoView.setVideoUrl(videoUrl);
        videoView.prepareVideo(videoUrl);
        videoView.play();
    }

    /**
     * Meant for the host activity's onPause; resume undoes it from onResume.
     */
    public void pause() {
        videoView.pauseInBackground();
    }

    public void resume() {
        videoView.resumeFromBackground();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Release comes after the window is removed, so every dismissal, the player's own back
        // button included, frees the player.
        videoView.release();
    }
}

package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for KSYun's KSYTextureView (player and view in one), with no decoder or renderer: the view
 * shows black. It keeps a player's state (data source, prepared, playing, a position that runs with
 * the clock while playing) and calls the listeners on the main thread as a player does: prepareAsync
 * reports prepared, the video size and a full buffer; the first start reports the first frame; playing
 * to the end of a known duration reports completion; a reload reports info 50001; a missing local file
 * reports error -1004. Duration and size are read from local files only: a stream has duration 0 and
 * plays on without end.
 */
public class KSYTextureView extends View implements IMediaPlayer {
    private static final int MEDIA_INFO_RELOADED = 50001;
    private static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private String dataSource;
    private boolean autoPlay = true, prepared, playing, rendered;
    private long duration, position, startedAt;
    private int videoWidth, videoHeight;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completionListener != null) completionListener.onCompletion(KSYTextureView.this);
        }
    };

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    // Nothing is fetched, decoded or drawn, so these settings are taken and have no effect.
    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int size) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVolume(float left, float right) {
    }

    public boolean canSeekForward() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    /** Whether prepareAsync starts playing once prepared. */
    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) throw new IOException("no data source");
        dataSource = path;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepare();
            }
        });
    }

    private void prepare() {
        String path = dataSource.startsWith("file://") ? Uri.parse(dataSource).getPath() : dataSource;
        if (path.startsWith("/")) {
            if (!new File(path).exists()) {
                if (errorListener != null) errorListener.onError(this, MEDIA_ERROR_IO, 0);
                return;
            }
            readMetadata(path);
        }
        prepared = true;
        if (preparedListener != null) preparedListener.onPrepared(this);
        if (videoWidth > 0 && videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
        if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingUpdate(this, 100);
        if (autoPlay) start();
    }

    private void readMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // Not a readable video: it plays as a stream, with no known duration or size.
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static long number(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }

    private void postInfo(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) infoListener.onInfo(KSYTextureView.this, what, 0);
            }
        });
    }

    /** Does nothing before prepared; after the end it plays again from the start. */
    public void start() {
        if (!prepared || playing) return;
        if (duration > 0 && position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!rendered) {
            rendered = true;
            postInfo(KSYMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) handler.postDelayed(completion, duration - position);
    }

    public long getCurrentPosition() {
        long now = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public void reload(String path, boolean flushBuffer) {
        reload(path, flushBuffer, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
    }

    /** Switches to path at the same position (both modes alike) and reports info 50001. */
    public void reload(String path, boolean flushBuffer, KSYMediaPlayer.KSYReloadMode mode) {
        dataSource = path;
        postInfo(MEDIA_INFO_RELOADED);
    }

    /** Without background audio the player pauses; the app starts it again after runInForeground. */
    public void runInBackground(boolean playAudio) {
        if (!playAudio) pause();
    }

    public void runInForeground() {
    }

    /** The current frame: the view as drawn (black). */
    public Bitmap getScreenShot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Back to no data source; the listeners stay. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = playing = rendered = false;
        duration = position = 0;
        videoWidth = videoHeight = 0;
    }

    public void release() {
        reset();
        bufferingUpdateListener = null;
        completionListener = null;
        preparedListener = null;
        infoListener = null;
        videoSizeChangedListener = null;
        errorListener = null;
    }
}

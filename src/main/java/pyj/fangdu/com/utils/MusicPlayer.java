/*
 * Plays one audio source at a time through a single lazily created MediaPlayer, and measures clip
 * length with a separate throwaway player.
 */
package pyj.fangdu.com.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Description:语音播放封装类
 */

public class MusicPlayer {
    private MediaPlayer player;

    public void play(String mp3Url, MediaPlayer.OnCompletionListener completionListener) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting lets the next play set a new source; returning false makes
                    // MediaPlayer also call the completion listener.
                    player.reset();
                    return false;
                }
            });
        } else {
            // Reset stops the current clip and returns the player to idle, which setDataSource
            // requires.
            player.reset();
        }
        try {
            // A null listener keeps whichever one an earlier call set.
            if (completionListener != null) player.setOnCompletionListener(completionListener);
            player.setDataSource(mp3Url);
            // prepare blocks the calling thread until the source is ready, including for network
            // URLs.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public long getAudioDuration(String audioUrl) {
        long duration = 0;
        // A player of its own, so a clip that play started goes on.
        MediaPlayer durationPlayer = new MediaPlayer();
        try {
            durationPlayer.setDataSource(audioUrl);
            durationPlayer.prepare();
            // The duration is in milliseconds; the method returns 0 if the source cannot be read.
            duration = durationPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            durationPlayer.release();
        }
        return duration;
    }

    /** Stops and frees the player; a later play makes a new one. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

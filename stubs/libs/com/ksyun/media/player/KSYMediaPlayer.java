package com.ksyun.media.player;

/**
 * Stand-in for KSYun's KSYMediaPlayer, as far as the app uses it: the first-frame info code and the
 * decode and reload modes KSYTextureView takes.
 */
public final class KSYMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE
    }

    private KSYMediaPlayer() {
    }
}

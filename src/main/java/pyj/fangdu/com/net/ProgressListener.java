/*
 * Receives the bytes read so far, the body length and an end flag.
 */
package pyj.fangdu.com.net;

/**
 * 下载进度监听器
 */
public interface ProgressListener {
    void onProgress(long current, long total, boolean done);
}

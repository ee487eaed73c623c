/*
 * Mutable download progress record. The byte counts can be set but only progress is read back, and
 * nothing here derives progress from the byte counts, so whoever fills it must set progress
 * directly.
 */
package pyj.fangdu.com.bean;

/**
 * Progress of a file download, in bytes and in percent.
 */
public class DownloadBean {
    private long totalFileSize;
    private long currentFileSize;
    private int progress;

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

package pyj.fangdu.com.bean;

import com.a.a.a.c;

/**
 * Live stream state; the counts stay strings as sent and must be parsed before any arithmetic.
 */
public class LiveUrlInfo {
    @c(a="ls")
    private String liveStatus;
    @c(a="url")
    private String url;
    @c(a="pnum")
    private String onlineNum;
    @c(a="inum")
    private String unMarkNum;

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getUnMarkNum() {
        return unMarkNum;
    }

    public void setUnMarkNum(String unMarkNum) {
        this.unMarkNum = unMarkNum;
    }

}

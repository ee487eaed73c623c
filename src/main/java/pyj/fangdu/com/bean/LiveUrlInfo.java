/*
 * Holds a live status, a url and two counts read from the JSON keys ls, url, pnum and inum.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

public class LiveUrlInfo {
    @SerializedName("ls")
    private String liveStatus;
    @SerializedName("url")
    private String url;
    /**
     * pnum and inum stay Strings, so a caller doing arithmetic must parse them first, for example
     * Integer.parseInt("12") to get 12.
     */
    @SerializedName("pnum")
    private String onlineNum;
    @SerializedName("inum")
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

package pyj.fangdu.com.bean;

import com.a.a.a.c;

/**
 * Holds the same l-prefixed keys as LiveInfo plus "lcontent"; all values, status included, stay as
 * raw strings.
 */
public class LiveDetail {
    @c(a="lid")
    private String liveId;
    @c(a="lname")
    private String liveName;
    @c(a="lgid")
    private String laneId;
    @c(a="limg")
    private String liveImg;
    @c(a="lstatus")
    private String liveStatus;
    @c(a="ldes")
    private String liveDesc;
    /**
     * Only this key separates a detail from the list entry in LiveInfo.
     */
    @c(a="lcontent")
    private String content;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLaneId() {
        return laneId;
    }

    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveDesc() {
        return liveDesc;
    }

    public void setLiveDesc(String liveDesc) {
        this.liveDesc = liveDesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Reads a live entry from JSON, renaming the short keys lid, lname, lgid, limg, lstatus and ldes
 * to descriptive String fields with plain accessors.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

public class LiveInfo {
    /**
     * A lighter form of LiveDetail: the same six keys without lcontent, so a list of these carries
     * no content text.
     */
    @SerializedName("lid")
    private String liveId;
    @SerializedName("lname")
    private String liveName;
    @SerializedName("lgid")
    private String laneId;
    @SerializedName("limg")
    private String liveImg;
    /**
     * Status arrives as a String and is stored unchanged; no parsing or checking happens here.
     */
    @SerializedName("lstatus")
    private String liveStatus;
    @SerializedName("ldes")
    private String liveDesc;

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
}

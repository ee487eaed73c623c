/*
 * Carries one mark record from JSON: its id, the gid and lid it belongs to, an image and time, the
 * user id and status, and a reply made of text, image and time.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can go into a Bundle or Intent as a serializable extra,
 * and every field is a String, which serializes too. With no serialVersionUID declared, the JVM
 * derives one from the class shape, so adding or renaming a field changes it and older serialized
 * copies no longer read back.
 */
public class MarkInfo implements Serializable{
    @SerializedName("id")
    private String markId;
    @SerializedName("gid")
    private String laneId;
    @SerializedName("lid")
    private  String liveId;
    @SerializedName("img")
    private String markImg;
    @SerializedName("time")
    private String markTime;
    @SerializedName("uid")
    private String userId;
    @SerializedName("status")
    private String markStatus;
    /**
     * The three re fields hold the reply side and stay null when the JSON has no reply keys.
     */
    @SerializedName("retext")
    private String replyText;
    @SerializedName("reimg")
    private String replyImg;
    @SerializedName("retime")
    private String replyTime;

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getLaneId() {
        return laneId;
    }

    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getMarkImg() {
        return markImg;
    }

    public void setMarkImg(String markImg) {
        this.markImg = markImg;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public String getReplyImg() {
        return replyImg;
    }

    public void setReplyImg(String replyImg) {
        this.replyImg = replyImg;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}

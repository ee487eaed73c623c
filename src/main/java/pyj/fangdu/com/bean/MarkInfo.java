package pyj.fangdu.com.bean;

import com.a.a.a.c;

import java.io.Serializable;

/**
 * Serializable, so every field must stay serializable for the object to pass between components.
 */
public class MarkInfo implements Serializable{
    @c(a="id")
    private String markId;
    @c(a="gid")
    private String laneId;
    @c(a="lid")
    private  String liveId;
    @c(a="img")
    private String markImg;
    @c(a="time")
    private String markTime;
    @c(a="uid")
    private String userId;
    @c(a="status")
    private String markStatus;
    @c(a="retext")
    private String replyText;
    @c(a="reimg")
    private String replyImg;
    /**
     * The three reply fields are separate keys and may be absent while a mark has no reply yet.
     */
    @c(a="retime")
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

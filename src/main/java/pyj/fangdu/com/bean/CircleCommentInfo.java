/*
 * Holds one comment's author, text, time and counts. Only zanNum can be changed after creation.
 * Both counts are strings, so they must be parsed before any arithmetic.
 */
package pyj.fangdu.com.bean;

/**
 * One comment under a circle post.
 */
public class CircleCommentInfo {
    private String commentId;
    private String headImg;
    private String nickName;
    private String content;
    private String time;
    private String zanNum;
    private String replyNum;

    public String getCommentId() {
        return commentId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getZanNum() {
        return zanNum;
    }

    /**
     * The only setter, letting the client replace the like count on this object.
     */
    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getReplyNum() {
        return replyNum;
    }
}

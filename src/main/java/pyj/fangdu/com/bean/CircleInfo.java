/*
 * Holds one post's author, text, media fields and counts, with zanNum as the only writable field.
 * Because the object crosses screens by serialization, the receiver gets a copy, and a zanNum
 * change there does not reach the sender's instance.
 */
package pyj.fangdu.com.bean;

import java.io.Serializable;

/**
 * One circle post; the whole object goes into the "circleInfo" intent extra, hence Serializable.
 */
public class CircleInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable when the class changes in compatible
     * ways.
     */
    private static final long serialVersionUID = 1L;

    private String circleId;
    private String userId;
    private String headImg;
    private String nickName;
    private String time;
    private String desc;
    private String type;
    private String value;
    private String videoImg;
    private String zanNum;
    private String replyNum;

    public String getCircleId() {
        return circleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getZanNum() {
        return zanNum;
    }

    /**
     * Stores the new like count as a string, the same form the getter returns.
     */
    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getReplyNum() {
        return replyNum;
    }
}

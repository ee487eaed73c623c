/*
 * Read-only carrier for one submitted homework with its author, time, content and grading; every
 * field is a String and is exposed only through getters, so nothing in this class sets them.
 */
package pyj.fangdu.com.bean;

/**
 * One submitted homework; type "1" text, "2" images, "3" audio, "4" video.
 */
public class WorkInfo {
    private String workId;
    private String userId;
    private String name;
    private String headImg;
    private String time;
    private String type;
    private String text;
    private String value;
    private String videoImg;
    /**
     * Score is held as text like every other field, so callers must parse it before doing
     * arithmetic or numeric comparison.
     */
    private String score;
    private String scoreComment;

    public String getWorkId() {
        return workId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getScore() {
        return score;
    }

    public String getScoreComment() {
        return scoreComment;
    }
}

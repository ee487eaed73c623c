/*
 * Read-only study history entry that points back to its lesson through lessonId, alongside display
 * names, an image and a time string.
 */
package pyj.fangdu.com.bean;

/**
 * One entry of the study history.
 */
public class HistoryInfo {
    private String lessonId;
    private String courseName;
    private String lessonName;
    private String img;
    private String time;

    public String getLessonId() {
        return lessonId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }
}

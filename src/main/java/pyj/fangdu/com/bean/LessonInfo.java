/*
 * Read-only lesson record. All values, including times, schedule and media addresses, are kept as
 * strings with no parsing or checks in this class. Nothing can be changed after creation.
 */
package pyj.fangdu.com.bean;

/**
 * One lesson, in the lesson list and in the lesson detail.
 */
public class LessonInfo {
    private String lessonId;
    private String lessonName;
    private String img;
    private String time;
    private String studyTime;
    private String schedule;
    private String task;
    private String test;
    private String videoUrl;
    private String courseware;
    private String content;

    public String getLessonId() {
        return lessonId;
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

    public String getStudyTime() {
        return studyTime;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getTask() {
        return task;
    }

    public String getTest() {
        return test;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCourseware() {
        return courseware;
    }

    public String getContent() {
        return content;
    }
}

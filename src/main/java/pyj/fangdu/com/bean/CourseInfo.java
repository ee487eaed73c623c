package pyj.fangdu.com.bean;

/**
 * One course of the course list; classNum is the lesson count as an integer string.
 */
public class CourseInfo {
    private String courseId;
    private String name;
    private String desc;
    private String courseImg;
    private String classNum;

    public String getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCourseImg() {
        return courseImg;
    }

    /**
     * It is a string, so parse it before any arithmetic. It is null when the field was never set.
     */
    public String getClassNum() {
        return classNum;
    }
}

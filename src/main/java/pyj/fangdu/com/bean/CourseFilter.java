package pyj.fangdu.com.bean;

import com.a.a.a.c;

import java.util.List;

/**
 * Splits the course filter options into two lists, read from the JSON keys "type1" and "type2".
 */
public class CourseFilter {
    @c(a="type1")
    private List<ColumnInfo> mustCourse;
    @c(a="type2")
    private List<ColumnInfo> unMustCourse;

    public List<ColumnInfo> getMustCourse() {
        return mustCourse;
    }

    public void setMustCourse(List<ColumnInfo> mustCourse) {
        this.mustCourse = mustCourse;
    }

    public List<ColumnInfo> getUnMustCourse() {
        return unMustCourse;
    }

    public void setUnMustCourse(List<ColumnInfo> unMustCourse) {
        this.unMustCourse = unMustCourse;
    }
}

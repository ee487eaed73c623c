/*
 * Groups two lists of ColumnInfo read from the JSON keys type1 and type2, exposed as mustCourse
 * and unMustCourse through plain getters and setters.
 */
package pyj.fangdu.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseFilter {
    /**
     * Either list stays null when its key is absent from the parsed JSON.
     */
    @SerializedName("type1")
    private List<ColumnInfo> mustCourse;
    @SerializedName("type2")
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

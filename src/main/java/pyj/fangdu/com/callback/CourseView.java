/*
 * Callbacks for a course list: a page of courses with a has-next flag, a filter to apply, and the
 * end of loading.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.CourseFilter;
import pyj.fangdu.com.bean.CourseInfo;

public interface CourseView {

    void showCourses(List<CourseInfo> courses, boolean hasNext);

    void applyFilter(CourseFilter filter);

    void hideLoading();
}

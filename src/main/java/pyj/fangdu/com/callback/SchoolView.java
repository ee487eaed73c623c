/*
 * Single callback delivering the list of schools to show.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.SchoolInfo;

public interface SchoolView {

    void showSchools(List<SchoolInfo> schools);
}

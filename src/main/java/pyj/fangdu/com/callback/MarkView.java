/*
 * Callbacks delivering a page of marks with a has-next flag, and ending loading.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.MarkInfo;

public interface MarkView {

    void showMarks(List<MarkInfo> marks, boolean hasNext);

    void hideLoading();
}

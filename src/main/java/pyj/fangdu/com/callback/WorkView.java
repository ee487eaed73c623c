/*
 * Callbacks for a paged work list with has-next and load flags, plus message and warning text and
 * the end of loading.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.WorkInfo;

public interface WorkView {

    void showWorks(List<WorkInfo> works, boolean hasNext,boolean isload);

    void showMessage(String msg);

    void showWarning(String msg);

    void hideLoading();
}

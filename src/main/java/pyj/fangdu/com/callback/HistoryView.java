/*
 * Callbacks for a paged history list, with separate empty and error states.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.HistoryInfo;

public interface HistoryView {

    void showHistory(List<HistoryInfo> histories, boolean hasNext);

    void showEmpty();

    void showError();
}

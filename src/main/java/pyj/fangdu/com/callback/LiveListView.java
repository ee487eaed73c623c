/*
 * Callbacks delivering a page of live entries with a has-next flag, and ending loading.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.LiveInfo;

public interface LiveListView {

    void showLives(List<LiveInfo> lives, boolean hasNext);

    void hideLoading();
}

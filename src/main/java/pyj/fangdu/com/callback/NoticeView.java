/*
 * Callbacks delivering a page of notices with a has-next flag, and ending loading.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.NoticeInfo;

public interface NoticeView {

    void showNotices(List<NoticeInfo> notices, boolean hasNext);

    void hideLoading();
}

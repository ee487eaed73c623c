/*
 * Callbacks for a live screen: a message, the live detail, the play address info, and the end of
 * loading.
 */
package pyj.fangdu.com.callback;

import pyj.fangdu.com.bean.LiveDetail;
import pyj.fangdu.com.bean.LiveUrlInfo;

public interface LiveView {

    void showMessage(String msg);

    void showDetail(LiveDetail liveDetail);

    void showPlayUrl(LiveUrlInfo info);

    void hideLoading();
}

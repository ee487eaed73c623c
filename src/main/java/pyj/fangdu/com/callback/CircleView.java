/*
 * Callbacks for a paged circle list, passing each page with a has-next flag and a load-more flag,
 * plus messages and the end of loading.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.CircleInfo;

public interface CircleView {

    void showCircles(List<CircleInfo> circle, boolean hasNext,boolean isloadMore);

    void showMessage(String msg);

    void hideLoading();
}

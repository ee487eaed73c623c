/*
 * Callbacks for a paged circle comment list: a page of comments with whether more follow and
 * whether it came from a load-more, or the empty or error state.
 */
package pyj.fangdu.com.callback;

import java.util.List;

import pyj.fangdu.com.bean.CircleCommentInfo;

public interface CircleCommentView {

    void showComments(List<CircleCommentInfo> comments, boolean hasNext,boolean isLoad);

    void showEmpty();

    void showError();
}

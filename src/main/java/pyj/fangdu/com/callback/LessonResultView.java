/*
 * Callbacks delivering a lesson result with its more, finished and can-check flags, and ending the
 * loading state.
 */
package pyj.fangdu.com.callback;

import pyj.fangdu.com.bean.LessonResult;

public interface LessonResultView {

    void showResult(LessonResult result, boolean hasMore, boolean isFinished,boolean iscanCheck);

    void hideLoading();
}

/*
 * Callbacks that deliver one lesson's data and end the loading state.
 */
package pyj.fangdu.com.callback;

import pyj.fangdu.com.bean.LessonInfo;

public interface LessonView {

    void showLesson(LessonInfo lesson);

    void hideLoading();
}

/*
 * Binds LessonsActivity's six view fields to the inflated layout and routes clicks on the
 * lesson-choose text to onClick through a debounced listener. unbind clears the fields and that
 * listener, and it may be called only once.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class LessonsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; checked so a second call is rejected.
     */
    private LessonsActivity target;

    private View viewLessonChoose;

    @UiThread
    public LessonsActivity_ViewBinding(final LessonsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted name if the id is missing or the view has another
        // type.
        target.tbLessons = Utils.findRequiredViewAsType(source, R.id.tb_lessons, "field 'tbLessons'", TitleBar.class);
        target.tvLessonMinute = Utils.findRequiredViewAsType(source, R.id.tv_lesson_minute, "field 'tvLessonMinute'", TextView.class);
        target.tvLessonPercent = Utils.findRequiredViewAsType(source, R.id.tv_lesson_percent, "field 'tvLessonPercent'", TextView.class);
        target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rv_lessons, "field 'rvLessons'", RecyclerView.class);
        target.svLesson = Utils.findRequiredViewAsType(source, R.id.sv_lesson, "field 'svLesson'", SpringView.class);
        target.tvLessonNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_num, "field 'tvLessonNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_lesson_choose, "method 'onClick'");
        viewLessonChoose = view;
        // Debounced against quick repeat taps; onClick also ignores taps while the popup is
        // showing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonsActivity target = this.target;
        // Throws on a repeat call rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbLessons = null;
        target.tvLessonMinute = null;
        target.tvLessonPercent = null;
        target.rvLessons = null;
        target.svLesson = null;
        target.tvLessonNum = null;

        // The click listener is detached so taps after unbind no longer reach the activity.
        viewLessonChoose.setOnClickListener(null);
        viewLessonChoose = null;
    }
}

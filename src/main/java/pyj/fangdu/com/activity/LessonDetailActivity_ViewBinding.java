/*
 * Connects LessonDetailActivity's view fields and click handler to the inflated layout, and undoes
 * that in unbind. The constructor looks up each view by id and fails if a required view is missing
 * or has the wrong type. Clicks on the homework, test and courseware rows go through debounced
 * listeners to onViewClicked. The three clicked views are kept so that unbind can detach their
 * listeners, and unbind may run only once.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.CustomTextureView;

public class LessonDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private LessonDetailActivity target;

    /**
     * Held only so unbind can remove the click listeners installed here.
     */
    private View viewHomework;
    private View viewTest;
    private View viewCourseware;

    @UiThread
    public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted field name if the id is absent; the AsType variant
        // also checks the view's class.
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.textureClassDetail = Utils.findRequiredViewAsType(source, R.id.texture_class_detail, "field 'textureClassDetail'", CustomTextureView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
        target.tvStudyPercent = Utils.findRequiredViewAsType(source, R.id.tv_study_percent, "field 'tvStudyPercent'", TextView.class);
        target.tvHomeworkStatus = Utils.findRequiredViewAsType(source, R.id.tv_homework_status, "field 'tvHomeworkStatus'", TextView.class);
        target.tvTestStatus = Utils.findRequiredViewAsType(source, R.id.tv_test_status, "field 'tvTestStatus'", TextView.class);
        target.llLessonOther = Utils.findRequiredViewAsType(source, R.id.ll_lesson_other, "field 'llLessonOther'", LinearLayout.class);
        target.wvLessonDesc = Utils.findRequiredViewAsType(source, R.id.wv_lesson_desc, "field 'wvLessonDesc'", WebView.class);
        target.tvCoursewareStatus = Utils.findRequiredViewAsType(source, R.id.tv_courseware_status, "field 'tvCoursewareStatus'", TextView.class);
        target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_homework, "method 'onViewClicked'");
        viewHomework = view;
        // Debouncing drops taps in quick succession, so a double tap does not open the homework or
        // test screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_test, "method 'onViewClicked'");
        viewTest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_courseware, "method 'onViewClicked'");
        viewCourseware = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LessonDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity sees null in every bound field, so any later use of these views
        // must check for it.
        target.statusBar = null;
        target.textureClassDetail = null;
        target.tvTotalTime = null;
        target.tvStudyTime = null;
        target.tvStudyPercent = null;
        target.tvHomeworkStatus = null;
        target.tvTestStatus = null;
        target.llLessonOther = null;
        target.wvLessonDesc = null;
        target.tvCoursewareStatus = null;
        target.tvLessonName = null;

        // Listeners are removed before the references are dropped, so clicks after unbind no
        // longer reach the activity.
        viewHomework.setOnClickListener(null);
        viewHomework = null;
        viewTest.setOnClickListener(null);
        viewTest = null;
        viewCourseware.setOnClickListener(null);
        viewCourseware = null;
    }
}

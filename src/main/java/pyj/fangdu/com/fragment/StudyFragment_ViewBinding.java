/*
 * Wires a StudyFragment to its layout with ButterKnife, filling four view fields and routing four
 * clicks into onViewClicked through debouncing listeners. The two radio buttons serve as both
 * fields and click targets, so each is looked up once, type-checked with castView and stored for
 * unbind. unbind clears the fragment's fields, then detaches and forgets every listener it
 * attached.
 */
package pyj.fangdu.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  private View viewCompulsoryCourse;

  private View viewOptionalCourse;

  private View viewStudyLive;

  private View viewFilter;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the method, so a missing id reports every
    // binding that depends on it.
    view = Utils.findRequiredView(source, R.id.rb_compulsory_course, "field 'rbCompulsoryCourse' and method 'onViewClicked'");
    // castView fails with the field name if the view it finds is not a RadioButton.
    target.rbCompulsoryCourse = Utils.castView(view, R.id.rb_compulsory_course, "field 'rbCompulsoryCourse'", RadioButton.class);
    viewCompulsoryCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_optional_course, "field 'rbOptionalCourse' and method 'onViewClicked'");
    target.rbOptionalCourse = Utils.castView(view, R.id.rb_optional_course, "field 'rbOptionalCourse'", RadioButton.class);
    viewOptionalCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpStudy = Utils.findRequiredViewAsType(source, R.id.vp_study, "field 'vpStudy'", ViewPager.class);
    target.tvStudyItem = Utils.findRequiredViewAsType(source, R.id.tv_study_item, "field 'tvStudyItem'", TextView.class);
    // The live icon and filter row are only clicked, never stored on the fragment, so only this
    // binding holds them.
    viewStudyLive = Utils.findRequiredView(source, R.id.iv_study_live, "method 'onViewClicked'");
    viewStudyLive.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewFilter = Utils.findRequiredView(source, R.id.ll_filter, "method 'onViewClicked'");
    viewFilter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // Throws on a second call, since the target and the held views are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCompulsoryCourse = null;
    target.rbOptionalCourse = null;
    target.vpStudy = null;
    target.tvStudyItem = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    viewCompulsoryCourse.setOnClickListener(null);
    viewCompulsoryCourse = null;
    viewOptionalCourse.setOnClickListener(null);
    viewOptionalCourse = null;
    viewStudyLive.setOnClickListener(null);
    viewStudyLive = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
  }
}

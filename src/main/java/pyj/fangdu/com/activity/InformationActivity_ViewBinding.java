/*
 * Connects InformationActivity's five profile text views and three clickable views to its layout.
 * All three clicks go to onViewClicked, which tells them apart by view id. Each clickable view is
 * kept in its own field so that unbind can detach its listener. Unbind then drops every reference,
 * and unbinding twice throws.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View backButtonView;
  private View commitView;
  private View feedbackView;

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not a TextView.
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
    target.tvInfoSex = Utils.findRequiredViewAsType(source, R.id.tv_info_sex, "field 'tvInfoSex'", TextView.class);
    target.tvInfoSchool = Utils.findRequiredViewAsType(source, R.id.tv_info_school, "field 'tvInfoSchool'", TextView.class);
    target.tvInfoTeachAge = Utils.findRequiredViewAsType(source, R.id.tv_info_teachage, "field 'tvInfoTeachAge'", TextView.class);
    target.tvInfoSubject = Utils.findRequiredViewAsType(source, R.id.tv_info_subject, "field 'tvInfoSubject'", TextView.class);
    // The back arrow, commit and feedback views are bound only for clicks, so the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.iv_info_back, "method 'onViewClicked'");
    backButtonView = view;
    // The debouncing listener drops clicks that arrive before the main thread has run again. This
    // keeps a fast double tap from sending two confirm requests or opening feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_commit, "method 'onViewClicked'");
    commitView = view;
    // Passing the clicked view through lets the single handler switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_feedback, "method 'onViewClicked'");
    feedbackView = view;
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
    InformationActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a failure further down still leaves this binding detached
    // from the activity.
    this.target = null;

    target.tvInfoName = null;
    target.tvInfoSex = null;
    target.tvInfoSchool = null;
    target.tvInfoTeachAge = null;
    target.tvInfoSubject = null;

    // Detaching each listener releases the binding and the activity captured by the listener.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}

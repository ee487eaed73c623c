/*
 * Binds CircleFragment's two radio buttons and its pager, and routes clicks on those buttons and
 * on the menu icon to onViewClicked. Each clicked view is kept in a field so its listener can be
 * removed when unbinding.
 */
package pyj.fangdu.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * These fields hold the clicked views so unbind can detach their listeners; the menu icon has no
   * field in the fragment.
   */
  private View rbLaneView;
  private View rbCircleView;
  private View menuView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rb_lane, "field 'rbLane' and method 'onViewClicked'");
    target.rbLane = Utils.castView(view, R.id.rb_lane, "field 'rbLane'", RadioButton.class);
    rbLaneView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_circle, "field 'rbCircle' and method 'onViewClicked'");
    target.rbCircle = Utils.castView(view, R.id.rb_circle, "field 'rbCircle'", RadioButton.class);
    rbCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpCircle = Utils.findRequiredViewAsType(source, R.id.vp_circle, "field 'vpCircle'", ViewPager.class);
    // The menu icon is only looked up for its click handler; nothing is assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.iv_circle_menu, "method 'onViewClicked'");
    menuView = view;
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
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbLane = null;
    target.rbCircle = null;
    target.vpCircle = null;

    // Removing the listeners stops the views from holding on to the fragment after the bindings
    // are cleared.
    rbLaneView.setOnClickListener(null);
    rbLaneView = null;
    rbCircleView.setOnClickListener(null);
    rbCircleView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}

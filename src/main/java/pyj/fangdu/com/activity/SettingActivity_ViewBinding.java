/*
 * Connects SettingActivity's annotated views to its layout. The constructor writes the title bar,
 * phone, avatar, name, school and subject views into the activity, then gives the avatar, name and
 * school rows and the exit button listeners that forward to onViewClicked, where the clicked
 * view's id picks the action. unbind reverses this once: it nulls the activity fields, detaches
 * every listener and drops the held views, and a second call throws IllegalStateException.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a repeated unbind call can be detected.
   */
  private SettingActivity target;

  /**
   * These four clickable views are kept only so that unbind can remove their listeners; the
   * activity itself has no fields for them.
   */
  private View viewRlSettingHeader;

  private View viewRlSettingName;

  private View viewRlSettingSchool;

  private View viewTvExit;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if an id is missing or the view type does not match, so
    // initLayout can use tbSetting immediately.
    target.tbSetting = Utils.findRequiredViewAsType(source, R.id.tb_setting, "field 'tbSetting'", TitleBar.class);
    target.tvSettingPhone = Utils.findRequiredViewAsType(source, R.id.tv_setting_phone, "field 'tvSettingPhone'", TextView.class);
    target.ivSettingHeader = Utils.findRequiredViewAsType(source, R.id.iv_setting_header, "field 'ivSettingHeader'", ImageView.class);
    target.tvSettingName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvSettingName'", TextView.class);
    target.tvSettingSchool = Utils.findRequiredViewAsType(source, R.id.tv_setting_school, "field 'tvSettingSchool'", TextView.class);
    target.tvSettingSubject = Utils.findRequiredViewAsType(source, R.id.tv_setting_subject, "field 'tvSettingSubject'", TextView.class);
    // All four rows share one handler, and onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_setting_header, "method 'onViewClicked'");
    viewRlSettingHeader = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so one quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_name, "method 'onViewClicked'");
    viewRlSettingName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_school, "method 'onViewClicked'");
    viewRlSettingSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    viewTvExit = view;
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
    SettingActivity target = this.target;
    // Throws if the bindings were already cleared, rather than clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code that runs later must not touch
    // them.
    target.tbSetting = null;
    target.tvSettingPhone = null;
    target.ivSettingHeader = null;
    target.tvSettingName = null;
    target.tvSettingSchool = null;
    target.tvSettingSubject = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    viewRlSettingHeader.setOnClickListener(null);
    viewRlSettingHeader = null;
    viewRlSettingName.setOnClickListener(null);
    viewRlSettingName = null;
    viewRlSettingSchool.setOnClickListener(null);
    viewRlSettingSchool = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}

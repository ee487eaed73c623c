/*
 * Connects a MineFragment to its inflated layout with ButterKnife. The constructor fills the
 * fragment's seven view fields by id and attaches a debouncing click listener to five clickable
 * views. Each listener forwards to the single onViewClicked handler, which switches on the view
 * id. Those five views are also held here so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package pyj.fangdu.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null afterwards marks the binding as released.
   */
  private MineFragment target;

  /**
   * Kept so that unbind can remove the listener attached to this view.
   */
  private View viewSetting;

  private View viewFeedback;

  private View viewScore;

  private View viewStudy;

  private View viewMsg;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Each required lookup fails at once, naming the quoted field, if the id is absent or the view
    // has the wrong type.
    target.ivMineHeader = Utils.findRequiredViewAsType(source, R.id.iv_mine_header, "field 'ivMineHeader'", ImageView.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    target.tvMineSchool = Utils.findRequiredViewAsType(source, R.id.tv_mine_school, "field 'tvMineSchool'", TextView.class);
    target.tvNowVersion = Utils.findRequiredViewAsType(source, R.id.tv_now_version, "field 'tvNowVersion'", TextView.class);
    target.tvNowPhone = Utils.findRequiredViewAsType(source, R.id.tv_now_phone, "field 'tvNowPhone'", TextView.class);
    target.tvMineLane = Utils.findRequiredViewAsType(source, R.id.tv_mine_lane, "field 'tvMineLane'", TextView.class);
    // The unread dot only has its visibility toggled, so it is bound as a plain View without a
    // type check.
    target.viewMinePoint = Utils.findRequiredView(source, R.id.view_mine_point, "field 'viewMinePoint'");
    viewSetting = Utils.findRequiredView(source, R.id.rl_mine_setting, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks on debounced views until a reset posted after
    // the current click runs, so a fast double tap opens one screen.
    viewSetting.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewFeedback = Utils.findRequiredView(source, R.id.rl_mine_feedback, "method 'onViewClicked'");
    viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewScore = Utils.findRequiredView(source, R.id.rl_mine_score, "method 'onViewClicked'");
    viewScore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewStudy = Utils.findRequiredView(source, R.id.rl_mine_study, "method 'onViewClicked'");
    viewStudy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewMsg = Utils.findRequiredView(source, R.id.iv_mine_msg, "method 'onViewClicked'");
    viewMsg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineHeader = null;
    target.tvMineName = null;
    target.tvMineSchool = null;
    target.tvNowVersion = null;
    target.tvNowPhone = null;
    target.tvMineLane = null;
    target.viewMinePoint = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so these
    // views no longer keep it reachable.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewStudy.setOnClickListener(null);
    viewStudy = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
  }
}

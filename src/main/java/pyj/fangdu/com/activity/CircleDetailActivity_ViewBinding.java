/*
 * Connects CircleDetailActivity's view fields to views in the inflated layout and routes taps on
 * the comment bar to the activity's onClick. The constructor must run after the layout exists.
 * unbind reverses it by nulling every field and removing the listener, so the activity holds no
 * views after teardown. unbind may run only once; a second call throws IllegalStateException.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

/**
 * Binds the fourteen views of CircleDetailActivity and routes clicks on the comment bar to
 * onClick. Each lookup throws if the id is missing or the view has another type.
 */
public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields; it becomes null once bindings are cleared.
   */
  private CircleDetailActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewRlCircleComment;

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted field name is used only in the exception message when the id is missing or the
    // view has a different type.
    target.tbCircleDetail = Utils.findRequiredViewAsType(source, R.id.tb_circle_detail, "field 'tbCircleDetail'", TitleBar.class);
    target.ivCircleHeader = Utils.findRequiredViewAsType(source, R.id.iv_circle_header, "field 'ivCircleHeader'", ImageView.class);
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tvCircleTime = Utils.findRequiredViewAsType(source, R.id.tv_circle_time, "field 'tvCircleTime'", TextView.class);
    target.tvCircleDesc = Utils.findRequiredViewAsType(source, R.id.tv_circle_desc, "field 'tvCircleDesc'", TextView.class);
    target.rlCircleMedia = Utils.findRequiredViewAsType(source, R.id.rl_circle_media, "field 'rlCircleMedia'", RelativeLayout.class);
    target.rvCircleGrid = Utils.findRequiredViewAsType(source, R.id.rv_circle_grid, "field 'rvCircleGrid'", RecyclerView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.svCircle = Utils.findRequiredViewAsType(source, R.id.sv_circle, "field 'svCircle'", SpringView.class);
    target.ivCircleImg = Utils.findRequiredViewAsType(source, R.id.iv_circle_img, "field 'ivCircleImg'", ImageView.class);
    target.rlMediaVideo = Utils.findRequiredViewAsType(source, R.id.rl_media_video, "field 'rlMediaVideo'", RelativeLayout.class);
    target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
    target.tvCircleNum = Utils.findRequiredViewAsType(source, R.id.tv_circle_num, "field 'tvCircleNum'", TextView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    // Looked up as a plain View since only its click is bound, not a field.
    view = Utils.findRequiredView(source, R.id.rl_circle_comment, "method 'onClick'");
    viewRlCircleComment = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read and then nulled, so a second unbind sees null and throws.
    CircleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbCircleDetail = null;
    target.ivCircleHeader = null;
    target.tvCircleName = null;
    target.tvCircleTime = null;
    target.tvCircleDesc = null;
    target.rlCircleMedia = null;
    target.rvCircleGrid = null;
    target.rvComment = null;
    target.svCircle = null;
    target.ivCircleImg = null;
    target.rlMediaVideo = null;
    target.ivVideoImg = null;
    target.tvCircleNum = null;
    target.tvNodata = null;

    // Removing the listener drops the view's reference to the target activity.
    viewRlCircleComment.setOnClickListener(null);
    viewRlCircleComment = null;
  }
}

/*
 * Fills MarkDetailActivity's nine bound view fields from a layout root. It also wires clicks on
 * the submitted image and the reply image to the activity's onClick, which tells them apart by
 * view id. Those two clicked views are kept here so unbind can detach their listeners. unbind
 * nulls every field the constructor set and works only once; a second call throws
 * IllegalStateException.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class MarkDetailActivity_ViewBinding implements Unbinder {
  private MarkDetailActivity target;

  /**
   * Kept only for unbind. Without it, the listener on the mark image could not be removed after
   * target is cleared.
   */
  private View markImgView;

  private View markedImgView;

  @UiThread
  public MarkDetailActivity_ViewBinding(final MarkDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tbMark = Utils.findRequiredViewAsType(source, R.id.tb_mark, "field 'tbMark'", TitleBar.class);
    // The description string is used in the error message that is thrown when the id is missing or
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_mark_img, "field 'ivMarkImg' and method 'onClick'");
    target.ivMarkImg = Utils.castView(view, R.id.iv_mark_img, "field 'ivMarkImg'", ImageView.class);
    markImgView = view;
    // Both images share one debounced listener type that calls onClick. A quick double tap is
    // delivered once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMarkTime = Utils.findRequiredViewAsType(source, R.id.tv_mark_time, "field 'tvMarkTime'", TextView.class);
    target.tvUnmarkText = Utils.findRequiredViewAsType(source, R.id.tv_unmark_text, "field 'tvUnmarkText'", TextView.class);
    // The reply image is bound and made clickable even when the activity later hides it. A hidden
    // view receives no taps, so onClick only sees it when a reply image exists.
    view = Utils.findRequiredView(source, R.id.iv_marked_img, "field 'ivMarkedImg' and method 'onClick'");
    target.ivMarkedImg = Utils.castView(view, R.id.iv_marked_img, "field 'ivMarkedImg'", ImageView.class);
    markedImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These reply views must exist in the layout whatever the mark status, because
    // findRequiredViewAsType throws when any one is absent.
    target.tvTeacherReply = Utils.findRequiredViewAsType(source, R.id.tv_teacher_reply, "field 'tvTeacherReply'", TextView.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    target.rlMarkReply = Utils.findRequiredViewAsType(source, R.id.rl_mark_reply, "field 'rlMarkReply'", RelativeLayout.class);
    target.llMarkReply = Utils.findRequiredViewAsType(source, R.id.ll_mark_reply, "field 'llMarkReply'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes repeated unbind calls fail at the guard, not
    // partway through.
    this.target = null;

    target.tbMark = null;
    target.ivMarkImg = null;
    target.tvMarkTime = null;
    target.tvUnmarkText = null;
    target.ivMarkedImg = null;
    target.tvTeacherReply = null;
    target.tvReplyTime = null;
    target.rlMarkReply = null;
    target.llMarkReply = null;

    // Removing the listeners drops the closures that capture the activity, then the stored views
    // are released.
    markImgView.setOnClickListener(null);
    markImgView = null;
    markedImgView.setOnClickListener(null);
    markedImgView = null;
  }
}

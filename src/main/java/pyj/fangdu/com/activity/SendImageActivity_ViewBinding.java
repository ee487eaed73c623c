/*
 * Connects SendImageActivity's text field and image grid to the inflated layout and sends clicks
 * on the back and send views to its onClick method. Views are found by id and cast, failing at
 * once if one is missing. unbind clears the fields and both listeners and throws on a second call.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class SendImageActivity_ViewBinding implements Unbinder {
  private SendImageActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View viewSendBack;

  private View viewSendImg;

  @UiThread
  public SendImageActivity_ViewBinding(final SendImageActivity target, View source) {
    this.target = target;

    View view;
    target.etSendImg = Utils.findRequiredViewAsType(source, R.id.et_send_img, "field 'etSendImg'", EditText.class);
    target.rvSendImg = Utils.findRequiredViewAsType(source, R.id.rv_send_img, "field 'rvSendImg'", RecyclerView.class);
    // Each of these views is bound only for its click, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.iv_send_back, "method 'onClick'");
    viewSendBack = view;
    // Debounced, so a rapid second tap is not delivered to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_img, "method 'onClick'");
    viewSendImg = view;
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
    SendImageActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSendImg = null;
    target.rvSendImg = null;

    // Detaching the listeners drops their references to the activity.
    viewSendBack.setOnClickListener(null);
    viewSendBack = null;
    viewSendImg.setOnClickListener(null);
    viewSendImg = null;
  }
}

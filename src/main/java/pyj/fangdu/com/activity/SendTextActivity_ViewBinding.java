/*
 * Connects SendTextActivity's counter and text field to the inflated layout and sends clicks on
 * the back and send views to its onClick method. Views are found by id and cast, failing at once
 * if one is missing. unbind nulls the fields and removes both listeners, throwing if it runs a
 * second time.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class SendTextActivity_ViewBinding implements Unbinder {
  private SendTextActivity target;

  /**
   * Kept only so unbind can remove the listeners.
   */
  private View viewSendBack;

  private View viewSendText;

  @UiThread
  public SendTextActivity_ViewBinding(final SendTextActivity target, View source) {
    this.target = target;

    View view;
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    target.etSendText = Utils.findRequiredViewAsType(source, R.id.et_send_text, "field 'etSendText'", EditText.class);
    // Bound only for its click, so the error text names just the method.
    view = Utils.findRequiredView(source, R.id.iv_send_back, "method 'onClick'");
    viewSendBack = view;
    // Debounced, so a rapid double tap on send reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_text, "method 'onClick'");
    viewSendText = view;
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
    SendTextActivity target = this.target;
    // Clearing target first makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendNum = null;
    target.etSendText = null;

    // Detaching the listeners releases their references to the activity.
    viewSendBack.setOnClickListener(null);
    viewSendBack = null;
    viewSendText.setOnClickListener(null);
    viewSendText = null;
  }
}

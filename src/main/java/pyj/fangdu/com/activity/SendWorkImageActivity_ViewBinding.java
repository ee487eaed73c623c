/*
 * Connects SendWorkImageActivity's annotated views to its layout. The constructor writes the text
 * field, image grid and counter into the activity, and gives the back and submit views click
 * listeners that forward to onClick. unbind nulls those fields, detaches the listeners and throws
 * if called a second time.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class SendWorkImageActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; this is how a repeated unbind is detected.
   */
  private SendWorkImageActivity target;

  private View viewIvSendBack;

  private View viewTvSendImg;

  @UiThread
  public SendWorkImageActivity_ViewBinding(final SendWorkImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if a view id is missing from the layout or has the
    // wrong type, rather than leaving a field null.
    target.etSendImg = Utils.findRequiredViewAsType(source, R.id.et_send_img, "field 'etSendImg'", EditText.class);
    target.rvSendImg = Utils.findRequiredViewAsType(source, R.id.rv_send_img, "field 'rvSendImg'", RecyclerView.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_back, "method 'onClick'");
    viewIvSendBack = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // which keeps a double tap on submit from sending twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit view is kept only in this holder, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_send_img, "method 'onClick'");
    viewTvSendImg = view;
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
    SendWorkImageActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSendImg = null;
    target.rvSendImg = null;
    target.tvSendNum = null;

    viewIvSendBack.setOnClickListener(null);
    viewIvSendBack = null;
    viewTvSendImg.setOnClickListener(null);
    viewTvSendImg = null;
  }
}

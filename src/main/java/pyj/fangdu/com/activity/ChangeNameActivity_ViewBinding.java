/*
 * Wires ChangeNameActivity's annotated fields and its delete-button click handler to views found
 * under a source view. unbind undoes this, and it may run only once.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  private ChangeNameActivity target;

  private View deleteView;

  @UiThread
  public ChangeNameActivity_ViewBinding(final ChangeNameActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in any error the lookup raises when the id is missing
    // or has another type.
    target.tbChangeName = Utils.findRequiredViewAsType(source, R.id.tb_change_name, "field 'tbChangeName'", TitleBar.class);
    target.etChangeName = Utils.findRequiredViewAsType(source, R.id.et_change_name, "field 'etChangeName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_change_delete, "method 'onClick'");
    deleteView = view;
    // The debouncing listener lets a burst of rapid taps run onClick only once.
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
    ChangeNameActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbChangeName = null;
    target.etChangeName = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

/*
 * Binds a LoginActivity's views to a layout root and sends clicks on three of them to the
 * activity's onViewClicked, which must tell them apart by view id. The constructor looks up each
 * required view by id and writes it into the activity's fields. The three clicked views are also
 * kept in this object so that unbind can later detach their listeners. unbind reverses the binding
 * and can run only once: it clears target first, so a second call throws IllegalStateException.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so unbind can remove the click listener. The activity keeps its own tvGetCode
   * reference, which unbind nulls separately.
   */
  private View getCodeView;

  private View loginView;

  private View privateDealView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // ImageView. A layout change therefore fails here, not later in the activity.
    target.ivLoginPhone = Utils.findRequiredViewAsType(source, R.id.iv_login_phone, "field 'ivLoginPhone'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivLoginCode = Utils.findRequiredViewAsType(source, R.id.iv_login_code, "field 'ivLoginCode'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The get-code view is both a field and a click target, so it is found once and then cast.
    // This keeps the field and the listener on the same view.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login and private-deal views get no activity field. This binding keeps the only
    // references, which unbind uses to remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_deal, "method 'onViewClicked'");
    privateDealView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call hit the guard above.
    this.target = null;

    target.ivLoginPhone = null;
    target.etPhone = null;
    target.ivLoginCode = null;
    target.etCode = null;
    target.tvGetCode = null;

    // Removing the listeners drops the anonymous listeners that capture the activity, so the views
    // no longer reach it.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    privateDealView.setOnClickListener(null);
    privateDealView = null;
  }
}

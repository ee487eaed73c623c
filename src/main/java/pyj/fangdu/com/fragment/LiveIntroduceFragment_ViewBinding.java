/*
 * Binds LiveIntroduceFragment's WebView from the inflated layout and clears it on unbind.
 */
package pyj.fangdu.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class LiveIntroduceFragment_ViewBinding implements Unbinder {
  private LiveIntroduceFragment target;

  @UiThread
  public LiveIntroduceFragment_ViewBinding(LiveIntroduceFragment target, View source) {
    this.target = target;

    target.wvLiveIntroduce = Utils.findRequiredViewAsType(source, R.id.wv_live_introduce, "field 'wvLiveIntroduce'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIntroduceFragment target = this.target;
    // A second unbind throws IllegalStateException, because the target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvLiveIntroduce = null;
  }
}

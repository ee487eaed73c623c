/*
 * Binds LiveActivity's title bar, list and refresh container from a given root view and clears
 * them again on unbind. The constructor fails at once if any of the three ids is absent or of the
 * wrong type, and unbind may run only once: a second call throws because target is already null.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    target.tbLive = Utils.findRequiredViewAsType(source, R.id.tb_live, "field 'tbLive'", TitleBar.class);
    target.rvLive = Utils.findRequiredViewAsType(source, R.id.rv_live, "field 'rvLive'", RecyclerView.class);
    target.svLive = Utils.findRequiredViewAsType(source, R.id.sv_live, "field 'svLive'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLive = null;
    target.rvLive = null;
    target.svLive = null;
  }
}

/*
 * Connects HistoryStudyActivity's four view fields to the views in its layout and clears them
 * again on unbind. The constructor must run after the layout is set. Each lookup throws when the
 * id is missing or the view has another type.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class HistoryStudyActivity_ViewBinding implements Unbinder {
  private HistoryStudyActivity target;

  @UiThread
  public HistoryStudyActivity_ViewBinding(HistoryStudyActivity target, View source) {
    this.target = target;

    target.tbHistoryStudy = Utils.findRequiredViewAsType(source, R.id.tb_history_study, "field 'tbHistoryStudy'", TitleBar.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.svHistory = Utils.findRequiredViewAsType(source, R.id.sv_history, "field 'svHistory'", SpringView.class);
    target.tvHistoryNodata = Utils.findRequiredViewAsType(source, R.id.tv_history_nodata, "field 'tvHistoryNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryStudyActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so this binding no longer holds the activity once unbinding
    // starts.
    this.target = null;

    target.tbHistoryStudy = null;
    target.rvHistory = null;
    target.svHistory = null;
    target.tvHistoryNodata = null;
  }
}

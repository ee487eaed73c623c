/*
 * Binds a LiveMarkFragment to its layout with ButterKnife. The constructor looks up the list, the
 * pull-to-refresh SpringView and the empty-state label by id and stores them in the fragment's
 * fields, and unbind clears them again. Each lookup is required, so a layout missing one of these
 * ids fails when binding rather than later.
 */
package pyj.fangdu.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;

public class LiveMarkFragment_ViewBinding implements Unbinder {
  private LiveMarkFragment target;

  @UiThread
  public LiveMarkFragment_ViewBinding(LiveMarkFragment target, View source) {
    this.target = target;

    target.rvLiveMark = Utils.findRequiredViewAsType(source, R.id.rv_live_mark, "field 'rvLiveMark'", RecyclerView.class);
    target.svMark = Utils.findRequiredViewAsType(source, R.id.sv_mark, "field 'svMark'", SpringView.class);
    target.tvMarkNodata = Utils.findRequiredViewAsType(source, R.id.tv_mark_nodata, "field 'tvMarkNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMarkFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLiveMark = null;
    target.svMark = null;
    target.tvMarkNodata = null;
  }
}

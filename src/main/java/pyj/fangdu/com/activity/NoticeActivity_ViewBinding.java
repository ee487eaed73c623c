/*
 * Binds NoticeActivity's four view fields (title bar, list, spring view and no-data text) from a
 * layout root and clears them again in unbind. No click listeners are attached, so unbind only
 * nulls fields. It can run once; a second call throws IllegalStateException.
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

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type, so the layout must
    // contain all four.
    target.tbNotice = Utils.findRequiredViewAsType(source, R.id.tb_notice, "field 'tbNotice'", TitleBar.class);
    target.rvNotice = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rvNotice'", RecyclerView.class);
    target.svNotice = Utils.findRequiredViewAsType(source, R.id.sv_notice, "field 'svNotice'", SpringView.class);
    target.tvNoticeNodata = Utils.findRequiredViewAsType(source, R.id.tv_notice_nodata, "field 'tvNoticeNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind hit the guard above.
    this.target = null;

    target.tbNotice = null;
    target.rvNotice = null;
    target.svNotice = null;
    target.tvNoticeNodata = null;
  }
}

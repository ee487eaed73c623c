/*
 * Binds SchoolActivity's title bar, school list and letter side bar from a layout root, and nulls
 * them in unbind. No click listeners are attached here. unbind can run only once; a second call
 * throws IllegalStateException.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.sortlistview.SideBar;
import pyj.fangdu.com.view.TitleBar;

public class SchoolActivity_ViewBinding implements Unbinder {
  private SchoolActivity target;

  @UiThread
  public SchoolActivity_ViewBinding(SchoolActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type.
    target.tbSchool = Utils.findRequiredViewAsType(source, R.id.tb_school, "field 'tbSchool'", TitleBar.class);
    target.rcvSchool = Utils.findRequiredViewAsType(source, R.id.rcv_school, "field 'rcvSchool'", RecyclerView.class);
    target.sbSchool = Utils.findRequiredViewAsType(source, R.id.sb_school, "field 'sbSchool'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the guard.
    this.target = null;

    target.tbSchool = null;
    target.rcvSchool = null;
    target.sbSchool = null;
  }
}

/*
 * Wires ChildCircleFragment's three annotated view fields to views in the inflated layout, and
 * nulls them again on unbind.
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

public class ChildCircleFragment_ViewBinding implements Unbinder {
  private ChildCircleFragment target;

  @UiThread
  public ChildCircleFragment_ViewBinding(ChildCircleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_circle, "field 'rvCircle'", RecyclerView.class);
    target.svCircle = Utils.findRequiredViewAsType(source, R.id.sv_circle, "field 'svCircle'", SpringView.class);
    target.tvCircleNodata = Utils.findRequiredViewAsType(source, R.id.tv_circle_nodata, "field 'tvCircleNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildCircleFragment target = this.target;
    // A second unbind throws. The target reference is cleared before the fields so the binding
    // cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCircle = null;
    target.svCircle = null;
    target.tvCircleNodata = null;
  }
}

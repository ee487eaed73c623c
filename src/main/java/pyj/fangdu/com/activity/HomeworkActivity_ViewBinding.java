/*
 * Connects HomeworkActivity's title bar, list, refresh container and send button to its layout,
 * and routes send-button clicks to onClick. The click view is kept in sendClickView so that unbind
 * can detach its listener. Unbind then drops every reference, and calling it twice throws.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class HomeworkActivity_ViewBinding implements Unbinder {
  private HomeworkActivity target;

  private View sendClickView;

  @UiThread
  public HomeworkActivity_ViewBinding(final HomeworkActivity target, View source) {
    this.target = target;

    View view;
    target.tbHomework = Utils.findRequiredViewAsType(source, R.id.tb_homework, "field 'tbHomework'", TitleBar.class);
    target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'rvHomework'", RecyclerView.class);
    target.svHomework = Utils.findRequiredViewAsType(source, R.id.sv_homework, "field 'svHomework'", SpringView.class);
    // A single lookup serves both the field and the click method, so a missing view is reported
    // for both in the exception message.
    view = Utils.findRequiredView(source, R.id.iv_send_homework, "field 'ivSendHomework' and method 'onClick'");
    target.ivSendHomework = Utils.castView(view, R.id.iv_send_homework, "field 'ivSendHomework'", ImageView.class);
    sendClickView = view;
    // The debouncing listener drops clicks that arrive before the main thread has run again, so a
    // fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHomework = null;
    target.rvHomework = null;
    target.svHomework = null;
    target.ivSendHomework = null;

    // Removing the listener stops the view from keeping this binding, and through its captured
    // target the activity, reachable.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
  }
}

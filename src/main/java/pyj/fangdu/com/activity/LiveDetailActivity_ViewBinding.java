/*
 * Attaches LiveDetailActivity's views and click handling to a given root view and detaches them on
 * unbind. Eight view fields are looked up by id and cast, failing at once when an id is absent or
 * has the wrong type. The two radio buttons and the upload row route clicks to onViewClicked
 * through debouncing listeners. The upload row has no field on the activity, so only this class
 * keeps its view.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.CustomLiveTextureView;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  private LiveDetailActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View viewRbLiveIntroduce;

  private View viewRbLiveMark;

  private View viewLlUpdateText;

  @UiThread
  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.textureLive = Utils.findRequiredViewAsType(source, R.id.texture_live_detail, "field 'textureLive'", CustomLiveTextureView.class);
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottom_view, "field 'rlBottomView'", RelativeLayout.class);
    target.tvUnmarkNum = Utils.findRequiredViewAsType(source, R.id.tv_unmark_num, "field 'tvUnmarkNum'", TextView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_live_introduce, "field 'rbLiveIntroduce' and method 'onViewClicked'");
    target.rbLiveIntroduce = Utils.castView(view, R.id.rb_live_introduce, "field 'rbLiveIntroduce'", RadioButton.class);
    viewRbLiveIntroduce = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a fast double tap reaches onViewClicked once; the two other click views are wired
    // the same way below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_live_mark, "field 'rbLiveMark' and method 'onViewClicked'");
    target.rbLiveMark = Utils.castView(view, R.id.rb_live_mark, "field 'rbLiveMark'", RadioButton.class);
    viewRbLiveMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpLive = Utils.findRequiredViewAsType(source, R.id.vp_live, "field 'vpLive'", ViewPager.class);
    // Looked up for its click only; an absent id still throws here like the fields above.
    view = Utils.findRequiredView(source, R.id.ll_update_text, "method 'onViewClicked'");
    viewLlUpdateText = view;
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
    LiveDetailActivity target = this.target;
    // A second unbind throws since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.textureLive = null;
    target.rlBottomView = null;
    target.tvUnmarkNum = null;
    target.tvOnlineNum = null;
    target.rbLiveIntroduce = null;
    target.rbLiveMark = null;
    target.vpLive = null;

    // The views are reached through this class's own references, so clearing the activity fields
    // first does not stop the listeners being removed.
    viewRbLiveIntroduce.setOnClickListener(null);
    viewRbLiveIntroduce = null;
    viewRbLiveMark.setOnClickListener(null);
    viewRbLiveMark = null;
    viewLlUpdateText.setOnClickListener(null);
    viewLlUpdateText = null;
  }
}

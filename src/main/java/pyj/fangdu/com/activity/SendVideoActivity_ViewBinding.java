/*
 * Connects SendVideoActivity's annotated views to its layout. The constructor looks up each
 * required view, writes the text field, counter and thumbnail into the activity, and gives the
 * thumbnail, back and send views click listeners that all forward to the activity's onClick.
 * unbind clears those fields, removes the listeners and can run only once.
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

public class SendVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a second unbind then finds null and throws.
   */
  private SendVideoActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewIvVideoImg;

  private View viewIvSendBack;

  private View viewTvSendVideo;

  @UiThread
  public SendVideoActivity_ViewBinding(final SendVideoActivity target, View source) {
    this.target = target;

    View view;
    target.etSendText = Utils.findRequiredViewAsType(source, R.id.et_send_text, "field 'etSendText'", EditText.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    // One lookup serves both the ivVideoImg field and its click handler; castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_video_img, "field 'ivVideoImg' and method 'onClick'");
    target.ivVideoImg = Utils.castView(view, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
    viewIvVideoImg = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap on send posts only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and send views have no field in the activity, so only the listener holders keep
    // them.
    view = Utils.findRequiredView(source, R.id.iv_send_back, "method 'onClick'");
    viewIvSendBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_video, "method 'onClick'");
    viewTvSendVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVideoActivity target = this.target;
    // Any fields cleared below stay null afterwards, which is why the activity checks etSendText
    // before using it in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSendText = null;
    target.tvSendNum = null;
    target.ivVideoImg = null;

    viewIvVideoImg.setOnClickListener(null);
    viewIvVideoImg = null;
    viewIvSendBack.setOnClickListener(null);
    viewIvSendBack = null;
    viewTvSendVideo.setOnClickListener(null);
    viewTvSendVideo = null;
  }
}

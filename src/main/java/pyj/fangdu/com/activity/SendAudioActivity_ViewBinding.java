/*
 * Connects SendAudioActivity's annotated view fields to the inflated layout and sends clicks on
 * the clear button to its onClick method. The constructor looks up each view by id and casts it to
 * the field's type, failing at once if one is missing or of the wrong type. unbind reverses this:
 * it nulls the fields, detaches the click listener, and throws if it is called a second time.
 */
package pyj.fangdu.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;
import pyj.fangdu.com.view.TitleBar;

public class SendAudioActivity_ViewBinding implements Unbinder {
  private SendAudioActivity target;

  /**
   * Kept only so unbind can detach the listener it set.
   */
  private View viewVoiceClear;

  @UiThread
  public SendAudioActivity_ViewBinding(final SendAudioActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing or the view is of
    // another type.
    target.tbVoiceWork = Utils.findRequiredViewAsType(source, R.id.tb_voice_work, "field 'tbVoiceWork'", TitleBar.class);
    target.etVoiceWork = Utils.findRequiredViewAsType(source, R.id.et_voice_work, "field 'etVoiceWork'", EditText.class);
    target.tvVoiceNum = Utils.findRequiredViewAsType(source, R.id.tv_voice_num, "field 'tvVoiceNum'", TextView.class);
    target.llVoiceState1 = Utils.findRequiredViewAsType(source, R.id.ll_voice_state1, "field 'llVoiceState1'", LinearLayout.class);
    target.ivVoiceRecord1 = Utils.findRequiredViewAsType(source, R.id.iv_voice_record1, "field 'ivVoiceRecord1'", ImageView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_voice_clear, "field 'tvVoiceClear' and method 'onClick'");
    target.tvVoiceClear = Utils.castView(view, R.id.tv_voice_clear, "field 'tvVoiceClear'", TextView.class);
    viewVoiceClear = view;
    // The debouncing listener ignores a second click arriving before the first has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVoiceTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_tip, "field 'tvVoiceTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendAudioActivity target = this.target;
    // Clearing target first makes a repeated unbind fail loudly instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbVoiceWork = null;
    target.etVoiceWork = null;
    target.tvVoiceNum = null;
    target.llVoiceState1 = null;
    target.ivVoiceRecord1 = null;
    target.tvVoiceClear = null;
    target.tvVoiceTip = null;

    // Removing the listener drops its reference to the activity.
    viewVoiceClear.setOnClickListener(null);
    viewVoiceClear = null;
  }
}

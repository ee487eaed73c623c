/*
 * Connects SendCommentDialogFragment to its layout: it finds the comment field and the send and
 * touch-area views in the given root, and routes clicks on both to the fragment's onClick.
 * unbind() reverses all of this and may run once per binding.
 */
package pyj.fangdu.com.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pyj.fangdu.com.R;

public class SendCommentDialogFragment_ViewBinding implements Unbinder {
    private SendCommentDialogFragment target;

    private View sendView;
    private View touchView;

    @UiThread
    public SendCommentDialogFragment_ViewBinding(final SendCommentDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not an EditText; the
        // quoted text names the field in that error.
        target.etCommentDesc = Utils.findRequiredViewAsType(source, R.id.et_comment_desc, "field 'etCommentDesc'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_comment_send, "method 'onClick'");
        sendView = view;
        // The debouncing listener drops a click that follows another too quickly, which keeps a
        // double tap from sending twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_touch, "method 'onClick'");
        touchView = view;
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
        SendCommentDialogFragment target = this.target;
        // Clearing target first makes a second unbind() throw, and the click listeners are removed
        // so the views no longer point back to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCommentDesc = null;

        sendView.setOnClickListener(null);
        sendView = null;
        touchView.setOnClickListener(null);
        touchView = null;
    }
}

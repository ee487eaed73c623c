/*
 * A full-screen DialogFragment with one text field for writing a comment. newInstance stores the
 * prefill text in the arguments, and onCreateView binds the views with ButterKnife, applies the
 * text, and sizes the window for the soft keyboard. The send button passes non-empty text to an
 * OnCommentSendListener; tapping the area outside the input only dismisses the dialog. The
 * bindings are released in onDestroyView.
 */
package pyj.fangdu.com.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import pyj.fangdu.com.R;

/**
 * Comment send dialog fragment.
 */

public class SendCommentDialogFragment extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.et_comment_desc)
    EditText etCommentDesc;

    /**
     * Passing the text through the arguments Bundle keeps it available when the system recreates
     * the fragment.
     */
    public static SendCommentDialogFragment newInstance(String hint) {
        SendCommentDialogFragment fragment = new SendCommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The stored "hint" value is put into the field as real text, not as a placeholder, and an
        // empty or missing value leaves the field blank.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("hint"))) {
            String hint = getArguments().getString("hint");
            etCommentDesc.setText(hint);
        }
        // A transparent background and zero decor padding let the layout fill the window edge to
        // edge. That is why it can include a touch-to-close area around the input.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(lp);
        etCommentDesc.requestFocus();
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the input stays
        // visible above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @OnClick({R.id.tv_comment_send, R.id.view_touch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comment_send:
                // An empty field makes send do nothing. The dialog is dismissed before the
                // listener is called, and the field is cleared only when a listener exists.
                if (!TextUtils.isEmpty(etCommentDesc.getText())) {
                    dismiss();
                    if (listener != null) {
                        listener.onCommentSend(etCommentDesc.getText().toString());
                        etCommentDesc.setText("");
                    }
                }
                break;
            case R.id.view_touch:
                dismiss();
                break;
        }
    }

    OnCommentSendListener listener;

    public void setOnCommentSendListener(OnCommentSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the bindings here stops the fragment from keeping views that no longer exist
        // after its view is torn down.
        unbinder.unbind();
    }

    public interface OnCommentSendListener {
        void onCommentSend(String comment);
    }
}

/*
 * Shows a dialog the user cannot cancel or close by tapping outside, with a single feedback entry.
 * Tapping it opens the feedback screen through IntentNavigator and then closes the dialog.
 */
package pyj.fangdu.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.IntentNavigator;

/**
 * Feedback dialog.
 */
public class FeedbackDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;
    private Context context;
    TextView feedbackView;

    public FeedbackDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        // Back and outside taps are ignored, so the feedback tap or a call to dismiss() is the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!dialog.isShowing())
            dialog.show();
        window.setContentView(R.layout.dialog_feedback);
        feedbackView = (TextView) window.findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is started before dismiss(), so the dialog closes only after the
                // navigation request is made.
                IntentNavigator.startFeedback(context, true, false);
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

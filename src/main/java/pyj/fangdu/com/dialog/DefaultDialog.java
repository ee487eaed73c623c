/*
 * Shows a cancelable confirmation dialog with a title, a cancel button that only closes it, and a
 * confirm button that runs the caller's listener. The dialog is built once in the constructor, and
 * its layout is set on every show() call.
 */
package pyj.fangdu.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pyj.fangdu.com.R;

/**
 * Default dialog.
 */
public class DefaultDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;
    private Context context;
    TextView titleView;
    TextView cancelView;
    TextView ensureView;

    public DefaultDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show(String title, View.OnClickListener onClickListener) {
        // The dialog is shown first, because AlertDialog would replace a layout set before its
        // first show.
        if (!dialog.isShowing())
            dialog.show();
        window.setContentView(R.layout.dialog_default);
        titleView = (TextView) window.findViewById(R.id.tv_dialog_title);
        cancelView = (TextView) window.findViewById(R.id.tv_default_cancel);
        ensureView = (TextView) window.findViewById(R.id.tv_default_ensure);
        titleView.setText(title);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The confirm handler is not wrapped, so the dialog stays open unless the caller's
        // listener calls dismiss().
        ensureView.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

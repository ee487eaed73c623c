/*
 * Shows a dialog the user cannot cancel, with update text and a single update button whose click
 * handler the caller supplies. The dialog is built once in the constructor, and its layout is set
 * on every show() call.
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
 * Update dialog.
 */
public class UpdateDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;
    private Context context;
    TextView infoView;
    TextView updateView;

    public UpdateDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        // Back and outside taps are ignored, so the dialog closes only through dismiss(), for
        // example from the caller's listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show(String info, View.OnClickListener onClickListener) {
        if (!dialog.isShowing())
            dialog.show();
        window.setContentView(R.layout.dialog_update);
        infoView = (TextView) window.findViewById(R.id.tv_update_info);
        updateView = (TextView) window.findViewById(R.id.tv_update);
        infoView.setText(info);
        // The button gets the caller's listener as given, and nothing here closes the dialog after
        // the click.
        updateView.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Shows and hides one progress dialog for a request, either through direct calls or through
 * messages 1 and 2, which run on the looper of the thread that built the handler. A cancelable
 * dialog forwards a user cancel to the CancelListener.
 */
package pyj.fangdu.com.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import pyj.fangdu.com.dialog.ProgressDialog;

public class LoadingHandler extends Handler {

    private Context context;
    private ProgressDialog dialog;
    private CancelListener listener;
    private boolean cancelable;

    public LoadingHandler(Context context, CancelListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    public void showDialog() {
        // A dialog is built and shown only while none is held; one that was never shown, because
        // the context is not a running Activity, stays held and keeps later show and dismiss calls
        // from doing anything.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                // 监听取消
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        listener.onCancel();
                    }
                });
            }

            if (!dialog.isShowing()) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                } else if (context instanceof AppCompatActivity) {
                    if (!((AppCompatActivity) context).isFinishing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.fadeOutAndDismiss();
            // Dropping the reference lets the next showDialog build a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 显示对话框
                showDialog();
                break;
            case 2:
                // 关闭对话框
                dismissDialog();
                break;
            default:
                break;
        }
    }
}

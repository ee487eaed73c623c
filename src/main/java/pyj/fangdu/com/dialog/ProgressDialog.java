/*
 * Shows a full-screen loading overlay that plays a frame animation and offers a cancel icon. Setup
 * happens in onCreate, so the views exist only after the dialog is first shown. Cancelling fades
 * the overlay layout out over half a second and dismisses the dialog when the fade ends. Touching
 * outside does not close it.
 */
package pyj.fangdu.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.StatusBarUtils;

/**
 * Progress dialog.
 */
public class ProgressDialog extends Dialog {
    LinearLayout progressLayout;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar translucency is applied before the content view is set. getOwnerActivity()
        // may be null if no owner was assigned.
        StatusBarUtils.setTranslucentStatus(getWindow(), getOwnerActivity());
        setContentView(R.layout.dialog_progress);
        ImageView imageView = (ImageView) findViewById(R.id.iv_progress);
        progressLayout = (LinearLayout) findViewById(R.id.rl_progress);

        View cancelView = findViewById(R.id.iv_progress_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeOutAndDismiss();
            }
        });

        // The image's drawable must be an AnimationDrawable, defined in the layout, or this cast
        // fails. It starts looping as soon as the dialog is created.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();

        // The window is stretched to match its parent in both directions, so the overlay covers
        // the whole screen instead of wrapping its content.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * This depends on progressLayout, which onCreate sets, so calling it before the dialog has
     * been shown fails. The fade runs from alpha 1 to 0 over 500 ms.
     */
    public void fadeOutAndDismiss() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(500);
        progressLayout.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the end callback, so the fade is seen in full before the
                // window goes away.
                animation.cancel();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}

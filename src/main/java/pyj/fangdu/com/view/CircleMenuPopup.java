/*
 * Offers three kinds of post and opens the matching compose screen through IntentNavigator,
 * passing on the isCircle flag.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.view.View;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.IntentNavigator;

/**
 * 发布圈子的底部弹窗：文字、图片或视频
 */
public class CircleMenuPopup extends BottomMenuPopup {
    private Context context;
    // true为圈子，false为坊内
    private boolean isCircle;

    public CircleMenuPopup(Context context) {
        super(context, "发文字", "发图片", "发视频");
        this.context = context;
    }

    /**
     * Call this before the user taps; until then isCircle is false.
     */
    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_first:
                IntentNavigator.startSendText(context, isCircle);
                break;
            case R.id.tv_menu_second:
                IntentNavigator.startSendImage(context, isCircle);
                break;
            case R.id.tv_menu_third:
                // The video row opens the editor with false and no lesson id, where SendWorkPopup
                // passes true and its lesson id.
                IntentNavigator.startEditVideo(context, false, null, isCircle);
                break;
        }
        // Every tap, cancel included, dismisses the popup, also after a screen has been started.
        dismiss();
    }
}

/*
 * Offers camera or gallery and hands the choice to the listener without dismissing; only cancel
 * dismisses here.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.view.View;

import pyj.fangdu.com.R;

/**
 * 选择图片来源的底部弹窗：拍照或从相册选择；选择后由调用方在返回结果时关闭
 */
public class PickSourcePopup extends BottomMenuPopup {
    private OnPickerListener listener;

    public PickSourcePopup(Context context) {
        super(context, "拍照", "从相册选择");
    }

    public void setOnPickerListener(OnPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_menu_cancel) {
            dismiss();
        } else if (listener != null) {
            if (v.getId() == R.id.tv_menu_first) {
                listener.onTakePhoto();
            } else {
                listener.onPickPhoto();
            }
        }
    }

    public interface OnPickerListener {
        void onTakePhoto();

        void onPickPhoto();
    }
}

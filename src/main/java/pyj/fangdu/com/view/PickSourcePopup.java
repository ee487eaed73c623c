package pyj.fangdu.com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import pyj.fangdu.com.R;

/**
 * 选择图片来源的底部弹窗：拍照或从相册选择；选择后由调用方在返回结果时关闭
 */
public class PickSourcePopup extends PopupWindow implements View.OnClickListener {
    private OnPickerListener listener;

    public PickSourcePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_bottom_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_menu_first)).setText("拍照");
        ((TextView) view.findViewById(R.id.tv_menu_second)).setText("从相册选择");
        view.findViewById(R.id.tv_menu_third).setVisibility(View.GONE);
        view.findViewById(R.id.tv_menu_first).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_second).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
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

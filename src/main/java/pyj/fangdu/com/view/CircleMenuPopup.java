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
import pyj.fangdu.com.utils.IntentNavigator;

/**
 * 发布圈子的底部弹窗：文字、图片或视频
 */
public class CircleMenuPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    // true为圈子，false为坊内
    private boolean isCircle;

    public CircleMenuPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_bottom_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_menu_first)).setText("发文字");
        ((TextView) view.findViewById(R.id.tv_menu_second)).setText("发图片");
        ((TextView) view.findViewById(R.id.tv_menu_third)).setText("发视频");
        view.findViewById(R.id.tv_menu_first).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_second).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_third).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    }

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
                IntentNavigator.startEditVideo(context, false, null, isCircle);
                break;
        }
        dismiss();
    }
}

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
 * 提交作业的底部弹窗：图片、语音或视频作业
 */
public class SendWorkPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private String lessonId;

    public SendWorkPopup(Context context, String lessonId) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_bottom_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.lessonId = lessonId;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_menu_first)).setText("图片作业");
        ((TextView) view.findViewById(R.id.tv_menu_second)).setText("语音作业");
        ((TextView) view.findViewById(R.id.tv_menu_third)).setText("视频作业");
        view.findViewById(R.id.tv_menu_first).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_second).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_third).setOnClickListener(this);
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu_first:
                IntentNavigator.startSendWorkImage(context, lessonId);
                break;
            case R.id.tv_menu_second:
                IntentNavigator.startSendAudio(context, lessonId);
                break;
            case R.id.tv_menu_third:
                IntentNavigator.startEditVideo(context, true, lessonId, false);
                break;
        }
        dismiss();
    }
}

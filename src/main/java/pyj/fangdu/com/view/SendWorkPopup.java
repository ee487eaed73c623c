/*
 * Opens the image, audio or video homework screen for the lesson given at construction, then
 * dismisses on any tap, cancel included.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.view.View;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.IntentNavigator;

/**
 * 提交作业的底部弹窗：图片、语音或视频作业
 */
public class SendWorkPopup extends BottomMenuPopup {
    private Context context;
    private String lessonId;

    public SendWorkPopup(Context context, String lessonId) {
        super(context, "图片作业", "语音作业", "视频作业");
        this.context = context;
        this.lessonId = lessonId;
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
                // The video row opens the editor with true and the lesson id, and passes false for
                // the isCircle flag that CircleMenuPopup sets.
                IntentNavigator.startEditVideo(context, true, lessonId, false);
                break;
        }
        dismiss();
    }
}

/*
 * Lets the user post a recorded video with an optional caption. initData reads the video URL,
 * thumbnail URL and mode flags from the launching Intent, shows the thumbnail, and attaches a
 * watcher that keeps the character counter current. Pressing send builds a SendWorkInfo when
 * isHomework is set, or a SendCircleInfo otherwise, saves it through dbManager, hands the same
 * object to the matching service in the "sendInfo" extra, and closes with RESULT_OK. Tapping the
 * thumbnail opens a VideoPlayerDialog, which onPause and onResume pause and resume.
 */
package pyj.fangdu.com.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.dialog.ProgressDialog;
import pyj.fangdu.com.service.SendCircleService;
import pyj.fangdu.com.service.SendWorkService;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.VideoPlayerDialog;

public class SendVideoActivity extends BaseActivity {

    /**
     * Built in initData as the external cache directory path followed by "/video".
     */
    public String videoPath;
    @BindView(R.id.et_send_text)
    EditText etSendText;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.tv_send_num)
    TextView tvSendNum;
    private String imgUrl;
    private String videoUrl;
    private boolean isHomework;
    private boolean isCircle;
    private String lessonId;
    /**
     * Holds the most recently opened player dialog so that the lifecycle callbacks can pause and
     * resume it; it stays null until the thumbnail is first tapped.
     */
    private VideoPlayerDialog videoPopup;
    private ProgressDialog loadingDialog;
    private String itemId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_send_video);
    }

    @Override
    protected void initData() {
        videoPath = context.getExternalCacheDir().getAbsolutePath() + "/video";
        videoUrl = getIntent().getStringExtra("videoUrl");
        imgUrl = getIntent().getStringExtra("img");
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isCircle = getIntent().getBooleanExtra("isCircle", false);
        lessonId = getIntent().getStringExtra("lessonId");
        itemId = preferences.getString("ITEM", "0");
        loadingDialog = new ProgressDialog(context);
        // The same watcher instance is removed again in onDestroy, so it must stay in this field.
        etSendText.addTextChangedListener(textWatcher);
        // 加载视频截图
        imageLoader.loadImage(imgUrl, ivVideoImg);
    }

    @OnClick({R.id.iv_send_back, R.id.tv_send_video, R.id.iv_video_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_back:
                finish();
                break;
            case R.id.tv_send_video:
                // isHomework is checked first, so a homework post ignores isCircle and goes to
                // SendWorkService; only non-homework posts use isCircle.
                if (isHomework) {
                    SendWorkInfo info = new SendWorkInfo();
                    info.setLessonId(lessonId);
                    info.setLaneId(preferences.getString("laneId", "0"));
                    info.setUserId(preferences.getString("userId", null));
                    // Type "4" is used for video in both branches; SendWorkImageActivity uses "1"
                    // for text-only posts and "2" for posts with images.
                    info.setType("4");
                    info.setSendText(etSendText.getText().toString());
                    info.setVideoImg(imgUrl);
                    info.setUrl(videoUrl);
                    // The record is stored locally before the service starts. The same object goes
                    // into the Intent, and putExtra needs it to be Serializable or Parcelable.
                    dbManager.insertWorkInfo(info);
                    Intent intent = new Intent(this, SendWorkService.class);
                    intent.putExtra("sendInfo", info);
                    startService(intent);
                }else {
                    SendCircleInfo info = new SendCircleInfo();
                    info.setItemId(preferences.getString("ITEM", "0"));
                    // A circle post always gets lane "0". Any other post takes the stored laneId,
                    // which falls back to "0" when none is saved.
                    if (isCircle) {
                        info.setLaneId("0");
                    } else {
                        info.setLaneId(preferences.getString("laneId", "0"));
                    }
                    info.setUserId(preferences.getString("userId", null));
                    info.setType("4");
                    info.setSendText(etSendText.getText().toString());
                    info.setVideoImg(imgUrl);
                    info.setVideoUrl(videoUrl);
                    dbManager.insertCircleInfo(info);
                    Intent intent = new Intent(this, SendCircleService.class);
                    intent.putExtra("sendInfo", info);
                    startService(intent);
                }
                // The toast and RESULT_OK follow right after startService, so they only report
                // that the post was queued, not that it was uploaded.
                ToastUtils.showToast(context, "发布成功,请等待审核");
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_video_img:
                // Each tap makes a new dialog and overwrites videoPopup, so only the latest dialog
                // receives pause and resume.
                videoPopup = new VideoPlayerDialog(context, videoUrl);
                videoPopup.showAtLocation(findViewById(R.id.activity_send_video), Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the length from the EditText, not from s. For example, 12 characters show
            // "12/500". The watcher only displays the count.
            tvSendNum.setText(etSendText.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whenever the activity pauses, even if the dialog was already closed; onResume
        // resumes it only while it is still showing.
        if (videoPopup != null) {
            videoPopup.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPopup != null) {
            if (videoPopup.isShowing()) {
                videoPopup.resume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // etSendText may already be null here once the view bindings have been cleared, so the
        // check avoids a NullPointerException.
        if (etSendText != null) {
            etSendText.removeTextChangedListener(textWatcher);
        }
    }
}

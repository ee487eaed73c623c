/*
 * Lets the user record a voice clip by pressing and holding an image, then queues it with optional
 * text as a homework post for the lesson passed in by intent. A press starts AudioRecorder and
 * schedules recordTimer on the shared handler. A release stops both and cancels clips shorter than
 * one second, while the timer ends the recording itself on its 60th tick. AudioRecorder hands the
 * finished file path to its listener, which stores it in audioPath. The title bar's right button
 * needs that path before it saves a SendWorkInfo to the database and passes it to SendWorkService;
 * the clear button empties the path so a new clip is needed.
 */
package pyj.fangdu.com.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.dialog.ProgressDialog;
import pyj.fangdu.com.service.SendWorkService;
import pyj.fangdu.com.utils.AudioRecorder;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.TitleBar;

/**
 * 发布音频作业
 */
public class SendAudioActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tb_voice_work)
    TitleBar tbVoiceWork;
    @BindView(R.id.et_voice_work)
    EditText etVoiceWork;
    @BindView(R.id.tv_voice_num)
    TextView tvVoiceNum;
    @BindView(R.id.iv_voice_record1)
    ImageView ivVoiceRecord1;
    @BindView(R.id.ll_voice_state1)
    LinearLayout llVoiceState1;
    @BindView(R.id.tv_voice_clear)
    TextView tvVoiceClear;
    @BindView(R.id.tv_voice_tip)
    TextView tvVoiceTip;
    /**
     * Created in initView; the touch listener and onDestroy both use it, so initView must run
     * before any touch.
     */
    private AudioRecorder recorder;
    ProgressDialog loadingDialog;
    /**
     * Set false on each press and true once the release handler or the 60-second timer has ended
     * the recording, so a release after the timer already stopped it is ignored.
     */
    boolean recordFinished;
    /**
     * Written only by the recorder's finish callback and reset to "" by clear or a too-short clip;
     * null or empty means there is nothing to send.
     */
    private String audioPath;
    /**
     * Read from the "lessonId" intent extra in initLayout; stays null when the extra is absent.
     */
    private String lessonId;
    /**
     * Passed with the RECORD_AUDIO request in initView; EasyPermissions echoes it back in the
     * callbacks.
     */
    public final int permissionRequestCode = 1;
    /**
     * Created with no looper argument, so it posts to the thread that builds the activity, which
     * lets recordTimer update views directly.
     */
    private Handler handler = new Handler();
    AnimationDrawable voiceAnimation; // 语音录制时的动画
    /**
     * Counts timer ticks since the last press; it is reset on every press.
     */
    int recordSeconds = 0; // 已经录制的时长，单位：秒


    /**
     * 录音时开始计时发送消息执行的Runnable，每隔一秒执行一次
     */
    Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // One tick per second, so the tick that reaches 60 comes about 60 seconds after the
            // press and ends the recording instead of rescheduling.
            recordSeconds++;
            if (recordSeconds == 60) {
                recordFinished = true;
                recorder.stopRecording();
                recordSeconds = 0;
                ToastUtils.showToast(context, "您录制的时间过长");
                ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
                tvVoiceClear.setVisibility(View.VISIBLE);

                long elapsedTime = recorder.getElapsedTime();
                // Under 60000 ms the time is shown as whole seconds by integer division, so 59999
                // ms shows 59; otherwise TimeFormatUtils formats it.
                if (elapsedTime < 60 * 1000) {
                    tvVoiceTip.setText("录制完成共" + elapsedTime / 1000 + "秒");
                } else {
                    tvVoiceTip.setText("录制完成共" + TimeFormatUtils.formatDuration(elapsedTime));
                }

            } else {
                // Each tick schedules the next, so the chain continues until the 60th tick or
                // until removeCallbacks on release.
                handler.postDelayed(this, 1000);
            }
        }
    };
    private TextWatcher wordCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the field's current length against 500, for example "12/500"; the limit is
            // only displayed here, not enforced.
            tvVoiceNum.setText(etVoiceWork.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_send_audio);
        lessonId = getIntent().getStringExtra("lessonId");

    }

    @Override
    protected void initView() {
        // The activity itself is the title bar listener; its onRightClick override is the publish
        // action.
        tbVoiceWork.setOnTitleBarListener(this);

        loadingDialog = new ProgressDialog(context);
        etVoiceWork.addTextChangedListener(wordCountWatcher);

        // Permission is requested once at startup; each press and release checks it again, so a
        // later grant takes effect without a restart.
        if (!hasRecordPermission()) { // 判断是否有录音权限
            EasyPermissions.requestPermissions(this, "需要录音权限", permissionRequestCode,
                    new String[]{Manifest.permission.RECORD_AUDIO});
        }

        recorder = new AudioRecorder(context);
        // The callback is the only place audioPath gets a real file path.
        recorder.setRecordListener(new AudioRecorder.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String audioPath) {
                SendAudioActivity.this.audioPath = audioPath;
            }
        });
        setupRecordTouch();

        // 默认不显示清除按钮
        tvVoiceClear.setVisibility(View.GONE);

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // isEmpty covers both null, meaning nothing was recorded yet, and "", meaning the clip was
        // cleared or too short.
        if (TextUtils.isEmpty(audioPath)) {
            ToastUtils.showToast(context, "请录音");
        } else {

            SendWorkInfo info = new SendWorkInfo();
            info.setLessonId(lessonId);
            // Lane falls back to "0" and user id to null when the preferences lack them.
            info.setLaneId(preferences.getString("laneId", "0"));
            info.setUserId(preferences.getString("userId", null));
            // Type "3" marks an audio post; the image and text screens send "2" and "1".
            info.setType("3");
            info.setSendText(etVoiceWork.getText().toString());
            info.setUrl(audioPath);

            // The record is stored in the database before the service starts, and the same object
            // travels in the intent extra, so SendWorkInfo must be serializable or parcelable.
            dbManager.insertWorkInfo(info);

            Intent intent = new Intent(this, SendWorkService.class);
            intent.putExtra("sendInfo", info);
            startService(intent);

            ToastUtils.showToast(context, "发布成功,请等待审核");

            // RESULT_OK tells the calling screen that a post was queued.
            setResult(RESULT_OK);
            finish();
        }


    }

    private boolean hasRecordPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        return EasyPermissions.hasPermissions(context, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Routes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @OnClick({R.id.tv_voice_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_clear:
                // An empty path makes onRightClick refuse to publish until a new recording
                // finishes.
                audioPath = "";
                tvVoiceClear.setVisibility(View.GONE);
                tvVoiceTip.setText("长按开始录制");
                ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
                break;
            default:
                break;
        }
    }

    private void setupRecordTouch() {
        ivVoiceRecord1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Cancel is handled like a release so a gesture stolen by a parent still
                        // ends the recording; the recordFinished check skips a release that comes
                        // after the timer already stopped it.
                        if (hasRecordPermission() && !recordFinished) {
                            recordFinished = true;
                            // Dropping the pending tick keeps the timer from firing, and possibly
                            // stopping the recorder again, after release.
                            handler.removeCallbacks(recordTimer);

                            // The animation exists only after a permitted press, hence the null
                            // check.
                            if (voiceAnimation != null && voiceAnimation.isRunning()) {
                                voiceAnimation.stop();
                            }

                            long elapsedTime = recorder.getElapsedTime();
                            // A hold under one second, for example 600 ms, cancels the recording,
                            // resets the icon and clears audioPath.
                            if (elapsedTime < 1000) {
                                ivVoiceRecord1.setImageResource(R.drawable.ic_voice1);
                                recorder.cancelRecording();
                                ToastUtils.showToast(context, "录音时间太短！");
                                audioPath = "";
                            } else {
                                ivVoiceRecord1.setImageResource(R.drawable.ic_voice3);
                                tvVoiceClear.setVisibility(View.VISIBLE);


                                recorder.stopRecording();
                                if (elapsedTime < 60 * 1000) {
                                    tvVoiceTip.setText("录制完成共" + elapsedTime / 1000 + "秒");
                                } else {
                                    tvVoiceTip.setText("录制完成共" + TimeFormatUtils.formatDuration(elapsedTime));
                                }
                            }

                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (hasRecordPermission()) {

                            // anim_voice must be an animation-list drawable, because the next line
                            // casts the image's drawable to AnimationDrawable.
                            ivVoiceRecord1.setImageResource(R.drawable.anim_voice);
                            voiceAnimation = (AnimationDrawable) ivVoiceRecord1.getDrawable();
                            voiceAnimation.start();
                            tvVoiceTip.setText("语音录音中");

                            // Starts recording, resets the tick count and schedules the first tick
                            // one second later; recordFinished is cleared last so the coming
                            // release is handled.
                            recorder.startRecording();
                            recordSeconds = 0;
                            handler.postDelayed(recordTimer, 1000);
                            recordFinished = false;
                        } else {
                            ToastUtils.showToast(context, "未开启录音权限");
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event, including the down, is what makes the view receive the
                // later up or cancel.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still held ends with the screen: the timer stops and the recorder is freed.
        handler.removeCallbacks(recordTimer);
        recorder.stopRecording();
        // The watcher is detached only while the field is still bound.
        if (etVoiceWork != null) {
            etVoiceWork.removeTextChangedListener(wordCountWatcher);
        }
    }

}

/*
 * Lets the user record a video with the camera app or pick one from the media store. It then saves
 * a frame of that video as a cover JPEG in the external cache. The video path and cover path,
 * together with the unchanged isHomework, lessonId and isCircle extras, go to the send-video page
 * and this page closes. Any view other than the record and pick buttons simply finishes the page.
 */
package pyj.fangdu.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.PhotoUtils;
import pyj.fangdu.com.utils.ToastUtils;

/**
 * 拍摄或选择一个视频，取第一帧作封面，交给发布视频页后关闭
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three values are read once in initData and passed unchanged to startSendVideo.
     */
    private boolean isHomework;
    private String lessonId;
    private boolean isCircle;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_edit_video);
        findViewById(R.id.tv_video_record).setOnClickListener(this);
        findViewById(R.id.tv_video_pick).setOnClickListener(this);
        findViewById(R.id.tv_video_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        lessonId = getIntent().getStringExtra("lessonId");
        isCircle = getIntent().getBooleanExtra("isCircle", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_record:
                // Both launches use request code 1 because their results are handled identically.
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
                break;
            case R.id.tv_video_pick:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 1);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data does nothing and leaves this page open.
        if (resultCode == RESULT_OK && data != null) {
            // The returned uri is resolved to a file path; if that yields null, saveCover returns
            // null and a toast is shown.
            String videoPath = PhotoUtils.getPathFromUri(context, data.getData());
            String coverPath = saveCover(videoPath);
            if (coverPath == null) {
                // The page stays open so the user can record or pick again.
                ToastUtils.showToast(context, "视频读取失败");
            } else {
                IntentNavigator.startSendVideo(context, videoPath, coverPath, isHomework, lessonId, isCircle);
                finish();
            }
        }
    }

    /**
     * 封面存为外部缓存video目录下的jpg，失败时返回null
     */
    private String saveCover(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // If no frame can be read, the compress call below fails and the catch turns that into
            // null.
            Bitmap frame = retriever.getFrameAtTime();
            retriever.release();
            File dir = new File(getExternalCacheDir(), "video");
            dir.mkdirs();
            // The file is named by the current time in milliseconds, so covers from separate calls
            // do not overwrite each other.
            File cover = new File(dir, System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(cover);
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return cover.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

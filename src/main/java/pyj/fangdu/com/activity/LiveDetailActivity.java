/*
 * Plays one live stream chosen by the liveId intent extra and shows two pages, an introduction and
 * the user's own works. initData sets up the player, puts both fragments in a ViewPager, then asks
 * the presenter for the detail and the stream address and enters the live. Each showPlayUrl answer
 * queues message 3 ten seconds later, and handling it asks for the address again, so the status
 * poll runs until onBackPressed or onDestroy removes that message. Photos taken or picked through
 * the popup are compressed and handed to the presenter for upload, and the player listener
 * switches between portrait and landscape layouts.
 */
package pyj.fangdu.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Px;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.ContentPagerAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.base.WeakActivityHandler;
import pyj.fangdu.com.bean.LiveDetail;
import pyj.fangdu.com.bean.LiveUrlInfo;
import pyj.fangdu.com.callback.LiveView;
import pyj.fangdu.com.dialog.ProgressDialog;
import pyj.fangdu.com.fragment.LiveIntroduceFragment;
import pyj.fangdu.com.fragment.LiveMarkFragment;
import pyj.fangdu.com.presenter.LivePresenter;
import pyj.fangdu.com.utils.PhotoUtils;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.CustomLiveTextureView;
import pyj.fangdu.com.view.PickSourcePopup;

public class LiveDetailActivity extends BaseActivity implements LiveView {
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.texture_live_detail)
    CustomLiveTextureView textureLive;
    @BindView(R.id.rl_bottom_view)
    RelativeLayout rlBottomView;
    @BindView(R.id.tv_unmark_num)
    TextView tvUnmarkNum;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    @BindView(R.id.rb_live_introduce)
    RadioButton rbLiveIntroduce;
    @BindView(R.id.rb_live_mark)
    RadioButton rbLiveMark;
    @BindView(R.id.vp_live)
    ViewPager vpLive;

    /**
     * Screen size is read once in initPlayer; video size is refreshed from the player when
     * playback starts or its state changes, and only whether it is non-zero is used.
     */
    private int screenWidth, screenHeight, videoWidth, videoHeight;
    private LinearLayout.LayoutParams videoLayoutParams;
    /**
     * Receives messages 1 and 2 through saveBitmapToGallery in onScreenshot, and message 3 for the
     * address poll.
     */
    private LiveDetailHandler handler = new LiveDetailHandler(this);
    private LiveIntroduceFragment introduceFragment;
    private LiveMarkFragment markFragment;
    private LivePresenter presenter;
    /**
     * Set by playUrl, so showPlayUrl stops playback only once when the address turns empty.
     */
    private boolean playStarted;
    private String liveId;
    /**
     * Set when the camera is launched and read back in onActivityResult, because the camera branch
     * does not use the result intent.
     */
    private Uri photoUri;
    private PickSourcePopup pickerPopup;
    private View decorView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_live_detail);
        liveId = getIntent().getStringExtra("liveId");
    }

    @Override
    protected void initData() {
        // 初始化播放器
        initPlayer();
        vpLive.addOnPageChangeListener(pageListener);
        List<Fragment> fragments = new ArrayList<>();
        introduceFragment = new LiveIntroduceFragment();
        markFragment = LiveMarkFragment.newInstance(liveId);
        fragments.add(introduceFragment);
        fragments.add(markFragment);
        // Titles follow the fragment order; pages 0 and 1 match the two radio buttons in
        // onViewClicked and pageListener.
        String[] titles = new String[]{"直播介绍", "我的习作"};
        ContentPagerAdapter pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpLive.setAdapter(pagerAdapter);
        // initPlayer has already filled videoLayoutParams and screenWidth, which playUrl needs
        // once the address arrives.
        presenter = new LivePresenter(context, this, preferences);
        presenter.loadLiveDetail(liveId);
        // 播放视频
        presenter.loadLiveUrl(true, liveId);
        presenter.enterLive(liveId);
    }

    @OnClick({R.id.rb_live_introduce, R.id.rb_live_mark, R.id.ll_update_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_live_introduce:
                vpLive.setCurrentItem(0);
                break;
            case R.id.rb_live_mark:
                vpLive.setCurrentItem(1);
                break;
            case R.id.ll_update_text:
                checkPermissionAndPick();
                break;
        }
    }

    @Override
    public void showDetail(LiveDetail detail) {
        textureLive.setVideoPic(detail.getLiveImg());
        if (introduceFragment != null) {
            introduceFragment.loadIntroduce(detail.getContent());
        }
    }

    @Override
    public void hideLoading() {
        // Despite its name this shows the under-review toast and reloads the works list.
        ToastUtils.showToast(context, "图片上传中，请等待审核…");
        // 刷新习作列表
        if (markFragment != null) {
            markFragment.loadMarks();
        }
    }

    @Override
    public void showPlayUrl(LiveUrlInfo urlInfo) {
        // 间隔10秒检查一次播放状态
        handler.sendEmptyMessageDelayed(3, 10 * 1000);
        // The next poll is queued on every answer; playback starts only when status is "1" and
        // nothing is playing, so repeated polls during a live don't restart the stream.
        if (TextUtils.equals(urlInfo.getLiveStatus(), "1") && !textureLive.isVideoPlaying()) {
            // 正在直播并且当前未播放
            playUrl(urlInfo.getUrl());
        }
        tvOnlineNum.setText(urlInfo.getOnlineNum() + "人");
        tvUnmarkNum.setText(urlInfo.getUnMarkNum() + "人");
        // An empty address after playback began calls the player's own onBackPressed and clears
        // playStarted, so this runs once per started stream.
        if (TextUtils.isEmpty(urlInfo.getUrl()) && playStarted) {
            textureLive.onBackPressed();
            playStarted = false;
        }
    }

    @Override
    public void showMessage(String msg) {
        presenter.addLiveImage(msg, liveId);
    }

    /**
     * The switch below uses the outer class's context, presenter and liveId rather than the
     * activity argument.
     */
    private class LiveDetailHandler extends WeakActivityHandler<LiveDetailActivity> {
        protected LiveDetailHandler(LiveDetailActivity activity) {
            super(activity);
        }

        @Override
        public void handleActivityMessage(Message msg, LiveDetailActivity activity) {
            switch (msg.what) {
                case 1:// 保存成功
                    ToastUtils.showToast(context, context.getString(R.string.save_success));
                    break;
                case 2:// 保存失败
                    ToastUtils.showToast(context, context.getString(R.string.save_error));
                    break;
                case 3:// 轮询请求播放地址
                    // Only re-requests the address; the following delay is queued again inside
                    // showPlayUrl, which keeps the chain going.
                    presenter.loadLiveUrl(false, liveId);
                    break;
            }
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio buttons in step when the user swipes; page 0 is the introduction,
            // any other page the works.
            if (position == 0) {
                rbLiveIntroduce.setChecked(true);
            } else {
                rbLiveMark.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void checkPermissionAndPick() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Both storage write and camera must be granted before the popup opens; if either is
        // missing a request goes out with code 2 and no popup is shown here.
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perms);
        } else {
            showPicker();
        }
    }

    private void showPicker() {
        // A new popup is built on each call; the field keeps the latest one so onActivityResult
        // can dismiss it.
        pickerPopup = new PickSourcePopup(context);
        if (!pickerPopup.isShowing()) {
            pickerPopup.showAtLocation(findViewById(R.id.activity_live_detail), Gravity.BOTTOM, 0, 0);
            pickerPopup.setOnPickerListener(new PickSourcePopup.OnPickerListener() {
                @Override
                public void onTakePhoto() {
                    photoUri = PhotoUtils.takePhotoUri(LiveDetailActivity.this);
                }

                @Override
                public void onPickPhoto() {
                    PhotoUtils.pickImage(LiveDetailActivity.this);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns here, before the popup is dismissed.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 102) {// 拍照
            // The camera result path comes from photoUri, saved when the photo was requested, not
            // from data.
            String photoPath = PhotoUtils.uriToPath(context, photoUri);
            String newPath = imageLoader.compressImage(context, photoPath);
            presenter.uploadLiveFile(newPath);
        } else if (requestCode == 103) {// 相册
            // The gallery result comes in data; its path is compressed before upload just as in
            // the camera branch.
            Uri uri = data.getData();
            String path = PhotoUtils.getPathFromUri(context, uri);
            String newPath = imageLoader.compressImage(context, path);
            presenter.uploadLiveFile(newPath);
        }
        if (pickerPopup != null) {
            pickerPopup.dismiss();
        }
    }

    private void playUrl(String url) {
        textureLive.setLiveUrl(url);
        textureLive.startPlayback();
        playStarted = true;
        videoWidth = textureLive.getVideoWidth();
        videoHeight = textureLive.getVideoHeight();
        // Resizes only once the player reports a non-zero video size; the box is full screen width
        // at 16:9, e.g. width 1080 gives height 1080*9/16 = 607 after integer division.
        if (videoWidth != 0 && videoHeight != 0) {
            videoLayoutParams.width = screenWidth;
            videoLayoutParams.height = screenWidth * 9 / 16;
            videoLayoutParams.gravity = Gravity.CENTER;
            textureLive.setLayoutParams(videoLayoutParams);
        }
    }

    private void initPlayer() {
        // 初始化视频参数
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The cast expects the player's parent to be a LinearLayout; this one params object is
        // changed and reapplied for every later resize.
        videoLayoutParams = (LinearLayout.LayoutParams) textureLive.getLayoutParams();
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        textureLive.setupGesture(this);
        // 注册监听器
        textureLive.setMediaControllerListener(mediaListener);
    }

    CustomLiveTextureView.LiveControlListener mediaListener = new CustomLiveTextureView.LiveControlListener() {
        @Override
        public void onPlayStateChanged(boolean isFullscreen, boolean isPlaying) {
            videoWidth = textureLive.getVideoWidth();
            videoHeight = textureLive.getVideoHeight();
            // Fullscreen requests landscape and swaps the screen sides, so a 1080x1920 screen
            // gives a 1920x1080 box, and hides the bottom panel and status bar.
            if (isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoLayoutParams.width = screenHeight;
                videoLayoutParams.height = screenWidth;
                rlBottomView.setVisibility(View.GONE);
                statusBar.setVisibility(View.GONE);
            } else {
                // In portrait the 16:9 box is applied only when the video size is known, otherwise
                // the last width and height stay; a stream still playing is stopped.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (videoWidth != 0 && videoHeight != 0) {
                    videoLayoutParams.width = screenWidth;
                    videoLayoutParams.height = screenWidth * 9 / 16;
                }
                rlBottomView.setVisibility(View.VISIBLE);
                statusBar.setVisibility(View.VISIBLE);
                if (isPlaying) {
                    textureLive.stopPlayback();
                }
            }
            videoLayoutParams.gravity = Gravity.CENTER;
            textureLive.setLayoutParams(videoLayoutParams);
        }

        @Override
        public void onControlsToggled(boolean isFullscreen, boolean show) {
            // Shown controls in fullscreen set system UI visible and shown controls in portrait
            // set the fullscreen flag, both only from KITKAT on; hidden controls set it visible on
            // every version.
            if (show) {
                if (isFullscreen) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        @Override
        public void onBackClick(boolean isFullscreen) {
            onBackPressed();
        }

        @Override
        public void onScreenshot(Bitmap bitmap) {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.show();
            // The handler is passed so the save result can come back as message 1 or 2.
            imageLoader.saveBitmapToGallery(context, bitmap, dialog, handler);
        }
    };

    @Override
    protected void onResume() {
        textureLive.enterForeground();
        super.onResume();
    }

    @Override
    protected void onPause() {
        textureLive.enterBackground();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen Back only leaves fullscreen; otherwise it stops the poll and releases the
        // player before closing.
        if (textureLive.isFullScreen()) {// 退出横屏
            textureLive.setFullScreen(false, false);
        } else {
            // 退出页面
            handler.removeMessages(3);
            textureLive.release();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The poll is removed and the player released here too because the page can be destroyed
        // without passing through onBackPressed.
        presenter.exitLive(liveId);
        textureLive.release();
        if (handler != null) {
            handler.removeMessages(3);
            handler = null;
        }
        if (vpLive != null) {
            vpLive.removeOnPageChangeListener(pageListener);
        }
        super.onDestroy();
    }
}

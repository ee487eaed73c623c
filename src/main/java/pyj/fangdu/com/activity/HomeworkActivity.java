/*
 * Manages a lesson's homework: it shows the task HTML and a paged list of submissions, and plays
 * their video, audio and images. It also deletes a submission after confirmation and opens a popup
 * for sending new work. HomeworkPresenter reports back through showWarning for the task, showWorks
 * for pages, hideLoading, and showMessage after a deletion. workList keeps a copy of every loaded
 * item, so a deletion can be applied locally without reloading. Audio state is shared across taps
 * through playingPosition, isPlaying and playingIcon, so tapping a new row resets the previous
 * row's icon. Pending uploads found in the local database are restarted when the screen opens.
 */
package pyj.fangdu.com.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.HomeworkAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.WorkInfo;
import pyj.fangdu.com.callback.WorkView;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.dialog.DefaultDialog;
import pyj.fangdu.com.presenter.HomeworkPresenter;
import pyj.fangdu.com.service.SendWorkService;
import pyj.fangdu.com.utils.MusicPlayer;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.ImagePreviewDialog;
import pyj.fangdu.com.view.SendWorkPopup;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;
import pyj.fangdu.com.view.TitleBar;
import pyj.fangdu.com.view.VideoPlayerDialog;

/**
 * 课程作业管理
 */

public class HomeworkActivity extends BaseActivity implements WorkView {
    @BindView(R.id.tb_homework)
    TitleBar tbHomework;
    @BindView(R.id.rv_homework)
    RecyclerView rvHomework;
    @BindView(R.id.sv_homework)
    SpringView svHomework;
    @BindView(R.id.iv_send_homework)
    ImageView ivSendHomework;

    private String lessonId;
    private boolean canWrite;
    private HomeworkPresenter presenter;
    private HomeworkAdapter workAdapter;
    private VideoPlayerDialog videoDialog;
    private ImagePreviewDialog pictureDialog;
    private RecyclerPagingHelper recyclerHelper;

    int playingPosition;
    MusicPlayer audioPlayer;
    private boolean isPlaying;
    private ImageView playingIcon;
    private List<WorkInfo> workList;
    private SendWorkPopup sendWorkPopup;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_homework);
        tbHomework.setOnTitleBarListener(this);
        lessonId = getIntent().getStringExtra("lessonId");
        // A missing extra counts as allowed to write.
        canWrite = getIntent().getBooleanExtra("isCanWrite", true);
    }

    @Override
    protected void initData() {
        if (canWrite) {
            ivSendHomework.setVisibility(View.VISIBLE);
        } else {
            ivSendHomework.setVisibility(View.GONE);
        }
        initRecyclerView();

        presenter = new HomeworkPresenter(context, this);
        presenter.loadHomeworkTask(lessonId);
        // The lane id falls back to "0" here, unlike the null default used for userId.
        presenter.loadHomeworks(lessonId, preferences.getString("laneId", "0"), true);
        recyclerHelper = new RecyclerPagingHelper(context);
        recyclerHelper.setHeaderCount(1);

        pictureDialog = new ImagePreviewDialog(context);
        audioPlayer = new MusicPlayer();
        bindItemActions();

        // Resume uploads of homework that was not sent yet
        List<SendWorkInfo> sendWorks = dbManager.loadAllWorkInfos();
        // Each stored record gets its own start command. For example, three pending records mean
        // three startService calls, each carrying one SendWorkInfo.
        if (sendWorks != null && sendWorks.size() > 0) {
            for (SendWorkInfo info : sendWorks) {
                Intent intent = new Intent(this, SendWorkService.class);
                intent.putExtra("sendInfo", info);
                startService(intent);
            }
        }
    }

    @OnClick({R.id.iv_send_homework})
    public void onClick() {
        // The popup is built on the first tap and reused. The isShowing check stops a second tap
        // from showing it twice.
        if (sendWorkPopup == null) {
            sendWorkPopup = new SendWorkPopup(context, lessonId);
        }
        if (!sendWorkPopup.isShowing()) {
            sendWorkPopup.showAtLocation(findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showWorks(List<WorkInfo> works, boolean isRefresh, boolean hasMore) {
        svHomework.onFinishFreshAndLoad();
        // On refresh, workList is replaced before the append so it holds the same items as the
        // adapter. An append needs an earlier refresh to have created the list.
        if (isRefresh) {
            workList = new ArrayList<>();
        }
        workList.addAll(works);
        workAdapter.addWorks(works, isRefresh);

        if (hasMore) {
            // Paging is only armed while more pages are reported; otherwise the plain footer
            // replaces the loading one.
            recyclerHelper.addPagingListener(rvHomework, hasMore, true);
            recyclerHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadHomeworks(lessonId, preferences.getString("laneId", "0"), false);
                }
            });
        } else {
            svHomework.setFooter(new SpringFooter(context));
        }
    }

    @Override
    public void hideLoading() {
        svHomework.onFinishFreshAndLoad();
        svHomework.setFooter(new SpringFooter(context));
    }



    @Override
    public void showMessage(String workId) {
        ToastUtils.showToast(context, "删除成功");
        if (workList != null && workList.size() > 0) {
            for (WorkInfo info : workList) {
                // Items are matched by work id, and only the first match is removed.
                if (TextUtils.equals(workId, info.getWorkId())) {
                    workList.remove(info);
                    // Leaving the loop right after the remove is required, because continuing a
                    // for-each after changing the list throws ConcurrentModificationException.
                    break;
                }
            }
            // The adapter is given the whole trimmed list rather than a single removal.
            workAdapter.setWorks(workList);
            // The send button becomes visible after any successful deletion, even when isCanWrite
            // was false.
            ivSendHomework.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWarning(String taskHtml) {
        workAdapter.setHtml(taskHtml);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1008 hides the send button.
        if (resultCode == RESULT_OK && requestCode == 1008) {
            ivSendHomework.setVisibility(View.GONE);
        }
    }

    private void bindItemActions() {
        workAdapter.setListener(new HomeworkAdapter.OnWorkActionListener() {
            @Override
            public void onVideoClick(View view, String videoUrl) {
                videoDialog = new VideoPlayerDialog(context, videoUrl);
                videoDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onAudioClick(String audioUrl, final ImageView icon, final int position) {
                // Example: with row 2 playing, a tap on row 5 resets row 2's icon and rebinds row
                // 2, then animates row 5 and records it as playing. A second tap on row 5 skips
                // the reset and calls play again with its URL. playingPosition starts at 0 and
                // isPlaying at false, so the first tap never resets anything.
                if (position != playingPosition) {
                    if (isPlaying) {
                        isPlaying = false;
                        playingIcon.setImageResource(R.drawable.ic_audio);
                        workAdapter.notifyItemChanged(playingPosition);
                    }
                }
                icon.setImageResource(R.drawable.anim_audio);
                // The cast requires anim_audio to be an animation-list drawable; any other
                // drawable type throws ClassCastException here.
                final AnimationDrawable animation = (AnimationDrawable) icon.getDrawable();
                animation.start();

                // On completion the flag and icon are reset, but playingPosition keeps its last
                // value.
                audioPlayer.play(audioUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        animation.stop();
                        icon.setImageResource(R.drawable.ic_audio);
                    }
                });
                isPlaying = true;
                playingPosition = position;
                playingIcon = icon;
            }

            @Override
            public void onImageClick(String[] images, int position) {
                // A tap while the preview is already open is ignored.
                if (pictureDialog != null && !pictureDialog.isShowing()) {
                    pictureDialog.setImages(images, position);
                    pictureDialog.showAtLocation(findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onDeleteWork(final String workId) {
                final DefaultDialog dialog = new DefaultDialog(context);
                dialog.show("确定删除该条作业吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent. The list itself only
                        // changes when showMessage receives the deleted id.
                        dialog.dismiss();
                        presenter.deleteHomework(workId, preferences.getString("userId", null));
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvHomework.setLayoutManager(linearLayoutManager);
        workAdapter = new HomeworkAdapter(context, preferences.getString("userId", null));
        rvHomework.setAdapter(workAdapter);
        // Turning off nested scrolling stops the RecyclerView from passing its scrolls to parent
        // views.
        rvHomework.setNestedScrollingEnabled(false);

        svHomework.setHeader(new SpringHeader(context));
        svHomework.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHomeworks(lessonId, preferences.getString("laneId", "0"), true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // A clip still playing stops with the screen.
        if (audioPlayer != null) {
            // audioPlayer is only null if initData never ran. It is released before the superclass
            // teardown.
            audioPlayer.release();
        }
        super.onDestroy();
    }
}

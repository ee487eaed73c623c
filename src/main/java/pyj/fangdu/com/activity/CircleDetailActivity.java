/*
 * Shows one circle post, passed in the "circleInfo" intent extra, above a paged list of its
 * comments. CommentPresenter loads, likes and posts comments and reports back through
 * showComments, showError and showEmpty. A pull-down reloads the first page, and
 * RecyclerPagingHelper asks for later pages while the server says more exist. bindCircle chooses
 * the media layout from the post type. initView must read circleInfo before initData, because
 * every presenter call takes its id.
 */
package pyj.fangdu.com.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.CircleCommentAdapter;
import pyj.fangdu.com.adapter.CircleImageAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.CircleCommentInfo;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.callback.CircleCommentView;
import pyj.fangdu.com.dialog.SendCommentDialogFragment;
import pyj.fangdu.com.presenter.CommentPresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.ImagePreviewDialog;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;
import pyj.fangdu.com.view.TitleBar;
import pyj.fangdu.com.view.VideoPlayerDialog;

public class CircleDetailActivity extends BaseActivity implements CircleCommentView {

    @BindView(R.id.tb_circle_detail)
    TitleBar tbCircleDetail;
    @BindView(R.id.iv_circle_header)
    ImageView ivCircleHeader;
    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R.id.tv_circle_time)
    TextView tvCircleTime;
    @BindView(R.id.tv_circle_desc)
    TextView tvCircleDesc;
    @BindView(R.id.rl_circle_media)
    RelativeLayout rlCircleMedia;
    @BindView(R.id.rv_circle_grid)
    RecyclerView rvCircleGrid;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.sv_circle)
    SpringView svCircle;
    @BindView(R.id.iv_circle_img)
    ImageView ivCircleImg;
    @BindView(R.id.rl_media_video)
    RelativeLayout rlMediaVideo;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.tv_circle_num)
    TextView tvCircleNum;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    /**
     * Set once in initView from the intent; every later method reads its id, text and media from
     * it.
     */
    private CircleInfo circleInfo;
    private RecyclerPagingHelper loadMoreHelper;
    private CircleCommentAdapter commentAdapter;
    private ImagePreviewDialog pictureDialog;
    private VideoPlayerDialog videoDialog;
    private CommentPresenter circlePresenter;
    private SendCommentDialogFragment commentDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_circle_detail);
        tbCircleDetail.setOnTitleBarListener(this);

        // The extra must be present, since initData and bindCircle dereference circleInfo without
        // a null check.
        circleInfo = (CircleInfo) getIntent().getSerializableExtra("circleInfo");
    }

    @Override
    protected void initData() {
        // Created once and shared by both image click paths in bindCircle, which check isShowing
        // before reusing it.
        pictureDialog = new ImagePreviewDialog(context);

        bindCircle();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvComment.setLayoutManager(layoutManager);
        // The adapter gets the stored userId, null if none is saved.
        commentAdapter = new CircleCommentAdapter(context, preferences.getString("userId", null));
        rvComment.setAdapter(commentAdapter);

        circlePresenter = new CommentPresenter(context, this, preferences);
        // true asks for the first page, so the adapter replaces its list rather than appending.
        circlePresenter.loadComments(circleInfo.getCircleId(), true);

        loadMoreHelper = new RecyclerPagingHelper(context);

        svCircle.setHeader(new SpringHeader(context));
        // A pull-down refresh repeats the first-page load; later pages come from loadMoreHelper
        // instead.
        svCircle.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                circlePresenter.loadComments(circleInfo.getCircleId(), true);
            }

            @Override
            public void onLoadmore() {

            }
        });

        commentAdapter.setListener(new CircleCommentAdapter.CommentListener() {
            @Override
            public void onLikeClick(String commentId) {
                circlePresenter.likeComment(commentId);
            }

            @Override
            public void onReplyClick(String targetName) {
                //单独展示回复对话框
                SendCommentDialogFragment dialogFragment = SendCommentDialogFragment.newInstance("@" + targetName + ":");
                // A freshly created fragment has no dialog yet, so this check passes on each reply
                // tap.
                if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
                    dialogFragment.show(getSupportFragmentManager(), "comment");
                    // The listener is set after show(); the posted comment goes to the post's id
                    // with the stored userId.
                    dialogFragment.setOnCommentSendListener(new SendCommentDialogFragment.OnCommentSendListener() {
                        @Override
                        public void onCommentSend(String comment) {
                            circlePresenter.postComment(
                                    circleInfo.getCircleId(),
                                    preferences.getString("userId", null),
                                    comment);
                        }
                    });
                }
            }
        });
    }

    @OnClick({ R.id.rl_circle_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_circle_comment:
                // The main comment dialog is created lazily and reused, unlike the per-reply
                // fragment above.
                if (commentDialog == null) {
                    commentDialog = new SendCommentDialogFragment();
                }
                // Tapping again while the dialog is visible does nothing, which keeps the same
                // fragment from being shown twice under the "comment" tag.
                if (commentDialog.getDialog() == null || !commentDialog.getDialog().isShowing()) {
                    commentDialog.show(getSupportFragmentManager(), "comment");
                    commentDialog.setOnCommentSendListener(new SendCommentDialogFragment.OnCommentSendListener() {
                        @Override
                        public void onCommentSend(String comment) {
                            circlePresenter.postComment(
                                    circleInfo.getCircleId(),
                                    preferences.getString("userId", null),
                                    comment);
                        }
                    });
                }

                break;
        }
    }

    @Override
    public void showComments(final List<CircleCommentInfo> comments, boolean isFirst, final boolean hasMore) {
        // The refresh or load animation is ended first, whatever the result.
        svCircle.onFinishFreshAndLoad();
        // isFirst decides whether the adapter starts a new list or appends this page.
        commentAdapter.updateComments(comments, isFirst);
        if (hasMore) {
            // While more pages exist, scrolling near the end of rvComment calls onLoadMore, which
            // asks for the next page with false.
            loadMoreHelper.addPagingListener(rvComment, hasMore, true);
            loadMoreHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    circlePresenter.loadComments(circleInfo.getCircleId(), false);
                }
            });
        } else {
            // With no more pages, a footer is attached to the SpringView.
            svCircle.setFooter(new SpringFooter(context));
        }
        // The empty-state text depends on the adapter's total count, not on this page, so an empty
        // later page keeps earlier comments visible.
        if (commentAdapter.getItemCount() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        // On failure the loading state is ended and the footer is set as in the last-page case;
        // the comment list is left as it was.
        svCircle.onFinishFreshAndLoad();
        svCircle.setFooter(new SpringFooter(context));
        if (commentAdapter.getItemCount() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // A toast says the post awaits review, and then the first page is reloaded.
        ToastUtils.showToast(context,"发布成功,请等待审核");
        circlePresenter.loadComments(circleInfo.getCircleId(), true);
    }

    private void bindCircle() {
        imageLoader.loadCroppedImage(ivCircleHeader, circleInfo.getHeadImg());
        tvCircleName.setText(circleInfo.getNickName());
        tvCircleTime.setText(TimeFormatUtils.formatTimestamp(circleInfo.getTime()));
        tvCircleDesc.setText(circleInfo.getDesc());
        // The count comes from the post object loaded at start and is not updated by this screen.
        tvCircleNum.setText(circleInfo.getReplyNum() + "个评论");

        // Type "1" shows no media, "2" shows one image or an image grid, and "4" shows a video
        // cover. Any other value leaves the media views as the layout set them.
        switch (circleInfo.getType()) {
            case "1":
                rlCircleMedia.setVisibility(View.GONE);
                break;
            case "2":
                rlCircleMedia.setVisibility(View.VISIBLE);
                rlMediaVideo.setVisibility(View.GONE);

                // A "|" in the value marks several image URLs; without one, the value is a single
                // image URL.
                if (circleInfo.getValue().contains("|")) {
                    ivCircleImg.setVisibility(View.GONE);
                    rvCircleGrid.setVisibility(View.VISIBLE);
                    // split takes a regex, so the pipe is escaped, and Java drops trailing empty
                    // pieces: "a|b|" gives two images.
                    String[] imgs = circleInfo.getValue().split("\\|");
                    // Exactly four images use a 2×2 grid at wrap-content size, while any other
                    // count uses three columns. For example, "a|b|c|d" gives 2 columns, and
                    // "a|b|c|d|e" gives 3 columns over 2 rows.
                    if (imgs.length == 4) {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                        rvCircleGrid.setLayoutManager(gridLayoutManager);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        rvCircleGrid.setLayoutParams(layoutParams);
                    } else {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                        rvCircleGrid.setLayoutManager(gridLayoutManager);
                    }
                    CircleImageAdapter imageAdapter = new CircleImageAdapter(context, imgs);
                    rvCircleGrid.setAdapter(imageAdapter);

                    imageAdapter.setListener(new CircleImageAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] images, int index) {
                            // A tap is ignored while the preview is already open; otherwise the
                            // preview opens at the tapped index.
                            if (pictureDialog != null && !pictureDialog.isShowing()) {
                                pictureDialog.setImages(images, index);
                                pictureDialog.showAtLocation(findViewById(R.id.activity_circle_detail), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    });
                } else {
                    ivCircleImg.setVisibility(View.VISIBLE);
                    rvCircleGrid.setVisibility(View.GONE);
                    imageLoader.loadImage(circleInfo.getValue(), ivCircleImg);

                    ivCircleImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (pictureDialog != null && !pictureDialog.isShowing()) {
                                // The single image is previewed on its own from the same URL the
                                // thumbnail used.
                                pictureDialog.setImage(circleInfo.getValue(), true);
                                pictureDialog.showAtLocation(findViewById(R.id.activity_circle_detail), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    });
                }
                break;
            case "4":
                rlCircleMedia.setVisibility(View.VISIBLE);
                rlMediaVideo.setVisibility(View.VISIBLE);
                ivCircleImg.setVisibility(View.GONE);
                rvCircleGrid.setVisibility(View.GONE);

                imageLoader.loadImage(circleInfo.getVideoImg(), ivVideoImg);
                rlMediaVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap builds a new player for the video URL held in getValue, while
                        // getVideoImg supplies only the cover.
                        videoDialog = new VideoPlayerDialog(context, circleInfo.getValue());
                        videoDialog.showAtLocation(view, Gravity.BOTTOM,0,0);
                    }
                });
                break;
        }
    }
}

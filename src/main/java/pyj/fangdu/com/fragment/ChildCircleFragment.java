/*
 * Shows a paged, pull-to-refresh list of circle posts in one of two modes, chosen by the boolean
 * argument given to newInstance. initData reads the item and lane ids from preferences, builds the
 * list, refresh header and pager, and then asks CirclePresenter for the first page. The presenter
 * answers through showCircles, hideLoading and showMessage. Every load request (first page,
 * refresh and load-more) picks the lane id the same way: "0" in circle mode, or the stored laneId
 * otherwise. Adapter callbacks open the video and image dialogs, send likes, and confirm deletes,
 * and handleBackPress lets the host close whichever dialog is open.
 */
package pyj.fangdu.com.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.CircleAdapter;
import pyj.fangdu.com.base.BaseFragment;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.callback.CircleView;
import pyj.fangdu.com.dialog.DefaultDialog;
import pyj.fangdu.com.presenter.CirclePresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.ImagePreviewDialog;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;
import pyj.fangdu.com.view.VideoPlayerDialog;

/**
 * 圈子的子Fragment（坊内和圈子）
 */
public class ChildCircleFragment extends BaseFragment implements CircleView {
    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;
    @BindView(R.id.sv_circle)
    SpringView svCircle;
    @BindView(R.id.tv_circle_nodata)
    TextView tvCircleNodata;
    private VideoPlayerDialog videoDialog;
    private ImagePreviewDialog pictureDialog;
    private RecyclerPagingHelper loadMoreHelper;
    private String laneId;
    private String itemId;
    /**
     * Local copy of the loaded posts, used by showMessage to find and drop a deleted post; it
     * stays null until the first showCircles call with clear set to true.
     */
    private List<CircleInfo> circles;
    private CirclePresenter presenter;
    private CircleAdapter circleAdapter;
    /**
     * Set once in initData from the arguments; it decides whether every load passes "0" or laneId
     * as the lane id.
     */
    private boolean isCircle;

    /**
     * The flag travels in the arguments Bundle, so it survives fragment recreation; initData reads
     * it back under the same "isCircle" key.
     */
    public static ChildCircleFragment newInstance(boolean isCircle) {
        ChildCircleFragment fragment = new ChildCircleFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCircle", isCircle);//true为圈子，false为坊内
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_circle;
    }

    @Override
    protected void initData() {
        // Assumes the fragment was built by newInstance; getArguments returns null for a fragment
        // created any other way.
        isCircle = getArguments().getBoolean("isCircle");
        itemId = preferences.getString("ITEM", "0");
        laneId = preferences.getString("laneId", "0");
        // Must run before the first load and before initAdapterListener, because both showCircles
        // and initAdapterListener use circleAdapter and loadMoreHelper, which initViews creates.
        initViews();
        presenter = new CirclePresenter(context, this);
        if (isCircle) {
            presenter.loadCircles(itemId, "0", true);
        } else {
            presenter.loadCircles(itemId, laneId, true);
        }
        pictureDialog = new ImagePreviewDialog(context);
        initAdapterListener();
    }

    @Override
    public void showCircles(List<CircleInfo> circleInfos, boolean clear, boolean hasMore) {
        // clear is true for the first page and for refresh, so the list restarts; a load-more page
        // (clear false) is appended to the existing list instead.
        if (clear) {
            circles = new ArrayList<>();
        }
        circles.addAll(circleInfos);
        svCircle.onFinishFreshAndLoad();
        // The adapter gets only the new page plus the same clear flag and keeps its own list,
        // separate from circles.
        circleAdapter.updateCircles(circleInfos, clear);
        // The paging listener is registered again for every page that reports more, and its
        // callback always asks for the next page with clear set to false. When no more pages
        // remain, the footer is replaced instead.
        if (hasMore) {
            loadMoreHelper.addPagingListener(rvCircle, hasMore, true);
            loadMoreHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (isCircle) {//圈子
                        presenter.loadCircles(itemId, "0", false);
                    } else {//坊内
                        presenter.loadCircles(itemId, laneId, false);
                    }
                }
            });
        } else {
            svCircle.setFooter(new SpringFooter(context));
        }
        updateEmptyView();
    }

    /**
     * Ends any running refresh or load animation and recomputes the empty view from whatever the
     * adapter already holds.
     */
    @Override
    public void hideLoading() {
        svCircle.onFinishFreshAndLoad();
        svCircle.setFooter(new SpringFooter(context));
        updateEmptyView();
    }

    @Override
    public void showMessage(String circleId) {//删除成功
        ToastUtils.showToast(context, "删除成功");
        if (circles != null && circles.size() > 0) {
            for (CircleInfo info : circles) {
                if (TextUtils.equals(circleId, info.getCircleId())) {
                    circles.remove(info);
                    break;
                }
            }
            circleAdapter.setCircles(circles);
        }
    }


    /**
     * 初始化View
     */
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvCircle.setLayoutManager(linearLayoutManager);
        // The adapter receives the stored userId, or null if none is stored.
        circleAdapter = new CircleAdapter(context, preferences.getString("userId", null));
        rvCircle.setAdapter(circleAdapter);
        svCircle.setHeader(new SpringHeader(context));
        // Pull-down reloads the first page. onLoadmore is left empty because later pages come from
        // loadMoreHelper, not from SpringView.
        svCircle.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (isCircle) {//圈子
                    presenter.loadCircles(itemId, "0", true);
                } else {//坊内
                    presenter.loadCircles(itemId, laneId, true);
                }
            }

            @Override
            public void onLoadmore() {

            }
        });

        loadMoreHelper = new RecyclerPagingHelper(context);
    }

    /**
     * 初始化Adapter的监听
     */
    private void initAdapterListener() {
        circleAdapter.setListener(new CircleAdapter.CircleListener() {
            @Override
            public void onVideoClick(View view, String videoUrl) {
                // A new dialog is created on every tap, and the field keeps only the latest one so
                // that handleBackPress can dismiss it.
                videoDialog = new VideoPlayerDialog(context, videoUrl);
                videoDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onZanClick(String circleId) {
                presenter.likeCircle(circleId);
            }

            @Override
            public void onImageClick(String[] imageUrls, int position) {
                // Skips the tap while a preview is already showing, so the images and position on
                // screen are not replaced. The popup is anchored to the host activity's
                // fragment_circle view.
                if (pictureDialog != null && !pictureDialog.isShowing()) {
                    pictureDialog.setImages(imageUrls, position);
                    pictureDialog.showAtLocation((View) getActivity().findViewById(R.id.fragment_circle), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onDeleteClick(final String circleId) {
                // The delete request is sent only after the user confirms. A successful result
                // returns through showMessage with the same circleId.
                final DefaultDialog dialog = new DefaultDialog(context);
                dialog.show("确定删除该条圈子吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deleteCircle(circleId, preferences.getString("userId", null));
                    }
                });
            }
        });
    }


    /**
     * The no-data text shows only when the adapter exists and holds 0 items; with 5 items, or
     * before the adapter exists, it is hidden.
     */
    private void updateEmptyView() {
        if (circleAdapter != null && circleAdapter.getItemCount() == 0) {
            tvCircleNodata.setVisibility(View.VISIBLE);
        } else {
            tvCircleNodata.setVisibility(View.GONE);
        }
    }


    /**
     * The image preview is checked before the video dialog, so at most one dialog closes per call.
     * Returning true tells the caller the back press was consumed.
     */
    public boolean handleBackPress() {
        boolean result = false;
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
            result = true;
        } else if (videoDialog != null && videoDialog.isShowing()) {
            videoDialog.dismiss();
            result = true;
        }
        return result;
    }
}

/*
 * Shows the paged, pull-to-refresh list of marks for the live session whose liveId is passed to
 * newInstance. initData builds the list and refresh header, creates the pager and presenter, and
 * loads the first page through loadMarks. MarkPresenter answers through showMarks or hideLoading.
 * Every request sends the stored laneId and userId, or null for either if it is not stored.
 */
package pyj.fangdu.com.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.MarkAdapter;
import pyj.fangdu.com.base.BaseFragment;
import pyj.fangdu.com.bean.MarkInfo;
import pyj.fangdu.com.callback.MarkView;
import pyj.fangdu.com.presenter.MarkPresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;

/**
 * 直播-笔记Fragment
 */
public class LiveMarkFragment extends BaseFragment implements MarkView {
    @BindView(R.id.rv_live_mark)
    RecyclerView rvLiveMark;
    @BindView(R.id.sv_mark)
    SpringView svMark;
    @BindView(R.id.tv_mark_nodata)
    TextView tvMarkNodata;
    private RecyclerPagingHelper loadMoreHelper;
    private MarkAdapter markAdapter;
    private String liveId;
    private MarkPresenter presenter;

    public static LiveMarkFragment newInstance(String liveId) {
        LiveMarkFragment fragment = new LiveMarkFragment();
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_mark;
    }

    @Override
    protected void initData() {
        // The id comes from the arguments Bundle set in newInstance and is reused for every mark
        // request.
        liveId = getArguments().getString("liveId");
        initViews();
        // Created before the first load, because showMarks uses it when the first page arrives.
        loadMoreHelper = new RecyclerPagingHelper(context);
        presenter = new MarkPresenter(context, this);
        loadMarks();
    }


    @Override
    public void showMarks(List<MarkInfo> markInfos, boolean clear) {
        svMark.onFinishFreshAndLoad();
        // The adapter either replaces its items or appends the new page, according to clear.
        markAdapter.addMarks(markInfos, clear);
        // Exactly 20 items keeps paging on, and any other count stops it and resets the footer.
        // Each page registers the listener again, and load-more always passes clear as false.
        loadMoreHelper.addPagingListener(rvLiveMark, markInfos.size() == 20, true);
        loadMoreHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMarks(preferences.getString("laneId", null), liveId, preferences.getString("userId", null), false);
            }
        });
        if (markInfos.size() != 20) {
            svMark.setFooter(new SpringFooter(context));
        }
        updateEmptyView();
    }

    @Override
    public void hideLoading() {
        svMark.onFinishFreshAndLoad();
        svMark.setFooter(new SpringFooter(context));
        updateEmptyView();
    }

    /**
     * Requests the first page with clear set to true; pull-to-refresh uses it, and it is public so
     * the host can trigger the same reload.
     */
    public void loadMarks() {
        presenter.loadMarks(preferences.getString("laneId", null), liveId, preferences.getString("userId", null), true);
    }

    private void updateEmptyView() {
        if (markAdapter == null || markAdapter.getItemCount() == 0) {
            tvMarkNodata.setVisibility(View.VISIBLE);
        } else {
            tvMarkNodata.setVisibility(View.GONE);
        }
    }


    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvLiveMark.setLayoutManager(layoutManager);
        markAdapter = new MarkAdapter(context);
        rvLiveMark.setAdapter(markAdapter);
        // Nested scrolling is turned off, so the list does not pass its scroll on to a
        // nested-scrolling parent.
        rvLiveMark.setNestedScrollingEnabled(false);

        svMark.setHeader(new SpringHeader(context));
        svMark.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                loadMarks();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }
}

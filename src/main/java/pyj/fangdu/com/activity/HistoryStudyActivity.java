/*
 * Lists the user's study history with pull-to-refresh and scroll-driven paging in pages of 20, and
 * lets the user clear all of it from the title bar. HistoryPresenter loads data for the stored
 * laneId and userId and answers through showHistory, showEmpty or showError. Each callback stops
 * the SpringView animation where needed and then updates the no-data text.
 */
package pyj.fangdu.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.HistoryAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.HistoryInfo;
import pyj.fangdu.com.callback.HistoryView;
import pyj.fangdu.com.dialog.DefaultDialog;
import pyj.fangdu.com.presenter.HistoryPresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;
import pyj.fangdu.com.view.TitleBar;

/**
 * 历史学习记录
 */

public class HistoryStudyActivity extends BaseActivity implements HistoryView {
    @BindView(R.id.tb_history_study)
    TitleBar tbHistoryStudy;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.sv_history)
    SpringView svHistory;
    @BindView(R.id.tv_history_nodata)
    TextView tvHistoryNodata;
    private HistoryAdapter adapter;
    private RecyclerPagingHelper recyclerHelper;
    private HistoryPresenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_history_study);
        tbHistoryStudy.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initRecyclerView();
        presenter = new HistoryPresenter(context, this);
        // true asks for the first page and replaces the list. Both ids fall back to null when they
        // are not stored.
        presenter.loadHistory(preferences.getString("laneId", null),
                preferences.getString("userId", null), true);
        recyclerHelper = new RecyclerPagingHelper(context);
    }

    @Override
    public void showHistory(List<HistoryInfo> histories, boolean isRefresh) {
        svHistory.onFinishFreshAndLoad();
        adapter.addHistories(histories, isRefresh);
        // A page shorter than 20 is treated as the last one. For example, 13 items swaps in the
        // plain footer and passes false as the has-more flag below, while exactly 20 keeps paging
        // on.
        if (histories.size() != 20) {
            svHistory.setFooter(new SpringFooter(context));
        }

        recyclerHelper.addPagingListener(rvHistory, histories.size() == 20, true);

        // This is set again on every result. Scroll-triggered loads pass false, so the next page
        // is appended rather than replacing the list.
        recyclerHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadHistory(preferences.getString("laneId", null),
                        preferences.getString("userId", null), false);
            }
        });
        updateEmptyView();
    }

    @Override
    public void showEmpty() {
        svHistory.onFinishFreshAndLoad();
        svHistory.setFooter(new SpringFooter(context));
        updateEmptyView();
    }

    @Override
    public void showError() {
        // An error empties the adapter through a refresh with an empty list, so the no-data text
        // shows instead of stale rows.
        adapter.addHistories(new ArrayList<HistoryInfo>(), true);
        updateEmptyView();
    }

    @Override
    public void onRightClick() {
        final DefaultDialog dialog = new DefaultDialog(context);
        // Nothing is deleted unless the user confirms in the dialog.
        dialog.show("是否删除全部历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteHistory(preferences.getString("laneId", null),
                        preferences.getString("userId", null));
                dialog.dismiss();
            }
        });
    }

    private void updateEmptyView() {
        // An empty list shows the no-data text and blanks the right title-bar label, which removes
        // the delete-all text. This class does not set the label again after a later load fills
        // the list.
        if (adapter != null && adapter.getItemCount() == 0) {
            tvHistoryNodata.setVisibility(View.VISIBLE);
            tbHistoryStudy.setRightName("");
        } else {
            tvHistoryNodata.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvHistory.setLayoutManager(linearLayoutManager);
        adapter = new HistoryAdapter(context);
        rvHistory.setAdapter(adapter);

        svHistory.setHeader(new SpringHeader(context));
        svHistory.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadHistory(preferences.getString("laneId", null),
                        preferences.getString("userId", null), true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

}

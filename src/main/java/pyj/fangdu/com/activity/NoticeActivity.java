/*
 * Lists notices page by page, with pull-to-refresh and a paging helper for load-more. initView
 * stores the noticeId extra in preferences; initData builds the list and asks NoticeListPresenter
 * for the first page, using the userId and laneId read from preferences. The presenter answers
 * through the NoticeView callbacks showNotices and hideLoading. A refresh passes true and a
 * load-more passes false. A page of exactly 20 items is taken to mean another page may follow.
 */
package pyj.fangdu.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.NoticeAdapter;
import pyj.fangdu.com.callback.NoticeView;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.NoticeInfo;
import pyj.fangdu.com.presenter.NoticeListPresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.view.TitleBar;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;

/**
 * 公告通知页
 */

public class NoticeActivity extends BaseActivity implements NoticeView {

    @BindView(R.id.tb_notice)
    TitleBar tbNotice;
    @BindView(R.id.rv_notice)
    RecyclerView rvNotice;
    @BindView(R.id.sv_notice)
    SpringView svNotice;
    @BindView(R.id.tv_notice_nodata)
    TextView tvNoticeNodata;

    /**
     * Defaults to 0 when the launching intent has no "noticeId" extra, and that 0 is then written
     * to preferences.
     */
    private int noticeId;
    private RecyclerPagingHelper pageHelper;

    private NoticeListPresenter presenter;
    private NoticeAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice);
        tbNotice.setOnTitleBarListener(this);
        noticeId = this.getIntent().getIntExtra("noticeId", 0);
        preferences.putInt("noticeId", noticeId);
    }

    @Override
    protected void initData() {
        // The adapter must exist before the first load, because showNotices and updateEmptyView
        // both use it.
        initRecyclerView();
        pageHelper = new RecyclerPagingHelper(context);
        presenter = new NoticeListPresenter(context, this);
        presenter.loadNotices(preferences.getString("userId", null), preferences.getString("laneId", null),
                true);
    }

    @Override
    public void showNotices(List<NoticeInfo> list, boolean isFresh) {
        // Ends any pull-to-refresh or load animation before the list is updated.
        svNotice.onFinishFreshAndLoad();
        // 更新数据源
        adapter.addNotices(list, isFresh);
        // list.size() == 20 tells the helper whether another page may exist. For example, a page
        // of 20 passes true and a page of 7 passes false. The helper is set up again on every
        // delivered page.
        pageHelper.addPagingListener(rvNotice, list.size() == 20, true);
        pageHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上拉加载更多
                presenter.loadNotices(preferences.getString("userId", null), preferences.getString(
                                "laneId", null),
                        false);
            }
        });
        // A short page is taken as the last one, and the spring view gets a fresh footer.
        // hideLoading takes the same step.
        if (list.size() != 20) {
            svNotice.setFooter(new SpringFooter(context));
        }
        updateEmptyView();
    }

    @Override
    public void hideLoading() {
        // Called when a load ends without new data. It stops the animation, resets the footer and
        // rechecks the empty state, leaving the list as it is.
        svNotice.onFinishFreshAndLoad();
        svNotice.setFooter(new SpringFooter(context));
        updateEmptyView();
    }

    /**
     * 初始化消息列表
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvNotice.setLayoutManager(manager);
        adapter = new NoticeAdapter(context);
        rvNotice.setAdapter(adapter);
        // 设置下拉刷新上拉加载监听器
        svNotice.setHeader(new SpringHeader(context));
        // Only pull-down refresh is handled here. onLoadmore is empty, so further pages come only
        // through the paging helper set up in showNotices.
        svNotice.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                presenter.loadNotices(preferences.getString("userId", null), preferences.getString
                                ("laneId", null),
                        true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    private void updateEmptyView() {
        // The no-data text shows only when the adapter exists and holds zero items; with a null
        // adapter the text stays hidden.
        if (adapter != null && adapter.getItemCount() == 0) {
            tvNoticeNodata.setVisibility(View.VISIBLE);
        } else {
            tvNoticeNodata.setVisibility(View.GONE);
        }
    }

}

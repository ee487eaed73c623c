/*
 * Shows a paged, pull-to-refresh list of live items for the lane id kept in preferences. initData
 * wires the RecyclerView and SpringView, asks the presenter for the first page, then creates the
 * paging helper. showLives adds each batch to the adapter and re-arms paging, while hideLoading
 * only closes the refresh state and resets the footer. Pull-down refresh and scroll-to-end both
 * call loadLiveList with the same lane id, differing only in the boolean flag.
 */
package pyj.fangdu.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.LiveAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.LiveInfo;
import pyj.fangdu.com.callback.LiveListView;
import pyj.fangdu.com.presenter.LiveListPresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;
import pyj.fangdu.com.view.TitleBar;

public class LiveActivity extends BaseActivity implements LiveListView {
    @BindView(R.id.tb_live)
    TitleBar tbLive;
    @BindView(R.id.rv_live)
    RecyclerView rvLive;
    @BindView(R.id.sv_live)
    SpringView svLive;

    private LiveAdapter adapter;
    private RecyclerPagingHelper pageLoader;
    private LiveListPresenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_live);
        tbLive.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initViews();
        presenter = new LiveListPresenter(context, this);
        presenter.loadLiveList(preferences.getString("laneId", null), true);
        pageLoader = new RecyclerPagingHelper(context);
    }

    @Override
    public void showLives(List<LiveInfo> list, boolean loadType) {
        svLive.onFinishFreshAndLoad();
        adapter.addLives(list, loadType);
        // A batch of exactly 20 counts as a full page, so more may follow: 20 items passes true,
        // 13 items passes false. The load-more listener is set again on every batch.
        pageLoader.addPagingListener(rvLive, list.size() == 20, true);
        pageLoader.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadLiveList(preferences.getString("laneId", null), false);
            }
        });
        // A short batch swaps in a fresh footer; a full batch of 20 keeps the current one.
        if (list.size() != 20) {
            svLive.setFooter(new SpringFooter(context));
        }
    }

    @Override
    public void hideLoading() {
        svLive.onFinishFreshAndLoad();
        svLive.setFooter(new SpringFooter(context));
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvLive.setLayoutManager(manager);
        adapter = new LiveAdapter(context);
        rvLive.setAdapter(adapter);

        svLive.setHeader(new SpringHeader(context));
        // Pull-down asks again with true; onLoadmore stays empty because paging comes from
        // pageLoader's listener instead.
        svLive.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadLiveList(preferences.getString("laneId", null), true);
            }

            @Override
            public void onLoadmore() {
            }
        });
    }
}

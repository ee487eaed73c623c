/*
 * Detects when a RecyclerView is scrolled to the end of a full page of 20 items and asks the
 * listener to load the next page. It also pauses Glide requests while the list moves. The counts
 * from the last scroll and the count that last triggered a load are fields, so one helper serves
 * one list.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Description:滚动分页辅助类
 */

public class RecyclerPagingHelper {
    private Context context;
    OnLoadMoreListener loadMoreListener;
    int totalItemCount;
    int visibleItemCount;
    private int lastVisiblePosition;
    /**
     * Item count at which a load was last requested; it blocks a second request until the count
     * changes.
     */
    private int lastRequestedCount;
    private int headerCount;

    public RecyclerPagingHelper(Context context) {
        this.context = context;
    }

    /**
     * isLinear picks which layout manager type the list's manager is cast to. With pagingEnabled
     * false, the listener never requests a load.
     */
    public void addPagingListener(final RecyclerView recyclerView, final boolean pagingEnabled, final boolean isLinear) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Count from the previous scroll, kept to notice when the list shrinks.
                int shownCount = totalItemCount;
                if (isLinear) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                } else {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                }

                // A shorter list was replaced by a refresh, filter or jump, and pages on from its start.
                if (totalItemCount < shownCount) lastRequestedCount = 0;
                // A load fires when the last item is visible, no request was made at this count,
                // and items minus headers fill whole pages. With 1 header, 41 items gives 40 % 20
                // = 0 and one request. 55 items gives 54 % 20 = 14, which is read as the last
                // page, so no request follows. An empty list is skipped because no child is
                // visible.
                if (visibleItemCount > 0 && lastVisiblePosition == totalItemCount - 1
                        && lastRequestedCount != totalItemCount && (totalItemCount - headerCount) % 20 == 0) {
                    if (pagingEnabled) {
                        lastRequestedCount = totalItemCount;
                        if (loadMoreListener != null) loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Image loads resume when scrolling stops and pause while dragging or
                    // flinging, so scrolling does not start new image loads.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (context != null) Glide.with(context).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (context != null) Glide.with(context).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

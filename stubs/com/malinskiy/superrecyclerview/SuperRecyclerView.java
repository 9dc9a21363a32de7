// Stand-in for superrecyclerview's SuperRecyclerView: the served 1.1.4 AAR is built on the old support library
// (android.support.v7.widget.RecyclerView) and there is no jetifier, so this one is built on AndroidX. A RecyclerView
// in a SwipeRefreshLayout with a progress bar at the bottom; the more listener is asked for the next page when the
// last visible item comes within `max` items of the end, once per load (a change in the adapter ends the load).
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperRecyclerView extends FrameLayout {
    public final SwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recycler;
    private final ProgressBar moreProgress;
    private OnMoreListener moreListener;
    private int itemLeftMoreToLoad;
    private boolean loadingMore;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadingMore = false;
            swipeToRefresh.setRefreshing(false);
            moreProgress.setVisibility(GONE);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reach FrameLayout; the library's own XML attributes, such as its empty and
     * progress layouts, are not read, and this stub has no empty view.
     */
    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeToRefresh = new SwipeRefreshLayout(context);
        swipeToRefresh.setEnabled(false);
        recycler = new RecyclerView(context);
        swipeToRefresh.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(GONE);
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recycler.getLayoutManager();
                // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are
                // handled, so with a StaggeredGridLayoutManager the more listener is never asked,
                // though the library supports it.
                if (moreListener == null || loadingMore || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                int total = manager.getItemCount();
                if (total - last <= itemLeftMoreToLoad) {
                    loadingMore = true;
                    moreProgress.setVisibility(VISIBLE);
                    moreListener.onMoreAsked(total, itemLeftMoreToLoad, last);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public RecyclerView.Adapter getAdapter() {
        return recycler.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recycler.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        recycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    /** A null listener turns pull-to-refresh off. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setOnRefreshListener(listener);
        swipeToRefresh.setEnabled(listener != null);
    }

    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
    }

    public void setRefreshingColor(int... colors) {
        swipeToRefresh.setColorSchemeColors(colors);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        swipeToRefresh.setColorSchemeResources(colorResIds);
    }

    public void setupMoreListener(OnMoreListener listener, int max) {
        moreListener = listener;
        itemLeftMoreToLoad = max;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void hideMoreProgress() {
        moreProgress.setVisibility(GONE);
    }
}

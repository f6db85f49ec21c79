package com.ixvovo.wmacommonkit.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolls to within a few rows of its end. Once asked, it waits
 * until the list has grown before asking again; reset starts over for a reloaded list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage;
    private int previousTotalItemCount;
    private boolean loading;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, view);
        }
    }

    /** Starts over, as for a list that is loaded again from its first page. */
    public void reset() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = false;
    }

    public void resetState() {
        reset();
    }

    /** The list came near its end: load the next page. */
    public abstract void onLoadMore(int page, RecyclerView view);
}

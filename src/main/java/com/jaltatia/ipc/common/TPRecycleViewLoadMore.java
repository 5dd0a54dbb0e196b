package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for more items when scrolled to its end: while loading more is enabled and nothing
 * is being loaded, reaching the last row calls onLoadMore once; stopLoadMore ends that load.
 */
public class TPRecycleViewLoadMore extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean pullLoadEnabled;
    private boolean loading;

    public TPRecycleViewLoadMore(@NonNull Context context) {
        this(context, null);
    }

    public TPRecycleViewLoadMore(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
    }

    public void setRecyclerListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setPullLoadEnable(boolean enabled) {
        this.pullLoadEnabled = enabled;
    }

    void requestLoadMore() {
        if (pullLoadEnabled && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loading = false;
    }
}

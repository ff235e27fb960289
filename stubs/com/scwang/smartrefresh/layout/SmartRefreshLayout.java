// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout; the registry serves only v2 in
// com.scwang.smart): a layout around one scrolling content view. Pulling the content down past the
// header height refreshes; reaching the content's end loads more. Own code, written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import unnamed.LoadMoreCallback;
import unnamed.OnRefreshListener;
import unnamed.RefreshEvent;

/**
 * Unlike the library, this layout draws no header or footer view. Pulling only slides the content
 * down, and the refreshing, loading and no-more-data states show nothing on screen.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshEvent {

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = false;
    private float headerHeight;
    private boolean noMoreData = false;
    private boolean refreshing = false;
    private boolean loading = false;
    private OnRefreshListener refreshListener;
    private LoadMoreCallback loadMoreListener;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (enableAutoLoadMore) tryLoadMore();
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHeaderHeight(100f);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // ---- settings ----

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * This setting is kept but never read, and neither is the drag setting below. Here the content
     * never bounces on a fling or drags past its ends, which the library's over-scroll does when
     * these are on.
     */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** Height in dp that the content must be pulled down to refresh. */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = heightDp * getResources().getDisplayMetrics().density;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(LoadMoreCallback listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    // ---- state ----

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A refresh starts paging again, so there may be more data. */
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        noMoreData = false;
        View content = content();
        if (content != null) content.animate().translationY(0f).setDuration(200).start();
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * The success flag is ignored here, whereas the library passes it on to its footer, which can
     * then show the load as failed.
     */
    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        View content = content();
        if (content != null) content.animate().translationY(headerHeight).setDuration(200).start();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void tryLoadMore() {
        View content = content();
        if (!enableLoadMore || noMoreData || loading || refreshing || loadMoreListener == null || content == null) return;
        if (content.canScrollVertically(1)) return;
        if (!enableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1)) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    // ---- touch ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP && !dragging && downY - ev.getY() > touchSlop) {
            tryLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableRefresh && !refreshing && content != null
                && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging || content == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.max(0f, Math.min((ev.getY() - downY) / 2f, headerHeight * 2f)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationY() >= headerHeight) {
                    startRefresh();
                } else {
                    content.animate().translationY(0f).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}

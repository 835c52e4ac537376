/*
 * A ListView with a pull-to-refresh header and a load-more footer, both built in code.
 * onTouchEvent tracks the finger in raw screen coordinates. It grows the header's layout height
 * while the top is showing, or the footer's bottom margin while the last row is showing. On
 * release, it decides whether to refresh or load, then starts reset animators that write back
 * through XListViewResetListener. The refreshing and loading flags stop listeners from firing
 * twice until stopRefresh or stopLoadMore clears them. Helper classes send footer clicks and idle
 * scrolls back to startLoadMore and onScrollIdle.
 */
package com.ixsara.deayouonline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * <p>
 * 在列表顶部下拉，头部随手指拉出；拉过头部高度后松开即进入刷新状态并调用 OnRefreshListener.onRefresh()，
 * 直到 stopRefresh() 收起头部。滚动停在列表底部、在底部上拉超过一定距离后松开、或点击底部栏时进入加载状态并调用
 * LoadMoreListener.onLoadMore()，直到 stopLoadMore()。setPullLoadEnable(false) 隐藏底部栏并停止加载更多。
 * <p>
 * 头部是列表的第 0 行，所以条目点击的 position 比数据下标大 1。
 */
public class XListView extends ListView {
    /**
     * Hint states shared by header and footer: NORMAL is idle, READY means a release would
     * trigger, and LOADING means work is running and the spinner shows.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /** 手指移动距离与头部/底部拉伸距离之比 */
    private static final float OFFSET_RATIO = 1.8f;
    private static final int HEADER_HEIGHT_DP = 60;
    /** 底部上拉超过此距离松开即加载更多 */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    /**
     * Length of the spring-back animations, in milliseconds.
     */
    private static final int RESET_DURATION = 300;

    private OnRefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    /**
     * The header content's height in pixels. The header must be pulled past this to refresh, and
     * it rests at this height while refreshing.
     */
    private int headerContentHeight;
    private int pullLoadDelta;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is being tracked. It is set on DOWN and cleared on UP or CANCEL.
     */
    private float lastY = -1;
    private ValueAnimator headerAnimator;
    private ValueAnimator footerAnimator;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        headerContentHeight = (int) (HEADER_HEIGHT_DP * density);
        pullLoadDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density);

        // 头部：高度从 0 开始随下拉增长，内容贴底显示
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.BOTTOM);
        // The header starts with height 0, so it is hidden. Its layout param height is the only
        // record of how far it is pulled out.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerHint = createHint(context);
        headerContent.addView(headerProgress);
        headerContent.addView(headerHint);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                headerContentHeight));
        // The header is added as not selectable. It takes list position 0, so data rows start at
        // position 1.
        addHeaderView(headerView, null, false);

        // 底部栏：上拉时增大下边距，点击即加载更多
        LinearLayout footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        footerContent.setPadding(0, padding, 0, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerHint = createHint(context);
        footerContent.addView(footerProgress);
        footerContent.addView(footerHint);
        // Tapping the footer bar loads more without any pull gesture.
        footerContent.setOnClickListener(new XListViewFooterClickListener(this));
        footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);

        setHeaderState(STATE_NORMAL);
        setFooterState(STATE_NORMAL);
        // Calls super so the list's own scroll listener is installed. If a caller later sets a
        // scroll listener, it replaces this one, and loading at the bottom on scroll stop no
        // longer happens.
        super.setOnScrollListener(new XListViewScrollListener(this));
    }

    private TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setTextColor(Color.GRAY);
        hint.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        return hint;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 开启或关闭加载更多：关闭时隐藏底部栏，不再调用 LoadMoreListener。
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clears loading too, so an unfinished load can't keep the footer blocked after it is
        // turned back on.
        loading = false;
        if (enable) {
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            // The margin is zeroed before hiding, so no leftover pull space stays below the list.
            setFooterBottomMargin(0);
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * 结束刷新，收起头部。
     */
    public void stopRefresh() {
        // Does nothing unless refreshing, so repeated calls are harmless. Clearing the flag first
        // lets resetHeaderHeight pick 0 as its target.
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多，底部栏恢复为“查看更多”。
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Raw Y is in screen coordinates, so the list scrolling under the finger does not
            // change the measured delta.
            lastY = ev.getRawY();
            // A new touch stops any spring-back in progress, so the finger takes over at the
            // current height.
            cancelAnimators();
            break;
        case MotionEvent.ACTION_MOVE:
            // Handles a MOVE that arrives without the DOWN having been seen: tracking starts here
            // with a delta of 0.
            if (lastY == -1) {
                lastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // The header takes the move only while position 0 is at the top, and only when it is
            // already open or the finger moves down. An open header can therefore be pushed closed
            // again. Otherwise the footer takes it, under the same rule in the other direction.
            if (refreshListener != null && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                cancelAnimators();
                updateHeaderHeight(deltaY / OFFSET_RATIO);
            } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                cancelAnimators();
                // An upward finger move gives a negative deltaY, which grows the margin.
                updateFooterBottomMargin(-deltaY / OFFSET_RATIO);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            // CANCEL springs everything back but never triggers a refresh or a load.
            boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
            if (getFirstVisiblePosition() == 0) {
                if (released && refreshListener != null && !refreshing
                        && getHeaderVisibleHeight() > headerContentHeight) {
                    startRefresh();
                }
                // Runs after startRefresh, so in that case refreshing is already true and the
                // header settles at content height instead of collapsing.
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == getCount() - 1) {
                // startLoadMore checks canLoadMore itself, so a disabled footer or one already
                // loading is still just reset here.
                if (released && getFooterBottomMargin() > pullLoadDelta) {
                    startLoadMore();
                }
                resetFooterBottomMargin();
            }
            break;
        default:
            break;
        }
        // Every event still reaches ListView, so ordinary scrolling, flings and item clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动停止时调用：用户滚到了列表底部（底部栏可见且列表不在顶部）就加载更多。
     */
    void onScrollIdle() {
        // Position 0 must be off screen, which rules out a short list where the header and footer
        // show together. The count must exceed the header and footer rows: with one of each, at
        // least 3 rows means at least one data row. An empty list never loads.
        if (getFirstVisiblePosition() > 0 && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount() && !refreshing) {
            startLoadMore();
        }
    }

    private boolean canLoadMore() {
        return pullLoadEnable && !loading && loadMoreListener != null;
    }

    /**
     * 进入加载状态并调用 LoadMoreListener；已在加载、已关闭或没有监听器时不做任何事。
     */
    void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        loadMoreListener.onLoadMore();
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderState(STATE_LOADING);
        // The only caller has already checked that refreshListener is not null.
        refreshListener.onRefresh();
    }

    private void updateHeaderHeight(float delta) {
        // The cast truncates toward zero, so moves of less than one stretched pixel (under 1.8px
        // of finger travel) are lost.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!refreshing) {
            // While refreshing, the hint stays on "loading" however far the header is dragged.
            setHeaderState(getHeaderVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to the header while its height changes, so the list does not
        // scroll instead.
        setSelection(0);
    }

    private void updateFooterBottomMargin(float delta) {
        setFooterBottomMargin((int) delta + getFooterBottomMargin());
        if (!loading) {
            setFooterState(getFooterBottomMargin() > pullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    /**
     * 头部回弹：刷新中停在头部内容高度，否则收起。
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to animate when the header is closed, or when it is refreshing and already at or
        // below content height.
        if (height == 0 || (refreshing && height <= headerContentHeight)) {
            return;
        }
        // Example: released at 150px while refreshing, it animates from 150 to
        // headerContentHeight; released without a refresh, it animates to 0.
        int target = refreshing ? headerContentHeight : 0;
        cancelHeaderAnimator();
        headerAnimator = ValueAnimator.ofInt(height, target);
        headerAnimator.setDuration(RESET_DURATION);
        // The header animation uses a listener with true, which sets the header height. The footer
        // animation below passes false, which sets the margin.
        headerAnimator.addUpdateListener(new XListViewResetListener(this, true));
        headerAnimator.start();
    }

    private void resetFooterBottomMargin() {
        int margin = getFooterBottomMargin();
        if (margin == 0) {
            return;
        }
        if (footerAnimator != null) {
            footerAnimator.cancel();
        }
        footerAnimator = ValueAnimator.ofInt(margin, 0);
        footerAnimator.setDuration(RESET_DURATION);
        footerAnimator.addUpdateListener(new XListViewResetListener(this, false));
        footerAnimator.start();
    }

    private void cancelHeaderAnimator() {
        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }
    }

    private void cancelAnimators() {
        cancelHeaderAnimator();
        if (footerAnimator != null) {
            footerAnimator.cancel();
            footerAnimator = null;
        }
    }

    private int getHeaderVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Negative values from pushing back past closed are clamped to 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        // Clamped at 0 for the same reason as the header height.
        lp.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            headerHint.setText("正在加载...");
        } else if (state == STATE_READY) {
            headerHint.setText("松开刷新数据");
        } else {
            headerHint.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            footerHint.setText("正在加载...");
        } else if (state == STATE_READY) {
            footerHint.setText("松开载入更多");
        } else {
            footerHint.setText("查看更多");
        }
    }
}

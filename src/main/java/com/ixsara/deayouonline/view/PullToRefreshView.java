/*
 * Lays out a header bar, the content and a footer bar in a vertical strip and shifts all three by
 * offset, so pulling reveals a bar that lies outside the content. onInterceptTouchEvent takes the
 * gesture from the content once it moves past the touch slop in a pullable direction. onTouchEvent
 * then turns finger movement into offset at half speed and updates the bar hint, and release()
 * chooses between refresh, load more and snapping back. refreshing and loading block further pulls
 * until stopRefresh or stopLoadMore clears them, and every offset change goes through setOffset,
 * which requests a new layout.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 包住一个可滚动内容（ScrollView、ListView 等，布局中唯一的子视图）的下拉刷新、上拉加载容器。
 * <p>
 * 内容在顶部时下拉，头部随手指露出，拉出整个头部后松开即进入刷新状态并调用 OnPullRefreshListener.onRefresh()；
 * 设置了 OnLoadMoreListener 时，内容在底部上拉露出整个底部栏后松开即调用 onLoadMore()。
 * stopRefresh() 与 stopLoadMore() 结束对应状态并收起头部/底部栏。
 */
public class PullToRefreshView extends ViewGroup {
    /**
     * Bar states: NORMAL shows the pull hint, READY shows the release hint, and LOADING shows the
     * progress spinner.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    private static final int BAR_HEIGHT_DP = 60;
    /** 手指移动距离与内容移动距离之比 */
    private static final float OFFSET_RATIO = 2f;

    private OnPullRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View content;
    private LinearLayout headerView;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerHint;
    /**
     * 60 dp in pixels, so 120 px at density 2. Both bars have this height, and a pull must reach
     * it to trigger.
     */
    private final int barHeight;
    /**
     * Minimum finger travel before a move counts as a pull.
     */
    private final int touchSlop;
    /**
     * Raw screen Y of the last processed event; deltas are measured from it.
     */
    private float lastY;
    /** 内容的纵向偏移：正数为下拉露出头部，负数为上拉露出底部栏 */
    private int offset;
    /** 当前拖动方向：1 下拉，-1 上拉，0 未拖动 */
    private int pullDirection;
    private boolean refreshing;
    private boolean loading;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (BAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer become children 0 and 1, ahead of any inflated child.
        headerView = createBar(context);
        headerProgress = (ProgressBar) headerView.getChildAt(0);
        headerHint = (TextView) headerView.getChildAt(1);
        footerView = createBar(context);
        footerProgress = (ProgressBar) footerView.getChildAt(0);
        footerHint = (TextView) footerView.getChildAt(1);
        addView(headerView);
        addView(footerView);
        setHeaderState(STATE_NORMAL);
        setFooterState(STATE_NORMAL);
    }

    private LinearLayout createBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        TextView hint = new TextView(context);
        hint.setTextColor(Color.GRAY);
        hint.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        bar.addView(progress);
        bar.addView(hint);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 头部和底部栏在构造时加入，布局中的子视图排在它们之后
        content = getChildCount() > 2 ? getChildAt(2) : null;
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 结束刷新，收起头部。
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            // setOffset(0) moves the header back above the visible area.
            setOffset(0);
        }
    }

    /**
     * 结束加载更多，收起底部栏。
     */
    public void stopLoadMore() {
        // Calls made while not loading are ignored.
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
            setOffset(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content is given exactly this view's size so it fills it; the bars are full width and
        // exactly barHeight tall.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        headerView.measure(exactWidth, barSpec);
        footerView.measure(exactWidth, barSpec);
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 内容铺满本视图并按 offset 上下移动；头部紧贴内容上方，底部栏紧贴内容下方。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Example: height 800, barHeight 120 and offset 0 put the header at -120..0 and the footer
        // at 800..920, both out of view; offset 120 puts the header at 0..120 and the content at
        // 120..920.
        headerView.layout(0, offset - barHeight, width, offset);
        footerView.layout(0, offset + height, width, offset + height + barHeight);
        if (content != null) {
            content.layout(0, offset, width, offset + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch clears the direction so the next pull chooses it afresh.
            lastY = ev.getRawY();
            pullDirection = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            // Once the gesture is intercepted, the child receives a cancel and later events come
            // to onTouchEvent; resetting lastY here keeps the slop distance from being applied as
            // a jump.
            if (Math.abs(deltaY) > touchSlop && canPull(deltaY)) {
                pullDirection = deltaY > 0 ? 1 : -1;
                lastY = ev.getRawY();
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        // Reached when no child consumed the down; returning true keeps the following events
        // coming here.
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            pullDirection = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            // Direction is chosen once per gesture, after the slop and canPull checks; until then,
            // moves are consumed without effect.
            if (pullDirection == 0) {
                if (Math.abs(deltaY) <= touchSlop || !canPull(deltaY)) {
                    return true;
                }
                pullDirection = deltaY > 0 ? 1 : -1;
            }
            lastY = ev.getRawY();
            // Example: offset 0 and a 40-pixel finger move give moved 20, the halving coming from
            // OFFSET_RATIO.
            int moved = offset + (int) (deltaY / OFFSET_RATIO);
            // Clamping at 0 means pushing back past the start stops there instead of revealing the
            // other bar.
            if (pullDirection > 0) {
                // 下拉只露出头部
                setOffset(Math.max(0, moved));
                // The hint switches to release-to-refresh once the whole header is visible.
                setHeaderState(offset >= barHeight ? STATE_READY : STATE_NORMAL);
            } else {
                // 上拉只露出底部栏
                setOffset(Math.min(0, moved));
                setFooterState(offset <= -barHeight ? STATE_READY : STATE_NORMAL);
            }
            return true;
        case MotionEvent.ACTION_UP:
            release();
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture always snaps back without notifying a listener.
            pullDirection = 0;
            setHeaderState(STATE_NORMAL);
            setFooterState(STATE_NORMAL);
            setOffset(0);
            return true;
        default:
            return true;
        }
    }

    /**
     * 松手：头部或底部栏完全露出就开始刷新/加载并停在露出位置，否则复位。
     */
    private void release() {
        // Example: with barHeight 120 and a pull to offset 150, refreshing starts and the view
        // snaps to exactly 120 so the header stays fully shown. The flag is set before the
        // listener call, so a stopRefresh made inside onRefresh takes effect.
        if (pullDirection > 0 && offset >= barHeight) {
            refreshing = true;
            setOffset(barHeight);
            setHeaderState(STATE_LOADING);
            refreshListener.onRefresh();
        } else if (pullDirection < 0 && offset <= -barHeight) {
            loading = true;
            setOffset(-barHeight);
            setFooterState(STATE_LOADING);
            loadMoreListener.onLoadMore();
        } else {
            // A partial pull resets both bars and snaps back.
            setHeaderState(STATE_NORMAL);
            setFooterState(STATE_NORMAL);
            setOffset(0);
        }
        // Cleared so the next gesture chooses its direction again.
        pullDirection = 0;
    }

    /**
     * 下拉要求内容已在顶部且有刷新监听器；上拉要求内容已在底部且有加载监听器。刷新或加载中不再拉动。
     */
    private boolean canPull(float deltaY) {
        // With no content, or while refreshing or loading, nothing can be pulled.
        if (content == null || refreshing || loading) {
            return false;
        }
        if (deltaY > 0) {
            // A positive delta is a downward pull; canScrollVertically(-1) is false when the
            // content cannot scroll further up, meaning it is at its top.
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return loadMoreListener != null && !content.canScrollVertically(1);
    }

    private void setOffset(int newOffset) {
        // Equal values are skipped to avoid needless layout passes; onLayout repositions all three
        // children from offset.
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
        }
    }

    private void setHeaderState(int state) {
        // The spinner shows only in LOADING, and the hint text follows the state.
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            headerHint.setText("正在刷新...");
        } else if (state == STATE_READY) {
            headerHint.setText("松开刷新");
        } else {
            headerHint.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            footerHint.setText("正在加载...");
        } else if (state == STATE_READY) {
            footerHint.setText("松开加载更多");
        } else {
            footerHint.setText("上拉加载更多");
        }
    }
}

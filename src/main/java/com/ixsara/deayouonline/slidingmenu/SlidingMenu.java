/*
 * Places the menu and a white content frame at the same origin and moves only the content's
 * translationX; offset mirrors that translation and stays between 0 and the behind width.
 * onInterceptTouchEvent decides on ACTION_DOWN whether a drag may start, and takes the gesture
 * once startDragIfNeeded sees a horizontal move in the allowed direction. onTouchEvent then
 * follows the finger and, on release, settles through showMenu or showContent. Those run
 * animateTo, whose animator listener drives the offset, and onLayout re-applies the settled
 * position whenever no slide or drag is in progress.
 */
package com.ixsara.deayouonline.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的侧滑菜单：菜单在内容后面靠左，打开时内容向右滑出菜单宽度。
 * <p>
 * 关闭时从左边缘（或按触摸模式从任意处）向右拖动内容可拉出菜单，忽略的视图（如横向滑动的轮播图）上不拉；
 * 打开时点按露出的内容或向左拖动即关闭。松手时按速度或是否过半决定打开还是关闭。
 */
public class SlidingMenu extends ViewGroup {
    /** 触摸模式：只能从左边缘拉出菜单 */
    public static final int TOUCHMODE_MARGIN = 0;
    /** 触摸模式：内容任意处都能拉出菜单 */
    private static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int MARGIN_DP = 48;
    /**
     * Duration in ms of a slide across the full behind width; shorter moves get proportionally
     * less time.
     */
    private static final int MAX_DURATION = 300;
    /** 未设置菜单宽度时占本视图宽度的比例 */
    private static final float DEFAULT_BEHIND_RATIO = 0.8f;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private final int marginThreshold;
    private final int minFlingVelocity;
    private int touchMode = TOUCHMODE_MARGIN;
    /**
     * -1 means unset, so the width follows DEFAULT_BEHIND_RATIO.
     */
    private int behindWidth = -1;
    /** 内容当前向右的偏移 */
    private int offset;
    /**
     * The target state, set before the slide starts, so it can disagree with offset mid-animation.
     */
    private boolean menuShowing;
    private ValueAnimator animator;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Decided on ACTION_DOWN and cleared by endTouch; no drag can start without it.
     */
    private boolean dragAllowed;
    private boolean dragging;
    /**
     * True when the gesture began on the exposed content of an open menu, so a release without
     * dragging closes the menu.
     */
    private boolean closeOnTap;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        marginThreshold = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(View.INVISIBLE);
        contentFrame = new FrameLayout(context);
        contentFrame.setBackgroundColor(Color.WHITE);
        addView(menuFrame);
        // Added after the menu so the content draws on top and covers it at offset 0.
        addView(contentFrame);
    }

    /**
     * 设置内容布局：清空内容区后把 layoutResId 填进去。
     */
    public void setContent(int layoutResId) {
        contentFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, contentFrame, true);
    }

    /**
     * 设置菜单布局：清空菜单区后把 layoutResId 填进去。
     */
    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    /**
     * 设置触摸模式：0 只从左边缘拉出菜单，1 内容任意处都可拉出，2 不能拖动（只能用 showMenu()/showContent()/toggle()）。
     */
    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    /**
     * 添加忽略的视图：在它上面开始的拖动不拉出菜单，留给它自己（如轮播图的横向滑动）。
     */
    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    /**
     * 打开菜单。
     */
    public void showMenu() {
        menuShowing = true;
        menuFrame.setVisibility(View.VISIBLE);
        animateTo(getBehindWidth());
    }

    /**
     * 关闭菜单，显示内容。
     */
    public void showContent() {
        // The menu stays visible while offset is above 0, and setOffset hides it once the slide
        // reaches 0.
        menuShowing = false;
        animateTo(0);
    }

    /**
     * 设置菜单宽度（像素），即打开时内容右移的距离。
     */
    public void setBehindWidth(int width) {
        behindWidth = width;
        // The relayout remeasures the menu frame and, when idle, snaps the content to the new open
        // position.
        requestLayout();
    }

    /**
     * 菜单是否打开。
     */
    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * 菜单打开时关闭，关闭时打开。
     */
    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int getBehindWidth() {
        if (behindWidth >= 0) {
            // An explicit width is capped at the view width once laid out. Example: 900 on a
            // 720-pixel view gives 720, while an unset width gives 576.
            return Math.min(behindWidth, getWidth() > 0 ? getWidth() : behindWidth);
        }
        return (int) (getWidth() * DEFAULT_BEHIND_RATIO);
    }

    private void animateTo(int target) {
        if (animator != null) {
            // A running slide is cancelled first, so two animators never drive offset at once.
            animator.cancel();
            animator = null;
        }
        if (offset == target || getWidth() == 0) {
            // 还没布局时直接定位，onLayout 会按状态摆放
            setOffset(target);
            return;
        }
        int width = Math.max(1, getBehindWidth());
        animator = ValueAnimator.ofInt(offset, target);
        // Example: with a behind width of 600, a move from 0 to 300 gives 300*300/600 = 150 ms;
        // the max(1, ...) calls rule out division by zero and a zero duration.
        animator.setDuration(Math.max(1, MAX_DURATION * Math.abs(target - offset) / width));
        animator.addUpdateListener(new SlidingMenuAnimatorListener(this));
        animator.start();
    }

    void setOffset(int value) {
        offset = value;
        contentFrame.setTranslationX(value);
        menuFrame.setVisibility(value > 0 || menuShowing ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Same rule as getBehindWidth, but from the width measured in this pass.
        int behind = behindWidth >= 0 ? Math.min(behindWidth, width) : (int) (width * DEFAULT_BEHIND_RATIO);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuFrame.measure(MeasureSpec.makeMeasureSpec(behind, MeasureSpec.EXACTLY), exactHeight);
        contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), b - t);
        contentFrame.layout(0, 0, r - l, b - t);
        // Skipped while sliding or dragging, so a layout pass never snaps the content mid-gesture.
        if ((animator == null || !animator.isStarted()) && !dragging) {
            setOffset(menuShowing ? getBehindWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            lastX = downX;
            dragging = false;
            // 菜单打开时，按在露出的内容上的触摸都归侧滑菜单：点按关闭，拖动收回
            closeOnTap = menuShowing && downX >= offset;
            // When the menu is closed, only a down that canOpenByDrag accepts can later drag; when
            // it is open, a down on the menu itself (x below offset) is left to the menu's
            // children.
            dragAllowed = closeOnTap || (!menuShowing && canOpenByDrag(ev));
            return closeOnTap;
        case MotionEvent.ACTION_MOVE:
            // Moves are taken only once startDragIfNeeded confirms the direction; until then,
            // children keep the events.
            return dragAllowed && (dragging || startDragIfNeeded(ev));
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Without a drag permit this returns false, letting the parent handle the gesture, and
            // the tracker is released.
            if (!dragAllowed) {
                recycleVelocityTracker();
            }
            return dragAllowed;
        case MotionEvent.ACTION_MOVE:
            if (dragging || (dragAllowed && startDragIfNeeded(ev))) {
                int behind = getBehindWidth();
                // Example: offset 100, previous x 200 and current x 230 give 130, which is then
                // clamped between 0 and the behind width.
                int moved = offset + (int) (ev.getX() - lastX);
                setOffset(Math.max(0, Math.min(behind, moved)));
                lastX = ev.getX();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // A fling faster than minFlingVelocity decides by direction alone; otherwise, with
                // a behind width of 600, offset 310 opens and 290 closes.
                boolean open = Math.abs(velocity) > minFlingVelocity ? velocity > 0 : offset > getBehindWidth() / 2;
                dragging = false;
                if (open) {
                    showMenu();
                } else {
                    showContent();
                }
            } else if (closeOnTap) {
                showContent();
            }
            endTouch();
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // A cancelled drag returns to the state it began from, since menuShowing is not
                // changed while dragging.
                if (menuShowing) {
                    showMenu();
                } else {
                    showContent();
                }
            }
            endTouch();
            return true;
        default:
            return true;
        }
    }

    private void endTouch() {
        dragAllowed = false;
        closeOnTap = false;
        recycleVelocityTracker();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 横向移动超过触摸阈值且比纵向多、方向对（关闭时向右，打开时向左）才开始拖动。
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (menuShowing ? dx < 0 : dx > 0)) {
            dragging = true;
            lastX = ev.getX();
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            menuFrame.setVisibility(View.VISIBLE);
            // Keeps ancestors such as scroll containers from intercepting the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    private boolean canOpenByDrag(MotionEvent ev) {
        if (touchMode == TOUCHMODE_MARGIN) {
            return ev.getX() <= marginThreshold && !isInIgnoredView(ev);
        }
        // Any mode other than 0 and 1 returns false, so dragging never opens the menu.
        return touchMode == TOUCHMODE_FULLSCREEN && !isInIgnoredView(ev);
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            // A view that is not currently shown never blocks a drag.
            if (!view.isShown()) {
                continue;
            }
            rect.set(0, 0, view.getWidth(), view.getHeight());
            try {
                // Maps the view's bounds into this layout's coordinates; a view that is not a
                // descendant throws and is skipped.
                offsetDescendantRectToMyCoords(view, rect);
            } catch (IllegalArgumentException notDescendant) {
                continue;
            }
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Stacks visible children from top to bottom. onMeasure measures each child against the height
 * used so far, adds its height and vertical margins, and tracks the widest child. onLayout then
 * places the children in the same order, starting at the top padding. The generateLayoutParams
 * overrides give every child MarginLayoutParams, which both passes rely on in their casts.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自上而下依次排放子视图的容器（开通托管账户页的步骤区域）。子视图可用外边距；高度为 match_parent 的子视图占满剩余高度。
 * 隐藏的（GONE）子视图不占位置。
 */
public class DyViewGroup extends ViewGroup {

    public DyViewGroup(Context context) {
        super(context);
    }

    public DyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DyViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        // Starts at the vertical padding and grows by each child's height and margins. The final
        // value becomes the wrap-content height.
        int used = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 已用去的高度传给子视图，match_parent 的子视图得到剩余高度
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        // EXACTLY keeps the given size. Otherwise the width is the widest child plus the
        // horizontal padding, and resolveSize caps it at any AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.max(maxWidth + paddingH, getSuggestedMinimumWidth());
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : Math.max(used, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            // Every child is left-aligned at the left padding plus its own left margin; no gravity
            // is applied.
            int childLeft = left + lp.leftMargin;
            child.layout(childLeft, top, childLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // The next child starts below this one's bottom margin, matching the heights summed in
            // onMeasure.
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts hold.
        return p instanceof MarginLayoutParams;
    }
}

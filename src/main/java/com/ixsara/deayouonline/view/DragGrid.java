/*
 * Grid that lets the user reorder items by long press and drag. A long press reaches startDrag
 * through DragGridLongClickListener, which snapshots the cell and records the finger offset. While
 * dragPosition is valid, onTouchEvent takes every event, and dragTo moves the item in
 * HomeGridAdapter whenever the finger enters another movable cell. stopDrag then restores normal
 * drawing and saves the order. touchX and touchY are updated for every event, and dispatchDraw
 * paints the snapshot there.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixsara.deayouonline.adapter.HomeGridAdapter;
import com.ixsara.deayouonline.util.TabUtils;

import java.util.ArrayList;

/**
 * 用户功能格子：长按一格后拖动即可调整顺序，松手时新顺序经 TabUtils 保存。
 * <p>
 * 前两格固定，既不能拖动，也不能被拖来的格子换走。拖动中原格子（之后是它的目标位置）由 HomeGridAdapter 画成空白，
 * 格子的快照跟着手指画在上面。放在滚动页面中时显示全部格子（高度不受父视图限制）。
 */
public class DragGrid extends GridView {
    /** 固定不动的前几格 */
    private static final int FIXED_COUNT = 2;
    /** 拖动快照的透明度 */
    private static final int DRAG_ALPHA = 200;

    private final Paint dragPaint = new Paint();
    private Bitmap dragBitmap;
    /** 被拖动的格子当前所在位置 */
    private int dragPosition = INVALID_POSITION;
    /** 按下点相对被拖格子左上角的偏移 */
    private int dragOffsetX;
    private int dragOffsetY;
    private int touchX;
    private int touchY;
    /** 本次拖动是否改变了顺序 */
    private boolean reordered;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dragPaint.setAlpha(DRAG_ALPHA);
        setOnItemLongClickListener(new DragGridLongClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, so AT_MOST with it
        // lets the GridView measure every row at full height instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /** 是否正在拖动 */
    private boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    private HomeGridAdapter gridAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof HomeGridAdapter ? (HomeGridAdapter) adapter : null;
    }

    /**
     * 长按 position 处的格子 view 时开始拖动；固定格子、空格子或没有 HomeGridAdapter 时不拖动，返回 false。
     */
    boolean startDrag(int position, View view) {
        HomeGridAdapter adapter = gridAdapter();
        // Positions 0 and 1 never start a drag, and a long press during a drag is ignored.
        if (adapter == null || position < FIXED_COUNT || isDragging()
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // touchX and touchY hold the last touch point in the grid's coordinates, the same as
        // view.getLeft(). For example, a cell left of 200 and a touch at 230 give an offset of 30.
        dragOffsetX = touchX - view.getLeft();
        dragOffsetY = touchY - view.getTop();
        dragPosition = position;
        reordered = false;
        // 原位置画成空白，快照由 dispatchDraw 画在手指下
        adapter.setSelectedPosition(position);
        ViewParent parent = getParent();
        if (parent != null) {
            // 拖动时不让外层的 ScrollView 抢走触摸
            parent.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    /**
     * 手指移到另一格（非固定格）上时，把被拖的格子移到那里。
     */
    private void dragTo(int x, int y) {
        int target = pointToPosition(x, y);
        // pointToPosition returns INVALID_POSITION between cells, so nothing moves there. A fixed
        // cell is never a target.
        if (target == INVALID_POSITION || target < FIXED_COUNT || target == dragPosition) {
            return;
        }
        HomeGridAdapter adapter = gridAdapter();
        if (adapter == null) {
            return;
        }
        // 移动后由 moveItem 的目标位置代替选中位置画成空白
        adapter.setKeepMovedTitle(false);
        adapter.setSelectedPosition(-1);
        adapter.moveItem(dragPosition, target);
        // The dragged item now sits at target, so the next move starts from there.
        dragPosition = target;
        reordered = true;
    }

    /**
     * 松手：所有格子恢复显示；顺序变过就保存。
     */
    private void stopDrag() {
        HomeGridAdapter adapter = gridAdapter();
        if (adapter != null) {
            adapter.setKeepMovedTitle(true);
            adapter.setSelectedPosition(-1);
            if (reordered) {
                // The full adapter order is saved, fixed items included.
                ArrayList items = new ArrayList();
                for (int i = 0; i < adapter.getCount(); i++) {
                    items.add(adapter.getItemAt(i));
                }
                TabUtils.saveTabs(items, getContext());
            }
        }
        if (dragBitmap != null) {
            // The snapshot is recycled and cleared, so dispatchDraw stops painting it.
            dragBitmap.recycle();
            dragBitmap = null;
        }
        dragPosition = INVALID_POSITION;
        reordered = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The point is recorded before the event is handled, so startDrag and dispatchDraw see the
        // latest finger position.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            // Outside a drag, normal GridView scrolling and clicks apply.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            dragTo((int) ev.getX(), (int) ev.getY());
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        default:
            break;
        }
        // During a drag every event is consumed, so the grid neither scrolls nor clicks.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // The snapshot is drawn after the children so it stays on top. With an offset of 30
            // and the finger at 400, its left edge is at 370.
            canvas.drawBitmap(dragBitmap, touchX - dragOffsetX, touchY - dragOffsetY, dragPaint);
        }
    }
}

/*
 * Draws a 3x3 grid of circles and turns a single-finger drag into an ordered list of PatternCell
 * instances. Touch events go from onTouchEvent into handleMove, which hit-tests with hitCell and
 * records cells through addCell. pattern and drawLookup are kept in step, and only resetPattern
 * clears them, always together. Listener callbacks fire as cells are added and on release or
 * cancel, and each receives a fresh copy of the list. onDraw reads the same state plus the last
 * finger position, and the cell size it uses is only known after onSizeChanged has run.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码点阵。手指按下并划过各点即把点按顺序连起来（跳过中间未连的点时自动补上），
 * 过程通过 GestureLockListener 报告，抬起时报告完整图案。setDisplayMode()/setStatus() 把图案标为正确或错误（红色），
 * clearPattern() 清空；setInputEnabled(false) 或 setEnabled(false) 时不接受触摸。
 */
public class LockPatternView extends View {

    /** 图案显示方式：正确为常规颜色，错误为红色 */
    public enum DisplayMode {
        Correct,
        Wrong
    }

    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_CORRECT = 0xFF3A9BE6;
    private static final int COLOR_WRONG = 0xFFE84A4A;
    /** 圆半径占格子边长的比例，也是命中范围 */
    private static final float RADIUS_FACTOR = 0.35f;

    /**
     * Cells in the order they were connected; it never holds a cell twice because addCell checks
     * drawLookup first.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * drawLookup[row][column] is true exactly when that cell is in pattern; hitCell uses it to
     * ignore connected cells and onDraw uses it to color them.
     */
    private final boolean[][] drawLookup = new boolean[3][3];
    private GestureLockListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    /**
     * True from the first hit cell until release or reset; while true, the line is extended to the
     * finger and moves trigger redraws.
     */
    private boolean patternInProgress;
    /**
     * Last finger position in view coordinates, used as the loose end of the line while drawing.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * Size of one grid cell in pixels after padding, set in onSizeChanged; it is zero before the
     * first size change, which makes the radius zero so nothing can be hit.
     */
    private float cellWidth;
    private float cellHeight;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(GestureLockListener listener) {
        this.listener = listener;
    }

    /**
     * 是否接受手势输入（与 setEnabled 任一为 false 都不接受）。
     */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Only changes colors; the connected cells stay as they are.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * 按校验结果显示图案：Wrong 显示为红色，Correct 为常规颜色。
     */
    public void setStatus(GestureLockStatus status) {
        setDisplayMode(status == GestureLockStatus.Wrong ? DisplayMode.Wrong : DisplayMode.Correct);
    }

    /**
     * 清空图案并恢复常规显示。不通知监听器。
     */
    public void clearPattern() {
        resetPattern();
    }

    /**
     * Shared by clearPattern, touch-down and cancel; it also returns the colors to Correct, so a
     * red wrong pattern disappears as soon as a new drag begins.
     */
    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                drawLookup[row][column] = false;
            }
        }
        patternInProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Keeps the view square. Example: width EXACTLY 300 with height AT_MOST 500 gives 300x300, and
     * width 300 with an UNSPECIFIED height also gives 300x300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // 点阵是正方形；大小不受限的一边跟随另一边
        int size;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    /**
     * Example: a 300-pixel view with no padding gives cells 100 wide, column 1 centered at 150,
     * and a radius of 35 from radius().
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerXForColumn(int column) {
        return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2f;
    }

    private float radius() {
        return Math.min(cellWidth, cellHeight) * RADIUS_FACTOR;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled lets the touch go to other views instead of starting a
        // pattern.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
        // Each new touch starts from an empty pattern; returning true is what makes the following
        // move and up events arrive here.
        case MotionEvent.ACTION_DOWN:
            resetPattern();
            handleMove(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_MOVE:
            // Batched intermediate samples are replayed in order, so a fast swipe still crosses
            // every circle it passed over.
            for (int i = 0; i < event.getHistorySize(); i++) {
                handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            handleMove(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_UP:
            // A touch that never hit a cell reports nothing on release. The finished pattern stays
            // drawn, without the trailing line, until clearPattern or the next touch-down.
            if (!pattern.isEmpty()) {
                patternInProgress = false;
                invalidate();
                if (listener != null) {
                    listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            // Cancelling only notifies the listener when a pattern had actually begun.
            if (patternInProgress) {
                resetPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * Records the finger position, adds the cell under it if there is one, and redraws while
     * drawing is in progress.
     */
    private void handleMove(float x, float y) {
        inProgressX = x;
        inProgressY = y;
        PatternCell cell = hitCell(x, y);
        if (cell != null) {
            // onPatternStart fires once per drag, at the first cell hit, not at touch-down.
            if (!patternInProgress && pattern.isEmpty()) {
                patternInProgress = true;
                displayMode = DisplayMode.Correct;
                if (listener != null) {
                    listener.onPatternStart();
                }
            }
            if (!pattern.isEmpty()) {
                // 直线越过一个未连的点（如 0,0 到 0,2 经过 0,1）时把它补上
                PatternCell last = pattern.get(pattern.size() - 1);
                int dRow = cell.getRow() - last.getRow();
                int dColumn = cell.getColumn() - last.getColumn();
                // Example: last (0,0) and new (2,2) give dRow 2 and dColumn 2, so (1,1) is added
                // first; last (0,0) and new (2,1) give dColumn 1, so nothing is added in between.
                // Adjacent cells differ by 1 on some axis and are skipped too, and a middle cell
                // that is already connected is ignored by addCell.
                if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                    addCell(PatternCell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2));
                }
            }
            addCell(cell);
        }
        // Movement before the first hit cell causes no redraw.
        if (patternInProgress) {
            invalidate();
        }
    }

    /**
     * Every accepted cell gets its own onPatternCellAdded call, so a filled-in middle cell and the
     * hit cell arrive as two callbacks.
     */
    private void addCell(PatternCell cell) {
        // Duplicate guard; hitCell already skips connected cells, so this mainly matters for the
        // filled-in middle cell.
        if (drawLookup[cell.getRow()][cell.getColumn()]) {
            return;
        }
        drawLookup[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
        }
    }

    /**
     * 落在某个尚未连上的点的圆内时返回该点。
     */
    private PatternCell hitCell(float x, float y) {
        // Cells are tested in row order and the first match wins; comparing squared distances
        // avoids a square root, and the hit radius equals the drawn radius.
        float r = radius();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (drawLookup[row][column]) {
                    continue;
                }
                float dx = x - centerXForColumn(column);
                float dy = y - centerYForRow(row);
                if (dx * dx + dy * dy <= r * r) {
                    return PatternCell.of(row, column);
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // One color serves the line, rings and dots of connected cells; unconnected rings always
        // use COLOR_NORMAL.
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        // 连线：依次连接已连上的点，绘制中再连到手指位置
        if (!pattern.isEmpty()) {
            linePaint.setColor(activeColor);
            // The line is drawn first and partly transparent (alpha 160 of 255); rings and dots
            // are painted over it.
            linePaint.setAlpha(160);
            linePaint.setStrokeWidth(r * 0.15f);
            linePath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float cx = centerXForColumn(cell.getColumn());
                float cy = centerYForRow(cell.getRow());
                if (i == 0) {
                    linePath.moveTo(cx, cy);
                } else {
                    linePath.lineTo(cx, cy);
                }
            }
            // After release patternInProgress is false, so the line ends at the last connected
            // cell.
            if (patternInProgress) {
                linePath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(linePath, linePaint);
        }

        // Stroke widths and the inner dot scale with the radius, so the drawing grows with the
        // view.
        circlePaint.setStrokeWidth(r * 0.08f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerXForColumn(column);
                float cy = centerYForRow(row);
                boolean selected = drawLookup[row][column];
                circlePaint.setColor(selected ? activeColor : COLOR_NORMAL);
                canvas.drawCircle(cx, cy, r, circlePaint);
                if (selected) {
                    dotPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, r * 0.35f, dotPaint);
                }
            }
        }
    }
}

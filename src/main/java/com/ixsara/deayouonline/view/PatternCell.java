/*
 * A fixed set of nine immutable grid points is created once in a static block, and of() is the
 * only way to get one. Identity comparison is therefore valid, and equals keeps Object's behavior.
 */
package com.ixsara.deayouonline.view;

/**
 * 手势图案 3x3 点阵中的一个点（行、列均为 0..2）。每个点只有一个实例，可以直接用 == 或 equals 比较。
 */
public final class PatternCell {
    private static final PatternCell[][] CELLS = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new PatternCell(row, column);
            }
        }
    }

    private final int row;
    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * 取第 row 行第 column 列的点。
     */
    public static PatternCell of(int row, int column) {
        // Out-of-range indices fail at once with a message naming both values, instead of with an
        // array index error.
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            throw new IllegalArgumentException("row and column must be in range 0-2: " + row + "," + column);
        }
        return CELLS[row][column];
    }

    @Override
    public String toString() {
        return "(row=" + row + ",column=" + column + ")";
    }
}

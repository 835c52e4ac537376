package com.ixsara.deayouonline.view;

import java.util.List;

/**
 * LockPatternView 的手势回调。列表是当时已连上的点（按连接顺序）的副本。
 */
public interface GestureLockListener {

    /** 手指按到第一个点，开始绘制 */
    void onPatternStart();

    /** 绘制被取消，图案已清空 */
    void onPatternCleared();

    /** 又连上了一个点 */
    void onPatternCellAdded(List<PatternCell> pattern);

    /** 手指抬起，图案绘制完成 */
    void onPatternDetected(List<PatternCell> pattern);
}

/*
 * Two outcomes for setStatus: Wrong maps to DisplayMode.Wrong, and any other value, null included,
 * maps to Correct.
 */
package com.ixsara.deayouonline.view;

/**
 * 校验结果，交给 LockPatternView.setStatus() 以正确（常规颜色）或错误（红色）显示图案。
 */
public enum GestureLockStatus {
    Correct,
    Wrong
}

package com.ixsara.deayouonline.activity;

/**
 * 创建手势密码的各个阶段（CreateGesturePasswordActivity）：先画一次，再画一次确认。
 */
enum Stage {
    /** 等待第一次绘制 */
    Introduction,
    /** 第一次绘制的点数太少 */
    ChoiceTooShort,
    /** 第一次绘制有效，等待点击继续 */
    FirstChoiceValid,
    /** 等待再次绘制确认 */
    NeedToConfirm,
    /** 确认时与第一次不一致 */
    ConfirmWrong,
    /** 两次一致，等待点击确认保存 */
    ChoiceConfirmed
}

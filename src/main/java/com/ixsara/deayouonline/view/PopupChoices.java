/*
 * Static helpers that read and reset a RadioGroup whose button tags carry filter values.
 */
package com.ixsara.deayouonline.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 筛选弹窗中一组单选项：每个选项的 tag 是它代表的筛选值，第一个选项（tag 为空）表示不限。
 */
class PopupChoices {

    /** 选中项的 tag，没有选中或 tag 为空时返回 "" */
    static String checkedValue(RadioGroup group) {
        // Only direct RadioButton children are examined; the first checked one wins, and other
        // child views are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                if (button.isChecked()) {
                    Object tag = button.getTag();
                    return tag == null ? "" : tag.toString();
                }
            }
        }
        return "";
    }

    /** 选回第一个选项（不限）。弹窗创建时也用它选中默认项：布局里不写 checked，否则该项没有 id 时不会随其他项的选中而取消 */
    static void reset(RadioGroup group) {
        // Does nothing if the group is empty or its first child is not a RadioButton.
        if (group.getChildCount() > 0 && group.getChildAt(0) instanceof RadioButton) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }
    }
}

/*
 * Holds one tile's type, icon and title, with visible starting as true. HomeGridClickListener
 * switches on getType, so a tile that is tapped with no type set throws in that switch.
 */
package com.ixsara.deayouonline.model;

/**
 * One home-screen function tile: its kind, icon and label, as built by TabUtils.buildTabItem.
 */
public class FunctionItem {
    private TabType type;
    private int iconRes;
    private String title;
    private boolean visible = true;

    public TabType getType() {
        return type;
    }

    public void setType(TabType type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

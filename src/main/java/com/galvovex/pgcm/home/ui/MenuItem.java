/*
 * Holds one menu entry's display data. Every field is final, so an entry cannot change after it is
 * built.
 */
package com.galvovex.pgcm.home.ui;

/**
 * An entry of the user-centre menu: its title, icon, whether it shows, and its order.
 */
public class MenuItem {
    private final String title;
    private final int iconRes;
    private final String iconName;
    private final boolean visible;
    /**
     * The boxed order can be null if null was passed in.
     */
    private final Integer order;
    private final boolean hasNewData;

    public MenuItem(String title, int iconRes, String iconName, boolean visible, Integer order, boolean hasNewData) {
        this.title = title;
        this.iconRes = iconRes;
        this.iconName = iconName;
        this.visible = visible;
        this.order = order;
        this.hasNewData = hasNewData;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Integer getOrder() {
        return order;
    }

    public boolean isVisible() {
        return visible;
    }
}

/*
 * Holds one entry's display data, and all of it is fixed at construction except the unread flag,
 * which setHasNewData can change later.
 */
package com.galvovex.pgcm.home.ui;

/**
 * An entry of "my interaction": its name, icon, order and whether it has unread replies.
 */
public class InteractionItem {
    private final String name;
    private final int iconRes;
    private final String iconName;
    private final boolean visible;
    /**
     * The order is a boxed Integer, so getOrder returns null when the constructor was given null,
     * and code that sorts by it must allow for that.
     */
    private final Integer order;
    /**
     * This is the only field that is not final.
     */
    private boolean hasNewData;

    public InteractionItem(String name, int iconRes, String iconName, boolean visible, Integer order, boolean hasNewData) {
        this.name = name;
        this.iconRes = iconRes;
        this.iconName = iconName;
        this.visible = visible;
        this.order = order;
        this.hasNewData = hasNewData;
    }

    public String getName() {
        return name;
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

    public boolean hasNewData() {
        return hasNewData;
    }

    public void setHasNewData(boolean hasNewData) {
        this.hasNewData = hasNewData;
    }
}

/*
 * Holds title-bar settings for the stream details page as plain mutable fields with getters and
 * setters. Nothing is validated, so drawables never set stay null, booleans stay false and the
 * title color stays 0.
 */
package com.dm.mdstream;

import android.graphics.drawable.Drawable;

/**
 * 流详情页标题栏的样式：标题、背景、返回和分享图标
 */
public class ActionBarConfig {
    /**
     * Whether the page shows title text; false until set.
     */
    private boolean showActionbarTitle;
    /**
     * Whether a share icon is used; false until set.
     */
    private boolean useActionbarShareIcon;
    /**
     * May be left null, because no default drawable is supplied here.
     */
    private Drawable actionbarBackground;
    /**
     * Color as an int; 0 when never set, which as an ARGB value is fully transparent.
     */
    private int actionbarTitleColor;
    private Drawable actionbarBackIcon;
    private Drawable actionbarShareIcon;

    public boolean isShowActionbarTitle() {
        return showActionbarTitle;
    }

    public void setShowActionbarTitle(boolean showActionbarTitle) {
        this.showActionbarTitle = showActionbarTitle;
    }

    public boolean isUseActionbarShareIcon() {
        return useActionbarShareIcon;
    }

    public void setUseActionbarShareIcon(boolean useActionbarShareIcon) {
        this.useActionbarShareIcon = useActionbarShareIcon;
    }

    public Drawable getActionbarBackground() {
        return actionbarBackground;
    }

    public void setActionbarBackground(Drawable actionbarBackground) {
        this.actionbarBackground = actionbarBackground;
    }

    public int getActionbarTitleColor() {
        return actionbarTitleColor;
    }

    public void setActionbarTitleColor(int actionbarTitleColor) {
        this.actionbarTitleColor = actionbarTitleColor;
    }

    public Drawable getActionbarBackIcon() {
        return actionbarBackIcon;
    }

    public void setActionbarBackIcon(Drawable actionbarBackIcon) {
        this.actionbarBackIcon = actionbarBackIcon;
    }

    public Drawable getActionbarShareIcon() {
        return actionbarShareIcon;
    }

    public void setActionbarShareIcon(Drawable actionbarShareIcon) {
        this.actionbarShareIcon = actionbarShareIcon;
    }
}

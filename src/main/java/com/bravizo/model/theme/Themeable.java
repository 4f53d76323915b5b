/*
 * One-method contract for views that take a player colour theme.
 */
package com.bravizo.model.theme;

import com.bravizo.model.widget.AliyunVodPlayerView;

/**
 * 可换主题的控件
 */
public interface Themeable {
    void setTheme(AliyunVodPlayerView.Theme theme);
}

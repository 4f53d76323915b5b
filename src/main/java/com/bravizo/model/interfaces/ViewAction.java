/*
 * Contract for overlay controls that the player shows, hides and tells about the screen mode;
 * Normal is the only hide type.
 */
package com.bravizo.model.interfaces;

import com.bravizo.model.widget.AliyunScreenMode;

/**
 * 播放器上层控件的显示、隐藏与屏幕模式
 */
public interface ViewAction {

    enum HideType {
        Normal
    }

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode mode);
}

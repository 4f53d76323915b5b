package com.galvovex.pgcm.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较窗口可见区域的高度变化
 */
public class SoftKeyBoardListener {

    public interface OnKeyboardListener {
        /** height: the keyboard's height in px */
        void keyBoardShow(int height);

        void keyBoardHide();
    }

    /**
     * A shrink of the visible area by more than 200 px counts as the keyboard opening; growing
     * back by more than 200 px as it closing.
     */
    public static void setListener(Activity activity, final OnKeyboardListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                } else if (visibleHeight - height > 200) {
                    listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    listener.keyBoardHide();
                    visibleHeight = height;
                }
            }
        });
    }
}

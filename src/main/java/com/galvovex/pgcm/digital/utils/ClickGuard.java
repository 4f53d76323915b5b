package com.galvovex.pgcm.digital.utils;

/**
 * Guards against repeated taps: a click that comes within MIN_CLICK_DELAY_TIME of the last
 * accepted one counts as fast and is to be ignored by the caller.
 */
public class ClickGuard {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /** A handler that asks again for the same tap (onClick, then openRegister) asks within this; a finger's next tap comes later. */
    private static final int SAME_TAP_TIME = 50;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        long d = curClickTime - lastClickTime; // below SAME_TAP_TIME: the same tap checked again; below 0: a clock set back
        boolean flag = d >= SAME_TAP_TIME && d < MIN_CLICK_DELAY_TIME;
        if (!flag) {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isDoubleClick() {
        return isFastClick();
    }
}

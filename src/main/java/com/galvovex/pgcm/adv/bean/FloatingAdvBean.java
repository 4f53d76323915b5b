package com.galvovex.pgcm.adv.bean;

/**
 * Event: a floating advert starts (true) or stops (false) showing.
 */
public class FloatingAdvBean {

    private final boolean start;

    public FloatingAdvBean(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}

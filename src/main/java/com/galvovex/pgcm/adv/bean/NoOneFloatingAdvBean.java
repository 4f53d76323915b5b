package com.galvovex.pgcm.adv.bean;

/**
 * Event: the page has (true) or has no (false) floating advert of its own.
 */
public class NoOneFloatingAdvBean {

    private final boolean vs;

    public NoOneFloatingAdvBean(boolean vs) {
        this.vs = vs;
    }

    public boolean isVs() {
        return vs;
    }
}

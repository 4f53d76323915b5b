package com.galvovex.pgcm.adv.bean;

/**
 * Posted (sticky) when an app-update prompt is shown or closed; vs is true while the prompt is
 * showing, so queued ad dialogs wait.
 */
public class UpdateAdvBean {
    private boolean vs;

    public UpdateAdvBean(boolean vs) {
        this.vs = vs;
    }

    public boolean isVs() {
        return vs;
    }
}

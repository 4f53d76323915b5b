/*
 * A second singleton upload tracker, kept apart from ReminderManager so each upload has its own
 * dialog, state and notification.
 */
package com.galvovex.pgcm.common.reminder;

/** The upload of a topic post (see UploadProgressManager). */
public class ReminderManager2 extends UploadProgressManager {

    private static ReminderManager2 instance;

    public static synchronized ReminderManager2 getInstance() {
        if (instance == null) {
            instance = new ReminderManager2();
        }
        return instance;
    }

    @Override
    protected int notificationId() {
        return 0x7002;
    }
}

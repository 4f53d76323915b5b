package com.galvovex.pgcm.topicPlus.ui;

import java.util.ArrayList;

/**
 * The contract between a topic screen and the dialog in which a discussion is written over it: the screen
 * ({@link DialogListener}) asks for the storage/camera permission when the dialog wants to pick pictures, and hands
 * the answer and the picked pictures (request 200, "dataList") back to the dialog ({@link DialogHandle}).
 * The topic screens now publish through TopicPublishActivity, so no dialog is open over them
 * (their DialogHandle field stays null); the types keep the screens' hooks.
 */
public final class ShowCommitDiscussDialogView {
    private ShowCommitDiscussDialogView() {
    }

    /** The screen under the dialog. */
    public interface DialogListener {
        /** Asks for the permissions that picking or taking pictures needs; the answer goes to DialogHandle.permissionCallback. */
        void checkPemission();
    }

    /** The open dialog, as the screen sees it. */
    public interface DialogHandle {
        /** The answer to DialogListener.checkPemission(). */
        void permissionCallback(boolean granted);

        /** The pictures picked for the discussion (local paths). */
        void setSelectedPaths(ArrayList<String> paths);

        boolean isShowing();
    }
}

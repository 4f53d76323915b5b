/*
 * Runs on the prompt thread, so myLooper() returns the Looper that CommitDialogThread prepared.
 */
package com.galvovex.pgcm.push;

import android.os.Looper;

import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;

/**
 * Negative button: closes the dialog and ends the prompt's thread.
 */
class DismissDialogListener implements MaterialDialog.ButtonClickCallback {
    final CommitDialogThread thread;

    DismissDialogListener(CommitDialogThread dialogThread) {
        this.thread = dialogThread;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Quitting the Looper lets CommitDialogThread.run() return.
        Looper.myLooper().quitSafely();
    }
}

/*
 * Shows a non-cancelable dialog about notifications over the current activity, from a background
 * thread. The thread prepares its own Looper and loops, so the dialog's button callbacks run on
 * this thread. CommitDialogListener and DismissDialogListener each quit that Looper, which lets
 * run() return and ends the thread.
 */
package com.galvovex.pgcm.push;

import android.os.Looper;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;

class CommitDialogThread extends Thread {
    /**
     * The listeners reach the payload and openNotificationSettings through this field.
     */
    final GeTuiIntentService service;
    final BaseActivity activity;

    CommitDialogThread(GeTuiIntentService geTuiIntentService, BaseActivity currentActivity) {
        this.service = geTuiIntentService;
        this.activity = currentActivity;
    }

    @Override
    public void run() {
        // 子线程中准备 Looper，以便弹出对话框
        Looper.prepare();
        // cancelable(false) means the dialog closes only through one of its two buttons, and each
        // button's listener quits the Looper.
        new MaterialDialog.MaterialDialogBuilder(activity)
                .content(service.getResources().getString(R.string.discuss_getui_cancel_commit))
                .cancelable(false)
                .positiveText(service.getResources().getString(R.string.topic_discuss_commit_cancel_commit_ok))
                .positiveColor(ReaderApplication.getInstace().dialogColor)
                .negativeText(service.getResources().getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                .negativeColor(ReaderApplication.getInstace().dialogColor)
                .onPositive(new CommitDialogListener(this))
                .onNegative(new DismissDialogListener(this))
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .show();

        // Blocks here until a button listener calls quitSafely.
        Looper.loop();
    }
}

/*
 * Handles the confirm button of the notification prompt shown by CommitDialogThread. It posts the
 * service's current payload on EventBus, opens the notification settings on Android O and above,
 * dismisses the dialog, and then stops the prompt thread's Looper.
 */
package com.galvovex.pgcm.push;

import android.os.Build;
import android.os.Looper;

import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

class CommitDialogListener implements MaterialDialog.ButtonClickCallback {
    final CommitDialogThread thread;

    CommitDialogListener(CommitDialogThread dialogThread) {
        this.thread = dialogThread;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Exceptions are swallowed so that the Looper is still quit after this block.
        try {
            EventBus.getDefault().post(new EventMessages.OpenNotificationSettingEvent(thread.service.payload));
            // Below O only the event is posted, and no settings screen is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                thread.service.openNotificationSettings(thread.activity);
            }
            dialog.dismiss();
        } catch (Exception e) {

        }
        // The prompt's thread ends once a button is pressed.
        Looper.myLooper().quitSafely();
    }
}

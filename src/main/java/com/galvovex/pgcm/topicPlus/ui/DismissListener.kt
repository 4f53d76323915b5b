/*
 * A shared stateless callback that dismisses the dialog passed to it on any button click, whatever
 * the action.
 */
package com.galvovex.pgcm.topicPlus.ui

import com.galvovex.pgcm.widget.materialdialogs.DialogAction
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog

internal object DismissListener : MaterialDialog.ButtonClickCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}

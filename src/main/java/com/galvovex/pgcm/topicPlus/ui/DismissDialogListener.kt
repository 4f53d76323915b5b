/*
 * A stateless singleton button callback that closes whichever dialog invoked it, ignoring which
 * button was pressed.
 */
package com.galvovex.pgcm.topicPlus.ui

import com.galvovex.pgcm.widget.materialdialogs.DialogAction
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog

internal object DismissDialogListener : MaterialDialog.ButtonClickCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}

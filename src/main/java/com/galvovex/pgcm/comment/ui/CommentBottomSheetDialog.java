package com.galvovex.pgcm.comment.ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet holding the comment (or question) input box. contentView is the inflated dialog
 * layout, sheetLayout the part of it that must stay visible above the soft keyboard.
 */
public class CommentBottomSheetDialog extends BottomSheetDialog {
    private final View sheetLayout;

    public CommentBottomSheetDialog(Context context, View contentView, View sheetLayout) {
        super(context);
        setContentView(contentView);
        this.sheetLayout = sheetLayout;
    }

    /**
     * Shows the sheet fully expanded, so the whole input area is visible at once.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
        getBehavior().setPeekHeight(sheetLayout.getHeight());
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}

/*
 * Bottom sheet dialog fragment showing the live comment list, a CommentListFragment, inside a
 * FrameLayout of fixed height. Builder sets that height and the arguments for a live record, then
 * shows the pager. onCreateDialog uses the height as the peek height, and onCreateView hosts the
 * child fragment, passing the same arguments through.
 */
package com.galvovex.pgcm.comment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 直播页的评论弹层：从屏幕下方升起、给定高度的直播评论列表（CommentListFragment），可直接弹出输入框。
 */
public class CommentPager extends BottomSheetDialogFragment {

    /**
     * Set only by Builder.show, directly on the instance and not in the arguments.
     */
    private int height;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // With the peek height equal to the content height, the whole list area is visible when
        // the sheet opens.
        dialog.getBehavior().setPeekHeight(height);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        // The child transaction needs a container with an id, so one is generated for this
        // code-built layout.
        layout.setId(View.generateViewId());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(getArguments());
        // commit is asynchronous; the child fragment is attached after this view is returned.
        getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment).commit();
        return layout;
    }

    public static class Builder {
        private final Activity activity;
        private final String fileId;
        private final int height;
        private boolean showInput;

        public Builder(Activity activity, String fileId, int height) {
            this.activity = activity;
            this.fileId = fileId;
            this.height = height;
        }

        public Builder setShowInput(boolean showInput) {
            this.showInput = showInput;
            return this;
        }

        public CommentPager show() {
            CommentPager pager = new CommentPager();
            pager.height = height;
            Bundle bundle = new Bundle();
            // fileId must be a decimal integer string, otherwise Integer.valueOf throws
            // NumberFormatException; the same value also goes in as the string livingaid.
            bundle.putInt("newsid", Integer.valueOf(fileId));
            bundle.putString("livingaid", fileId);
            bundle.putInt("sourceType", 1);
            bundle.putBoolean("isLive", true);
            bundle.putBoolean("isLivingPage", true);
            bundle.putBoolean("isInput", showInput);
            pager.setArguments(bundle);
            // activity must be a FragmentActivity, otherwise the cast throws ClassCastException.
            pager.show(((FragmentActivity) activity).getSupportFragmentManager(), "CommentPager");
            return pager;
        }
    }
}

/*
 * A bottom sheet that hosts a CommentListFragment for one article. Callers set the article id,
 * title and column through setters before showing the sheet; onCreateView packs these into the
 * child fragment's arguments. They are read only there, so setting them after the view exists does
 * not change the shown list. Both the sheet's peek height and the content height are 70% of the
 * screenHeight held by the application object.
 */
package com.galvovex.pgcm.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.ui.CommentListFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 短视频的评论弹层：屏幕下方升起的评论列表（CommentListFragment），可发表评论。
 */
public class CommentDialogFragment extends BottomSheetDialogFragment {

    /**
     * Stays 0 if setArticleId is never called before the view is created.
     */
    private int articleId;
    private String title;
    private Column column;

    public static CommentDialogFragment newInstance() {
        return new CommentDialogFragment();
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The cast truncates toward zero; for example, a screenHeight of 2340 gives a peek height
        // of 1638px.
        dialog.getBehavior().setPeekHeight((int) (ReaderApplication.getInstace().screenHeight * 0.7));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        layout.setId(View.generateViewId());
        // The container gets the same 70% height as the peek, so the list fills the sheet as it
        // first opens.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ReaderApplication.getInstace().screenHeight * 0.7)));
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        // These argument keys must match the ones CommentListFragment reads; column goes in
        // through putSerializable, so Column must be Serializable.
        bundle.putInt("newsid", articleId);
        bundle.putString("topic", title);
        bundle.putInt("sourceType", 0);
        bundle.putSerializable("column", column);
        fragment.setArguments(bundle);
        // The child fragment manager ties the comment list's lifecycle to this dialog fragment.
        getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment).commit();
        return layout;
    }
}

/*
 * Binds the row views of DetailAskBarPlusQuestionRVListAdapter.ViewHolder to their layout IDs and
 * later clears them. The constructor looks up each view in the inflated row, casts it where needed
 * and stores it in the holder's package-visible fields. unbind nulls the same fields. A binding
 * object can be unbound only once, because a second call finds target already null.
 */
package com.galvovex.pgcm.askbarPlus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.ExpandableTextView;
import com.galvovex.pgcm.widget.MoreTextView2;

/**
 * Holds the holder it filled, so that unbind can reach the same fields. After unbinding, target is
 * null.
 */
public class DetailAskBarPlusQuestionRVListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DetailAskBarPlusQuestionRVListAdapter.ViewHolder target;

    /**
     * Every lookup uses ButterKnife's required variant, which throws IllegalStateException naming
     * the quoted field if the row layout lacks that ID. A layout missing any of these sixteen
     * views therefore fails when the holder is created, not later when the row is bound.
     */
    public DetailAskBarPlusQuestionRVListAdapter$ViewHolder_ViewBinding(DetailAskBarPlusQuestionRVListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.imgAskbarPlusAskFace = Utils.findRequiredViewAsType(source, R.id.img_askbar_plus_ask_face, "field 'imgAskbarPlusAskFace'", CircleImageView.class);
        target.ask_icon = Utils
                .findRequiredViewAsType(source, R.id.ask_icon, "field 'ask_icon'", TextView.class);
        target.tvAskbarPlusAskName = Utils.findRequiredViewAsType(source, R.id.tv_askbar_plus_ask_name, "field 'tvAskbarPlusAskName'", TextView.class);
        target.tvAskbarPlusAskDate = Utils.findRequiredViewAsType(source, R.id.tv_askbar_plus_ask_date, "field 'tvAskbarPlusAskDate'", TextView.class);
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.moreTv, "field 'moreTv'", MoreTextView2.class);
        target.imgAskbarPlusAnswerFace = Utils.findRequiredViewAsType(source, R.id.img_askbar_plus_answer_face, "field 'imgAskbarPlusAnswerFace'", CircleImageView.class);
        target.tvAskbarPlusAnswerName = Utils.findRequiredViewAsType(source, R.id.tv_askbar_plus_answer_name, "field 'tvAskbarPlusAnswerName'", TextView.class);
        target.tvAskbarPlusAnswerDate = Utils.findRequiredViewAsType(source, R.id.tv_askbar_plus_answer_date, "field 'tvAskbarPlusAnswerDate'", TextView.class);
        target.tvAskbarPlusAnswerContent = Utils.findRequiredViewAsType(source, R.id.tv_askbar_plus_answer_content, "field 'tvAskbarPlusAnswerContent'", ExpandableTextView.class);
        // These two fields are declared as plain View in the holder, so the untyped lookup is used
        // and no cast is needed.
        target.llAskbarPlusAnswer = Utils.findRequiredView(source, R.id.ll_askbar_plus_answer, "field 'llAskbarPlusAnswer'");
        target.viewAskbarPlusLine = Utils.findRequiredView(source, R.id.view_askbar_plus_line, "field 'viewAskbarPlusLine'");
        target.llAskbarPlusAnswerGreat = Utils.findRequiredViewAsType(source, R.id.ll_askbar_plus_answer_great, "field 'llAskbarPlusAnswerGreat'", LinearLayout.class);
        target.tvAskbarPlusAnswerGreatCount = Utils.findRequiredViewAsType(source, R.id.tv_askbar_plus_answer_great_count, "field 'tvAskbarPlusAnswerGreatCount'", TextView.class);
        target.tvAskbarAnwserDianzan1 = Utils.findRequiredViewAsType(source, R.id.tv_askbar_anwser_dianzan_1, "field 'tvAskbarAnwserDianzan1'", TextView.class);
        target.imgAskbarAnwserGreatImage = Utils.findRequiredViewAsType(source, R.id.img_askbar_anwser_great_image, "field 'imgAskbarAnwserGreatImage'", ImageView.class);
        target.imgAskbarAnwserCancelImage = Utils.findRequiredViewAsType(source, R.id.img_askbar_anwser_cancel_image, "field 'imgAskbarAnwserCancelImage'", ImageView.class);
    }

    /**
     * Clears all sixteen fields set by the constructor, so that the holder stops referencing the
     * row's views.
     */
    @Override
    public void unbind() {
        DetailAskBarPlusQuestionRVListAdapter.ViewHolder target = this.target;
        // Calling unbind a second time throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is read into a local first, and the field is nulled before the view fields are
        // cleared.
        this.target = null;

        target.imgAskbarPlusAskFace = null;
        target.ask_icon = null;
        target.tvAskbarPlusAskName = null;
        target.tvAskbarPlusAskDate = null;
        target.moreTv = null;
        target.imgAskbarPlusAnswerFace = null;
        target.tvAskbarPlusAnswerName = null;
        target.tvAskbarPlusAnswerDate = null;
        target.tvAskbarPlusAnswerContent = null;
        target.llAskbarPlusAnswer = null;
        target.viewAskbarPlusLine = null;
        target.llAskbarPlusAnswerGreat = null;
        target.tvAskbarPlusAnswerGreatCount = null;
        target.tvAskbarAnwserDianzan1 = null;
        target.imgAskbarAnwserGreatImage = null;
        target.imgAskbarAnwserCancelImage = null;
    }
}

/*
 * Butter Knife binding for TopicDiscussDetailFragment. The constructor resolves each view id in
 * the source layout and assigns it to the matching fragment field, and unbind releases every one
 * of those references and forgets the fragment. All eighteen lookups are required, so a layout
 * that lacks any of these ids, or holds one under a different view class, fails at bind time
 * rather than on first use.
 */
package com.galvovex.pgcm.topicPlus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

public class TopicDiscussDetailFragment_ViewBinding implements Unbinder {
    private TopicDiscussDetailFragment target;

    public TopicDiscussDetailFragment_ViewBinding(TopicDiscussDetailFragment target, View source) {
        this.target = target;

        // The assignments run in order, so the first failing lookup stops the constructor and
        // every field after it stays unset.
        target.video_layout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'video_layout'", RelativeLayout.class);
        target.topicToolbar = Utils.findRequiredViewAsType(source, R.id.topic_toolbar, "field 'topicToolbar'", Toolbar.class);
        target.left_layout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'left_layout'", RelativeLayout.class);
        target.left_back = Utils.findRequiredViewAsType(source, R.id.left_back, "field 'left_back'", ImageView.class);
        target.appbarLayoutTopic = Utils.findRequiredViewAsType(source, R.id.appbar_layout_topic, "field 'appbarLayoutTopic'", AppBarLayout.class);
        // The string argument only describes the field in the error message; the lookup itself
        // goes by id.
        target.imgTopicDiscussDetailTopImg = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_detail_top_img,
                "field 'imgTopicDiscussDetailTopImg'", ImageView.class);
        target.imgTopicDiscussDetailTopImgBg = Utils.findRequiredViewAsType(source, R.id.img_topic_discuss_detail_top_img_bg,
                "field 'imgTopicDiscussDetailTopImgBg'", ImageView.class);
        target.tvTopicDicussDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_dicuss_detail_title,
                "field 'tvTopicDicussDetailTitle'", TextView.class);
        // The field name differs from its id: the spinner is found under loading_view, so the
        // layout must keep that id.
        target.avloadingprogressbar = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'avloadingprogressbar'",
                AVLoadingIndicatorView.class);
        target.llTopicDetailBack = Utils.findRequiredViewAsType(source, R.id.ll_topic_detail_back, "field 'llTopicDetailBack'",
                LinearLayout.class);
        // Both input fields are looked up and checked as TextView, so any TextView subclass in the
        // layout passes.
        target.edtTopicInputTopic = Utils.findRequiredViewAsType(source, R.id.edt_topic_input_topic, "field 'edtTopicInputTopic'",
                TextView.class);
        target.edtTopicDiscussInputComment = Utils.findRequiredViewAsType(source, R.id.edt_topic_discuss_input_comment,
                "field 'edtTopicDiscussInputComment'", TextView.class);
        target.llBtnDetailShare = Utils.findRequiredViewAsType(source, R.id.ll_btn_detail_share, "field 'llBtnDetailShare'",
                LinearLayout.class);
        // This is the only untyped lookup, so no class check is done and any view under this id is
        // accepted.
        target.imgBtnDetailShare = Utils.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare'");
        target.ll_topic_detail_bottom = Utils.findRequiredViewAsType(source, R.id.ll_topic_detail_bottom, "field 'll_topic_detail_bottom'",
                LinearLayout.class);
        // The discussion content list comes from comment_list, another id that differs from its
        // field name.
        target.lvTopicDiscussContent = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'lvTopicDiscussContent'",
                ListView.class);
        // The SmartRefreshLayout and its ClassicsHeader are both required, so the layout must
        // contain a header view with the id header_view.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
                SmartRefreshLayout.class);
        target.header_view = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'",
                ClassicsHeader.class);
    }

    @Override
    public void unbind() {
        TopicDiscussDetailFragment target = this.target;
        // Guards against a double unbind: the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the old view tree, so that tree
        // can be collected after the view is destroyed.
        target.video_layout = null;
        target.topicToolbar = null;
        target.left_layout = null;
        target.left_back = null;
        target.appbarLayoutTopic = null;
        target.imgTopicDiscussDetailTopImg = null;
        target.imgTopicDiscussDetailTopImgBg = null;
        target.tvTopicDicussDetailTitle = null;
        target.avloadingprogressbar = null;
        target.llTopicDetailBack = null;
        target.edtTopicInputTopic = null;
        target.edtTopicDiscussInputComment = null;
        target.llBtnDetailShare = null;
        target.imgBtnDetailShare = null;
        target.ll_topic_detail_bottom = null;
        target.lvTopicDiscussContent = null;
        target.refreshLayout = null;
        target.header_view = null;
    }
}

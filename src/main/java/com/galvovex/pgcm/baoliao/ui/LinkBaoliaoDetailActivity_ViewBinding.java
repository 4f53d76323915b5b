/*
 * ButterKnife binding for LinkBaoliaoDetailActivity. The constructor looks up each view under the
 * given root by resource id and stores it, cast to its declared type, in a field of the activity.
 * Views that react to taps also get a debounced click listener that forwards to the activity's
 * single onClick(View). Those tappable views are kept in this object's own fields, so unbind() can
 * detach their listeners after setting the activity's fields back to null. Create one binding per
 * inflated layout and call unbind() once; a second call throws.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class LinkBaoliaoDetailActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity being bound. unbind() sets it to null, and that is how a repeated
     * unbind() is detected.
     */
    private LinkBaoliaoDetailActivity target;

    /**
     * These are raw references to every view that got a click listener, including two that have no
     * activity field; unbind() uses them to remove the listeners.
     */
    private View layoutErrorView;
    private View backBtnView;
    private View shareBtnView;
    private View collectBtnView;
    private View collectCancleBtnView;
    private View commontBtnView;
    private View commontViewerView;
    private View praiseBtnView;
    private View praiseCancleBtnView;
    private View rightShareView;
    private View iconVoiceView;
    private View leftIvView;
    private View voiceControllerView;
    private View voicePlayPauseView;

    /**
     * Every lookup below is required: a missing id or a view of another type throws
     * IllegalStateException during construction, so the layout must contain all of these ids.
     */
    public LinkBaoliaoDetailActivity_ViewBinding(LinkBaoliaoDetailActivity target, View source) {
        this.target = target;

        // The quoted description names the field, and the method where there is one, so the
        // exception message says which binding failed.
        target.comment_parent_layout = Utils.findRequiredViewAsType(source, R.id.comment_parent_layout, "field 'comment_parent_layout'", LinearLayout.class);
        target.praise_layout = Utils.findRequiredViewAsType(source, R.id.praise_layout, "field 'praise_layout'", RelativeLayout.class);
        target.collect_parent_layout = Utils.findRequiredViewAsType(source, R.id.collect_parent_layout, "field 'collect_parent_layout'", FrameLayout.class);
        target.fullVieoLayout = Utils.findRequiredViewAsType(source, R.id.fullVieoLayout, "field 'fullVieoLayout'", RelativeLayout.class);
        target.content_botom = Utils.findRequiredViewAsType(source, R.id.content_botom, "field 'content_botom'", LinearLayout.class);
        // Field names need not match ids: mLayoutNewDetal comes from fl_web_view and nfProgressBar
        // from progress_bar_detail, so go by the id when changing the layout.
        target.mLayoutNewDetal = Utils.findRequiredViewAsType(source, R.id.fl_web_view, "field 'mLayoutNewDetal'", FrameLayout.class);
        target.nfProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_detail, "field 'nfProgressBar'", AVLoadingIndicatorView.class);

        // For clickable views the lookup is split in two. findRequiredView returns the plain View
        // kept for unbind(), and castView then checks its type for the activity's field.
        layoutErrorView = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = Utils.castView(layoutErrorView, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
        ((View)layoutErrorView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All handlers forward to the same onClick, so the activity has to tell the
                // sources apart by the clicked view, for example by its id.
                target.onClick(p0);
            }
        });

        target.errorIv = Utils.findRequiredViewAsType(source, R.id.view_networkerror, "field 'errorIv'", ImageView.class);
        target.layoutPraise = Utils.findRequiredViewAsType(source, R.id.layout_praise, "field 'layoutPraise'", LinearLayout.class);

        // Back, share and the collect pair below follow the same pattern: find, cast, then listen.
        backBtnView = Utils.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(backBtnView, R.id.lldetail_back, "field 'backBtn'", LinearLayout.class);
        ((View)backBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        shareBtnView = Utils.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = Utils.castView(shareBtnView, R.id.img_btn_detail_share, "field 'shareBtn'", ImageButton.class);
        ((View)shareBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Collect and cancel-collect are separate views with separate listeners, but both land in
        // onClick.
        collectBtnView = Utils.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = Utils.castView(collectBtnView, R.id.img_btn_detail_collect, "field 'collectBtn'", ImageButton.class);
        ((View)collectBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        collectCancleBtnView = Utils.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = Utils.castView(collectCancleBtnView, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'", ImageButton.class);
        ((View)collectCancleBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        commontBtnView = Utils.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = Utils.castView(commontBtnView, R.id.img_btn_comment_publish, "field 'commontBtn'", ImageButton.class);
        ((View)commontBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Here the stored view is commontViewerView while the activity field is
        // imgBtnCommontViewer; both refer to the same view.
        commontViewerView = Utils.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = Utils.castView(commontViewerView, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer'", ImageButton.class);
        ((View)commontViewerView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The praise and cancel-praise views mirror the collect pair.
        praiseBtnView = Utils.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
        target.praiseBtn = Utils.castView(praiseBtnView, R.id.img_detail_praise, "field 'praiseBtn'", ImageButton.class);
        ((View)praiseBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        praiseCancleBtnView = Utils.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
        target.praiseCancleBtn = Utils.castView(praiseCancleBtnView, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'", ImageButton.class);
        ((View)praiseCancleBtnView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // img_right_share is cast to ImageView, unlike the ImageButton share control above; both
        // forward to onClick.
        rightShareView = Utils.findRequiredView(source, R.id.img_right_share, "field 'img_right_share' and method 'onClick'");
        target.img_right_share = Utils.castView(rightShareView, R.id.img_right_share, "field 'img_right_share'", ImageView.class);
        ((View)rightShareView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // From here the views are display-only: they are cast and stored but get no listener, so
        // unbind() only nulls their fields.
        target.praiseNumTV = Utils.findRequiredViewAsType(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'", TypefaceTextView.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_detail_bottom, "field 'layoutBottom'", RelativeLayout.class);
        target.commentNumTV = Utils.findRequiredViewAsType(source, R.id.tv_detail_comment_num, "field 'commentNumTV'", TypefaceTextView.class);
        target.share_parent_layout = Utils.findRequiredViewAsType(source, R.id.share_parent_layout, "field 'share_parent_layout'", LinearLayout.class);
        // This view is bound as a plain View with no cast, so any view type under this id is
        // accepted.
        target.vLinkAndAdvDetailContent = Utils.findRequiredView(source, R.id.v_link_and_adv_detail_content, "field 'vLinkAndAdvDetailContent'");
        target.layoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'layoutVoice'", LinearLayout.class);

        // The voice icon is clickable, while the play/pause image, title and progress bar bound
        // next are display-only.
        iconVoiceView = Utils.findRequiredView(source, R.id.icon_iv_voice, "field 'iconVoice' and method 'onClick'");
        target.iconVoice = Utils.castView(iconVoiceView, R.id.icon_iv_voice, "field 'iconVoice'", ImageView.class);
        ((View)iconVoiceView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.voiceBtnPlayPause = Utils.findRequiredViewAsType(source, R.id.voice_btn_play_pause, "field 'voiceBtnPlayPause'", ImageView.class);
        target.voiceArticleTitle = Utils.findRequiredViewAsType(source, R.id.voice_tv_acticletitle, "field 'voiceArticleTitle'", TypefaceTextView.class);
        target.audioProgressBar = Utils.findRequiredViewAsType(source, R.id.audioProgressBar, "field 'audioProgressBar'", ProgressBar.class);
        // topToolbar, like vLinkAndAdvDetailContent, is a plain View without a type check.
        target.topToolbar = Utils.findRequiredView(source, R.id.top_toolbar, "field 'topToolbar'");
        target.tvHomeImg = Utils.findRequiredViewAsType(source, R.id.tv_home_img, "field 'tvHomeImg'", ImageView.class);
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);

        // mLeftIv is the last binding that sets both an activity field and a listener.
        leftIvView = Utils.findRequiredView(source, R.id.src_left_iv, "field 'mLeftIv' and method 'onClick'");
        target.mLeftIv = Utils.castView(leftIvView, R.id.src_left_iv, "field 'mLeftIv'", ImageView.class);
        ((View)leftIvView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // This binding attaches a listener only: no activity field is set, so this local reference
        // is the only handle unbind() has to detach it.
        voiceControllerView = Utils.findRequiredView(source, R.id.voice_layout_controller, "method 'onClick'");
        ((View)voiceControllerView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Same listener-only binding as above, for the play/pause controller layout.
        voicePlayPauseView = Utils.findRequiredView(source, R.id.voice_layout_controller_play_pause, "method 'onClick'");
        ((View)voicePlayPauseView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's view fields first, then every listener attached in the constructor.
     */
    @Override
    public void unbind() {
        LinkBaoliaoDetailActivity target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views, so the activity must
        // not use them after unbind().
        target.comment_parent_layout = null;
        target.praise_layout = null;
        target.collect_parent_layout = null;
        target.fullVieoLayout = null;
        target.content_botom = null;
        target.mLayoutNewDetal = null;
        target.nfProgressBar = null;
        target.layoutError = null;
        target.errorIv = null;
        target.layoutPraise = null;
        target.backBtn = null;
        target.shareBtn = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
        target.commontBtn = null;
        target.imgBtnCommontViewer = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.img_right_share = null;
        target.praiseNumTV = null;
        target.layoutBottom = null;
        target.commentNumTV = null;
        target.share_parent_layout = null;
        target.vLinkAndAdvDetailContent = null;
        target.layoutVoice = null;
        target.iconVoice = null;
        target.voiceBtnPlayPause = null;
        target.voiceArticleTitle = null;
        target.audioProgressBar = null;
        target.topToolbar = null;
        target.tvHomeImg = null;
        target.tv_home_title = null;
        target.mLeftIv = null;

        // The anonymous listeners captured the constructor's target parameter. Removing them drops
        // each view's reference to the activity, which nulling this.target alone would not do.
        layoutErrorView.setOnClickListener(null);
        layoutErrorView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
        collectBtnView.setOnClickListener(null);
        collectBtnView = null;
        collectCancleBtnView.setOnClickListener(null);
        collectCancleBtnView = null;
        commontBtnView.setOnClickListener(null);
        commontBtnView = null;
        commontViewerView.setOnClickListener(null);
        commontViewerView = null;
        praiseBtnView.setOnClickListener(null);
        praiseBtnView = null;
        praiseCancleBtnView.setOnClickListener(null);
        praiseCancleBtnView = null;
        rightShareView.setOnClickListener(null);
        rightShareView = null;
        iconVoiceView.setOnClickListener(null);
        iconVoiceView = null;
        leftIvView.setOnClickListener(null);
        leftIvView = null;
        // The two listener-only views are cleaned up only here, because they have no activity
        // field to null.
        voiceControllerView.setOnClickListener(null);
        voiceControllerView = null;
        voicePlayPauseView.setOnClickListener(null);
        voicePlayPauseView = null;
    }
}

/*
 * Shows one social circle's detail page. It fetches the circle by aid, fills the header in one of
 * two layouts chosen by the bean's listStyle, and places a SocialHubPagerFragment in frame_layout
 * to list the posts. A waterfall layout (listStyle 1) adds a related-article banner and category
 * chips; any other value uses the classic header. The app bar's scroll offset drives the toolbar
 * fade, the collapse state, whether pull-to-refresh is enabled, and the chip layout. detailBean
 * stays null until the first successful load, so isWaterFallsList returns false and the classic
 * style applies until then. The follow button sends two follow requests and flips its state once
 * both succeed.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.socialHub.adapter.CategoryAdapter;
import com.galvovex.pgcm.socialHub.bean.CategoryBean;
import com.galvovex.pgcm.socialHub.bean.SocialDetailBean;
import com.galvovex.pgcm.socialHub.bean.SocialRecPageInfo;
import com.galvovex.pgcm.socialHub.request.SocialDetailRequest;
import com.galvovex.pgcm.socialHub.presenter.SocialRecPresenter;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.widget.BottomDialog;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;

/**
 * Listens to its own app bar's offset changes, so onOffsetChanged runs on every scroll step of the
 * collapsing header.
 */
public class SocialDetailsActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.left_back1)
    ImageView left_back1;
    @BindView(R.id.left_back2)
    ImageView left_back2;
    @BindView(R.id.create_social)
    ImageView create_social;
    @BindView(R.id.publish_social)
    ImageView publish_social;
    @BindView(R.id.right_share_1)
    ImageView right_share_1;
    @BindView(R.id.sub_detail_tb_new)
    Toolbar sub_detail_tb_new;
    @BindView(R.id.sub_detail_ctl_tab_new)
    CollapsingToolbarLayout sub_detail_ctl_tab_new;
    @BindView(R.id.layout1)
    View layout1;


    @BindView(R.id.social_header_img)
    ImageView social_header_img;
    @BindView(R.id.social_main_flag)
    TextView social_main_flag;
    @BindView(R.id.user_header_img)
    ImageView user_header_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.guanfang_flag)
    ImageView guanfang_flag;
    @BindView(R.id.user_splite)
    TextView user_splite;
    @BindView(R.id.ip)
    TextView ip;
    @BindView(R.id.follow_layout)
    RelativeLayout follow_layout;
    @BindView(R.id.follow_state_tv)
    TextView follow_state_tv;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.sub_detail_abl_new)
    AppBarLayout sub_detail_abl_new;
    @BindView(R.id.hot_layout)
    LinearLayout hot_layout;
    @BindView(R.id.new_layout)
    LinearLayout new_layout;
    @BindView(R.id.hot_tv)
    TextView hot_tv;
    @BindView(R.id.hot_line)
    View hot_line;
    @BindView(R.id.new_tv)
    TextView new_tv;
    @BindView(R.id.new_line)
    View new_line;
    @BindView(R.id.main_slide_layout)
    LinearLayout main_slide_layout;
    @BindView(R.id.frame_layout)
    FrameLayout frame_layout;
    @BindView(R.id.share_social)
    ImageView share_social;
    @BindView(R.id.right_share_2)
    ImageView right_share_2;

    //样式2
    @BindView(R.id.style2_banner_parent_layout)
    View style2_banner_parent_layout;
    @BindView(R.id.style2_banner)
    Banner style2_banner;
    @BindView(R.id.style2_icon)
    ImageView style2_icon;
    @BindView(R.id.style2_follow_layout)
    RelativeLayout style2_follow_layout;
    @BindView(R.id.style2_follow_tv)
    TextView style2_follow_tv;
    @BindView(R.id.style2_title)
    TextView style2_title;
    @BindView(R.id.style2_all_hot_tv)
    TextView style2_all_hot_tv;
    @BindView(R.id.style2_user_round_layout)
    View style2_user_round_layout;
    @BindView(R.id.blank_view)
    View blank_view;

    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.top_bg)
    ImageView top_bg;
    @BindView(R.id.notice_layout)
    LinearLayout notice_layout;
    @BindView(R.id.notice_tv)
    TextView notice_tv;
    @BindView(R.id.create_social_name)
    TextView create_social_name;
    @BindView(R.id.splite_line)
    View splite_line;
    @BindView(R.id.user_parent_layout)
    View user_parent_layout;
    @BindView(R.id.style2_user_parent_layout)
    View style2_user_parent_layout;
    @BindView(R.id.des_parent_layout)
    View des_parent_layout;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.left_back)
    ImageView left_back;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    /**
     * Built once, on the first non-empty category response. Later responses only swap its data, so
     * the click listener attached at creation stays in place.
     */
    private CategoryAdapter categoryAdapter;
    private String createModuleName;
    /**
     * Rebuilt on every successful detail load, including refreshes. It is null until the first
     * load, which is why the tab handlers and the category clicks check it before use.
     */
    private SocialHubPagerFragment pagerFragment;
    @BindView(R.id.category_recyclerview)
    RecyclerView category_recyclerview;
    @BindView(R.id.swiperefresh)
    public SwipeRefreshLayout swiperefresh;
    /**
     * Category passed to a new pager as "categoryID". Chip taps set it, while refresh, category
     * failure and an empty list reset it to 0.
     */
    private int categoryId;
    private String title;
    public boolean isAbstractShow=false;
    @BindView(R.id.des_tv)
    TextView des_tv;
    @BindView(R.id.expand_img)
    ImageView expand_img;
    @BindView(R.id.expand_parent_layout)
    RelativeLayout expand_parent_layout;
    /**
     * Read in onResume: when true it is cleared and the detail is fetched again once.
     */
    boolean needReload =false;
    String collapseText="收起";
    /**
     * Cached cut points for the two-line description. Once nonzero they are reused on every later
     * ellipsizeDescription call, so the cut stays where the first full layout put it.
     */
    private int ellipsisStartOffset = 0;
    private int ellipsisEndOffset = 0;
    /**
     * True means the next tap on expand_img shows the full text; each inline tap flips it.
     */
    private boolean descriptionExpanded = true;
    /**
     * Count of follow responses still awaited for the current tap. click sets it to 2, and each
     * success decrements it.
     */
    int pendingCount = 0;

    /**
     * Cuts the description to two lines with a trailing "...", using the view's current layout,
     * and wires expand_img to show the rest. It needs des_tv to have been laid out, which is why
     * it runs from the pre-draw callback set up in onSuccess. The cut comes from the position
     * where the second line visibly ends, minus three characters for the dots. For example, if the
     * second line ends at character 58, the first 55 characters of str are kept and "..." is
     * added. Text that fits in two lines is shown whole and the button is hidden.
     */
    private void ellipsizeDescription(String str) {
        CharSequence visibleText = des_tv.getText();
        float desTvWidth = des_tv.getWidth();
        TextPaint textPaint = des_tv.getPaint();
// try ellipsize the text
        Layout layout = des_tv.getLayout();
        // The cut is applied only when the text needs a third line. Line indexes are zero-based,
        // so 1 is the second line.
        if (layout.getLineCount() > 2) {
            // A zero cached offset means nothing has been measured yet, so the value is taken from
            // the layout and stored. Any later call reuses the stored number.
            int ellipsisStart = ellipsisStartOffset != 0 ? ellipsisStartOffset : layout
                    .getLineStart(1);
            int ellipsisEnd = ellipsisEndOffset != 0 ? ellipsisEndOffset : layout
                    .getLineVisibleEnd(1);
            ellipsisEnd = ellipsisEndOffset != 0 ? ellipsisEndOffset : ellipsisEnd;
            if (ellipsisStartOffset == 0) {
                ellipsisStartOffset = ellipsisStart;
            }
            if (ellipsisEndOffset == 0) {
                ellipsisEndOffset = ellipsisEnd;
            }

            String ellipsisStr = "...";

            ellipsisEnd = ellipsisEnd - ellipsisStr.length();

            // The substring is taken from the full str argument, not from the text the view
            // currently holds, so it works even after the view was already set to a shortened
            // string.
            String ellipsized = str.substring(0, ellipsisEnd) + ellipsisStr;

            des_tv.setText(ellipsized);
            expand_img.setVisibility(View.VISIBLE);
            expand_img.setColorFilter(dialogColor);
            String finalEllipsized = ellipsized;
            // The listener captures str and the shortened text, so each toggle switches between
            // these two exact strings without measuring again.
            expand_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Waterfall style does not expand inline. It opens a bottom sheet holding the
                    // full title, the heat count and the description, and the flag stays
                    // unchanged.
                    if(isWaterFallsList()){
                        BottomDialog dialog=new BottomDialog(mContext);
                        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.social_des_dialog_view,null);
                        TextView title=dialogView.findViewById(R.id.title);
                        TextView hot_tv=dialogView.findViewById(R.id.all_hot_tv);
                        TextView des_tv=dialogView.findViewById(R.id.all_des_tv);
                        ImageView right_icon=dialogView.findViewById(R.id.right_icon);
                        LinearLayout parent_layout=dialogView.findViewById(R.id.parent_layout);
                        dialog.setContentView(dialogView);
                        dialog.setCancelable(true);
                        right_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Newlines become two spaces and carriage returns one space, and the
                        // result is written back into the bean. For example, "a\r\nb" turns into
                        // "a   b".
                        detailBean.info.description=detailBean.info.description.replaceAll("\n","  ");
                        detailBean.info.description=detailBean.info.description.replaceAll("\r"," ");
                        des_tv.setText(detailBean.info.description);
                        title.setText(detailBean.info.title);
                        hot_tv.setText("热度:"+ StringUtils.formatCount(Float.valueOf(detailBean.info.countHot)));
                        hot_tv.setTextColor(dialogColor);
                        // In one-key gray mode the flame icon is tinted grey. It is attached with
                        // setCompoundDrawables, which uses the bounds set just before.
                        if(readApp.isOneKeyGray){
                            Drawable drawable=getResources().getDrawable(R.drawable.hot_icon);
                            drawable.setBounds(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),0,0);
                            drawable.setColorFilter(getResources().getColor(R.color.one_key_grey), PorterDuff.Mode.SRC_IN);
                            hot_tv.setCompoundDrawables(drawable,null,null,null);
                        }
                        right_icon.setColorFilter(dialogColor);
                        parent_layout.setBackground(getResources().getDrawable(ReaderApplication.getInstace().isDarkMode?R.drawable.top_round_white_dark_bg:R.drawable.top_round_white_light_bg));
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        // The sheet spans the full width and two thirds of the screen height. The
                        // division is done first, so a 2000 px screen gives 666 * 2 = 1332 px.
                        params.height = readApp.screenHeight / 3 * 2;
                        // Clearing the decor view's background and padding lets the rounded top of
                        // parent_layout reach the window edges.
                        window.getDecorView().setBackground(null);
                        window.getDecorView().setPadding(0,0,0,0);
                        window.setAttributes(params);
                        dialog.show();
                    }else{
                        // The spacer below the description is 20dp tall while the full text is
                        // shown and 0 while it is shortened. The height is picked from the flag
                        // before the flag is flipped.
                        ViewGroup.LayoutParams lp=blank_view.getLayoutParams();
                        lp.height=DensityUtils.dip2px(mContext,descriptionExpanded?20:0);
                        blank_view.setLayoutParams(lp);
                        // Expanding removes the line limit and sets the full text. Collapsing puts
                        // back the two-line limit and the saved shortened string. The arrow icon
                        // is swapped to match, and dialogColor is applied again after the swap.
                        if (descriptionExpanded) {
                            des_tv.setText(str);
                            des_tv.setMaxLines(Integer.MAX_VALUE);
                            blank_view.setVisibility(View.VISIBLE);
                            expand_img.setImageDrawable(getResources().getDrawable(R.drawable.special_top));
                        } else {
                            blank_view.setVisibility(View.VISIBLE);
                            des_tv.setMaxLines(2);
                            des_tv.setText(finalEllipsized);
                            expand_img.setImageDrawable(getResources().getDrawable(R.drawable.special_bottom));
                        }

                        expand_img.setColorFilter(dialogColor);
                        descriptionExpanded = !descriptionExpanded;
                    }
                }
            });
        } else {
            // Two lines or fewer: the text is shown in full and the expand control is removed from
            // the layout.
            des_tv.setText(str);
            expand_img.setVisibility(View.GONE);
        }
    }

    /**
     * Toolbar fade ratio from the last offset callback. It is stored only in waterfall style and
     * read by checkAppBarStyle.
     */
    public float last_percentage;
    /**
     * Header position from onOffsetChanged: EXPANDED only at offset 0, COLLAPSED within 20dp of
     * half the scroll range or beyond, and INTERNEDIATE in between.
     */
    public enum  CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
    CollapsingToolbarLayoutState appBarState;
    /**
     * These two flags record which layout manager the category list has now, so checkAppBarStyle
     * replaces it only when the target layout changes.
     */
    private boolean linearMode;
    private boolean flexboxMode;
    /**
     * Share helper, created lazily on the first share tap and then reused.
     */
    private ShareHelper socialHubApi;
    public SocialDetailBean detailBean;
    /**
     * Presenter for the follow requests of the most recent tap. It is set back to null when the
     * pair completes or on any failure.
     */
    SocialRecPresenter pageHelper;
    /**
     * True only while the app bar is fully expanded in waterfall style. The banner's page listener
     * uses it to turn pull-to-refresh back on after a horizontal swipe.
     */
    public boolean isEnableRefresh=false;
    private SocialDetailRequest detailRequest;
    /**
     * Circle id as a string. It is parsed with Integer.valueOf in initData and passed to every
     * request and to the pager fragment.
     */
    String aid;
    /**
     * When no title was passed, the title bar falls back to the fixed "详情" label.
     */
    @Override
    protected String getTitleText() {
        return StringUtils.isEmpty(title)?"详情":title;
    }

    /**
     * Reads the title and aid from the launch bundle. An empty aid becomes "0", so the integer
     * parse in initData still gets a number.
     */
    @Override
    protected void readArguments(Bundle b) {
        if(b!=null){
            title=b.getString("title");
            aid=b.getString("aid");
            if(StringUtils.isEmpty(aid)){
                aid="0";
            }
        }
    }

    /**
     * Switches the category chips between one horizontal scrolling row and wrapped flexbox rows,
     * and only in waterfall style. percentage is close to 1 both when the header is fully open and
     * when it is fully closed, so the COLLAPSED check is what singles out the closed case.
     */
    public void checkAppBarStyle(){
        if(isWaterFallsList()){
            // Fully collapsed with at least 90% toolbar opacity: the chips go in a single
            // horizontal row that fits the toolbar height.
            if (last_percentage >= 0.90 && appBarState== CollapsingToolbarLayoutState.COLLAPSED) {
                if (!linearMode) {
                    linearMode = true;
                    flexboxMode = false;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                                category_recyclerview.setLayoutManager(linearLayoutManager);
                                category_recyclerview.setAdapter(categoryAdapter);
                }
            } else {
                // Any other state restores wrapping rows. Setting the adapter again makes the list
                // rebind under the new manager.
                if (!flexboxMode) {
                    flexboxMode = true;
                    linearMode = false;
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
                    // In the flexbox library, 0 means row direction and start justification, so
                    // chips flow left to right and wrap.
                    flexboxLayoutManager.setFlexDirection(0);
                    flexboxLayoutManager.setJustifyContent(0);
                                category_recyclerview.setLayoutManager(flexboxLayoutManager);
                                category_recyclerview.setAdapter(categoryAdapter);
                }
            }
        }
    }
    /**
     * Sets up the views before data arrives. The toolbar starts fully transparent, the "newest"
     * tab is highlighted, the share icon is hidden but still takes space, and pull-to-refresh
     * stays off until the header reports it is fully expanded in waterfall style.
     */
    @Override
    protected void initViews() {
        StatusBarUtils2.setImmersive(this);
        sub_detail_abl_new.addOnOffsetChangedListener(this);
        sub_detail_tb_new.setAlpha(0);
        updateTabLayoutViews(0);
        share_social.setVisibility(View.INVISIBLE);
        if(readApp.isDarkMode){
            layout1.setBackgroundColor(mContext.getResources().getColor(R.color.item_bg_color_dark));
            sub_detail_ctl_tab_new.setBackgroundColor(mContext.getResources().getColor(R.color.item_bg_color_dark));
        }
        swiperefresh.setEnabled(false);
    }

    /**
     * Loads or reloads the circle. The read-event submission is gated by ReadRecord, so it happens
     * once per aid on this device. It is called again by pull-to-refresh and by onResume when
     * needReload is set, and each call issues a new detail request.
     */
    @Override
    protected void initData() {
        // The record is added right after the event is submitted, so later visits skip both steps.
        if (!ReadRecord.hasRecord(mContext, Integer.valueOf(aid))) {
            ActivityEventModel.getInstance().submitEvent(aid, "12", "0", "0", null);
            ReadRecord.addRecord(mContext, Integer.valueOf(aid));
        }
        detailRequest=new SocialDetailRequest(mContext);
        detailRequest.getSocialDetail(aid, new ResultCallback<SocialDetailBean>() {
            @Override
            public void onStart() {

            }

            // When loading fails, the error layout and a separate back button are shown, because
            // the normal header back buttons may not be usable without data.
            @Override
            public void onFail(SocialDetailBean socialDetailBean) {
                layout_error.setVisibility(View.VISIBLE);
                left_back.setVisibility(View.VISIBLE);
                left_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            // Runs when the detail arrives. It stores the bean, configures the header for the
            // chosen style, rebuilds the pager fragment, sets up the follow button and badges,
            // then schedules the description cut and the notice strip. A null bean changes
            // nothing.
            @Override
            public void onSuccess(SocialDetailBean Bean) {
                if(Bean!=null){
                    detailBean=Bean;
                    // The module name is kept so the create-circle screen can receive it as its
                    // title.
                    if(detailBean.info!=null){
                        if(!StringUtils.isEmpty(detailBean.info.createModuleName)){
                            create_social_name.setText(detailBean.info.createModuleName);
                            createModuleName=detailBean.info.createModuleName;
                        }
                    }
                    if(isWaterFallsList()){
                        // Refresh clears the category filter and stops the spinner right away. It
                        // then calls initData again, which replaces the pager fragment with one
                        // for category 0.
                        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                categoryId=0;
                                swiperefresh.setRefreshing(false);
                                initData();
                            }
                        });
                        Glide.with(mContext).load(detailBean.info.imageUrl).into(top_bg);
                        Glide.with(mContext).load(detailBean.info.userInfo.avatar).into(style2_icon);
                        style2_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String uid=detailBean.info.userInfo.uid;
                                ShareHelper shareHelper=new ShareHelper();
                                shareHelper.openUserHome(mContext,uid,4,0);
                            }
                        });

                        // Places the waterfall user card so its top sits 44dp above half the
                        // screen width. For example, a 1080 px wide screen at 3x density gives 540
                        // - 132 = 408 px.
                        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) style2_user_parent_layout.getLayoutParams();
                        int topMargin=readApp.screenWidth/2;
                        params.topMargin=topMargin-DensityUtils.dip2px(mContext,44);
                        style2_user_parent_layout.setLayoutParams(params);
                        // layout1 is moved below the waterfall user card, and the classic user
                        // block is removed from the layout, so the two header variants never show
                        // together.
                        RelativeLayout.LayoutParams layout1_params= (RelativeLayout.LayoutParams) layout1.getLayoutParams();
                        if(layout1_params instanceof  RelativeLayout.LayoutParams){
                            layout1_params.addRule(RelativeLayout.BELOW,R.id.style2_user_parent_layout);
                            layout1.setLayoutParams(layout1_params);
                        }
                        user_parent_layout.setVisibility(View.GONE);
                        style2_user_parent_layout.setVisibility(View.VISIBLE);

                        int paddingLeft=DensityUtils.dip2px(mContext,15);
                        int bottom=DensityUtils.dip2px(mContext,20);
                        layout1.setPadding(paddingLeft,0,paddingLeft,bottom);
                        layout1.setBackgroundColor(getResources().getColor(readApp.isDarkMode?R.color.card_bg_color_dark:R.color.white_light));
                        expand_parent_layout.setPadding(0,0,0,0);
                        ViewGroup.MarginLayoutParams notice_params= (ViewGroup.MarginLayoutParams) notice_layout.getLayoutParams();
                        notice_params.leftMargin=0;
                        notice_params.rightMargin=0;
                        notice_params.bottomMargin=0;
                        notice_layout.setLayoutParams(notice_params);

                        // Rounded-top background for the user card, taken from the dark or light
                        // drawable.
                        GradientDrawable gradientDrawable= (GradientDrawable) getResources().getDrawable(readApp.isDarkMode?R.drawable.top_round12_white_dark_bg: R.drawable.top_round12_white_light_bg);
                        style2_user_round_layout.setBackground(gradientDrawable);
                        des_parent_layout.setBackgroundColor(getResources().getColor(readApp.isDarkMode?R.color.card_bg_color_dark:R.color.white_light));
                        // The waterfall title shows the IP location string from the application
                        // right after the circle title.
                        String commentIPstr = readApp.getIpLocationStr(detailBean.info.ipAddress,detailBean.info.ip);
                        String title=detailBean.info.title+commentIPstr;
                        style2_title.setText(title);
                        style2_all_hot_tv.setText("热度:"+StringUtils.formatCount(Float.valueOf(detailBean.info.countHot)));
                        style2_all_hot_tv.setTextColor(dialogColor);
                        if(readApp.isOneKeyGray){
                            Drawable drawable=getResources().getDrawable(R.drawable.hot_icon);
                            drawable.setBounds(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),0,0);
                            drawable.setColorFilter(getResources().getColor(R.color.one_key_grey), PorterDuff.Mode.SRC_IN);
                            style2_all_hot_tv.setCompoundDrawables(drawable,null,null,null);
                        }

                        title2.setVisibility(View.INVISIBLE);

                        // The banner appears only when there are related articles.
                        // setBannerGalleryEffect leaves part of the neighbouring pages visible on
                        // each side.
                        ArrayList<AudioArticleBean> list=detailBean.relArticle;
                        if(list!=null&&list.size()>0){
                            style2_banner_parent_layout.setVisibility(View.VISIBLE);
                            SocialArticleBannerAdapter bannerAdapter = new SocialArticleBannerAdapter(list, mContext);
                            style2_banner.setBannerGalleryEffect(6, 10);
                            style2_banner.setAdapter(bannerAdapter);
                            // While the banner is being dragged sideways, pull-to-refresh is
                            // turned off so the gesture is not taken as a refresh. When paging
                            // returns to idle (state 0), it is turned back on if the header allows
                            // it.
                            style2_banner.addOnPageChangeListener(new OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    if(isEnableRefresh){
                                        swiperefresh.setEnabled(false);
                                    }
                                }

                                @Override
                                public void onPageSelected(int position) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    if(state==0){
                                        if(isEnableRefresh){
                                            swiperefresh.setEnabled(true);
                                        }
                                    }
                                }
                            });
                        }
                        // Category chips are fetched for this aid. A failure, a null list or an
                        // empty list hides the chip list and resets the filter to 0.
                        if(!StringUtils.isEmpty(aid)){
                            ShareHelper shareHelper=new ShareHelper();
                            shareHelper.getCategoryList(aid, 1, new ResultCallback<ArrayList<CategoryBean>>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFail(ArrayList<CategoryBean> categoryBeanArrayList) {
                                    categoryId=0;
                                    category_recyclerview.setVisibility(View.GONE);
                                }

                                @Override
                                public void onSuccess(ArrayList<CategoryBean> categoryBeanArrayList) {
                                    if(categoryBeanArrayList!=null&&categoryBeanArrayList.size()>0){
                                        if(category_recyclerview.getVisibility()!=View.VISIBLE){
                                            category_recyclerview.setVisibility(View.VISIBLE);
                                        }
                                        // First response: the adapter is created with a wrapping
                                        // flexbox layout, and a chip tap stores its id and asks
                                        // the current pager to load that category. Later
                                        // responses, such as after a refresh, reuse the adapter
                                        // and reset the filter.
                                        if(categoryAdapter==null){
                                            categoryAdapter=new CategoryAdapter(true,categoryBeanArrayList,mContext,false);
                                            FlexboxLayoutManager manager2 = new FlexboxLayoutManager(mContext);
                                            manager2.setFlexDirection(0);
                                            manager2.setJustifyContent(0);
                                            category_recyclerview.setLayoutManager(manager2);
                                            category_recyclerview.setAdapter(categoryAdapter);
                                            categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
                                                @Override
                                                public void onCategoryClick(View view, int pos, CategoryBean item) {
                                                    categoryId=item.id;
                                                    if(pagerFragment!=null){
                                                        pagerFragment.loadCategory(categoryId);
                                                    }
                                                }
                                            });
                                        }else {
                                            categoryAdapter.setData(categoryBeanArrayList);
                                            categoryId=0;
                                        }
                                    }else{
                                        categoryId=0;
                                        category_recyclerview.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }else{
                        // In the classic style the cover URL gets the audio manager's image
                        // suffix, and the circle avatar and owner avatar go into their own views,
                        // with a placeholder for the owner.
                        Glide.with(mContext).load(detailBean.info.imageUrl+AudioPlayerManager.imageSuffix).into(top_bg);
                        Glide.with(mContext).load(detailBean.info.circleAvatar).into(social_header_img);
                        Glide.with(mContext).load(detailBean.info.userInfo.avatar).placeholder(R.drawable.sub_normal_icon11).into(user_header_img);
                    }
                    // Both titles get the circle title: title1 sits in the expanded header and
                    // title2 in the toolbar. Waterfall style hid title2 above.
                    title1.setText(detailBean.info.title);
                    title2.setText(detailBean.info.title);

                    // In gray mode every image and action icon used by either style is
                    // desaturated. Views of the unused style are harmless targets.
                    if(readApp.isOneKeyGray){
                        ViewGrayUtils.setGray(style2_icon);
                        ViewGrayUtils.setGray(top_bg);
                        ViewGrayUtils.setGray(social_header_img);
                        ViewGrayUtils.setGray(user_header_img);
                        ViewGrayUtils.setGray(publish_social);
                        ViewGrayUtils.setGray(create_social);
                        ViewGrayUtils.setGray(share_social);
                    }
                    // An empty nickname is shown with a fixed deactivated-user label.
                    if(!StringUtils.isEmpty(detailBean.info.userInfo.nickName)){
                        user_name.setText(detailBean.info.userInfo.nickName);
                    }else{
                        user_name.setText("注销用户");
                    }
                    String commentIPstr = readApp.getIpLocationStr(detailBean.info.ipAddress,detailBean.info.ip);
                    ip.setText(commentIPstr);
                    // For showType "1" or "2", main_slide_layout is hidden, and a divider appears
                    // when there is at least one notice or a description.
                    String showType = detailBean.info.showType;
                    if("1".equals(showType)||"2".equals(showType)){
                        main_slide_layout.setVisibility(View.GONE);
                        if((detailBean.noticeList!=null&&detailBean.noticeList.size()>0)||!StringUtils.isEmpty(detailBean.info.description)){
                            splite_line.setVisibility(View.VISIBLE);
                        }
                    }
                    // A pager from an earlier load is torn down before the new one is created, and
                    // the tab highlight goes back to "newest" to match the new pager's first page.
                    FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
                    if(pagerFragment!=null){
                        FragmentTransaction ft1 = pagerFragment.getChildFragmentManager().beginTransaction();
                        for (int i = 0; i < pagerFragment.fragments.size(); i++) {
                            Fragment f = pagerFragment.fragments.get(i);
                            ft1.remove(f);
                            ft1.detach(f);
                        }
                        pagerFragment.onDestroy();
                        updateTabLayoutViews(0);
                    }
                    // The new pager gets the page flag, showType, aid and the current category
                    // through its arguments.
                    pagerFragment=new SocialHubPagerFragment();
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isSocialDetailPage",true);
                    bundle.putString("showType",showType);
                    bundle.putString("aid",aid);
                    bundle.putInt("categoryID",categoryId);
                    pagerFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.frame_layout,pagerFragment);
                    // commitAllowingStateLoss is used because this network callback may arrive
                    // after the activity has saved its state, when a plain commit throws.
                    fragmentTransaction.commitAllowingStateLoss();

                    //判断是否是自己发布的
                    Account accountInfo=readApp.getAccountInfo();
                    // isMine ends up true when the logged-in uid equals the author uid, or when
                    // the author's userTpye is "1". It only decides whether user_splite is shown.
                    boolean isMine=false;
                    if(accountInfo!=null){
                        String uid=accountInfo.getUid()+"";
                        // The uid is compared as a string. A match shows the owner badge drawn
                        // with a 1dp dialogColor border, and switches the follow button of the
                        // active style to creator mode.
                        if(uid.equals(detailBean.info.userInfo.uid)){
                            social_main_flag.setVisibility(View.VISIBLE);
                            float radius=DensityUtils.dip2px(mContext,2);
                            float[] radii={radius,radius,radius,radius,radius,radius,radius,radius};
                            GradientDrawable gradientDrawable=new GradientDrawable();
                            gradientDrawable.setCornerRadii(radii);
                            gradientDrawable.setColor(readApp.isDarkMode?getResources().getColor(R.color.white_dark):Color.WHITE);
                            gradientDrawable.setStroke(DensityUtils.dip2px(mContext,1),dialogColor);
                            social_main_flag.setBackground(gradientDrawable);
                            social_main_flag.setTextColor(dialogColor);
                            if(isWaterFallsList()){
                                updateFollowButton(true,style2_follow_tv,style2_follow_layout);
                            }else{
                                updateFollowButton(true,follow_state_tv,follow_layout);
                            }
                            isMine=true;
                        }else{
                            social_main_flag.setVisibility(View.GONE);
                            if(isWaterFallsList()){
                                updateFollowButton(false,style2_follow_tv,style2_follow_layout);
                            }
                            else{
                                updateFollowButton(false,follow_state_tv,follow_layout);
                            }
                            isMine=false;
                        }
                    }else{
                        social_main_flag.setVisibility(View.GONE);
                        if(isWaterFallsList()){
                                updateFollowButton(false,style2_follow_tv,style2_follow_layout);
                            }
                        else{
                                updateFollowButton(false,follow_state_tv,follow_layout);
                            }
                        isMine=false;
                    }
                    // userTpye "1" shows the guanfang_flag badge and counts as isMine for the
                    // separator.
                    if("1".equals(detailBean.info.userInfo.userTpye)){
                        guanfang_flag.setVisibility(View.VISIBLE);
                        isMine=true;
                    }else{
                        guanfang_flag.setVisibility(View.GONE);
                    }
                    if(isMine){
                        user_splite.setVisibility(View.VISIBLE);
                    }else{
                        user_splite.setVisibility(View.GONE);
                    }

                    // The same newline and carriage-return flattening as in the dialog, so the cut
                    // and the dialog work on one-paragraph text.
                    detailBean.info.description=detailBean.info.description.replaceAll("\n","  ");
                    detailBean.info.description=detailBean.info.description.replaceAll("\r"," ");
                    des_tv.setText(detailBean.info.description);
                    // The cut needs a measured layout, so it waits for the next pre-draw.
                    des_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself at once, so the cut runs a single time
                            // per load.
                            des_tv.getViewTreeObserver().removeOnPreDrawListener(this);

                            ellipsizeDescription(detailBean.info.description);
                            // Returning false cancels this frame, so the untruncated text is not
                            // drawn before the shortened text replaces it.
                            return false;
                        }
                    });
                    // Only the first notice's title is shown. Tapping the title opens that notice,
                    // while tapping the rest of the strip opens the circle's notice list with the
                    // author uid.
                    if(detailBean.noticeList!=null&&detailBean.noticeList.size()>0){
                        notice_layout.setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable=DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext,4),getResources().getColor(readApp.isDarkMode?R.color.item_bg_color_dark:R.color.gray_f6f6f6_light),true,0);
                        notice_layout.setBackground(gradientDrawable);
                        notice_tv.requestFocus();
                        notice_tv.setText(detailBean.noticeList.get(0).title);
                        notice_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent();
                                intent.setClass(mContext,SocialNoticeDetailActivity.class);
                                intent.putExtra("noticeID",detailBean.noticeList.get(0).noticeID);
                                startActivity(intent);
                            }
                        });
                        notice_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent();
                                intent.setClass(SocialDetailsActivity.this, SocialNoticeListActivity.class);
                                intent.putExtra("aid",aid);
                                String loginUid= (String) ApiUrls.getCommonParams().get("uid");
                                intent.putExtra("title","公告");
                                intent.putExtra("type","public");
                                intent.putExtra("originUid",detailBean.info.userInfo.uid);
                                startActivity(intent);
                            }
                        });
                    }else{
                        notice_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * True only once a detail bean is loaded and its listStyle is 1. Before the first load every
     * caller falls back to classic behaviour.
     */
    public boolean isWaterFallsList() {
        if (detailBean == null) {
            return false;
        }
        return detailBean.info.listStyle == 1;
    }
    /**
     * One handler for the header buttons. The "hot" tab selects pager page 1 and "newest" page 0,
     * matching updateTabLayoutViews. Taps on layout_error reach the default branch and do nothing.
     */
    @OnClick({R.id.left_back1, R.id.left_back2, R.id.hot_layout, R.id.new_layout,R.id.layout_error,R.id.create_social,R.id.publish_social,R.id.right_share_1,R.id.share_social,R.id.right_share_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back1:
            case R.id.left_back2:
                finish();
                break;
            case R.id.hot_layout:
                updateTabLayoutViews(1);
                if(pagerFragment!=null){
                    pagerFragment.setCurrentItem(1,true);
                }
                break;
            case R.id.new_layout:
                updateTabLayoutViews(0);
                if(pagerFragment!=null){
                    pagerFragment.setCurrentItem(0,true);
                }
                break;
            case R.id.publish_social:
                // Without a login, the one-key login flow starts and the tap ends there. Otherwise
                // LoginManager confirms the session before opening the publish screen with the
                // circle's fileID, title and info bean.
                if(!LoginState.isLogin){
                    new OneKeyLoginHelper(this,mContext,null);
                    return;
                }
                LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean success) {
                        if(success){
                            Intent intent=new Intent(mContext, PublishDynamicSocialActivity.class);
                            if(detailBean!=null){
                                intent.putExtra("aid",detailBean.info.fileID);
                                intent.putExtra("name",detailBean.info.title);
                                intent.putExtra("RecSocialListBean",detailBean.info);
                            }
                            startActivity(intent);
                        }
                    }
                });
                break;
            // Follows the same login gate, then opens the create screen titled with the saved
            // module name.
            case R.id.create_social:
                if(!LoginState.isLogin){
                    new OneKeyLoginHelper(this,mContext,null);
                    return;
                }
                LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean success) {
                        if(success){
                            Intent intent=new Intent(mContext, CreateSocialActivity.class);
                            intent.putExtra("title",createModuleName);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.right_share_1:
            case R.id.right_share_2:
            case R.id.share_social:
                // The share text uses the title1 label and des_tv's current text, which may be the
                // shortened "..." version. The circle title is passed both as the share title and
                // as a separate argument.
                if(socialHubApi==null){
                    socialHubApi=new ShareHelper();
                }
                String title=title1.getText().toString();
                String digest=des_tv.getText().toString();
                String imagePath=detailBean!=null?detailBean.info.circleAvatar:"";
                socialHubApi.shareSocial(mContext, detailBean.info.userInfo.uid,
                        title, imagePath
                       , aid,title,digest);
                break;
            default:
                break;
        }
    }
    protected boolean isNeedStatusBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_details_activity_layout;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.social_details_activity_layout_older;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    /**
     * Inactive tab: smaller text (17sp, or 20sp in the older layout) and a hidden underline, but
     * the underline still takes its space so the tabs do not shift.
     */
    private void styleInactiveTab(TextView tab_tv,View line){
        boolean isDarkMode=readApp.isDarkMode;
        if(isDarkMode){
            tab_tv.setTextColor(getResources().getColor(R.color.gray_999_dark));
        }else{
            tab_tv.setTextColor(getResources().getColor(R.color.gray_999_dark));
        }
        int textSize=readApp.olderVersion?20:17;
        tab_tv.setTextSize(textSize);
        line.setVisibility(View.INVISIBLE);
    }
    /**
     * Active tab: text 1sp larger than inactive (18 or 21), colored by theme, with a visible
     * rounded underline in dialogColor.
     */
    private void styleActiveTab(TextView tab_tv,View line){
        boolean isDarkMode=readApp.isDarkMode;
        if(isDarkMode){
            tab_tv.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        }else{
            tab_tv.setTextColor(getResources().getColor(R.color.black));
        }
        int textSize=readApp.olderVersion?21:18;
        tab_tv.setTextSize(textSize);
        line.setVisibility(View.VISIBLE);
        int radius= DensityUtils.dip2px(mContext,8);
        line.setBackground(DrawableUtils.createRoundDrawable(radius,dialogColor,true,0));
    }
    /**
     * Draws the follow button for one of the two header styles and replaces its click listener.
     * The base color is grey #666666 in waterfall style and white otherwise, and the dark-mode
     * white resource replaces it in dark mode. A creator gets a "post notice" outline. Others see
     * "joined" or "join" depending on detailBean.info.isFollow. When the bean is null only the
     * listener is set.
     */
    final void updateFollowButton(final boolean isCreator, TextView followStateView, final RelativeLayout relativeLayout) {
        int radius=DensityUtils.dip2px(mContext,30);
        int white_color;
        if(isWaterFallsList()){
            white_color= Color.parseColor("#666666");
        }else{
            white_color= Color.WHITE;
        }
        if (isCreator) {
                followStateView.setText("发公告");
                GradientDrawable gradientDrawable=DrawableUtils.createRoundDrawable(radius,readApp.isDarkMode?getResources().getColor(R.color.white_dark): white_color,false, DensityUtils.dip2px(mContext,1));
                relativeLayout.setBackground(gradientDrawable);
                followStateView.setCompoundDrawables(null,null,null,null);
        }
        else if (detailBean != null ) {
            // isFollow is the string "1" when already joined, and any other value counts as not
            // joined.
            final boolean isFollowed="1".equals(detailBean.info.isFollow);
            if (isFollowed) {
                followStateView.setText("已加入");
                GradientDrawable gradientDrawable=DrawableUtils.createRoundDrawable(radius,readApp.isDarkMode?getResources().getColor(R.color.white_dark): white_color,false, DensityUtils.dip2px(mContext,1));
                relativeLayout.setBackground(gradientDrawable);
                followStateView.setCompoundDrawables(null,null,null,null);
                if(isWaterFallsList()){
                    followStateView.setTextColor(white_color);
                }
            } else {
                // The not-joined state shows a plus icon, shrunk by 13dp in each dimension from
                // its minimum size, on a dialogColor background with white text.
                followStateView.setText("加入");
                Drawable drawable=getResources().getDrawable(R.drawable.add_icon_2);
                int padding=DensityUtils.dip2px(mContext,13);
                drawable.setBounds(0,0,drawable.getMinimumWidth()-padding,drawable.getMinimumHeight()-padding);
                followStateView.setCompoundDrawables(drawable,null,null,null);
                GradientDrawable gradientDrawable=DrawableUtils.createRoundDrawable(radius,dialogColor,true, DensityUtils.dip2px(mContext,1));
                relativeLayout.setBackground(gradientDrawable);
                followStateView.setTextColor(Color.WHITE);
            }
        }
        // A new listener is attached on every redraw, so it always carries the current creator
        // flag and views.
        relativeLayout.setOnClickListener(new FollowClickListener(isCreator, followStateView, relativeLayout));
    }

    /**
     * Derives toolbar opacity, header state and pull-to-refresh availability from the scroll
     * offset. The offset is 0 when fully open and grows negative while collapsing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only the second half of the scroll range fades the toolbar in. For example, a range of
        // 600 gives a midpoint of 300, and an offset of -450 gives an alpha of (450-300)/300 =
        // 0.5.
        int totalScrollRange=appBarLayout.getTotalScrollRange()/2;
        int absOffset=Math.abs(verticalOffset);
        float percentage=0;
        if(absOffset>=totalScrollRange){
            percentage= (float) (absOffset-totalScrollRange)/totalScrollRange;
            sub_detail_tb_new.setVisibility(View.VISIBLE);
            sub_detail_tb_new.setAlpha(percentage);
        }else{
            // Before the midpoint, percentage runs from 1 at the top down to 0 at the midpoint.
            // For example, an offset of -100 gives (300-100)/300 ≈ 0.67. This value only reaches
            // checkAppBarStyle and is not applied to the toolbar.
            percentage= (float) (totalScrollRange-absOffset)/totalScrollRange;
        }
        // At offset 0 the toolbar is made transparent again, covering the case where a fast fling
        // skips the small offsets.
        if (verticalOffset == 0) {
            if (appBarState != CollapsingToolbarLayoutState.EXPANDED) {
                appBarState = CollapsingToolbarLayoutState.EXPANDED;
                sub_detail_tb_new.setAlpha(0);
            }
        } else if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() / 2 - DensityUtils.dip2px(mContext,20))) {
            // COLLAPSED starts 20dp before the midpoint. With a range of 600 and 20dp = 60 px,
            // that is from an offset of 240.
            if (appBarState != CollapsingToolbarLayoutState.COLLAPSED) {
                appBarState = CollapsingToolbarLayoutState.COLLAPSED;
            }
        } else {
            if (appBarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                CollapsingToolbarLayoutState tempState = CollapsingToolbarLayoutState.COLLAPSED;
                appBarState = CollapsingToolbarLayoutState.INTERNEDIATE;
            }
        }
        // Pull-to-refresh is available only in waterfall style and only at offset 0. The theme
        // color is parsed from themeData each time this is enabled.
        if(detailBean!=null){
            if(isWaterFallsList()){
                last_percentage = percentage;
                if(verticalOffset>=0){
                    isEnableRefresh=true;
                    swiperefresh.setEnabled(true);
                    swiperefresh.setColorSchemeColors(Color.parseColor(themeData.themeColor), Color.parseColor(themeData.themeColor));
                }else{
                    isEnableRefresh=false;
                    swiperefresh.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so later resumes do not fetch again.
        if(needReload){
            needReload=false;
            initData();
        }
    }
    /**
     * Any value other than 0 selects the "hot" tab.
     */
    public void updateTabLayoutViews(int flag){
        //0：最新 1：热门
        if(flag==0){
            styleActiveTab(new_tv,new_line);
            styleInactiveTab(hot_tv,hot_line);
        }else{
            styleActiveTab(hot_tv,hot_line);
            styleInactiveTab(new_tv,new_line);
        }
    }

    //点击操作
    class FollowClickListener implements View.OnClickListener {
        /**
         * Follow button click handler that remembers which style's views to redraw and whether the
         * viewer is the creator.
         */
        private boolean isCreator;
        private TextView followStateView;
        private RelativeLayout relativeLayout;

        public FollowClickListener(boolean isCreator, TextView followStateView, RelativeLayout relativeLayout){
            this.isCreator = isCreator;
            this.followStateView = followStateView;
            this.relativeLayout = relativeLayout;
        }

        @Override
        public void onClick(View v) {

            // Uses the same login gate as the header buttons. The creator opens the publish
            // screen, and anyone else sends the follow or unfollow requests.
            if(!LoginState.isLogin){
                new OneKeyLoginHelper(SocialDetailsActivity.this,mContext,null);
                return;
            }
            LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
                @Override
                public void onLoginResult(boolean success) {
                    if(success){
                        if (isCreator) {
                            Intent intent=new Intent(mContext, PublishDynamicSocialActivity.class);
                            if(detailBean!=null){
                                intent.putExtra("aid",detailBean.info.fileID);
                                intent.putExtra("name",detailBean.info.title);
                                intent.putExtra("RecSocialListBean",detailBean.info);
                            }
                            startActivity(intent);
                        }
                        else {//其他人，发送异步请求
                            click();
                        }
                    }
                }
            });

        }
        /**
         * Sends the circle follow request and the user follow request together. The button flips
         * only when both report success, counted through pendingCount. countNumber is changed
         * before either response arrives, so "10" becomes "11" on a follow even while the requests
         * are still pending.
         */
        private void  click(){
            pageHelper = new SocialRecPresenter(SocialDetailsActivity.this, new SocialRecPresenter.SocialReturnCallBack() {
                @Override
                public void onPageLoadSuccess(SocialRecPageInfo page) {
                    // Each successful response decrements the counter, and the state change
                    // happens once it reaches zero.
                    pendingCount--;
                    if (pendingCount <= 0) {
                        // isFollow is toggled between "1" and "0" and the button of the active
                        // style is redrawn. A failure callback only drops the presenter, so the
                        // displayed state stays as it was.
                        detailBean.info.isFollow = "1".equals(detailBean.info.isFollow) ? "0" : "1";//点击后更改状态
                        if(isWaterFallsList()){
                            if(detailBean!=null){
                                updateFollowButton(false,style2_follow_tv,style2_follow_layout);
                            }
                        }
                        else{
                            if(detailBean!=null){
                                updateFollowButton(false,follow_state_tv,follow_layout);
                            }
                        }
                        pageHelper = null;
                    }
                }

                @Override
                public void onPageLoadFailure(VolleyError volleyError) {
                    pageHelper = null;
                }

                @Override
                public void onTokenExpiredFailure() {
                    pageHelper = null;
                }

                @Override
                public void onPageLoadFinish() {

                }
            });

            // The direction comes from the state before the tap: "1" cancels both follows, and
            // anything else creates them. The follow request also sends the cached "app_token".
            if ("1".equals(detailBean.info.isFollow)) {
                pendingCount=2;
                detailBean.info.countNumber= String.valueOf(Integer.valueOf(detailBean.info.countNumber)-1);
                //取消关注
                pageHelper.cancelFollow(aid, detailBean.info.sourceID);
                pageHelper.cancelUserFollow(detailBean.info.userInfo.uid);
            } else {
                pendingCount=2;
                detailBean.info.countNumber= String.valueOf(Integer.valueOf(detailBean.info.countNumber)+1);
                //关注
                pageHelper.follow(aid, detailBean.info.sourceID, CacheManager.getInstance().getAsString("app_token"));
                pageHelper.followUser(detailBean.info.userInfo.uid);
            }
        }
    }
}

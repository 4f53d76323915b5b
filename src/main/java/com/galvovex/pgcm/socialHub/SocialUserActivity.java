/*
 * Shows a user's profile page and lets the viewer follow that user, edit their own profile or
 * share it. initViews fits the header below the status bar, creates accountHelper and requests the
 * user's base info. The response fills the name, avatar, cover, counts, the follow or edit button
 * and any block notice, and picks the first tab. Two tabs swap a creation list fragment and a
 * dynamic list fragment inside frame_layout; each fragment is created on first use and afterwards
 * only hidden or shown. onResume refreshes the header from the cached account for the own profile,
 * or reloads another user's info once.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ShareFunctionBean2;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.creation.fragment.CreationListFragment;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.pgcm.socialHub.request.SocialDetailRequest;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.CoverTransformation;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;

import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;

public class SocialUserActivity extends BaseActivity {

    @BindView(R.id.frame_layout)
    public FrameLayout frame_layout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.header_img)
    ImageView header_img;
    @BindView(R.id.edit_layout)
    RelativeLayout edit_layout;
    @BindView(R.id.edit_tv)
    TextView edit_tv;
    @BindView(R.id.user_layout)
    RelativeLayout user_layout;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.follow_count)
    TextView follow_count;
    @BindView(R.id.follow_layout)
    LinearLayout follow_layout;
    @BindView(R.id.fans_count)
    TextView fans_count;
    @BindView(R.id.fans_layout)
    LinearLayout fans_layout;
    @BindView(R.id.dynamic_count)
    TextView dynamic_count;
    @BindView(R.id.dynamic_layout)
    LinearLayout dynamic_layout;
    @BindView(R.id.dynamic_line)
    View dynamic_line;
    @BindView(R.id.creation_count)
    TextView creation_count;
    @BindView(R.id.creation_layout)
    LinearLayout creation_layout;
    @BindView(R.id.creation_line)
    View creation_line;
    @BindView(R.id.right_layout)
    LinearLayout right_layout;
    @BindView(R.id.my_list_error_icon)
    ImageView my_list_error_icon;
    @BindView(R.id.my_list_error_tv)
    TextView my_list_error_tv;
    @BindView(R.id.my_list_error_layout)
    LinearLayout my_list_error_layout;
    @BindView(R.id.top_bg_img)
    ImageView top_bg_img;
    @BindView(R.id.block_layout)
    RelativeLayout block_layout;
    @BindView(R.id.block_tv)
    TextView block_tv;
    @BindView(R.id.parent_layout)
    LinearLayout parent_layout;
    @BindView(R.id.block_iv)
    ImageView block_iv;
    @BindView(R.id.auditing_head_icon)
    View auditing_head_icon;
    @BindView(R.id.name_right_tag)
    ImageView name_right_tag;

    /**
     * Id of the profile owner, read from the launch bundle; compared with the logged-in user
     * through accountHelper.isCurrentUser to tell the own page from someone else's.
     */
    private String originUid;
    /**
     * Read from the bundle with getInt, so it is 0 when the key is absent; only passed on to the
     * dynamic list fragment.
     */
    private int listType;
    private int autoCheckIndex;// 0默认展示原创列表； 1默认展示动态列表
    /**
     * Stays null until the base info request succeeds; the share and follow handlers check it
     * first and do nothing (share) or show a toast (follow) while it is null.
     */
    private AccountBaseInfo userInfo;

    /**
     * Both list fragments are created lazily by showCreationList and showDynamicList and kept here
     * so that later tab switches hide and show the same instances instead of adding new ones.
     */
    private CreationListFragment creationFragment;
    private SocialHubListFragment socialHubFragment;

    /**
     * Created in initViews before loadUserInfo runs, because the request and every click branch
     * call it for the current user id.
     */
    private ShareHelper accountHelper;
    /**
     * Built on the first follow tap and reused for later taps.
     */
    private SocialDetailRequest followService;
    /**
     * Relation code from the server; "1" and "3" are shown as followed and make the next tap send
     * "unfollow", while "0" and "2" show the follow button.
     */
    private String relateType;
    private boolean followedByUser;
    /**
     * Set to true only when the loaded profile belongs to the current user; decides whether the
     * edit button opens the profile editor or toggles following.
     */
    private boolean isSelfProfile = false;
    /**
     * Lets onResume skip its refresh on the first call, which comes right after initViews has
     * already started loading.
     */
    private boolean firstResume = true;
    /**
     * Limits the onResume reload of another user's profile to a single time.
     */
    private boolean needReloadOnResume = true;

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @OnClick({R.id.follow_layout, R.id.fans_layout, R.id.dynamic_layout, R.id.creation_layout, R.id.edit_tv, R.id.share, R.id.back})
    public void onViewClicked(View view) {
        // Follow and fan lists open only on the viewer's own page; on another user's page taps on
        // those counts do nothing.
        switch (view.getId()) {
            case R.id.follow_layout:
                if (accountHelper.isCurrentUser(originUid)) {
                    Intent intent = new Intent(mContext, FollowViewPagerListActivity.class);
                    intent.putExtra("isMyFollow", 1);
                    intent.putExtra("ReporterPageType", 1);
                    startActivity(intent);
                }
                break;
            case R.id.fans_layout:
                if (accountHelper.isCurrentUser(originUid)) {
                    Intent intent = new Intent(mContext, MoreSocialActivity.class);
                    intent.putExtra("title", "粉丝");
                    intent.putExtra("listDataType", "fans");
                    startActivity(intent);
                }
                break;
            case R.id.dynamic_layout:
                // Restyles the tab before swapping fragments so the highlight moves even if the
                // fragment was already visible.
                highlightTab(dynamic_count, dynamic_line);
                showDynamicList();
                break;
            case R.id.creation_layout:
                highlightTab(creation_count, creation_line);
                showCreationList();
                break;
            case R.id.edit_tv:
                // On another user's page a logged-out viewer is sent to the one-key login flow and
                // the handler returns without sending a request.
                if (isSelfProfile) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonalInfoActivity.class);
                    startActivity(intent);
                } else {
                    if (!LoginState.isLogin) {
                        new OneKeyLoginHelper(this, mContext, null);
                        return;
                    }
                    if (followService == null) {
                        followService = new SocialDetailRequest(mContext);
                    }
                    // The request type comes from the current relation: "1" or "3" sends
                    // "unfollow", any other value, including null, sends "follow".
                    String followType = "follow";
                    if ("3".equals(relateType)
                            || "1".equals(relateType)) {
                        followType = "unfollow";
                    }
                    if (userInfo != null)
                        followService.followUser(accountHelper.getUserId(), userInfo.getUid() + "",
                                followType, new ResultCallback<String>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        // The relation is rebuilt locally from the callback result
                                        // instead of reloading the profile. Example: relateType
                                        // "2", followedByUser false, result "follow" gives "1" and
                                        // the button reads as followed (style 1). From "3", the
                                        // unfollow call goes out, and any result other than
                                        // "follow" gives "0" and the filled follow style 2.
                                        if ("follow".equals(s)) {
                                            relateType = relateType.equals("3") || followedByUser ? "3" : "1";
                                        } else {
                                            relateType = "0";
                                        }
                                        // After a successful call, "3" is labelled as mutual
                                        // follow here, while loadUserInfo labels "3" the same as
                                        // "1".
                                        if ("3".equals(relateType)) {
                                            edit_tv.setText("互相关注");
                                            setFollowButtonStyle(1);
                                        } else if ("2".equals(relateType)
                                                || "0".equals(relateType)) {
                                            edit_tv.setText("关注");
                                            setFollowButtonStyle(2);
                                        } else if ("1".equals(relateType)) {
                                            edit_tv.setText("已关注");
                                            setFollowButtonStyle(1);
                                        }
                                    }

                                    @Override
                                    public void onFail(String string) {

                                    }
                                });
                    else {
                        com.hjq.toast.ToastUtils.show("设置失败，请检查登录状态");
                    }
                }
                break;
            case R.id.share:
                if (userInfo != null) {
                    try {
                        // The share link carries the common "sid" parameter and a token encrypted
                        // from sid and the user id joined by "_", URL-encoded so it can sit in a
                        // path segment.
                        HashMap<String, String> map = ApiUrls.getCommonParams();
                        String uuid = SignUtils.encrypt("SHARE_SIGN_KEY_PLACEHOLDER", map.get("sid") + "_" + userInfo.getUid());
                        uuid = URLEncoder.encode(uuid);
                        String userDetailUrl = "https://h5.app-host.example/api/".replace("api/", "") + "userHomePage/" + map.get("sid") + "/" + uuid;
                        // The dialog is titled with the nickname and uses the avatar as its image;
                        // the user id is passed both as an argument and as the target uid.
                        NewShareAlertDialogRecyclerview newShareAlertDialogRecyclerview = new NewShareAlertDialogRecyclerview(mContext, userInfo.getNickName() + "的个人主页", 0, "", "      ", "11", "11",
                                userInfo.getFaceUrl(), userDetailUrl, "" + userInfo.getUid(), "" + userInfo.getUid(), null, null);
                        newShareAlertDialogRecyclerview.setTargetUid("" + userInfo.getUid());
                        newShareAlertDialogRecyclerview.setup(this, true, 10);
                        // For others the dialog targets originUid and adds a block entry at
                        // position 2 with block status "0" (before it is shown).
                        if (!accountHelper.isCurrentUser(originUid)) { // 别人 (own page: no extra entries)
                            newShareAlertDialogRecyclerview.setBlockStatus("0");
                            newShareAlertDialogRecyclerview.setTargetUid(originUid);
                            newShareAlertDialogRecyclerview.addFunction(new ShareFunctionBean2(R.drawable.block_user_icon, "拉黑", "拉黑"), 2);
                        }
                        newShareAlertDialogRecyclerview.show();
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Hides the dynamic list if it exists, then shows the creation list, creating it on the first
     * call with the owner id, page type "0", a subscription flag and status "1" when originUid is
     * non-empty (else "-1").
     */
    private void showCreationList() {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (socialHubFragment != null) {
            transaction.hide(socialHubFragment);
        }
        if (creationFragment != null) {
            transaction.show(creationFragment);
        } else {
            creationFragment = new CreationListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("originUid", originUid);
            bundle.putString("page_type", "0");
            // The subscription flag is true only when the config enables user subscription, the
            // viewer is logged in, and the cached account has a subscription object with status 1.
            bundle.putBoolean("isSubList", readApp.configresponse.getUserSubscribeEnable() == 1 && getAccountInfo() != null &&
                    getAccountInfo().getUserSubscribe() != null && LoginState.isLogin && getAccountInfo().getUserSubscribe().status == 1);

            bundle.putString("status", !StringUtils.isEmpty(originUid) ? "1" : "-1");
            creationFragment.setArguments(bundle);
            transaction.add(R.id.frame_layout, creationFragment);
        }
        // commitAllowingStateLoss lets the switch go through even when it runs from the async
        // profile callback after the activity state has been saved.
        transaction.commitAllowingStateLoss();
        // The creation list gets no top padding; showDynamicList sets its own value, so each
        // switch resets the padding.
        frame_layout.setPadding(0, 0, 0, 0);
    }

    /**
     * Mirror of showCreationList for the dynamic list: hides the creation list, then shows or
     * lazily creates the dynamic fragment with originUid, a user-detail flag and listType.
     */
    private void showDynamicList() {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (creationFragment != null) {
            transaction.hide(creationFragment);
        }
        if (socialHubFragment != null) {
            transaction.show(socialHubFragment);
        } else {
            socialHubFragment = new SocialHubListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("originUid", originUid);
            bundle.putBoolean("isUserDetai", true);
            bundle.putInt("listType", listType);
            socialHubFragment.setArguments(bundle);
            transaction.add(R.id.frame_layout, socialHubFragment);
        }
        transaction.commitAllowingStateLoss();
        // Adds 20dp of top padding only when the dynamic fragment reports hasData at the moment of
        // switching.
        frame_layout.setPadding(0, socialHubFragment.hasData ? DensityUtils.dip2px(mContext, 20) : 0, 0, 0);
    }

    /**
     * Resets both tabs to the normal text color for the current theme and hides both underlines,
     * then colors the chosen label and shows its underline in dialogColor, so exactly one tab is
     * marked.
     */
    private void highlightTab(TextView textView, View line) {
        int normalTxtColor = getResources().getColor(readApp.isDarkMode ? R.color.title_text_color_dark : R.color.title_text_color_light);
        creation_count.setTextColor(normalTxtColor);
        dynamic_count.setTextColor(normalTxtColor);
        creation_line.setVisibility(View.INVISIBLE);
        dynamic_line.setVisibility(View.INVISIBLE);
        line.setVisibility(View.VISIBLE);
        textView.setTextColor(dialogColor);
        line.setBackgroundColor(dialogColor);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // A null bundle leaves originUid null, listType 0 and autoCheckIndex 0, so the creation
        // tab is picked unless the config hides it.
        if (bundle != null) {
            originUid = bundle.getString("originUid");
            listType = bundle.getInt("listType");
            autoCheckIndex = bundle.getInt("autoCheckToIndex", 0);
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_user_activity_layout;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.social_user_activity_layout_older;
    }

    @Override
    protected void initViews() {
        // With an immersive status bar the layout draws under it, so the header height and the top
        // margins of back, share and user_layout are each increased by the status bar height.
        // Example: 140dp plus the status bar height for the header.
        StatusBarUtils2.setImmersive(this);
        if (readApp.isDarkMode) {
            parent_layout.setBackgroundColor(mContext.getResources().getColor(R.color.item_bg_color_dark));
        }
        ViewGroup.LayoutParams layoutParams = top_layout.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(mContext, 140) + readApp.staBarHeight;
        top_layout.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) back.getLayoutParams();
        layoutParams1.topMargin = readApp.staBarHeight;
        back.setLayoutParams(layoutParams1);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) share.getLayoutParams();
        layoutParams2.topMargin = readApp.staBarHeight;
        share.setLayoutParams(layoutParams2);
        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) user_layout.getLayoutParams();
        layoutParams3.topMargin = readApp.staBarHeight;
        user_layout.setLayoutParams(layoutParams3);
        // The header background uses the same dialogColor that highlights tabs and tints the
        // follow icon.
        top_layout.setBackgroundColor(dialogColor);
        accountHelper = new ShareHelper();
        // In the gray mode the tab underlines are recolored here as well, since highlightTab only
        // colors the selected one.
        if (readApp.isOneKeyGray) {
            creation_line.setBackgroundColor(dialogColor);
            dynamic_line.setBackgroundColor(dialogColor);
        }
        // Must come after accountHelper is created, because loadUserInfo reads the current user id
        // from it.
        loadUserInfo();//用户信息
    }


    @Override
    protected void initData() {
    }

    /**
     * Requests the base info for originUid as seen by the current user. onSuccess fills the page;
     * onFail turns the page into a "user cancelled" error view.
     */
    private void loadUserInfo() {
        StatisticsManager.getInstance().getUserBaseInfo(accountHelper.getUserId(), originUid, new ResultCallback<AccountBaseInfo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AccountBaseInfo accountBaseInfo) {
                        userInfo = accountBaseInfo;
                        if (userInfo != null) {
                            loadCover(userInfo.getUserCover());
                            // The first tab is chosen here: when the config disables
                            // contributions, the creation tab is hidden and the dynamic list is
                            // forced; otherwise autoCheckToIndex 1 picks dynamic and any other
                            // value picks creation.
                            if (readApp.configresponse != null && readApp.configresponse.userContribute == 0) {
                                creation_layout.setVisibility(View.GONE);
                                highlightTab(dynamic_count, dynamic_line);
                                showDynamicList();
                            } else if (autoCheckIndex == 1) {
                                showDynamicList();
                                highlightTab(dynamic_count, dynamic_line);
                            } else {
                                showCreationList();
                                highlightTab(creation_count, creation_line);
                            }
                        }
                        // On the own page the audit and name-tag markers follow LoginState flags,
                        // and the button becomes an edit-profile button with outline style 1.
                        if (accountHelper.isCurrentUser(originUid)) { // 自己
                            if(LoginState.getInstance().showAuditingHeadIcon){
                                auditing_head_icon.setVisibility(View.VISIBLE);
                            }
                            if(LoginState.getInstance().showNameTag){
                                name_right_tag.setVisibility(View.VISIBLE);
                            }
                            edit_tv.setText("编辑资料");
                            setFollowButtonStyle(1);
                            isSelfProfile = true;
                        } else {
                            // On someone else's page the button label and style come from the
                            // server's relation code, using the same mapping as the follow
                            // callback except that "3" reads as followed here.
                            relateType = accountBaseInfo.getRelateType();
                            if ("3".equals(relateType)) {
                                edit_tv.setText("已关注");
                                setFollowButtonStyle(1);
                            } else if ("2".equals(relateType)
                                    || "0".equals(relateType)) {
                                edit_tv.setText("关注");
                                setFollowButtonStyle(2);
                            } else if ("1".equals(relateType)) {
                                edit_tv.setText("已关注");
                                setFollowButtonStyle(1);
                            }

                            String blockType = accountBaseInfo.getBlockType();

                            if (readApp.isOneKeyGray) {
                                ViewGrayUtils.setGray(block_iv);
                            }

                            // Block type "1" says the viewer blocked this user, "2" says this user
                            // blocked the viewer; both hide share and the follow button and show
                            // the block notice with its own text.
                            if ("1".equals(blockType)) {
                                share.setVisibility(View.INVISIBLE);
                                edit_layout.setVisibility(View.GONE);
                                block_layout.setVisibility(View.VISIBLE);
                                block_tv.setText("用户已经被拉黑，不能查看他的主页");
                                block_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 拦截点击，不做处理
                                    }
                                });
                            } else if ("2".equals(blockType)) {
                                share.setVisibility(View.INVISIBLE);
                                edit_layout.setVisibility(View.GONE);
                                block_layout.setVisibility(View.VISIBLE);
                                block_tv.setText("您已被拉黑，不能查看他的主页");
                                block_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 拦截点击，不做处理
                                    }
                                });
                            }
                        }

                        String nickName = accountBaseInfo.getNickName();

                        user_name.setText(nickName);

                        // Counts are converted to float and formatted by StringUtils.formatCount
                        // before the tab and count labels get their suffixes; when the totals
                        // object is missing the labels keep their layout text.
                        AccountBaseInfo.relateTotalNumBean totalNum = accountBaseInfo.getRelateTotalNum();
                        if (totalNum != null) {
                            float postNum = Float.valueOf(totalNum.postNum);
                            float fansNum = Float.valueOf(totalNum.fansNum);
                            float followNum = Float.valueOf(totalNum.followNum);
                            float contributeNum = Float.valueOf(totalNum.contributeNum);
                            String postNumStr = StringUtils.formatCount(postNum);
                            String fansNumStr = StringUtils.formatCount(fansNum);
                            String followNumStr = StringUtils.formatCount(followNum);
                            String contributeNumStr = StringUtils.formatCount(contributeNum);
                            dynamic_count.setText(postNumStr + "动态");
                            fans_count.setText(fansNumStr + "粉丝");
                            follow_count.setText(followNumStr + "关注");
                            creation_count.setText(contributeNumStr + "创作");
                        }

                        // The avatar is loaded only when the face URL is not blank, with the same
                        // default icon as placeholder and error image.
                        if (!StringUtils.isBlank(accountBaseInfo.getFaceUrl()))
                            Glide.with(mContext)
                                    .load(accountBaseInfo.getFaceUrl())
                                    .error(getResources().getDrawable(R.drawable.sub_normal_icon11))
                                    .placeholder(getResources().getDrawable(R.drawable.sub_normal_icon11))
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(header_img);
                        if (readApp.isOneKeyGray) {
                            ViewGrayUtils.setGray(header_img);
                        }
                    }

                    @Override
                    public void onFail(AccountBaseInfo accountBaseInfo) {
                        // The error view replaces the name, button, lists and share; right_layout
                        // and share become INVISIBLE rather than GONE, so the header layout keeps
                        // its shape.
                        edit_tv.setVisibility(View.GONE);
                        user_name.setVisibility(View.GONE);
                        frame_layout.setVisibility(View.GONE);
                        right_layout.setVisibility(View.INVISIBLE);
                        my_list_error_layout.setVisibility(View.VISIBLE);
                        share.setVisibility(View.INVISIBLE);
                        my_list_error_icon.setImageDrawable(getResources().getDrawable(R.drawable.user_signout_icon));
                        my_list_error_tv.setText("用户已注销");
                    }
                }
        );
    }

    /**
     * Styles the edit or follow button: 0 shows the icon with an outline, 1 hides the icon with an
     * outline, any other value tints the icon with dialogColor, passes true instead of false to
     * the round drawable and colors the text with dialogColor. The icon bounds are its minimum
     * size minus 7dp on each axis.
     */
    private void setFollowButtonStyle(int type) {
        // Text color is white in the light theme and the white_dark resource in dark mode; the
        // outlined styles also use it for the border.
        int txtColor = readApp.isDarkMode ? getResources().getColor(R.color.white_dark) : Color.WHITE;
        Drawable drawable = getResources().getDrawable(R.drawable.custom_column);
        int padding = DensityUtils.dip2px(mContext, 7);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - padding, drawable.getMinimumHeight() - padding);
        if (type == 0) {
            edit_tv.setCompoundDrawables(drawable, null, null, null);
            GradientDrawable drawable1 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20), txtColor, false, DensityUtils.dip2px(mContext, 1));
            edit_layout.setBackground(drawable1);
            edit_tv.setTextColor(txtColor);
        } else if (type == 1) {
            edit_tv.setCompoundDrawables(null, null, null, null);
            GradientDrawable drawable1 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20), txtColor, false, DensityUtils.dip2px(mContext, 1));
            edit_layout.setBackground(drawable1);
            edit_tv.setTextColor(txtColor);
        } else {
            drawable.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);
            edit_tv.setCompoundDrawables(drawable, null, null, null);
            GradientDrawable drawable1 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 20), txtColor, true, DensityUtils.dip2px(mContext, 1));
            edit_layout.setBackground(drawable1);
            edit_tv.setTextColor(dialogColor);
        }
    }

    /**
     * A blank cover URL clears the image, so a cover from an earlier load does not stay when the
     * profile no longer has one.
     */
    private void loadCover(String coverUrl) {

        if (!StringUtils.isBlank(coverUrl)) {
            Glide.with(mContext).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CoverTransformation(ReaderApplication.getInstace(), 0, 10, 3))).into(top_bg_img);
            if (readApp.isOneKeyGray) {
                ViewGrayUtils.setGray(top_bg_img);
            }
        } else {
            top_bg_img.setImageDrawable(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // From the second resume on, the own page refreshes the avatar, name and cover from the
        // cached account, for example after returning from the editor, without a new request;
        // another user's page reloads the full info only once.
        if (!firstResume) {
            // With no cached account nothing is refreshed on this resume, and needReloadOnResume
            // stays unchanged.
            if (getAccountInfo() != null) {
                if (accountHelper.isCurrentUser(originUid)) {
                    String bgUrl = getAccountInfo().getUserCover();
                    String nickName = getAccountInfo().getNickName();
                    String headUrl = getAccountInfo().getFaceUrl();
                    if (!StringUtils.isBlank(headUrl)) {
                        Glide.with(mContext)
                                .load(headUrl)
                                .error(getResources().getDrawable(R.drawable.sub_normal_icon11))
                                .placeholder(getResources().getDrawable(R.drawable.sub_normal_icon11))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(header_img);
                    }
                    user_name.setText(nickName);
                    loadCover(bgUrl);
                } else if (needReloadOnResume) {
                    needReloadOnResume = false;
                    loadUserInfo();
                }
            }
        }

        // Cleared after every call, so only the very first resume is skipped.
        firstResume = false;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }
}

/*
 * Shows a user's creation center: a header with an avatar, a count of days since the first
 * contribution and read/like/comment totals, four status tabs over a CreationListFragment, and a
 * floating create button. When launched with isDraft, the same activity acts as the draft box: it
 * hides the header, tabs and counts and turns the right-hand button into an edit toggle.
 * readArguments sets the isDraft, isSubList and openTopSwitch flags, and initViews styles the
 * screen for that mode. initData then loads stats, decides through refreshUserInfo whether the
 * list shows the personal account or its subscription, and adds the fragment with matching
 * arguments. Tapping the title can open a picker that switches author; dismissing it reloads the
 * list and avatar through updateTitleState.
 */
package com.galvovex.pgcm.creation.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ScreenUtils;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.creation.beans.CreationStatBean;
import com.galvovex.pgcm.creation.fragment.CreationListFragment;
import com.galvovex.pgcm.network.api.CreationApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ScrollFloatinigButton;
import com.galvovex.pgcm.widget.TriangleView;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;

import java.util.Date;

public class CreationUserActivity extends BaseActivity {
    /**
     * Created in initData only outside draft mode, so it stays null in the draft box.
     */
    private CreationApi creationStatPresenter;
    @BindView(R.id.creation_title)
    TextView creation_title;
    @BindView(R.id.all_button)
    public TextView all_button;
    @BindView(R.id.all_bottom_view)
    public View all_bottom_view;

    @BindView(R.id.draft)
    public TextView draft;

    @BindView(R.id.published_button)
    public TextView published_button;
    @BindView(R.id.published_bottom_view)
    public View published_bottom_view;

    @BindView(R.id.auditing_button)
    public TextView auditing_button;
    @BindView(R.id.auditing_bottom_view)
    public View auditing_bottom_view;

    @BindView(R.id.not_pass_button)
    public TextView not_pass_button;
    @BindView(R.id.not_pass_bottom_view)
    public View not_pass_bottom_view;
    /**
     * 计数layout
     */
    @BindView(R.id.count_layout)
    LinearLayout count_layout;
    @BindView(R.id.all_read_count)
    TextView all_read_count;
    @BindView(R.id.all_like_count)
    TextView all_like_count;
    @BindView(R.id.all_comment_count)
    TextView all_comment_count;
    @BindView(R.id.yesterday_read_count)
    TextView yesterday_read_count;
    @BindView(R.id.yesterday_like_count)
    TextView yesterday_like_count;
    @BindView(R.id.yesterday_comment_count)
    TextView yesterday_comment_count;

    @BindView(R.id.button_create)
    ImageView button_create;
    @BindView(R.id.top_parent_layout)
    RelativeLayout top_parent_layout;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.create_layout)
    ScrollFloatinigButton create_layout;

    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    @BindView(2131297843)
    ImageView left_back;
    @BindView(R.id.header_img)
    ImageView header_img;
    @BindView(R.id.header_layout)
    LinearLayout header_layout;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_tab_layout)
    LinearLayout top_tab_layout;
    @BindView(R.id.header_shadow_img)
    ImageView header_shadow_img;
    @BindView(R.id.header_shadow_tv)
    TextView header_shadow_tv;


    MaterialDialog typePickerDialog;
    /**
     * Replaced by the subscription's name when refreshUserInfo finds one on the account; the title
     * and picker compare currentAuthorName against it to tell the subscription author from the
     * nickname.
     */
    private String subscribeName = "自己的订阅号名称";
    /**
     * Set by refreshUserInfo. Its status decides hasSubscribe (status 1 or 3), and status 3 hides
     * the create button while the subscription list is shown; its id is passed to reloadList.
     */
    private AccountBaseInfo.userSubscribeBean userSubscribe;

    /**
     * Read from the extras; when true, updateTitleState draws an up/down arrow on the title, and
     * the title tap may open the author picker.
     */
    private boolean openTopSwitch = false;
    private boolean hasSubscribe = false;

    /**
     * Fraction of screen width given to the picker dialog: on a 1080px-wide screen it is
     * (int)(1080*0.57) = 615px wide.
     */
    private float widthRatio = 0.57f;
    /**
     * Name currently shown in the title. It is compared with subscribeName and the nickname to
     * decide which list is active, and showTypePickerDialog returns early if it is blank.
     */
    private String currentAuthorName = "创作中心";
    /**
     * Set when the picker selects a different author, or when refreshUserInfo starts on the
     * subscription list; updateTitleState clears it before reloading, so each change is applied
     * once.
     */
    private boolean authorChanged = false;
    /**
     * Toggled by the draft button in draft mode; it decides the button text and whether the list
     * frame gets a fixed height.
     */
    private boolean isEditing = false;
    /**
     * isDraft selects draft-box mode. isSubList says the list shows the subscription's articles
     * rather than the personal ones, and it is forwarded to the fragment and to the publish
     * screen.
     */
    private boolean isDraft, isSubList;

    private CreationListFragment creationListFragment;
    /**
     * Starts at -1, so the first tap on any tab, including the preselected "all" tab, still
     * applies its filter; later taps on the active tab return without doing anything.
     */
    private int currentTabIndex = -1;

    @BindView(R.id.view1)
    View view1;

    @Override
    protected void readArguments(Bundle extras) {
        // Missing extras leave all three flags false, which gives the normal personal creation
        // center.
        if (extras != null) {
            isDraft = extras.getBoolean("isDraft", false);
            isSubList = extras.getBoolean("isSubList", false);
            openTopSwitch = extras.getBoolean("openTopSwitch", false);
        }
    }

    @Override
    protected void initViews() {
        StatusBarUtils2.setImmersive(this);
        // setImmersive lets content draw under the status bar, so the top bar is padded by the
        // status bar height plus 7dp.
        top_parent_layout.setPadding(0, readApp.staBarHeight + DensityUtils.dip2px(mContext, 7.0f), 0, 0);
        all_button.setTextColor(dialogColor);
        if (isDraft) {//稿箱
            create.setVisibility(View.GONE);
            create_layout.setVisibility(View.GONE);
            top_tab_layout.setVisibility(View.GONE);
            header_layout.setVisibility(View.GONE);
            count_layout.setVisibility(View.GONE);
            draft.setText("编辑");
            title.setText("草稿箱");
            // In draft mode the top bar shrinks to 54dp plus the status bar height, because the
            // header block it normally holds is hidden.
            ViewGroup.LayoutParams layoutParams = top_parent_layout.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(mContext, 54.0f) + readApp.staBarHeight;
            top_parent_layout.setLayoutParams(layoutParams);
            top_parent_layout.setBackgroundColor(dialogColor);
        } else {
            GradientDrawable gbBackgroundDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 10.0f), getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.card_bg_color_light),
                    true, 0);
            count_layout.setBackground(gbBackgroundDrawable);
            // Outside draft mode swipe-back is switched off here even though isSwipeBackEnabled
            // returns true; the draft box keeps the base behaviour.
            setSwipeBackEnable(false);
            create_layout.setAdsorb(false);
        }
        // One-key gray mode fills the top bar with dialogColor and greys the create icon in either
        // mode.
        if (readApp.isOneKeyGray) {
            top_parent_layout.setBackgroundColor(dialogColor);
            ViewGrayUtils.setGray(button_create);
        }
        all_bottom_view.setBackgroundColor(dialogColor);
    }

    @Override
    protected void initData() {
        if (!isDraft) {
            updateUserPhoto();

            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(header_img);
            }
            if (LoginState.getInstance().shadowMode) {
                header_shadow_img.setVisibility(View.VISIBLE);
                header_shadow_tv.setVisibility(View.VISIBLE);
            }

            // Placeholder day count until getCreationStat answers; onFail does nothing, so a
            // failed request keeps day 0.
            creation_title.setText("在" + readApp.configBean.appName + "创作的第0天");
            creationStatPresenter = new CreationApi(mContext);
            // The uid is taken from the shared common request parameters map and cast to String.
            String uid = (String) ApiUrls.getCommonParams().get("uid");
            creationStatPresenter.getCreationStat(uid, new ResultCallback<CreationStatBean>() {
                @Override
                public void onFail(CreationStatBean creationStatBean) {
                }

                @Override
                public void onSuccess(CreationStatBean creationStatBean) {
                    String s = creationStatBean.totlize.contributeTime;
                    if (StringUtils.isEmpty(s)) {
                        creation_title.setText("欢迎来到创作中心");
                    } else {
                        Date past = DateUtils.parseDate(s, "yyyy-MM-dd");
                        Date now = DateUtils.parseDate(DateUtils.getCurrentTime("yyyy-MM-dd"), "yyyy-MM-dd");
                        int day1 = DateUtils.daysBetween(past, now);
                        // s is non-empty in this branch, so day always ends up as day1 + 1: a
                        // first contribution today gives day1 0 and shows day 1, and one three
                        // days ago gives day1 3 and shows day 4.
                        int day = day1 != 0 || StringUtils.isEmpty(s) ? day1 + 1 : 1;
                        creation_title.setText("在" + readApp.configBean.appName + "创作的第" + day + "天");
                    }

                    // Totals come from the totlize block; yesterday's figures come from daylize
                    // and are prefixed with the word for yesterday.
                    all_read_count.setText(creationStatBean.totlize.readNum + "");
                    all_like_count.setText(creationStatBean.totlize.contributePraiseNum + "");
                    all_comment_count.setText(creationStatBean.totlize.discussNum + "");
                    yesterday_read_count.setText("昨日" + creationStatBean.daylize.readCount);
                    yesterday_like_count.setText("昨日" + creationStatBean.daylize.praiseCount);
                    yesterday_comment_count.setText("昨日" + creationStatBean.daylize.discussCount);
                }

                @Override
                public void onStart() {

                }

            });
        }

        // Runs before the fragment is created, so any reload that updateTitleState attempts inside
        // it finds creationListFragment null; the starting list is chosen instead by the isSubList
        // argument written below.
        refreshUserInfo();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        creationListFragment = new CreationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_type", "1");
        // Status "0" asks the fragment for drafts and "-1" asks for all statuses. isSubList here
        // is the value refreshUserInfo has just settled.
        bundle.putString("status", isDraft ? "0" : "-1");
        bundle.putBoolean("isSubList", isSubList);
        creationListFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.frameLayout, creationListFragment);
        // Allowing state loss lets the commit go ahead even if the activity state was already
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The first id is the same raw resource number that binds left_back, and it acts as the back
     * button.
     */
    @OnClick({2131297843, R.id.create_layout, R.id.all_button, R.id.published_button, R.id.auditing_button, R.id.not_pass_button, R.id.draft, R.id.create, R.id.title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131297843:
                onBackPressed();
                break;
            // Every tab case follows one pattern: do nothing without a fragment, return if the tab
            // is already selected, otherwise record the index, restyle and call the matching
            // filter. Indices 0 to 3 are all, published, auditing and not passed.
            case R.id.all_button:
                if (creationListFragment != null) {
                    if (currentTabIndex != 0) {
                        currentTabIndex = 0;
                        selectTab(all_button, all_bottom_view);
                        creationListFragment.filterAll();
                    } else {
                        return;
                    }
                }
                break;
            case R.id.published_button:
                if (creationListFragment != null) {
                    if (currentTabIndex != 1) {
                        currentTabIndex = 1;
                        selectTab(published_button, published_bottom_view);
                        creationListFragment.filterStatusOne();
                    } else {
                        return;
                    }
                }
                break;
            case R.id.auditing_button:
                if (creationListFragment != null) {
                    if (currentTabIndex != 2) {
                        currentTabIndex = 2;
                        selectTab(auditing_button, auditing_bottom_view);
                        creationListFragment.filterStatusTwo();
                    } else {
                        return;
                    }
                }
                break;
            case R.id.not_pass_button:
                if (creationListFragment != null) {
                    if (currentTabIndex != 3) {
                        currentTabIndex = 3;
                        selectTab(not_pass_button, not_pass_bottom_view);
                        creationListFragment.filterStatusThree();
                    } else {
                        return;
                    }
                }
                break;
            // Both the floating layout and the create text open the editor, but only after a login
            // check succeeds.
            case R.id.create_layout:
            case R.id.create:
                LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean loginResult) {
                        if (loginResult) {
                            if (!isDraft) {
                                // Outside the draft box, when user contribution is off,
                                // subscriptions are enabled and the user has no active
                                // subscription, a tip is shown instead of the editor.
                                if (readApp.configresponse.userContribute == 0 && readApp.configresponse.getUserSubscribeEnable() == 1 && !hasSubscribe) {
                                    CreationNavigator.showSubscribeTip(mContext);
                                    return;
                                }
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // A remote config flag decides which publish screen opens.
                            if (ReaderApplication.getInstace().configBean.FenceSetting.creation_new_style) {
                                intent.setClass(mContext, PublishCreationActivity.class);
                            } else {
                                intent.setClass(mContext, PublishCreationActivityOld.class);
                            }
                            // Without an active subscription the editor is never told to publish
                            // to the subscription list.
                            bundle.putBoolean("isSubList", hasSubscribe ? isSubList : false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.title:
                // The picker opens only when all five conditions hold: an active subscription, the
                // openTopSwitch extra, the global canSwitchAuthor flag, and both contribution and
                // subscription enabled in config.
                if (hasSubscribe && openTopSwitch && LoginState.canSwitchAuthor && readApp.configresponse.userContribute == 1 && readApp.configresponse.getUserSubscribeEnable() == 1) {
                    showTypePickerDialog();
                }
                break;
            case R.id.draft:
                if (isDraft) {
                    if (creationListFragment != null) {
                        // Edit mode is refused while the draft list is empty.
                        if (creationListFragment.getArticleCount() <= 0) {
                            return;
                        }
                        creationListFragment.toggleDraftBar();
                        isEditing = !isEditing;
                        draft.setText(isEditing ? "取消" : "编辑");

                        // The location is expected as an x/y pair; any other length leaves the
                        // frame height unchanged.
                        int[] screenLocation = ScreenUtils.getScreenLocation(frameLayout);
                        if (screenLocation.length == 2) {
                            int top = screenLocation[1];
                            int navigation_height = StatusBarUtils2.getNavigationBarHeight(mContext);
                            if (navigation_height <= 0) {
                                navigation_height = DensityUtils.dip2px(mContext, 30.0f);
                            }
                            // Example: screenHeight 2340, frame top 300 and navigation bar 120
                            // give a 1920px frame while editing. Leaving edit mode restores
                            // MATCH_PARENT.
                            int height = readApp.screenHeight - top - navigation_height;
                            ViewGroup.LayoutParams frame_layoutParams = frameLayout.getLayoutParams();
                            frame_layoutParams.height = isEditing ? height : ViewGroup.LayoutParams.MATCH_PARENT;
                            frameLayout.setLayoutParams(frame_layoutParams);
                        }
                    }
                } else {
                    // Outside the draft box the same button opens a new instance of this activity
                    // in draft mode. It passes the sub-list flag only if a subscription exists.
                    Intent draftIntent = new Intent();
                    draftIntent.putExtra("isDraft", true);
                    draftIntent.putExtra("isSubList", hasSubscribe ? isSubList : false);
                    draftIntent.setClass(mContext, CreationUserActivity.class);
                    startActivity(draftIntent);
                }
                break;
        }
    }

    /**
     * Resets all four tabs to the normal title colour and hides all four underlines, then
     * highlights only the chosen pair in dialogColor.
     */
    private void selectTab(TextView button, View bottomView) {
        int btnChoseColor = getResources().getColor(readApp.isDarkMode ? R.color.title_text_color_dark : R.color.title_text_color_light);
        all_button.setTextColor(btnChoseColor);
        published_button.setTextColor(btnChoseColor);
        auditing_button.setTextColor(btnChoseColor);
        not_pass_button.setTextColor(btnChoseColor);

        all_bottom_view.setVisibility(View.INVISIBLE);
        auditing_bottom_view.setVisibility(View.INVISIBLE);
        published_bottom_view.setVisibility(View.INVISIBLE);
        not_pass_bottom_view.setVisibility(View.INVISIBLE);


        bottomView.setVisibility(View.VISIBLE);
        bottomView.setBackgroundColor(dialogColor);
        button.setTextColor(dialogColor);
    }

    /**
     * Builds the dialog on first use and wires its listeners. The dismiss listener nulls the
     * field, so each later open rebuilds the dialog, and the else branch only reshows one that is
     * still referenced. Window placement below runs on every call.
     */
    public void showTypePickerDialog() {
        if (StringUtils.isBlank(currentAuthorName)) {
            return;
        }
        if (typePickerDialog == null) {
            typePickerDialog = new MaterialDialog.MaterialDialogBuilder(mContext)
                    .customView(R.layout.creation_type_picker_layout, false)
                    .cancelable(true)
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
            View dialogionView = typePickerDialog.getCustomView();
            if (dialogionView != null) {
                TriangleView view1 = (TriangleView) dialogionView.findViewById(R.id.view1);
                TextView type_title1 = (TextView) dialogionView.findViewById(R.id.type_title1);
                TextView type_title2 = (TextView) dialogionView.findViewById(R.id.type_title2);
                View top_layout = dialogionView.findViewById(R.id.top_layout);
                ImageView type1_icon = (ImageView) dialogionView.findViewById(R.id.type1_icon);
                ImageView type2_icon = (ImageView) dialogionView.findViewById(R.id.type2_icon);

                top_layout.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 8.0f), getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.card_bg_color_light),
                        true, 0));

                if (readApp.isDarkMode) {
                    view1.setColor(getResources().getColor(R.color.card_bg_color_dark));
                }

                if (readApp.isOneKeyGray) {
                    ViewGrayUtils.setGray(type1_icon);
                    ViewGrayUtils.setGray(type2_icon);
                }

                // Labels, check icons and click listeners are set only when account info exists;
                // otherwise the dialog shows without them.
                if (getAccountInfo() != null) {
                    String sub_name = subscribeName;
                    // Names longer than 8 characters are cut to their first 8 plus "...". The
                    // check-icon comparisons below use the uncut names.
                    if (subscribeName.length() > 8) {
                        sub_name = sub_name.substring(0, 8) + "...";
                    }
                    String user_name = getAccountInfo().getNickName();
                    if (user_name.length() > 8) {
                        user_name = user_name.substring(0, 8) + "...";
                    }
                    type_title1.setText(sub_name);
                    type_title2.setText(user_name);
                    // A check icon marks whichever entry matches currentAuthorName; if it matches
                    // neither, no icon shows.
                    if (currentAuthorName.equals(subscribeName)) {
                        type1_icon.setVisibility(View.VISIBLE);
                        type2_icon.setVisibility(View.GONE);
                    } else if (currentAuthorName.equals(getAccountInfo().getNickName())) {
                        type2_icon.setVisibility(View.VISIBLE);
                        type1_icon.setVisibility(View.GONE);
                    } else {
                        type1_icon.setVisibility(View.GONE);
                        type2_icon.setVisibility(View.GONE);
                    }
                    // Picking the current author leaves authorChanged false, so dismiss does not
                    // reload; picking the other one stores the new name for updateTitleState to
                    // apply.
                    type_title1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String sub_name = subscribeName;
                            if (sub_name.equals(currentAuthorName)) {
                                authorChanged = false;
                            } else {
                                authorChanged = true;
                                currentAuthorName = sub_name;
                            }
                            typePickerDialog.dismiss();
                        }
                    });
                    type_title2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String name = getAccountInfo().getNickName();
                            if (name.equals(currentAuthorName)) {
                                authorChanged = false;
                            } else {
                                authorChanged = true;
                                currentAuthorName = name;
                            }
                            typePickerDialog.dismiss();
                        }
                    });
                    // Dismissing turns the arrow down and applies any author change; nulling the
                    // field forces a rebuild next time.
                    typePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            updateTitleState(true);
                            typePickerDialog = null;
                        }
                    });
                    typePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            updateTitleState(false);
                        }
                    });
                }
            }
        } else {
            typePickerDialog.show();
        }

        Window dialogWindow = typePickerDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.AnimTools); // 添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
            // The height is 13.5% of the screen: a 2340px-tall screen gives (int)(2340*0.135) =
            // 315px.
            int width = (int) (readApp.screenWidth * widthRatio);
            int height = (int) (readApp.screenHeight * 0.135);
            dialogWindow.setLayout(width, height);
            dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.x = 0; //设置x坐标
            int[] location = new int[2];
            title.getLocationOnScreen(location);
            String model = DeviceUtils.getModel();
            int top_margin = 0;
            // The last alternative repeats isPieOrAbove, so the 20dp lift applies on every device
            // where isPieOrAbove is true, whatever the model.
            if (DeviceUtils.isPieOrAbove() && ("ANA-AN00".equals(model) || "MI 9".equals(model) || DeviceUtils.isPieOrAbove())) {
                top_margin = DensityUtils.dip2px(mContext, 20.0f);
            }
            // With top gravity, y is the title's top on screen minus the offset, so the dialog
            // appears over the title.
            lp.y = location[1] - top_margin; //设置y坐标
            typePickerDialog.onWindowAttributesChanged(lp);
        }
    }


    /**
     * collapse picks the down arrow (dialog closed) or the up arrow (dialog open). The drawable is
     * mutated so that the dark-mode tint stays on this copy.
     */
    private void updateTitleState(boolean collapse) {
        if (openTopSwitch) {
            Drawable drawable = getResources().getDrawable(collapse ? R.drawable.audio_down_icon : R.drawable.audio_up_icon).mutate();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            if (readApp.isDarkMode) {
                drawable.setColorFilter(getResources().getColor(R.color.white_dark), PorterDuff.Mode.SRC_IN);
            }
            title.setCompoundDrawables(null, null, drawable, null);
        }

        if (isDraft) {
            title.setText("草稿箱");
        } else {
            title.setText(currentAuthorName);
            truncateTitle();
        }
        // isSubList is worked out again from the name: the nickname means the personal list, and
        // any other name means the subscription. The fragment then reloads with the subscription
        // id, or an empty string for the personal list, and the avatar is refreshed.
        if (authorChanged) {
            authorChanged = false;
            if (currentAuthorName.equals(getAccountInfo().getNickName())) {
                isSubList = false;
            } else {
                isSubList = true;
            }
            if (creationListFragment != null && !creationListFragment.isDetached()) {
                creationListFragment.reloadList(isSubList, isSubList ? userSubscribe.id : "");
            }
            updateUserPhoto();
        }
    }

    /**
     * Sets the starting author, title and isSubList from config and account; a subscription with
     * status 1 or 3 counts as active.
     */
    private void refreshUserInfo() {
        if (ReaderApplication.getInstace().configresponse.getUserSubscribeEnable() == 1) {
            if (getAccountInfo() != null && getAccountInfo().getUserSubscribe() != null) {
                userSubscribe = getAccountInfo().getUserSubscribe();
                hasSubscribe = userSubscribe.status == 1 || userSubscribe.status == 3;
                subscribeName = userSubscribe.name;
            }

            if (hasSubscribe) {
                // An incoming isSubList selects the subscription name and marks a change for
                // updateTitleState to apply; otherwise the nickname is used whatever openTopSwitch
                // is.
                if (isSubList) {
                    currentAuthorName = subscribeName;
                    authorChanged = true;
                } else {
                    if (!openTopSwitch) {
                        currentAuthorName = getAccountInfo().getNickName();
                    } else {
                        currentAuthorName = getAccountInfo().getNickName();
                    }
                }
                // With user contribution off, the title is set directly; with it on,
                // updateTitleState also draws the arrow and handles authorChanged.
                if (readApp.configresponse.userContribute == 0) {
                    if (!isDraft) {
                        title.setText(currentAuthorName);
                    }
                } else {
                    updateTitleState(true);
                }
            } else {
                isSubList = false;
                if (!isDraft) {
                    title.setText(getAccountInfo().getNickName());
                }
                // Without an active subscription, contribution off plus subscriptions enabled
                // swaps the create icon and forces the subscription list; status 3 also hides the
                // create button.
                if (readApp.configresponse.userContribute == 0 && readApp.configresponse.getUserSubscribeEnable() == 1) {
                    button_create.setImageDrawable(getResources().getDrawable(R.drawable.sub_in_icon));
                    isSubList = true;
                    if (userSubscribe != null && userSubscribe.status == 3) {
                        create_layout.setVisibility(View.GONE);
                    }
                    updateUserPhoto();
                }
            }
        } else {
            isSubList = false;
            if (!isDraft) {
                title.setText(getAccountInfo().getNickName());
            }
        }
        // Title truncation and the create-button update run on every path.
        truncateTitle();
        updateCreateButton();
    }

    /**
     * The subscription list shows the subscription's face. Otherwise a shadow-mode avatar takes
     * precedence over the account face, and a null or empty face falls back to the placeholder
     * background. Each load skips both memory and disk cache, so a changed avatar is fetched
     * again.
     */
    public void updateUserPhoto() {
        if (isSubList) {
            Account user = getAccountInfo();
            if (user != null && user.getUserSubscribe() != null) {
                String faceUrl = user.getUserSubscribe().faceUrl;
                Glide.with(mContext)
                        .load(faceUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.sub_normal_icon11)
                        .into(header_img);
            }
        } else {
            String faceUrl = getAccountInfo().getFaceUrl();
            if (LoginState.getInstance().shadowMode) {
                Glide.with(mContext)
                        .load(LoginState.getInstance().shadowAvatarUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.sub_normal_icon11)
                        .into(header_img);
            } else {
                if (faceUrl != null && !faceUrl.equals("")) {
                    Glide.with(mContext)
                            .load(faceUrl)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.sub_normal_icon11)
                            .into(header_img);
                } else {
                    header_img.setBackgroundResource(R.drawable.sub_normal_icon11);
                }
            }
        }
        updateCreateButton();
    }

    /**
     * Titles over 12 characters become their first 12 plus "...": a 15-character name shows 12
     * characters and the ellipsis.
     */
    private void truncateTitle() {
        String titleText = title.getText().toString();
        if (!StringUtils.isEmpty(titleText) && titleText.length() > 12) {
            title.setText(titleText.substring(0, 12) + "...");
        }
    }

    /**
     * A status-3 subscription hides the create button while its list is shown. Otherwise the
     * button becomes visible outside draft mode, and in the draft box it stays as initViews left
     * it, hidden.
     */
    private void updateCreateButton() {
        if (userSubscribe != null && userSubscribe.status == 3) {
            if (isSubList) {
                create_layout.setVisibility(View.GONE);
                return;
            }
        }
        if (!isDraft) {
            create_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "创作中心";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creation_user;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_creation_user_older;
    }
}

/*
 * Lets a signed-in user edit their profile: avatar, cover image, nickname, sex, region and detail
 * address, and introduction. On load it fills the form from the stored Account and from the audit
 * flags and names held in the LoginState singleton. On confirm it reads the fields back, validates
 * them, builds a parameter map and passes it to BindPhonePresenter; the reply arrives through
 * modifyInfo or loginComplete, which rewrite the cached account, post sticky EventBus events and
 * close the screen. An image change follows its own chain: picker dialog, selector result, decoded
 * and EXIF-rotated preview, up to three storage-init attempts, then upload. A new avatar URL is
 * submitted at once, while a new cover URL waits for the next confirm.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.addresspicker.AddressPicker;
import com.example.addresspicker.SexPicker;
import com.example.addresspicker.dialog.DialogColor;
import com.example.addresspicker.dialog.DialogHelper;
import com.example.addresspicker.entity.CityEntity;
import com.example.addresspicker.entity.CountyEntity;
import com.example.addresspicker.entity.ProvinceEntity;
import com.example.addresspicker.listener.AddressSelectedListener;
import com.example.addresspicker.listener.LinkageSelectedListener;
import com.example.addresspicker.listener.OptionSelectedListener;
import com.example.addresspicker.listener.SexSelectedListener;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.ActivityHelper;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.AuditBean;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.login.AccountLoginService;
import com.galvovex.pgcm.login.BindPhonePresenter;
import com.galvovex.pgcm.memberCenter.view.LoginView;
import com.galvovex.pgcm.memberCenter.view.ModifyInfoView;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.galvovex.pgcm.widget.materialdialogs.Theme;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.youzan.androidsdk.YouzanSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view-interface hooks for loading, network and error states are empty here, so the only
 * progress feedback the user sees is the MaterialDialog this class opens itself through
 * showMdDialog and closes through dismissLoading.
 */
public class PersonalInfoActivity extends BaseActivity implements ModifyInfoView, LoginView, IBridgePictureBehavior {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_others_phone)
    TypefaceTextViewInCircle tvOthersPhone;
    @BindView(R.id.tv_bing_phone_btn)
    TypefaceTextViewInCircle tvOthersPhoneBtn;
    private ArrayList<String> pathList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();

    @BindView(R.id.personal_info_head)
    CircleImageView personalInfoHead;
    @BindView(R.id.personal_info_cover)
    ImageView personal_info_cover;
    @BindView(R.id.personal_info_change_head)
    RelativeLayout personalInfoChangeHead;
    @BindView(R.id.personal_info_et_nickname)
    TypefaceEditText personalInfoEtNickname;
    //认证中
    @BindView(R.id.auditing_nickname)
    TextView auditing_nickname;
    @BindView(R.id.name_audit_tv)
    TextView name_audit_tv;
    @BindView(R.id.personal_info_et_email)
    TypefaceEditText personalInfoEtEmail;

    @BindView(R.id.nickname_parent_layout)
    LinearLayout nickname_parent_layout;
    @BindView(R.id.personal_info_sex)
    TextView personal_info_sex;

    @BindView(R.id.layout_password_old)
    LinearLayout layout_password_old;
    @BindView(R.id.personal_info_et_adress)
    TextView personalInfoEtAdress;
    @BindView(R.id.personal_info_et_introduction)
    EditText personal_info_et_introduction;
    @BindView(R.id.address2_clear)
    TextView address2_clear;
    @BindView(R.id.ed_address2)
    EditText ed_address2;
    @BindView(R.id.address2_count)
    TextView address2_count;
    @BindView(R.id.personal_info_oldpassword)
    TypefaceEditText personalInfoOldpassword;
    @BindView(R.id.layout_password_new)
    LinearLayout layout_password_new;
    @BindView(R.id.personal_info_et_newpassword)
    TypefaceEditText personalInfoEtNewpassword;
    @BindView(R.id.layout_password_new_repeat)
    LinearLayout layout_password_new_repeat;
    @BindView(R.id.personal_info_et_repeat_password)
    TypefaceEditText personalInfoEtRepeatPassword;
    @BindView(R.id.iv_person_pwd_show)
    ImageView ivPwdShow;
    @BindView(R.id.lay_person_pwd_show)
    LinearLayout layPwdShow;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.v3)
    View v3;
    @BindView(R.id.v4)
    View v4;
    @BindView(R.id.layout_phone)
    LinearLayout layout_phone;
    @BindView(R.id.pwd_hint_1)
    TextView pwd_hint_1;
    @BindView(R.id.pwd_hint_2)
    TextView pwd_hint_2;
    @BindView(R.id.personal_info_confirm)
    TextView personalInfoConfirm;
    @BindView(R.id.pwd_hint_parent_layout)
    LinearLayout pwd_hint_parent_layout;
    @BindView(R.id.introduction_clear)
    TextView introduction_clear;
    @BindView(R.id.introduction_count)
    TextView introduction_count;
    @BindView(R.id.img_right_submit)
    ImageView imgRightSubmit;
    @BindView(R.id.header_shadow_tv)
    TextView header_shadow_tv;
    @BindView(R.id.header_shadow_img)
    ImageView header_shadow_img;
    @BindView(R.id.dash)
    ImageView dash;
    @BindView(R.id.cover_delete)
    ImageView cover_delete;
    /**
     * Used only by the click listener of the photo dialog.
     */
    private ActivityHelper activityHelper;

    /**
     * Created at the end of initData. Both the form submit and the avatar upload chain send their
     * parameter maps through it, so neither may run before initData has finished.
     */
    private BindPhonePresenter presenter = null;
    private AccountLoginService secondaryPresenter = null;
    /**
     * The "user_info" preferences. Its "password" entry holds the stored password in encrypted
     * form: checkInput compares an encrypted old password against it, and buildModifyParams sends
     * it as the current password for accounts that are not third-party.
     */
    private SharedPreferences userPrefs = null;
    //用户背景
    private String userCover = "";
    private String userDes;//个人简介
    private String nickname;//个人昵称
    private String address;
    private String email;
    private String sex;
    private String newPassword;
    private boolean passwordChanged = false;
    protected String picturePath;
    protected int requestCodeFirst = 1000, requestCodeSecond = 1001, requestCodeThird = 1002, requestCodeStoragePermission = 9973;

    private BitmapFactory.Options bitmapOptions;
    /**
     * Loaded from userPrefs inside checkInput, just before the old-password comparison.
     */
    private String storedPassword = null;
    public Account account = null;
    private String userId;
    private String mobile;
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private boolean registLogin = false;   //是否用户已经注册
    private String loginType = "";   //是否第三方登录  loginType = “1”
    /**
     * Counts storage-init attempts for the current image. showSelectedImage resets it to 0 for
     * each new picture, and retryUpload stops once it reaches 3.
     */
    private int retryCount = 0;
    private String faceUrl;//头像的地址
    /**
     * Chooses which success text modifyInfo shows. It is true for the automatic submit that
     * follows an avatar upload and false for a submit from the confirm button.
     */
    private boolean headerUpdate = false;//是否为头像更新
    /**
     * canBindPhone and canChangePhone are set together in showAccountInfo and are always opposite
     * to each other. Both are passed to the phone screen so it can choose between binding a first
     * number and changing an existing one.
     */
    private boolean canBindPhone = false;
    private boolean canChangePhone = false;
    private boolean passwordVisible = false;
    /**
     * The last accepted text of whichever watched field changed most recently. Both the
     * introduction watcher and the detail-address watcher read and write it, and each restores it
     * when its own length limit is exceeded.
     */
    private String lastText = "";
    /**
     * The crop aspect handed to the selector's crop engine. showPhotoPicker sets 1:1 for the
     * avatar and 2:1 for the cover before any picker opens.
     */
    int cropRatioX = 1;
    int cropRatioY = 1;
    /**
     * Set by showPhotoPicker and read later by the preview, upload, failure and retry code, so it
     * must not change while an image is in flight.
     */
    private int uploadType = 0; // 0:头像 1:封面

    @Override
    protected void readArguments(Bundle bundle) {
        // A missing extra counts as false. When it is true, initData shows a prompt to set a
        // username.
        registLogin = bundle.getBoolean("isRegistLogin", false);
        Account accountInfo = getAccountInfo();
        if (accountInfo != null) {
            // Only third-party accounts get loginType "1". That value switches the user id used in
            // submitted parameters and controls whether the phone row is shown.
            if (accountInfo.isIsThirdPartyLogin()) {
                loginType = "1";
            }
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "修改资料";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_personal_info;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // The translucent-status flag is added and then cleared, so the net result is a normal
        // status bar whose background the window draws itself.
        if (DeviceUtils.isLollipopOrAbove() == true) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initToolbar();
        // Registration happens here, before initData runs, so a sticky BindPhoneEvent that is
        // already waiting is delivered to updateOtherPhone at this point.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ViewUtils.setCursorColor(personalInfoEtNickname, dialogColor);
        ViewUtils.setCursorColor(personal_info_et_introduction, dialogColor);
        ViewUtils.setCursorColor(personalInfoEtEmail, dialogColor);
        ViewUtils.setCursorColor(personalInfoOldpassword, dialogColor);
        ViewUtils.setCursorColor(personalInfoEtNewpassword, dialogColor);
        ViewUtils.setCursorColor(personalInfoEtRepeatPassword, dialogColor);
        ViewUtils.setCursorColor(ed_address2, dialogColor);
        // INVISIBLE keeps the icon's layout space. The icon stays bound in onClick to the logout
        // confirmation.
        imgRightSubmit.setVisibility(View.INVISIBLE);
        imgRightSubmit.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ok),
                ColorStateList.valueOf(iconColor)));

        // In dark mode the dash shape's fill becomes transparent and the phone button gets dark
        // styling. The selector built further down replaces this background, so only the dash fill
        // and the text colour remain from this block.
        if (readApp.isDarkMode){
            GradientDrawable shape = (GradientDrawable)dash.getBackground();
            shape.setColor(Color.TRANSPARENT);
            GradientDrawable gradientDrawable1 = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext,16),getResources().getColor(R.color.item_bg_color_dark),false,DensityUtils.dip2px(mContext,1));
            tvOthersPhoneBtn.setBackground(gradientDrawable1);
            tvOthersPhoneBtn.setTextColor(getResources().getColor(R.color.title_text_color_dark));
        }
        // The phone row appears only for third-party logins, and only when the single-phone
        // setting is off. Every other combination hides it.
        if (!"1".equalsIgnoreCase(loginType) || ReaderApplication.getInstace().configBean.FenceSetting.open_single_phone) {
            layout_phone.setVisibility(View.GONE);
        } else {
            layout_phone.setVisibility(View.VISIBLE);
            v4.setVisibility(View.VISIBLE);
        }
        // With these rows hidden, the password fields normally stay empty, so checkInput returns
        // at its empty-new-password check and the password branch of the submit sends the stored
        // password unchanged.
        layout_password_old.setVisibility(View.GONE);//不显示密码
        pwd_hint_parent_layout.setVisibility(View.GONE);//不显示密码
        layout_password_new.setVisibility(View.GONE);//不显示密码
        layout_password_new_repeat.setVisibility(View.GONE);//不显示密码
        v1.setVisibility(View.GONE);//不显示密码
        v2.setVisibility(View.GONE);//不显示密码
        v3.setVisibility(View.GONE);//不显示密码

        //保存按钮修改背景
        GradientDrawable gg = new GradientDrawable();//创建drawable
        gg.setColor(dialogColor);
        gg.setCornerRadius(15);
        gg.setStroke(1, dialogColor);
        // The rounded fill in the theme colour is the normal state. The same pressed drawable is
        // passed for the other three states of the selector.
        personalInfoConfirm.setBackgroundDrawable(BitmapUtils.createSelector(this, gg,
                R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press, R.drawable.first_quick_customize_ok_press));


        GradientDrawable gg1 = new GradientDrawable();//创建drawable
        gg1.setColor(dialogColor);
        gg1.setCornerRadius(32);
        gg1.setStroke(1, dialogColor);
        Drawable bg_nor = getResources().getDrawable(readApp.isDarkMode ? R.drawable.forgetpwd_nomal_dark : R.drawable.forgetpwd_nomal);
        // Here the rounded theme-colour shape fills the second selector slot and the plain
        // background fills the other three, which is the reverse of the confirm button above.
        tvOthersPhoneBtn.setBackgroundDrawable(BitmapUtils.createSelector(this, bg_nor, gg1, bg_nor, bg_nor));

        introduction_clear.setTextColor(dialogColor);
        introduction_clear.setVisibility(View.GONE);
        address2_clear.setTextColor(dialogColor);
        address2_clear.setVisibility(View.GONE);
        // While a finger is down, the parent is asked not to intercept touches, so the multi-line
        // introduction scrolls instead of the page. Interception is allowed again on ACTION_UP.
        // Returning false lets the EditText handle the event normally.
        personal_info_et_introduction.setOnTouchListener(new View.OnTouchListener() {//让简介输入框内可以上下滚动
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        //限制简介输入框
        personal_info_et_introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = charSequence.toString();
                int len = content.length();

                // A change that would pass 500 characters is undone by putting back lastText. That
                // setText fires this watcher again with the shorter text, which then updates the
                // counter. Example: pasting into a 498-character text gives 510, which reverts to
                // 498 and shows "498/500".
                if (len > 500) {
                    ToastUtils.show("已达到可输入上限");
                    personal_info_et_introduction.setText(lastText);
                } else {
                    introduction_count.setText(len + "/500");
                    lastText = charSequence.toString();
                }
                // The clear button follows the current length. After an over-limit revert it is
                // settled by the nested call that the revert triggers.
                if (len > 0) {
                    introduction_clear.setVisibility(View.VISIBLE);
                } else {
                    introduction_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do nothing
            }
        });

        ed_address2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = charSequence.toString();
                int len = content.length();

                // Same rule as the introduction field, but with a 50-character cap. The counter
                // reads "n/50".
                if (len > 50) {
                    ToastUtils.show("已达到可输入上限");
                    ed_address2.setText(lastText);
                } else {
                    address2_count.setText(len + "/50");
                    lastText = charSequence.toString();
                }
                if (len > 0) {
                    address2_clear.setVisibility(View.VISIBLE);
                } else {
                    address2_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do nothing
            }
        });
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and returns everything collected.
     * The input stream stays open and remains the caller's to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }


    @Override
    protected void initData() {
        if (registLogin) {
            ToastUtils.show(getResources().getString(R.string.login_persion_username));
        }
        // The preferences must load before anything else, because checkInput and the submit path
        // read the stored password from them.
        userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        account = getAccountInfo();
        // fillFromAccount must run before showAccountInfo, because showAccountInfo reads the
        // address and nickname it sets.
        fillFromAccount(account);

        // While an avatar is under audit, the pending image is shown instead of the current one.
        // Both Glide caches are skipped so a replaced image at the same URL is fetched again.
        if (LoginState.getInstance().isFaceAuditing) {
            //显示审核中的头像URL
            Glide.with(mContext)
                    .load(LoginState.getInstance().auditFaceUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.sub_normal_icon11)
                    .into(personalInfoHead);
        } else {
            //显示普通用户头像URL
            if (faceUrl != null && !faceUrl.equals("")) {
                Glide.with(mContext)
                        .load(faceUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.sub_normal_icon11)
                        .into(personalInfoHead);
            } else {
                personalInfoHead.setBackgroundResource(R.drawable.sub_normal_icon11);
            }
        }

        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(personalInfoHead);
        }

        if (LoginState.getInstance().isFaceAuditing) {
            header_shadow_img.setVisibility(View.VISIBLE);
            header_shadow_tv.setVisibility(View.VISIBLE);
        }

        // While a nickname is under audit, the editable field is hidden and the pending name is
        // shown read-only. readFormFields then reads the nickname from that read-only view.
        if (LoginState.getInstance().isNicknameAuditing) {
            name_audit_tv.setVisibility(View.VISIBLE);
            personalInfoEtNickname.setVisibility(View.GONE);
            auditing_nickname.setVisibility(View.VISIBLE);
        }
        showAccountInfo();

        presenter = new BindPhonePresenter(this);
        presenter.start();
    }

    @Override
    public void loginComplete(Account account, boolean complete) {
        // On success the account is stored as JSON, its uid is cached, and sticky login and
        // picture events are posted. avatarBitmap is null unless a new avatar was previewed in
        // this session. The screen closes whether or not an account came back.
        if (account != null) {
            String text = new Gson().toJson(account);
            updateAccountInfo(text);
            dismissLoading();

            mCache.put("user_id", "" + account.getUid());

            LoginState.needRefresh = true;
            final EventMessages.LoginEvent loginEvent = new EventMessages.LoginEvent(account);
            EventBus.getDefault().postSticky(loginEvent);
            EventMessages.UserPicEvent userPicEvent = new EventMessages.UserPicEvent(avatarBitmap);
            EventBus.getDefault().postSticky(userPicEvent);
            finish();
        } else {
            ToastUtils.show(getResources().getString(R.string.login_fail));
            finish();
        }
    }

    /**
     * Outcome by reply: an empty reply shows the generic failure text. A reply that is not JSON is
     * shown as-is. A non-empty auditStatusList sets the audit flags and shows nothing. Otherwise
     * "success" and "msg" are read. Example: {"success":true} with headerUpdate false shows the
     * info-saved text.
     */
    @Override
    public void modifyInfo(String result) {
        String msg = getResources().getString(R.string.login_update_fail);
        boolean success = false;
        ArrayList<AuditBean> audites = new ArrayList<>();

        if (!StringUtils.isEmpty(result)) {
            msg = result;
            try {
                JSONObject rs = new JSONObject(result);
                JSONArray auditesObject = rs.optJSONArray("auditStatusList");

                if (auditesObject != null) {
                    audites = (ArrayList<AuditBean>) AuditBean.arrayAuditBeanFromData(auditesObject.toString());
                }

                if (audites != null && audites.size() > 0) {

                    for (int i = 0; i < audites.size(); i++) {
                        // Audit type 1 is the avatar and type 2 is the nickname. Setting the flags
                        // here makes a later visit show the pending values and blocks avatar
                        // changes.
                        if (audites.get(i).type == 1) {//头像审核
                            LoginState.getInstance().auditFaceUrl = audites.get(i).auditFaceUrl;
                            LoginState.getInstance().isFaceAuditing = true;
                        }

                        if (audites.get(i).type == 2) {//昵称审核
                            LoginState.getInstance().auditNickName = audites.get(i).auditNickName;
                            LoginState.getInstance().isNicknameAuditing = true;
                        }
                    }
                    msg = "";
                } else {
                    success = rs.optBoolean("success");
                    msg = rs.optString("msg");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (success) {
            if (!headerUpdate) {
                msg = getResources().getString(R.string.login_update_info_success);
            } else {
                msg = getResources().getString(R.string.login_update_header_success);
            }
        }

        ToastUtils.show(msg);
        dismissLoading();

        // Whatever the reply, the cached account is overwritten with the values last read from the
        // form and the upload results, the update events are posted, and the screen closes.
        account = getAccountInfo();
        if (account != null) {
            account.setFaceUrl(faceUrl);
            account.setNickName(nickname);
            account.setAddress(fullAddress);
            account.setUserCover(userCover);
            account.setUserDes(userDes);
            // Same mapping as buildModifyParams: "男" gives 1, "女" gives 2, and anything else,
            // including blank, gives 0.
            account.setSex("男".equals(sex) ? 1 : ("女".equals(sex) ? 2 : 0));
            account.userID = userId;

            mCache.put("user_id", "" + account.getUid());
            String text = new Gson().toJson(account);
            updateAccountInfo(text);
        }
        LoginState.needRefresh = true;
        final EventMessages.LoginEvent loginEvent = new EventMessages.LoginEvent(account);
        EventBus.getDefault().postSticky(loginEvent);
        EventMessages.UserPicEvent userPicEvent = new EventMessages.UserPicEvent(avatarBitmap);
        EventBus.getDefault().postSticky(userPicEvent);
        finish();
    }

    public void toBindPhone(Account userInfo) {
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    /**
     * The bitmap last shown as the avatar preview, sent with the picture update event. Cover
     * previews never change it.
     */
    private Bitmap avatarBitmap = null;

    //确定提交信息
    private void submitModifyInfo() {
        // The fields must be read before validation, because checkInput checks the copies that
        // readFormFields just made.
        this.readFormFields();
        if (!this.checkInput()) {
            return;
        }

        // The 60-character limit applies to the plain region text from the form, not to the
        // "~"-joined value that is built later.
        if (address != null && address.length() > 60) {
            ToastUtils.show(getResources().getString(R.string.login_address_error));
            return;
        }

        HashMap params = null;
        // For third-party accounts the user id goes in the password slot: the cached "thirdCode"
        // if present, otherwise the account's userID. The new password is empty, so
        // buildModifyParams sends that same id under both password keys.
        if ("1".equals(loginType)) {
            String userID = "";
            userID = mCache.getAsString("thirdCode");

            if (StringUtils.isEmpty(userID)) {
                if (account != null) {
                    userID = account.userID;
                }
            }
            String android_nickname = "";

            // During a nickname audit the name already stored in LoginState is sent, not the
            // pending one shown on screen.
            if (LoginState.getInstance().isNicknameAuditing) {
                android_nickname = LoginState.getInstance().nickName;
            } else {
                android_nickname = nickname;
            }
            params = this.buildModifyParams(account, android_nickname, address, null, userID, "");
        } else {
            String android_nickname = "";
            if (LoginState.getInstance().isNicknameAuditing) {
                android_nickname = LoginState.getInstance().nickName;
            } else {
                android_nickname = nickname;
            }
            params = this.buildModifyParams(account, android_nickname, address, null, userPrefs.getString("password", ""), newPassword);
        }
        if (params != null) {
            // Cleared before the request so modifyInfo shows the info-saved text, even if an
            // earlier avatar upload had set it.
            headerUpdate = false;
            showMdDialog(getResources().getString(R.string.login_updateinfo_waiting));
            presenter.modifyInfo(params);

        } else {
            ToastUtils.show(getResources().getString(R.string.login_updateinfo_not));
        }
    }

    private void uploadImage(String head) {
        AppConfigManager configManager = AppConfigManager.getInstance();
        // The upload result drives the next step. A new avatar URL is submitted right away through
        // buildModifyParams, while a new cover URL is only stored in userCover and goes out with
        // the next confirm.
        configManager.uploadFile(1, head, new ResultCallback<String>() {

            @Override
            public void onFail(String message) {
                // On failure the preview is put back to the stored cover or avatar, an error toast
                // is shown, the local picked file is deleted, and the progress dialog closes.
                if (uploadType != 0) {
                    cover_delete.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(userCover)){
                        Glide.with(mContext)
                                .load(userCover)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(personal_info_cover);
                    }else {
                        personal_info_cover.setImageDrawable(null);
                    }
                } else {
                    if (faceUrl != null && !faceUrl.equals("")) {
                        Glide.with(mContext)
                                .load(faceUrl)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.sub_normal_icon11)
                                .into(personalInfoHead);
                    } else {
                        personalInfoHead.setBackgroundResource(R.drawable.sub_normal_icon11);
                    }
                }
                ToastUtils.show(getResources().getString(uploadType==0 ? R.string.login_update_header_fail :R.string.login_update_cover_fail));
                deleteLocalFile(picturePath);
                dismissLoading();
            }

            @Override
            public void onSuccess(final String upLoadUseHead) {
                Logger2.debug(TAG, "" + TAG + "upLoadUseHead:" + upLoadUseHead);
                Logger2.debug(TAG, "" + TAG + "-uploadImage-" + upLoadUseHead);
                // The URL is stored before the submit branch runs, so the cover path also keeps it
                // for the next confirm.
                if (uploadType==0) {
                    faceUrl = upLoadUseHead;
                } else {
                    userCover = upLoadUseHead;
                }

                if (uploadType==0) {
                    if (!StringUtils.isEmpty(upLoadUseHead)) {
                        // The follow-up reads EditText contents and calls the presenter, so it
                        // runs on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String nickname = "";
                                Account modifyAccount = getAccountInfo();
                                if (modifyAccount != null) {
                                    // An empty nickname field with a mobile of six or more
                                    // characters gives the fixed prefix plus the last six
                                    // characters. Example: "12345678901" has length 11, so
                                    // substring(5, 11) gives "678901". If the account is null, the
                                    // nickname stays empty and is left out of the parameters.
                                    if (StringUtils.isEmpty(personalInfoEtNickname.getText().toString().trim()) && !StringUtils.isEmpty(modifyAccount.getMobile()) && modifyAccount.getMobile().length() >= 6)
                                        nickname = "示例资讯" + modifyAccount.getMobile().substring(modifyAccount.getMobile().length() - 6, modifyAccount.getMobile().length());
                                    else
                                        nickname = personalInfoEtNickname.getText().toString().trim();
                                }
                                HashMap params = null;
                                if ("1".equals(loginType)) {
                                    String userID = "";
                                    userID = mCache.getAsString("thirdCode");
                                    if (StringUtils.isEmpty(userID)) {
                                        if (modifyAccount != null) {
                                            userID = modifyAccount.userID;
                                        }
                                    }
                                    // Run before building the map, because buildModifyParams needs
                                    // the current sex, introduction and address fields even though
                                    // the nickname is passed in separately.
                                    readFormFields();
                                    params = buildModifyParams(modifyAccount, nickname, address, upLoadUseHead, userID + "", null);
                                } else {
                                    readFormFields();
                                    params = buildModifyParams(modifyAccount, nickname, address, upLoadUseHead, userPrefs.getString("password", ""), null);
                                }
                                // Set before the request so modifyInfo shows the avatar-updated
                                // text when the reply says success.
                                headerUpdate = true;
                                presenter.modifyInfo(params);
                            }
                        });

                    } else { //头像上传失败 ，重置头像信息
                        if (faceUrl != null && !faceUrl.equals("")) {
                            Glide.with(mContext)
                                    .load(faceUrl)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.sub_normal_icon11)
                                    .into(personalInfoHead);
                        } else {
                            personalInfoHead.setBackgroundResource(R.drawable.sub_normal_icon11);
                        }
                        ToastUtils.show(getResources().getString(R.string.login_update_header_fail));
                        deleteLocalFile(picturePath);
                        dismissLoading();
                    }
                }else {
                    dismissLoading();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each focusing and selecting the offending
     * field: the nickname must be non-empty and at most 12 UTF-16 units, and the email must be
     * valid if present. Password checks follow only when a new password was entered.
     */
    private boolean checkInput() {
        boolean result = true;
        String oldPwd = personalInfoOldpassword.getText().toString().trim();
        String newPwd = personalInfoEtNewpassword.getText().toString().trim();
        String repeatNewPwd = personalInfoEtRepeatPassword.getText().toString().trim();

        if (StringUtils.isEmpty(nickname)) {
            new MaterialDialog.MaterialDialogBuilder(mContext)
                    .content(getResources().getString(R.string.login_username_error))
                    .positiveText(getString(R.string.base_sure))
                    .positiveColor(dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    })
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
            personalInfoEtNickname.requestFocus();
            personalInfoEtNickname.selectAll();

            return false;
        } else if (!StringUtils.isEmpty(nickname) && nickname.length() > 12) {
            ToastUtils.show(getResources().getString(R.string.login_username_error1));
            personalInfoEtNickname.requestFocus();
            personalInfoEtNickname.selectAll();

            return false;
        }

        if (!StringUtils.isEmpty(email)) {
            if (!UrlUtils.isEmail(email)) {
                ToastUtils.show(getResources().getString(R.string.login_email_error));
                personalInfoEtEmail.requestFocus();
                personalInfoEtEmail.selectAll();

                return false;
            }
        }

        // No new password means no password change, so the old-password field is ignored.
        if (StringUtils.isEmpty(newPwd)) {
            return true;
        } else if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.show(getResources().getString(R.string.login_notoldpwd_error));
            personalInfoOldpassword.requestFocus();
            personalInfoOldpassword.selectAll();

            return false;
        }

        // The typed old password is encrypted with the same call used when storing it, and the two
        // ciphertexts are compared. When nothing is stored, the comparison is skipped.
        storedPassword = userPrefs.getString("password", "");
        if (!StringUtils.isEmpty(oldPwd)) {
            String encodeOldPwd = oldPwd.trim();
            try {
                encodeOldPwd = SignUtils.encrypt("<password-encryption-key>", encodeOldPwd);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            if (!StringUtils.isEmpty(oldPwd) && !StringUtils.isEmpty(storedPassword) && !storedPassword.equals(encodeOldPwd)) {
                ToastUtils.show(getResources().getString(R.string.login_oldpwd_error));
                personalInfoOldpassword.requestFocus();
                personalInfoOldpassword.selectAll();

                return false;
            }
        }

        // Only the new password is validated here. Focus goes to the repeat field.
        if (!StringUtils.isValidPassword(newPwd)) {
            new MaterialDialog.MaterialDialogBuilder(this).content(getResources().getString(R.string.login_pwd_error)).positiveText("确定").positiveColor(dialogColor).cancelable(true).show();
            personalInfoEtRepeatPassword.requestFocus();
            personalInfoEtRepeatPassword.selectAll();

            return false;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 188 is the one the gallery picker uses with forResult. The camera picker returns
        // through its callback instead and never arrives here.
        if (requestCode == 188 && data != null) {
            handleMediaResult(data, null);
        }

    }

    private void showSelectedImage(HashMap<String, Object> params) {
        if (params != null && params.size() > 0) {
            // inSampleSize 4 decodes a quarter of each dimension, so a 4000x3000 photo becomes
            // 1000x750, which is 1/16 of the pixels. ARGB_4444 halves the bytes per pixel compared
            // with ARGB_8888.
            bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = 4;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmapOptions.inPurgeable = true;
            bitmapOptions.inInputShareable = true;
            Set set = params.entrySet();
            if (set != null) {
                Bitmap photoBMap = null;
                String imagePath = null;
                for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
                    Map.Entry me = (Map.Entry) iterator.next();
                    System.out.println((new StringBuilder()).append(me.getKey()).append(":").append(me.getValue()).append(":").append(me.hashCode()).toString());
                    String key = (String) me.getKey();
                    Object v = me.getValue();
                    // Only "JPG", a file path, is ever put into the map, by handleMediaResult. For
                    // the "Camera" and "Video" keys imagePath stays null, so the EXIF read below
                    // fails and no rotation is applied.
                    if (key.equals("JPG")) {//照相图片
                        imagePath = (String) v;
                        Logger2.debug("log", "picturePath===" + imagePath);
                        photoBMap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
                    } else if (key.equals("Camera")) { //小图,from Camera
                        photoBMap = (Bitmap) v;
                    } else if (key.equals("Video")) {  //视频 ，显示预 定义图片
                        photoBMap = BitmapFactory.decodeResource(getResources(), R.drawable.video_icon2);
                    }

                    // A file that cannot be decoded stops here with a toast, before any upload
                    // starts.
                    if (photoBMap == null) {   // 图片路径解析失败
                        ToastUtils.show(getResources().getString(R.string.login_updateinfo_imgerror));
                        return;
                    } else {
                        ExifInterface exif = null;
                        // Any exception while reading EXIF is swallowed. The image is then shown
                        // and uploaded without rotation.
                        try {
                            exif = new ExifInterface(imagePath);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        int degress = 0;
                        if (exif != null) {
                            // 读取图片中相机方向信息
                            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_UNDEFINED);
                            switch (ori) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    degress = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    degress = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    degress = 270;
                                    break;
                            }
                        }

                        // The pixels are rotated to match the EXIF orientation. Example:
                        // ORIENTATION_ROTATE_90 gives 90 degrees, which turns a 1000x750 bitmap
                        // into 750x1000. The uploaded file itself keeps its original pixels,
                        // because imagePath is what gets uploaded.
                        if (degress != 0) {
                            // 旋转图片
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degress);

                            photoBMap =
                                    Bitmap.createBitmap(photoBMap, 0, 0,
                                            photoBMap.getWidth(),
                                            photoBMap.getHeight(),
                                            matrix, true);
                        }

                        // uploadType decides whether the avatar or the cover gets the preview.
                        // retryCount is reset so every new image gets its own three storage-init
                        // attempts.
                        if (personalInfoHead != null && personal_info_cover !=null) {
                            if (uploadType==0) {
                                personalInfoHead.setImageBitmap(photoBMap);
                                personalInfoHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                avatarBitmap = photoBMap;
                            } else {
                                personal_info_cover.setImageBitmap(photoBMap);
                                personal_info_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                cover_delete.setVisibility(View.VISIBLE);
                            }
                            retryCount = 0;
                            retryUpload(imagePath);
                        }
                    }

                }

            }
        }
    }

    /**
     * Deletes the picked file, then tries to delete its folder. File.delete does not remove a
     * directory that still has entries, so the folder goes only if it is now empty.
     */
    private void deleteLocalFile(String picturePath) {
        File file = new File(picturePath);
        if (file.exists()) {
            file.delete();

            if (file.getParentFile().exists()) {
                file.getParentFile().delete();
            }
        }
    }

    /**
     * Closes only the dialog last stored by showMdDialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    public void showException(String msg) {

    }
    /**
     * Copies the trimmed view contents into the fields that checkInput, buildModifyParams and
     * modifyInfo read. Call it before any of them, because those methods never read the views for
     * these values.
     */
    private void readFormFields() {
        address = personalInfoEtAdress.getText().toString().trim();
        if (LoginState.getInstance().isNicknameAuditing) {
            nickname = auditing_nickname.getText().toString().trim();
        } else {
            nickname = personalInfoEtNickname.getText().toString().trim();
        }
        email = personalInfoEtEmail.getText().toString().trim();
        sex = personal_info_sex.getText().toString().trim();
        newPassword = personalInfoEtNewpassword.getText().toString().trim();
        userDes = personal_info_et_introduction.getText().toString().trim();
    }

    /**
     * The map always carries the fixed site id, uid, introduction, cover, sex code, the value
     * passed as oldPwd under "password", encryptMode "1" and the address. The nickname is added
     * only when non-empty, and faceUrl only when it differs from the account's.
     */
    private HashMap buildModifyParams(Account acc, String nickname, String addrs, String faceUrl, String oldPwd, String newPwd) {
        Logger2.info("getModifyInfo ", acc.toString());

        HashMap params = new HashMap();
        params.put("sid", "SITE_ID_PLACEHOLDER");
        params.put("uid", this.userId);
        params.put("userDes", StringUtils.safe(userDes));
        params.put("userCover", userCover);
        params.put("sex", "" + (sex.equals("男") ? 1 : (sex.equals("女") ? 2 : 0)));

        params.put("password", oldPwd);
        params.put("encryptMode", "1");
        if (!StringUtils.isEmpty(nickname)) {
            params.put("nickName", nickname);
        }

        // fullAddress is filled by the picker as "province~city~county". When the picker was never
        // used, or fullAddress still holds the last save's value with its detail, it falls back to
        // the address read from the form.
        if (StringUtils.isBlank(fullAddress) || fullAddress.split(addressSeparator, -1).length > 3) {
            fullAddress = address;
        }
        // A value with no "~" is split into province, city and county. Example: "广东省深圳市南山区"
        // becomes "广东省~深圳市~南山区", and a blank detail then appends "~". The -1 split limit above
        // counts that trailing empty part, so this value reads as four parts on the next save.
        if (!fullAddress.contains(addressSeparator)) {
            splitRegion(fullAddress);
            fullAddress = province + addressSeparator + city + addressSeparator + county;
        }
        // The detail text always adds a fourth part, even when blank, so the stored value has four
        // "~"-separated parts either way.
        String add2 = ed_address2.getText().toString().trim();
        fullAddress += StringUtils.isBlank(add2) ? addressSeparator : addressSeparator + add2;
        params.put("address", StringUtils.safe(fullAddress));
        if (!StringUtils.isEmpty(faceUrl) && !faceUrl.equals(acc.getFaceUrl())) {
            params.put("faceUrl", faceUrl);
        }

        if (!StringUtils.isEmpty(newPwd)) {
            passwordChanged = true;
            try {
                String encodeNewPwd = SignUtils.encrypt("<password-encryption-key>", newPwd);
                // After encryption every space is replaced by '+' before the value is put in the
                // map.
                encodeNewPwd = encodeNewPwd.replaceAll(" ", "+");
                params.put("newPassword", encodeNewPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!StringUtils.isEmpty(oldPwd)) {
            params.put("newPassword", oldPwd);
        }

        return params;
    }

    /**
     * When the account has no nickname and a mobile of at least six characters, the same
     * prefix-plus-last-six-characters-of-mobile name is
     * used. Otherwise the nickname comes from LoginState, not from the account.
     */
    private void fillFromAccount(Account account) {
        if (account != null) {
            // The uid becomes a string here, and it is the only uid the parameter maps send. A
            // null account leaves every field at its default, including a null address.
            userId = "" + account.getUid();
            faceUrl = account.getFaceUrl();
            if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile()) && account.getMobile().length() >= 6) {
                nickname = "示例资讯" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length());
            } else {
                nickname = LoginState.getInstance().nickName;
            }
            mobile = account.getMobile();
            address = account.getAddress();
        }
    }

    //显示加载dialog
    private MaterialDialog loadingDialog;

    /**
     * The dialog is indeterminate and cannot be cancelled, so it stays until dismissLoading runs.
     * Each call replaces the stored reference.
     */
    private void showMdDialog(String message) {
        loadingDialog = new MaterialDialog.MaterialDialogBuilder(this)
                .content(message)
                .cancelable(false)
                .widgetColor(dialogColor)
                .progress(true, 0)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .show();

    }

    private void retryUpload(final String head) {
        // Each call shows a progress dialog and then retries storage init while retryCount is
        // below 3. Trace: three init failures call this method three more times, and the fourth
        // call finds retryCount at 3, closes the dialog and shows the failure toast. A failure of
        // the upload itself is not retried here.
        showMdDialog(getResources().getString(uploadType==0 ? R.string.login_update_header_wait :R.string.login_update_cover_wait));
        if (retryCount < 3) {
            retryCount++;
            AppConfigManager.getInstance().initOss(new ResultCallback<Boolean>() {

                @Override
                public void onFail(Boolean message) {
                    retryUpload(head);
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        uploadImage(head);
                    }
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            dismissLoading();
            ToastUtils.show(getResources().getString(uploadType==0 ? R.string.login_update_header_fail :R.string.login_update_cover_fail));
        }
    }

    private View.OnClickListener pickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activityHelper != null) {
                throw null;
            }

            // The choice dialog is closed before any permission prompt or picker opens.
            if (photoDialog != null) {
                photoDialog.dismiss();
            }
            int id = v.getId();
            switch (id) {
                case R.id.modify_userinfo_take_photo:
                case R.id.view_personal_lay1:
                    // The rationale text depends on the isAuthorityDenied setting. The other text
                    // is a format string filled with the fixed name.
                    final String message = readApp.configBean.OverallSetting.isAuthorityDenied ? mContext.getResources().getString(R.string.permission_camera_rationale) : String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "示例资讯");
                    showPermissionDialog(message, new ResultCallback<Boolean>() {
                        @Override
                        public void onFail(Boolean denied) {
                            // A refusal sends the user toward the settings screen with the same
                            // rationale text.
                            PersonalInfoActivity.this.onPermissionsGoSetting(message);
                        }

                        @Override
                        public void onSuccess(Boolean permission) {
                            // The camera result comes back through this callback rather than
                            // onActivityResult. The crop engine uses the ratio set by
                            // showPhotoPicker.
                            PictureSelector.create(PersonalInfoActivity.this)
                                    .openCamera(com.luck.picture.lib.config.SelectMimeType.ofImage())
                                    .setCropEngine(new FileTypeUtil.ImageSizeFilter(cropRatioX, cropRatioY))
                                    .setCompressEngine(new FileTypeUtil.ImageFilter())
                                    .setOutputCameraDir(DeviceUtils.getImageDir(mContext))
                                    .setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
                                    .isOriginalControl(true)
                                    .forResultActivity(new OnResultCallbackListener<LocalMedia>() {

                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            if (result != null) {
                                                handleMediaResult(null, result);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }

                        @Override
                        public void onStart() {

                        }
                    }, Manifest.permission.CAMERA);
                    break;
                case R.id.modify_userinfo_pick_photo:
                case R.id.view_personal_lay2:
                    //选择照片
                    final String message1 = readApp.configBean.OverallSetting.isAuthorityDenied ? mContext.getResources().getString(R.string.permission_picture_selected) : String.format(mContext.getResources().getString(R.string.permission_picture_selected_1), "示例资讯");
                    showPermissionDialog(message1, new ResultCallback<Boolean>() {
                        @Override
                        public void onFail(Boolean denied) {
                            PersonalInfoActivity.this.onPermissionsGoSetting(message1);
                        }

                        @Override
                        public void onSuccess(Boolean permission) {

                            // Exactly one image can be picked, so handleMediaResult reads only the
                            // first entry. The result comes back to onActivityResult under code
                            // 188.
                            PictureSelector.create(PersonalInfoActivity.this)
                                    .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                                    .setImageEngine(MediaSelectorConfig.createImageEngine())
                                    .setMaxSelectNum(1)
                                    .setMinSelectNum(1)
                                    .setImageSpanCount(4)
                                    .setSelectionMode(2)
                                    .isPreviewImage(true)
                                    .isDisplayCamera(false)
                                    .isGif(true)
                                    .setOutputCameraDir(DeviceUtils.getImageDir(mContext))
                                    .setCompressEngine(new FileTypeUtil.ImageFilter())
                                    .setCropEngine(new FileTypeUtil.ImageSizeFilter(cropRatioX, cropRatioY))
                                    .isOpenClickSound(false)
                                    .forResult(188);
                        }

                        @Override
                        public void onStart() {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
            }
        }
    };

    private MaterialDialog photoDialog;

    private void showPhotoPicker(int type) {
        // These fields are set before the dialog opens because the picker, preview, upload and
        // retry code read them later. Type 0 is the avatar with a 1:1 crop, and any other value is
        // the cover with a 2:1 crop.
        uploadType = type;
        cropRatioX = type == 0 ? 1:2;
        cropRatioY = 1;
        photoDialog = new MaterialDialog.MaterialDialogBuilder(mContext)
                .customView(R.layout.view_personal_header, true)
                .theme(readApp.isDarkMode ? Theme.DARK : Theme.LIGHT)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .show();

        View view = photoDialog.getCustomView();

        TextView tv_title = (TextView) view.findViewById(R.id.title);
        LinearLayout view_lay1 = (LinearLayout) view.findViewById(R.id.view_personal_lay1);
        ImageView view_iv1 = (ImageView) view.findViewById(R.id.view_personal_iv1);
        LinearLayout view_lay2 = (LinearLayout) view.findViewById(R.id.view_personal_lay2);
        ImageView view_iv2 = (ImageView) view.findViewById(R.id.view_personal_iv2);
        tv_title.setText(type == 0 ? getResources().getString(R.string.setting_user_header) : "设置您的个人封面");
        // In the gray theme the two option icons are loaded through Glide and then grayed.
        if (themeData.themeGray == 1) {
            Glide.with(mContext)
                    .load(R.drawable.icon_person_photo)
                    .into(view_iv1);

            Glide.with(mContext)
                    .load(R.drawable.icon_person_gallery)
                    .into(view_iv2);

            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(view_iv2);
                ViewGrayUtils.setGray(view_iv1);
            }
        }
        // Both rows share one listener, which switches on the clicked view's id.
        view_lay1.setOnClickListener(pickerClickListener);
        view_lay2.setOnClickListener(pickerClickListener);
    }
    public void setLayoutErrorShow(boolean show) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration done in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectFinish(PictureCommonFragment.SelectorResult result) {

    }
    private void handleMediaResult(Intent data, List<LocalMedia> result) {
        // A gallery result arrives as an Intent and a camera result as a list. When neither yields
        // a list, an empty list is used and nothing happens.
        if (data != null) {
            selectedMedia = PictureSelector.obtainSelectorList(data);
        } else {
            if (result != null) {
                selectedMedia = result;
            }

        }
        if (selectedMedia == null) {
            selectedMedia = new ArrayList<>();
        }
        HashMap<String, Object> imageBmpHashMap = new HashMap<>();
        if (selectedMedia.size() > 0) {
            LocalMedia localMedia = selectedMedia.get(0);
            if (localMedia != null) {
                // Path choice: a crop without compression uses the crop path. Neither step uses
                // the sandbox path on Android Q and above, otherwise the real path. Any compressed
                // result uses the compress path, whether or not it was also cropped.
                if ((localMedia.isCut() && !localMedia.isCompressed())) {
                    picturePath = localMedia.getCutPath();
                } else if (!localMedia.isCut() && !localMedia.isCompressed()) {
                    if (DeviceUtils.isAndroidQOrAbove()) {
                        picturePath = localMedia.getSandboxPath();
                    } else {
                        picturePath = localMedia.getRealPath();
                    }
                } else {
                    picturePath = localMedia.getCompressPath();
                }
                imageBmpHashMap.put("JPG", picturePath);
                showSelectedImage(imageBmpHashMap);
            }
        }
    }

    @OnClick({R.id.lay_person_pwd_show,R.id.personal_info_et_adress, R.id.personal_info_change_head, R.id.tv_bing_phone_btn, R.id.personal_info_confirm, R.id.personal_info_sex, R.id.introduction_clear,R.id.personal_info_cover,R.id.cover_delete,R.id.img_right_submit,R.id.address2_clear})
    public void onClick(View view) {
        int i = view.getId();
        // The logout confirmation is bound to an icon that initViews keeps invisible. When the
        // login-into-app setting is on, a second confirmation follows, and accepting it also exits
        // the app after clearing the data.
        if (i == R.id.img_right_submit) {
            new MaterialDialog.MaterialDialogBuilder(mContext)
                    .content(getResources().getString(R.string.login_exit))
                    .positiveText(getString(R.string.base_sure))
                    .positiveColor(dialogColor)
                    .negativeText(getString(R.string.base_cancle))
                    .negativeColor(dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (readApp.configBean.UserCenterSetting.is_need_login_into_app) {
                                new MaterialDialog.MaterialDialogBuilder(mContext)
                                        .content(getResources().getString(R.string.logout_tips))
                                        .positiveText(getString(R.string.base_sure))
                                        .positiveColor(dialogColor)
                                        .negativeText(getString(R.string.base_cancle))
                                        .negativeColor(dialogColor)
                                        .onPositive(new MaterialDialog.ButtonClickCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {//登出
                                                AnalyticsTracker.getInstance().onLogout();
                                                ReaderApplication.getInstace().LoginOutClearCacheData(PersonalInfoActivity.this);
                                                EventBus.getDefault().postSticky(new EventMessages.UserStateEvent(true));
                                                EventBus.getDefault().postSticky(new EventMessages.LogoutEvent("LoginOut"));
                                                if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch) {
                                                    YouzanSDK.userLogout(mContext);
                                                }
                                                finish();
                                                getBaseApplication().exitApp();
                                            }
                                        })
                                        .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                                        .show();

                            } else {
                                // Clears cached login data, posts sticky user-state and logout
                                // events, signs out of YouzanSDK when privacy consent and its init
                                // switch allow, then closes this screen.
                                ReaderApplication.getInstace().LoginOutClearCacheData(PersonalInfoActivity.this);
                                EventBus.getDefault().postSticky(new EventMessages.UserStateEvent(true));
                                EventBus.getDefault().postSticky(new EventMessages.LogoutEvent("LoginOut"));
                                if (readApp.isAgreePrivacy && readApp.configBean.OverallSetting.OthersSDK.youzan_sdk_init_switch) {
                                    YouzanSDK.userLogout(mContext);
                                }
                                finish();
                            }

                        }
                    })
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
        } else if (i == R.id.address2_clear) {
            // lastText is reset as well, so a later over-limit revert in either watched field
            // cannot put back the cleared detail text.
            ed_address2.setText("");
            lastText="";
            address2_clear.setVisibility(View.GONE);
        }else if (i == R.id.personal_info_change_head) {
            // A pending avatar audit blocks choosing a new avatar.
            if (LoginState.getInstance().isFaceAuditing) {
                return;
            }
            //图片头像
            showPhotoPicker(0);
        } else if (i == R.id.personal_info_confirm ) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitting so any validation dialog or toast is not
            // covered.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            submitModifyInfo();
        } else if (i == R.id.personal_info_sex) {
            onSex(view);
        } else if (i == R.id.personal_info_et_adress) {
            onProvinceCityCounty(view);
        } else if (i == R.id.tv_bing_phone_btn) {
            // The fast-click guard stops the phone screen from opening twice.
            if (ClickGuard.isFastClick()) return;
            //绑定手机
            Intent intent = new Intent(mContext, NewRegisterActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBingPhone", canBindPhone);
            bundle.putBoolean("isChangePhone", canChangePhone);// 已绑定手机  则展示更换新手机页面
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (i == R.id.personal_info_cover) {//修改封面
            showPhotoPicker(1);
        } else if (i == R.id.cover_delete) {//删除封面
            // Removes the cover only on screen. userCover is now empty, and that empty value is
            // sent on the next confirm.
            userCover = "";
            cover_delete.setVisibility(View.GONE);
            personal_info_cover.setImageDrawable(null);
        } else if (i == R.id.introduction_clear) {
            personal_info_et_introduction.setText("");
        } else if (i == R.id.lay_person_pwd_show) {//显示密码or隐藏密码
            if (ClickGuard.isFastClick()) return;
            // Only the new-password field switches between plain and masked text. The eye icon is
            // swapped to match.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                Glide.with(mContext)
                        .load(R.drawable.icon_eye_open)
                        .placeholder(R.drawable.icon_eye_close)
                        .into(ivPwdShow);
                personalInfoEtNewpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                Glide.with(mContext)
                        .load(R.drawable.icon_eye_close)
                        .placeholder(R.drawable.icon_eye_close)
                        .into(ivPwdShow);
                personalInfoEtNewpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Shared region state for splitRegion, the address picker defaults and buildModifyParams. A
     * failed parse leaves the earlier values in place.
     */
    String province = "";
    String city = "";
    String county = "";
    /*
      添加省市区跟“别行政区”“自治区”等
     */
    private void splitRegion(String address) {
        // Case order matters. Example: "广西壮族自治区南宁市青秀区" takes the province up to the first "区", and
        // the rest splits on "市" into "南宁市" and "青秀区". "广东省深圳市南山区" splits at "省" the same way.
        if (address.contains("自治区")) {
            int pos = address.indexOf("区");
            if (pos > 0) {
                province = address.substring(0, pos + 1);
                String[] arr = address.substring(pos + 1, address.length()).split("市");
                if (arr.length > 1) {
                    city = arr[0] + "市";
                    county = arr[1];
                }
            }
        } else if (address.contains("别行政区")) {
            // Splitting on "区" drops that character and trailing empty pieces. Fewer than three
            // pieces leaves the fields unchanged.
            String[] arr = address.split("区");
            if (arr.length >= 3) {
                province = arr[0];
                city = arr[1];
                county = arr[2];
            }
        } else if (address.contains("省")) {
            int pos = address.indexOf("省");
            if (pos > 0) {
                province = address.substring(0, pos + 1);
                String[] arr = address.substring(pos + 1, address.length()).split("市");
                if (arr.length > 1) {
                    city = arr[0] + "市";
                    county = arr[1];
                }
            }
        } else if (address.contains("市")) {
            // The province takes everything up to the first "市". Example: "北京市北京市朝阳区" gives "北京市",
            // then "北京市" and "朝阳区". A rest without another "市" changes nothing.
            int pos = address.indexOf("市");
            if (pos > 0) {
                province = address.substring(0, pos + 1);
                String[] arr = address.substring(pos + 1, address.length()).split("市");
                if (arr.length > 1) {
                    city = arr[0] + "市";
                    county = arr[1];
                }
            }
        }
    }

    /**
     * fullAddress holds "province~city~county" after a picker choice, and gains "~detail" once
     * buildModifyParams has run.
     */
    private String addressSeparator = "~";
    private String fullAddress="";

    //省市区三级联动
    public void onProvinceCityCounty(View view) {
        // Style and colours are set before the picker is created.
        DialogHelper.setStyle(4);
        DialogHelper.setDialogColor(new DialogColor()
                .cancelTextColor(Color.parseColor("#999999"))
                .topLineColor(Color.TRANSPARENT)
                .titleTextColor(Color.TRANSPARENT)
                .isDark(readApp.isDarkMode)
                .contentBackgroundColor(getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.white))
                .okTextColor(dialogColor));

        final AddressPicker picker = new AddressPicker(this);
        picker.setAddressMode(0);
        String address = this.address;
        if (!StringUtils.isBlank(address)) {
            // The stored value seeds the picker. A "~" form is split directly, and its first three
            // parts are used only when there are at least three. Plain text goes through
            // splitRegion.
            if (address.contains(addressSeparator)) {
                String[] arr = address.split(addressSeparator);
                if (arr.length >= 3) {
                    province = arr[0];
                    city = arr[1];
                    county = arr[2];
                }
            } else {
                splitRegion(address);
            }
        }

        picker.setDefaultValue(province, city, county);

        picker.setOnAddressPickedListener(new AddressSelectedListener() {
            @Override
            public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                String p = province.getName();
                String c = city.getName();
                String t = county.getName();
                applyAddress(p, c, t);
            }
        });

        // 监听选择过程
        picker.getWheelLayout().setOnLinkageSelectedListener(new LinkageSelectedListener() {
            @Override
            public void onLinkageSelected(Object val, Object val2, Object val3) {
                picker.getFirstWheelView().setDefaultValue(val);

                picker.getSecondWheelView().setDefaultValue(val2);

                picker.getThirdWheelView().setDefaultValue(val3);


            }
        });

        picker.show();
    }

    /*
    省市区三级联动  添加地址分隔符
     */
    private void applyAddress(String p, String c, String t) {
        // A blank province clears both the shown text and fullAddress. Otherwise the text shows
        // the three names run together, while fullAddress and address get the "~" form.
        // readFormFields later overwrites address with the shown text, so buildModifyParams uses
        // fullAddress first.
        if (StringUtils.isBlank(p)){
            personalInfoEtAdress.setText("");
            fullAddress = "";
        }else {
            personalInfoEtAdress.setText(p+c+t);
            fullAddress = p + addressSeparator + c + addressSeparator + t;
            this.address = fullAddress;
        }

    }

    /**
     * Fills the views from account, which must be non-null for anything to happen. It also derives
     * the sex field and the phone button state. address must already be set, because it is read
     * without a null check.
     */
    private void showAccountInfo() {
        if (account != null) {

            if (LoginState.getInstance().isNicknameAuditing) {
                auditing_nickname.setText(LoginState.getInstance().auditNickName);
            } else {
                if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile()) && account.getMobile().length() >= 6) {
                    personalInfoEtNickname.setText("示例资讯" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length()));
                } else {
                    personalInfoEtNickname.setText(account.getNickName());
                }
            }
            String tmp = address;
            String address2 = "";
            // A fourth "~" part is the detail line. Example: "广东省~深圳市~南山区~科技园" puts "科技园" in the
            // detail field and shows "广东省深圳市南山区". String.split drops a trailing empty part, so
            // "A~B~C~" leaves the detail empty.
            if (address.contains(addressSeparator)){
                String[] arr = address.split(addressSeparator);
                if (arr.length >= 4) {
                    address2 = arr[3];
                    ed_address2.setText(address2);
                }
            }
            tmp = address.replaceAll("~","").replaceAll(" ", "").replace(address2,"");
            personalInfoEtAdress.setText(tmp);
            tvOthersPhone.setText(account.getMobile());
            // With no mobile, the button offers binding. With a mobile, it offers changing it.
            if (StringUtils.isEmpty(account.getMobile())) {
                tvOthersPhoneBtn.setText(mContext.getResources().getString(R.string.other_bing_phone_text));
                canBindPhone = true;
                canChangePhone = false;
            } else {
                tvOthersPhoneBtn.setText(mContext.getResources().getString(R.string.other_bing_phone_again_text));
                canBindPhone = false;
                canChangePhone = true;
            }

            userCover = account.getUserCover();
            if (!StringUtils.isBlank(userCover)){
                cover_delete.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(userCover)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(personal_info_cover);
            }

            userDes = account.getUserDes();
            personal_info_et_introduction.setText(userDes);
            // Code 1 maps to "男", code 2 to "女", and anything else to blank.
            if (account.getSex() == 1) {
                sex = "男";
            } else if (account.getSex() == 2) {
                sex = "女";
            } else {
                sex = "";
            }
            setSex(sex);//设置性别
        }
    }

    private void setSex(String sex) {
        // A blank value becomes "". The view text and the field are updated together so both read
        // the same.
        if (StringUtils.isBlank(sex)) {
            sex = "";
        }
        personal_info_sex.setText(sex);
        this.sex = sex;
    }

    /*
    性别选择
     */

    public void onSex(View view) {
        // The dialog setup matches the address picker.
        DialogHelper.setStyle(4);
        DialogHelper.setDialogColor(new DialogColor()
                .cancelTextColor(Color.parseColor("#999999"))
                .topLineColor(Color.TRANSPARENT)
                .titleTextColor(Color.TRANSPARENT)
                .isDark(readApp.isDarkMode)
                .contentBackgroundColor(getResources().getColor(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.white))
                .okTextColor(dialogColor));

        final SexPicker picker = new SexPicker(this);
        picker.setBodyWidth(320);
        picker.setCycleDisabled(true);
        picker.setDefaultValue(sex);
        // Both the picked callback and the wheel's option-selected callback go through setSex, so
        // either one updates the shown text and the sex field.
        picker.setOnSexPickedListener(new SexSelectedListener() {
            @Override
            public void onSexPicked(int index, Object o) {
                String str = picker.getWheelView().formatItem(index);
                setSex(str);
            }
        });
        picker.getWheelLayout().setOnOptionSelectedListener(new OptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, Object o) {
                String str = picker.getWheelView().formatItem(index);
                setSex(str);
            }
        });
        picker.show();
    }

    /**
     * Sticky, so an event posted before this screen registered is delivered on registration. The
     * account is reloaded with the new phone, the views are refreshed and the cached login JSON is
     * rewritten. Removing the sticky event stops it being delivered to a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateOtherPhone(EventMessages.BindPhoneEvent event) {
        account = getAccountInfo();
        account.setCountryCode(event.countryCode);
        account.setMobile(event.mobile);
        showAccountInfo();
        mCache.remove("login");
        mCache.put("user_id", "" + account.getUid());
        String text = new Gson().toJson(account);
        mCache.put("login", text);
        EventBus.getDefault().removeStickyEvent(event);
    }
}

/*
 * Collects free-text feedback and posts it to a fixed endpoint. A text watcher shows the live
 * character count and turns it red past 1000. The commit button runs submitFeedback, which trims
 * the text and checks that it is non-empty and at most 1000 characters. It then posts the text and
 * sets isSubmitting, which both callbacks clear. The back key, the toolbar home item and the back
 * arrow share one rule: while submitting they only show a toast, with text present they call
 * cancelAction, and otherwise they finish.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.DeviceIdHelper;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈信息界面
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mTitleTb;
    @BindView(R.id.edt_feedback_content)
    TypefaceEditText edtFeedbackContent;
    @BindView(R.id.tv_feedback_wordnum)
    TypefaceTextView tvFeedbackWordnum;
    @BindView(R.id.btn_feedback_commit)
    Button btnFeedbackCommit;
    @BindView(R.id.imgLeftNavagationBack)
    ImageView imgLeftNavagationBack;
    private String feedbackContent;
    /**
     * Blocks leaving the screen while a post is in flight. It is set before the request and
     * cleared in both callbacks.
     */
    private boolean isSubmitting = false;
    /**
     * Only read in this class. While it is null, submitFeedback uses user id "0" and the
     * mobile-user name.
     */
    public Account account = null;
    private String userName;
    private String userId;
    private String deviceId;

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.voice_replay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSwipeBackEnable(false);
        setStatusBarColor();
        GradientDrawable gd;

        // The normal-state background is built in code so the button follows dialogColor. The same
        // pressed image resource fills the other three selector slots.
        gd = new GradientDrawable();
        gd.setColor(dialogColor);
        gd.setCornerRadius(15);
        gd.setStroke(1, dialogColor);

        Drawable drawable = BitmapUtils.createSelector(this,
                gd,
                R.drawable.first_quick_customize_ok_press,
                R.drawable.first_quick_customize_ok_press,
                R.drawable.first_quick_customize_ok_press);
        btnFeedbackCommit.setBackgroundDrawable(drawable);
        // The cursor is tinted with the same dialogColor as the button.
        ViewUtils.setCursorColor(edtFeedbackContent, dialogColor);
    }

    @Override
    protected void initData() {
        edtFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is the raw length, but validation trims first. So 1000 characters plus
                // one trailing space shows 1001 in red yet still passes.
                tvFeedbackWordnum.setText(editable.length() + "");
                // The 1000 threshold matches the limit in isContentValid.
                if (editable.length() > 1000) {
                    tvFeedbackWordnum.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    tvFeedbackWordnum.setTextColor(Color.parseColor("#999999"));
                }
            }
        });

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    private String getFeedbackUrl() {
        return "https://h5.mediahub.example/api/feedBack";
    }


    /**
     * The reply must be JSON with a boolean "success". True shows the success toast and closes the
     * screen. False, a missing key or unparsable JSON shows the failure toast.
     */
    private void postFeedback(String url, HashMap params) {
        ColumnApi.getInstance().post(url, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                isSubmitting = false;
                Logger2.debug(TAG, TAG + "-postSubmitFeedback-onSuccess-" + result);
                // An empty or null reply shows no toast. isSubmitting was already cleared above,
                // so the user can still leave or retry.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getBoolean("success")) {
                            ToastUtils.show(getResources().getString(R.string.ask_feedback_submint_success));
                            finish();
                        } else {
                            ToastUtils.show(getString(R.string.upload_fail_replay));
                        }
                    } catch (JSONException e) {
                        ToastUtils.show(getString(R.string.upload_fail_replay));
                    }
                    isSubmitting = false;
                }
            }

            @Override
            public void onFail(String error) {
                // Clearing the flag lets back navigation work again after a failed post.
                ToastUtils.show(getString(R.string.upload_fail_replay));
                Logger2.debug(TAG, TAG + "-postSubmitFeedback-onFail-" + error);
                isSubmitting = false;
            }

            @Override
            public void onStart() {

            }
        });
    }


    private void submitFeedback() {
        // The trimmed text is what gets validated and sent, so input made only of whitespace fails
        // the empty check.
        feedbackContent = edtFeedbackContent.getText().toString().trim();
        if (account != null) {
            userId = account.getUid() + "";
            userName = LoginState.getInstance().userName;
        } else {
            userId = "0";
            userName = getString(R.string.base_mobile_user);
        }
        deviceId = new DeviceIdHelper(ReaderApplication.getInstace().getApplicationContext()).getDeviceId2();
        // Invalid content shows its toast inside isContentValid and leaves isSubmitting false.
        if (isContentValid()) {
            hideKeyboard(edtFeedbackContent);
            HashMap map = new HashMap();
            // The request carries only a fixed sid and the content.
            map.put("sid", "xpg");
            map.put("content", feedbackContent);
            // Set before posting so that back presses during the request are blocked.
            isSubmitting = true;
            postFeedback(getFeedbackUrl(), map);
        }
    }


    private boolean isContentValid() {
        if (StringUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(getString(R.string.input_replay_content));

            return false;
        } else if (feedbackContent.length() > 1000) {
            ToastUtils.show(getString(R.string.input_replay_content_almit));

            return false;
        } else {
            return true;
        }
    }

    @OnClick({R.id.imgLeftNavagationBack, R.id.btn_feedback_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeftNavagationBack:
                // The back arrow goes through the same guarded exit as the back key.
                onBackPressed();
                break;
            case R.id.btn_feedback_commit:
                submitFeedback();
                break;
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onBackPressed() {
        if (isSubmitting) {
            ToastUtils.show(getString(R.string.baoliao_now_tijiao));
        } else {
            // The untrimmed text is checked here, so even spaces count as input and lead to
            // cancelAction.
            if (!edtFeedbackContent.getText().toString().equals("")) {
                cancelAction();
            } else {
                finish();
            }
        }
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }


    /**
     * Reports every item as handled after the superclass call. Only R.id.home gets the guarded
     * exit.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.home) {
            if (isSubmitting) {
                ToastUtils.show(getString(R.string.baoliao_now_tijiao));
            } else {
                if (!edtFeedbackContent.getText().toString().equals("")) {
                    cancelAction();
                } else {
                    finish();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here (repeat count 0). Repeats from a held key fall
        // through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isSubmitting) {
                ToastUtils.show(getString(R.string.baoliao_now_tijiao));
            } else {
                if (!edtFeedbackContent.getText().toString().equals("")) {
                    cancelAction();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    protected boolean isFullScreenTheme() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
}

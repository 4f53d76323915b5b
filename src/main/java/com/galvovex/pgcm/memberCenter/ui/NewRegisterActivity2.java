/*
 * Collects a mobile number and an SMS code, plus a password when registering or resetting, then
 * posts one of four requests to the member centre through post(), whose step number chooses how
 * the answer is handled. A successful registration stores the account and posts sticky login
 * events, a bind posts the new number, and a reset just closes the page.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.view.RegisterView;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 注册 / 忘记密码 / 绑定手机: the mobile number with an SMS code, plus a password when registering
 * or resetting it. isForgetOrRegist 0 registers, 2 resets the password; isBingPhone or isChangePhone
 * binds the number to the logged-in account. Requests go to the member centre.
 */
public class NewRegisterActivity2 extends BaseActivity implements RegisterView {

    @BindView(R.id.edt_register_phone)
    EditText edtRegisterPhone;
    @BindView(R.id.edt_register_code)
    EditText edtRegisterCode;
    @BindView(R.id.edt_register_password)
    EditText edtRegisterPassword;
    @BindView(R.id.btn_register_get_code)
    TextView btnRegisterGetCode;
    @BindView(R.id.btn_register_commit)
    TextView btnRegisterCommit;

    /**
     * 0 by default; any value other than 2 takes the register path on commit.
     */
    private int isForgetOrRegist = 0;
    private boolean bindPhone = false;
    private String otherID = "";
    private String edtPhoneText = "";
    /**
     * Sent with every request; nothing in this class changes it from "0086".
     */
    private String countryCode = "0086";

    @Override
    protected int getLayoutId() {
        return R.layout.new_register_activity2;
    }

    @Override
    protected String getTitleText() {
        // Binding takes precedence over the isForgetOrRegist mode when both are set.
        if (bindPhone) {
            return getResources().getString(R.string.register_bind_phone);
        }
        return getResources().getString(isForgetOrRegist == 2 ? R.string.register_forget_password : R.string.register_title);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        isForgetOrRegist = bundle.getInt("isForgetOrRegist", 0);
        // Either flag switches the page to binding, which hides the password field and posts
        // bindPhone.
        bindPhone = bundle.getBoolean("isBingPhone", false) || bundle.getBoolean("isChangePhone", false);
        otherID = bundle.getString("otherID", "");
        // Only a non-empty "forgetPhone" prefills the number; otherwise the field stays empty.
        if (!StringUtils.isEmpty(bundle.getString("forgetPhone"))) {
            edtPhoneText = bundle.getString("forgetPhone");
        }
    }

    @Override
    protected void initViews() {
        edtRegisterPhone.setText(edtPhoneText);
        // Binding a phone sets no password.
        edtRegisterPassword.setVisibility(bindPhone ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.btn_register_get_code, R.id.btn_register_commit})
    public void onClick(View view) {
        String mobile = edtRegisterPhone.getText().toString().trim();
        // An empty number stops here with a toast, for both buttons, before any request is sent.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show(getResources().getString(R.string.login_input_mobile));
            return;
        }
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("mobile", mobile);
        params.put("countryCode", countryCode);
        if (view.getId() == R.id.btn_register_get_code) {
            // Asking for a code sends only mobile and countryCode besides the common params.
            post("getSmsCode", params, 0);
            return;
        }
        params.put("code", edtRegisterCode.getText().toString().trim());
        if (bindPhone) {
            post("bindPhone", params, 3);
            return;
        }
        try {
            // The password is encrypted with SignUtils, and spaces in the result become "+" before
            // sending; if encryption throws, the request goes out without a password.
            params.put("password", SignUtils.encrypt("<password-encryption-key>", edtRegisterPassword.getText().toString()).replaceAll(" ", "+"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isForgetOrRegist == 2) {
            post("forgetPassword", params, 2);
        } else {
            // otherID is sent only when registering.
            params.put("otherID", otherID);
            post("register", params, 1);
        }
    }

    /**
     * Sends one request; step 0 asks for the code, 1 registers, 2 resets the password, 3 binds the
     * phone. The answer is the server's JSON with "success" and "msg".
     */
    private void post(String path, final HashMap<String, String> params, final int step) {
        ColumnApi.getInstance().post(ReaderApplication.getInstace().getUcUrl() + path, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject answer;
                try {
                    // A body that is not JSON is treated like a network failure.
                    answer = new JSONObject(result);
                } catch (Exception e) {
                    onFail(result);
                    return;
                }
                // optBoolean gives false and optString gives "" when the key is missing; for
                // example, an answer {"success":false} with no msg ends in the generic
                // login-failure toast.
                boolean success = answer.optBoolean("success");
                String msg = answer.optString("msg");
                if (step == 0) {
                    loadvalidateCode(success, msg);
                } else if (step == 1) {
                    // Registration reads the account from the same answer, so the account fields
                    // sit at the top level beside success and msg.
                    registComplete(success, success ? Account.objectFromData(result) : null, msg);
                } else if (step == 2) {
                    // A reset passes the mobile on success and the server message on failure, both
                    // through the same String argument.
                    forgetPwd(success, success ? params.get("mobile") : msg);
                } else if (success) {
                    // Sticky, so a page that subscribes after this one finishes still receives the
                    // new number.
                    EventBus.getDefault().postSticky(new EventMessages.BindPhoneEvent(params.get("countryCode"), params.get("mobile")));
                    finish();
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFail(String result) {
                showNetError();
            }
        });
    }

    @Override
    public void loadvalidateCode(boolean sucess, String code) {
        ToastUtils.show(sucess ? getResources().getString(R.string.register_code_sent) : code);
    }

    @Override
    public void loadVoiceCode(boolean success, String code) {
        // Voice codes are answered the same way as SMS codes.
        loadvalidateCode(success, code);
    }

    @Override
    public void registInvitedCode(boolean success, String inviteCode) {
    }

    @Override
    public void registComplete(boolean success, Account account, String error) {
        // A null account means the answer did not parse as an Account, and it is shown as a
        // failure.
        if (!success || account == null) {
            showError(error);
            return;
        }
        // A new account is logged in at once, as NewLoginActivity does after a login.
        mCache.put("user_id", "" + account.getUid());
        // Same JSON form as Account.toString; "user_id" holds the numeric uid as text.
        mCache.put("login", new Gson().toJson(account));
        LoginState.isLogin = true;
        LoginState.getInstance().userName = LoginState.getInstance().nickName = account.getNickName();
        // Both events are sticky, so screens created afterwards still see the login.
        EventBus.getDefault().postSticky(new EventMessages.LoginCompleteEvent(true));
        EventBus.getDefault().postSticky(new EventMessages.LoginEvent(account));
        finish();
    }

    @Override
    public void forgetPwd(boolean success, String phone) {
        if (success) {
            ToastUtils.show(getResources().getString(R.string.register_password_reset));
            finish();
        } else {
            showError(phone);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        // An empty server message falls back to the generic login-failure text.
        ToastUtils.show(StringUtils.isEmpty(msg) ? getResources().getString(R.string.login_fail) : msg);
    }

    @Override
    public void showNetError() {
        ToastUtils.show(getResources().getString(R.string.network_error));
    }
}

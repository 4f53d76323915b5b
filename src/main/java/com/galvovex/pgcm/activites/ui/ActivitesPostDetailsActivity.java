/*
 * Sign-up form for one event. readArguments takes the event id, initViews fills name and phone
 * from the signed-in account and wires the submit button, and initData creates a presenter used
 * only for signUp. submit checks the fields, disables the button while the request runs, and
 * either closes the screen on success or re-enables the button on failure.
 */
package com.galvovex.pgcm.activites.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.presenter.ActivitesPresenter;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

/**
 * The sign-up form of an event (活动报名): name, phone and a remark, sent for the event "activites_fileid".
 * The detail screen refreshes its state when the user comes back.
 */
public class ActivitesPostDetailsActivity extends BaseActivity {
    private String fileId = "";
    private EditText nameView;
    private EditText phoneView;
    private EditText remarkView;
    private Button submitView;
    private ActivitesPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activites_post_details;
    }

    @Override
    protected String getTitleText() {
        return "活动报名";
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Defaults to an empty id when the caller passes none; the form still opens.
        fileId = bundle.getString("activites_fileid", "");
    }

    @Override
    protected void initViews() {
        nameView = findViewById(R.id.activites_post_name);
        phoneView = findViewById(R.id.activites_post_phone);
        remarkView = findViewById(R.id.activites_post_remark);
        submitView = findViewById(R.id.activites_post_submit);
        // Prefilled values only; the user can edit them before submitting.
        Account account = getAccountInfo();
        if (account != null) {
            if (!StringUtils.isEmpty(account.getFullName())) {
                nameView.setText(account.getFullName());
            }
            if (!StringUtils.isEmpty(account.getMobile())) {
                phoneView.setText(account.getMobile());
            }
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // No view is attached: signUp answers through its own callback, so the view-based
        // callbacks are never needed.
        presenter = new ActivitesPresenter(this, null, 0, readApp);
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        String phone = phoneView.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请填写姓名");
            return;
        }
        // Accepts exactly eleven digits starting with 1; a ten-digit number or a number with a +86
        // prefix is rejected.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show("请填写正确的手机号码");
            return;
        }
        // Disabled so a second tap cannot send a duplicate sign-up; only onFail enables it again.
        submitView.setEnabled(false);
        // The remark is optional and is sent trimmed, possibly empty.
        presenter.signUp(fileId, name, phone, remarkView.getText().toString().trim(), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msg) {
                // An empty server message falls back to a fixed success text.
                ToastUtils.show(StringUtils.isEmpty(msg) ? "报名成功" : msg);
                // Closing the form returns the user to the event's detail screen.
                finish();
            }

            @Override
            public void onFail(String msg) {
                submitView.setEnabled(true);
                // The message is empty when the reply could not be parsed, so the fixed retry text
                // is shown instead.
                ToastUtils.show(StringUtils.isEmpty(msg) ? "报名失败，请重试" : msg);
            }
        });
    }
}

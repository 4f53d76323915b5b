/*
 * One activity class serves two screens, chosen by isAskQuesPolitical. readArguments must run
 * before getLayoutId, because the layout and initViews both read the flag. In list mode the
 * incoming bundle is passed unchanged to the fragment. In form mode the same bundle decides which
 * checkboxes appear, and the submit button feeds submit, which closes the screen only on a reply
 * with success true.
 */
package com.galvovex.pgcm.political.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Hosts the political Q&A list (AskPoliticalFragment; isMyPolitical selects the user's own questions) as a screen.
 * With isAskQuesPolitical (the list's ask button) it is the ask form instead: a title and the question, posted to
 * politics/submitPolitical, with anonymous asking and the agreement when the column has them ("anonymous",
 * "agreement" 1).
 */
public class MyPoliticalListActivity extends BaseActivity {
    private Bundle arguments;
    private boolean isAskQuesPolitical;

    @Override
    protected int getLayoutId() {
        // When readArguments has not yet set the flag, it is still false, so this returns the
        // frame layout that holds the list fragment.
        return isAskQuesPolitical ? R.layout.political_ask_activity : R.layout.framelayout;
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
    protected String getTitleText() {
        // A null bundle gives a null title. With a bundle, columnName may be missing, which also
        // gives null.
        return arguments != null ? arguments.getString("columnName") : null;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        arguments = bundle;
        // A bundle without the key stays in list mode.
        isAskQuesPolitical = bundle.getBoolean("isAskQuesPolitical", false);
    }

    @Override
    protected void initViews() {
        if (isAskQuesPolitical) {
            initAskForm();
            // Returning here keeps the form screen from also adding the list fragment.
            return;
        }
        AskPoliticalFragment fragment = new AskPoliticalFragment();
        // The fragment gets the very bundle this screen received (columnName, isMyPolitical and so
        // on). An empty bundle stands in when there was none, so its arguments are never null.
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    private void initAskForm() {
        final EditText titleView = findViewById(R.id.political_ask_title);
        final EditText contentView = findViewById(R.id.political_ask_content);
        final CheckBox anonymousView = findViewById(R.id.political_ask_anonymous);
        final CheckBox agreementView = findViewById(R.id.political_ask_agreement);
        // getInt gives 0 for a missing key, so each checkbox is shown only when the caller passed
        // exactly 1. For example, "agreement" 1 shows the agreement box, and 0 or absent hides it.
        anonymousView.setVisibility(arguments.getInt("anonymous") == 1 ? View.VISIBLE : View.GONE);
        agreementView.setVisibility(arguments.getInt("agreement") == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.political_ask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before the emptiness checks, so a field of only spaces
                // counts as empty.
                String title = titleView.getText().toString().trim();
                String content = contentView.getText().toString().trim();
                if (StringUtils.isEmpty(title)) {
                    ToastUtils.show("请输入标题");
                    return;
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show("请输入内容");
                    return;
                }
                // The agreement must be ticked only when its box is shown. A hidden box never
                // blocks the submit.
                if (agreementView.getVisibility() == View.VISIBLE && !agreementView.isChecked()) {
                    ToastUtils.show("请阅读并同意问政协议");
                    return;
                }
                // The button is disabled before the post so a second tap cannot send the question
                // twice. Both failure paths re-enable it, and on success it stays off while the
                // screen finishes.
                v.setEnabled(false);
                submit(v, title, content, anonymousView.isChecked());
            }
        });
    }

    /** Posts the question; the screen closes once the server has taken it. */
    private void submit(final View submitView, String title, String content, boolean anonymous) {
        // The common request parameters come first, then the form fields are put over them. A
        // common key with the same name would be replaced.
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("title", title);
        params.put("content", content);
        // The server receives "1" for an anonymous question and "0" otherwise.
        params.put("anonymous", anonymous ? "1" : "0");
        ColumnApi.getInstance().post(ApiUrls.submitPoliticalUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A reply that is not a JSON object leaves json null, and the check below treats
                // that as a failure.
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (Exception ignored) {
                }
                // Only a reply whose "success" is true closes the screen. The server's "msg" is
                // shown when present, else a default text.
                if (json != null && json.optBoolean("success")) {
                    ToastUtils.show(StringUtils.isEmpty(json.optString("msg")) ? "提交成功" : json.optString("msg"));
                    finish();
                } else {
                    submitView.setEnabled(true);
                    ToastUtils.show(json != null && !StringUtils.isEmpty(json.optString("msg")) ? json.optString("msg") : "提交失败");
                }
            }

            @Override
            public void onFail(String msg) {
                // A request that fails before any reply re-enables the button and shows a fixed
                // retry message.
                submitView.setEnabled(true);
                ToastUtils.show("提交失败，请重试");
            }
        });
    }
}

/*
 * Fetches the circle categories once at start, lets the user pick one in a dialog, and posts the
 * new circle. The post carries the common parameters plus name, description, category id and an
 * empty imageUrl. The submit button stays disabled while a post is running and is enabled again on
 * any failure. A reply with success true shows its message and closes the screen.
 */
package com.galvovex.pgcm.socialHub;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.CategoryBean;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates a circle (创建圈子; socialCircle/creatSocialCircle, posted: title, description, categoryID): a name, an
 * introduction and a category picked from socialCircle/getCategory. "title" is the screen's title.
 */
public class CreateSocialActivity extends BaseActivity {
    /**
     * Defaults to "", so getTitleText falls back to 创建圈子 when no title is passed.
     */
    private String screenTitle = "";
    private EditText nameView;
    private EditText descView;
    private TextView categoryView;
    private Button submitView;
    /**
     * Replaced by the fetched list. It stays empty if the fetch fails or returns null, and then
     * picking only shows a notice.
     */
    private ArrayList<CategoryBean> categories = new ArrayList<>();
    /**
     * Null until the user picks a category. Submitting without one sends an empty categoryID.
     */
    private CategoryBean category;

    @Override
    protected int getLayoutId() {
        return R.layout.create_social_activity;
    }

    @Override
    protected String getTitleText() {
        return StringUtils.isEmpty(screenTitle) ? "创建圈子" : screenTitle;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        screenTitle = bundle.getString("title", "");
    }

    @Override
    protected void initViews() {
        nameView = findViewById(R.id.create_social_name);
        descView = findViewById(R.id.create_social_desc);
        categoryView = findViewById(R.id.create_social_category);
        submitView = findViewById(R.id.create_social_submit);
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCategory();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        new ShareHelper().getCategoryList("", 0, new ResultCallback<ArrayList<CategoryBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ArrayList<CategoryBean> list) {
                if (list != null) {
                    // A null reply keeps the current list instead of replacing it with null.
                    categories = list;
                }
            }

            @Override
            public void onFail(ArrayList<CategoryBean> list) {
            }
        });
    }

    private void pickCategory() {
        // With no categories loaded, a toast is shown and no dialog opens.
        if (categories.isEmpty()) {
            ToastUtils.show("暂无分类");
            return;
        }
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            // names has the same order as categories, so the dialog's which picks the matching
            // element.
            names[i] = categories.get(i).name;
        }
        new AlertDialog.Builder(this).setTitle("选择分类").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking again replaces the previous choice and the label that shows it.
                category = categories.get(which);
                categoryView.setText(category.name);
            }
        }).show();
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请填写圈子名称");
            return;
        }
        HashMap<String, String> params = ApiUrls.getCommonParams();
        params.put("title", name);
        params.put("description", descView.getText().toString().trim());
        // The category is optional: with no pick, an empty string is sent.
        params.put("categoryID", category != null ? String.valueOf(category.id) : "");
        params.put("imageUrl", "");
        // Disabled before the request, so a second tap cannot post again while this one is
        // running.
        submitView.setEnabled(false);
        ColumnApi.getInstance().post(ApiUrls.creatSocialCircleUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // json stays null when the reply is not JSON, and that leads to the failure
                // branch.
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (Exception ignored) {
                }
                // optBoolean gives false for a missing key, so only an explicit success true
                // closes the screen.
                if (json != null && json.optBoolean("success")) {
                    ToastUtils.show(StringUtils.isEmpty(json.optString("msg")) ? "创建成功" : json.optString("msg"));
                    finish();
                } else {
                    // On a failed reply the button is enabled again. The toast shows the server's
                    // msg when there is one, otherwise 创建失败.
                    submitView.setEnabled(true);
                    ToastUtils.show(json != null && !StringUtils.isEmpty(json.optString("msg")) ? json.optString("msg") : "创建失败");
                }
            }

            @Override
            public void onFail(String msg) {
                submitView.setEnabled(true);
                ToastUtils.show("创建失败，请重试");
            }
        });
    }
}

/*
 * Static helpers that send a user into the creation screens. openCreation sends a user without a
 * login to the one-key login helper. For type "2" it opens CreationUserActivity directly. Any
 * other type goes through LoginManager.checkLogin and opens the new or old publish screen, picked
 * by a config flag. openSubscribeApply opens the subscription application page in
 * RemunerationActivity, and showSubscribeTip asks before doing so.
 */
package com.galvovex.pgcm.creation.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.home.ui.RemunerationActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;

import java.util.HashMap;

public class CreationNavigator {
    /**
     * Type codes are compared as strings; a null type gives false.
     */
    public static boolean isSubscribeType(String type) {
        return "2".equals(type);
    }

    public static boolean isPublishType(String type) {
        return "3".equals(type);
    }

    public static void openCreation(Activity activity, String type, boolean isSubList) {
        // Both the login flag and a stored account are required; otherwise only the login helper
        // is created and nothing opens.
        if (!LoginState.isLogin || ReaderApplication.getInstace().getAccountInfo() == null) {
            new OneKeyLoginHelper(activity, activity, null);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if ("2".equals(type)) {
            // Type "2" opens the user creation screen without the LoginManager check.
            intent.setClass(activity, CreationUserActivity.class);
            bundle.putBoolean("isSubList", isSubList);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return;
        }
        // Every other type, including "3" and null, reaches the publish screen only if checkLogin
        // reports success; the intent and bundle built above are filled in inside the callback.
        LoginManager.getInstance().checkLogin(activity, new LoginManager.LoginCallback() {

            @Override
            public void onLoginResult(boolean success) {
                if (success) {
                    bundle.putBoolean("isSubList", isSubList);
                    // The creation_new_style flag picks between the two publish activities.
                    if (ReaderApplication.getInstace().configBean.FenceSetting.creation_new_style) {
                        intent.setClass(activity, PublishCreationActivity.class);
                    } else {
                        intent.setClass(activity, PublishCreationActivityOld.class);
                    }
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    public static void openSubscribeApply(Context context) {
        String userSubscribeApplyUrl = ReaderApplication.getInstace().configresponse.getUserSubscribeApplyUrl();
        HashMap commonParams = ApiUrls.getCommonParams();
        // The apply URL must already contain a query string, since the uid and deviceID parameters
        // are appended with "&".
        String url = userSubscribeApplyUrl + "&uid=" + ((String) commonParams.get("uid")) + "&deviceID=" + ((String) commonParams.get("deviceID"));
        Intent intent = new Intent();
        intent.putExtra("web_url", url);
        intent.putExtra("title", "订阅号入驻申请");
        intent.putExtra("isSubList", true);
        intent.setClass(context, RemunerationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tells a user without an approved subscription account (订阅号) that publishing needs one, and offers to apply.
     */
    public static void showSubscribeTip(final Context context) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage("发布作品需要先开通订阅号，是否现在申请？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去申请", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        openSubscribeApply(context);
                    }
                })
                .show();
    }
}

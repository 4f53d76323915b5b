package com.galvovex.pgcm.comment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.StringUtils;

import java.util.HashMap;

/**
 * Opens the comment page of an article from the detail screens that are not CommentBaseActivity
 * subclasses, and builds the parameters of a comment submission for them.
 */
public class CommentLauncher {

    /**
     * Opens CommentActivity with the input box open (isInput) or with the list only. Writing a
     * comment needs a login unless the config allows anonymous comments, and a graded user without
     * a phone number is sent to phone binding first when the config requires it.
     */
    public static void showComment(Activity activity, boolean isInput, ReaderApplication readApp, Context context, Account account,
                                   String newsId, String title, String columnFullName, Integer articleType, int sourceType) {
        if (isInput && !LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
            new OneKeyLoginHelper(activity, context, null);
            return;
        }
        if (isInput && account != null && account.getuType() > 0 && StringUtils.isEmpty(account.getMobile()) && readApp.configBean.UserCenterSetting.isMustBingPhone) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBingPhone", true);
            bundle.putBoolean("isChangePhone", false);
            new OneKeyLoginHelper(activity, context, bundle, true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", Integer.valueOf(newsId));
        bundle.putString("topic", title);
        bundle.putInt("sourceType", sourceType);
        bundle.putInt("articleType", articleType);
        bundle.putString("columnFullName", columnFullName);
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The comment list of an event page, without the input box; isDialogStyle shows the page as
     * a sheet over the event.
     */
    public static void showCommentList(Activity activity, boolean isDialogStyle, ReaderApplication readApp, Context context, Account account,
                                       String newsId, String title, String columnName, int articleType, int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDialogActivityStyle", isDialogStyle);
        bundle.putInt("newsid", Integer.valueOf(newsId));
        bundle.putString("topic", title);
        bundle.putInt("sourceType", sourceType);
        bundle.putInt("articleType", articleType);
        bundle.putString("columnFullName", columnName);
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Same map as CommentBaseActivity.getCommintCommentMap: a parentId of 0 or below marks a
     * top-level comment ("-1"), a blank topic is sent empty.
     */
    public static HashMap<String, String> buildCommitParams(Context context, int parentId, Integer rootId, String topic, String content,
                                                            int sourceType, int articleType, String userId, String userName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", "xpg");
        map.put("rootID", rootId + "");
        map.put("parentID", parentId > 0 ? String.valueOf(parentId) : "-1");
        map.put("sourceType", sourceType + "");
        map.put("articleType", articleType + "");
        map.put("topic", StringUtils.isBlank(topic) ? "" : StringUtils.formatText(topic, context));
        map.put("content", content);
        map.put("userID", userId);
        map.put("userName", userName);
        return map;
    }
}

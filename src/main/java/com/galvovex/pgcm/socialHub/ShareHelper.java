package com.galvovex.pgcm.socialHub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.socialHub.bean.CategoryBean;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Helpers of the social circle screens: who the reader is, opening a user's page or a post,
 * the follow button of a post's author, binding a post's views, a circle's categories and
 * sharing a post or a circle.
 */
public class ShareHelper {

    /**
     * Opens the social home page of user uid; type and tab pick what it shows first.
     */
    public static void openUserHome(Context context, String uid, int type, int tab) {
        Intent intent = new Intent(context, SocialUserActivity.class);
        intent.putExtra("originUid", uid);
        intent.putExtra("listType", type);
        intent.putExtra("autoCheckToIndex", tab);
        context.startActivity(intent);
    }

    /**
     * Opens the logged-in user's own social page (个人主页); when nobody is logged in, the login screen.
     */
    public void openUserCenter(Context context) {
        String uid = getUserId();
        if (StringUtils.isEmpty(uid)) {
            if (context instanceof android.app.Activity) {
                new com.galvovex.pgcm.login2.OneKeyLoginHelper((android.app.Activity) context, context, null);
            }
            return;
        }
        openUserHome(context, uid, 0, 0);
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public String getUserId() {
        String uid = ApiUrls.getCommonParams().get("uid");
        return LoginState.isLogin && uid != null ? uid : "";
    }

    public boolean isCurrentUser(String uid) {
        return !StringUtils.isEmpty(uid) && uid.equals(getUserId());
    }

    /** Drops the cached post list of user uid. */
    public void clearCache(String uid) {
        CacheManager.getInstance().remove("social_list_" + uid);
    }

    /**
     * The follow type sent to change a follow: following (relateType 1 or 3) asks to unfollow
     * ("0"), anything else asks to follow ("1").
     */
    public String getFollowType(String relateType) {
        return "1".equals(relateType) || "3".equals(relateType) ? "0" : "1";
    }

    /**
     * The relation after a follow request: the server's relateType when it sent one, else the
     * toggled relation (a mutual follow, wasMutual, goes back to mutual when followed again).
     */
    public String updateRelateType(String relateType, boolean wasMutual, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!json.optBoolean("success")) {
                return relateType;
            }
            if (json.has("relateType")) {
                return json.optString("relateType");
            }
        } catch (JSONException e) {
            return relateType;
        }
        if ("1".equals(relateType) || "3".equals(relateType)) {
            return wasMutual ? "2" : "0";
        }
        return wasMutual ? "3" : "1";
    }

    /** Shows "已关注"/"互相关注" or "+ 关注" on the follow button. */
    public void setFollowState(Context context, String relateType, TextView follow) {
        if ("3".equals(relateType)) {
            follow.setText("互相关注");
        } else if ("1".equals(relateType)) {
            follow.setText("已关注");
        } else {
            follow.setText("+ 关注");
        }
    }

    /** Opens a post with its comments; fromComment is handed on to the page. */
    public void handleItemClick(Context context, DynamicSocialListBean bean, boolean fromComment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("header", bean);
        bundle.putString("id", bean.id);
        bundle.putBoolean("fromComment", fromComment);
        Intent intent = new Intent(context, SocialDynamicActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Binds a post to its row's views: author, text, time, praise and comment counts, and the
     * first picture or the video cover. The title and the shooting info rows are not used by
     * posts and stay hidden.
     */
    public void bindSocialItem(boolean showCircle, boolean showFollow, DynamicSocialListBean bean, Context context, ImageView headerImg,
                               TextView authorName, int themeColor, TextView content, TextView title, boolean showTitle, TextView time,
                               TextView praiseCount, ImageView praiseIcon, boolean showDivider, LinearLayout commentLayout, TextView commentCount,
                               LinearLayout videoLayout, ImageView image1, RecyclerView imagesView, boolean gray, ImageView videoImage,
                               ImageButton playIcon, TextView categoryName, TextView takePhotoTime, TextView areaName,
                               TextView takePhotoPosition, TextView gpsPosition) {
        if (bean.userInfo != null) {
            authorName.setText(bean.userInfo.nickName);
            Glide.with(context).load(bean.userInfo.avatar).placeholder(R.drawable.sub_normal_icon11).into(headerImg);
        }
        content.setText(bean.content);
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        time.setText(bean.createTime);
        praiseCount.setText(String.valueOf(bean.praiseCount));
        praiseIcon.setSelected("1".equals(bean.isPraise));
        praiseIcon.setColorFilter("1".equals(bean.isPraise) ? themeColor : 0);
        commentCount.setText(String.valueOf(bean.commentCount));
        commentLayout.setVisibility(View.VISIBLE);
        imagesView.setVisibility(View.GONE);
        boolean isVideo = !"1".equals(bean.attachmentType) && bean.attachements != null && bean.attachements.videoInfo != null;
        boolean hasImage = "1".equals(bean.attachmentType) && bean.attachements != null && bean.attachements.images != null
                && bean.attachements.images.size() > 0;
        videoLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        image1.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (isVideo) {
            Glide.with(context).load(bean.attachements.videoInfo.cover).into(videoImage);
        } else if (hasImage) {
            Glide.with(context).load(bean.attachements.images.get(0).url).into(image1);
        }
        if (gray) {
            ViewGrayUtils.setGray(headerImg);
            ViewGrayUtils.setGray(image1);
            ViewGrayUtils.setGray(videoImage);
        }
        categoryName.setVisibility(View.GONE);
        takePhotoTime.setVisibility(View.GONE);
        areaName.setVisibility(View.GONE);
        takePhotoPosition.setVisibility(View.GONE);
        gpsPosition.setVisibility(View.GONE);
    }

    /** The categories of circle aid's posts; an empty list when it has none. */
    public void getCategoryList(String aid, int showPosition, final ResultCallback<ArrayList<CategoryBean>> callback) {
        ColumnApi.getInstance().requestGet(ApiUrls.getCategoryUrl(ApiUrls.getCommonParams().get("sid"), aid, showPosition), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<CategoryBean> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("list")) {
                        list = new Gson().fromJson(json.getJSONArray("list").toString(), new TypeToken<ArrayList<CategoryBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(new ArrayList<CategoryBean>());
            }
        });
    }

    /** Shares a post (动态) through the system share sheet. */
    public void share(Context context, String title, String imageUrl, String id, String url, String text) {
        sendShare(context, title, text, StringUtils.isEmpty(url) ? ServerConfig.getInstance().getBaseUrl() + "/socialDynamic?id=" + id + "_xpg" : url);
    }

    /** Shares a social circle through the system share sheet. */
    public void shareSocial(Context context, String uid, String title, String imageUrl, String aid, String name, String digest) {
        sendShare(context, title, digest, ServerConfig.getInstance().getBaseUrl() + "/socialCircle?id=" + aid + "_xpg");
    }

    private static void sendShare(Context context, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (StringUtils.isEmpty(text) ? title : text) + " " + url);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

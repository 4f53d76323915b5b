/*
 * Shows an article screen from the ContentViewActivity base under a themed toolbar with back and
 * share buttons. onCreate sets the layout and finds the toolbar views, coloring them by the app
 * theme. It then passes the base class's JSON to onLoaded, which reads the title, item id and
 * share image, sets the title and arms the share button. Sharing uses only the title and the base
 * class's getUrl; the parsed item id and share image are passed along but not used. initViews has
 * to run before setupBackButton and onLoaded, because both use the views it looks up.
 */
package com.galvovex.pgcm.newsdetail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.StatusBarUtils;
import com.galvovex.pgcmCommon.util.LogUtils;
import com.stonesun.newssdk.activity.ContentViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsAgentDetailActivity extends ContentViewActivity {

    private TextView titleView;
    private TextView shareView;
    private ImageView backView;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    public NewsAgentDetailActivity(String pid) {
        super(pid);
    }
    /**
     * Android creates activities through the no-argument constructor, which passes an empty pid to
     * the base class.
     */
    public NewsAgentDetailActivity() {
        super("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stonesun_app_content);
        initViews();
        setupBackButton();
        // A null JSON from getJson leaves the title empty and the share button without a listener.
        onLoaded(super.getJson());
        super.showView();
    }

    public void onLoaded(String json) {
        LogUtils.debug("onLoaded", "onLoadedjson===========" + json);
        if (json != null) {
            try {
                // optString returns "" for a missing key, so a JSON without a title shows an empty
                // title and its share tap does nothing. Malformed JSON is caught and printed,
                // leaving the title and share button unset.
                JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.optString("title");
                String itemId = jsonObject.optString("itemid");
                String shareImgUrl = jsonObject.optString("shareimg");
                LogUtils.debug("TAG", "shareImgUrl====" + shareImgUrl);
                shareClickListener(title, shareImgUrl, itemId);
                setupBackButton();
                titleView.setText(title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void shareClickListener(final String title, final String shareImgUrl, String itemId) {
        if (shareView != null) {
            shareView.setClickable(true);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("onLoaded", "shareClickListener shareClickListener!!");
                    // The title and getUrl are checked at tap time, so a url that the base class
                    // sets later still counts. A null WebView is passed to shareByUrl.
                    if (title != null && !title.equals("") && getUrl() != null && !getUrl().equals("")) {
                        StringUtils.shareByUrl(NewsAgentDetailActivity.this, title, getUrl(), (WebView) null);

                    }
                }
            });
        }
    }

    private void setupBackButton() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        // Every id looked up here must exist in stonesun_app_content; otherwise the later calls on
        // these views fail with a NullPointerException.
        backView = (ImageView) findViewById(R.id.back_without_translate);
        RelativeLayout toolbarView = (RelativeLayout) findViewById(R.id.top_parent_layout);
        View toolBarBottomLineView = (View) findViewById(R.id.view_toolbar_bottom_line);
        titleView = (TextView) findViewById(R.id.title_top);
        shareView = (TextView) findViewById(R.id.bt_share_top);
        shareView.setText("分享");
        shareView.setVisibility(View.VISIBLE);

        GradientDrawable gdNormal = new GradientDrawable();
        GradientDrawable gdPress = new GradientDrawable();

        // Under the gray theme the toolbar, its bottom line, the share button and the status bar
        // use one_key_grey; otherwise they use the parsed themeColor. In both cases the back
        // button's pressed state uses selector_press.
        if (themeData.themeGray == 1){

            shareView.setTextColor(getResources().getColor(R.color.one_key_grey));
            gdNormal.setColor(getResources().getColor(R.color.one_key_grey));
            gdPress.setColor(getResources().getColor(R.color.selector_press));

            // The normal drawable is the first state passed to createSelector, and the pressed
            // drawable fills the remaining three.
            Drawable drawable = BitmapUtils.createSelector(this, gdNormal, gdPress, gdPress, gdPress);
            backView.setBackgroundDrawable(drawable);
            toolbarView.setBackgroundDrawable(getResources().getDrawable(R.color.one_key_grey));
            toolBarBottomLineView.setBackgroundDrawable(getResources().getDrawable(R.color.one_key_grey));
            shareView.setBackgroundDrawable(getResources().getDrawable(R.color.one_key_grey));
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.one_key_grey), 0);

        }else {

            shareView.setTextColor(Color.WHITE);
            gdNormal.setColor(Color.parseColor(themeData.themeColor));
            gdPress.setColor(getResources().getColor(R.color.selector_press));

            Drawable drawable = BitmapUtils.createSelector(this, gdNormal, gdPress, gdPress, gdPress);
            backView.setBackgroundDrawable(drawable);
            toolbarView.setBackgroundColor(Color.parseColor(themeData.themeColor));
            toolBarBottomLineView.setBackgroundColor(Color.parseColor(themeData.themeColor));
            shareView.setBackgroundColor(Color.parseColor(themeData.themeColor));
            StatusBarUtils.setStatusBarColor(this, Color.parseColor(themeData.themeColor), 0);
        }
    }
}

package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.Local.LocalFragment;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailFragment;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.core.LoginState;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.digital.epaper.ui.EpaperPageFragment;
import com.galvovex.pgcm.home.model.SplashBean;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.home.ui.political.HomePoliticalTabFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment2;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.galvovex.pgcm.political.ui.AskPoliticalListFragment;
import com.galvovex.pgcm.political.ui.AskPoliticalParentFragment;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.topicPlus.fragment.TopicDiscussDetailFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener,
        DragGridView.OnDragListener, BaseView, HomeListener, SceneRestorable {

    private HashMap<String, NewsViewPagerFragment> newsFragmentMap;

    private HashMap<String, EpaperFragment> epaperFragmentMap;

    private HashMap<String, EpaperPageFragment> customFragmentMap;

    private HashMap<String, ActivitesViewPagerFragment> activitesFragmentMap;

    private HashMap<String, LocalFragment> localFragmentMap;

    private HashMap<String, HomeServiceFragment> homeServiceFragmentMap;


    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragmentMap;

    private HashMap<String, HomeServiceFragment2> homeServiceSubFragmentMap;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvMap;

    private HashMap<String, HomeWebViewFragment> webViewFragmentMap;

    private HashMap<String, TopicDiscussDetailFragment> topicDiscussDetailFragmentMap;

    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailMap;

    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments;
    private HashMap<String, LinkColumnWebFragment> linkColumnWebFragmentMap;
    private HashMap<String, Fragment> extraFragmentMap;

    private boolean isFromGeTui;

    private boolean hasAdArticalContent;

    private String getuiData;

    private String personalColumnName;

    private HashMap<String, HomeBaoliaoFragment> baoliaoFragmentMap;
    private HashMap<String, BaoliaoListFragment> baoliaoListFragmentMap;
    private HashMap<String, NewsColumnListFragment> newsColumnListFragmentMap;
    private HashMap<String, HomePoliticalTabFragment> politicalMap;
    private HashMap<String, HomeScoreMallFragment> scoreMallFragmentMap;
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnFragments;
    private HashMap<String, TopicPlusColumnListFragment> topicListMap;
    private HashMap<String, UserCenterFragment> secondaryFragmentMap;
    private HashMap<String, HomeUserCenterFragment> tertiaryFragmentMap;
    private HashMap<String, HomeUserCenterFragment2> quaternaryFragmentMap;

    private HashMap<String, SubListFragment> subscribeFragmentMap;
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragmentMap;
    private HashMap<String, NewsColumnListFragment> localNewsFragments;

    private ConfigResponse.AdvEntity adArticalContent;
    private HashMap<String, Fragment> cachedFragmentMap;

    private HashMap<String, NewsColumnRvListFragment> newsColumnRvListFragmentMap;
    private HashMap<String, SmallVideoFragment> smallVideoFragmentMap;
    private HashMap<String, TvCastParentFragment> tvCastFragments;
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragmentMap;
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragmentMap;
    private HashMap<String, AudioListFragment> audioFragments;

    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    ImageView headerImage;
    SplashBean splashBean;
    Scene mobLinkScene;

    /**
     * Hides, in the given transaction, every fragment registered under each column in
     * ColumnManager's column list. The key is the column's columnID as a decimal string, so a
     * fragment stored under any other key is never hidden here. Columns with no fragment in a map
     * are skipped by the null checks.
     */
    public void hideFragments(androidx.fragment.app.l ft) {
        for (int i = 0; i < ColumnManager.getInstance().columnList.size(); i++) {
            String columnId = "" + ColumnManager.getInstance().columnList.get(i).columnID;
            if (newsFragmentMap.get(columnId) != null) {
                ft.o(newsFragmentMap.get(columnId));
            }
            // extraFragmentMap goes through a different transaction call than all the other maps.
            if (extraFragmentMap.get(columnId) != null) {
                ft.q(extraFragmentMap.get(columnId));
            }
            if (epaperFragmentMap.get(columnId) != null) {
                ft.o(epaperFragmentMap.get(columnId));
            }
            if (customFragmentMap.get(columnId) != null) {
                ft.o(customFragmentMap.get(columnId));
            }

            if (localFragmentMap.get(columnId) != null) {
                ft.o(localFragmentMap.get(columnId));
            }
            if (activitesFragmentMap.get(columnId) != null) {
                ft.o(activitesFragmentMap.get(columnId));
            }

            if (homeServiceFragmentMap.get(columnId) != null) {
                ft.o(homeServiceFragmentMap.get(columnId));
            }

            if (webViewFragmentMap.get(columnId) != null) {
                ft.o(webViewFragmentMap.get(columnId));
            }
            if (topicDiscussDetailFragmentMap.get(columnId) != null) {
                ft.o(topicDiscussDetailFragmentMap.get(columnId));
            }

            if (topicDetailMap.get(columnId) != null) {
                ft.o(topicDetailMap.get(columnId));
            }

            if (askBarDetailFragments.get(columnId) != null) {
                ft.o(askBarDetailFragments.get(columnId));
            }

            if (linkColumnWebFragmentMap.get(columnId) != null) {
                ft.o(linkColumnWebFragmentMap.get(columnId));
            }

            if (baoliaoFragmentMap.get(columnId) != null) {
                ft.o(baoliaoFragmentMap.get(columnId));
            }
            if (baoliaoListFragmentMap.get(columnId) != null) {
                ft.o(baoliaoListFragmentMap.get(columnId));
            }
            if(audioFragments.get(columnId)!=null){
                ft.o(audioFragments.get(columnId));
            }
            if(newsColumnListFragmentMap.get(columnId)!=null){
                ft.o(newsColumnListFragmentMap.get(columnId));
            }
            if (politicalMap.get(columnId) != null) {
                ft.o(politicalMap.get(columnId));
            }
            if (scoreMallFragmentMap.get(columnId) != null) {
                ft.o(scoreMallFragmentMap.get(columnId));
            }
            if (askBarColumnFragments.get(columnId) != null) {
                ft.o(askBarColumnFragments.get(columnId));
            }
            if (topicListMap.get(columnId) != null) {
                ft.o(topicListMap.get(columnId));
            }
            if (secondaryFragmentMap.get(columnId) != null) {
                ft.o(secondaryFragmentMap.get(columnId));
            }
            if (tertiaryFragmentMap.get(columnId) != null) {
                ft.o(tertiaryFragmentMap.get(columnId));
            }

            if(quaternaryFragmentMap.get(columnId)!=null){
                ft.o(quaternaryFragmentMap.get(columnId));
            }

            if (homeServiceSubFragmentMap.get(columnId) != null) {
                ft.o(homeServiceSubFragmentMap.get(columnId));
            }
            if (topicDetailRvMap.get(columnId) != null) {
                ft.o(topicDetailRvMap.get(columnId));
            }
            if (subscribeFragmentMap.get(columnId) != null) {
                ft.o(subscribeFragmentMap.get(columnId));
            }
            if (specialColumnFragmentMap.get(columnId) != null) {
                ft.o(specialColumnFragmentMap.get(columnId));
            }
            if (localNewsFragments.get(columnId) != null) {
                ft.o(localNewsFragments.get(columnId));
            }
            if (cachedFragmentMap.get(columnId) != null) {
                ft.o(cachedFragmentMap.get(columnId));
            }
            if (smallVideoFragmentMap.get(columnId) != null) {
                ft.o(smallVideoFragmentMap.get(columnId));
            }

            if (newsColumnRvListFragmentMap.get(columnId) != null) {
                ft.o(newsColumnRvListFragmentMap.get(columnId));
            }
            if (tvCastFragments.get(columnId) != null) {
                ft.o(tvCastFragments.get(columnId));
            }

            if (askPoliticalListFragmentMap.get(columnId) != null) {
                ft.o(askPoliticalListFragmentMap.get(columnId));
            }
            if (askPoliticalParentFragmentMap.get(columnId) != null) {
                ft.o(askPoliticalParentFragmentMap.get(columnId));
            }

            if (bookCaseFragmentMap.get(columnId) != null) {
                ft.o(bookCaseFragmentMap.get(columnId));
            }
        }
    }


    // Inserts the personal-center tab at the configured position when it is visible.
    public ArrayList<NewColumn> initBottomUserTab(ArrayList<NewColumn> columns, String visible, String time) {

        // A list whose last entry already has the personal-center style is returned unchanged, and
        // in that case ColumnManager's list is not reassigned.
        if (columns != null && columns.size() >= 2 && columns.get(columns.size() - 1).columnStyle == "个人中心")
            return columns;

        ArrayList<NewColumn> columnTab = new ArrayList<>();

        if (visible != null && visible.equals("1")) {
            NewColumn userColumn = new NewColumn();
            // Fixed id for the inserted tab. Its fragments are looked up under "10000".
            userColumn.columnID = 10000;
            userColumn.columnName = personalColumnName;
            userColumn.description = "";
            userColumn.hasSubColumn = 0;
            userColumn.linkUrl = "";
            userColumn.columnStyle = "个人中心";
            userColumn.channelType = "";
            userColumn.topCount = 0;
            userColumn.imgUrl = "";
            userColumn.keyword = "";
            userColumn.isHide = 0;
            userColumn.fullColumn = userColumn.columnName;
            // Runs only when visible is "1". A non-numeric time throws NumberFormatException out
            // of this method.
            int t = Integer.parseInt(time);
            // t is how many columns come before the personal tab. For example, with 4 columns and
            // t = 2 the result is [c0, c1, user, c2, c3]. With t = 4 the tab goes last through
            // this branch.
            if (t > 0 && t <= columns.size()) {
                for (int i = 0; i < t; i++) {
                    columnTab.add(columns.get(i));
                }
                columnTab.add(userColumn);
                // Copies the rest of the columns after the inserted tab, keeping their original
                // order.
                for (int i = t; i < columns.size(); i++) {
                    columnTab.add(columns.get(i));
                }
                // This branch builds a new list, so the caller's list is left as it was.
                columns = columnTab;
            } else if (t == -1 || t > columns.size()) {
                columns.add(userColumn);
            }
        }
        // The manager's list is replaced even when no tab was inserted. hideFragments iterates
        // this list, so the personal tab's columnID 10000 becomes one of its keys.
        ColumnManager.getInstance().columnList = columns;
        return ColumnManager.getInstance().columnList;
    }


    @Override
    protected void initData() {
        contentInitProgressbar.setIndicatorColor(dialogColor);
        contentInitProgressbar.setVisibility(View.VISIBLE);
        // post queues the account refresh behind the current message queue. Column loading follows
        // 150 ms later, so the refresh is queued ahead of it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshAccount();
            }
        });

        // The 150 ms delay places column loading after the update check, which is posted at 100 ms
        // below.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAllColumns();
            }
        }, 150);

        if (isFromGeTui) {
            Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isFromGeTui-" + isFromGeTui);
            Bundle bundlePushValue = new Bundle();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(getuiData);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    // Only Integer and String values are copied into the bundle. Longs, doubles,
                    // booleans and nested objects are dropped, including whole numbers too large
                    // for an int.
                    if (value instanceof Integer) {
                        bundlePushValue.putInt(key, jsonObject.optInt(key, 0));
                    } else if (value instanceof String) {
                        bundlePushValue.putString(key, jsonObject.optString(key, ""));
                    }
                }
                // The push payload is turned into a target activity from its link-type fields.
                // Nothing is started if no activity matches.
                Intent intent = getActivityFromLinkType(bundlePushValue);
                if (intent != null) {
                    // The push flag is cleared only once an activity was actually started, so an
                    // unmatched payload leaves it set.
                    isFromGeTui = false;
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A malformed push payload is only printed; startup continues with the other
                // steps.
                e.printStackTrace();
            }
        }
        if (hasAdArticalContent) {
            Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isHasAdArticalContent-" + hasAdArticalContent);
            if (adArticalContent != null) {
                Intent intent = null;
                Bundle bundleAd = new Bundle();
                // Link type 1 opens the ad's content URL. Any other type opens the linked article,
                // but only when both its article id and its link id are nonzero.
                if (adArticalContent.getAdLinkType() == 1) {
                    bundleAd.putString("news_title", adArticalContent.getTitle());
                    bundleAd.putString("article_type", String.valueOf(8));
                    bundleAd.putInt("news_id", adArticalContent.getAdvID());
                    bundleAd.putString("leftImageUrl", adArticalContent.getImgUrl());
                    bundleAd.putString("share_pic", adArticalContent.getSharePic());
                    bundleAd.putInt("discussClosed", 0);
                    // For this URL kind, intent stays null and the loading is handed to
                    // loadMaileJifenUrl. The start callback records the URL, and notes the login
                    // need when nobody is logged in.
                    if (StringUtils.isMaileJifenUrl(adArticalContent.getContentUrl())) {
                        StringUtils.loadMaileJifenUrl(adArticalContent.getContentUrl(), this, true, new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                                if (!LoginState.isLoggedIn) {
                                    ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
                                }
                                ReaderApplication.getInstace().preparLoadMaileJifenUrl = adArticalContent.getContentUrl();
                            }

                            @Override
                            public void onSuccess(String obj) {

                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    } else if (!StringUtils.isEmpty(adArticalContent.getContentUrl())
                            && adArticalContent.getContentUrl().toLowerCase().contains("duiba")) {
                        Account account = getAccountInfo();
                        String adLinkUrl = adArticalContent.getContentUrl();
                        if (account != null) {
                            // The uid is appended with "&", so the content URL must already carry
                            // a query string. With no account the URL is used unchanged.
                            adLinkUrl = adLinkUrl + "&uid=" + account.getUid();
                            // The URL is written back so that the "url" extra set below carries
                            // the uid.
                            adArticalContent.setContentUrl(adLinkUrl);
                        }
                        intent = new Intent(HomeActivity.this, CreditActivity.class);
                    } else {
                        intent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    }
                    // This is null only in the branch where loadMaileJifenUrl handles the URL.
                    if (intent != null) {
                        bundleAd.putString("url", adArticalContent.getContentUrl());
                        intent.putExtras(bundleAd);
                    }
                } else if (adArticalContent.getArticleID() != 0 && adArticalContent.getArticleLinkID() != 0) {
                    // Article types 6 and 3 take their "id" from the link id; all others use the
                    // article id.
                    bundleAd.putInt("id",
                            adArticalContent.getArticleType() == 6 || adArticalContent.getArticleType() == 3 ? adArticalContent.getArticleLinkID() : adArticalContent.getArticleID());
                    // Only article type 20 takes "aid" from the link id.
                    bundleAd.putInt("aid", adArticalContent.getArticleType() == 20 ? adArticalContent.getArticleLinkID() : adArticalContent.getArticleID());
                    bundleAd.putString("ti", adArticalContent.getTitle());
                    bundleAd.putInt("ty", adArticalContent.getArticleType());
                    bundleAd.putString("link", adArticalContent.getContentUrl());
                    intent = getActivityFromLinkType(bundleAd);
                }
                if (intent != null) {
                    // The ad flag is cleared only when an activity is started, matching the push
                    // flag above.
                    hasAdArticalContent = false;
                    startActivity(intent);
                }
            }
        }
        if (splashBean != null) {
            // A new empty bundle is handed in for the splash link, so nothing from the push or ad
            // bundles carries over.
            Bundle bundle = new Bundle();
            initappLinkIntent(bundle, splashBean);
        }
        if (mobLinkScene != null){
            // A pending MobLink scene opens its article during initData, after any push or ad
            // activity has been started.
            mobLinkJumpArticle(mobLinkScene,null);
        }
        // Any exception from the update check is logged and printed here, so it never leaves the
        // posted runnable.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkUpdate(false);
                } catch (Exception e) {
                    Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-checkUpdate-" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 100);
    }
}

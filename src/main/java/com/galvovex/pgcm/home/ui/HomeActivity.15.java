package com.galvovex.pgcm.home.ui;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activity.HelpActivity;
import com.galvovex.pgcm.adv.manager.AdvController;
import com.galvovex.pgcm.adv.manager.AdvManager;
import com.galvovex.pgcm.adv.util.ColumnAdvRequest;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.module.LoginState;
import com.galvovex.pgcm.module.view.BaseView;
import com.galvovex.pgcm.module.view.HomeListener;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.ui.SplashActivity;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity implements
        View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    @BindView(R.id.layout_toolbar_container) LinearLayout layout_toolbar_container;
    @BindView(R.id.ll_home_bottom_navigation_bottom) LinearLayout llHomeBottomNavigationBottom;
    @BindView(R.id.rl_home_bottom_navigation_bottom) RelativeLayout rl_home_bottom_navigation_bottom;
    @BindView(R.id.toolbar_top_v2) View toolbar_top_v2;
    View bottomView;
    TextView homeTitleText;
    FrameLayout contentFrame;
    private WebView webView;
    private ActionBar actionBar;
    private NewColumn currentColumn;
    public int currentIndex;
    private ArrayList<ImageView> bottomIcons;
    private ArrayList<TextView> bottomLabels;
    private String mineIconUrl, mineIconUrlUnchecked;
    private String lastLoginToken;
    public int lastCurrIndex;
    public int storePageIndex;// 外链栏目隐藏底部栏时记下的栏目索引
    private boolean firstWindowFocus;
    Boolean sceneRestoreEnabled;
    String homeLocationFlag;
    private String bottomNavType;
    int statusBarHeight;


    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            Logger.debug("appLinkScheme", "homewillRestoreScene --------> " + scene.getParams().toString());
            Logger.debug("appLinkScheme", "=========homeonReturnSceneDataonReturnSceneData===========>" + scene.getPath());
            // Restoration runs only when this flag allows it; a scene delivered while it is off is
            // logged and otherwise ignored.
            if (sceneRestoreEnabled) {
                ReaderApplication.getInstace().isMoblink = true;
                HashMap<String, Object> params = scene.params;
                // isMoblink was set to true just above, so in practice only an empty or null
                // parameter map stops the intent from being built.
                if (params != null && params.size() > 0 && ReaderApplication.getInstace().isMoblink) {
                    Bundle bundle = new Bundle();//传值
                    Iterator iter = params.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        Object val = entry.getValue();
                        // Only String and Integer values reach the bundle; values of any other
                        // type are dropped silently.
                        if (val instanceof String) {
                            bundle.putString(key, (String) val);
                        } else if (val instanceof Integer) {
                            // Integers are stored as strings, so the receiver must read every key
                            // with getString, e.g. 42 arrives as "42".
                            bundle.putString(key, ((Integer) val).intValue() + "");
                        }
                    }
                    initLinkTyIntent(bundle);
                }
            }
        }
    }

    /**
     * 保存当前栏目
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (currentColumn != null) {
            outState.putSerializable("currentColumn", currentColumn);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstWindowFocus makes this block run once, on the first focus gain. Closing the splash
        // and help screens and starting the SDKs waits until this screen is actually visible.
        if (hasFocus && firstWindowFocus) { //只调用一次
            firstWindowFocus = false;
            SplashActivity.finishSplashActivity();
            HelpActivity.finishHelpActivity();
            firstInitSDKMethod();
        }
    }

    /**
     * 刷新 home title
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHomeTitle(EventMessages.RefreshHomeTitleEvent event) {
        if (event == null) return;
        // Every column whose ID matches gets the new name, so the shared list stays consistent
        // with the title shown.
        if (ColumnManager.getInstance().columns != null && ColumnManager.getInstance().columns.size() > 0) {
            for (int i = 0; i < ColumnManager.getInstance().columns.size(); i++) {
                if (event.columnId == ColumnManager.getInstance().columns.get(i).columnID) {
                    ColumnManager.getInstance().columns.get(i).columnName = event.title;
                }
            }
        }
        // The title text changes even when no column matches the event's ID.
        homeTitleText.setText(event.title);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(EventMessages.LoginEvent event) {

        // 刷新侧滑菜单的登录信息
        if (LoginState.showDrawerLogin) {
            // The drawer is updated only when drawer login is enabled; otherwise
            // mNavigationDrawerFragment is never touched here.
            mNavigationDrawerFragment.updateLoginInfo(event.loginInfo);
        }

        // The stored token is emptied, so any later comparison against it sees the login as
        // changed.
        lastLoginToken = "";
    }

    /**
     * 设置底部栏目的隐藏或者显示
     */
    public void setBottomColumnShowOrHide(boolean b) {
        if (b) {
            if (rl_home_bottom_navigation_bottom.getVisibility() == View.GONE) {
                rl_home_bottom_navigation_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // Only a 外链 column hides the bar, and it records its index in storePageIndex so the
            // hidden state can be linked back to that column. Showing the bar again has no such
            // restriction.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                rl_home_bottom_navigation_bottom.setVisibility(View.GONE);
            }
        }
    }

    public void setBottomHideShow(boolean b) {
        // Any running slide is cleared first, so a quick show/hide toggle starts from the view's
        // real position.
        llHomeBottomNavigationBottom.clearAnimation();
        // This slides in from one full view height below (y 1.0 of its own height) up to its
        // resting place, over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        // This is the reverse slide, from resting place down one full height, used when hiding.
        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished animation is cleared so the view that is now gone keeps no pending
                // transform.
                llHomeBottomNavigationBottom.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation1.setDuration(300);
        if (b) {
            llHomeBottomNavigationBottom.setAnimation(animation);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        } else {
            llHomeBottomNavigationBottom.setAnimation(animation1);
            // Visibility changes at once. The attached animation only plays the slide visually.
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中项,改变头部样式
     *
     * @param index 选中的底部栏目索引
     */
    public void setBottomSelected(int index) {

        // Ads are tied to the column that is current before the new index takes effect.
        AdvController advController = AdvManager.create(this.mContext, this);
        //加载广告
        if (!advController.isShowing() && currentColumn != null) {
            // A null entry in advMap means no ad has been loaded for this column yet. Any stored
            // value, true or false, skips the request.
            Boolean isLoadAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(currentColumn.columnStyle) && isLoadAdv == null) {
                // Ads load only when the column's access rules admit the user's group.
                if (checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                    advController.loadAdv(String.valueOf(currentColumn.getColumnID()));
                }
            }
        }

        // The location-style header is used only for the first tab, and only when homeLocationFlag
        // is "1".
        boolean flagLoaction = (index == 0 && "1".equalsIgnoreCase(homeLocationFlag));
        initHeaderUI(flagLoaction ? "1" : "0", index);

        if (actionBar != null) {
            // 地方, 读报 and 个人中心 pages draw their own header, so the action bar is hidden and the
            // layout extends under a transparent status bar.
            if (!"地方".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                applyStatusBarColor();
                actionBar.show();
            } else {
                actionBar.hide();

                // setStatusBarColor needs API 21, so older devices only get the action bar and
                // spacer hidden.
                if (Build.VERSION.SDK_INT >= 21) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                toolbar_top_v2.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }

        if (!"地方".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {

            // The immersive layout applies only in epaper style 1 with a non-white toolbar status
            // colour. With a white bar, the content would sit under light status icons.
            if (readApp.configBean.EpaperSetting.epaper_style == 1 && Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color) != Color.WHITE) {//沉浸式
                if (DeviceUtils.canImmersiveStatusBar()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }

            layout_toolbar_container.setVisibility(View.VISIBLE);
            if ("1".equalsIgnoreCase(homeLocationFlag) && readApp.configBean.TopNewSetting.toolbar_status_color_switch
                    && "读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.VISIBLE);
            } else {
                toolbar_top_v2.setVisibility(View.GONE);
            }

        } else {

            layout_toolbar_container.setVisibility(View.GONE);

            if ("1".equalsIgnoreCase(homeLocationFlag)) {
                if (readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                    if ("读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                        // In immersive reading mode the top spacer is removed and dark status
                        // icons are requested, because the page content shows through the status
                        // bar.
                        if (readApp.configBean.EpaperSetting.epaper_style == 1) { //读报沉浸式时隐藏顶部占位
                            toolbar_top_v2.setVisibility(View.GONE);
                            if (DeviceUtils.canLightStatusBar()) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }

                        } else {
                            toolbar_top_v2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toolbar_top_v2.setVisibility(View.VISIBLE);
                    }

                } else {
                    toolbar_top_v2.setVisibility(View.GONE);

                }
            } else {
                if ("0".equals(homeLocationFlag) && "读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && "1".equalsIgnoreCase(bottomNavType)) {
                    toolbar_top_v2.setVisibility(View.VISIBLE);

                } else {
                    toolbar_top_v2.setVisibility(View.GONE);

                }

            }


            // 地方 always hides the spacer, overriding whatever the flag checks above chose.
            if ("地方".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.GONE);
            }
        }

        // The bottom bar holds at most five tabs. With 7 columns, icons are set for indices 0–4
        // only; with 3 columns, for 0–2.
        int bottomNavigationNum = ColumnManager.getInstance().columns != null && ColumnManager.getInstance().columns.size() <= 5 ? ColumnManager.getInstance().columns.size() : 5;
        // The early return comes after the header work, so the header still updates when the
        // bottom bar is not bound.
        if (llHomeBottomNavigationBottom == null) return;
        for (int i = 0; i < bottomNavigationNum; i++) {
            // 根据主题设置底部图标是否为同一张图片显示
            if (readApp.configBean.TopNewSetting.news_tab_style == 1 && !"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle)) {

                String imgUrl = "";
                String imgUrlUnchecked = "";
                // Only one of the two URLs is filled for each tab. The other stays empty and is
                // never used for that tab.
                if (index == i) {
                    imgUrl = ColumnManager.getInstance().columns.get(i).imgUrl;
                } else {
                    // Inside this branch news_tab_style is already 1, so the unchecked image is
                    // always used.
                    imgUrlUnchecked = readApp.configBean.TopNewSetting.news_tab_style == 1 ? ColumnManager.getInstance().columns.get(i).imgUrlUncheck : ColumnManager.getInstance().columns.get(i).imgUrl;
                }

                if (index == i) {

                    // The index is copied into a final local so each asynchronous callback updates
                    // its own tab, not the last value of the loop.
                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrl)?R.drawable.bottom_new_normal:imgUrl)
                            .a0(bottomIcons.get(i).getDrawable())
                            .g(com.bumptech.glide.load.engine.h.d)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    // Graying is reapplied after every load, because the new
                                    // drawable replaces the grayed one.
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });
                } else {
                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrlUnchecked)?R.drawable.bottom_new_normal:imgUrlUnchecked)
                            .a0(bottomIcons.get(i).getDrawable())
                            .g(com.bumptech.glide.load.engine.h.d)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });

                }


            } else {

                // Apart from 个人中心, a column uses the same image whether selected or not; only the
                // label colour and selected state tell them apart.
                String imgUrl=ColumnManager.getInstance().columns.get(i).imgUrl;
                String imgUrlUnchecked = ColumnManager.getInstance().columns.get(i).imgUrl;

                //个人中心单独设置
                if ("个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle)) {
                    // 个人中心 uses the separately held mine icon URLs. When those are empty, it falls
                    // back to user icons chosen by news_head_icon_style.
                    imgUrl=mineIconUrl;
                    imgUrlUnchecked=mineIconUrlUnchecked;
                }

                if (index == i) {

                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrl)?(!"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle) ? R.drawable.bottom_new_normal : (readApp.configBean.TopNewSetting.news_head_icon_style==1? R.drawable.icon_tab_user_select_new :R.drawable.icon_tab_user_selected)) :imgUrl)
                            .a0(bottomIcons.get(i).getDrawable())
                            .g(com.bumptech.glide.load.engine.h.d)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });
                } else {

                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrlUnchecked)?(!"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle) ? R.drawable.bottom_new_normal:(readApp.configBean.TopNewSetting.news_head_icon_style==1?R.drawable.icon_tab_user_nomal_new : R.drawable.icon_tab_user_nomal)) :imgUrlUnchecked)
                            .a0(bottomIcons.get(i).getDrawable())
                            .g(com.bumptech.glide.load.engine.h.d)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });

                }
            }

            // Label colours are always updated, even when the selected state below is left
            // unchanged.
            bottomLabels.get(i).setTextColor(index == i ? dialogColor : getResources().getColor(R.color.bottom_bar_text));
            // 重复选中同一栏目时，电视、广播、视频栏目保持原选中状态
            if (index == lastCurrIndex) {
                if (!currentColumn.columnStyle.equalsIgnoreCase("电视")
                        && !currentColumn.columnStyle.equalsIgnoreCase("广播")
                        && !currentColumn.columnStyle.equalsIgnoreCase("视频")) {
                    llHomeBottomNavigationBottom.getChildAt(i)
                            .setSelected(index == i);
                }
            } else {
                llHomeBottomNavigationBottom.getChildAt(i)
                        .setSelected(index == i);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar height is taken from the application after the layout is set, so later
        // header sizing can use it.
        statusBarHeight = readApp.staBarHeight;
        Logger.debug("ZhaoK", "状态栏-方法1:" + statusBarHeight + "==px2dp:==" + DensityUtils.px2dp(mContext, statusBarHeight));
    }

    public void setCurrentColumnName(WebView cbWeb, boolean b, String columnName) {
        webView = cbWeb;
        if (b) {
            if (layout_toolbar_container.getVisibility() == View.GONE) {
                layout_toolbar_container.setVisibility(View.VISIBLE);
            }

            // The renamed column is written back at currentIndex, so currentIndex must still point
            // at currentColumn in the shared list.
            currentColumn.columnName = columnName;
            ColumnManager.getInstance().columns.set(currentIndex, currentColumn);
            homeTitleText.setText(columnName);
        } else {
            // Only a 外链 column hides the toolbar, and it records its index first, as
            // setBottomColumnShowOrHide does.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                layout_toolbar_container.setVisibility(View.GONE);
            }
        }
    }
}

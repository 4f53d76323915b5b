package com.galvovex.pgcm.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.advert.controller.AdvController;
import com.galvovex.pgcm.advert.controller.AdvManager;
import com.galvovex.pgcm.advert.request.ColumnAdvRequest;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.columns.presenter.NewsColumnPresenter;
import com.galvovex.pgcm.columns.view.ColumnsView;
import com.galvovex.pgcm.columns.view.HomeListener;
import com.galvovex.pgcm.common.ColumnAnalytics;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.follow.ColumnJumpHelper;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.newsdetail.listener.AudioCallback;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.TwoLineColumnAdapter;
import com.galvovex.pgcm.widget.TwoLineColumnRecyclerView;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * 功能：头条新闻列表页面装载类
 * ***************************************
 */
public class NewsViewPagerFragment extends BaseFragment2 implements
        ColumnsView, ViewPager.OnPageChangeListener, AboveColumnAdapter.OnColumnSelectListener, HomeListener, AudioCallback {
    public int attId = 0; //区域ID
    public int currentPosition2;
    /**
     * 父栏目名称
     */
    private String parentColumnName = "";
    private int currentPosition = 0;//当前页面index
    public int previousPosition;
    public NewColumn currentColumn;//左滑固定栏目
    public int homeColumnIndex;
    public NewColumn currentColumn2;
    public NewColumn currentColumn3;//传递过来的栏目
    String lastColumnName = "";

    private ArrayList<String> columnNames = new ArrayList<String>();
    public ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    private ArrayList<NewColumn> extraColumns = new ArrayList<NewColumn>();//备用栏目
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private ArrayList<ColumnsResponse.ChannelBean> channelList;
    private boolean customColumnEnabled = false;
    public boolean columnChanged = false;
    public boolean firstVisit = true;
    PageHandler pageHandler;
    private boolean defaultSwitchFound = false;//默认栏目切换是否遇到
    private HashMap<Integer, ArrayList<NewColumn>> columnDataMap;
    private BasePresenter presenter = null;

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;

    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    ColumenAdvBean.ListBean advBean;
    private String currentColumnName;
    boolean hasMsg;
    boolean columnsReady = false;
    private LocationPresenter msgPresenter;
    private NewColumn advColumn;
    private Column adColumnInfo = new Column();
    public boolean atHomeLocation;//是否属于地方区域首页
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;//首页定位数据按钮
    int autoSelectIndex;
    private boolean homeLocationBtnVisible = true;//首页定位按钮可见性
    private String askStartTimeKey = "\u63d0\u95ee\u5f00\u59cb\u65f6\u95f4";
    boolean oneColumnLogoShow;

    @Override
    public void onColumnsLoaded(NewColumn currentColumn, ArrayList<NewColumn> columns, ArrayList<NewColumn> extraColumns, ArrayList<ColumnsResponse.ChannelBean> channelList, HashMap<Integer, ArrayList<NewColumn>> columnDataMap, int unreadmsg, boolean isCustom) {
        this.customColumnEnabled = isCustom;
        this.currentColumn3 = currentColumn;
        this.columns = columns;
        this.channelList = channelList;
        this.columnDataMap = columnDataMap;

        //根据样式去掉控件
        if (!"新闻icon".equals(currentColumn.columnStyle)) {
            this.columns = TwoLineColumnRecyclerView.filterColumns(this.columns);
        }
        //推送栏目处理
        String recSettingVar = SPUtils.getString("recSettingState");
        // Only a stored value of "0" or a missing value counts as unset; the next line inverts
        // this, so the flag really means a non-"0" setting exists.
        boolean setkeyEmpty = "0".equals(recSettingVar) || recSettingVar == null;
        setkeyEmpty = !setkeyEmpty;
        // Runs when the recommendation setting is any value other than "0", or is missing; a
        // stored "0" skips recommendation handling entirely.
        if (setkeyEmpty || recSettingVar == null) {
            for (int i = 0; i < this.columns.size(); i++) {
                if ("推荐".equalsIgnoreCase(this.columns.get(i).columnStyle)) {
                    if (recSettingVar == null) {
                        app.hasRecColumn = true;
                    } else {  //清除推荐栏目重新添加
                        app.hasRecColumn = true;
                        // Removing inside a forward index loop shifts the next element into slot
                        // i, so two adjacent "推荐" columns leave the second one in place.
                        this.columns.remove(i);
                    }
                }
            }
        }

        //寻找固定栏目
        for (int i = 0; i < this.columns.size(); i++) {
            NewColumn column = this.columns.get(i);
            if ("1".equals(column.leftSlideFixed)) {
                this.currentColumn = column;
                break;
            }
        }
        // The null check comes after the list was already iterated, and get(0) throws on an empty
        // list, so onColumnsLoaded needs at least one column.
        if (this.columns != null) {
            this.currentColumn2 = this.columns.get(0);
        }

        this.extraColumns = extraColumns;
        // With unread messages, building the pages waits until columnsReady becomes true;
        // otherwise the fragment list is built immediately below.
        if (unreadmsg > 0) {
            hasMsg = true;
            columnsReady = false;
            msgPresenter = new LocationPresenter(this);
            msgPresenter.fetchLocation(unreadmsg + "");
        }
        if (!hasMsg || columnsReady) {
            //1.fragment填充 2.绑定pager 3.tab填充
            boolean isHomeActivity=activity instanceof HomeActivityNew;
            // Neither a header refresh nor an initial-request reset: the banner index and the
            // default-switch flag keep their current values.
            refreshFragmentList(false,false);
        }
        updateNiceTabVisibility();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        try {
            // Any missing argument throws into the catch, so the fields after the failing line
            // keep their defaults, such as attId 0 or autoSelectIndex 0.
            this.attId = getArguments().getInt("thisAttID");
            this.parentColumnName = getArguments().getString("theParentColumnName");
            this.currentColumnName = getArguments().getString("isShowIcon");
            this.autoSelectIndex = getArguments().getInt("currentIndex");
            this.atHomeLocation = getArguments().getBoolean("isHomeLocation");
            this.currentColumn3 = (NewColumn) getArguments().getSerializable("column");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getCurrentFragment() {
        if (currentPosition < 0)
            return null;
        if (fragments.size() > currentPosition)
            return fragments.get(currentPosition);
        return null;
    }

    /**
     * Key layout is cache_moreColumns_<columnID>_<attId>_<versionName>, e.g.
     * cache_moreColumns_12_3_<versionName>, so a new app version never reads an older cache.
     */
    public String moreColumnsCacheKey(int columnID) {
        StringBuilder sb = new StringBuilder();
        sb.append("cache");
        sb.append("_");
        sb.append("moreColumns");
        sb.append("_");
        sb.append(columnID);
        sb.append("_");
        sb.append(attId);
        sb.append("_");
        sb.append(ReaderApplication.getInstace().appVersionName);
        return sb.toString();
    }

    /**
     * Same layout as moreColumnsCacheKey, but keyed by homeColumnIndex instead of a column ID.
     */
    public String myColumnsCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("cache");
        sb.append("_");
        sb.append("myColumns");
        sb.append("_");
        sb.append(homeColumnIndex);
        sb.append("_");
        sb.append(attId);
        sb.append("_");
        sb.append(ReaderApplication.getInstace().appVersionName);

        return sb.toString();
    }

    public Fragment getFirstFragment() {
        if (currentPosition >= 0)
            return fragments.size() > 0 && fragments.size() > currentPosition ? fragments.get(0) : null;
        return null;
    }


    /**
     * 设置首页定位按钮是否可见
     *
     * @param visible
     */
    public void setHomeLocationVisible(boolean visible) {
        // The early return compares against the cached state, so the view is touched only when
        // visibility actually changes and the feature is switched on.
        if (visible == homeLocationBtnVisible) {
            return;
        }
        if (btn_check_home_location == null) {
            return;
        }
        if (!app.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        if (visible) {
            homeLocationBtnVisible = true;
            btn_check_home_location.setVisibility(View.VISIBLE);
        } else {
            homeLocationBtnVisible = false;
            btn_check_home_location.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        Logger2.debug(TAG, TAG + "-initViewsAndEvents-");
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        imgFloatingHomeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advBean != null) {
                    ColumnNavigator.openColumnAdv(activity, advBean);
                }
            }
        });
        //显示首页定位栏目的按钮
        if (atHomeLocation && userVisible) {
            btn_check_home_location.setVisibility(View.VISIBLE);
            btn_check_home_location.setText(app.configBean.ListFunctionSetting.HomeLocationButtonName);
            //兼容事件设置-地方区域首页
            if (app.configBean.FenceSetting.isScroll) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_check_home_location.getLayoutParams();
                lp.topMargin = DensityUtils.dp2px(context, 80.0F);
                btn_check_home_location.setLayoutParams(lp);
            }
        } else {
            btn_check_home_location.setVisibility(View.GONE);
        }
        oneColumnLogoShow = app.configBean.TopNewSetting.logo_toolbar_home_news_one_column_ishow.equals("1");
        // Keeps two pages on each side alive, so near tabs don't rebuild when swiped back.
        vpNews.setOffscreenPageLimit(2);
        setSlideEnabled(true);
        if (pageHandler == null) {
            pageHandler = new PageHandler(this);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        Logger2.debug(TAG, TAG + "-onFirstUserVisible-");
        // The presenter is created on first visibility, so columns load only once the user sees
        // this fragment and then arrive through onColumnsLoaded.
        presenter = new NewsColumnPresenter(activity, cacheManager, true,
                context, this, attId, app);
        presenter.start();
    }

    @Override
    protected void refreshAdvOnResume() {
        updateNiceTabVisibility();
        AdvController advController = AdvManager.getController(context, activity);
        // Skips when no ad column is known or the controller reports it is already showing an ad.
        if (advColumn == null || advController.isReady())
            return;
        // A null entry in advMap means this column's ad has not been shown yet; any stored value
        // suppresses it.
        Boolean advIsShown = ReaderApplication.getInstace().advMap.get(String.valueOf(advColumn.getColumnID()));
        if (ColumnAdvRequest.isAdvColumn(advColumn.columnStyle) && advIsShown == null
                && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(advColumn, currentColumn3)) {
            advController.showAdv(String.valueOf(advColumn.getColumnID()));
        }
    }

    /**
     * 按稿件类型打开对应的详情页
     */
    public void openArticleDetail(HashMap<String, String> map) {
        if (!isDetached() && map != null && !map.isEmpty()) {
            String articleType = MapUtils.getValue(map, "articleType");
            // advColumn is read before the type is checked, so this method requires advColumn to
            // be set.
            int columnID = advColumn.columnID;
            String askStartTime = map.get(askStartTimeKey);
            // Type "4" with a usable question start time opens question detail; a "4" without one
            // falls through to the link branch below.
            if ("4".equalsIgnoreCase(articleType) && askStartTime != null && !"null".equalsIgnoreCase(askStartTime) && askStartTime.length() > 0) {
                ColumnNavigator.openQuestionDetail(context, map);
            } else if ("0".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openNewsDetail(context, map, columnID);
            } else if ("2".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openVideoDetail(context, map, ExchangeColumnBean.exchangeNewColumn(advColumn));
            } else if ("1".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openImageDetail(context, map, columnID);
            } else if ("3".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openSpecialDetail(context, map);
            } else if ("4".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openLinkDetail(context, map, articleType, adColumnInfo);
            } else if ("6".equalsIgnoreCase(articleType)) {
                ColumnNavigator.openLiveDetail(context, map, adColumnInfo);
            } else if ("7".equals(articleType)) {
                ColumnNavigator.openNewsDetail(context, map, columnID);
            } else if ("8".equals(articleType)) {
                ColumnNavigator.openLinkDetail(context, map, articleType, adColumnInfo);
            }
        }
    }

    /**
     * 刷新ViewPager加载的Fragment列表，并通知数据发生改变*
     */
    public void refreshFragmentList(final boolean isUnInHeader, final boolean isinitRequest) {
        try {
            if (isinitRequest) {
                app.followBannerScrollIndex = -1;//重置关注栏目banner的轮播图定位
                defaultSwitchFound = false;//重置默认栏目切换标记
            }
            // The rebuild is posted to the decor view, so it runs after the current layout pass,
            // and any exception thrown there escapes the surrounding catch.
            activity.getWindow().peekDecorView().post(new Runnable() {
                @Override
                public void run() {

                    // Order matters: pages, then tab titles, then the adapter, so the pager binds
                    // to the fragments just built.
                    fragments = createFragments(columns);// 创建ViewPage中的页面实例

                    fillColumnLists(columns);// 布局顶部栏目

                    setupPager(fragments);// ViewPager适配器，加载页面
                    if (isUnInHeader) {
                        if (activity instanceof HomeActivityNew) {
                            // When fragments is null, -1 is passed as the page count.
                            View view = ((HomeActivityNew) activity).getTabSlideLayout(attId + "", autoSelectIndex, null != fragments ? fragments.size() : -1);

                            if (view instanceof TwoLineColumnRecyclerView) {
                                TwoLineColumnAdapter adapter2 = ((TwoLineColumnRecyclerView) view).columnAdapter;
                                if (adapter2 != null) {
                                    adapter2.refreshData(columns);
                                }
                            }
                        }
                    }
                    // Assumes the host is HomeActivityNew whenever the fold-screen flag is set;
                    // any other activity would throw a cast exception here.
                    if (app.isFoldScreen) {
                        ((HomeActivityNew) activity).setToolBarShowContent(((HomeActivityNew) activity).currentColumn);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "refreshFragmentList函数catch");
        }
    }


    public void setCurrentPosition(int position) {
        // Clamps to the last column, e.g. position 7 with 5 columns becomes 4; an empty list
        // yields -1, and the get below then throws.
        if (position >= columns.size()) {
            position = columns.size() - 1;
        }
        if (previousPosition >= columns.size()) {
            previousPosition = columns.size() - 1;
        }
        currentPosition = position;
        Logger2.debug(TAG, TAG + "-setCurrentPosition-" + position);
        if (vpNews != null) {
            // Records a column switch only on real changes, comparing the old and new columns
            // before the pager moves.
            if (position != previousPosition) {
                NewColumn oldColumn = columns.get(previousPosition);
                ColumnAnalytics.getInstance().trackColumnSwitch(columns.get(position).fullColumn, oldColumn.fullColumn);
            }
            // false disables the scroll animation, so the page jumps directly.
            vpNews.setCurrentItem(position, false);
        }
        NewColumn column = columns.get(position);
        if (column != null) {
            // Channel dwell timing starts only on the first visit; later calls just log the page
            // view.
            if (firstVisit) {
                AnalyticsTracker.getInstance().trackChannelRemainTime(column.columnName, parentColumnName, true);
                lastColumnName = column.columnName;
                firstVisit = false;
            }
            AnalyticsTracker.getInstance().trackPageVisit(column.columnName, column.columnStyle, column.columnID + "", false);
        }
        AdvController advController = AdvManager.getController(context, activity);
        if (!advController.isReady()){
            // column is dereferenced here even though the check above allows null.
            Boolean advIsShown = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(column.columnStyle)
                    && advIsShown == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn3)) {
                advController.showAdv(String.valueOf(column.getColumnID()));
            }
        }
    }


    public void setCurrentColumnPosition(int position) {
        // columns.get runs before the negative clamp below, so a negative position throws before
        // it can be corrected.
        if (FlyCardUtil.isFlyCardStyle(columns.get(position).columnStyle)) {//飞读流转单独处理
            return;
        }
        if (position < 0)
            position = 0;
        // The old position is saved first, so setCurrentPosition can report the switch from it.
        previousPosition = currentPosition;
        currentPosition = position;
        currentPosition2 = position;
        currentColumn2 = columns.get(position);
    }

    public void setCurrentPositionFromEpaper(boolean previous) {
        Logger2.error("setCurrentPositionFromEpaper1", "" + currentPosition);
        if (previous) {
            if (currentPosition <= 0)
                currentPosition = 0;
            else
                currentPosition = currentPosition - 1;
        } else {
            // Going forward from the last index moves to size, one past the end; only a position
            // already at or beyond size is clamped back to size - 1.
            if (currentPosition >= fragments.size())
                currentPosition = fragments.size() - 1;
            else
                currentPosition = currentPosition + 1;
        }
        if (vpNews != null)
            vpNews.setCurrentItem(currentPosition, false);
        Logger2.error("setCurrentPositionFromEpaper2", "" + currentPosition);
    }

    public void refreshAfterColumnsChange() {
        //columns重新排序
        if (activity instanceof HomeActivityNew) {
            ((HomeActivityNew) activity).customGridviewAbove.touchEnabled = false;
            ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(false);
        }
        // The rebuild happens only when the column order was edited, and the flag is cleared first
        // so a repeat call does nothing.
        if (columnChanged) {
            columnChanged = false;
            try {
                int pos = ((HomeActivityNew) activity).aboveAdapter.selectedPosition;
                // An unfolded "关注" column with tags is replaced in place by one column per
                // followed tag, inserted from its old position onward.
                if (pos != -1 && "关注".equals(columns.get(pos).columnStyle) && columns.get(pos).getMyTags().size() > 0 && columns.get(pos).isColumnUnfoldStyle()) {
                    columns.remove(pos);
                    ArrayList<NewColumn.myTagsBean> tags = ColumnJumpHelper.getInstance().getMyTagsList();
                    for (int i = 0; i < tags.size(); i++) {
                        NewColumn.myTagsBean tagsBean = tags.get(i);
                        NewColumn column = ColumnJumpHelper.buildColumn(tagsBean, ColumnJumpHelper.getInstance().config.defaultShow);
                        columns.add(pos + i, column);
                    }
                }
                // The same filter as onColumnsLoaded is applied again, so the expanded list keeps
                // the current style's rules.
                if (!"新闻icon".equals(currentColumn3.columnStyle)) {
                    this.columns = TwoLineColumnRecyclerView.filterColumns(this.columns);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshFragmentList(true, false);
        }
        // Cleared even without changes, so page swiping is restored after every drag session.
        AboveColumnAdapter.dragging = false;//恢复屏幕滑动
    }

    public void loadCurrentColumnAdv() {
        //加载当前栏目广告
        if (columns != null && columns.size() > currentPosition) {
            final NewColumn column = columns.get(currentPosition);
            AdvController advController = AdvManager.getController(context, activity);
            if (advController.isReady()) {
                return;
            }
            Boolean advIsShown = ReaderApplication.getInstace().advMap.get(String.valueOf(column.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(column.columnStyle)
                    && advIsShown == null && ((BaseActivity) getActivity()).checkAdvDialogHasPermission(column, currentColumn3)) {
                advController.showAdv(String.valueOf(column.getColumnID()));
            }
            // The balloon appears only on these list styles and only once an ad bean has arrived;
            // other styles always hide it.
            if (column.columnStyle.equals("新闻") || column.columnStyle.equals("新闻icon")
                    || column.columnStyle.equals("直播") || column.columnStyle.equals("地方")
                    || column.columnStyle.equals("视频") || column.columnStyle.equals("活动")) {
                if (advBean != null) {//广告不为空则显示气球
                    imgFloatingHomeMsg.setVisibility(View.VISIBLE);
                }
            } else {
                imgFloatingHomeMsg.setVisibility(View.GONE);
            }
            //获取气球广告图
            new ColumnAdvRequest().requestAdv(attId + "", new HttpCallback<String>() {
                @Override
                public void onSuccess(String json, String url) {
                    if (json != null) {
                        ColumenAdvBean bean = ColumenAdvBean.objectFromData(json);
                        handleColumnAdv(bean);
                    }
                }

                @Override
                public void onFailure(String errorMsg, String url) {

                }
            });
        }
    }
}

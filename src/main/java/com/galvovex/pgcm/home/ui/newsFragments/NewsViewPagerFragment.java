package com.galvovex.pgcm.home.ui.newsFragments;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.core.LoginState;
import com.galvovex.pgcm.core.presenter.ColumnListPresenter;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.core.view.NewsView;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.home.ui.adapter.HomeLocationAdapter;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.newsdetail.callback.AudioCallback;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.CenterDialog;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsViewPagerFragment extends BaseFragment2 implements NewsView, ViewPager.OnPageChangeListener,
        AboveColumnAdapter.OnColumnSelectListener , HomeListener, AudioCallback {
    public static boolean isDebugMode = false;
    private static boolean columnLoadFlag;
    @BindView(R.id.btn_check_home_location)
    Button btn_check_home_location;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;//浮动消息
    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;//限制访问时的提示
    PageHandler pageHandler;
    @BindView(R.id.voice_tv_acticletitle)
    TypefaceTextView tvTitle;
    @BindView(R.id.voice_btn_play_pause)
    ImageView voiceBtnPlayPause;
    @BindView(R.id.audioProgressBar)
    ProgressBar audioProgressBar;
    @BindView(R.id.icon_iv_voice)
    ImageView voiceImage;
    @BindView(R.id.layout_voice)
    LinearLayout layoutVoice;
    private NewColumn currentColumn3;
    private NewColumn parentColumn;
    AnimationDrawable voiceAnimation;
    int floatingAdvOffset = 0;
    public int attId = 0;
    public int homeColumnIndex;
    public int previousPosition;
    public int currentPosition2;
    public int lastPosition;
    public NewsAdapter newsAdapter;

    public NewColumn currentColumn2;

    private String parentColumnName = "";
    private String columnId = "";
    private int currentPosition = 0;
    private ArrayList<ColumnsResponse.ChannelBean> channelList;

    String lastColumnName = "";
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error; // 权限错误的布局
    public SubAdapter subAdapter;
    private ArrayList<String> columnNames = new ArrayList<String>();

    public ArrayList<Integer> columnIds = new ArrayList<Integer>();
    private ArrayList<String> columnTitles = new ArrayList<String>();
    private ArrayList<String> columnUrls = new ArrayList<String>();
    public ArrayList<NewColumn> columns = new ArrayList<NewColumn>();

    private ArrayList<NewColumn> extraColumns = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ColumnPagerAdapter fragmentAdapter;
    private HashMap<Integer, ArrayList<NewColumn>> columnDataMap;

    private boolean customColumnEnabled = false;
    public boolean columnChanged = false;
    public boolean firstVisit = true;
    public NewColumn currentColumn;

    private boolean defaultSwitchFound = false;
    public int initialIndex = 0;
    private ColumnListPresenter columnListPresenter;
    private String currentColumnName;
    private MaidianPresenter presenter = null;
    BasePresenter basePresenter;
    boolean defaultColumnFound = false;
    ColumenAdvBean.ListBean advBean;
    boolean isCustomTab = false;
    boolean columnsReady = false;
    private boolean isNeedRefresh = true;
    private AudioService.AudioBinder audioBinder;
    private ServiceConnection audioConnection;
    private Intent audioIntent;
    boolean hasMsg;
    boolean audioListMode;
    boolean audioStarted;
    public boolean atHomeLocation;
    int scrollState = 0;
    private Column adColumnInfo = new Column();
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private boolean hasNewsViewPagerArgs = false;
    private boolean isVisibleToUser = true;
    public boolean isShowRestricted = false;

    public String customColumnName = "";

    private boolean isBannerFollowing = false;
    public boolean autoScrollEnabled = true;
    private boolean hasLoadedFlag = false;
    public ArrayList<HashMap<String, String>> audioItems = new ArrayList<HashMap<String, String>>();
    private String questionStartTime = "提问开始时间";
    int autoSelectIndex;
    private boolean homeLocationBtnVisible = true;


    FrameLayout columnFrameLayout;
    LinearLayout bannerLayout;
    Toolbar toolbar;
    LinearLayout columnTabLayout;
    View headerView, errorView, headerViewThird;

    /**
     * Shows a dialog grid of columns that can be set as the home location, sized to its content,
     * and forwards a different pick to HomeActivityNew.
     */
    private void showHomeLocationDialog() {
        // Ignores rapid repeat taps so a second dialog is not stacked on the first.
        if (ClickGuard.isFastClick()) return;
        View mDialogView = getLayoutInflater().inflate(R.layout.view_home_location_layout, null);
        final CenterDialog dialog = new CenterDialog(this.context,0,0,mDialogView,R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.show();
        TypefaceTextView tv_title = (TypefaceTextView) mDialogView.findViewById(R.id.dialog_title_name);
        GridView gv_location = (GridView) mDialogView.findViewById(R.id.LocationGridView);
        ArrayList<ColumnClassifyResponse.ColumnsBean> homeLocationColumns = new ArrayList<>();
        // Outside HomeActivityNew the list stays empty and the id stays 0, so the dialog shows a
        // single empty-height row and no item can match.
        if(this.activity instanceof HomeActivityNew) {
            homeLocationColumns = ((HomeActivityNew) activity).getHomeLocationColumns();
        }
        int columnId = 0;
        if(this.activity instanceof HomeActivityNew) {
            // The id of the column at the activity's current tab index; the adapter receives it to
            // tell which entry is currently chosen. This index must be valid for ColumnManager's
            // columnList, otherwise get throws.
            columnId = ColumnManager.getInstance().columnList.get(((HomeActivityNew) activity).currentIndex).columnID;
        }
        final HomeLocationAdapter fenleiAdapter = new HomeLocationAdapter(this.context, homeLocationColumns, columnId);
        gv_location.setAdapter(fenleiAdapter);
        gv_location.setScrollBarSize(DensityUtils.dip2px(this.context, 1f));
        ViewGroup.LayoutParams params = gv_location.getLayoutParams();
        // Zero items are treated as one so the grid keeps a visible row instead of collapsing to
        // zero height.
        int itemNum = homeLocationColumns.size()==0?1:homeLocationColumns.size(); //item总个数
        float ret = (float) (itemNum / 3.0);
        double result = Math.ceil(Float.valueOf(ret));
        int height = new Double(result).intValue();
        // Row count is the item count divided by 3, rounded up, at 50dp per row; more than 12
        // items caps the grid at 200dp so it scrolls. Example: 7 items gives 7/3.0 = 2.33, ceil 3,
        // so 150dp. An empty list is counted as one item, giving one 50dp row.
        params.height = DensityUtils.dip2px(this.context, itemNum > 12 ? 200 : ret > 0 ? height * 50 : 1 * 50);
        gv_location.setLayoutParams(params);
        // The listener reads from this local, so later reassignment of homeLocationColumns does
        // not change what a tap resolves to.
        ArrayList<ColumnClassifyResponse.ColumnsBean> items = homeLocationColumns;
        // Copied to a local so the click listener can capture it; the outer variable is reassigned
        // above and cannot be captured.
        int finalColumnId = columnId;
        gv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (ClickGuard.isFastClick()) return;
                // Picking the column that is already the home location only closes the dialog; no
                // update is sent to the activity.
                if(items.get(pos).getColumnID()!= finalColumnId) {
                    ColumnClassifyResponse.ColumnsBean column = items.get(pos);
                    if(NewsViewPagerFragment.this.activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).updateHomeLocationData(ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(column));
                    }
                }
                dialog.dismiss();
            }
        });
        ImageView mCancel = (ImageView) mDialogView.findViewById(R.id.btn_close);

        // The title is "点击" followed by the configured home-location button name.
        tv_title.setText("点击"+ AppConfig.configBean.ListFunctionSetting.HomeLocationButtonName);

        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows or hides the activity's tab container and the restriction error based on whether the
     * current reader may open currentColumn3. Does nothing when currentColumn3 is null or the
     * column is unrestricted (accessType 0).
     */
    private void updateNiceTabVisibility(){
        int currentTabIndex = 0;
        if(this.activity instanceof HomeActivityNew) {
            currentTabIndex = ((HomeActivityNew) activity).currentIndex;
        }
        if(currentColumn3!=null) {
            int accessType = currentColumn3.accessType;
            String allowUserGroupID = currentColumn3.allowUserGroupID;
            // On the home location, the access rules of the application-wide home location column
            // override those of currentColumn3.
            if (atHomeLocation && ReaderApplication.homeLocationColumn != null) {
                accessType = ReaderApplication.homeLocationColumn.accessType;
                allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
            }

            if (accessType != 0) { // 判断读者是否有相应权限）
                // A restricted column is always denied to a reader who is not logged in, whatever
                // the group list says.
                if (!LoginState.loggedIn) //读者可以访问受限栏目，但需登录
                {
                    isUserGroupAllowed = false;
                } else {
                    // The cast assumes the host activity is a BaseActivity; any other host fails
                    // with ClassCastException here.
                    isUserGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(accessType, allowUserGroupID);
                }
                // The tab container is only touched when access is granted or the current tab is
                // the auto-selected one; in the latter case a denied reader gets it hidden. On
                // other tabs a denial leaves the container as it was.
                if (isUserGroupAllowed||currentTabIndex == autoSelectIndex) {
                    if(this.activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).flNewsNiceTabContaner.setVisibility(isUserGroupAllowed?View.VISIBLE:View.GONE);
                    }
                }
                // Runs for every restricted column, so the error view always reflects the latest
                // access result even when the tab container was left alone.
                showRestrictError(!isUserGroupAllowed);
            }
        }

    }

}

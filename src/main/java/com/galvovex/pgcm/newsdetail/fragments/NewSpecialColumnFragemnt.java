/*
 * Shows a special-topic column page. It reads the column's identifiers from the fragment arguments
 * and checks the user's group access. It then either shows a restriction notice or fetches the
 * column tree from ColumnApi. The number of visible sub-columns decides between embedding
 * NewsOneSpecialColumnFragment directly and asking SpecialColumnPresenter for grouped topic data;
 * that data comes back through getSpecialData, which picks a single-column or landscape child.
 * Both children get the same argument bundle and replace each other inside
 * special_columns_fragment, and refreshData reloads or re-checks access each time the fragment is
 * shown again.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.newsdetail.presenter.SpecialColumnPresenter;
import com.galvovex.pgcm.newsdetail.view.SpecialView;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class NewSpecialColumnFragemnt extends BaseFragment3 implements SpecialView {

    @BindView(R.id.special_columns_fragment)
    FrameLayout specialColumnsFragment;
    /**
     * Set from the "Column" argument and later replaced in getSpecialData by the converted parent
     * column; while it is null, initData skips the access check and refreshData skips the
     * subscription branch.
     */
    Column column = null; //点进来栏目的结构
    private SpecialColumnPresenter presenter;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private String linkId;
    private String fileId;
    private String specialTitle;
    private String abstractText;
    private String sharePicUrl;
    /**
     * Becomes true only when the clicked column's keyword JSON holds hideReadCount 1; nothing in
     * this class sets it back to false.
     */
    private boolean hideReadCount = false;
    /**
     * Only its size is read, in refreshData and in the restriction click handler, as a sign that
     * content is already present.
     */
    private ArrayList<HashMap<String, String>> columnItems = new ArrayList<>();
    private ArrayList<ArrayList<HashMap<String, String>>> groupedItems = new ArrayList<>();   // 第二层的列表文章
    private ArrayList<HashMap<String, String>> articleItems = new ArrayList<>();
    /**
     * Each entry holds a section "title" and "pos", the index in the flattened article list where
     * that section starts.
     */
    private ArrayList<HashMap<String, Object>> sectionHeaders = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> sections = new ArrayList<>();
    private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<>();
    private boolean isFromGeTui = false;
    private String titleImageUrl;
    /**
     * The bundle as received, handed unchanged to whichever child fragment is shown.
     */
    private Bundle fragmentArgs;
    /**
     * Set only after loadColumns parses a non-null response, so an empty body or a failure leaves
     * it false and refreshData loads again.
     */
    private boolean isDataLoaded = false;
    /**
     * Stays 0 when the arguments have no "columnID"; it is sent only to the analytics tracker.
     */
    private int columnId = 0;//专题栏目Id
    /**
     * "1" selects the landscape layout for multi-section topics and any other value the
     * single-column one; getSpecialData overwrites it with the column's own setting.
     */
    String switchStyle = "1";
    int selectStyle;
    /**
     * The show methods compare their argument with this value and do nothing on a mismatch.
     */
    public String columnFullName;
    ArrayList<HashMap<String, String>> currentList;
    public boolean isEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.news_columns_activity;
    }

    @Override
    protected void initListener() {

    }

    protected void initExtras() {

    }

    protected void initData() {
        selectStyle = StringUtils.toInt(appConfig.configBean.DetailsSetting.selectStyle);
        presenter = new SpecialColumnPresenter(this);
        // 检查权限
        if (column != null) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(
                    column.accessType, column.allowUserGroupID);
        }
        if (userGroupAllowed) {
            // Loads only while the parent fragment is visible; a hidden page is loaded later by
            // refreshData when onHiddenChanged reports it shown.
            if (isFragmentVisible(getParentFragment())) {
                loadColumns();
            }
        } else {
            showRestrictError(true);
        }

        // Reports the page view with false here; onDestroy sends the same values with true.
        com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetail(specialTitle, "" + columnId,
                fileId, false, columnFullName, 1);
    }

    //专题页的情况
    private void showLandscapeColumns(String columnFullName) {
        if (!this.columnFullName.equals(columnFullName)) {
            return;
        }
        if (specialColumnsFragment != null) {
            specialColumnsFragment.setVisibility(View.VISIBLE);
        }

        // This can run from a network callback after the fragment has been detached, and
        // getChildFragmentManager is only usable while it is added.
        if (isAdded()) {
            Fragment fragment = new NewLandSpecialColumnFragment();
            fragment.setArguments(fragmentArgs);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.special_columns_fragment, fragment);
            // commitAllowingStateLoss does not throw if the activity's state was already saved;
            // the transaction may then be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    //单独栏目的情况
    private void showOneSpecialColumn(String columnFullName) {
        if (!this.columnFullName.equals(columnFullName)) {
            return;
        }
        if (specialColumnsFragment != null) {
            specialColumnsFragment.setVisibility(View.VISIBLE);
        }
        if (isAdded()) {
            Fragment fragment = new NewsOneSpecialColumnFragment();
            fragment.setArguments(fragmentArgs);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.special_columns_fragment, fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    // 读取服务端专题设置
    private Call[] requestCalls;

    /**
     * Fetches the column and its sub-columns for linkId. A null or empty body, and a failure,
     * leave isDataLoaded false, so refreshData tries again later.
     */
    private void loadColumns() {
        requestCalls = ColumnApi.getInstance().getColumns(linkId, "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null && data.length() > 0) {
                    ColumnsResponse bean = ColumnsResponse.objectFromData(data);
                    if (bean != null) {
                        NewColumn column = bean.column;
                        ArrayList<NewColumn> subColumns = bean.columns;
                        ArrayList<NewColumn> listFilterSubColumn = new ArrayList();
                        // Only sub-columns with isHide 0 count toward the layout choice.
                        for (int i = 0; i < subColumns.size(); i++) {
                            NewColumn temp = subColumns.get(i);
                            if (temp.isHide == 0) {
                                listFilterSubColumn.add(temp);
                            }
                        }
                        //点进来的Column，解析出来有keyword
                        String keyword = column.keyword;
                        // The keyword must be a JSON object; a non-JSON keyword or a missing
                        // hideReadCount key throws, is caught, and leaves hideReadCount unchanged.
                        if (!(StringUtils.isEmpty(keyword))){
                            try {
                                JSONObject jsonObject = new JSONObject(keyword);
                                int hideReadCount = jsonObject.getInt("hideReadCount");
                                if (1==hideReadCount) {
                                    NewSpecialColumnFragemnt.this.hideReadCount = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Two or more visible sub-columns under a visible column go to the
                        // presenter. For example, 3 sub-columns with one hidden leaves 2, so
                        // grouped data is requested. A single visible sub-column, none at all, or
                        // a hidden main column embeds the single-column fragment.
                        if (column.isHide == 0 && listFilterSubColumn.size() > 0) {
                            if (listFilterSubColumn.size() == 1) {
                                showOneSpecialColumn(columnFullName);
                            } else if (listFilterSubColumn.size() > 1) {
                                // Requests the first page (0); the result comes back
                                // asynchronously through getSpecialData.
                                presenter.loadSpecialData(0, linkId, appConfig.configBean.ListFunctionSetting.zhuantiTopCountType, NewSpecialColumnFragemnt.this);
                            } else {
                                showOneSpecialColumn(columnFullName);
                            }
                        } else {
                            showOneSpecialColumn(columnFullName);
                        }
                        // Set even though the presenter request may still be pending, so
                        // refreshData will not call loadColumns again.
                        isDataLoaded = true;
                    }
                }
            }

            @Override
            public void onFail(String errorEvent) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    protected void initImage() {
        // The image height ratio comes from the config string special_top_img, parsed by
        // Float.valueOf.
        img_layout.setRatioCusCode(Float.valueOf(appConfig.configBean.DetailsSetting.special_top_img));
        // Inside the home activities the window flags are left untouched; elsewhere on Lollipop
        // and above the layout extends under the status bar while the system bars stay visible.
        if (!(activity instanceof HomeActivity) && !(activity instanceof HomeActivityNew)) {
            if (DeviceUtils.isLollipopOrAbove()) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @BindView(R.id.img_layout)
    RatioFrameLayout img_layout;

    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;

    private void showRestrictError(boolean show) {
        if (show) {
            // A logged-in user who lacks the required group gets column_restrict_hint2; everyone
            // else gets the generic hint.
            String restrict_error = getResources().getString(
                    userGroupAllowed == false && LoginState.isLogin == true ? R.string.column_restrict_hint2
                            : R.string.column_restrict_hint);
            restrict_error_tv.setText(restrict_error);

            // The click listener is attached only when the notice changes from hidden to visible,
            // so repeated calls do not rebind it.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A logged-in user without group access cannot get past the notice, so the
                        // click does nothing.
                        if (NewSpecialColumnFragemnt.this.userGroupAllowed == false && LoginState.isLogin == true) {
                            return;
                        }
                        if (LoginState.isLogin == true && columnItems != null
                                && columnItems.size() > 0) {
                            showRestrictError(false);
                        } else if (LoginState.isLogin == true && getAccountInfo() != null) {
                            showRestrictError(false);
                            loadColumns();
                        } else {
                            // Users who are not logged in go to the one-key login flow, flagged
                            // with "isdetail" as coming from a detail page.
                            Bundle bd = new Bundle();
                            bd.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(NewSpecialColumnFragemnt.this.activity, NewSpecialColumnFragemnt.this.context, bd);
                        }
                    }
                });
            }

        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        fragmentArgs = arguments;
        column = (Column) arguments.getSerializable("Column");
        linkId = arguments.getString("linkID");
        fileId = arguments.getString("fileID");
        specialTitle = arguments.getString("specialTitle");
        abstractText = arguments.getString("abstract");
        isFromGeTui = arguments.getBoolean("isFromGeTui");
        titleImageUrl = arguments.getString("titleImageUrl");
        sharePicUrl = arguments.getString("share_pic");
        columnFullName = arguments.getString("columnFullName");
        switchStyle = arguments.getString("switchStyle", "1");

        try {
            if (arguments.containsKey("columnID")) {
                columnId = arguments.getInt("columnID");
            }
            //魔窗
            String numbNav = getActivity().getIntent().getStringExtra("magic_window_id");
            if (numbNav != null && !numbNav.equalsIgnoreCase("null") && numbNav.length() > 0) {
                linkId = numbNav;
                fileId = numbNav;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty ids become "0", but a missing (null) id stays null.
        if ("".equals(linkId)) {
            linkId = "0";
        }
        if ("".equals(fileId)) {
            fileId = "0";
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initImage();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {

    }

    protected void refreshData() {
        if (column != null) {
            //专题判断订阅
            if (column.accessType != 0) {//主栏目权限
                boolean isSubscribe = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
                userGroupAllowed = isSubscribe;
                // Access needs both group membership and a login; failing either shows the
                // restriction notice.
                if (isSubscribe) {//判断是否是订阅
                    if (LoginState.isLogin == true) {//判断是否登录了
                        showRestrictError(false);
                        // Reloads only when no content has been recorded and the parent fragment
                        // is visible.
                        if (this.columnItems == null || this.columnItems.size() <= 0) {
                            if (isFragmentVisible(getParentFragment())) {
                                loadColumns();
                            }
                        }
                    } else {
                        showRestrictError(true);//没有登录不能
                    }
                } else {
                    showRestrictError(true);
                }
                return;
            }
        }

        // Open columns retry loadColumns on every show until a response has been parsed.
        if (isDataLoaded == false) {
            if (isFragmentVisible(getParentFragment())) {
                loadColumns();
            }
        }
    }

    @Override
    public void getArticle(HashMap<String, String> map) {

    }

    @Override
    public void getSpecialData(HashMap<String, String> map) {
        // The map is expected to hold "parentColumn" and "columnDataList" as JSON strings, and the
        // whole map is cached under "SpecialColumn".
        if (map != null && map.size() > 0) {
            if (mCache != null) {
                mCache.put("SpecialColumn", map);
            }

            String parentColumn = map.get("parentColumn");
            String columnDataList = map.get("columnDataList");
            NewColumn newColumn = NewColumn.objectFromData(parentColumn);
            column = ExchangeColumnBean.exchangeNewColumn(newColumn);
            // The layout style now follows the server's column, not the argument passed in.
            switchStyle = column.switchStyle;
            specialDataList.clear();
            specialDataList = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(columnDataList);
            if (articleItems != null) {
                articleItems.clear();
            }
            if (sectionHeaders != null) {
                sectionHeaders.clear();
            }
            if (sections != null) {
                sections.clear();
            }
            HashMap<String, String> article = new HashMap<>();
            int sectionNo = 0;
            int position = 0;
            // In style "1", each non-empty section gets its own list in groupedItems, and each
            // header's pos is the running article count. Example: sections with 3, 0 and 2
            // articles give headers at pos 0 and 3, numbered 1 and 2, and the empty section is
            // skipped.
            if (switchStyle.equals("1")) {
                for (int i = 0; i < specialDataList.size(); i++) {
                    Gson sGson = new Gson();
                    String column = sGson
                            .toJson(specialDataList.get(i).getColumn());
                    String articleRS = sGson.toJson(specialDataList.get(i).getList());
                    String title = specialDataList.get(i).getColumn().getColumnName();
                    HashMap<String, Object> fromData = new HashMap<>();
                    // When the article JSON is empty, fromData stays empty and the parse below
                    // yields no section.
                    if (!StringUtils.isEmpty(articleRS)) {
                        fromData.put("version", "0");
                        fromData.put("hasMore", true);
                        fromData.put("articles", articleRS);
                        fromData.put("title", specialDataList.get(i).getColumn().getColumnName());
                    }
                    // The first parse only tests whether the section has articles; sectionNo
                    // advances only for non-empty sections, so section numbers stay consecutive.
                    currentList = ArticleListParser.parseArticles(fromData, 0);
                    if (currentList != null && currentList.size() > 0) {
                        articleItems = new ArrayList<HashMap<String, String>>();
                        sectionNo++;
                        fromData.put("specialsub", "" + sectionNo);
                        // Parses again after adding "specialsub" so the parser sees the section's
                        // 1-based number.
                        currentList = ArticleListParser.parseArticles(fromData, 0);

                        articleItems.addAll(currentList);
                        HashMap<String, Object> items = new HashMap<String, Object>();
                        items.put("title", title);
                        items.put("pos", position);
                        sectionHeaders.add(items);
                        position = position + currentList.size();

                        groupedItems.add(articleItems);
                    }
                }
            } else {
                for (int i = 0; i < specialDataList.size(); i++) {
                    Gson sGson = new Gson();
                    String column = sGson
                            .toJson(specialDataList.get(i).getColumn());
                    String articleRS = sGson.toJson(specialDataList.get(i).getList());
                    String title = specialDataList.get(i).getColumn().getColumnName();
                    HashMap<String, Object> fromData = new HashMap<>();
                    if (!StringUtils.isEmpty(articleRS)) {
                        fromData.put("version", "0");
                        fromData.put("hasMore", true);
                        fromData.put("articles", articleRS);
                        fromData.put("title", specialDataList.get(i).getColumn().getColumnName());
                        // Unlike style "1", this branch also passes the section's column JSON to
                        // the parser under "special".
                        fromData.put("special", column);
                    }
                    currentList = ArticleListParser.parseArticles(fromData, 0);
                    if (currentList != null && currentList.size() > 0) {
                        sectionNo++;
                        fromData.put("specialsub", "" + sectionNo);
                        currentList = ArticleListParser.parseArticles(fromData, 0);
                        // Every section's articles go into articleItems, a single article too, and
                        // their last article is tagged isflag "3", so each header's pos is where its
                        // section starts.
                        if (currentList.size() > 0) {
                            NewsSpecialDataResponse.ColumnEntity.objectFromData(column);
                            for (int j = 0; j < currentList.size(); j++) {
                                if (j == currentList.size() - 1) {
                                    currentList.get(j).put("isflag", "3");
                                }
                            }
                            articleItems.addAll(currentList);
                        }
                        HashMap<String, Object> items = new HashMap<String, Object>();
                        items.put("title", title);
                        items.put("pos", position);
                        sectionHeaders.add(items);
                        // Advances the offset so the next header's pos points past this section's
                        // articles.
                        position = position + currentList.size();
                    }
                }

            }

            if (sectionHeaders != null) {
                // sections was cleared above, so it now holds only this response's headers.
                sections.addAll(sectionHeaders);
            }

            // One section embeds the single-column fragment. Several sections use the landscape
            // fragment in style "1" and the single-column fragment otherwise. No sections falls
            // back to the single-column fragment.
            if (sections != null && sections.size() > 0) {
                if (sections != null && sections.size() == 1) {
                    if (specialColumnsFragment != null) {
                        specialColumnsFragment.setVisibility(View.VISIBLE);
                    }
                    showOneSpecialColumn(columnFullName);
                } else {
                    if (switchStyle.equals("1")) {
                        if (specialColumnsFragment != null) {
                            specialColumnsFragment.setVisibility(View.VISIBLE);
                        }
                        showLandscapeColumns(columnFullName);
                    } else {
                        showOneSpecialColumn(columnFullName);
                        if (specialColumnsFragment != null) {
                            specialColumnsFragment.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                showOneSpecialColumn(columnFullName);
                if (specialColumnsFragment != null) {
                    specialColumnsFragment.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same arguments as the initData call, with true in place of false.
        com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetail(specialTitle, "" + columnId,
                fileId, true, columnFullName, 1);
    }

    /**
     * Fragment隐藏和显示时回调该方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only on hide/show transactions, not on the first attach, so refreshData covers
        // pages whose initial load was skipped while the parent was hidden.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }
}

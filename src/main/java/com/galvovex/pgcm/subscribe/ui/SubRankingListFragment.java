/*
 * Shows a ranked list of subscribed-column articles for one ranking phase and lets the user switch
 * to another phase from a bottom wheel dialog. In initViews the presenter is asked for both the
 * phase list and the article list of the rank ID read from the arguments. Its callbacks fill the
 * phase labels and header text, hand articles to the adapter, or show the error panel. Pressing OK
 * in the dialog replaces rankId and reloads the list, while tapping the error panel retries with
 * the current rankId. The two index fields keep the wheel position between openings of the dialog,
 * and the presenter is detached in onDestroy.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.presenter.list.RankingListPresenter;
import com.galvovex.pgcm.presenter.view.SubRankingView;
import com.galvovex.pgcm.subscribe.adapter.SubNewsRankingListAdatper;
import com.galvovex.pgcm.subscribe.bean.RankPhaseResponse;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewAnimUtil;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.WheelView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Description:订阅榜单
 */

public class SubRankingListFragment extends BaseFragment3 implements BaseFragment3.BaseFragmentCallback, View.OnClickListener, SubRankingView {

    @BindView(R.id.list_layout)
    ListViewOfNews list_layout;
    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.view_error_tv)
    TypefaceTextView view_error_tv;
    @BindView(R.id.lv_date)
    TypefaceTextView date_screening;
    @BindView(R.id.down_icon)
    ImageView down_icon;
    @BindView(R.id.header_layout)
    RelativeLayout header_layout;
    private ThemeData themeData = ((ThemeData) ReaderApplication.applicationContext);
    /**
     * type stays "2" and is sent with every presenter call; rankId starts from the arguments and
     * is replaced whenever a phase is confirmed in the dialog.
     */
    private String columnId, rankId, type = "2", uid;
    private RankingListPresenter presenter;
    /**
     * Labels rebuilt in onRankPhasesLoaded, one per phase and in the same order as phaseList, so a
     * single wheel index picks both the label and its RankPhaseResponse.
     */
    private ArrayList<String> screeningList = new ArrayList<>();
    private ArrayList<RankPhaseResponse> phaseList;
    private SubNewsRankingListAdatper adapter;
    /**
     * Starts empty so the adapter can be built before any data arrives; it is later replaced by
     * the loaded list's reference.
     */
    private ArrayList<RecSubColumn.RecSubsArticlesBean> articleList = new ArrayList<>();

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_news_ranking_list_layout;
    }


    protected boolean isBindEventBusHere() {
        return false;
    }


    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // rankId picks the first ranking list requested; columnId is only stored here.
        columnId = bundle.getString("columnID");
        rankId = bundle.getString("rankID");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setup(list_layout, this);
        if(ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style == 2) {
            list_layout.setDividerHeight(DensityUtils.dip2px(context, 0));
        } else {
            list_layout.setDividerHeight(DensityUtils.dip2px(context, 0));
        }
        list_layout.setLoadingColor(themeColor);
        avloadingprogressbar.setIndicatorColor(themeColor);
        // With no account the uid falls back to "-1".
        if(getAccountInfo() != null) {
            uid = getAccountInfo().getUid() + "";
        } else {
            uid = "-1";
        }
        // Both requests start together; the phase callback fills the picker and the list callback
        // fills the adapter, in whatever order they return.
        presenter = new RankingListPresenter(context, this);
        presenter.getRankPhases(type);
        presenter.getRankingList(type, rankId);
        adapter = new SubNewsRankingListAdatper(activity, context, articleList);
        date_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until at least one phase label exists; the arrow rotates here
                // and is turned back by the dialog's dismiss listener.
                if(screeningList.size() > 0) {
                    showScreeningDialog(screeningList, "请选择历史排行");
                    ViewAnimUtil.rotateView(down_icon, false, 300);
                }
            }
        });
        list_layout.setAdapter(adapter);
        layout_error.setOnClickListener(this);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyGetBootom() {

    }

    /**
     * Pull-to-refresh and load-more are both off, which is why onMyRefresh and onMyGetBootom are
     * empty.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onClick(View v) {
        // Retrying reloads only the ranking list for the current rankId; phases are not requested
        // again.
        if(v.getId() == R.id.layout_error) {
            if(presenter != null) {
                presenter.getRankingList(type, rankId);
            }
        }
    }

    @Override
    public void onRankingListLoaded(ArrayList<RecSubColumn.RecSubsArticlesBean> articleList) {
        // Callbacks can arrive after the fragment has left its activity, when the bound views may
        // no longer be usable, so they are dropped.
        if(this.isDetached() || !this.isAdded()) {
            return;
        }
        // Null and empty results both show the error panel and leave the previous articleList in
        // place.
        if(articleList == null) {
            showError("");
            return;
        } else if(articleList.size() == 0) {
            showError("");
            return;
        } else {
            this.articleList = articleList;
            if(layout_error != null) {
                layout_error.setVisibility(View.GONE);
            }
            if(list_layout != null && list_layout.getVisibility() != View.VISIBLE) {
                list_layout.setVisibility(View.VISIBLE);
            }
            adapter.setData(this.articleList);
        }
    }

    @Override
    public void onRankPhasesLoaded(ArrayList<RankPhaseResponse> phaseList) {
        if(this.isDetached() || !this.isAdded()) {
            return;
        }
        if(phaseList != null) {
            this.phaseList = phaseList;
            // Cleared first so labels stay index-aligned with the new phaseList instead of being
            // appended to old ones.
            screeningList.clear();
            for(int i = 0; i < this.phaseList.size(); i++) {
                RankPhaseResponse phaseResponse = this.phaseList.get(i);
                String startTime = DateUtils.formatTime(phaseResponse.getRankStartTime(), "MM/dd");
                String endTime = DateUtils.formatTime(phaseResponse.getRankEndTime(), "MM/dd");
                // For a phase with rank number 5 this gives "第5期排行(" followed by the start and end
                // dates as MM/dd, joined by " - " and a closing bracket.
                String str = "第" + phaseResponse.getRankNum() + "期排行" + "(" + startTime + " - " + endTime + ")";
                screeningList.add(str);
                // Only an empty header takes a label, so the first phase becomes the default and a
                // label already shown is not overwritten when phases load again.
                if(date_screening != null && StringUtils.isEmpty(date_screening.getText().toString())) {
                    date_screening.setText(str);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        avloadingprogressbar.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        avloadingprogressbar.setVisibility(View.GONE);
    }

    /**
     * 加载错误
     */
    @Override
    public void showError(String msg) {
        // msg is ignored; the panel always shows the same fixed text and hides both the list and
        // the loading indicator.
        if(this.isDetached() || !this.isAdded()) {
            return;
        }
        avloadingprogressbar.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        view_error_tv.setText("暂时还没有内容");
        list_layout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            // Detaching stops later presenter callbacks from reaching this fragment.
            presenter.detachView();
        }
    }

    /**
     * selectedIndex is -1 until the wheel moves and is reset to -1 on Cancel; lastSelectedIndex
     * holds the position restored on the next opening, e.g. confirming index 2 makes the next
     * dialog start at 2.
     */
    int selectedIndex = -1, lastSelectedIndex = 0;

    private void showScreeningDialog(final ArrayList<String> itemsList, String titleText) {
        if(itemsList == null || itemsList.size() == 0) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.DialogThemeMax);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = getLayoutInflater().inflate(R.layout.view_sub_ranking_screening_dialog_layout, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        // 设置宽度为屏宽、靠近屏幕底部。
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The height is set after show(), overriding WRAP_CONTENT with 30% of the screen height,
        // e.g. 2000 px gives 600 px.
        layoutParams.height = (int) (appConfig.screenHeight * 0.3);
        dialog.getWindow().setAttributes(layoutParams);
        final TypefaceTextView cancelView = content.findViewById(R.id.dialog_cancel);
        final TypefaceTextView okView = content.findViewById(R.id.dialog_ok);
        final WheelView wheelView = content.findViewById(R.id.wheelListview);
        final TypefaceTextView titleView = content.findViewById(R.id.dialog_title);
        titleView.setText(titleText);
        okView.setTextColor(this.themeColor);
        // An offset of 1 pads the wheel with a blank row, so positions reported by onSelected are
        // one higher than list indices.
        wheelView.setOffset(1);
        wheelView.setItemsStringData(itemsList);
        // 未重新选择时沿用上次的选中位置
        lastSelectedIndex = selectedIndex == -1 ? lastSelectedIndex : selectedIndex;
        // If the remembered index is past the end of a shorter list, the wheel starts at the first
        // item.
        if(itemsList.size() > lastSelectedIndex) {
            wheelView.setSeletion(lastSelectedIndex);
        } else {
            wheelView.setSeletion(0);
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            public void onSelected(int selectedIndex, String item) {
                // 减去偏移量
                selectedIndex -= 1;
                SubRankingListFragment.this.selectedIndex = selectedIndex;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel throws away the wheel move, so the next opening returns to the last
                // confirmed position.
                selectedIndex = -1;
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // selectedIndex is still -1 if OK is pressed without moving the wheel; the phase
                // already shown is then kept.
                if(date_screening != null && selectedIndex >= 0 && selectedIndex < screeningList.size()) {
                    String name = screeningList.get(selectedIndex);
                    date_screening.setText(name);
                }
                // phaseList is indexed like screeningList, so the same index gives the rank ID
                // matching the label just shown.
                if(presenter != null && selectedIndex >= 0 && selectedIndex < phaseList.size()) {
                    rankId = phaseList.get(selectedIndex).getRankID() + "";
                    presenter.getRankingList(type, rankId);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether from OK, Cancel or a touch outside, turning the
                // arrow back.
                ViewAnimUtil.rotateView(down_icon, true, 300);
            }
        });
    }
}

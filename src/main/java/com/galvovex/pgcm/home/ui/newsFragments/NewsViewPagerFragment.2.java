package com.galvovex.pgcm.home.ui.newsFragments;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dm.mdstream.utils.StreamPageUtils;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.activites.ui.SportDetailFragment;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailFragment;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.pgcm.creation.fragment.CreationListFragment;
import com.galvovex.pgcm.home.ui.BlankFragment;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.HomeBaoliaoFragment;
import com.galvovex.pgcm.home.ui.HomeScoreMallFragment;
import com.galvovex.pgcm.home.ui.HomeWebViewFragment;
import com.galvovex.pgcm.home.ui.ValvoZaTongWebViewFragment;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.political.HomePoliticalTabFragment;
import com.galvovex.pgcm.home.ui.UserCenterFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment2;
import com.galvovex.pgcm.home.ui.HomeUserCenterFragment2;
import com.galvovex.pgcm.home.ui.trade.TradeViewPagerFragment;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.mvp.view.NewsColumnView;
import com.galvovex.pgcm.newsdetail.callback.AudioCallback;
import com.galvovex.pgcm.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.galvovex.pgcm.political.ui.AskPoliticalListFragment;
import com.galvovex.pgcm.political.ui.AskPoliticalParentFragment;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.socialHub.SocialHubPagerFragment;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.topicPlus.fragment.TopicDiscussDetailFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastBannerFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastVideoDetailsFragment;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoStyleManager;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.widget.TwoLineColumnRecyclerView;
import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.digital.epaper.ui.EpaperPageFragment;
import java.util.ArrayList;
import org.json.JSONObject;

public class NewsViewPagerFragment extends BaseFragment2 implements NewsColumnView, ViewPager.i, AboveColumnAdapter.Callback, HomeListener, AudioCallback {

	private static boolean columnLoadFlag;
	ColumenAdvBean.ListBean advBean;
	public int previousPosition;
	private String currentColumnName;
	private NewColumn advColumn;
	public int attId = 0;
	private String parentColumnName = "";
	private int currentPosition = 0;
	private boolean defaultSwitchFound = false;
	public int initialIndex = 0;
	boolean isCustomTab = false;
	private Column adColumnInfo = new Column();
	private boolean hasNewsViewPagerArgs = false;
	public String customColumnName = "";
	FrameLayout columnFrameLayout;
	LinearLayout bannerLayout;
	Toolbar toolbar;
	LinearLayout columnTabLayout;
	View headerView;
	View errorView;
	int autoSelectIndex;
	View headerViewThird;

	/**
	 * Builds one child fragment per column, in column order, choosing the class from columnStyle
	 * and the argument keys each class reads. A column skipped as hidden leaves no entry, so list
	 * positions can run behind column indexes. Bundle values such as currentViewpagerIndex use the
	 * column index i, not the list position.
	 */
	private ArrayList<Fragment> createFragments(ArrayList<NewColumn> mColumn) {
		// A detached fragment or null context gets an empty list, and none of the field updates
		// below happen.
		if (isDetached() || mContext == null) {
			return new ArrayList<>();
		}

		// A null or empty column list also gives an empty list, before any child fragments are
		// detached.
		if (mColumn == null || mColumn.size() <= 0) {
			return new ArrayList<>();
		}

		// This runs before building so that child fragments from an earlier build are detached
		// first. It only runs when there is at least one column.
		detachMatchingChildFragments();

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < mColumn.size(); i++) {
			NewColumn subNewColumn = mColumn.get(i);
			// Hidden columns get no fragment, but the loop index still advances. The remaining
			// fragments therefore keep their column index i in their arguments rather than their
			// position in the returned list.
			if (subNewColumn.columnName.equals(TwoLineColumnRecyclerView.HIDDEN_COLUMN_NAME)) {
				continue;
			}
			// This tests the size of the whole list, not the count of visible columns. A single
			// column sets customColumnName even when that column is the hidden one, since the
			// hidden check above has already skipped it.
			if(mColumn.size() == 1){
				customColumnName = subNewColumn.columnName;
			}

			// defaultSwitchFound is a field and is never reset here. Once one build finds a
			// default column, later builds leave previousPosition, currentPosition and
			// initialIndex alone. Until a match is found, previousPosition follows the loop index,
			// so with no match it ends at the last visible column's index.
			if(!defaultSwitchFound) {
				previousPosition = i;
				// The first column flagged defaultSwitchPostion == 1 wins, unless its style is a
				// fly-card style. Later flagged columns are ignored.
				if (subNewColumn.defaultSwitchPostion == 1 && !FlyCardUtil.isFlyCardStyle(subNewColumn.columnStyle)) {
					currentPosition = i;
					defaultSwitchFound = true;
					initialIndex = i;
				}
			}
			Fragment fragment = null;
			// This only runs for column 0, when autoSelectIndex is 0 and the host is
			// HomeActivityNew. For a news or news-icon first column it also needs topCount <= 0.
			// The top red image is made fully opaque unless top_style_type is 3 or the top
			// background failed to load.
			if (i == 0 && autoSelectIndex == 0 && ((subNewColumn.topCount <= 0
					|| !"新闻".equalsIgnoreCase(subNewColumn.columnStyle)) && !"新闻icon".equalsIgnoreCase(subNewColumn.columnStyle))
					&& mActivity instanceof HomeActivityNew) {
				int top_style_type = this.readApp.configBean.TopNewSetting.top_style_type;
				boolean isTopBgLoaded = ((HomeActivityNew) mActivity).TopBgisLoadSuccess;
				if (top_style_type!=3 && isTopBgLoaded) {
					((HomeActivityNew) mActivity).setTopRedImgAlpha(1f, true);
				}
			}
			Bundle mBundle = new Bundle();
			mBundle.putInt("currentViewpagerIndex", i);
			mBundle.putInt("fragmentIndex", i);

			// A tradeColumn value of 1 in the keyword JSON sends this column to the trade pager,
			// but only when the jrnsh switch is on. Otherwise the column falls through to its
			// style branch.
			int mTradeColumn = 0;
			// If the keyword is not valid JSON, the exception is swallowed and mTradeColumn stays
			// 0, so the column is built by style.
			try{
				if(!StringUtils.isEmpty(subNewColumn.keyword)){
					JSONObject mKeyword = new JSONObject(subNewColumn.keyword);
					if(mKeyword.has("tradeColumn")){
						mTradeColumn = mKeyword.optInt("tradeColumn");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// This check runs before any columnStyle check, so a trade column overrides whatever
			// style it declares.
			if(this.readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config && mTradeColumn == 1){
				fragment = new TradeViewPagerFragment();
				mBundle.putInt("currentIndex", i);
				mBundle.putInt("thisParentColumnId", attId);
				mBundle.putSerializable("column", subNewColumn);
				fragment.setArguments(mBundle);
				// advColumn keeps the last column whose branch sets it. With several such columns,
				// the last one in list order wins.
				advColumn = subNewColumn;
			}else if ("会员投稿".equalsIgnoreCase(subNewColumn.columnStyle)) {
				fragment = new CreationListFragment();
				mBundle.putString("page_type", "2");
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("cid", subNewColumn.columnID);
				mBundle.putSerializable("NewColumn", subNewColumn);
				fragment.setArguments(mBundle);
			}else
				if ("社圈".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// The long seven-view constructor is used only for the first home tab
				// (autoSelectIndex == 0) with scroll enabled and the toolbar header shown. Every
				// other case uses the no-argument constructor. The same condition repeats in the
				// branches below.
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new SocialHubPagerFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new SocialHubPagerFragment();
				}
				// isFloatAdv is true only when no advertisement bean is set.
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("column", subNewColumn);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				mBundle.putString("isShowIcon", currentColumnName);
				if (getActivity() instanceof HomeActivityNew)
					mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
				mBundle.putBoolean("isNewsViewPager", true);
				fragment.setArguments(mBundle);
				// Set for social, activity and TV or radio columns. It is never cleared in this
				// method.
				hasNewsViewPagerArgs = true;
			} else if ("活动".equalsIgnoreCase(subNewColumn.columnStyle)) {

				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new ActivitesViewPagerFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new ActivitesViewPagerFragment();
				}
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("column", subNewColumn);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				mBundle.putString("activites_ismine", "0");
				mBundle.putString("isShowIcon", currentColumnName);
				if (getActivity() instanceof HomeActivityNew)
					mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
				mBundle.putBoolean("isNewsViewPager", true);
				fragment.setArguments(mBundle);
				hasNewsViewPagerArgs = true;
			} else if ("音频".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new AudioListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new AudioListFragment();
				}
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putString("columnID", subNewColumn.columnID+"");
				mBundle.putSerializable("column", subNewColumn);
				mBundle.putString("paentcolumnID", attId + "");
				fragment.setArguments(mBundle);
			}else if("电视".equalsIgnoreCase(subNewColumn.columnStyle) ||	"广播".equalsIgnoreCase(subNewColumn.columnStyle)){
				// columnShowStyle 3 selects the banner fragment, which gets both its own index and
				// the activity's index. The parent fragment only gets currentIndex, which is added
				// further down.
				if (subNewColumn.columnShowStyle == 3) {
					fragment = new TvCastBannerFragment();
					mBundle.putInt("currentIndexFragment", i);
					if (getActivity() instanceof HomeActivityNew)
						mBundle.putInt("currentIndexActivity", ((HomeActivityNew) getActivity()).currentIndex);
				}else{
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new TvCastParentFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new TvCastParentFragment();
					}
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				mBundle.putString("isShowIcon", currentColumnName);
				if (getActivity() instanceof HomeActivityNew)
					mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
				mBundle.putBoolean("isNewsViewPager", true);
				mBundle.putSerializable("column", subNewColumn);
				fragment.setArguments(mBundle);
				hasNewsViewPagerArgs = true;
			} else if ("新闻".equalsIgnoreCase(subNewColumn.columnStyle) ||
					"新闻icon".equalsIgnoreCase(subNewColumn.columnStyle) || "推荐".equalsIgnoreCase(subNewColumn.columnStyle)) {

				// keyword is parsed here without an empty check. A null or non-JSON keyword
				// throws, the exception is swallowed, and haveCaru stays 0, so the normal news
				// list is used.
				String windowUrl = subNewColumn.keyword;
				int haveCaru = 0;

				try{
					JSONObject mKeyword = new JSONObject(windowUrl);
					if(mKeyword.has("wenzheng")){
						haveCaru = mKeyword.getInt("wenzheng");
					}
				} catch (Exception e) {
				}

				// wenzheng == 1 turns a news-style column into the ask-political parent fragment.
				if(haveCaru == 1){
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new AskPoliticalParentFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new AskPoliticalParentFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("columnName", subNewColumn.columnName);
					mBundle.putString("isShowIcon", currentColumnName);
					mBundle.putInt("currentIndex", autoSelectIndex);
					mBundle.putBoolean("isMyPolitical", false);
					mBundle.putBoolean("parentColumnIsNews", true);
					mBundle.putSerializable("column", subNewColumn);
					fragment.setArguments(mBundle);
					advColumn = subNewColumn;
				}else{
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						// Only this constructor and the fallback news list pass columnFrameLayout.
						// The 本地 branch uses the seven-argument form without it.
						fragment = new NewsColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird,columnFrameLayout);
					}else{
						fragment = new NewsColumnListFragment();
					}

					// followBannerScrollIndex is set once per app, at -1, and only after a default
					// column is found. Since defaultSwitchFound is already true here, the value is
					// always currentPosition. Only the column that triggers this gets
					// news_top_banner_bg.
					if(this.readApp.configBean.TopNewSetting.top_style_type!=3
							&& this.readApp.followBannerScrollIndex == -1 && defaultSwitchFound){
						this.readApp.followBannerScrollIndex = defaultSwitchFound ? currentPosition : i;
						if(mActivity instanceof HomeActivityNew){
							if(((HomeActivityNew) mActivity).getCurrentTabSlideLayout() != null){
								((HomeActivityNew)mActivity).getCurrentTabSlideLayout().customColorIndex = this.readApp.followBannerScrollIndex;
							}else{
								((HomeActivityNew)mActivity).customFollowColumnColorIndex = this.readApp.followBannerScrollIndex;
							}
						}
						mBundle.putBoolean("news_top_banner_bg", true);
					}

					// columnLoadFlag is static, so only the first news or local list built since
					// the class loaded can show the pull search bar. Even then, it needs column
					// index 0 and isShowPullSearchBar equal to "1". Every later list gets false.
					if (!columnLoadFlag){
						columnLoadFlag = true;
						if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)) {
							if (i == 0) {
								mBundle.putBoolean("searchbar", true);
							} else {
								mBundle.putBoolean("searchbar", false);
							}
						}else {
							mBundle.putBoolean("searchbar", false);
						}
					}else {
						mBundle.putBoolean("searchbar", false);
					}

					mBundle.putString("paentcolumnID", attId + "");
					mBundle.putBoolean("isFloatAdv",advBean == null);
					mBundle.putBoolean("isHomeScroll", true);
					// News lists receive a converted column bean. Some other branches pass the raw
					// NewColumn instead.
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
					advColumn = subNewColumn;
				}
			} else if ("读报".equalsIgnoreCase(subNewColumn.columnStyle)) {

				// epaper_style 1 uses the page fragment. Any other value uses the classic e-paper
				// fragment, which gets no column object.
				if(this.readApp.configBean.EpaperSetting.epaper_style == 1){
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new EpaperPageFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new EpaperPageFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("epaper", 1);
					mBundle.putInt("from_state", 1);
					mBundle.putString("columnId", subNewColumn.columnID+"");
					mBundle.putSerializable("column", subNewColumn);
					if (getActivity() instanceof HomeActivityNew)
						mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
					else
						mBundle.putString("ColumnLvPosition",autoSelectIndex == 0?"2" : "1");
					fragment.setArguments(mBundle);
				}else{
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new EpaperFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new EpaperFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("epaper", 1);
					mBundle.putInt("from_state", 1);
					mBundle.putString("columnId", subNewColumn.columnID+"");
					fragment.setArguments(mBundle);
				}
			} else if ("书架".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeServiceBookCaseFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeServiceBookCaseFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putSerializable("NewColumn", subNewColumn);
				fragment.setArguments(mBundle);
			} else if ("服务".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeServiceFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeServiceFragment();
				}
				mBundle.putSerializable("Column",ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				fragment.setArguments(mBundle);
			} else if("服务分类".equalsIgnoreCase(subNewColumn.columnStyle)){
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeServiceFragment2(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeServiceFragment2();
				}
				mBundle.putSerializable("Column",ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				fragment.setArguments(mBundle);
			} else if ("外链".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// askPlusColumn links open the ask-bar detail page. The newsid is read from the
				// text after "askPlusColumn?", with "newsid=" removed and anything after "_" cut
				// off. For example, ...askPlusColumn?newsid=123_4 gives 123.
				if(subNewColumn.linkUrl.contains("askPlusColumn")){
					try {
						String linkUrl = subNewColumn.linkUrl;
						// Everything from "?version" onward is dropped before parsing.
						if(linkUrl.contains("?version")){
							linkUrl = linkUrl.split("\\?version")[0];
						}
						String newsId = linkUrl.split("askPlusColumn\\?")[1].replace("newsid=","").split("_")[0];
						if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new AskBarPlusDetailFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new AskBarPlusDetailFragment();
						}
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putBoolean("isHome", true);
						mBundle.putSerializable("column", subNewColumn);
						if (getActivity() instanceof HomeActivityNew)
							mBundle.putInt("currentIndex", ((HomeActivityNew) getActivity()).currentIndex);
						mBundle.putInt("news_id", Integer.parseInt(newsId));
						mBundle.putString("news_title", subNewColumn.columnName);
						fragment.setArguments(mBundle);
					}catch (Exception e){
						e.printStackTrace();
						if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new NewsWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new NewsWebViewFragment();
						}
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putInt("fragmentIndex", i);
						mBundle.putString("URL", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}
				}else if(subNewColumn.linkUrl.contains("topicColumn")){
					try {
						String linkUrl = subNewColumn.linkUrl;
						if(linkUrl.contains("?version")){
							linkUrl = linkUrl.split("\\?version")[0];
						}

						// Defaults to 2 when the link has no topicDetailType. An empty value after
						// "=" also gives 2.
						int superType = 2;

						if(linkUrl.contains("?topicDetailType")){
							// For example, "…/topicColumn/x/5?topicDetailType=3&version…" gives
							// linkUrl "…/topicColumn/x/5" and superType 3.
							String[] twoParts = linkUrl.split("\\?topicDetailType=");

							linkUrl = twoParts[0];
							String typePart = twoParts[1];

							if(typePart.contains("&version")){
								String[] typeParts = typePart.split("&version");
								superType = Integer.parseInt(typeParts[0]);
							}else{
								if(StringUtils.isEmpty(typePart)){
									superType = 2;
								}else{
									superType = Integer.parseInt(typePart);
								}
							}
						}

						// Splits the part after "topicColumn/" by "/". Index 1 is the topic detail
						// id and index 2 is the discussion id. Index 0 is not read.
						String extractedContent = linkUrl.split("topicColumn/")[1].replace("topicColumn/", "");
						String[] segments = extractedContent.split("/");

						String keyword = "{";
						StringBuilder keywordBuilder = new StringBuilder(keyword);

						// The ids must be numeric; otherwise the web view fallback below is used
						if (segments.length >= 3) {
							for (int i1 = 0; i1 < segments.length; i1++) {
								if (i1 == 1) {
									// parseInt is only used to check the value; a non-numeric id
									// throws and the web-view fallback is used.
									Integer.parseInt(segments[1]);
									keywordBuilder.append("topicDetailID:").append(segments[1]);
								} else if (i1 == 2) {
									Integer.parseInt(segments[2]);
									keywordBuilder.append(",discussID:").append(segments[2]).append("}");
								}
							}
						} else {
							// With fewer than 2 segments, nothing is added, and the keyword stays
							// just "{".
							for (int i1 = 0; i1 < segments.length; i1++) {
								if (i1 == 1) {
									Integer.parseInt(segments[1]);
									keywordBuilder.append("topicDetailID:").append(segments[1]).append("}");
								}
							}
						}
						// This overwrites the column's own keyword, so the JSON it held earlier is
						// lost for the rest of this build. For example, segments [x, 5, 9] give
						// "{topicDetailID:5,discussID:9}". The keys are written without quotes.
						subNewColumn.keyword = keywordBuilder.toString();
						// Three or more segments mean a discussion detail. Fewer mean the topic
						// detail list.
						if (segments.length < 3) {
							if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
								fragment = new TopicPlusColumnDetailRvFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
							}else{
								fragment = new TopicPlusColumnDetailRvFragment();
							}
						} else {
							if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
								fragment = new TopicDiscussDetailFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
							}else{
								fragment = new TopicDiscussDetailFragment();
							}
						}
						mBundle.putInt("topicDetailType", superType);
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHome", true);
						mBundle.putBoolean("isWebLink", true);
						mBundle.putString("topicTitle", subNewColumn.fullColumn);
						fragment.setArguments(mBundle);
					}catch (Exception e){
						e.printStackTrace();
						if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new NewsWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new NewsWebViewFragment();
						}
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("URL", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}

				}else if(StringUtils.isValvoZaTongUrl(subNewColumn.linkUrl, mContext, false)){
					fragment = new ValvoZaTongWebViewFragment();
					mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("theParentColumnID", subNewColumn.columnID);
					mBundle.putString("theParentColumnName", subNewColumn.columnName);
					mBundle.putString("url", subNewColumn.linkUrl);
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
				} else {
					if (StringUtils.isHomeWebViewUrl(subNewColumn.linkUrl)) {
						if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new HomeWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new HomeWebViewFragment();
						}
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putInt("currentIndex", autoSelectIndex);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("url", subNewColumn.linkUrl);
						fragment.setArguments(mBundle);
					} else if (StringUtils.isSportUrl(subNewColumn.linkUrl)) {
						fragment = new SportDetailFragment();
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("url", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}
					else {
						if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
							fragment = new NewsWebViewFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
						}else{
							fragment = new NewsWebViewFragment();
						}
						mBundle.putBoolean("isHomeScroll", true);
						mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						mBundle.putInt("theParentColumnID", subNewColumn.columnID);
						mBundle.putString("theParentColumnName", subNewColumn.columnName);
						mBundle.putString("URL", subNewColumn.linkUrl);
						mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
						fragment.setArguments(mBundle);
					}
				}
			} else if ("报料".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// Tip-off types 1 and 3 use the home tip-off form. All other types use the tip-off
				// list.
				if(subNewColumn.getTipOffType() == 1 || subNewColumn.getTipOffType() == 3) {
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new HomeBaoliaoFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new HomeBaoliaoFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("theParentColumnName", subNewColumn.columnName);
					mBundle.putSerializable("column", subNewColumn);
					fragment.setArguments(mBundle);
				}else{
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new BaoliaoListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new BaoliaoListFragment();
					}
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("theParentColumnName", subNewColumn.columnName);
					fragment.setArguments(mBundle);
				}
			} else if ("政情".equalsIgnoreCase(subNewColumn.columnStyle)) {
				fragment = new HomePoliticalTabFragment();
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putString("theParentColumnName", subNewColumn.columnName);
				fragment.setArguments(mBundle);
			} else if ("问答+".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new AskBarPlusColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new AskBarPlusColumnListFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			}  else if ("话题+".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new TopicPlusColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new TopicPlusColumnListFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				// A topicDetailType of -1 means unset, and it is passed on as the default 2.
				if(subNewColumn.getTopicDetailType() == -1){
					mBundle.putInt("topicDetailType", 2);
				} else {
					mBundle.putInt("topicDetailType", subNewColumn.getTopicDetailType());
				}
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			}else if ("话题详情".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new TopicPlusColumnDetailRvFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new TopicPlusColumnDetailRvFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				if(subNewColumn.getTopicDetailType() == -1){
					mBundle.putInt("topicDetailType", 2);
				} else {
					mBundle.putInt("topicDetailType", subNewColumn.getTopicDetailType());
				}
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			} else if("个人中心".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// bottom_user_center_style 0 uses the first user center. Any other value uses the
				// second.
				if (this.readApp.configBean.TopNewSetting.bottom_user_center_style == 0) {
					fragment = new UserCenterFragment();
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
				}else {
					fragment = new HomeUserCenterFragment2();
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
					fragment.setArguments(mBundle);
				}
			} else if ("专栏".equalsIgnoreCase(subNewColumn.columnStyle)) {
				fragment = new NewSpecialColumnFragemnt();
				String columnID = subNewColumn.getColumnID()+"";
				String isPlayBackStr = subNewColumn.getLiveAddress();
				String imgUrl = subNewColumn.getImgUrl();
				mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putString("specialTitle", "");
				mBundle.putString("abstract", "");
				mBundle.putString("linkID", columnID);
				// The fileID argument is filled from the column's live address.
				mBundle.putString("fileID", isPlayBackStr);
				mBundle.putString("switchStyle", subNewColumn.switchStyle);
				mBundle.putInt("columnID",subNewColumn.getColumnID());
				mBundle.putString("titleImageUrl",  imgUrl);
				mBundle.putString("columnFullName", subNewColumn.getColumnName());
				mBundle.putString("share_pic", subNewColumn.getImgUrl());
				fragment.setArguments(mBundle);
			} else if ("订阅".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new SubListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new SubListFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				fragment.setArguments(mBundle);
			} else if ("积分商城".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new HomeScoreMallFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new HomeScoreMallFragment();
				}
				mBundle.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putString("columnName", subNewColumn.columnName);
				mBundle.putInt("thisAttID", subNewColumn.columnID);
				mBundle.putString("url", subNewColumn.linkUrl);
				fragment.setArguments(mBundle);
			} else if ("本地".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new NewsColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new NewsColumnListFragment();
				}

				// This uses the same static one-time search bar rule as the news branch. It also
				// forces the bar off when the search icon setting is "1".
				if (!columnLoadFlag){
					columnLoadFlag = true;
					if ("1".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowPullSearchBar)) {
						if (i == 0) {
							mBundle.putBoolean("searchbar", true);
						} else {
							mBundle.putBoolean("searchbar", false);
						}
					}else {
						mBundle.putBoolean("searchbar", false);
					}
					if ("1".equalsIgnoreCase(this.readApp.configBean.TopOldSetting.TopOldSettingList.isShowSearchIcon)) {
						mBundle.putBoolean("searchbar", false);
					}
				}else {
					mBundle.putBoolean("searchbar", false);
				}

				mBundle.putString("paentcolumnID", attId + "");
				mBundle.putString("localColumnParentColumnID",subNewColumn.columnID+"");
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putSerializable("childColumn", adColumnInfo);
				mBundle.putString("clickFrom", "top_tab");
				fragment.setArguments(mBundle);
				advColumn = subNewColumn;
			} else if ("人民日报推荐".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// The stream list is created only when the SDK switch is on and the user agreed to
				// the privacy terms. Otherwise this column shows a blank fragment.
				if (this.readApp.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && this.readApp.isAgreePrivacy) {
					fragment = StreamPageUtils.createStreamListFragment(this.readApp.configBean.OverallSetting.ManaSDK.mana_recommend_key);
				} else {
					fragment = new BlankFragment();
				}
			} else if ("视频".equalsIgnoreCase(subNewColumn.columnStyle)) {
				// New-style video uses the TV detail fragment with a ColumnBean. The old style
				// uses the list fragment with a converted column.
				boolean isNewVideoStyle = VideoStyleManager.getInstance().isNewVideoStyle(subNewColumn.videoType);
				if (isNewVideoStyle) {
					fragment = new TvCastVideoDetailsFragment();
					mBundle.putSerializable("column", ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(subNewColumn));
				} else {
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new NewsColumnRvListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new NewsColumnRvListFragment();
					}
					mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				}

				mBundle.putString("thisParentColumnName", parentColumnName);
				mBundle.putString("paentcolumnID", attId + "");
				mBundle.putBoolean("isFloatAdv", advBean == null);
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putBoolean("videoPlayer", true);
				mBundle.putInt("TopCount", 0);
				mBundle.putInt("fragmentIndex", i);
				fragment.setArguments(mBundle);
			} else if ("小视频".equalsIgnoreCase(subNewColumn.columnStyle)) {
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new SmallVideoFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new SmallVideoFragment();
				}
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				mBundle.putBoolean("videoPlayer", true);
				mBundle.putInt("TopCount", 0);
				fragment.setArguments(mBundle);
			}else if("问政".equalsIgnoreCase(subNewColumn.columnStyle)){
				// politicsType 0 gets the parent fragment, so the check for 0 inside the else
				// branch never matches there. Type 1 adds the ask button. Other types are passed
				// as a string.
				if(subNewColumn.politicsType == 0){
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new AskPoliticalParentFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new AskPoliticalParentFragment();
					}
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putInt("thisAttID", subNewColumn.columnID);
					mBundle.putString("columnName", subNewColumn.columnName);
					mBundle.putString("isShowIcon", currentColumnName);
					mBundle.putInt("currentIndex", autoSelectIndex);
					mBundle.putBoolean("isMyPolitical", false);
					mBundle.putSerializable("column", subNewColumn);
					fragment.setArguments(mBundle);
				}else{
					String mPoliticsType = "" + subNewColumn.politicsType;
					boolean isShowAskPoliticalButton = false;
					if (subNewColumn.politicsType == 0){
						mPoliticsType = "";
					}else if (subNewColumn.politicsType == 1){
						isShowAskPoliticalButton = true;
					}
					if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
						fragment = new AskPoliticalListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
					}else{
						fragment = new AskPoliticalListFragment();
					}
					// The list fragment receives a trimmed column that carries only the id and the
					// name.
					NewColumn column = new NewColumn();
					column.columnID = subNewColumn.columnID;
					column.columnName = subNewColumn.columnName;
					mBundle.putBoolean("isHomeScroll", true);
					mBundle.putSerializable("column", column);
					mBundle.putString("columnId", "");
					mBundle.putString("politicsType", mPoliticsType);
					mBundle.putBoolean("isMyPolitical", false);
					mBundle.putBoolean("isShowAskPoliticalButton", isShowAskPoliticalButton);
					fragment.setArguments(mBundle);
				}
			} else{
				if(readApp.configBean.FenceSetting.isScroll && autoSelectIndex == 0 && readApp.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
					fragment = new NewsColumnListFragment(toolbar,columnTabLayout,headerView,bannerLayout,errorView,autoSelectIndex,headerViewThird);
				}else{
					fragment = new NewsColumnListFragment();
				}
				// Flash-notice columns never show the floating advertisement.
				if ("快讯公告".equalsIgnoreCase(subNewColumn.columnStyle)) {
					mBundle.putBoolean("isFloatAdv", false);
				} else {
					mBundle.putBoolean("isFloatAdv", advBean == null);
				}
				mBundle.putString("paentcolumnID", attId + "");
				mBundle.putBoolean("isHomeScroll", true);
				mBundle.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(subNewColumn));
				if(this.readApp.configBean.TopNewSetting.top_style_type!=3
						&& this.readApp.followBannerScrollIndex == -1 && defaultSwitchFound){
					this.readApp.followBannerScrollIndex = defaultSwitchFound ? currentPosition : i;
					if(mActivity instanceof HomeActivityNew){
						if(((HomeActivityNew) mActivity).getCurrentTabSlideLayout() != null){
							((HomeActivityNew)mActivity).getCurrentTabSlideLayout().customColorIndex = this.readApp.followBannerScrollIndex;
						}else{
							((HomeActivityNew)mActivity).customFollowColumnColorIndex = this.readApp.followBannerScrollIndex;
						}
					}
					mBundle.putBoolean("news_top_banner_bg", true);
				}
				fragment.setArguments(mBundle);
			}
			// Every branch assigns a fragment, but a factory call may still return null. Nulls are
			// dropped, which shifts the positions of later fragments in the list.
			if (fragment != null) {
				fragments.add(fragment);
			}
		}
		return fragments;


	}
}

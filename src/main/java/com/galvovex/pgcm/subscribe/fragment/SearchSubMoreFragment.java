/*
 * Searches subscription columns by keyword and lists them, and carries out subscribe and
 * unsubscribe requests that arrive as SubAddEvent on EventBus. search() logs analytics and asks
 * SearchSubPresenter for columns, and searchSubColumnsView turns the JSON reply into rows or an
 * error panel. A SubAddEvent records the column and desired state and checks login and phone
 * binding, then requestSubscribe calls SubFollowPresenter. A successful reply posts
 * SubFollowEvent, which this fragment also receives to flip that row's isSubscribed text.
 * onDestroy posts SubFreshEvent when any change succeeded.
 */
package com.galvovex.pgcm.subscribe.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.presenter.list.SearchSubPresenter;
import com.galvovex.pgcm.presenter.list.SubFollowPresenter;
import com.galvovex.pgcm.presenter.view.NetworkListener;
import com.galvovex.pgcm.presenter.view.SearchSubView;
import com.galvovex.pgcm.subscribe.adapter.SubListAdapter;
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean;
import com.galvovex.pgcm.subscribe.bean.SearchSubscribeBean;
import com.galvovex.pgcm.subscribe.ui.SubSearchNewsActivity;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSubMoreFragment extends BaseFragment3 implements BaseFragment3.BaseFragmentCallback, SearchSubView,
		NetworkListener {


	/**
	 * Created only in subRecAddEV when needRequest is set. requestSubscribe uses it unchecked, so
	 * it must be called after that.
	 */
	SubFollowPresenter subscribeListener;
	SubListAdapter adapter;
	/**
	 * The application object cast to ThemeData. A themeGray of 1 greys out the error image.
	 */
	private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
	SubSearchNewsActivity subActivity;
	SearchSubPresenter presenter;
	@BindView(R.id.sub_more_lv)
	ListViewOfNews subMoreLv;
	@BindView(R.id.sub_more_sort_lay)
	LinearLayout sub_more_sort_lay;
	@BindView(R.id.layout_error)
	LinearLayout layout_error;
	@BindView(R.id.view_error_iv)
	ImageView view_error_iv;
	@BindView(R.id.view_error_tv)
	TextView view_error_tv;

	ArrayList<HashMap<String, String>> searchResults = new ArrayList();
	String keyword;
	/**
	 * Passed to the adapter and to the re-search in subFreshRecBackState. search() uses its own
	 * cid argument instead.
	 */
	String cid = "";
	boolean clearOnNextSearch;
	/**
	 * 0 when there is no account. It is sent as text to both presenters.
	 */
	int uid = 0;
	boolean subscribedFlag = false;
	SearchSubscribeBean subscribeBean;
	/**
	 * The column of the last SubAddEvent. requestSubscribe sends it, and subFreshRecState flips
	 * the row with this columnID.
	 */
	String columnId = "";
	/**
	 * "1" to subscribe and "0" to unsubscribe, taken from SubAddEvent.isAdd. It is also placed in
	 * the SubFreshEvent posted on destroy.
	 */
	String subscribedState = "1";
	/**
	 * Lets only one follow request start at a time. subRecAddEV clears it after starting one, and
	 * the request callbacks set it back.
	 */
	boolean canRequest = true;
	/**
	 * Set when a follow reply reports success. onDestroy checks it to decide whether to post
	 * SubFreshEvent.
	 */
	boolean subscriptionChanged = false;
	/**
	 * "1" when the SubAddEvent carries a user id that is neither blank nor "0", else "0". It is
	 * the first value sent in the follow request.
	 */
	private String sortFlag = "0";

	private void initAdapter() {
		adapter = new SubListAdapter(searchResults, context, getActivity(),cid);
		subMoreLv.setAdapter(adapter);
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			cid = savedInstanceState.getString("cid");
		}

	}

	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	protected boolean isGetBottomEnabled() {
		return true;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// EventBus throws when the same subscriber registers twice, and initViews runs again
		// whenever the view is rebuilt.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		Account account = getAccountInfo();
		if (account != null) {
			uid = account.getUid();
		}
		// Replaces any presenter that search() made before the view existed.
		presenter = new SearchSubPresenter(this);
		subMoreLv.setLoadingColor(themeColor);
		setup(subMoreLv, this);
		initAdapter();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_sub_more;
	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	public void requestSubscribe() {
		// uid is read again here, so a login made after initViews is used.
		uid = getAccountInfo() != null ? getAccountInfo().getUid() : 0;
		subscribeListener.subscribeFollow(sortFlag, uid + "", columnId, subscribedState, new ResultCallback<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String str) {

				if (str != null) {
					if (str != "") {
						FolSubscribeBean bean = FolSubscribeBean.objectFromData(str);
						if (bean != null) {
							// Only the first entry of cids decides success. The sticky
							// SubFollowEvent it posts also reaches this fragment, which flips the
							// matching row.
							if (bean.getCids().size() > 0) {
								if (bean.getCids().get(0).isSuccess()) {
									subscriptionChanged = true;
									EventBus.getDefault().postSticky(new EventMessages.SubFollowEvent(true));
								}
							}
						}
						canRequest = true;
					}
				}
			}

			@Override
			public void onFail(String error) {
				canRequest = true;
				ToastUtils.show(context.getResources().getString(R.string.sub_dy_fail));
			}
		});
	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showError(String error) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sticky, so a subscriber that registers later still gets the refresh.
		if (subscriptionChanged)
			EventBus.getDefault().postSticky(new EventMessages.SubFreshEvent(subscribedState, true));
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A successful reply with columns replaces every row. Each value is turned into text, so a
	 * null becomes "null", except columnStyle, which is stored as is. A failed, empty or
	 * column-less reply shows the error panel and a toast, and a null bean changes nothing. Any
	 * exception is printed, and changes made before it stay.
	 */
	@Override
	public void searchSubColumnsView(String data) {
		try {
			if (data != null && !data.equals("")) {
				subscribeBean = SearchSubscribeBean.objectFromData(data);
				if (subscribeBean != null) {
					if (subscribeBean.success) {
						// Rows are cleared before the column check, so a reply with no columns
						// also drops the old rows while the list is hidden.
						if (searchResults != null)
							searchResults.clear();

						if (subscribeBean.subCols != null && subscribeBean.subCols.size() > 0) {
							for (int i = 0; i < subscribeBean.subCols.size(); i++) {
								SearchSubscribeBean.SubColsBean subColsBean = subscribeBean.subCols.get(i);
								HashMap<String, String> rssM = new HashMap<String, String>();
								rssM.put("columnID", subColsBean.columnID + "");
								rssM.put("imgUrl", subColsBean.imgUrl + "");
								rssM.put("columnName", subColsBean.columnName + "");
								rssM.put("description", subColsBean.description + "");
								rssM.put("isSubscribed", subColsBean.isSubscribed + "");
								rssM.put("columnStyle", subColsBean.columnStyle);
								searchResults.add(rssM);
							}
							adapter.notifyDataSetChanged();
							layout_error.setVisibility(View.GONE);
							sub_more_sort_lay.setVisibility(View.GONE);
							subMoreLv.setVisibility(View.VISIBLE);

						} else {
							layout_error.setVisibility(View.VISIBLE);
							// Saturation 0 turns the error image grey. Each error branch repeats
							// this block.
							if (theme.themeGray == 1) {
								ColorMatrix cm = new ColorMatrix();
								cm.setSaturation(0);
								view_error_iv.setColorFilter(new ColorMatrixColorFilter(cm));
							}
							sub_more_sort_lay.setVisibility(View.GONE);
							subMoreLv.setVisibility(View.GONE);
							ToastUtils.show("暂无相关订阅号信息!");
							view_error_tv.setText(context.getResources().getString(R.string.sub_search_no_data));
						}
					} else {
						layout_error.setVisibility(View.VISIBLE);
						if (theme.themeGray == 1) {
							ColorMatrix cm = new ColorMatrix();
							cm.setSaturation(0);
							view_error_iv.setColorFilter(new ColorMatrixColorFilter(cm));
						}
						view_error_tv.setText(context.getResources().getString(R.string.sub_search_no_data));
						sub_more_sort_lay.setVisibility(View.GONE);
						subMoreLv.setVisibility(View.GONE);
						ToastUtils.show(subscribeBean.msg);
					}
				}
			} else {
				try {
					layout_error.setVisibility(View.VISIBLE);
					if (theme.themeGray == 1) {
						ColorMatrix cm = new ColorMatrix();
						cm.setSaturation(0);
						view_error_iv.setColorFilter(new ColorMatrixColorFilter(cm));
					}

					view_error_tv.setText(context.getResources().getString(R.string.sub_search_no_data));
					sub_more_sort_lay.setVisibility(View.GONE);
					subMoreLv.setVisibility(View.GONE);
					ToastUtils.show("暂无相关订阅号信息!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyGetBootom() {

	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void subFreshRecBackState(EventMessages.SubFreshEvent checkEvent) {
		Logger2.info("====subFreshRecBackState====", "====SearchSubActivityK====" + checkEvent.refresh);
		if (checkEvent.refresh) {
			uid = getAccountInfo() != null ? getAccountInfo().getUid() : 0;
			if (presenter == null) {
				presenter = new SearchSubPresenter(this);
			}
			if (!keyword.equals("")) {

				presenter.searchSubColumns(cid, uid + "", keyword);

			}
		}

	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void subFreshRecState(EventMessages.SubFollowEvent event) {
		Logger2.info("====subFreshRecState====", "====SearchSubActivityK====" + event.changed);
		if (event.changed) {
			// Toggles isSubscribed on every row whose columnID equals columnId. Any value other
			// than "true" becomes "true".
			for (int position = 0; position < searchResults.size(); position++) {
				HashMap<String, String> hashMap = searchResults.get(position);
				if (TextUtils.equals(hashMap.get("columnID"), columnId))
					hashMap.put("isSubscribed", "true".equals(hashMap.get("isSubscribed")) ? "false" : "true");
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void subRecAddEV(EventMessages.SubAddEvent event) {

		subscribedFlag = event.isAdd;
		columnId = event.columnID;

		if (!StringUtils.isBlank(event.userID) && !"0".equals(event.userID)) {
			sortFlag = "1";
		} else {
			sortFlag = "0";
		}

		Logger2.info("====subRecAddEV====" + event.isAdd, "========" + event.columnID);

		if (subscribedFlag) {
			subscribedState = "1";
		} else {
			subscribedState = "0";
		}

		if (LoginState.isLogin) {
			if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())
					&& ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isBingPhone", true);
				mBundle.putBoolean("isChangePhone", false);
				new OneKeyLoginHelper(activity, context, mBundle, true);
			} else if (event.needRequest) {
				// A new presenter is made for each such event, even when canRequest blocks the
				// request.
				subscribeListener = new SubFollowPresenter(this);
				if (canRequest) {
					requestSubscribe();
					canRequest = false;
				}
			}

		} else {
			new OneKeyLoginHelper(activity, context, null);
		}

		// Removing the sticky event keeps a later registration from handling it again.
		EventBus.getDefault().removeStickyEvent(event);
	}

	public void setSubActivity(SubSearchNewsActivity subActivity) {
		this.subActivity = subActivity;
	}

	/**
	 * Sends a request on every call, whether or not rows are shown. uid is whatever initViews or a
	 * refresh last set, and 0 before either.
	 */
	public void search(String keyword, String cid) {
		JSONObject object = new JSONObject();
		try {
			object.put("search_term", keyword);
			AnalyticsTracker.getInstance().trackSearchClick(keyword);
			com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackEvent("SearchButtonClick", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.keyword = keyword;
		// Clears the list and tells the adapter, so the old rows leave the screen at once (the
		// first search comes before the page has made its view and adapter).
		if (clearOnNextSearch) {
			searchResults.clear();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			clearOnNextSearch = false;
		}

		if (presenter == null) {
			presenter = new SearchSubPresenter(this);
		}

		presenter.searchSubColumns(cid, uid + "", keyword);

	}

	public void setClearOnNextSearch(boolean clearOnNextSearch) {
		this.clearOnNextSearch = clearOnNextSearch;
	}
}

/*
 * Shows one column's article list in an XRecyclerView. With showType "0" it displays the list
 * given to the constructor, with paging and pull refresh off. Otherwise it starts from an empty
 * list and pages through ColumnApi, carrying lastRecId, lastFileId and lastRowNumber from each
 * answer into the next request. A refresh zeroes that cursor and clears the list once the answer
 * arrives. EventBus handlers, registered in initViews and unregistered in onDestroy, scroll to a
 * position, pause video or rebuild the adapter, and orientation changes move the video player in
 * or out of full screen.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.home.ui.adapter.RvNewsAdapter;
import com.galvovex.pgcm.home.ui.download.ArticleDownloadTask;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.FullScreenHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;

public class SpecialColumnFragment extends BaseFragment2 {
   RvNewsAdapter adapter;
   ArrayList<HashMap<String, String>> articleList;
   Column column;

   /**
    * Copied onto the adapter right after it is created in initViews.
    */
   int initialTab;
   String listType;
   /**
    * Paging cursor: lastFileId comes from the last article's fileID, lastRowNumber from the
    * answer's rowNumber and lastRecId from recLastID; zeros request the first page.
    */
   public int lastFileId = 0;
   int lastRecId = 0;
   public int lastRowNumber = 0;
   LinearLayoutManager layoutManager;
   /**
    * When true, the next successful answer clears articleList before appending, so the old rows
    * stay on screen until new data arrives.
    */
   boolean isRefresh = false;
   /**
    * When set, the next onScrolled call aligns the child at targetPosition with the list top, then
    * clears the flag.
    */
   boolean pendingScroll = false;
   private ThemeData appTheme = (ThemeData)ReaderApplication.applicationContext;
   /**
    * Holds the calls of the latest request and is overwritten by each load.
    */
   private Call[] requestCalls;
   @BindView(R.id.xrv_new)
   XRecyclerView recyclerView;

   String showType;
   int targetPosition = 0;

   /**
    * The given list is shown as is only for showType "0"; for other show types initViews replaces
    * it with a new empty list.
    */
   public SpecialColumnFragment(ArrayList<HashMap<String, String>> list, Column column, String showType, String listType, int initialTab) {
      this.articleList = list;
      this.column = column;
      this.showType = showType;
      this.listType = listType;
      this.initialTab = initialTab;
   }

   public SpecialColumnFragment() {
   }

   /**
    * Requests one page and, on success, appends the parsed articles to articleList, advances the
    * paging cursor and starts downloads for articles missing locally; the retry count is reset to
    * 0 before each request.
    */
   private void loadNewsList(int recLastId, String type, int startFileId, int startRowNumber) {
      (ColumnApi.getInstance()).retryCount = 0;
      this.requestCalls = ColumnApi.getInstance().getColumnArticles(this.activity, 0, recLastId, type, startFileId, startRowNumber, new ResultCallback<String>() {
         @Override
         public void onFail(String error) {
         }

         @Override
         public void onStart() {
         }

         @Override
         public void onSuccess(String result) {
            // An answer that comes after the page's view has gone (the pager let the page go) is dropped.
            if(SpecialColumnFragment.this.getView() == null) {
               return;
            }
            try {
               new ArrayList<>();
               HashMap map = new HashMap();
               // Without a non-empty body containing "list" the map stays empty, and the parser
               // gets nothing to read.
               if(!StringUtils.isEmpty(result) && result.contains("list")) {
                  JSONObject json = new JSONObject(result);
                  String articles = json.getString("list");
                  // getInt throws if rowNumber is absent, which aborts the whole parse into the
                  // outer catch.
                  Integer rowNumber = Integer.valueOf(json.getInt("rowNumber"));
                  if(!StringUtils.isEmpty(articles)) {
                     map.put("version", "0");
                     map.put("hasMore", Boolean.valueOf(true));
                     map.put("articles", articles);
                  }

                  map.put("rowNumber", rowNumber);
               }

               // The clear only happens once the answer arrives, so on refresh the old rows stay
               // visible until then.
               if(SpecialColumnFragment.this.isRefresh) {
                  SpecialColumnFragment.this.articleList.clear();
               }

               ArrayList list = ArticleListParser.parseArticles(map, 0);
               JSONObject resultJson = new JSONObject(result);
               // isNull is true both for a missing key and for a JSON null, and either resets
               // lastRecId to 0.
               if(!resultJson.isNull("recLastID")) {
                  SpecialColumnFragment.this.lastRecId = resultJson.optInt("recLastID", 0);
               } else {
                  SpecialColumnFragment.this.lastRecId = 0;
               }

               // An empty page leaves lastFileId and lastRowNumber unchanged, so the next
               // load-more sends the same cursor again.
               if(list != null && list.size() > 0) {
                  SpecialColumnFragment.this.articleList.addAll(list);

                  // Errors in the download check are caught here, after the articles have already
                  // been appended, so they still appear.
                  try {
                     for(int i = 0; i < list.size(); ++i) {
                        HashMap article = (HashMap)list.get(i);
                        int articleFileId = MapUtils.getInt(article, "fileID");
                        int columnId;
                        if(SpecialColumnFragment.this.column != null) {
                           columnId = SpecialColumnFragment.this.column.columnId;
                        } else {
                           columnId = 0;
                        }

                        String version = MapUtils.getString(article, "version");
                        String contentUrl = MapUtils.getString(article, "contentUrl");
                        if(MapUtils.getString(article, "articleType").equalsIgnoreCase("0")) {
                           String startTime = MapUtils.getString(article, "活动开始时间");
                           // The start-time field counts as present only when it is non-null, not
                           // the literal "null" and not empty; the download task gets this as 1 or
                           // 0.
                           boolean hasStartTime = startTime != null && !"null".equalsIgnoreCase(startTime) && startTime.length() > 0;
                           int articleType = MapUtils.getInt(article, "articleType");
                           // For column 12, fileID 345 and version "3" the cache key is
                           // "news_detail_12_345_3", so each new version is checked separately.
                           String downloaded = SpecialColumnFragment.this.mCache.getAsString("news_detail_" + columnId + "_" + articleFileId + "_" + version);
                           Logger2.debug("=======getNewsJsonFromServer=hasDownThisVersion=", "" + downloaded);
                           // The file path for that example is the getDir("files") directory
                           // followed by "/12/article_345.js".
                           String fileDir = ReaderApplication.getInstace().getDir("files", 0).getPath() + "/" + columnId + "/article_" + articleFileId + ".js";
                           Logger2.debug("=======getNewsJsonFromServer=fileDir=", fileDir);
                           boolean fileExists = (new File(fileDir)).exists();
                           // fetch the article when this version is not cached locally
                           if(!"true".equalsIgnoreCase(downloaded) || !fileExists) {
                              (new ArticleDownloadTask(columnId, articleFileId, contentUrl, version, hasStartTime ? 1 : 0, articleType)).start();
                           }
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // The cursor comes from the page's last article; a fileID that is not a number
                  // throws into the outer catch, which skips the log line.
                  HashMap lastArticle = (HashMap)list.get(list.size() - 1);
                  if(lastArticle != null && lastArticle.containsKey("fileID")) {
                     SpecialColumnFragment.this.lastFileId = Integer.parseInt((String)lastArticle.get("fileID"));
                     int rowNumber = ((Integer)map.get("rowNumber")).intValue();
                     SpecialColumnFragment.this.lastRowNumber = rowNumber;
                  }

                  Logger2.info(SpecialColumnFragment.this.logTag, SpecialColumnFragment.this.logTag + list.size() + " , theLastFileID:" + SpecialColumnFragment.this.lastFileId + ",theRowNumber:" + SpecialColumnFragment.this.lastRowNumber);
               }
            } catch (Exception e) {
            }

            // Runs whether parsing succeeded or not, so the refresh or load-more indicator always
            // stops after a successful response.
            SpecialColumnFragment.this.adapter.notifyDataSetChanged();
            SpecialColumnFragment.this.recyclerView.refreshComplete();
         }
      });
   }

   /**
    * pausePlayer is called whenever an adapter exists, and twice when the player is playing
    * outside full screen.
    */
   private void pauseVideo() {
      if(this.adapter != null) {
         if(this.adapter.isPlaying() && this.adapter.getPlayerView().getScreenMode() != AliyunScreenMode.Full) {
            this.adapter.pausePlayer();
         }

         this.adapter.pausePlayer();
      }

   }

   /**
    * In landscape the player view is first detached from its parent, then handed to a BaseActivity
    * host to show in full screen, and its returned view is put back into the adapter. Screen mode
    * Small (portrait) or Full (landscape) is then set on the player and its control view, and
    * gestures are enabled only in landscape.
    */
   private void switchFullScreen(boolean isPortrait) {
      RvNewsAdapter videoAdapter = this.adapter;
      if(videoAdapter != null && videoAdapter.getPlayerView() != null) {
         if(!isPortrait) {
            ((ViewGroup)this.adapter.getPlayerView().getParent()).removeAllViews();
         }

         Activity hostActivity = this.activity;
         // With any other host the player is not moved, but the screen modes below still change.
         if(hostActivity instanceof BaseActivity) {
            ((BaseActivity)hostActivity).showFullScreenVideo(isPortrait, this.adapter.getPlayerView(), new FullScreenHelper.FullScreenCallback() {
               @Override
               public void onPlayerViewReturned(AliyunVodPlayerView view) {
                  if(view != null) {
                     SpecialColumnFragment.this.adapter.setPlayerView(view);
                  }

               }
            });
         }

         this.adapter.setFullScreen(false ^ isPortrait);
         AliyunVodPlayerView playerView = this.adapter.getPlayerView();
         AliyunScreenMode screenMode;
         if(isPortrait) {
            screenMode = AliyunScreenMode.Small;
         } else {
            screenMode = AliyunScreenMode.Full;
         }

         playerView.setScreenMode(screenMode);
         if(isPortrait) {
            screenMode = AliyunScreenMode.Small;
         } else {
            screenMode = AliyunScreenMode.Full;
         }

         // The control view gets the same mode so that its buttons match the player's size.
         this.adapter.getPlayerView().getmControlView().setScreenModeStatus(screenMode);
         this.adapter.getPlayerView().updateViewState();
         this.adapter.getPlayerView().setOpenGesture(isPortrait ^ true);
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void SpecialColumnMessageEvent(EventMessages.ColumnPositionEvent event) {
      // offset for the refresh header and the column header view
      this.targetPosition = event.position + 2;
      // Example: event position 3 gives target 5; the offset call then puts that item's top at the
      // very top of the list.
      this.recyclerView.scrollToPosition(this.targetPosition);
      ((LinearLayoutManager)this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(this.targetPosition, 0);
   }

   protected void initData(Bundle bundle) {
   }

   protected void initFooter() {
   }

   @Override
   protected void initListener() {
   }

   protected void initPresenter() {
   }

   @Override
   protected void initViews() {
      // Guarded because EventBus throws when one subscriber is registered twice.
      if(!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      this.layoutManager = new LinearLayoutManager(this.context);
      // 1 is LinearLayoutManager.VERTICAL.
      this.layoutManager.setOrientation(1);
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.recyclerView.addHeaderView(LayoutInflater.from(this.context).inflate(R.layout.special_column_header_view, null));
      this.recyclerView.y(this.themeColor, this.themeData.isDarkMode);
      this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if(SpecialColumnFragment.this.pendingScroll) {
               SpecialColumnFragment.this.pendingScroll = false;
               // Example: target 5 with first visible position 3 gives child index 2, and
               // scrolling by that child's top brings it flush with the list top.
               int childIndex = SpecialColumnFragment.this.targetPosition - SpecialColumnFragment.this.layoutManager.findFirstVisibleItemPosition();
               if(childIndex >= 0 && childIndex < view.getChildCount()) {
                  view.scrollBy(0, view.getChildAt(childIndex).getTop());
               }
            }

         }
      });
      // Show type "0" displays the constructor's list as a static list with no pull refresh or
      // paging.
      if(this.showType.equals("0")) {
         this.recyclerView.setLoadingMoreEnabled(false);
         this.recyclerView.setPullRefreshEnabled(false);
         this.adapter = new RvNewsAdapter(this.getActivity(), this.articleList, 0, this.column, "", Boolean.valueOf(false), this.recyclerView, null, "专栏");
         this.recyclerView.setAdapter(this.adapter);
      } else {
         this.recyclerView.setLoadingMoreEnabled(true);
         this.recyclerView.setPullRefreshEnabled(true);
         this.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
               SpecialColumnFragment fragment = SpecialColumnFragment.this;
               fragment.isRefresh = false;
               // Load-more continues from the cursor left by the previous answer and keeps the
               // current rows.
               fragment.loadNewsList(fragment.lastRecId, SpecialColumnFragment.this.listType, SpecialColumnFragment.this.lastFileId, SpecialColumnFragment.this.lastRowNumber);
               Logger2.debug("audio", "audio list onLoadMore");
            }

            @Override
            public void onRefresh() {
               Logger2.debug("audio", "audio list onRefresh");
               SpecialColumnFragment fragment = SpecialColumnFragment.this;
               fragment.isRefresh = true;
               // Refresh zeroes the cursor and sets isRefresh, so the answer replaces the rows
               // instead of appending.
               fragment.lastFileId = 0;
               fragment.lastRowNumber = 0;
               fragment.loadNewsList(0, fragment.listType, 0, 0);
            }
         });
         // The answer appends to this same list, and the adapter created below is given this same
         // list.
         this.articleList = new ArrayList<>();
         this.loadNewsList(0, this.listType, this.lastFileId, this.lastRowNumber);
         this.adapter = new RvNewsAdapter(this.getActivity(), this.articleList, 0, this.column, "", Boolean.valueOf(false), this.recyclerView, null, "专栏");
         this.recyclerView.setAdapter(this.adapter);
      }

      this.adapter.initialTab = this.initialTab;
      // For every show type other than "1", each scroll posts the first visible position as a
      // sticky event, so a later subscriber still receives the latest value.
      if(!this.showType.equals("1")) {
         this.recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
               int firstVisible = SpecialColumnFragment.this.layoutManager.findFirstVisibleItemPosition();
               EventBus.getDefault().postSticky(new EventMessages.ScrollPositionEvent(firstVisible));
            }
         });
      }

   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_special_column;
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void VideoRePlayMessageEvent(EventMessages.VideoRePlayEvent event) {
      // Only an event whose replay flag is true pauses the video.
      if(event != null && this.adapter != null && event.replay) {
         this.pauseVideo();
      }

   }

   public void hideLoading() {
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void olderVersionSwitch(EventMessages.OlderVersionEvent event) {
      boolean olderVersion = this.themeData.olderVersion;
      // A new adapter over the same articleList re-renders every row; the list data is kept.
      this.adapter = new RvNewsAdapter(this.getActivity(), this.articleList, 0, this.column, "", Boolean.valueOf(false), this.recyclerView, null, "专栏");
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.v();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      int orientation = newConfig.orientation;
      super.onConfigurationChanged(newConfig);
      boolean portrait;
      // 1 is Configuration.ORIENTATION_PORTRAIT; any other value, undefined included, is handled
      // as landscape.
      if(newConfig.orientation == 1) {
         portrait = true;
      } else {
         portrait = false;
      }

      this.switchFullScreen(portrait);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Guarded so that a fragment that never reached initViews does not try to unregister.
      if(EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // Video is paused whenever the fragment leaves the foreground.
      this.pauseVideo();
   }

   public void showError(String message) {
   }

   public void showLoading() {
   }

   public void showNetError() {
   }
}

package com.galvovex.pgcm.home.ui.newsFragments;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.column.presenter.ColumnPathResolver;
import com.galvovex.pgcm.column.view.ColumnView;
import com.galvovex.pgcm.column.view.HomeListener;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.config.ColumnJumpHelper;
import com.galvovex.pgcm.data.cache.CacheManager;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.newsdetail.audio.AudioPlayerManager2;
import com.galvovex.pgcm.newsdetail.callback.AudioCallback;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsViewPagerFragment extends BaseFragment2 implements ColumnView, ViewPager.i, AboveColumnAdapter.OnColumnSelectListener, HomeListener, AudioCallback {

    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    private String currentColumnName;
    int pageIndex = 0;
    public int attId = 0;
    private int currentPosition = 0;
    public ArrayList<NewColumn> columns = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ColumnPagerAdapter fragmentAdapter;
    public NewsAdapter newsAdapter;
    public SubAdapter subAdapter;
    private boolean customColumnEnabled = false;
    private BasePresenter presenter = null;

    public boolean atHomeLocation;
    private NewColumn currentColumn;
    private NewColumn currentColumn3;
    private static boolean columnLoadFlag = false;      //栏目加载完成后置为false
    boolean defaultColumnFound = false;
    boolean isCustomTab = false;

    boolean columnsReady = false;        //状态，true=已加载栏目列表

    private Column adColumnInfo = new Column();
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    public ArrayList<HashMap<String, String>> audioItems = new ArrayList<>();
    boolean audioListMode;
    int autoSelectIndex;
    private AudioService.AudioBinder audioBinder;

    @Override
    public void getSunColumnsX(final String message) {
        // The early returns guard against a response arriving after the fragment has left its
        // activity. In that case columnsReady stays unchanged.
        if (isDetached() || !isAdded()) return;
        if (activity == null) return;
        if (message == null || message.equals("")) return;
        ColumnClassifyResponse response = ColumnClassifyResponse.objectFromData(message);
        if (response != null) {
            String menuColumnName = "";
            String menuColumnImg = "";
            if (response.getColumn() != null && response.getColumn().getHasSubColumn() > 0 && response.getColumns().size() > 0) {
                for (int i = 0; i < response.getColumns().size(); i++) {
                    if (response.getColumns().get(i).getIsHide() == 0 && response.getColumns().get(i).getColumns() != null && response.getColumns().get(i).getColumns().size() > 0) {
                        for (int j = 0; j < response.getColumns().get(i).getColumns().size(); j++) {
                            String defaultColumnID = PreferenceUtils.getString("selectTabID");
                            if (defaultColumnID != null) {
                                // A saved tab ID takes priority: the first visible child whose ID
                                // matches it and whose style is one of the three listed styles
                                // becomes the default. The break only leaves the inner loop, so a
                                // later group can overwrite the match.
                                if (response.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && (defaultColumnID.equals("" + response.getColumns().get(i).getColumns().get(j).getColumnID())) && ("新闻".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || ("生活".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle())))) {
                                    defaultColumnFound = true;
                                    isCustomTab = true;
                                    adColumnInfo.setColumnStyle(response.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    adColumnInfo.setColumnId(response.getColumns().get(i).getColumns().get(j).getColumnID());
                                    adColumnInfo.setColumnName(response.getColumns().get(i).getColumns().get(j).getColumnName());
                                    adColumnInfo.setColumnImgUrl(response.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    adColumnInfo.setFullNodeName(response.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    adColumnInfo.hasSubColumn = response.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    adColumnInfo.topCount = response.getColumns().get(i).getColumns().get(j).getTopCount();
                                    adColumnInfo.setDescription(response.getColumns().get(i).getColumns().get(j).getDescription());
                                    menuColumnName = response.getColumns().get(i).getColumns().get(j).getColumnName();
                                    menuColumnImg = response.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    break;
                                }
                            } else {
                                // With no saved tab ID, a visible child whose name appears inside
                                // the current city name is chosen instead, under the same style
                                // rule. For example, a child named for a city matches any city
                                // name that contains it.
                                if (response.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && CityUtils.getCityName().indexOf(response.getColumns().get(i).getColumns().get(j).getColumnName()) != -1 && ("新闻".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || "新闻icon".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle()) || ("生活".equalsIgnoreCase(response.getColumns().get(i).getColumns().get(j).getColumnStyle())))) {
                                    defaultColumnFound = true;
                                    isCustomTab = true;
                                    adColumnInfo.setColumnStyle(response.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                    adColumnInfo.setColumnId(response.getColumns().get(i).getColumns().get(j).getColumnID());
                                    adColumnInfo.setColumnName(response.getColumns().get(i).getColumns().get(j).getColumnName());
                                    adColumnInfo.setColumnImgUrl(response.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    adColumnInfo.setFullNodeName(response.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    adColumnInfo.hasSubColumn = response.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    adColumnInfo.topCount = response.getColumns().get(i).getColumns().get(j).getTopCount();
                                    adColumnInfo.setDescription(response.getColumns().get(i).getColumns().get(j).getDescription());
                                    menuColumnName = response.getColumns().get(i).getColumns().get(j).getColumnName();
                                    menuColumnImg = response.getColumns().get(i).getColumns().get(j).getImgUrl();
                                    break;
                                }
                            }
                        }
                    } else if (!defaultColumnFound && response.getColumn() != null) {
                        adColumnInfo.columnStyle = response.getColumn().getColumnStyle();
                        adColumnInfo.columnId = response.getColumn().getColumnID();
                        adColumnInfo.columnName = response.getColumn().getColumnName();
                        adColumnInfo.setColumnImgUrl(response.getColumn().getImgUrl());
                        adColumnInfo.setFullNodeName(response.getColumn().getFullColumn());
                        adColumnInfo.hasSubColumn = response.getColumn().getHasSubColumn();
                        adColumnInfo.topCount = response.getColumn().getTopCount();
                        adColumnInfo.setDescription(response.getColumn().getDescription());
                        menuColumnName = response.getColumn().getColumnName();
                        menuColumnImg = response.getColumn().getImgUrl();
                    }
                }
                // Fallback when neither the saved ID nor the city picked a column. The scan runs
                // backwards, and every visible child overwrites the previous one, so the last one
                // assigned is the first visible child of the earliest group scanned.
                if (!defaultColumnFound) {
                    for (int i = response.getColumns().size() - 1; i >= 0; i--) {
                        if (response.getColumns().get(i).getIsHide() == 0 && response.getColumns().get(i).getColumns() != null && response.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = response.getColumns().get(i).getColumns().size() - 1; j >= 0; j--) {
                                // isCustomTab is false on this path only if no earlier call set
                                // it. The field is never reset here, so after one successful match
                                // this loop stops assigning children on later calls.
                                if (response.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && !isCustomTab) {
                                    adColumnInfo.columnStyle = response.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                    adColumnInfo.columnId = response.getColumns().get(i).getColumns().get(j).getColumnID();
                                    adColumnInfo.setColumnName(response.getColumns().get(i).getColumns().get(j).getColumnName());
                                    adColumnInfo.setColumnImgUrl(response.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    adColumnInfo.setFullNodeName(response.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    adColumnInfo.hasSubColumn = response.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    adColumnInfo.topCount = response.getColumns().get(i).getColumns().get(j).getTopCount();
                                    adColumnInfo.setDescription(response.getColumns().get(i).getColumns().get(j).getDescription());
                                    menuColumnName = response.getColumns().get(i).getColumns().get(j).getColumnName();
                                    menuColumnImg = response.getColumns().get(i).getColumns().get(j).getImgUrl();
                                }
                            }
                        } else {
                            // Any hidden or childless group met during the backward scan resets
                            // the choice to the parent column. The result therefore depends on the
                            // order of the groups.
                            adColumnInfo.columnStyle = response.getColumn().getColumnStyle();
                            adColumnInfo.columnId = response.getColumn().getColumnID();
                            adColumnInfo.columnName = response.getColumn().getColumnName();
                            adColumnInfo.setColumnImgUrl(response.getColumn().getImgUrl());
                            adColumnInfo.setFullNodeName(response.getColumn().getFullColumn());
                            adColumnInfo.hasSubColumn = response.getColumn().getHasSubColumn();
                            adColumnInfo.topCount = response.getColumn().getTopCount();
                            adColumnInfo.setDescription(response.getColumn().getDescription());
                            menuColumnName = response.getColumn().getColumnName();
                            menuColumnImg = response.getColumn().getImgUrl();
                        }
                    }
                }
            } else {
                // With no sub-columns, the parent column is the only candidate. Without it there
                // is nothing to show, so the method leaves columnsReady false.
                if (response.getColumn() == null) return;
                adColumnInfo.columnStyle = response.getColumn().getColumnStyle();
                adColumnInfo.columnId = response.getColumn().getColumnID();
                adColumnInfo.columnName = response.getColumn().getColumnName();
                adColumnInfo.setColumnImgUrl(response.getColumn().getImgUrl());
                adColumnInfo.setFullNodeName(response.getColumn().getFullColumn());
                adColumnInfo.hasSubColumn = response.getColumn().getHasSubColumn();
                adColumnInfo.topCount = response.getColumn().getTopCount();
                adColumnInfo.setDescription(response.getColumn().getDescription());
                menuColumnName = response.getColumn().getColumnName();
                menuColumnImg = response.getColumn().getImgUrl();
            }
            // This clears the static load flag shared by all instances before the menu entry is
            // updated and the response is stored in preferences.
            columnLoadFlag = false;
            updateLocalColumn(menuColumnName, "0", menuColumnImg);
            PreferenceUtils.put("localBean", response);
        }
        // This is reached even when parsing returns null, so the list can count as ready while
        // adColumnInfo keeps its previous values.
        columnsReady = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.JiFenEvent event) {
        if (event == null || currentColumn3 == null) return;
        int accessType = currentColumn3.accessType;
        String allowUserGroupID = currentColumn3.allowUserGroupID;
        // When this fragment is at the home location, the home location column's access rules take
        // the place of the current column's.
        if (atHomeLocation && ReaderApplication.homeLocationColumn != null) {
            accessType = ReaderApplication.homeLocationColumn.accessType;
            allowUserGroupID = ReaderApplication.homeLocationColumn.allowUserGroupID;
        }
        // Visibility is refreshed only for columns whose access type is not 0. allowUserGroupID is
        // read, but it is not used in this method.
        if (accessType != 0) {
            updateNiceTabVisibility();
        }
    }

    public void refreshCustomColumnIcon() {
        // activity is dereferenced without a null check, so this must only be called while the
        // fragment is attached.
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing()) return;
        if (fragments.size() > 0 && columns.size() > 0) {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).setCustomColumnIcon(fragments.size() > 3 || customColumnEnabled);
            }
        } else {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).setCustomColumnIcon(false);
            }
        }
    }

    @Override
    public void initAudioList(boolean isAudioMode, ArrayList<HashMap<String, String>> audioItems) {
        audioListMode = isAudioMode;
        if (!isAudioMode) {
            // fragmentAdapter must already exist here. Only a NewsColumnListFragment page has
            // audio data, and other page types leave the state untouched.
            Fragment fragment = fragmentAdapter.getFragment(currentPosition);
            if (fragment instanceof NewsColumnListFragment) {
                NewsColumnListFragment activeFragment = (NewsColumnListFragment) fragment;
                newsAdapter = activeFragment.newsAdapter;
                subAdapter = activeFragment.subAdapter;
                this.audioItems = activeFragment.audioItems;
                ArrayList<AudioPlayInfo> playList = new ArrayList<>();
                for (int i = 0; i < this.audioItems.size(); i++) {
                    // Entries with a recID key are always skipped and never join the playlist.
                    if (!this.audioItems.get(i).containsKey("recID")) {
                        // The entry matching the file the service is already playing becomes its
                        // current audio. It is added even if its title or file URL is empty, so
                        // playback keeps its place in the list.
                        if (this.audioItems.get(i).containsKey("fileID") && audioBinder != null && this.audioItems.get(i).get("fileID").equals(audioBinder.getService().getCurrentInfo().getFileId())) {
                            audioBinder.getService().setCurrentAudio(this.audioItems.get(i));
                            playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                        } else {
                            // Other entries need a non-empty fileID, title and audio file. The
                            // picture is optional.
                            if (this.audioItems.get(i).containsKey("fileID") && !StringUtils.isEmpty(this.audioItems.get(i).get("fileID"))
                                    && this.audioItems.get(i).containsKey("音频标题") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频标题"))
                                    && this.audioItems.get(i).containsKey("音频文件") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频文件"))) {
                                playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                            }
                        }
                    }
                }
                if (playList.size() > 0 && audioBinder != null) {
                    this.audioBinder.getService().setPlayList(playList);
                    if (playList.size() > 0) {
                        // The floating player is shown after a post to the decor view, so it runs
                        // once the window has laid out. It is shown only if it is not already
                        // visible, and it is refreshed either way.
                        activity.getWindow().peekDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                AudioPlayerManager2.getInstance().binder = audioBinder;
                                AudioPlayerManager2.getInstance().context = context;
                                if (!com.imuxuan.floatingview.a_2.k().q())
                                    AudioPlayerManager2.getInstance().showFloatingView();
                                AudioPlayerManager2.getInstance().refresh();
                            }
                        });
                    }
                }
            }
        } else {
            if (audioItems != null) {
                this.audioItems = audioItems;
                ArrayList<AudioPlayInfo> playList = new ArrayList<>();
                for (int i = 0; i < this.audioItems.size(); i++) {
                    if (!this.audioItems.get(i).containsKey("recID")) {
                        if (this.audioItems.get(i).containsKey("fileID") && audioBinder != null && this.audioItems.get(i).get("fileID").equals(audioBinder.getService().getCurrentInfo().getFileId())) {
                            audioBinder.getService().setCurrentAudio(this.audioItems.get(i));
                            playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                        } else {
                            if (this.audioItems.get(i).containsKey("fileID") && !StringUtils.isEmpty(this.audioItems.get(i).get("fileID"))
                                    && this.audioItems.get(i).containsKey("音频标题") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频标题"))
                                    && this.audioItems.get(i).containsKey("音频文件") && !StringUtils.isEmpty(this.audioItems.get(i).get("音频文件"))) {
                                playList.add(new AudioPlayInfo(this.audioItems.get(i).get("fileID"), this.audioItems.get(i).get("音频标题"), this.audioItems.get(i).get("音频文件"), this.audioItems.get(i).get("pic1")));
                            }
                        }
                    }
                }
                // In audio mode the playlist is replaced without showing or refreshing the
                // floating player.
                if (playList.size() > 0 && audioBinder != null) {
                    this.audioBinder.getService().setPlayList(playList);
                }
            }
        }
    }

    public void saveColumnList(ArrayList<NewColumn> clist) {
        // The list is stored by reference, not copied. It is cached under the path of the
        // configured default column only when a presenter and a jump config both exist.
        this.columns = clist;
        if (presenter != null && ColumnJumpHelper.getInstance().config != null) {
            // This cast assumes the presenter also implements ColumnPathResolver. Any other
            // presenter type throws ClassCastException.
            String columnPath = ((ColumnPathResolver) presenter).getColumnPath(ColumnJumpHelper.getInstance().config.defaultShow);
            CacheManager.getInstance().cache.put(columnPath, clist);
        }
    }

    public void setSlideEnabled(boolean enabled) {
        vpNews.setSlide(enabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent event) {
        // When the auto-select setting is on and the user switches to the page at autoSelectIndex
        // from a different page, the pager jumps back to page 0. For example, with autoSelectIndex
        // 2 an event from 1 to 2 selects 0, while an event from 2 to 2 does nothing.
        if (ReaderConfig.configBean.FenceSetting.auto_select_index0_page) {
            int fromPosition = event.fromPosition;
            int toPosition = event.toPosition;
            if (fromPosition != toPosition && autoSelectIndex == toPosition) {
                setCurrentPosition(0);
            }
        }

    }
}

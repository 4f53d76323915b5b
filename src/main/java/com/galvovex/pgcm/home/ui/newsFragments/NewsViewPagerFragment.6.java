package com.galvovex.pgcm.home.ui.newsFragments;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.columns.ColumnJumpHelper;
import com.galvovex.pgcm.core.view.ColumnsView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnAdapter;
import com.galvovex.pgcm.newsdetail.listener.AudioCallback;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.TwoLineColumnRecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class NewsViewPagerFragment extends BaseFragment2 implements ColumnsView, ViewPager.i, AboveColumnAdapter.OnColumnListener, HomeListener, AudioCallback {

    /**
     * 当前选中栏目在columns中的下标
     */
    private int currentPosition = 0;
    public ArrayList<NewColumn> columns = new ArrayList<>();
    /**
     * 下方更多栏目
     */
    private ArrayList<NewColumn> extraColumns = new ArrayList<>();
    public boolean columnChanged = false;
    private BasePresenter presenter = null;
    public int attId = 0;
    private String parentColumnName = "";
    private String columnId = "";
    private ArrayList<ColumnsResponse.ChannelBean> channelList;
    public int homeColumnIndex;
    public int columnListPresenter;

    public void updateColumnViews() {
        // Nothing is rebuilt until the current column and the column list are both loaded.
        // columns.get(autoSelectIndex) below relies on the list not being empty.
        if (currentColumn3 == null || columns.size() == 0) {
            return;
        }
        autoSelectIndex = getCurrentPosition();
        // Everything below writes into HomeActivityNew's views. In any other host the method does
        // nothing beyond recording autoSelectIndex.
        if (!(activity instanceof HomeActivityNew)) {
            return;
        }
        ((HomeActivityNew) activity).aboveAdapter = new AboveColumnAdapter(context, this, attId, this, themeData.isDarkMode,homeColumnIndex);
        if (channelList != null && channelList.size() > 0) {
            // Channel type 1 sets the "my" section title and id, and type 0 sets the "more"
            // section. If several channels share a type, the last one wins.
            for (ColumnsResponse.ChannelBean channelBean : channelList) {
                int channelType = channelBean.type;
                if (activity instanceof HomeActivityNew) {
                    if (channelType == 1) {
                        ((HomeActivityNew) activity).my_category_text.setText(channelBean.name);
                        homeColumnIndex = channelBean.id;
                    } else if (channelType == 0) {
                        ((HomeActivityNew) activity).more_category_text.setText(channelBean.name);
                        columnListPresenter = channelBean.id;
                    }
                }
            }
        }
        // Channels at index 2, 3 and 4 feed the three optional custom grids. A grid is shown only
        // when its channel id has data in columnDataMap, and it is hidden otherwise.
        if (columnDataMap != null && columnDataMap.size() > 0 && channelList != null && channelList.size() > 2) {
            if (channelList.size() >= 3) {
                ColumnsResponse.ChannelBean channelBean = channelList.get(2);
                ArrayList<NewColumn> channelColumns = columnDataMap.get(channelBean.id);
                if (channelColumns != null) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout1.setVisibility(View.VISIBLE);
                        ((HomeActivityNew) activity).custom_channel_text1.setText(channelBean.name);
                        ((HomeActivityNew) activity).customColumnAdapter1 = new ColumnAdapter(context,
                                themeData.isDarkMode,((HomeActivityNew) activity).moreNodata1,channelBean.id);
                        bindColumnGrid(((HomeActivityNew) activity).custom_gridview1,((HomeActivityNew) activity).customColumnAdapter1,channelColumns,((HomeActivityNew) activity).moreNodata1);
                        ((HomeActivityNew) activity).aboveAdapter.setCustomColumns1(channelBean.id, channelColumns,((HomeActivityNew) activity).custom_gridview1,((HomeActivityNew) activity).customColumnAdapter1);
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                }
            }

            if (channelList.size() >= 4) {
                ColumnsResponse.ChannelBean channelBean = channelList.get(3);
                ArrayList<NewColumn> channelColumns = columnDataMap.get(channelBean.id);
                if (channelColumns != null) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout2.setVisibility(View.VISIBLE);
                        ((HomeActivityNew) activity).custom_channel_text2.setText(channelBean.name);
                        ((HomeActivityNew) activity).customColumnAdapter2 = new ColumnAdapter(context,
                                themeData.isDarkMode,((HomeActivityNew) activity).moreNodata2,channelBean.id);
                        bindColumnGrid(((HomeActivityNew) activity).custom_gridview2,((HomeActivityNew) activity).customColumnAdapter2,channelColumns,((HomeActivityNew) activity).moreNodata2);
                        ((HomeActivityNew) activity).aboveAdapter.setCustomColumns2(channelBean.id, channelColumns,((HomeActivityNew) activity).custom_gridview2,((HomeActivityNew) activity).customColumnAdapter2);

                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                }
            }

            if (channelList.size() >= 5) {
                ColumnsResponse.ChannelBean channelBean = channelList.get(4);
                ArrayList<NewColumn> channelColumns = columnDataMap.get(channelBean.id);
                if (channelColumns != null) {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.VISIBLE);
                        ((HomeActivityNew) activity).custom_channel_text3.setText(channelBean.name);
                        ((HomeActivityNew) activity).customColumnAdapter3 = new ColumnAdapter(context,
                                themeData.isDarkMode,((HomeActivityNew) activity).moreNodata3,channelBean.id);
                        bindColumnGrid(((HomeActivityNew) activity).custom_gridview3,((HomeActivityNew) activity).customColumnAdapter3,channelColumns,((HomeActivityNew) activity).moreNodata3);
                        ((HomeActivityNew) activity).aboveAdapter.setCustomColumns3(channelBean.id, channelColumns,((HomeActivityNew) activity).custom_gridview3,((HomeActivityNew) activity).customColumnAdapter3);
                    }
                } else {
                    if (activity instanceof HomeActivityNew) {
                        ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                    }
                }
            } else {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }

            // This hides the grids that have no channel behind them. With exactly 3 channels only
            // grid 1 can be shown, and with 4 channels grids 1 and 2.
            if (channelList.size() == 3) {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }

            if (channelList.size() == 4) {
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
                }
            }
        } else {
            if (activity instanceof HomeActivityNew) {
                ((HomeActivityNew) activity).custom_layout1.setVisibility(View.GONE);
                ((HomeActivityNew) activity).custom_layout2.setVisibility(View.GONE);
                ((HomeActivityNew) activity).custom_layout3.setVisibility(View.GONE);
            }
        }
        // 关注标签：有缓存直接显示，否则先加载
        ArrayList<NewColumn.myTagsBean> myTags = ColumnJumpHelper.getInstance().getFollowTags();
        if (ColumnJumpHelper.getInstance().followColumn != null) {
            // Cached follow tags are shown right away. Otherwise they are loaded first, and the
            // follow section is hidden if the load returns none. A failed load leaves the section
            // as it is.
            if (myTags == null || myTags.size() <= 0)
                ColumnJumpHelper.getInstance().loadFollowTags(new ResultCallback<ArrayList<ClassTagBean>>() {
                    @Override
                    public void onFail(ArrayList<ClassTagBean> classTagBeans) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ArrayList<ClassTagBean> classTagBeans) {
                        if (classTagBeans != null && classTagBeans.size() > 0) {
                            ArrayList<NewColumn.myTagsBean> followTags = new ArrayList<>();
                            for (int i = 0; i < classTagBeans.size(); i++) {
                                followTags.add(ColumnJumpHelper.toTagBean(classTagBeans.get(i)));
                            }
                            showCustomFollowColumns(followTags);
                        }else {
                            ((HomeActivityNew) activity).custom_follow_column_layout
                                    .setVisibility(View.GONE);
                        }
                    }
                });
            else
                showCustomFollowColumns(myTags);

        } else {
            ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.GONE);
        }

        ((HomeActivityNew) activity).underColumnAdapter = new ColumnAdapter(context, themeData.isDarkMode,((HomeActivityNew) activity).moreNodata,columnListPresenter);
        ((HomeActivityNew) activity).aboveAdapter.setColumns(columns, extraColumns, currentColumn3);
        ((HomeActivityNew) activity).customGridviewAbove.bindAdapters(((HomeActivityNew) activity).aboveAdapter,((HomeActivityNew) activity).underColumnAdapter, columns);
        ((HomeActivityNew) activity).aboveAdapter.setUnderAdapter(((HomeActivityNew) activity).underColumnAdapter);
        ((HomeActivityNew) activity).aboveAdapter.setUnderGridView(((HomeActivityNew) activity).customGridviewUnder);
        ((HomeActivityNew) activity).customGridviewAbove.setAdapter(((HomeActivityNew) activity).aboveAdapter);
        // autoSelectIndex comes from getCurrentPosition(). If it is at or past columns.size(),
        // this get throws.
        NewColumn autoSelectColumn = columns.get(autoSelectIndex);
        ((HomeActivityNew) activity).aboveAdapter.setSelected(autoSelectIndex, autoSelectColumn.columnID, autoSelectColumn.labelID > 0);
        ((HomeActivityNew) activity).customGridviewAbove.setIsLongClick(false);
        ((HomeActivityNew) activity).customGridviewAbove.setOnChangeListener(new DragGridView.OnChangeListener() {

            @Override
            public void onLongClick(boolean isLongClick) {
                Logger2.d(TAG, TAG + "-column-onLongClick-" + isLongClick);
                if (isLongClick) {
                    ((HomeActivityNew) activity).tvColumnComplete.setTextColor(themeColor);
                    ((HomeActivityNew) activity).tvColumnComplete.setText("完成");
                    ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(true);
                }
            }

            // Moves the dragged column while columns with a fixed position keep their places
            @Override
            public void onChange(int from, int paramobilePosition) {
                Logger2.i("column", "onChange   form:" + from + "---- to:" + paramobilePosition);
                // The change flag is set even when from is negative and nothing is moved.
                columnChanged = true;
                if (from < 0)return;
                // This reorders the adapter's own list in place, so the adapter sees the change
                // before refreshData is called.
                ArrayList<NewColumn> columns = ((HomeActivityNew) activity).aboveAdapter.columnList;
                NewColumn tempColumn = columns.get(from);
                if (from < paramobilePosition) {
                    if (from + 1 == paramobilePosition ) {
                        Collections.swap(columns, from, paramobilePosition);
                    } else {
                        // Number of positions strictly between source and target when dragging
                        // forward; e.g. from=2, to=6 gives 3 slots (3, 4 and 5).
                        int fixNum = paramobilePosition - 1 - from;
                        int currentFixNum = 0;
                        for (int i = paramobilePosition - 1; i > from; i--) {
                            if (columns.get(i).fixedPosition == 1) {
                                currentFixNum++;
                            }
                        }
                        // Every slot in between is fixed, so only the two end columns trade places
                        // and the fixed ones stay put.
                        if (currentFixNum == fixNum) {
                            Collections.swap(columns, from, paramobilePosition);
                        } else if (currentFixNum == 0){
                            // With no fixed columns in between, inserting after the target and
                            // then removing the source shifts the others back by one. Inserting
                            // first keeps the source index valid, because the insert happens above
                            // it.
                            columns.add(paramobilePosition + 1, columns.get(from));
                            columns.remove(from);
                        }else {
                            // This is the mixed case. The dragged column is moved first, and then
                            // each fixed column that was shifted is restored by moving an unfixed
                            // neighbour in front of it. The outer loop runs once per fixed column
                            // found, and each pass shrinks the scan end to the last restored
                            // index.
                            columns.add(paramobilePosition + 1, columns.get(from));
                            columns.remove(from);
                            int end = paramobilePosition;
                            int i = 0;
                            int firstUnFixP = -1;
                            while (i < currentFixNum) {
                                int newEnd = end;
                                // This scans down from the end toward the source. It remembers the
                                // nearest unfixed column below the current index and pulls it in
                                // front of each fixed column it meets.
                                for (int j = end; j >= from; j--) {
                                    NewColumn column = columns.get(j);
                                    if (column.fixedPosition == 0) {
                                        firstUnFixP = j;
                                    } else {
                                        if (firstUnFixP != -1) {
                                            columns.add(j, columns.get(firstUnFixP));
                                            // The add at j pushed the unfixed column up one place,
                                            // so its old copy now sits at firstUnFixP + 1.
                                            columns.remove(firstUnFixP + 1);
                                            newEnd = j;
                                            firstUnFixP = newEnd;
                                        }
                                    }
                                }
                                end = newEnd;
                                i++;
                            }
                        }
                    }
                } else if (from > paramobilePosition) {
                    if (from - 1 == paramobilePosition) {
                        Collections.swap(columns, from, paramobilePosition);
                    } else {
                        // Number of positions strictly between target and source when dragging
                        // backward; e.g. from=7, to=3 gives 3 slots (4, 5 and 6).
                        int fixNum = from - paramobilePosition - 1;
                        int currentFixNum = 0;
                        for (int i = 1; i < fixNum + 1; i++) {
                            if (columns.get(paramobilePosition + i).fixedPosition == 1) {
                                currentFixNum++;
                            }
                        }
                        if (currentFixNum == fixNum) {
                            Collections.swap(columns, from, paramobilePosition);
                        }else if (currentFixNum == 0){
                            // The insert happens at a lower index, so the source has moved up by
                            // one and is removed at from + 1.
                            columns.add(paramobilePosition, columns.get(from));
                            columns.remove(from + 1);
                        } else {
                            // For a backward drag with fixed columns in between, each pass finds
                            // the first fixed column scanning down from end. It then moves the
                            // next unfixed column below it into that slot, so the fixed column
                            // returns to its index. The scan end then continues below the moved
                            // column.
                            columns.add(paramobilePosition, columns.get(from));
                            columns.remove(from + 1);
                            int end = from;
                            int firstUnFixP = -1;
                            for (int i = 0; i < currentFixNum; i++) {
                                    for (int j = end; j > paramobilePosition; j--) {
                                        NewColumn column = columns.get(j);
                                        if (column.fixedPosition == 0) {
                                            if (firstUnFixP >= 0) {
                                                // This removes by object, not by index. If the same
                                                // NewColumn instance appears twice in the list, the
                                                // first match is the one removed.
                                                columns.remove(column);
                                                columns.add(firstUnFixP, column);
                                                end = j - 1;
                                                firstUnFixP = -1;
                                                break;
                                            }
                                        } else {
                                            if (firstUnFixP == -1) {
                                                firstUnFixP = j;
                                            }
                                        }
                                    }
                            }
                            Logger2.i("column", columns.toString());
                        }
                    }
                }
                // Whatever the shuffling did, the dragged column is forced into the drop slot. The
                // reshuffle only has to get the other columns right.
                columns.set(paramobilePosition, tempColumn);
                ((HomeActivityNew) activity).aboveAdapter.refreshData(columns, true);
                ((HomeActivityNew) activity).aboveAdapter.setDropPosition(paramobilePosition);
                // The adapter list stays folded, with the follow column as one entry. This copy is
                // the one the tags get expanded into, so the fragment's list sees each followed
                // tag as its own column.
                ArrayList<NewColumn> newColumns = (ArrayList<NewColumn>) ColumnJumpHelper.copyColumns(columns);
                boolean isTag = "关注".equals(tempColumn.columnStyle);
                if (isTag && tempColumn.getMyTags().size() > 0 && tempColumn.isColumnUnfoldStyle()) {
                    newColumns.remove(paramobilePosition);
                    for (int i = 0; i < tempColumn.getMyTags().size(); i++) {
                        // The tags are inserted in order starting at the drop slot. A follow
                        // column with N tags therefore shifts every later column by N - 1.
                        newColumns.add(paramobilePosition + i, ColumnJumpHelper.tagToColumn((NewColumn.myTagsBean) tempColumn.getMyTags().get(i), homeColumnIndex));
                    }
                }
                // In the "新闻icon" style the arrangement step is skipped, and the fragment keeps
                // its previous list. The list cached on the next line may therefore be the one
                // from before the drag.
                if (!"新闻icon".equals(currentColumn3.columnStyle)) {
                    NewsViewPagerFragment.this.columns = TwoLineColumnRecyclerView.arrangeColumns(newColumns);
                }
                cache.put(myColumnsCacheKey(), NewsViewPagerFragment.this.columns);

                // With no follow column, the selected position is just the index of the selected
                // column id. If that id is not found, currentPosition keeps its old value.
                if (((HomeActivityNew) activity).aboveAdapter.followColumn == null) {
                    int currentNews;
                    for (int i = 0; i < NewsViewPagerFragment.this.columns.size(); i++) {
                        if (NewsViewPagerFragment.this.columns.get(i).columnID == AboveColumnAdapter.selectedColumnId) {
                            currentNews = i;
                            currentPosition = currentNews;
                            break;
                        }
                    }
                    return;
                } else {
                    int currentP = currentPosition;
                    for (int i = 0; i < NewsViewPagerFragment.this.columns.size(); i++) {
                        if (NewsViewPagerFragment.this.columns.get(i).columnID == AboveColumnAdapter.selectedColumnId) {
                            if (isTag && tempColumn.getMyTags().size() > 0 && tempColumn.isColumnUnfoldStyle()) {
                                if (((HomeActivityNew) activity).aboveAdapter.followUnfold) {
                                    if (from > paramobilePosition) {
                                        currentP = i;
                                    } else {
                                        // When dragging forward past the selection with the tags
                                        // unfolded, the selected column lands after the expanded
                                        // tags. Its position therefore moves by tag count minus
                                        // one; e.g. 4 tags at i=5 gives 8.
                                        currentP = i + tempColumn.getMyTags().size() - 1;
                                    }
                                } else {
                                    if (from > paramobilePosition) {
                                        currentP = i;
                                    } else {
                                        if (paramobilePosition < AboveColumnAdapter.selectedIndex) {
                                            Logger2.i(TAG, "挪动的是当前选中栏目前面的栏目，不用改当前下标");
                                        } else {
                                            currentP = i + tempColumn.getMyTags().size() - 1;
                                        }
                                    }
                                }
                                // The adapter index counts the follow column as one cell, so the
                                // expansion offset is taken back out of the expanded index.
                                AboveColumnAdapter.selectedIndex = i - tempColumn.getMyTags().size() + 1;
                                currentPosition = currentP;
                                break;
                            }
                            // The selection is not the dragged follow column itself. It is offset
                            // by the follow column's tag count, and the checks below override that
                            // value depending on fold state and position.
                            currentP = i + ColumnJumpHelper.getInstance().followColumn.getMyTags().size() - 1;
                            currentPosition = currentP;

                            if (((HomeActivityNew) activity).aboveAdapter.followUnfold) {
                                if (from > paramobilePosition) {
                                    currentP = i;
                                } else {
                                    currentP = i + ColumnJumpHelper.getInstance().followColumn.getMyTags().size() - 1;
                                }
                                currentPosition = currentP;
                            }
                            // Columns before the follow column are not shifted by its tags, so the
                            // raw index applies.
                            if (i < ((HomeActivityNew) activity).aboveAdapter.followPosition) {
                                currentPosition = i;
                            }
                            AboveColumnAdapter.selectedIndex = i;
                            break;
                        }
                    }
                }
            }

        });

        bindColumnGrid(((HomeActivityNew) activity).customGridviewUnder,((HomeActivityNew) activity).underColumnAdapter,extraColumns,((HomeActivityNew) activity).moreNodata);
        ((HomeActivityNew) activity).tvColumnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button toggles edit mode. AboveColumnAdapter.isEditMode is static, so the
                // state is shared across adapter instances.
                if (!AboveColumnAdapter.isEditMode) { //开启编辑模式
                    ((HomeActivityNew) activity).customGridviewAbove.startEdit(2);
                    ((HomeActivityNew) activity).aboveAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).underColumnAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).tvColumnComplete.setTextColor(themeColor);
                    ((HomeActivityNew) activity).tvColumnComplete.setText("完成");
                    ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(true);
                } else {
                    ((HomeActivityNew) activity).customGridviewAbove.editing = false;
                    AboveColumnAdapter.isEditMode = false;
                    ((HomeActivityNew) activity).aboveAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).underColumnAdapter.notifyDataSetChanged();
                    ((HomeActivityNew) activity).tvColumnComplete.setText("编辑");
                    ((HomeActivityNew) activity).tvColumnComplete.setTextColor(context.getResources().getColor(R.color.gray_999_light));
                    ((HomeActivityNew) activity).customGridviewAbove.setIsLongClick(false);
                    ((HomeActivityNew) activity).customGridviewAbove.setPatternTouchListener(false);

                }
            }
        });

    }


    private NewColumn currentColumn3;

    int autoSelectIndex;

    private HashMap<Integer, ArrayList<NewColumn>> columnDataMap;

    public void updateColumns(ArrayList<NewColumn> columnData) {
        try {
            // When a follow column exists, an unfolded follow column with tags is expanded into
            // one column per followed tag before the list is stored and cached.
            if (((HomeActivityNew) activity).aboveAdapter.followColumn != null) {
                ArrayList<NewColumn> newColumns = (ArrayList<NewColumn>) ColumnJumpHelper.copyColumns(columnData);
                int followColumnIndex = -1;
                for (int i = 0; i < newColumns.size(); i++) {

                    if ("关注".equals(newColumns.get(i).columnStyle) && newColumns.get(i).getMyTags().size() > 0 && newColumns.get(i).isColumnUnfoldStyle
                            ()) {
                        followColumnIndex = i;
                        break;
                    }
                }
                if (followColumnIndex != -1) {
                    newColumns.remove(followColumnIndex);
                    ArrayList<NewColumn.myTagsBean> myTags = ColumnJumpHelper.getInstance().getFollowTags();
                    // Each tag is inserted at the same index, so the tags end up in reverse order
                    // of getFollowTags().
                    for (int i = 0; i < myTags.size(); i++) {
                        newColumns.add(followColumnIndex, ColumnJumpHelper.tagToColumn(myTags.get(i), ColumnJumpHelper.getInstance().followColumn.defaultShow));
                    }
                }
                if (!"新闻icon".equals(currentColumn3.columnStyle)) {
                    columns = TwoLineColumnRecyclerView.arrangeColumns(newColumns);
                }
                cache.put(myColumnsCacheKey(), columns);
            } else {
                // Without a follow column the given list is kept as is, and it is not written to
                // the cache.
                columns = columnData;
            }
        } catch (Exception e) {
            // A failure here, such as a host that is not HomeActivityNew or a null currentColumn3,
            // is only logged, and columns keeps its previous value.
            e.printStackTrace();
        }


    }

}

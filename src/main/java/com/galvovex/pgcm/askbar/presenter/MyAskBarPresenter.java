/*
 * Loads the signed-in user's pages of followed questions and asked questions with signed requests,
 * and passes the parsed lists to whichever views were supplied. The three constructors let one
 * presenter serve both views or just one. A view left null makes its callbacks do nothing. Both
 * loaders read uid from ApiUrls.getCommonParams() and reset the shared ColumnApi retryCount to
 * zero before sending. On failure each view receives an anonymous stub list instead of null.
 * detach() clears both views, so any response that arrives afterwards is ignored.
 */
package com.galvovex.pgcm.askbar.presenter;

import android.content.Context;

import com.galvovex.pgcm.askbar.view.MyAskBarFollowsView;
import com.galvovex.pgcm.askbar.view.MyAskBarQuestionView;
import com.galvovex.pgcm.askbarPlus.bean.MyAskBarFollowsBean;
import com.galvovex.pgcm.askbarPlus.bean.MyAskBarQuestionBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import retrofit2.Call;

public class MyAskBarPresenter implements BasePresenter {
    private MyAskBarQuestionView questionsView;
    private MyAskBarFollowsView followsView;
    /**
     * Both Call fields are cancelled by detach() only when they are non-null.
     */
    private Call questionsCall;
    private Call followsCall;
    private Context context;

    public MyAskBarPresenter(Context context, MyAskBarQuestionView questionsView, MyAskBarFollowsView followsView) {
        this.context = context;
        this.questionsView = questionsView;
        this.followsView = followsView;
    }

    /**
     * Leaves followsView null, so results from loadFollows on this instance never reach a view.
     */
    public MyAskBarPresenter(Context context, MyAskBarQuestionView questionsView) {
        this.context = context;
        this.questionsView = questionsView;
    }

    /**
     * Leaves questionsView null, so results from loadQuestions on this instance are dropped.
     */
    public MyAskBarPresenter(Context context, MyAskBarFollowsView followsView) {
        this.context = context;
        this.followsView = followsView;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Views are cleared before the calls are cancelled, so a callback running at that point
     * already sees null views and returns.
     */
    public void detach() {
        if (questionsView != null) {
            questionsView = null;
        }
        if (followsView != null) {
            followsView = null;
        }
        if (followsCall != null)
            followsCall.cancel();
        if (questionsCall != null)
            questionsCall.cancel();
    }

    /**
     * cacheId is accepted but not read; the page is selected only by pageNum and the uid from the
     * common parameters.
     */
    public void loadFollows(String pageNum, String cacheId) {
        Map<String, String> paramMaps = ApiUrls.getCommonParams();
        // If the common parameters hold no "uid", uid is null and string concatenation turns it
        // into "null" in both the query and the third argument.
        String uid = paramMaps.get("uid");
        // retryCount is a field on the shared singleton, so this reset also affects any other
        // request that is in flight through ColumnApi.
        ColumnApi.getInstance().retryCount = 0;
        // The third argument is uid followed directly by pageNum; for example uid "1001" and page
        // "2" give "10012".
        ColumnApi.getInstance().requestSigned("/api/getMyAskBarPlusFollowsDy", buildFollowsUrl(pageNum, uid), uid + pageNum, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // The parsed list is passed only while the view is attached and the body is
                // non-empty; an empty body produces no callback.
                if (followsView != null) {
                    if (!StringUtils.isEmpty(response)) {
                        List<MyAskBarFollowsBean.ListEntity> followsSubList = MyAskBarFollowsBean.objectFromData(response).getList();
                        followsView.getMyAskBarFollowsList(followsSubList);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // This branch runs only while followsView is still attached, the same as the
                // success branch.
                if (followsView != null) {
                    // On failure the view receives a stub list that holds nothing
                    followsView.getMyAskBarFollowsList(new List<MyAskBarFollowsBean.ListEntity>() {
                        // size() always reports 0, and every other method returns a fixed value,
                        // so nothing added to this stub is ever stored.
                        @Override
                        public int size() {
                            return 0;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<MyAskBarFollowsBean.ListEntity> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] ts) {
                            return null;
                        }

                        // add, addAll, remove and clear change nothing here, so a view that edits
                        // the received list in place keeps size zero.
                        @Override
                        public boolean add(MyAskBarFollowsBean.ListEntity listEntity) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<? extends MyAskBarFollowsBean.ListEntity> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<? extends MyAskBarFollowsBean.ListEntity> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public boolean equals(Object o) {
                            return false;
                        }

                        @Override
                        public int hashCode() {
                            return 0;
                        }

                        @Override
                        public MyAskBarFollowsBean.ListEntity get(int i) {
                            return null;
                        }

                        @Override
                        public MyAskBarFollowsBean.ListEntity set(int i, MyAskBarFollowsBean.ListEntity listEntity) {
                            return null;
                        }

                        @Override
                        public void add(int i, MyAskBarFollowsBean.ListEntity listEntity) {

                        }

                        @Override
                        public MyAskBarFollowsBean.ListEntity remove(int i) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<MyAskBarFollowsBean.ListEntity> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<MyAskBarFollowsBean.ListEntity> listIterator(int i) {
                            return null;
                        }

                        @Override
                        public List<MyAskBarFollowsBean.ListEntity> subList(int i, int i1) {
                            return null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirrors loadFollows step for step, using the question-list endpoint and questionsView;
     * cacheId is likewise not read.
     */
    public void loadQuestions(String pageNum, String cacheId) {
        Map<String, String> paramMaps = ApiUrls.getCommonParams();
        String uid = paramMaps.get("uid");
        ColumnApi.getInstance().retryCount = 0;
        // The third argument has the same uid-plus-page form as in loadFollows, so both endpoints
        // build "10012" for uid "1001" on page "2".
        ColumnApi.getInstance().requestSigned("/api/getMyAskPlusQuestionListDy", buildQuestionsUrl(pageNum, uid), uid + pageNum, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // A detached view or an empty body means the list is neither parsed nor delivered.
                if (questionsView != null) {
                    if (!StringUtils.isEmpty(response)) {
                        List<MyAskBarQuestionBean.ListEntity> questionsSubList = MyAskBarQuestionBean.objectFromData(response).getList();
                        questionsView.getMyAskBarQuestionList(questionsSubList);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Delivered only while questionsView is still attached.
                if (questionsView != null) {
                    // On failure the view receives a stub list that holds nothing
                    questionsView.getMyAskBarQuestionList(new List<MyAskBarQuestionBean.ListEntity>() {
                        // This stub behaves like the follows stub: size() is fixed at 0 and the
                        // mutators store nothing.
                        @Override
                        public int size() {
                            return 0;
                        }

                        @Override
                        public boolean isEmpty() {
                            return false;
                        }

                        @Override
                        public boolean contains(Object o) {
                            return false;
                        }

                        @Override
                        public Iterator<MyAskBarQuestionBean.ListEntity> iterator() {
                            return null;
                        }

                        @Override
                        public Object[] toArray() {
                            return new Object[0];
                        }

                        @Override
                        public <T> T[] toArray(T[] ts) {
                            return null;
                        }

                        @Override
                        public boolean add(MyAskBarQuestionBean.ListEntity listEntity) {
                            return false;
                        }

                        @Override
                        public boolean remove(Object o) {
                            return false;
                        }

                        @Override
                        public boolean containsAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(Collection<? extends MyAskBarQuestionBean.ListEntity> collection) {
                            return false;
                        }

                        @Override
                        public boolean addAll(int i, Collection<? extends MyAskBarQuestionBean.ListEntity> collection) {
                            return false;
                        }

                        @Override
                        public boolean removeAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public boolean retainAll(Collection<?> collection) {
                            return false;
                        }

                        @Override
                        public void clear() {

                        }

                        @Override
                        public boolean equals(Object o) {
                            return false;
                        }

                        @Override
                        public int hashCode() {
                            return 0;
                        }

                        @Override
                        public MyAskBarQuestionBean.ListEntity get(int i) {
                            return null;
                        }

                        @Override
                        public MyAskBarQuestionBean.ListEntity set(int i, MyAskBarQuestionBean.ListEntity listEntity) {
                            return null;
                        }

                        @Override
                        public void add(int i, MyAskBarQuestionBean.ListEntity listEntity) {

                        }

                        @Override
                        public MyAskBarQuestionBean.ListEntity remove(int i) {
                            return null;
                        }

                        @Override
                        public int indexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public int lastIndexOf(Object o) {
                            return 0;
                        }

                        @Override
                        public ListIterator<MyAskBarQuestionBean.ListEntity> listIterator() {
                            return null;
                        }

                        @Override
                        public ListIterator<MyAskBarQuestionBean.ListEntity> listIterator(int i) {
                            return null;
                        }

                        @Override
                        public List<MyAskBarQuestionBean.ListEntity> subList(int i, int i1) {
                            return null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a relative query with no leading slash, appending pageNum and uid as given; for
     * example "2" and "1001" give "getMyAskBarPlusFollowsDy?sid=YOUR_SITE_ID&pageNum=2&uid=1001".
     */
    private String buildFollowsUrl(String pageNum, String uid) {
        try {

            return "getMyAskBarPlusFollowsDy?sid=YOUR_SITE_ID"
                    + "&pageNum=" + pageNum
                    + "&uid=" + uid;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same form as buildFollowsUrl with the question-list name; for example "1" and "1001" give
     * "getMyAskPlusQuestionListDy?sid=YOUR_SITE_ID&pageNum=1&uid=1001".
     */
    private String buildQuestionsUrl(String pageNum, String uid) {
        try {

            return "getMyAskPlusQuestionListDy?sid=YOUR_SITE_ID"
                    + "&pageNum=" + pageNum
                    + "&uid=" + uid;
        } catch (Exception e) {
        }
        return null;
    }
}

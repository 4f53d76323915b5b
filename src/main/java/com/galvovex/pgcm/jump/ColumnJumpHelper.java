package com.galvovex.pgcm.jump;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's followed (interest) tags and the "关注" column that shows them:
 * <ul>
 * <li>followColumn: the home's "关注" column (found in ColumnManager's columns, or set with
 * setFollowColumn); currentColumn: the column whose tags are being edited.</li>
 * <li>The followed tags are kept in the file store ("follow_tags") and, for a logged-in user, on the
 * server: GET FOLLOW_TAGS_PATH?sid&uid -> {"list":[{id,tagName}]}, POST SAVE_TAGS_PATH (sid, uid,
 * tagIDs "1,2,3"). All tags: GET CLASS_TAGS_PATH?sid&type -> {"list":[...]}.</li>
 * <li>The tag page (TagSelectActivity) edits them; a followed tag shows as a column (tagToColumn).</li>
 * </ul>
 */
public class ColumnJumpHelper {

    public static final String FOLLOW_TAGS_PATH = "getUserTagsDy";
    public static final String CLASS_TAGS_PATH = "getClassTagsDy";
    public static final String SAVE_TAGS_PATH = "saveUserTagsDy";
    static final String CACHE_KEY = "follow_tags";

    private static ColumnJumpHelper instance;

    /** The "关注" column (null when the home has none). */
    public NewColumn followColumn;
    /** The column whose tags are being shown or edited (the follow column unless set). */
    public NewColumn currentColumn;

    public static synchronized ColumnJumpHelper getInstance() {
        if (instance == null) {
            instance = new ColumnJumpHelper();
        }
        if (instance.followColumn == null) {
            instance.findFollowColumn();
        }
        return instance;
    }

    private void findFollowColumn() {
        try {
            for (NewColumn c : new ArrayList<>(ColumnManager.getInstance().columns)) {
                if (c != null && "关注".equals(c.columnStyle)) {
                    setFollowColumn(c);
                    return;
                }
            }
        } catch (Exception ignored) {
            // no columns yet
        }
    }

    /** The home's "关注" column (also the current column when none is set). */
    public void setFollowColumn(NewColumn column) {
        followColumn = column;
        if (currentColumn == null) {
            currentColumn = column;
        }
        if (column != null && column.myTags != null && !column.myTags.isEmpty()) {
            storeFollowTags(column.myTags);
        }
    }

    /** The followed tags (the follow column's, else the stored ones); never null. */
    @SuppressWarnings("unchecked")
    public ArrayList<NewColumn.myTagsBean> getFollowTags() {
        if (followColumn != null && followColumn.myTags != null && !followColumn.myTags.isEmpty()) {
            return followColumn.myTags;
        }
        try {
            Object stored = CacheManager.getInstance().getAsObject(CACHE_KEY);
            if (stored instanceof ArrayList) {
                return (ArrayList<NewColumn.myTagsBean>) stored;
            }
        } catch (Exception ignored) {
            // no store
        }
        return new ArrayList<>();
    }

    /** Whether the user has followed tags (isLogin: a logged-in user's tags come from the server too). */
    public boolean hasFollowTags(boolean isLogin) {
        return !getFollowTags().isEmpty();
    }

    /** Stores the followed tags (and puts them on the follow column). */
    public void storeFollowTags(List<NewColumn.myTagsBean> tags) {
        ArrayList<NewColumn.myTagsBean> copy = tags == null ? new ArrayList<NewColumn.myTagsBean>() : new ArrayList<>(tags);
        if (followColumn != null) {
            followColumn.myTags = copy;
        }
        try {
            CacheManager.getInstance().put(CACHE_KEY, copy);
        } catch (Exception ignored) {
            // no store
        }
    }

    /** Loads the user's followed tags from the server; they are stored, then handed to callback. */
    public void loadFollowTags(final ResultCallback<ArrayList<ClassTagBean>> callback) {
        String url = ColumnApi.BASE_URL + FOLLOW_TAGS_PATH + "?sid=" + sid() + "&uid=" + uid();
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String body) {
                ArrayList<ClassTagBean> list = parseTags(body);
                if (list == null) {
                    onFail(body);
                    return;
                }
                ArrayList<NewColumn.myTagsBean> tags = new ArrayList<>();
                for (ClassTagBean b : list) {
                    tags.add(toTagBean(b));
                }
                storeFollowTags(tags);
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /** All tags of a kind (type 0 = all) for choosing; handed to callback. refresh: not used. */
    public void loadClassTags(int type, final ResultCallback<ArrayList<ClassTagBean>> callback, boolean refresh) {
        String url = ColumnApi.BASE_URL + CLASS_TAGS_PATH + "?sid=" + sid() + "&type=" + type;
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String body) {
                ArrayList<ClassTagBean> list = parseTags(body);
                if (callback == null) {
                    return;
                }
                if (list == null) {
                    callback.onFail(null);
                } else {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /** Saves the followed tags: stored at once, and sent to the server for a logged-in user. */
    public void saveFollowTags(List<NewColumn.myTagsBean> tags, final ResultCallback<Boolean> callback) {
        storeFollowTags(tags);
        if ("0".equals(uid())) {
            if (callback != null) {
                callback.onSuccess(true);
            }
            return;
        }
        StringBuilder ids = new StringBuilder();
        if (tags != null) {
            for (NewColumn.myTagsBean t : tags) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(t.id);
            }
        }
        HashMap<String, String> form = new HashMap<>();
        form.put("sid", sid());
        form.put("uid", uid());
        form.put("tagIDs", ids.toString());
        ColumnApi.getInstance().post(ColumnApi.BASE_URL + SAVE_TAGS_PATH, form, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String body) {
                boolean ok = true;
                try {
                    ok = new JSONObject(body).optBoolean("success", true);
                } catch (Exception ignored) {
                    // plain reply
                }
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFail(false);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(false);
                }
            }
        });
    }

    /**
     * Opens the tag page for the user's first choice (from the splash screen: afterwards the home
     * opens). type: the kind of tags (0 = all); from: 0 = splash.
     */
    public void showInterestTagPage(Activity activity, int type, int from, boolean isLogin) {
        Intent intent = new Intent(activity, TagSelectActivity.class);
        intent.putExtra(TagSelectActivity.EXTRA_TYPE, type);
        intent.putExtra(TagSelectActivity.EXTRA_OPEN_HOME, from == 0);
        activity.startActivity(intent);
    }

    /** Opens the tag page to edit the tags followed under a column. */
    public void openColumnEdit(Activity activity, int columnId, int type, boolean isLogin) {
        if (followColumn != null && followColumn.columnID == columnId) {
            currentColumn = followColumn;
        }
        Intent intent = new Intent(activity, TagSelectActivity.class);
        intent.putExtra(TagSelectActivity.EXTRA_TYPE, 0);
        intent.putExtra(TagSelectActivity.EXTRA_COLUMN_ID, String.valueOf(columnId));
        activity.startActivity(intent);
    }

    /** A followed tag as a column of the home (its articles): id and labelID = the tag's id. */
    public static NewColumn tagToColumn(NewColumn.myTagsBean tag, int defaultShow) {
        NewColumn column = new NewColumn();
        column.columnID = tag.id;
        column.labelID = tag.id;
        column.columnName = tag.tagName;
        column.columnStyle = "新闻";
        column.defaultShow = defaultShow;
        column.myTags = new ArrayList<>();
        return column;
    }

    public static NewColumn.myTagsBean toTagBean(ClassTagBean bean) {
        NewColumn.myTagsBean tag = new NewColumn.myTagsBean();
        tag.id = bean.id;
        tag.tagName = bean.tagName;
        return tag;
    }

    /** A new list with the same columns. */
    public static ArrayList<NewColumn> copyColumns(List<NewColumn> columns) {
        return columns == null ? new ArrayList<NewColumn>() : new ArrayList<>(columns);
    }

    static ArrayList<ClassTagBean> parseTags(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("success") && !json.optBoolean("success")) {
                return null;
            }
            String list = json.has("list") ? json.optJSONArray("list").toString() : "[]";
            ArrayList<ClassTagBean> tags = new Gson().fromJson(list, new TypeToken<ArrayList<ClassTagBean>>() {
            }.getType());
            return tags == null ? new ArrayList<ClassTagBean>() : tags;
        } catch (Exception e) {
            try {
                ArrayList<ClassTagBean> tags = new Gson().fromJson(body, new TypeToken<ArrayList<ClassTagBean>>() {
                }.getType());
                return tags;
            } catch (Exception e2) {
                return null;
            }
        }
    }

    static String sid() {
        try {
            return StringUtils.safe(ApiUrls.getCommonParams().get("sid"));
        } catch (Exception e) {
            return "";
        }
    }

    static String uid() {
        try {
            Account account = ReaderApplication.getInstace().getAccountInfo();
            return account == null ? "0" : String.valueOf(account.getUid());
        } catch (Exception e) {
            return "0";
        }
    }
}

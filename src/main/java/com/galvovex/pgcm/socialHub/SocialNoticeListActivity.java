/*
 * Lists the notices of the circle given by "aid", using the paging, refresh and empty view of
 * SocialPagedListActivity. Each notice is bound as a row: its title, its content as the second
 * line, its creation time as the note, and no picture. A tap opens SocialNoticeDetailActivity.
 * When the "originUid" extra matches the signed-in uid, a dialog first offers to view or delete,
 * and a delete the server reports as a success reloads the list from the first page.
 */
package com.galvovex.pgcm.socialHub;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.socialHub.bean.SocialDetailBean;
import com.galvovex.pgcm.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notices (公告) of a circle "aid" (socialCircle/getSocialCircleNoticeList, "type"); a row opens the notice. For the
 * circle's owner ("originUid" is the signed-in user) a tap offers to open or delete it.
 */
public class SocialNoticeListActivity extends SocialPagedListActivity<SocialDetailBean.Notice> {
    /**
     * Circle id, notice list type and the circle owner's uid all come from the launching intent;
     * type falls back to "public".
     */
    private String aid = "";
    private String type = "public";
    private String originUid = "";

    @Override
    protected void readArguments(Bundle bundle) {
        // The base class reads "title"; the default "公告" is set only when that left it empty.
        super.readArguments(bundle);
        if (StringUtils.isEmpty(title)) {
            title = "公告";
        }
        aid = bundle.getString("aid", "");
        type = bundle.getString("type", "public");
        originUid = bundle.getString("originUid", "");
    }

    @Override
    protected String pageUrl(String lastId, int pageSize) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // lastId arrives from the base class as a string and is turned into a number here; "0" and
        // any non-numeric id both give 0, the first page.
        return ApiUrls.getSocialCircleNoticeListUrl(params.get("sid"), aid, type, params.get("uid"), pageSize, number(lastId), pageSize);
    }

    @Override
    protected Type rowType() {
        return new TypeToken<ArrayList<SocialDetailBean.Notice>>() {
        }.getType();
    }

    @Override
    protected String rowId(SocialDetailBean.Notice item) {
        // Paging continues after the noticeID of the last row of each page.
        return item.noticeID;
    }

    @Override
    protected String emptyText() {
        return "暂无公告";
    }

    @Override
    public String title(SocialDetailBean.Notice item) {
        return item.title;
    }

    @Override
    public String desc(SocialDetailBean.Notice item) {
        return item.content;
    }

    @Override
    public String note(SocialDetailBean.Notice item) {
        return item.createTime;
    }

    @Override
    public String image(SocialDetailBean.Notice item) {
        // Notices have no picture, so SimpleRowAdapter hides the image view on every row.
        return null;
    }

    @Override
    public void onClick(final SocialDetailBean.Notice item, int position) {
        // Anyone who is not the owner goes straight to the notice, with no dialog.
        if (!isOwner()) {
            open(item);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{"查看", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the items array: 0 is "查看" (view), 1 is "删除"
                        // (delete).
                        if (which == 0) {
                            open(item);
                        } else {
                            delete(item);
                        }
                    }
                }).show();
    }

    private boolean isOwner() {
        String uid = ApiUrls.getCommonParams().get("uid");
        // An empty originUid never counts as the owner, even when the common uid is empty too.
        return !StringUtils.isEmpty(originUid) && originUid.equals(uid);
    }

    private void open(SocialDetailBean.Notice item) {
        Intent intent = new Intent(this, SocialNoticeDetailActivity.class);
        intent.putExtra("noticeID", item.noticeID);
        startActivity(intent);
    }

    private void delete(SocialDetailBean.Notice item) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The common params are reused as the POST body, with the circle and notice ids added.
        params.put("aid", aid);
        params.put("noticeID", item.noticeID);
        ColumnApi.getInstance().post(ApiUrls.operateSocialCircleNoticeUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (Exception ignored) {
                }
                // Success needs a JSON answer with "success" true. Otherwise the server's "msg" is
                // shown when present, else a fixed failure text.
                if (json != null && json.optBoolean("success")) {
                    ToastUtils.show("已删除");
                    // Fetches the first page again and replaces the rows, so the deleted notice
                    // drops out.
                    reload();
                } else {
                    ToastUtils.show(json != null && !StringUtils.isEmpty(json.optString("msg")) ? json.optString("msg") : "删除失败");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show("删除失败");
            }
        });
    }
}

package com.galvovex.pgcm.api.adv;

import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;

import java.net.URLEncoder;

/**
 * The adverts of a column (floating ball, banner, pop-up ...): GET ADV_URL?sid=&cid=[&viewpointId=]
 * answers a ColumenAdvBean JSON ({"success":true,"list":[...]}, each advert with its "type":
 * 11 floating, 13 banner ...). The reply goes to the HttpCallback as onSuccess(json) and
 * onSuccess(json, url) (callers implement one), a failure as onFail(message) and onFail(message, url).
 */
public class ColumnAdvRequest {

    public static final String ADV_URL = ColumnApi.BASE_URL + "getAdvDy";

    /** Column styles whose screens show no pop-up advert (outside links, the user centre, other apps). */
    private static final String[] NO_ADV_STYLES = {"外链", "个人中心", "跳转App", "积分商城"};

    public ColumnAdvRequest() {
    }

    /** Whether a column of this style shows the column's pop-up advert. */
    public static boolean isAdvColumn(String columnStyle) {
        if (StringUtils.isBlank(columnStyle)) {
            return false;
        }
        for (String s : NO_ADV_STYLES) {
            if (s.equalsIgnoreCase(columnStyle)) {
                return false;
            }
        }
        return true;
    }

    public void getColumnAdv(String columnId, HttpCallback<String> callback) {
        getColumnAdv(columnId, null, callback);
    }

    /** The adverts of a column, and of one of its viewpoints when viewpointId is given. */
    public void getColumnAdv(String columnId, String viewpointId, final HttpCallback<String> callback) {
        String sid = "";
        try {
            sid = ApiUrls.getCommonParams().get("sid");
        } catch (Exception ignored) {
            // no application yet
        }
        final String url = ADV_URL + "?sid=" + enc(sid) + "&cid=" + enc(columnId)
                + (StringUtils.isBlank(viewpointId) ? "" : "&viewpointId=" + enc(viewpointId));
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String body) {
                if (callback != null) {
                    callback.onSuccess(body);
                    callback.onSuccess(body, url);
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFail(message);
                    callback.onFail(message, url);
                }
            }
        });
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(StringUtils.safe(s), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

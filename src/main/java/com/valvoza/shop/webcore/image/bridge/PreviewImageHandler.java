/*
 * Handles the page's "previewImage" bridge call. It parses a URL list and a current URL from the
 * page's JSON, starts a read-only image viewer activity at that image's index, and answers the
 * page with a success object, or with the exception message on a JSON error. handle stores the raw
 * data and the callback in fields that parseAndPreview then reads, so both must be set before it
 * runs.
 */
package com.valvoza.shop.webcore.image.bridge;

import android.content.Context;
import android.content.Intent;

import com.valvoza.shop.webcore.common.image.ImageFileUtils;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description : js 预览图片.</p>
 */
public class PreviewImageHandler extends BaseHandler {
    private CallBackFunction callback;
    private String imageJson;

    public PreviewImageHandler(Context context) {
        super(context);
    }

    /**
     * A null list becomes an empty one. The list is packed into a single string extra by
     * ImageFileUtils.encodeImages, and "onlyRead" is set to true for the viewer.
     */
    private void showImages(List<String> imgUrls, int currentPosition) {
        if (imgUrls == null) {
            imgUrls = new ArrayList<>(3);
        }
        String code = ImageFileUtils.encodeImages(imgUrls);
        Intent intent = new Intent(context, MoreImageShowActivity.class);
        intent.putExtra("images", code);
        intent.putExtra("current_item", currentPosition);
        intent.putExtra("onlyRead", true);
        context.startActivity(intent);
    }

    private void parseAndPreview() {
        if (callback == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(imageJson);
            // "urls" must be an array and "current" a string. If either is missing, a
            // JSONException skips the viewer and an error reply is sent instead.
            JSONArray images = jsonObject.getJSONArray("urls");
            List<String> imgUrls = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                imgUrls.add(images.getString(i));
            }
            String currentImg = jsonObject.getString("current");
            // For example, with urls ["a","b","c"], current "b" opens at index 1 and current "x"
            // opens at 0. With duplicate URLs, indexOf picks the first match.
            if (imgUrls.contains(currentImg)) {
                showImages(imgUrls, imgUrls.indexOf(currentImg));
            } else {
                showImages(imgUrls, 0);
            }
            JSONObject callResponse = new JSONObject();
            callResponse.put("action", "预览图片");
            // The success reply is sent right after startActivity, not when the viewer closes.
            callback.onCallBack(buildSuccessResponse(callResponse));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }

    }

    @Override
    public void handle(String data, CallBackFunction function) {
        this.imageJson = data;
        this.callback = function;
        parseAndPreview();
    }

    @Override
    public String getHandlerName() {
        return "previewImage";
    }


}

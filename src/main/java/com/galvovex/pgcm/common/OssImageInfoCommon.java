/*
 * Fetches a picture's OSS "image/info" metadata by appending the processing query to its URL. The
 * JSON reply is parsed with Gson into width and height, and the result goes to the listener given
 * to the loader.
 */
package com.galvovex.pgcm.common;

import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Reads the size of a picture stored on OSS (its "image/info" metadata).
 */
public class OssImageInfoCommon {

    public interface OssImageInfoListener {
        void getOssImageInfo(OssImageInfoBean imageInfo, int requestTag);
    }

    /** The OSS metadata of a picture; each value is text, e.g. "1080". */
    public static class OssImageInfoBean {
        @SerializedName("ImageHeight")
        private Value imageHeight;
        @SerializedName("ImageWidth")
        private Value imageWidth;

        public static OssImageInfoBean objectFromData(String str) {
            return new Gson().fromJson(str, OssImageInfoBean.class);
        }

        public Value getImageHeight() {
            return imageHeight;
        }

        public Value getImageWidth() {
            return imageWidth;
        }

        /**
         * Each key of the reply wraps its figure in an object whose "value" is text, so callers
         * parse it to a number. A key missing from the reply leaves the field null.
         */
        public static class Value {
            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    public static class OssImageInfoLoader {
        private final OssImageInfoListener listener;

        public OssImageInfoLoader(OssImageInfoListener listener) {
            this.listener = listener;
        }

        /** Hands the metadata of the picture at url to the listener (tag 0); a failure is dropped. */
        public void loadImageInfo(String url) {
            // The query is appended with "?", so url must not already carry a query string.
            ColumnApi.getInstance().requestGet(url + "?x-oss-process=image/info", new ResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    OssImageInfoBean bean = OssImageInfoBean.objectFromData(result);
                    // Gson returns null for an empty reply, and then the listener is not called.
                    if (bean != null) {
                        listener.getOssImageInfo(bean, 0);
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
    }
}

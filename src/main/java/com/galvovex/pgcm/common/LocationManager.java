/*
 * Asks the app server for the device's location by IP, stores a parsed answer in
 * ReaderApplication.iplbsAddressBean and then tells the registered callback. Each failed request
 * raises requestCount and, unless stopLocation was called, starts the request again. The stopped
 * flag is shared by the request callbacks, so answers that arrive after a stop are dropped.
 */
package com.galvovex.pgcm.common;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.IPLBSAddressBean;

/**
 * Locates the device by its IP address through the app server and keeps the result in
 * ReaderApplication.iplbsAddressBean. A failed request is tried again until requestCount reaches
 * MAX_REQUEST_COUNT; stopLocation drops answers that arrive later.
 */
public class LocationManager {
    private static final int MAX_REQUEST_COUNT = 3;
    private static LocationManager instance;
    /**
     * Failures counted so far. onFail retries only while this stays below MAX_REQUEST_COUNT, so if
     * every request fails, at most three are made: 1 and 2 retry, 3 stops.
     */
    public int requestCount = 0;
    private LocationCallback locationCallback;
    private boolean stopped;

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public void startLocation() {
        // Clearing the flag here lets a start after stopLocation take answers again.
        stopped = false;
        String url = "https://h5.newsapp.example/api/getIPLBSAddress?sid=" + ApiUrls.getCommonParams().get("sid");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (stopped || StringUtils.isEmpty(result)) {
                    return;
                }
                IPLBSAddressBean address = IPLBSAddressBean.objectFromData(result);
                if (address != null) {
                    ReaderApplication.iplbsAddressBean = address;
                }
                // The callback runs even when parsing gave null, so it must handle a null address.
                if (locationCallback != null) {
                    locationCallback.onLocated(address);
                }
            }

            @Override
            public void onFail(String result) {
                requestCount++;
                if (!stopped && requestCount < MAX_REQUEST_COUNT) {
                    startLocation();
                }
            }
        });
    }

    public void stopLocation() {
        stopped = true;
    }

    public interface LocationCallback {
        void onLocated(IPLBSAddressBean address);
    }
}

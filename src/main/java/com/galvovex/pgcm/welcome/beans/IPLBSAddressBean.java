package com.galvovex.pgcm.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Where the network locates the device by its IP address: province, city and district.
 */
public class IPLBSAddressBean implements Serializable {
    private String province;
    private String city;
    private String district;

    public static IPLBSAddressBean objectFromData(String str) {
        return new Gson().fromJson(str, IPLBSAddressBean.class);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}

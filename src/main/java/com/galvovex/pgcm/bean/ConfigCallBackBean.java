package com.galvovex.pgcm.bean;

import com.galvovex.pgcm.welcome.beans.ConfigResponse;

import java.io.Serializable;

/**
 * Result of the config request: the server code ("404" and "405" mean the site has expired) and
 * the config itself.
 */
public class ConfigCallBackBean implements Serializable {
    public String code;
    public ConfigResponse configResponse;
}

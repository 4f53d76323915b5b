/*
 * Result of the app-key check: error fields plus the key's package name.
 */
package com.dm.mdstream.internal.models;

/**
 * get_app 的返回：appKey 所属应用的包名
 */
public class AppVerify {
    public int errCode;
    public String errMsg;
    public String packageName;
}

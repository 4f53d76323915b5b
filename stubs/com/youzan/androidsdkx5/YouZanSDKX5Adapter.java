/*
 * Stand-in for the Youzan shop SDK's X5 adapter (com.youzan.androidsdkx5), which no registry serves:
 * it tells the SDK to show the shop in Tencent's X5 web view.
 */
package com.youzan.androidsdkx5;

public class YouZanSDKX5Adapter {
}

/*
 * Stand-in for the Youzan shop SDK's page events (com.youzan.androidsdk.event), which no registry serves:
 * what the app subscribes on a YouzanBrowser.
 */
package com.youzan.androidsdk.event;

public interface Event {
}

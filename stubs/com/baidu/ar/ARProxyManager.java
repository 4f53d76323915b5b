/*
 * Stand-in for Baidu DuMix AR's proxy manager (com.baidu.ar), the AR SDK that no registry serves:
 * what DuMixController.getARProxyManager() hands to the app's AR modules. The stand-in's AR engine does
 * not run, so it offers no function of its own.
 */
package com.baidu.ar;

public class ARProxyManager {
}

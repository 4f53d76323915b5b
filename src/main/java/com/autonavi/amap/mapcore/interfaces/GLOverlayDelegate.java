package com.autonavi.amap.mapcore.interfaces;

/**
 * @hide 
 * 
 */
public interface GLOverlayDelegate {
}

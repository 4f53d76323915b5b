package com.autonavi.amap.mapcore.interfaces;

/**
 * @hide
 */
public interface TileOverlayDelegate extends OverlayDelegate {

}

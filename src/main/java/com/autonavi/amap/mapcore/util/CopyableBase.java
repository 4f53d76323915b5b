package com.autonavi.amap.mapcore.util;

/**
 * @hide
 */
public class CopyableBase implements Cloneable {

}

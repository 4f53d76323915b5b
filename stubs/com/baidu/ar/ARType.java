/*
 * Stand-in for Baidu DuMix AR's ARType (com.baidu.ar), the AR SDK that no registry serves.
 */
package com.baidu.ar;

public enum ARType {
    TRACK_2D, CLOUD_IR
}

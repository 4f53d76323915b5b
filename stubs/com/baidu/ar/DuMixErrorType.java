/*
 * Stand-in for Baidu DuMix AR's DuMixErrorType (com.baidu.ar), the AR SDK that no registry serves.
 */
package com.baidu.ar;

public enum DuMixErrorType {
    SetupFailed, LoadCaseFailed
}

/*
 * Stand-in for iFlytek MSC's ErrorCode (com.iflytek.cloud), the speech SDK that no registry serves.
 * ERROR_UNAVAILABLE is the stand-in's own code: the speech engine is not there.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_UNAVAILABLE = 20999;
}

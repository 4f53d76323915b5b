/*
 * Stand-in for the Aliyun player SDK's ErrorCode (com.aliyun.player.bean), which no registry serves.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN, ERROR_GENERAL_EIO
}

/*
 * Stand-in for the GeTui push SDK's command-result message (com.igexin.sdk.message), which no registry serves.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}

/*
 * Stand-in for the Aliyun player SDK's StsInfo (com.aliyun.player.source), which no registry serves:
 * the temporary credentials of a protected source. The app only passes it along.
 */
package com.aliyun.player.source;

public class StsInfo {
}

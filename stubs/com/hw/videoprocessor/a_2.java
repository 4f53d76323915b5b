/*
 * Stand-in for a class of VideoProcessor (com.hw.videoprocessor.a_2, a minified name whose real one is not known), the video
 * compression library that no registry serves. The app only sets and clears its static flag a around a
 * compression (on start and on cancel); nothing here reads it, as no compression runs through this library.
 */
package com.hw.videoprocessor;

public class a_2 {
    public static boolean a;
}

package com.valvoza.shop.webcore.common.image;

/**
 * Decides whether ImageCompressor compresses a file (by its path).
 */
public interface ImageFilter {

    boolean accept(String path);
}

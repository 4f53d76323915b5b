package com.galvovex.pgcm.socialHub.view;

/**
 * Marks the feeds that a post published from them refreshes.
 */
public interface ImageUploadListener {
}

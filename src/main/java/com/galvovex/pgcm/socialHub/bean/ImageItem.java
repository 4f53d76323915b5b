package com.galvovex.pgcm.socialHub.bean;

import java.io.Serializable;

/**
 * A picture picked for a post.
 */
public class ImageItem implements Serializable {
}

package com.galvovex.pgcm.socialHub.bean;

import java.io.Serializable;

/**
 * Reply of a follow or unfollow request of a circle: the server's success flag and message.
 */
public class SocialRecPageInfo implements Serializable {
    public boolean success;
    public String msg;
}

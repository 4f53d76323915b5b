package com.galvovex.pgcm.memberCenter.beans;

import java.io.Serializable;

/**
 * The user's own comments, as MyCommentView shows them: one ListEntity per comment.
 */
public class MyComment implements Serializable {

    public static class ListEntity implements Serializable {
    }
}

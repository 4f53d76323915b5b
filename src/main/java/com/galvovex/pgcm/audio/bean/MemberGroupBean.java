package com.galvovex.pgcm.audio.bean;

import java.io.Serializable;

/**
 * Gson-mapped member group (social circle) mixed into a social feed page.
 */
public class MemberGroupBean implements Serializable {
}

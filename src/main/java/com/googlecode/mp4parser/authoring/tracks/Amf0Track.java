/*
 * Declares a track type that adds nothing to its parent class.
 */
package com.googlecode.mp4parser.authoring.tracks;

import b.c.a.g.a_2;

/**
 * The empty body means all behaviour is inherited from a_2, and only the implicit no-argument
 * constructor exists.
 */
public class Amf0Track extends a_2 {
}

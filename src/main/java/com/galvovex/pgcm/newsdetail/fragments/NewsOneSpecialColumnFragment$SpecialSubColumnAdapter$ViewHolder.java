/*
 * Declares an empty view holder type with no fields or methods.
 */
package com.galvovex.pgcm.newsdetail.fragments;

class NewsOneSpecialColumnFragment$SpecialSubColumnAdapter$ViewHolder {
}

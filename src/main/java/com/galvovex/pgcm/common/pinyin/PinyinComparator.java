/*
 * Sorts country entries so that any entry whose sort letters are "#" comes after all the others.
 */
package com.galvovex.pgcm.common.pinyin;

import com.galvovex.pgcm.memberCenter.beans.CountryCodeMobel;

import java.util.Comparator;

/**
 * Orders countries by their pinyin initial, with the "#" group last.
 */
public class PinyinComparator implements Comparator<CountryCodeMobel> {

    @Override
    public int compare(CountryCodeMobel o1, CountryCodeMobel o2) {
        if ("#".equals(o1.getSortLetters()) && !"#".equals(o2.getSortLetters())) {
            return 1;
        } else if (!"#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
            return -1;
        }
        // Entries in the same group compare by their sort letters as strings, so two "#" entries
        // compare equal.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}

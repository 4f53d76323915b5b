package com.galvovex.pgcm.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One country of country-code.json: its name and calling code, plus the pinyin initial it is
 * grouped under and whether it is the code in use.
 */
public class CountryCodeMobel implements Serializable {
    private String country;
    private String code;
    private String sortLetters;
    private boolean currentFlag;

    public static List<CountryCodeMobel> arraycountryCodeMobelFromData(String str) {
        Type listType = new TypeToken<List<CountryCodeMobel>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(boolean currentFlag) {
        this.currentFlag = currentFlag;
    }
}

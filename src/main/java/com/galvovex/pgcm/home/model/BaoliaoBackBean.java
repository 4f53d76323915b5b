package com.galvovex.pgcm.home.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Draft of an unsent tip-off (or topic post), kept in the cache so the form can be filled again.
 */
public class BaoliaoBackBean implements Serializable {
    public ArrayList<String> mImageList;
    public ArrayList<String> mVideoList;
    public BaoLiaoReporterBean selectReporter;
    private String baoliaoContent;
    private String topic;
    private String name;
    private String phone;
    private String mediaType;
    private ArrayList<String> inselectImgDataList;
    private ArrayList<String> inselectVideoDataList;

    public void setmImageList(ArrayList<String> mImageList) {
        this.mImageList = mImageList;
    }

    public void setmVideoList(ArrayList<String> mVideoList) {
        this.mVideoList = mVideoList;
    }

    public String getBaoliaoContent() {
        return baoliaoContent;
    }

    public void setBaoliaoContent(String baoliaoContent) {
        this.baoliaoContent = baoliaoContent;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public ArrayList<String> getInselectImgDataList() {
        return inselectImgDataList;
    }

    public void setInselectImgDataList(ArrayList<String> inselectImgDataList) {
        this.inselectImgDataList = inselectImgDataList;
    }

    public ArrayList<String> getInselectVideoDataList() {
        return inselectVideoDataList;
    }

    public void setInselectVideoDataList(ArrayList<String> inselectVideoDataList) {
        this.inselectVideoDataList = inselectVideoDataList;
    }
}

package com.galvovex.pgcm.topicPlus.bean;

/**
 * Size in px that a discussion picture is shown at.
 */
public class TopicImageBean {
    private float imageWidth;
    private float imageHeight;

    public float getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }
}

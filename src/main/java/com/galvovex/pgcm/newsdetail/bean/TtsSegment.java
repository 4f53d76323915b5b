/*
 * Pairs a sentence for speech with its paragraph index; both are set once in the constructor and
 * only read afterwards.
 */
package com.galvovex.pgcm.newsdetail.bean;

/**
 * 朗读的一句话及其所在段落的序号。
 */
public class TtsSegment {

    private String paragraphIndex;
    private String content;

    public TtsSegment(String paragraphIndex, String content) {
        this.paragraphIndex = paragraphIndex;
        this.content = content;
    }

    public String getParagraphIndex() {
        return paragraphIndex;
    }

    public String getContent() {
        return content;
    }
}

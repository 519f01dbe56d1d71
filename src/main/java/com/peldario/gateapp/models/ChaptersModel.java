/*
 * Holds one chapter's title and its ePub and PDF addresses. It is Serializable so chapter lists
 * can be passed to ChaptersActivity as an Intent extra. No field is validated, so any of them may
 * be null or empty.
 */
package com.peldario.gateapp.models;

import java.io.Serializable;

public class ChaptersModel implements Serializable {

    private String chapterTitle;
    private String ePub;
    private String pdf;

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getePub() {
        return ePub;
    }

    public void setePub(String ePub) {
        this.ePub = ePub;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
}

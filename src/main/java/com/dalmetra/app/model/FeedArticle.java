/*
 * Serializable holder for an article's id, title and content. It is built with the no-argument
 * constructor and filled through setters, and being Serializable it can travel in a Bundle or
 * Intent extra.
 */
package com.dalmetra.app.model;

import java.io.Serializable;

public class FeedArticle implements Serializable {

    private int mId;
    private String mTitle;
    private String mContent;

    public FeedArticle() {
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }
}

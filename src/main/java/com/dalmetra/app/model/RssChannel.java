/*
 * Holds one channel item's title, content, thumbnail address and integer guid as a mutable,
 * Java-serializable bean. The setters do no validation, so each field stays null or zero until it
 * is set.
 */
package com.dalmetra.app.model;

import java.io.Serializable;

public class RssChannel implements Serializable {

    private String mContent;


    private int mGuid;

    private String mThumbUrl;

    private String mTitle;

    public String getContent() {
        return mContent;
    }

    public int getGuid() {
        return mGuid;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public String getTitle() {
        return mTitle;
    }
    public void setGuid(int guid) {
        mGuid = guid;
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }
}

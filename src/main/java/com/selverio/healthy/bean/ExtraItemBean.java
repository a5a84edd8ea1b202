package com.selverio.healthy.bean;

import java.io.Serializable;

/**
 * A news item the host app shows under a graph, opened through its OnDetectOepnExtraListener.
 */
public class ExtraItemBean implements Serializable {

    public String title;
    public String url;

    public ExtraItemBean() {
    }

    public ExtraItemBean(String title, String url) {
        this.title = title;
        this.url = url;
    }
}

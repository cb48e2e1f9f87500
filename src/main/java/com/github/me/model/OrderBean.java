package com.github.me.model;

import java.io.Serializable;

/**
 * The sort options of a rule: each value is a path appended to the rule's url, with {k} for the
 * keyword and {p} for the page.
 */
public class OrderBean implements Serializable {
    private String preset;
    private String hot;
    private String time;
    private String size;

    public String getPreset() {
        return preset;
    }

    public String getHot() {
        return hot;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }
}

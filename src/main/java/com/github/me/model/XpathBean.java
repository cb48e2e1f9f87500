package com.github.me.model;

import java.io.Serializable;

/**
 * The xpaths of a rule: group selects one element per row, the others are read inside a row.
 */
public class XpathBean implements Serializable {
    private String group;
    private String magnet;
    private String name;
    private String size;
    private String date;
    private String hot;
    private DetailBean detail;

    public String getGroup() {
        return group;
    }

    public String getMagnet() {
        return magnet;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getHot() {
        return hot;
    }

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * root: the detail page link in a row; magnet: the link on the detail page (or in the row when
     * root is empty); files: the file list in the row.
     */
    public static class DetailBean implements Serializable {
        public String root;
        public String magnet;
        public String files;
    }
}

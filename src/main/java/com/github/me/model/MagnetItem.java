package com.github.me.model;

/**
 * One search result row. detail_root is the detail page to fetch when the row has no magnet, and
 * detail_files the file list read from the row.
 */
public class MagnetItem {
    public String magnet;
    public String name;
    public String size;
    public String date;
    public String hot;
    public String detail_files;
    public String detail_root;

    public MagnetItem(String magnet, String name, String size, String date, String hot) {
        this.magnet = magnet;
        this.name = name;
        this.size = size;
        this.date = date;
        this.hot = hot;
    }

    @Override
    public String toString() {
        return "MagnetItem{name='" + name + "', magnet='" + magnet + "', size='" + size + "', date='" + date
                + "', hot='" + hot + "', detail_root='" + detail_root + "'}";
    }
}

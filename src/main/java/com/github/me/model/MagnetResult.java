package com.github.me.model;

import java.util.ArrayList;

/**
 * The outcome of one search request: the rows found, or an error code with its cause.
 */
public class MagnetResult {
    private final int code;
    private final Throwable error;
    private final ArrayList<MagnetItem> magnetItems;

    public MagnetResult(int code, String html, Throwable error) {
        this.code = code;
        this.error = error;
        this.magnetItems = new ArrayList<>();
    }

    public MagnetResult(String html, ArrayList<MagnetItem> magnetItems) {
        this.code = 200;
        this.error = null;
        this.magnetItems = magnetItems;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<MagnetItem> getMagnetItems() {
        return magnetItems;
    }
}

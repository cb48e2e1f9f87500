package com.github.core.model;

/**
 * An app that can take a link for speed download: its package and launcher activity.
 */
public class PkgsInfo {
    public String name;
    public String className;

    public PkgsInfo(String name, String className) {
        this.name = name;
        this.className = className;
    }
}

/*
 * Holds one search engine's settings in private fields with getters only: id, name, base url, sort
 * paths, xpaths, and the proxy and disable flags. Nothing here assigns the fields, so unfilled
 * booleans read false and unfilled objects null.
 */
package com.github.me.model;

import java.io.Serializable;

/**
 * One search engine, read from assets/magnetw.json.
 */
public class RuleBean implements Serializable {
    private String id;
    private String name;
    private String url;
    private OrderBean paths;
    private XpathBean xpath;
    private boolean proxy;
    private boolean disable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public OrderBean getPaths() {
        return paths;
    }

    public XpathBean getXpath() {
        return xpath;
    }

    public boolean isProxy() {
        return proxy;
    }

    public boolean isDisable() {
        return disable;
    }
}

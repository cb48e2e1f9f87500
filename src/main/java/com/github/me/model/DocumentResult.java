/*
 * Pairs a parsed jsoup Document with the HTTP status code and message that came with it. The
 * fields are final and set only in the constructor, and the getters return them as stored.
 */
package com.github.me.model;

import org.jsoup.nodes.Document;

/**
 * A fetched page with the response's status code and message.
 */
public class DocumentResult {
    private final Document document;
    private final int responseCode;
    private final String message;

    public DocumentResult(Document document, int responseCode, String message) {
        this.document = document;
        this.responseCode = responseCode;
        this.message = message;
    }

    public Document getDocument() {
        return document;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}

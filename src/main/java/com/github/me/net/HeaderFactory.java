package com.github.me.net;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Browser-like request headers for a page: host (with port) from the url, origin and referer from its scheme
 * and host.
 */
public class HeaderFactory {

    public static Map<String, String> createHeaders(String url) {
        URI uri = URI.create(url);
        String origin = uri.getScheme() + "://" + uri.getAuthority();
        Map<String, String> headers = new HashMap<>();
        headers.put("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 Safari/537.36");
        headers.put("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        headers.put("accept-language", "zh-CN,zh;q=0.9,en;q=0.8");
        headers.put("host", uri.getAuthority());
        headers.put("origin", origin);
        headers.put("referer", origin + "/");
        return headers;
    }
}

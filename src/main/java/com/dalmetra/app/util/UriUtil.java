package com.dalmetra.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UriUtil {
    /**
     * Returns decoded query pairs in their original order. A repeated key keeps only its last
     * value.
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        // Throws NullPointerException when the URL has no query.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // A pair without "=" makes idx -1, so substring throws
            // StringIndexOutOfBoundsException.
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }
}

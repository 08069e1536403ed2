/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.compiler.bean;

import java.util.Map;

/** Url and headers of a request handed to HttpDealMethod.dealRequest. */
public class DealParams {
    private final String url;
    private final Map<String, String> headers;

    public DealParams(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}

/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.api.bean;

import com.http.api.BaseDataCallBack;
import com.http.compiler.HttpDealMethod;

import java.util.Map;

/**
 * One request as built by the generated service classes. requestType: 1 GET, 2 POST, 3 PUT,
 * 4 DELETE, 5 DOWNLOAD, 6 UPLOAD. timeout in ms (0 = default).
 */
public class RequestParams {
    public String url;
    public int requestType;
    public Map<String, String> mapField;
    public String json;
    public Map<String, Object> params;
    public Map<String, String> headers;
    public HttpDealMethod dealMethod;
    public BaseDataCallBack callback;
    public boolean syn;
    public long timeout;
    public int retry;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setMapField(Map<String, String> mapField) {
        this.mapField = mapField;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setDealMethod(HttpDealMethod dealMethod) {
        this.dealMethod = dealMethod;
    }

    public void setCallback(BaseDataCallBack callback) {
        this.callback = callback;
    }

    public void setSyn(boolean syn) {
        this.syn = syn;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }
}

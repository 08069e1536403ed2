/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.api;

/** Callback of UPLOAD/DOWNLOAD requests: gets the response body or the saved file path. */
public abstract class ProgressCallBack extends BaseDataCallBack<String> {
    public ProgressCallBack() {
        super(String.class);
    }
}

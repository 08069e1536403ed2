/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.compiler.bean;

/** Body returned by HttpDealMethod.dealCallBack; it is what onHttpSuccess receives. */
public class CallBack {
    private final String data;

    public CallBack(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

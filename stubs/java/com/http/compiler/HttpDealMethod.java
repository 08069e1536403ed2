/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.compiler;

import com.http.compiler.bean.CallBack;
import com.http.compiler.bean.DealParams;

/** Hook for @Deal requests: edits the request before sending and the body after. */
public interface HttpDealMethod {
    DealParams dealRequest(DealParams dealParams);

    CallBack dealCallBack(int code, String body);
}

/*
 * Prepares outgoing requests and wraps responses for the com.http library's deal hook: each
 * request gets a form-urlencoded Content-Type and, when the user manager holds a non-empty token,
 * an Authorization header.
 */
package com.renvatix.cpr.api;

import android.util.Log;

import com.http.compiler.HttpDealMethod;
import com.http.compiler.bean.CallBack;
import com.http.compiler.bean.DealParams;
import com.renvatix.cpr.utils.UserManageUtil;

public class HttpDealMethodImpl implements HttpDealMethod{

    @Override
    public DealParams dealRequest(DealParams dealParams) {
        dealParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String token = UserManageUtil.getInstance().getToken();
        Log.e("token","token present: "+(token!=null&&!token.isEmpty()));
        if(token!=null&&!token.isEmpty()){
            dealParams.addHeader("Authorization",token);
        }

        System.out.println("dealparams: " + dealParams.getUrl());

        return dealParams;
    }

    @Override
    public CallBack dealCallBack(int code, String body) {
        // The status code is ignored, so every body is wrapped the same way whatever the server
        // returned.
        return new CallBack(body);
    }

}

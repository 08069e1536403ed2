package com.renvatix.cpr.api;

import com.http.NetService$Impl;
import com.http.ZljNetService$Impl;

/**
 * Hands out the single instances of the generated service implementations.
 */
public class HttpRequest {
    private static final NetService netService = new NetService$Impl();
    private static final ZljNetService zljNetService = new ZljNetService$Impl();

    public static NetService getNetService() {
        return netService;
    }

    public static ZljNetService getZljNetService() {
        return zljNetService;
    }
}

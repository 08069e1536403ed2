package com.renvatix.cpr.api;

/**
 * JSON body of the postJson login demo (sent with fastjson's toJSONString).
 */
public class LoginBuild {
    public String mobile;
    public String password;
}

/*
 * Keeps the logged-in user's profile, token, phone, password and chosen city in shared preferences
 * through SharedPreferencesUtil, and holds a copy of the profile in memory. init creates the
 * single instance, and getInstance returns it. The save methods return that same instance, so
 * calls can be chained. loadUserInfo must run before getCurUserInfo can return stored data, and
 * logout deletes the four login keys.
 */
package com.renvatix.cpr.utils;

import android.content.Context;

import com.renvatix.cpr.ui.model.UserInfoModel;
import com.zaaach.citypicker.model.City;

public class UserManageUtil {

    /**
     * Set only by init. getInstance returns null until init has run, and each later init call
     * replaces the instance.
     */
    private static UserManageUtil userManageUtil;
    public Context context;
    public UserInfoModel curUserInfo;

    public static synchronized UserManageUtil getInstance(){
        return userManageUtil;
    }

    public static void init(Context context) {
        userManageUtil = new UserManageUtil();
        userManageUtil.context = context;

    }

    /**
     * Writes only to storage. curUserInfo keeps its old value until loadUserInfo reads the key
     * back.
     */
    public UserManageUtil saveUserInfo(UserInfoModel curUserInfo){
        SharedPreferencesUtil.getInstance().putObject("UserInfo",curUserInfo);
        return this;
    }

    public boolean loadUserInfo(){
        // Checks for the key first, so a missing profile returns false and leaves curUserInfo
        // unchanged.
        if (SharedPreferencesUtil.getInstance().prefs.contains("UserInfo")){
            this.curUserInfo = SharedPreferencesUtil.getInstance().getObject("UserInfo",UserInfoModel.class);
            return true;
        }
        return false;
    }

    public UserInfoModel getCurUserInfo() {
        return curUserInfo;
    }

    public UserManageUtil saveToken(String token){
        SharedPreferencesUtil.getInstance().putString("login_token",token);
        return this;
    }

    public String getToken(){
        return SharedPreferencesUtil.getInstance().getString("login_token");
    }


    public UserManageUtil savePhone(String phone){
        SharedPreferencesUtil.getInstance().putString("login_phone",phone);
        return this;
    }

    public String getPhone(){
        return SharedPreferencesUtil.getInstance().getString("login_phone");
    }

    public UserManageUtil savePwd(String pwd){
        SharedPreferencesUtil.getInstance().putString("login_pwd",pwd);
        return this;
    }

    public String getPwd(){
        return SharedPreferencesUtil.getInstance().getString("login_pwd");
    }




    public void saveSelectedCity(City city){
        SharedPreferencesUtil.getInstance().putObject("selected_city",city);
    }

    public City getSelectedCity(){
        City ret = SharedPreferencesUtil.getInstance().getObject("selected_city",City.class);
        // Falls back to a fixed default City when nothing was saved under selected_city or reading
        // it yields null.
        if (ret == null){
            ret = new City("南京","江苏","nanjing","3201");
        }
        return ret;
    }



    /**
     * The selected city survives logout, since selected_city is not removed here.
     */
    public void logout(){
        SharedPreferencesUtil.getInstance().remove("login_phone");
        SharedPreferencesUtil.getInstance().remove("login_token");
        SharedPreferencesUtil.getInstance().remove("login_pwd");
        SharedPreferencesUtil.getInstance().remove("UserInfo");
    }
}

/*
 * Wraps the single private preferences file "cpr" behind a static instance. init must create that
 * instance first, and getInstance returns null until it has. Scalars go straight into the file.
 * Objects, maps and lists are turned into JSON strings by Gson and parsed back on read. Every
 * write uses apply, so it is visible in memory at once and written to disk in the background.
 */
package com.renvatix.cpr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The app's one preferences file. Objects, maps and lists are kept as JSON (Gson), so numbers in
 * maps and lists come back as Double.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sharedPreferencesUtil;
    public SharedPreferences prefs;
    private Gson gson = new Gson();

    public static synchronized SharedPreferencesUtil getInstance() {
        return sharedPreferencesUtil;
    }

    public static void init(Context context) {
        // Each call replaces the shared instance, so callers that kept the earlier one hold a
        // separate wrapper.
        sharedPreferencesUtil = new SharedPreferencesUtil();
        sharedPreferencesUtil.prefs = context.getSharedPreferences("cpr", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> cls) {
        // A missing key gives null rather than a default object.
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    public void putObject(String key, Object object) {
        putString(key, gson.toJson(object));
    }

    public Map getHashMapData(String key) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, new TypeToken<Map<String, Object>>(){}.getType());
    }

    public void putHashMapData(String key, Map map) {
        putString(key, gson.toJson(map));
    }

    public List getDataList(String key) {
        String json = prefs.getString(key, null);
        // With a raw List type, Gson rebuilds JSON objects as generic maps, not as the classes
        // that were stored.
        return json == null ? null : gson.fromJson(json, List.class);
    }

    public void putDataList(String key, List list) {
        putString(key, gson.toJson(list));
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

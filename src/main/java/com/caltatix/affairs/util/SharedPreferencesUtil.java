/*
 * Stores the login name, password, language and member id as strings in one private preferences
 * file; reads fall back to defaults and writes go through apply.
 */
package com.caltatix.affairs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户名、密码、语言等本地设置
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "affairs_config";
    private static final String KEY_NAME = "name";
    private static final String KEY_PASS_WORD = "passWord";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_MEMBER_ID = "memberId";
    /** 默认语言：简体中文 */
    private static final String DEFAULT_LANGUAGE = "zh";

    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        // The application context is used, so an instance never holds an Activity, and every
        // instance works on the same file and values.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        // Creates a new wrapper on every call; all of them read and write the same preferences
        // file.
        return new SharedPreferencesUtil(context);
    }

    /**
     * "zh"、"en" 或 "tw"，没有保存过时是 "zh"，不会返回 null
     */
    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    public void setLanguage(String language) {
        // apply updates the in-memory value at once and writes to disk in the background, so a get
        // that follows sees the new value.
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public String getName() {
        return preferences.getString(KEY_NAME, "");
    }

    public void setName(String name) {
        preferences.edit().putString(KEY_NAME, name).apply();
    }

    public String getPassWord() {
        return preferences.getString(KEY_PASS_WORD, "");
    }

    public void setPassWord(String passWord) {
        preferences.edit().putString(KEY_PASS_WORD, passWord).apply();
    }

    public void setMemberId(String memberId) {
        preferences.edit().putString(KEY_MEMBER_ID, memberId).apply();
    }
}

/*
 * Keeps one user object, read lazily from JSON under the key "user" in the "user_info" preferences
 * and cached in a static field. Getters and setters change only the cached copy until saveUserInfo
 * writes it back as JSON; saveiswxlogin calls saveUserInfo itself. Code that sets fields must call
 * saveUserInfo for the change to outlive the process.
 */
package com.briravo.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.briravo.application.MyApplication;
import com.google.gson.Gson;

/**
 * The logged-in user, one for the app, kept in SharedPreferences.
 */
public class UserInfo {
    public static UserInfo userInfo;

    public String username;
    public String token;
    public String id;
    public String user_id;
    public String is_invite_man;
    public String iswxlogin;
    public String wxlogo;
    public String nickname;
    public String headimg;

    public static SharedPreferences prefs() {
        return MyApplication.getInstance().getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            // With nothing saved, "{}" parses to a user whose fields are all null, so getUserInfo
            // is non-null even before any login.
            userInfo = new Gson().fromJson(prefs().getString("user", "{}"), UserInfo.class);
        }
        return userInfo;
    }

    public static void saveUserInfo() {
        // Writes the static cached user; if none is cached yet, it is first read from preferences
        // and written back unchanged.
        prefs().edit().putString("user", new Gson().toJson(getUserInfo())).apply();
    }

    /**
     * Unlike setIswxlogin, this stores the new value at once.
     */
    public void saveiswxlogin(String iswxlogin) {
        this.iswxlogin = iswxlogin;
        saveUserInfo();
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIswxlogin() {
        return iswxlogin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_invite_man(String is_invite_man) {
        this.is_invite_man = is_invite_man;
    }

    public void setIswxlogin(String iswxlogin) {
        this.iswxlogin = iswxlogin;
    }

    public void setWxlogo(String wxlogo) {
        this.wxlogo = wxlogo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}

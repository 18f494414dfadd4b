/*
 * Reads and writes member values such as token, member_id and avatar directly in the private
 * SharedPreferences file "kangle_user", using the Context given to the constructor. Each getter
 * reopens the preferences and returns the stored value, with null as the default for strings and
 * false for the pay-password flag. Each setter writes one key and commits it at once. Values are
 * not cached in the object; the file is the only state, so User objects built on the same app see
 * each other's writes.
 */
package com.lanbelia.kangle.bean;

import android.content.Context;
import android.content.SharedPreferences;

public class User {
    /**
     * Reassigned on every call rather than kept open, so the methods give the same result in any
     * call order as long as context is set.
     */
    private SharedPreferences        preferences;
    private SharedPreferences.Editor editor;
    /**
     * Must be non-null: every method dereferences it, so a User built with null throws
     * NullPointerException on its first access.
     */
    public Context                   context;
    private String token;
    private String member_id;
    private String member_account;
    private String available_predeposit;
    private boolean has_pay_passwd;
    private String headback;
    private String avatar;

    public String getAvatar() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        return preferences.getString("avatar",null);
    }

    public void setAvatar(String avatar) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("avatar",avatar);
        // commit() writes synchronously on the calling thread before returning, so a getAvatar
        // call made afterwards sees the new value.
        editor.commit();
    }

    public String getHeadback() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        return preferences.getString("headback",null);
    }

    public void setHeadback(String headback) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("headback",headback);
        editor.commit();
    }

    public void setHas_pay_passwd(boolean has_pay_passwd) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The key is spelled "Has_pay_passwd" with a capital H; isHas_pay_passwd reads the same
        // spelling, so the two must change together.
        editor.putBoolean("Has_pay_passwd",has_pay_passwd);
        editor.commit();
    }

    public boolean isHas_pay_passwd() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        // Returns false when the key was never written or after clear() has run.
        return preferences.getBoolean("Has_pay_passwd",false);
    }

    public void setToken(String token) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("token",token);
        editor.commit();
    }

    public String getToken() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        // Null when no token is stored, for example before setToken runs or after clear().
        return preferences.getString("token",null);
    }

    public void setMember_id(String member_id) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("member_id",member_id);
        editor.commit();
    }

    public String getMember_id() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        return preferences.getString("member_id",null);
    }

    public String getAvailable_predeposit() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        return preferences.getString("available_predeposit",null);
    }

    public void setAvailable_predeposit(String available_predeposit) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("available_predeposit",available_predeposit);
        editor.commit();
    }

    public String getMember_account() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        return preferences.getString("member_account",null);
    }

    public void setMember_account(String member_account) {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("member_account",member_account);
        editor.commit();
    }

    public User(Context context) {
        this.context = context;
    }

    /**
     * Removes every key in "kangle_user", not only those these accessors write, and commits
     * synchronously; afterwards each getter returns its default.
     */
    public void clear() {
        preferences = context.getSharedPreferences("kangle_user",Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}

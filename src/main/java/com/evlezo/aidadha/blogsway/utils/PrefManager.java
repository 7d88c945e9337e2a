/*
 * Keeps three boolean app flags in the private "Blogsway" SharedPreferences file: first launch,
 * whether the GCM token was sent to the server, and whether GCM registration completed. Each
 * setter opens a new editor and commits synchronously, so the value is stored when it returns.
 * When a key is unset, getters fall back to true for first launch and false for the other two.
 */
package com.evlezo.aidadha.blogsway.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    // LogCat tag
    private static final String TAG = PrefManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "Blogsway";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setFirstLaunched(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean("firstLaunched", isFirstTime);
        editor.commit();
    }

    public Boolean getFirstLaunched() {
        return pref.getBoolean("firstLaunched", true);
    }

    public void setGCMTokenSent(boolean isGCMTokenSent) {
        editor = pref.edit();
        editor.putBoolean("sentTokenToServer", isGCMTokenSent);
        editor.commit();
    }

    public Boolean getGCMTokenSent() {
        return pref.getBoolean("sentTokenToServer", false);
    }

    public void setGCMRegistrationStatus(boolean isRegistrationCompleted) {
        editor = pref.edit();
        editor.putBoolean("registrationComplete", isRegistrationCompleted);
        editor.commit();
    }

    public Boolean getGCMRegistrationStatus() {
        return pref.getBoolean("registrationComplete", false);
    }

}

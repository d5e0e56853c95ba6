/*
 * Persists session and setup values in one private SharedPreferences file, with a typed getter and
 * setter for each key. Writes use apply(), so they go to disk in the background, while later reads
 * through the same preferences already see the new value. Unset values read back as -1 for ints,
 * false for booleans and null for strings. The User object is stored as Gson JSON text and turned
 * back into an object when read.
 */
package com.nt.materialmanagement.controllers.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nt.materialmanagement.models.User;

public class AppPrefsManager {

    /**
     * Every instance opens the same file by this name, so instances share values; renaming it
     * would lose everything already saved.
     */
    private final String mPrefFileName = "prefs";
    private final String PREF_KEY_CACHED = "IS_CACHED";
    private final String PREF_KEY_CLIENT_ID = "CLIENT_ID";
    private final String PREF_KEY_AUTH_CODE = "AUTH_CODE";
    private final String PREF_KEY_CLIENT_SETUP_PASSED = "CLIENT_SETUP_PASSED";
    private final String PREF_KEY_LOGO_URL = "CLIENT_LOGO";
    private final String PREF_KEY_REQUEST_WEB_LOCATION = "REQUEST_WEB_LOCATION";
    private final String PREF_KEY_USER_LOCATION_ID = "USER_LOCATION_ID";
    private final String PREF_KEY_USER_ID = "USER_ID";
    private final String PREF_KEY_LOCATION_ID = "LOCATION_ID";
    private final String PREF_KEY_ANALYZER_ID = "ANALYZER_ID";
    private final String PREF_KEY_REMEMBER_ME = "REMEMBER_ME";
    private final String PREF_KEY_USER_DATA = "USER_DATA";
    private final SharedPreferences mPrefs;

    public AppPrefsManager(Context context) {
        mPrefs = context.getSharedPreferences(mPrefFileName, Context.MODE_PRIVATE);
    }


    public void setAuthCode(String authCode) {
        // A null authCode removes the key, so getAuthCode returns null again.
        mPrefs.edit().putString(PREF_KEY_AUTH_CODE, authCode).apply();
    }

    public String getAuthCode() {
        return mPrefs.getString(PREF_KEY_AUTH_CODE, null);
    }

    public boolean isCached() {
        return mPrefs.getBoolean(PREF_KEY_CACHED, false);
    }

    public void setCached(boolean cached) {
        mPrefs.edit().putBoolean(PREF_KEY_CACHED, cached).apply();
    }

    public void saveClientId(int clientId) {
        mPrefs.edit().putInt(PREF_KEY_CLIENT_ID, clientId).apply();
    }

    public int getClientId() {
        // -1 means no client id was ever saved; the other int getters here use the same default.
        return mPrefs.getInt(PREF_KEY_CLIENT_ID, -1);
    }


    public void saveClientLogoUrl(String logoUrl) {
        mPrefs.edit().putString(PREF_KEY_LOGO_URL, logoUrl).apply();
    }

    public String getClientLogoUrl() {
        return mPrefs.getString(PREF_KEY_LOGO_URL, null);
    }


    public void setClientSetupPassed(boolean passed) {
        mPrefs.edit().putBoolean(PREF_KEY_CLIENT_SETUP_PASSED, passed).apply();
    }

    public boolean isClientSetupPassed() {
        return mPrefs.getBoolean(PREF_KEY_CLIENT_SETUP_PASSED, false);
    }

    public void saveUserId(int userId) {
        mPrefs.edit().putInt(PREF_KEY_USER_ID, userId).apply();
    }

    public int getUserId() {
        return mPrefs.getInt(PREF_KEY_USER_ID, -1);
    }

    public void saveRequestWebLocation(int requestWebLocation) {
        mPrefs.edit().putInt(PREF_KEY_REQUEST_WEB_LOCATION, requestWebLocation).apply();
    }

    public void saveUserLocationId(int userLocationId) {
        mPrefs.edit().putInt(PREF_KEY_USER_LOCATION_ID, userLocationId).apply();
    }

    public int getRequestWebLocation() {
        // Reads the same key that saveRequestWebLocation writes, returning -1 until that has been
        // called.
        return mPrefs.getInt(PREF_KEY_REQUEST_WEB_LOCATION, -1);
    }

    public int getUserLocationId() {
        return mPrefs.getInt(PREF_KEY_USER_LOCATION_ID, -1);
    }

    public void saveLocationId(int locationId) {
        mPrefs.edit().putInt(PREF_KEY_LOCATION_ID, locationId).apply();
    }

    public void saveAnalyzerId(int analyzerId) {
        mPrefs.edit().putInt(PREF_KEY_ANALYZER_ID, analyzerId).apply();
    }

    public int getAnalyzerId() {
        return mPrefs.getInt(PREF_KEY_ANALYZER_ID, -1);
    }

    public int getLocationId() {
        return mPrefs.getInt(PREF_KEY_LOCATION_ID, -1);
    }

    public void setRememberMe(boolean rememberMe) {
        mPrefs.edit().putBoolean(PREF_KEY_REMEMBER_ME, rememberMe).apply();
    }

    public boolean getRememberMe() {
        return mPrefs.getBoolean(PREF_KEY_REMEMBER_ME, false);
    }

    public void saveUserData(User user) {
        // Gson writes a null user as the text "null", which getUserData reads back as null.
        String json = new Gson().toJson(user);
        mPrefs.edit().putString(PREF_KEY_USER_DATA, json).apply();
    }

    public User getUserData() {
        // Before any save this parses the empty default, and Gson returns null, so callers must
        // handle a null User.
        return new Gson().fromJson(mPrefs.getString(PREF_KEY_USER_DATA, ""), User.class);
    }


}

/*
 * Keeps one shared instance of the API base URL and client credentials, which from() reloads from
 * SharedPreferences on every call and then returns. Callers read the values through the
 * ExceptionsInterface getters. setClientEncryptedKey changes only the in-memory field and never
 * writes to the preferences. Every caller shares the same object, so a value set by one caller is
 * seen by all of them.
 */
package com.raltatia.datacollection.exceptions;

import android.content.SharedPreferences;

import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * The client credentials, the API base URL and the SDK version. The credentials and URL are kept
 * in the SDK preferences; API_URL is the URL used when none is stored.
 */
public class Exceptions implements ExceptionsInterface {

    /**
     * Public and not final, so it can be reassigned; the field initializer and from() read it as
     * the default URL.
     */
    public static String API_URL = "http://localhost:8089/raltatia/";
    public static final String SDK_VERSION = "71000000";

    public static final class InstanceHolder {
        public static final Exceptions INSTANCE = new Exceptions();
    }

    public String apiUrl = API_URL;
    public String clientId = "";
    public String clientSecret = "";
    public String clientEncryptedKey = "";
    public String version = SDK_VERSION;

    /**
     * Loads the stored credentials and URL into the shared instance and returns it.
     */
    public static Exceptions from(PreferenceManager preferenceManager) {
        Exceptions exceptions = InstanceHolder.INSTANCE;
        SharedPreferences prefs = preferenceManager.getPreferences();
        // A missing "api_url" resets apiUrl to API_URL every time, so a URL set only in memory
        // does not survive.
        exceptions.apiUrl = prefs.getString("api_url", API_URL);
        // Here a missing key keeps the current field value, so a key set with
        // setClientEncryptedKey survives when no "client_key" is stored.
        exceptions.clientId = prefs.getString("client_id", exceptions.clientId);
        exceptions.clientSecret = prefs.getString("client_secret", exceptions.clientSecret);
        exceptions.clientEncryptedKey = prefs.getString("client_key", exceptions.clientEncryptedKey);
        return exceptions;
    }

    public void setClientEncryptedKey(String clientEncryptedKey) {
        this.clientEncryptedKey = clientEncryptedKey;
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }
}

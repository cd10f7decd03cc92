/*
 * Stand-in for OkGo's com.lzy.okgo.cookie.store.PersistentCookieStore (OkGo is served by no
 * registry), written from its one caller, ProductUpdateTask.init, which hands it to
 * OkGo.setCookieStore. An okhttp3.CookieJar that keeps the cookies servers set, and writes those
 * that outlive the session to the SharedPreferences of the context OkGo.init got.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    private static final String PREFS_NAME = "okgo_cookie";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore() {
        prefs = OkGo.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getKey(), String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = (cookie.secure() ? "https" : "http") + "|" + cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            cookies.put(key, cookie);
            if (cookie.persistent()) {
                editor.putString(key, cookie.toString());
            } else {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Cookie> entry : new ArrayList<>(cookies.entrySet())) {
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                cookies.remove(entry.getKey());
                prefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Parses a stored cookie back against the URL its key names (scheme|domain|path|name).
     */
    private static Cookie decode(String key, String value) {
        String[] parts = key.split("\\|", 4);
        if (parts.length < 4) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(parts[0] + "://" + parts[1] + parts[2]);
        return url == null ? null : Cookie.parse(url, value);
    }
}

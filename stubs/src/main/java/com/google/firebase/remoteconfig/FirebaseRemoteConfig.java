// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: there is no Remote Config
// server, so a fetch fails and the in-app defaults are the values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return FirebaseApp.service(FirebaseRemoteConfig.class, app -> new FirebaseRemoteConfig());
    }

    /**
     * The settings are ignored in this stub, unlike Firebase, which applies them, such as the
     * minimum fetch interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("No Remote Config server is reachable"));
    }

    // A number reads true unless 0; otherwise the text "true" reads true.
    public boolean getBoolean(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        return Boolean.parseBoolean(String.valueOf(value));
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

// Stand-in for com.google.firebase.installations.FirebaseInstallations: this install's id, made once
// and kept in the app's SharedPreferences.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {
    private final String id;

    private FirebaseInstallations(Context app) {
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.installations", Context.MODE_PRIVATE);
        if (!prefs.contains("id")) {
            // The id here is 32 hex digits of a random UUID, unlike Firebase's 22-character
            // installation ids.
            prefs.edit().putString("id", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        id = prefs.getString("id", null);
    }

    public static FirebaseInstallations getInstance() {
        return FirebaseApp.service(FirebaseInstallations.class, FirebaseInstallations::new);
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}

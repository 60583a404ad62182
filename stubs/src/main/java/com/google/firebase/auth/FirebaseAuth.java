// Stand-in for com.google.firebase.auth.FirebaseAuth: anonymous sign-in without a server. The user
// gets a fresh random id and is kept in the app's SharedPreferences, so a restart finds it signed in.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private final SharedPreferences prefs;
    private FirebaseUser currentUser;

    private FirebaseAuth(Context app) {
        prefs = app.getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid != null) currentUser = new FirebaseUser(uid);
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.service(FirebaseAuth.class, FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Completes on a later turn of the main looper, as an answer from the network would.
    public Task<AuthResult> signInAnonymously() {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (currentUser == null) {
                currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
                prefs.edit().putString("uid", currentUser.getUid()).commit();
            }
            source.setResult(new AuthResult() { });
        });
        return source.getTask();
    }
}

// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks: builds Firebase long links
// locally and reads an invite link back from the intent that opened the app. No shortening server
// is reachable, so a "short" link is the long link itself.
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseDynamicLinks {
    final String packageName;

    private FirebaseDynamicLinks(Context app) {
        packageName = app.getPackageName();
    }

    public static FirebaseDynamicLinks getInstance() {
        return FirebaseApp.service(FirebaseDynamicLinks.class, FirebaseDynamicLinks::new);
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    // The result is null when the intent's data is not a dynamic link (one carrying a "link").
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.isHierarchical() || data.getQueryParameter("link") == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(data));
    }
}

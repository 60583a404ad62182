// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData: what a dynamic link that
// opened the app carries: its utm_* (analytics) parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.os.Bundle;

public class PendingDynamicLinkData {
    private final Uri dynamicLink;

    PendingDynamicLinkData(Uri dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    public Bundle getUtmParameters() {
        Bundle utm = new Bundle();
        for (String name : dynamicLink.getQueryParameterNames()) {
            if (name.startsWith("utm_")) utm.putString(name, dynamicLink.getQueryParameter(name));
        }
        return utm;
    }
}

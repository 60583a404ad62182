// Stand-in for com.google.android.gms.ads.AdRequest: an ad request (no ad network answers it here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for com.google.android.gms.ads.LoadAdError: never raised here, as an ad request stays
// unanswered (no ad network).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

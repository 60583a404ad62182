// Stand-in for com.google.android.gms.ads.AdError: never raised here, as no ad is ever loaded or
// shown.
package com.google.android.gms.ads;

public class AdError {
}

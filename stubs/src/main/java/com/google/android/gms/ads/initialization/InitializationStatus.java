// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus: the ad SDK's state
// after start-up (it has no adapters here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

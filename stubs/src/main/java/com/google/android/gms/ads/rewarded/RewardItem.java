// Stand-in for com.google.android.gms.ads.rewarded.RewardItem: what a watched rewarded ad pays.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}

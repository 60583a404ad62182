/*
 * Robolectric tests of the ad paths: the banner and the height left to the word grid, when an
 * interstitial shows on moving to the next level, and the rewarded video behind the shop's gift.
 * Each test starts from AppRun.restart, and the state the tests share is the app's singleton
 * managers and the default Realm. Ads are anonymous InterstitialAd and RewardedAd subclasses that
 * record show calls or grant a reward at once, and a remove-ads purchase is written into the
 * billing library's cache through reflection.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MenuActivity menu;
    private DataManager data;
    private GameActivity game;
    /**
     * The callback the game set on the fake interstitial, kept so the test itself can close the
     * ad.
     */
    private FullScreenContentCallback adCallback;
    /**
     * Each activity a fake interstitial was shown on, in order; its size counts the ads shown so
     * far.
     */
    private final List<Activity> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test begins as a fresh process, so no manager or Realm instance from an earlier
        // test carries over.
        AppRun.restart();
    }

    /** Makes the billing cache (kept in the app's preferences) hold remove-ads as bought. */
    static void buyRemoveAds(BillingProcessor billing) throws Exception {
        // cachedProducts is a private field of BillingProcessor reached by reflection; its put
        // takes a product id, the purchase JSON and a third string, here empty.
        Field field = BillingProcessor.class.getDeclaredField("cachedProducts");
        field.setAccessible(true);
        Object cache = field.get(billing);
        Method put = cache.getClass().getDeclaredMethod("put", String.class, String.class, String.class);
        put.setAccessible(true);
        put.invoke(cache, "remove_ads", "{\"productId\":\"remove_ads\",\"purchaseState\":0}", "");
    }

    /**
     * Checks sizes in pixels for the device density: with ads a 50dp banner rounded to the nearest
     * pixel and a 230dp grid, without ads an invisible 12dp strip and a 260dp grid; at density 2
     * that is 100 and 460 px against 24 and 520 px.
     */
    static void assertBanner(GameActivity game, boolean shows) {
        float dp = Resources.getSystem().getDisplayMetrics().density;
        View banner = game.findViewById(R.id.adView);
        assertEquals(shows ? View.VISIBLE : View.INVISIBLE, banner.getVisibility());
        assertEquals(shows ? (int) (50 * dp + 0.5f) : (int) (12 * dp), banner.getLayoutParams().height);
        assertEquals((int) ((shows ? 230 : 260) * dp), game.findViewById(R.id.wordsRecyclerView).getLayoutParams().height);
    }

    @Test
    public void theBannerLeavesTheWordGridTheRestUnlessAdsWereRemoved() throws Exception {
        GameActivity game = PopupsTest.replay().get();
        assertBanner(game, true);
        buyRemoveAds(game.bp);
        // The layout is checked again on a GameActivity built after the purchase is in the cache.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertBanner(game, false);
    }

    /**
     * Opens the pack's first level, sets the user's level index, shows the level-completed popup,
     * presses Next and reports whether a fake interstitial was shown; it also asserts the popup
     * stays up exactly when an ad showed.
     */
    private boolean adOnNext(String packId, int levelIndex) {
        data.setCurrentPackId(packId, menu);
        data.setCurrentLevelId("0", menu);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Stores levelIndex - 1, so adOnNext("6", 2) runs with a level index of 1.
        UserDataManager.getInstance(game).levelIndex = levelIndex - 1;
        game.showLevelCompletedAlertWithReward(false);
        // The clock runs 2000 ms so the popup is showing before its Next button is pressed, and
        // 1100 ms after the press before anything is checked.
        AppRun.play(game, 2000);
        int before = shown.size();
        AppRun.popup(game).getView().findViewById(R.id.nextLevelButton).performClick();
        AppRun.play(game, 1100);
        boolean ad = shown.size() > before;
        assertEquals(ad, AppRun.popup(game) != null);
        return ad;
    }

    /**
     * Changes a pack's id and each of its levels' packId in one write transaction, so an existing
     * pack counts as a higher-numbered one; the pack named by from must exist, or findFirst gives
     * null and the loop fails.
     */
    private void renamePack(String from, String to) {
        PackObject pack = Realm.getDefaultInstance().where(PackObject.class).equalTo("packId", from).findFirst();
        // The pack is looked up first; the setters on managed objects have to run between
        // beginTransaction and commitTransaction.
        data.realm.beginTransaction();
        pack.realmSet$packId(to);
        for (LevelObject level : pack.getLevelsArray()) {
            level.realmSet$packId(to);
        }
        data.realm.commitTransaction();
    }

    @Test
    public void interstitialsComeEverySecondNextUpToPackSixThenOnEveryOne() throws Exception {
        menu = AppRun.launch();
        data = DataManager.getInstance(menu);
        // The anonymous InterstitialAd records each show call instead of opening a screen and
        // keeps the callback the game sets on it.
        InterstitialAd loaded = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                adCallback = callback;
            }

            @Override
            public void show(Activity activity) {
                shown.add(activity);
            }
        };
        data.mInterstitialAd = loaded;
        assertFalse(adOnNext("0", 2));
        // a popup left through back-to-levels must not hear a later ad close
        ActivityController<GameActivity> left = Robolectric.buildActivity(GameActivity.class).setup();
        left.get().showLevelCompletedAlertWithReward(false);
        AppRun.play(left.get(), 2000);
        AppRun.popup(left.get()).getView().findViewById(R.id.backToLevelsButton).performClick();
        AppRun.play(left.get(), 700);
        // The left game goes through pause, stop and destroy before the next game starts.
        left.pause().stop().destroy();
        // As pack 6, the first level's Next shows no ad and the second level's does.
        renamePack("1", "6");
        assertFalse(adOnNext("6", 1));
        assertTrue(adOnNext("6", 2));
        // Closing the ad through the kept callback moves the game to the next level and clears the
        // loaded interstitial, as the asserts below check.
        adCallback.onAdDismissedFullScreenContent();
        AppRun.play(game, 1100);
        assertNull("closing the ad moves on", AppRun.popup(game));
        assertEquals("מתקדמים 2", AppRun.text(game.getWindow().getDecorView(), R.id.levelNameTextView));
        assertNull(data.mInterstitialAd);
        // The fake is put back because closing the ad set the field to null.
        data.mInterstitialAd = loaded;
        // As pack 7, even the first level's Next shows an ad.
        renamePack("6", "7");
        assertTrue(adOnNext("7", 1));

        // With no interstitial loaded, no ad shows and the popup is gone after Next.
        data.mInterstitialAd = null;
        assertFalse(adOnNext("7", 2));
        data.mInterstitialAd = loaded;
        // With remove-ads in the billing cache no ad shows even with one loaded; a total of 2
        // confirms that only the two ads asserted above were shown.
        buyRemoveAds(new BillingProcessor(menu, "YOUR_GOOGLE_PLAY_LICENSE_KEY", null));
        assertFalse(adOnNext("7", 2));
        assertEquals(2, shown.size());
    }

    @Test
    public void theGiftPlaysARewardedVideoOnlyWhenRemoteConfigEnablesIt() {
        GameActivity game = PopupsTest.replay().get();
        View shop = ShopTest.shop(game);
        // The gift is hidden until the remote config is set.
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.giftContainer).getVisibility());
        ShopTest.close(game, shop);

        // After ShopTest.config(0, 1), a newly opened shop shows the gift and hides the like
        // button.
        ShopTest.config(0, 1);
        shop = ShopTest.shop(game);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.giftContainer).getVisibility());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.likeContainer).getVisibility());
        shop.findViewById(R.id.giftButton).performClick();
        // Confirming the dialog with no rewarded ad loaded shows only the no-videos toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(game.getString(R.string.noVideos), ShadowToast.getTextOfLatestToast());

        // The fake rewarded ad grants a reward of 30 as soon as it is shown.
        DataManager.getInstance(game).mRewardedAd = new RewardedAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) { }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                listener.onUserEarnedReward(() -> 30);
            }
        };
        shop.findViewById(R.id.giftButton).performClick();
        AppRun.idle();
        // 230 is the credit count from before plus the reward of 30, and the toast and the credit
        // label show the same result.
        assertEquals(230, AppRun.credits(game));
        assertEquals("30 מטבעות נוספו לחשבונך", ShadowToast.getTextOfLatestToast());
        assertEquals("230", AppRun.text(game.getWindow().getDecorView(), R.id.creditTextView));
    }
}

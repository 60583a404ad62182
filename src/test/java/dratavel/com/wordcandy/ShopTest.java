/*
 * Tests the shop pop-up opened from the credit counter of a replayed level, and the lead rewards
 * behind its invite link. Tests replace GameActivity.bp with BillingProcessor subclasses that
 * record or approve purchases. They call onProductPurchased and send "productTransactionUpdated"
 * local broadcasts directly, then check credits through AppRun.credits and the on-screen counter.
 * The helpers config, read and leads set remote config defaults and read or write database paths,
 * calling AppRun.idle so pending listeners run first. Every test starts from AppRun.restart() and
 * the 200 starting credits.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dratavel.com.wordcandy.Fragments.ShopFragment;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * Tapping the credit counter opens the shop pop-up; 1600 ms of play lets it appear before its
     * view is taken.
     */
    static View shop(GameActivity game) {
        game.findViewById(R.id.creditContainer).performClick();
        AppRun.play(game, 1600);
        return AppRun.popup(game).getView();
    }

    static void close(GameActivity game, View popup) {
        popup.findViewById(R.id.backToGame).performClick();
        AppRun.play(game, 1200);
    }

    /** What the remote config server would answer. */
    static void config(int showDynamicLink, int rewardedVideo) {
        // Remote config defaults take the place of fetched values; dynamic_link_reward is fixed at
        // 50 and show_startup_ad at 0 in every call.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("show_dynamic_link", showDynamicLink,
                "dynamic_link_reward", 50, "show_startup_ad", 0, "rewarded_video", rewardedVideo));
    }

    /**
     * A one-element array lets the anonymous listener pass the value out. AppRun.idle runs the
     * pending callback before the return, and the result stays null if the path holds nothing.
     */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            public void onCancelled(DatabaseError error) { }
        });
        AppRun.idle();
        return value[0];
    }

    /**
     * setValue replaces the whole users/me/leads map, so a shorter list removes leads; for example
     * leads("a", "b") writes {a: Android, b: Android}.
     */
    static void leads(String... devices) {
        Map<String, String> leads = new HashMap<>();
        for (String device : devices) {
            leads.put(device, "Android");
        }
        FirebaseDatabase.getInstance().getReference().child("users/me/leads").setValue(leads);
        AppRun.idle();
    }

    /**
     * Masking with STRIKE_THRU_TEXT_FLAG isolates that one bit from the other paint flags of the
     * value text.
     */
    static boolean struck(RecyclerView grid, int position) {
        TextView value = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.valueTextView);
        return (value.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void shopListsSixProductsAndATapAsksBillingToBuyIt() {
        GameActivity game = PopupsTest.replay().get();
        List<String> bought = new ArrayList<>();
        // The subclass records each product id passed to purchase before handing it on to the real
        // processor.
        game.bp = new BillingProcessor(game, "YOUR_GOOGLE_PLAY_LICENSE_KEY", game) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                bought.add(productId);
                return super.purchase(activity, productId);
            }
        };
        View shop = shop(game);
        RecyclerView grid = shop.findViewById(R.id.shopGrid);
        // Five candy packs by coin value, then remove-ads; the price texts are empty in this run,
        // and only index 5 is struck through.
        String[] values = {"240", "720", "1340", "2940", "6240", game.getString(R.string.removeAds)};
        assertEquals(values.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < values.length; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(values[i], AppRun.text(cell, R.id.valueTextView));
            assertEquals("", AppRun.text(cell, R.id.priceTextView));
            assertEquals(i == 5, struck(grid, i));
        }
        // The third cell (index 2) asks billing for candy_pack_3, but nothing completes: no
        // activity is started and credits stay at 200.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRun.play(game, 500);
        assertEquals(List.of("candy_pack_3"), bought);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(200, AppRun.credits(game));

        // Restoring with no owned products shows a toast.
        shop.findViewById(R.id.restoreButton).performClick();
        AppRun.idle();
        assertEquals("לא נמצאו רכישות", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseBillingCannotVerifyAddsNothingAndAConsumedCandyPackAddsItsValue() {
        GameActivity game = PopupsTest.replay().get();
        // Template of a purchase record; %s receives the product id and purchaseState is 0.
        String json = "{\"orderId\":\"1\",\"packageName\":\"dratavel.com.wordcandy\",\"productId\":\"%s\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\"}";
        // the placeholder licence key verifies no signature
        game.onProductPurchased("candy_pack_1", new PurchaseInfo(String.format(json, "candy_pack_1"), "c2ln"));
        game.onProductPurchased("remove_ads", new PurchaseInfo(String.format(json, "remove_ads"), "c2ln"));
        AppRun.play(game, 500);
        // Neither unverified purchase counted: credits stay 200 and the banner stays visible.
        assertEquals(200, AppRun.credits(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.adView).getVisibility());

        // This processor accepts any purchase info and reports the consumption through the main
        // looper 100 ms later, inside the 500 ms played afterwards.
        game.bp = new BillingProcessor(game, "YOUR_GOOGLE_PLAY_LICENSE_KEY", game) {
            @Override
            public boolean isValidPurchaseInfo(PurchaseInfo purchaseInfo) {
                return true;
            }

            @Override
            public void consumePurchaseAsync(String productId, IPurchasesResponseListener listener) {
                // the store confirms the consumption a little later
                new Handler(Looper.getMainLooper()).postDelayed(listener::onPurchasesSuccess, 100);
            }
        };
        shop(game);
        game.onProductPurchased("candy_pack_3", new PurchaseInfo(String.format(json, "candy_pack_3"), "c2ln"));
        AppRun.play(game, 500);
        // 200 + 1340 for candy_pack_3 gives 1540, and the counter text shows the same value.
        assertEquals(1540, AppRun.credits(game));
        assertEquals("1540", AppRun.text(game.getWindow().getDecorView(), R.id.creditTextView));
    }

    @Test
    public void boughtRemoveAdsHidesTheBannerAndIsMarkedInTheShop() throws Exception {
        ActivityController<GameActivity> controller = PopupsTest.replay();
        shop(controller.get());
        // the screen is rebuilt while the shop is open
        GameActivity game = controller.recreate().get();
        AppRun.play(game, 1600);
        View shop = AppRun.popup(game).getView();
        AdsTest.buyRemoveAds(game.bp);
        // The activity and the open shop react to this broadcast for remove_ads.
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent("productTransactionUpdated").putExtra("ProductIdentifier", "remove_ads"));
        AppRun.play(game, 100);
        AdsTest.assertBanner(game, false);
        RecyclerView grid = shop.findViewById(R.id.shopGrid);
        // The remove-ads cell shows the check mark U+2705 in its price field.
        assertEquals("\u2705", AppRun.text(grid.findViewHolderForAdapterPosition(5).itemView, R.id.priceTextView));
        // The strike-through pattern is unchanged: only index 5.
        for (int i = 0; i < 6; i++) {
            assertEquals("struck through at " + i, i == 5, struck(grid, i));
        }

        // Adding 240 and then sending a candy_pack_1 broadcast shows 200 + 240 = 440, not 680, so
        // the broadcast refreshes the counter from the stored credits without adding the pack
        // value again.
        UserDataManager.getInstance(game).addUserCredits(240, game);
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent("productTransactionUpdated").putExtra("ProductIdentifier", "candy_pack_1"));
        AppRun.idle();
        assertEquals("440", AppRun.text(game.getWindow().getDecorView(), R.id.creditTextView));
    }

    @Test
    public void likeOpensTheFacebookPageAndPaysOnceOnReturn() {
        ActivityController<GameActivity> controller = PopupsTest.replay();
        GameActivity game = controller.get();
        View shop = shop(game);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.likeContainer).getVisibility());
        shop.findViewById(R.id.like).performClick();
        Intent facebook = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(ShopFragment.FACEBOOK_URL, facebook.getDataString());
        // Two returns to the activity: the first pays 75 (200 to 275), and the second leaves 275,
        // so the reward is paid once.
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            AppRun.play(game, 3000);
            assertEquals(275, AppRun.credits(game));
            assertEquals("275", AppRun.text(game.getWindow().getDecorView(), R.id.creditTextView));
        }
        close(game, shop);
        // Once paid, the like row is hidden the next time the shop opens.
        assertEquals(View.INVISIBLE, shop(game).findViewById(R.id.likeContainer).getVisibility());
    }

    @Test
    public void supportMailCarriesTheDiagnostics() {
        GameActivity game = PopupsTest.replay().get();
        shop(game).findViewById(R.id.emailButton).performClick();
        AppRun.idle();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The first recipient is the support address.
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The body holds one line each for app version, Android release, device model, Firebase
        // user id and installation id, in that order.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("app version: 1.0\nAndroid version: " + Build.VERSION.RELEASE
                + "\ndevice type: " + Build.MODEL + "\nUserID: " + uid + "\nToken: "
                + FirebaseInstallations.getInstance().getId().getResult() + "\n"));
    }

    @Test
    public void sharingTheInviteLinkPaysForEachFriendWhoJoins() {
        GameActivity game = PopupsTest.replay().get();
        // Counts sounds started, through the media info provider.
        int[] sounds = new int[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds[0]++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        config(1, 0);
        View shop = shop(game);
        View freeCoins = shop.findViewById(R.id.freeCoinsButton);
        // With show_dynamic_link at 1 the free-coins button is fully opaque.
        assertEquals(1f, freeCoins.getAlpha(), 0);
        freeCoins.performClick();
        AppRun.play(game, 600);
        // The click turns the flipper to child 1, the invite page, whose text names the 50-coin
        // reward.
        assertEquals(1, ((ViewFlipper) shop.findViewById(R.id.shopFlipper)).getDisplayedChild());
        assertEquals("הזמינו חברים למשחק וקבלו 50 מטבעות על כל חבר שמצטרף!", AppRun.text(shop, R.id.freeCoinsText));

        shop.findViewById(R.id.shareLinkButton).performClick();
        AppRun.idle();
        DataManager data = DataManager.getInstance(game);
        // Sharing sets ListenToLeads to "YES" in DataManager.
        assertEquals("YES", data.stringForKey("ListenToLeads", game));
        Intent send = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        String prefix = "סוכריות - מצא את המילים: ";
        assertTrue(message.startsWith(prefix));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The message is a fixed prefix followed by a link; parsing what follows the prefix yields
        // utm_source equal to the user's uid.
        assertEquals(uid, Uri.parse(message.substring(prefix.length())).getQueryParameter("utm_source"));

        // One new lead under the user's uid pays 50 (200 to 250), with one toast and exactly one
        // sound.
        FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/leads/friend").setValue("Android");
        AppRun.idle();
        assertEquals(250, AppRun.credits(game));
        assertEquals("50 מטבעות נוספו לחשבונך", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sounds[0]);
        assertEquals("250", AppRun.text(game.getWindow().getDecorView(), R.id.creditTextView));
    }

    @Test
    public void aFriendOpeningTheInviteLinkBecomesTheInvitersLead() {
        // ANDROID_ID becomes the lead key, so the friend shows up as "friendsphone".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "friendsphone");
        MenuActivity menu = AppRun.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://YOUR_DYNAMIC_LINK_DOMAIN.app.goo.gl/?link=https%3A%2F%2Fwww.facebook.com%2Fexamplepage&utm_source=inviter")));
        // Opening the link with utm_source=inviter writes {friendsphone: Android} under
        // users/inviter/leads, and invitingUserId ends up empty.
        assertEquals(Map.of("friendsphone", "Android"), read("users/inviter/leads"));
        DataManager data = DataManager.getInstance(menu);
        assertEquals("", data.invitingUserId);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // With the user's own uid as inviter, nothing is written under users/<uid>.
        data.updateLeadData(uid, uid, menu);
        assertNull(read("users/" + uid));
    }

    @Test
    public void onlyNewLeadsArePaid() {
        MenuActivity menu = AppRun.launch();
        DataManager data = DataManager.getInstance(menu);
        leads("a", "b");
        data.listenToNewLeadsForUserId("me", menu);
        AppRun.idle();
        assertEquals(300, AppRun.credits(menu));
        assertEquals("2", data.stringForKey("leadsCount", menu));

        data.setStringForKey("3", "leadsCount", menu);
        leads("a", "b", "c", "d", "e");
        assertEquals(400, AppRun.credits(menu));
        assertEquals("5", data.stringForKey("leadsCount", menu));

        leads("a", "b", "c");
        assertEquals(400, AppRun.credits(menu));
        assertEquals("3", data.stringForKey("leadsCount", menu));
        leads("a", "b", "c", "f");
        assertEquals(450, AppRun.credits(menu));
    }
}

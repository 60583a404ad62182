/*
 * Central game-data and services hub for the word game, reached through one lazily created
 * singleton. The first getInstance call wires up Realm, the fixed in-app product list, ad SDK
 * configuration and preloading of rewarded and interstitial ads, analytics, Firebase anonymous
 * sign-in with referral tracking, and Remote Config defaults and fetch. It then parses a bundled
 * plist asset and either seeds Realm with packs, levels and words, merges newer plist content into
 * existing data, or just loads the stored packs into packsArray. The progress queries (session
 * pack and level, completion and unlock checks) all read that in-memory packsArray. Small string
 * values such as the data version, current ids and lead counts persist in one SharedPreferences
 * file.
 */
package dratavel.com.wordcandy.Managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import dratavel.com.wordcandy.Objects.ExtraWord;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.Objects.ProductObject;
import dratavel.com.wordcandy.Objects.WordObject;
import dratavel.com.wordcandy.R;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.XMLPropertyListParser;

/**
 * Every mutable member is shared through the single _manager instance; callbacks and helpers read
 * _manager directly rather than this, which is the same object once getInstance has run.
 */
public class DataManager {
    /**
     * Context captured by the first getInstance call only; later calls with another context do not
     * replace it, and the rewarded-ad loader uses it.
     */
    private Context currnetContext;

    public FirebaseAuth mAuth;
    FirebaseAuth.AuthStateListener authListener;
    /**
     * Id of the user whose invite led to this install; setupFirebaseUserData reports it once and
     * then resets it to empty.
     */
    public String invitingUserId = "";


    private GoogleAnalytics sAnalytics;
    private Tracker sTracker;
    public Realm realm;
    private NSDictionary plistData;

    /**
     * Singleton holder; set only inside getInstance on the first call.
     */
    private static DataManager _manager;
    /**
     * Filled once by setupProductsArray with five candy packs followed by the remove-ads product.
     */
    public ArrayList<ProductObject> productsArray = new ArrayList<>();

    public Intent packCompletedIntent;

    public PackObject currentPack;
    public LevelObject currentLevel;

    public String currentPackId;
    public String currentLevelId;

    /**
     * In-memory list of Realm packs in load order; all progress and lookup helpers iterate it, so
     * its order defines the pack order used for unlocking.
     */
    public ArrayList<PackObject> packsArray = new ArrayList<>();

    static public boolean OPEN_ALL;

    /**
     * Level id that isCompletedPackExcludedSpecialLevel ignores when deciding whether a pack is
     * done.
     */
    static public int SpecialLevel = 999;

    /**
     * Builds and configures the singleton only on the first call; later calls return it unchanged
     * whatever context they pass. Order matters: currnetContext must be set before
     * createAndLoadRewardedVideo reads it, realm must exist before loadPlistData, and the context
     * must be an Activity because the Remote Config listener casts it.
     */
    public static DataManager getInstance(final Context context)
    {
        if (_manager == null) {
            _manager = new DataManager();
            _manager.currnetContext = context;
            _manager.realm = _manager.getRealm(context);
            _manager.setupProductsArray(context);

            // The initialization callback is empty; ad loads below are issued without waiting for
            // it.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Requests from the listed devices are marked as test requests through the global
            // RequestConfiguration.
            List<String> testDeviceIds = Arrays.asList("F75535600F831850D64E67B427616BC5", "38C0FD4DA9EBFB37E283B8BE9F44725C");
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            _manager.sAnalytics = GoogleAnalytics.getInstance(context);
            _manager.sTracker = _manager.sAnalytics.newTracker(R.xml.global_tracker);

            _manager.setupInterstitial(context);

            // Firebase user data is set up either immediately for a signed-in user or after
            // anonymous sign-in succeeds; if sign-in fails nothing is set up and no retry happens
            // here.
            _manager.mAuth = FirebaseAuth.getInstance();
            _manager.createAndLoadRewardedVideo();

            if (_manager.mAuth.getCurrentUser() != null) {
               _manager.setupFirebaseUserData(context);
            } else {
                _manager.mAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        _manager.setupFirebaseUserData(context);
                    }
                });
            }


            // Remote Config will not fetch again within 3600 seconds of a previous fetch.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();

            _manager.remoteConfig.setConfigSettingsAsync(configSettings);

            // Defaults answer the getters below until a fetched config has been activated; zero
            // reads as false through getBoolean, so both ads and the dynamic link are off by
            // default, with a 50 credit reward.
            Map<String, Object> defaults = new HashMap<>();
            defaults.put("show_dynamic_link", 0);
            defaults.put("dynamic_link_reward", 50);
            defaults.put("show_startup_ad", 0);
            defaults.put("rewarded_video", 0);

            _manager.remoteConfig.setDefaultsAsync(defaults);

            // The result is only logged; getters pick up activated values whenever they are next
            // read.
            _manager.remoteConfig.fetchAndActivate()
                    .addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                boolean updated = task.getResult();
                                Log.d("", "Config params updated: " + updated);
                            }
                        }
                    });

            // Runs last so Realm and the preference helpers are ready before the game data is
            // seeded or loaded.
            _manager.loadPlistData(context);
        }

        return _manager;
    }

    // Rewarded Video
    public RewardedAd mRewardedAd;

    /**
     * Loads one rewarded ad into mRewardedAd. A load failure clears the field and starts another
     * load immediately, with no delay or attempt limit. Once shown, a dismissed or failed ad is
     * cleared, and a new one is loaded only when this method is called again.
     */
    public void createAndLoadRewardedVideo()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(_manager.currnetContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("", "RewardedVideo" + loadAdError.toString());
                        mRewardedAd = null;
                        createAndLoadRewardedVideo();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // The full-screen callback is attached on load, so it is already in place
                        // when another class shows the ad.
                        mRewardedAd = rewardedAd;
                        Log.d("", "Ad was loaded.");
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("", "Ad showed fullscreen content.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e("", "Ad failed to show fullscreen content.");
                                // Clearing the field on show failure and dismissal means callers
                                // checking for null will not reuse an ad that has been consumed.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("", "Ad dismissed fullscreen content.");
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("", "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d("", "Ad was clicked.");
                            }
                        });
                    }
                });
    }

    /**
     * Reads the value from preferences on every call and caches it in the field, returning an
     * empty string when nothing was stored.
     */
    public String getCurrentPackId(Context context) {
        this.currentPackId = stringForKey("currentPackId", context);
        return this.currentPackId;
    }

    /**
     * Writes preferences first and then the field, so both hold the same id afterwards.
     */
    public void setCurrentPackId(String packId, Context context) {
        this.setStringForKey(packId, "currentPackId", context);
        this.currentPackId = packId;
    }

    public String getCurrentLevelId(Context context) {
        this.currentLevelId = stringForKey("currentLevelId", context);
        return this.currentLevelId;
    }

    public void setCurrentLevelId(String levelId, Context context) {
        this.setStringForKey(levelId, "currentLevelId", context);
        this.currentLevelId = levelId;
    }

    /**
     * Precondition: a Firebase user is signed in, since getCurrentUser is dereferenced without a
     * null check.
     */
    private void setupFirebaseUserData(Context context){
        String currentUserId = _manager.mAuth.getCurrentUser().getUid();


        // The lead listener is attached only when the ListenToLeads preference holds a non-empty
        // value.
        if (_manager.shouldListenToLeads(context)) {
            _manager.listenToNewLeadsForUserId(currentUserId, context);
        }

        // Invited by user
        if (!TextUtils.isEmpty(_manager.invitingUserId)) {
            // Reports the invite once; clearing invitingUserId afterwards stops a later call from
            // writing the lead again.
            _manager.updateLeadData(currentUserId, _manager.invitingUserId, context);
            _manager.invitingUserId = "";
        }
    }

    /**
     * Returns true only for a stored, non-empty ListenToLeads value; stringForKey returns an empty
     * string for a missing key, which also yields false.
     */
    private boolean shouldListenToLeads(Context context) {
        if (_manager.stringForKey("ListenToLeads", context) == null) {
            return false;
        } else if (_manager.stringForKey("ListenToLeads", context).isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Attaches a persistent listener on users/<userId>/leads that fires on every change for the
     * life of the listener. Credits are awarded for growth in the number of lead children compared
     * with the count last stored under leadsCount.
     */
    public void listenToNewLeadsForUserId(String userId, final Context context) {
        final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        mDatabase.child("users").child(userId).child("leads").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot postSnapshot) {
                if (postSnapshot.getValue() != null) {

                    // Each child under leads is one invited device, keyed by device id, so the map
                    // size is the total lead count.
                    Map  leads = (Map) postSnapshot.getValue();

                    int oldLeadsCount = 0;

                    // A missing or empty stored count is treated as zero, so every existing lead
                    // counts as new the first time.
                    if (!TextUtils.isEmpty(_manager.stringForKey("leadsCount", context))) {
                        oldLeadsCount = Integer.parseInt(_manager.stringForKey("leadsCount", context));
                    }

                    int updatedLeadsCount = leads.size();

                    // Example: stored count 3, snapshot with 5 children and the default reward of
                    // 50 gives 2 new leads and 100 credits; the stored count then becomes 5.
                    int newLeadsCount = updatedLeadsCount - oldLeadsCount;

                    // A zero or negative difference, such as after leads are removed, awards
                    // nothing, but the stored count is still lowered to the new size below.
                    if (newLeadsCount > 0) {
                        // The long reward is narrowed to int before multiplying.
                        int creditsToAdd = newLeadsCount * (int) _manager.dynamicLinkReward();
                        UserDataManager.getInstance(context).addUserCredits(creditsToAdd, context);
                        String message = String.format(Locale.ENGLISH, "%s מטבעות נוספו לחשבונך", creditsToAdd);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("creditsUpdateReceiver");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        UserDataManager.getInstance(context).playSound(R.raw.coin_single, context);
                    }

                    // Saved on every non-null snapshot so the next change is compared against the
                    // latest total.
                    _manager.setStringForKey(String.format(Locale.ENGLISH, "%d", updatedLeadsCount), "leadsCount", context);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) { }
        });
    }

    // RemoteConfig
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * These getters read the remoteConfig field, which is created when the instance is
     * constructed, so each returns the default or last activated value at call time.
     */
    public boolean shouldShowDynamicLink() {
        return remoteConfig.getBoolean("show_dynamic_link");
    }

    public long dynamicLinkReward() {
        return remoteConfig.getLong("dynamic_link_reward");
    }

    /**
     * Returns false once startupAdDidShow has been set, whatever Remote Config says.
     */
    public boolean shouldShowStartupAd() {
        if (_manager.startupAdDidShow) {
            return false;
        }
        return remoteConfig.getBoolean("show_startup_ad");
    }

    /**
     * Set by callers after the startup ad is shown; it lives only in memory, so it resets on a new
     * process.
     */
    public boolean startupAdDidShow = false;

    public boolean shouldUseRewardedVideo() {
        return remoteConfig.getBoolean("rewarded_video");
    }

    /**
     * Records this device as a lead of the inviting user at users/<inviter>/leads/<deviceId>.
     * Because the key is the device id, reinstalling or repeating the call on the same device
     * overwrites the same child and does not raise the inviter's lead count.
     */
    public void updateLeadData(String currentUserId, String invitingUser, final Context context) {
        // A user cannot be counted as their own lead.
        if (currentUserId.equals(invitingUser)) {
            return;
        }

        // ANDROID_ID is preferred; the Firebase uid is used only when the platform returns null.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final String deviceId;

        if (androidId != null) {
            deviceId = androidId;
        } else {
            deviceId = currentUserId;
        }

        // Skips missing, empty or literal "(null)" values for either id so no lead is written
        // under a blank or placeholder key.
        if (invitingUser == null || invitingUser.length() <= 0 || invitingUser.equals("(null)") || deviceId == null || deviceId.length() <= 0 || deviceId.equals("(null)")) {
            return;
        }

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        mDatabase.child("users").child(invitingUser).child("leads").child(deviceId).setValue("Android");
    }

    // AD Helpers
    public InterstitialAd mInterstitialAd;

    /**
     * Preloads one interstitial into mInterstitialAd. It does not reload on its own after a show;
     * callers must invoke it again.
     */
    public void setupInterstitial(final Context context) {
        InterstitialAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("", "Interstitial" + loadAdError.toString());
                        mInterstitialAd = null;
                        // A load failure sends the same broadcast as a dismissed ad, so receivers
                        // waiting for the ad to close continue in both cases.
                        Intent intent = new Intent("InterstitialAdClosed");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });
    }

    /**
     * If no ad is loaded, nothing is shown and nothing is broadcast. A shown ad is dropped and
     * "InterstitialAdClosed" is broadcast when it is dismissed or fails to show.
     */
    public void presentInterstitial(final Activity context) {
        if (mInterstitialAd != null) {
            // The callback is attached right before show, so it is the one that clears this ad and
            // sends the broadcast.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    Intent intent = new Intent("InterstitialAdClosed");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
            mInterstitialAd.show(context);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Each constant carries its own name as a string and a small int; setupProductsArray stores
     * the int in ProductObject.productType.
     */
    public enum ProductType{
        ProductTypeRemoveAds("ProductTypeRemoveAds", 0),
        ProductTypeCandyPack1("ProductTypeCandyPack1", 1),
        ProductTypeCandyPack2("ProductTypeCandyPack2", 2),
        ProductTypeCandyPack3("ProductTypeCandyPack3", 3),
        ProductTypeCandyPack4("ProductTypeCandyPack4", 4),
        ProductTypeCandyPack5("ProductTypeCandyPack5", 5);

        // internal state
        private int intValue;
        /**
         * toString returns this value, which equals the constant's name for every constant.
         */
        private String stringValue;

        ProductType(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Builds the six store entries with fixed display values and images; product identifiers come
     * from string resources. Called once from getInstance, and each call appends six more entries.
     */
    private void setupProductsArray(final Context context) {
        ProductObject productObject1 = new ProductObject();
        productObject1.inAppIdentifier = context.getString(R.string.kCandyPack1ProductId);
        productObject1.productValue = "240";
        productObject1.productImage = "candy_2";
        productObject1.productType = ProductType.ProductTypeCandyPack1.intValue;

        ProductObject productObject2 = new ProductObject();
        productObject2.inAppIdentifier = context.getString(R.string.kCandyPack2ProductId);
        productObject2.productValue = "720";
        productObject2.productImage = "candy_4";
        productObject2.productType = ProductType.ProductTypeCandyPack2.intValue;

        ProductObject productObject3 = new ProductObject();
        productObject3.inAppIdentifier = context.getString(R.string.kCandyPack3ProductId);
        productObject3.productValue = "1340";
        productObject3.productImage = "candy_5";
        productObject3.productType = ProductType.ProductTypeCandyPack3.intValue;

        ProductObject productObject4 = new ProductObject();
        productObject4.inAppIdentifier = context.getString(R.string.kCandyPack4ProductId);
        productObject4.productValue = "2940";
        productObject4.productImage = "candy_8";
        productObject4.productType = ProductType.ProductTypeCandyPack4.intValue;


        ProductObject productObject5 = new ProductObject();
        productObject5.inAppIdentifier = context.getString(R.string.kCandyPack5ProductId);
        productObject5.productValue = "6240";
        productObject5.productImage = "candy_3";
        productObject5.productType = ProductType.ProductTypeCandyPack5.intValue;

        ProductObject productObject6 = new ProductObject();
        productObject6.inAppIdentifier = context.getString(R.string.kRemoveAdsProductId);
        // The remove-ads entry shows a localized label instead of a candy count.
        productObject6.productValue = context.getString(R.string.removeAds);
        productObject6.productImage = "candy_10";
        productObject6.productType = ProductType.ProductTypeRemoveAds.intValue;

        // Insertion order defines the list order: candy packs 1 to 5, then remove-ads.
        productsArray.add(productObject1);
        productsArray.add(productObject2);
        productsArray.add(productObject3);
        productsArray.add(productObject4);
        productsArray.add(productObject5);
        productsArray.add(productObject6);
    }

    /**
     * Marks every level of the pack finished inside one Realm transaction, so
     * isPreviouslyCompletedLevel and isCompletedPack report the pack done afterwards.
     */
    public void forcePackLevelsCompletedForPack(PackObject packObject) {
        realm.beginTransaction();
        for (LevelObject levelObject : packObject.getLevelsArray()) {
            levelObject.realmSet$isFinished(true);
        }
        realm.commitTransaction();
    }

    /**
     * Parses the bundled plist and picks one of three paths by the DataVersion stored in
     * preferences: empty means first run and createDatabase seeds Realm; a lower stored version
     * than the plist's runs updateDataFromPlist; otherwise loadCoreData reads the stored packs.
     * Parse and I/O errors are only logged, leaving packsArray empty.
     */
    public void loadPlistData(Context context){
        try {
            plistData = (NSDictionary) XMLPropertyListParser.parse(context.getAssets().open(dataBaseFileName()));

            if (plistData != null) {
                // stringForKey returns an empty string, never null, for a missing key, so equals
                // is safe here.
                if (!this.stringForKey("DataVersion", context).equals("")) {

                    // Example: plist version 47 with stored "46" triggers an update; equal
                    // versions just load from Realm.
                    if (Integer.parseInt(plistData.objectForKey("DataVersion").toString()) > Integer.parseInt(this.stringForKey("DataVersion", context))) {
                        this.updateDataFromPlist(context);
                    } else {
                        this.loadCoreData();
                    }
                } else {
                    // createDatabase does not call loadCoreData; packsArray is filled by
                    // addNewPack as each pack is created.
                    this.createDatabase(context);
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Log.i("","Error getTasksCategoriesFromDataSource");

        } catch (ParseException e) {
            e.printStackTrace();
            Log.i("","Error getTasksCategoriesFromDataSource");

        } catch (PropertyListFormatException e) {
            e.printStackTrace();
            Log.i("","Error getTasksCategoriesFromDataSource");

        } catch (SAXException e) {
            e.printStackTrace();
            Log.i("","Error getTasksCategoriesFromDataSource");

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("","Error getTasksCategoriesFromDataSource");

        }
    }

    /**
     * Adds every pack from the plist and then stores the plist DataVersion. If the Packs array is
     * absent nothing is added and no version is stored, so the next launch takes the first-run
     * path again.
     */
    private void createDatabase(Context context) {
        NSArray packsArray =  (NSArray)plistData.objectForKey("Packs");

        if (packsArray != null) {
            for (int i = 0; i < packsArray.count(); i++) {
                this.addNewPack((NSDictionary) packsArray.objectAtIndex(i));
            }

            // The version is stored only after all packs are written, so it marks the seed as
            // done.
            this.setStringForKey(((NSNumber)plistData.objectForKey("DataVersion")).stringValue(), "DataVersion", context);
        }
    }

    /**
     * Merges newer plist content into existing Realm data: missing packs are added whole, and for
     * existing packs any level whose id is absent is appended. Existing words and progress are
     * left unchanged except in the single case handled below. The new DataVersion is stored at the
     * end.
     */
    private void updateDataFromPlist(Context context) {
        NSNumber plistDataVersion;
        NSArray packsArray;
        NSArray levelsArray;

        // Loads persisted packs first because the existence checks and lookups below search
        // packsArray.
        this.loadCoreData();

        plistDataVersion = (NSNumber)plistData.objectForKey("DataVersion");
        packsArray =  (NSArray)plistData.objectForKey("Packs");

        for (int i = 0; i < packsArray.count(); i++) {
            NSDictionary packDictionary = (NSDictionary) packsArray.objectAtIndex(i);
            boolean packExists = this.packExistWithPackId(packDictionary.objectForKey("PackId").toString());

            if (!packExists) {
                this.addNewPack(packDictionary);

            } else {
                // Applies only when the plist version is 46 and the pack id is 7: the level at
                // index 4 of that pack has its words replaced by the plist's list when it
                // currently holds exactly five unsorted words.
                if (plistDataVersion.intValue() == 46 && Integer.parseInt(packDictionary.objectForKey("PackId").toString()) == 7) {
                    LevelObject level = this.packWithPackId(7).getLevelsArray().get(4);

                    if (level.getUnsortedWords().size() == 5) {
                        this.realm.beginTransaction();

                        // Iterates backwards so removing words does not shift the indexes still to
                        // be visited.
                        for (int k = level.getUnsortedWords().size()-1; k >= 0; k--) {
                            WordObject wordO = level.getUnsortedWords().get(k);
                            wordO.realmSet$parentLevel(null);
                            level.removeWordObject(wordO);
                        }

                        this.realm.commitTransaction();

                        // Index 4 of the plist levels is assumed to match index 4 of the stored
                        // levels.
                        NSArray levDic =  (NSArray)packDictionary.objectForKey("LevelsArray");
                        NSArray wordsPlist =  (NSArray)((NSDictionary) levDic.objectAtIndex(4)).objectForKey("WordsArray");

                        for (int j = 0; j < wordsPlist.count(); j++) {
                            NSString word = (NSString) wordsPlist.objectAtIndex(j);

                            // Each new word is created in its own transaction.
                            realm.beginTransaction();

                            WordObject newWord = realm.createObject(WordObject.class);
                            newWord.realmSet$word(word.toString());
                            newWord.realmSet$parentLevel(level);
                            newWord.realmSet$hints(0);
                            level.addWordsObject(newWord);

                            realm.commitTransaction();

                        }
                    }
                }

                // Levels are matched by integer pack id and level id, so ids that differ only in
                // formatting, such as "07" and "7", are treated as equal.
                levelsArray =  (NSArray)packDictionary.objectForKey("LevelsArray");

                for (int j = 0; j < levelsArray.count(); j++) {
                    NSDictionary levelDictionary = (NSDictionary)levelsArray.objectAtIndex(j);
                    NSNumber levelId =  (NSNumber)levelDictionary.objectForKey("LevelId");
                    NSNumber packId =  (NSNumber)packDictionary.objectForKey("PackId");

                    boolean levelExist = this.levelExistWithLevelIdAndPackId(levelId.intValue(), packId.intValue());

                    if (!levelExist) {
                        PackObject newPack = this.packWithPackId(packId.intValue());

                        // A level is added only when the pack can be found by its integer id;
                        // otherwise the miss is just logged.
                        if (newPack != null) {
                            realm.beginTransaction();

                            this.addNewLevelFromDicForPack(levelDictionary, newPack);

                            realm.commitTransaction();
                        } else {
                            Log.i("","Pack not found");
                        }
                    }
                }
            }
        }

        // Stored even when no data changed, so the update path runs only once per plist version.
        this.setStringForKey(plistDataVersion.stringValue(), "DataVersion", context);
    }

    /**
     * Replaces packsArray with a copy of all stored PackObject rows in query result order.
     */
    private void loadCoreData() {
        RealmQuery<PackObject> query = realm.where(PackObject.class);

        this.packsArray = new ArrayList<PackObject>(query.findAll());

        Log.i("","1");
    }

    /**
     * Linear search comparing the stored string id parsed as int; returns null when no pack
     * matches.
     */
    private PackObject packWithPackId(int packId) {

        for (int i = 0; i < this.packsArray.size(); i++) {
            PackObject foundPack = this.packsArray.get(i);
            int tempId = Integer.parseInt(foundPack.realmGet$packId());

            if (tempId == packId) {
                return foundPack;
            }
        }
        return null;
    }

    /**
     * Returns true only when a pack with the given id holds a level with the given id, both
     * compared as parsed ints.
     */
    private boolean levelExistWithLevelIdAndPackId(int levelId, int packId) {

        for (int i = 0; i < this.packsArray.size(); i++) {
            PackObject packObject = this.packsArray.get(i);
            int packIdFromArray = Integer.parseInt(packObject.realmGet$packId());

            if (packId == packIdFromArray) {

                for (int j = 0; j < packObject.getLevelsArray().size(); j++) {
                    LevelObject levelObject = packObject.getLevelsArray().get(j);

                    int levelIdFromArray = Integer.parseInt(levelObject.realmGet$levelId());

                    if (levelId == levelIdFromArray) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Unlike packWithPackId, this compares ids as strings, so the plist value must match the
     * stored text exactly.
     */
    private boolean packExistWithPackId(String packId) {

        for (int i = 0; i < this.packsArray.size(); i++) {
            PackObject temp = this.packsArray.get(i);

            if (temp.realmGet$packId().equals(packId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a pack with its levels, words and extra words in one transaction and appends it to
     * packsArray, so it is immediately visible to the lookup helpers.
     */
    private void addNewPack(NSDictionary packDic){
        NSArray levDic;
        realm.beginTransaction();
        PackObject newPack = realm.createObject(PackObject.class);

        newPack.setPackId(packDic.objectForKey("PackId").toString());
        newPack.setPackName(packDic.objectForKey("PackName").toString());
        newPack.setMaxWordLength(packDic.objectForKey("MaxWordLength").toString());

        levDic = (NSArray)packDic.objectForKey("LevelsArray");
        for (int i = 0; i < levDic.count(); i++) {
            this.addNewLevelFromDicForPack((NSDictionary)levDic.objectAtIndex(i), newPack);
        }

        this.packsArray.add(newPack);

        realm.commitTransaction();

        Log.i("","New Pack Added");
    }

    /**
     * Must run inside an open Realm transaction, since it creates objects; both callers open one.
     * Each level starts unfinished and each word starts with zero hints.
     */
    private void addNewLevelFromDicForPack(NSDictionary dic, PackObject pObj){

        LevelObject newLevel = realm.createObject(LevelObject.class);

        newLevel.realmSet$packId(pObj.realmGet$packId());
        newLevel.realmSet$levelId(dic.objectForKey("LevelId").toString());
        newLevel.realmSet$isFinished(false);

        // The plist level must contain both WordsArray and ExtraWordsArray; the loops count them
        // without a null check.
        NSArray wordsTemp = (NSArray)dic.objectForKey("WordsArray");
        for (int i = 0; i < wordsTemp.count(); i++) {
            NSString word = (NSString)wordsTemp.objectAtIndex(i);

            WordObject newWord = realm.createObject(WordObject.class);
            newWord.realmSet$word(word.toString());
            newWord.realmSet$parentLevel(newLevel);
            newWord.realmSet$hints(0);
            newLevel.addWordsObject(newWord);
        }

        NSArray extraWordsTemp = (NSArray)dic.objectForKey("ExtraWordsArray");
        for (int i = 0; i < extraWordsTemp.count(); i++) {
            NSString word = (NSString)extraWordsTemp.objectAtIndex(i);

            ExtraWord newExtraWord = realm.createObject(ExtraWord.class);
            newExtraWord.realmSet$word(word.toString());
            newLevel.addExtraWords(newExtraWord);
            newExtraWord.realmSet$parentLevel(newLevel);
        }

        // The link is set in both directions: the pack lists the level and the level points back
        // to the pack.
        pObj.addLevels(newLevel);
        newLevel.setParentEntity(pObj);

        Log.i("","New Level Added");
    }

    /**
     * True while the DidLaunch preference is missing or empty.
     */
    public boolean isFirstLaunch(Context context){
        if (this.stringForKey("DidLaunch", context).equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the id of the first pack in packsArray order that isCompletedPack reports
     * unfinished, or "0" when all packs are complete or the list is empty.
     */
    public String sessionPackId(){
        PackObject packObject = null;

        for (int i = 0; i < this.packsArray.size(); i++) {
            packObject = this.packsArray.get(i);

            if (!this.isCompletedPack(packObject)) {
                return packObject.getPackId();
            }
        }
        return "0";
    }

    /**
     * Finds the first unfinished level of the first unfinished pack. The break stops the search
     * after that pack, returning "0" if none of its levels is unfinished, and "0" is also returned
     * when every pack is complete.
     */
    public String sessionLevelId(){
        LevelObject temp = null;
        PackObject packObject = null;

        for (int i = 0; i < this.packsArray.size(); i++) {
            packObject = this.packsArray.get(i);

            if (!this.isCompletedPack(packObject)) {

                for (int j = 0; j < packObject.getLevelsArray().size(); j++) {

                    temp = packObject.getLevelsArray().get(j);

                    if (!this.isPreviouslyCompletedLevel(temp)) {
                        return temp.getLevelId();
                    }
                }

                break;
            }
        }
        return "0";
    }

    /**
     * Like sessionLevelId but returns the level object itself, keeps searching later packs instead
     * of stopping, and returns null when none is found.
     */
    public LevelObject levelInSession() {
        LevelObject temp = null;
        PackObject packObject = null;

        for (int i = 0; i < this.packsArray.size(); i++) {
            packObject = this.packsArray.get(i);

            if (!this.isCompletedPack(packObject)) {

                for (int j = 0; j < packObject.getLevelsArray().size(); j++) {

                    temp = packObject.getLevelsArray().get(j);

                    if (!this.isPreviouslyCompletedLevel(temp)) {
                        return temp;
                    }
                }
            }
        }
       return null;
    }

    /**
     * All values share the "MyPreferences" file; commit writes synchronously, so the value is on
     * disk before the method returns.
     */
    public void setStringForKey(String object, String key, Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, object);
        editor.commit();
    }

    /**
     * Returns an empty string for a missing key, so callers test isEmpty or equals("") instead of
     * null.
     */
    public String stringForKey(String key, Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        if (!sharedPref.contains(key)) {
            return "";
        }

        return sharedPref.getString(key, "");
    }

    /**
     * A level counts as complete when its finished-word list has as many entries as its
     * unsorted-word list; only the counts are compared.
     */
    public boolean isCompletedLevel(LevelObject level) {
        if (level.getUnsortedWords().size() == level.getFinishedWords().size() ) {
           return true;
        }

        return false;
    }

    /**
     * A finished last level marks the whole pack complete at once; otherwise every level must be
     * finished. An earlier unfinished level is ignored when the last one is finished.
     */
    public boolean isCompletedPack(PackObject pack){
        boolean result = true;

        LevelObject lastLevel = pack.getLevelsArray().last();

        if (lastLevel.isFinished()) {
            return true;
        }

        for (int i = 0; i < pack.getLevelsArray().size(); i++) {
            LevelObject lObject = pack.getLevelsArray().get(i);

            if (!this.isPreviouslyCompletedLevel(lObject)) {
                return false;
            }
        }

        return result;
    }

    /**
     * Reads only the stored isFinished flag, unlike isCompletedLevel, which counts words.
     */
    public boolean isPreviouslyCompletedLevel(LevelObject levelObject){
        if (levelObject.isFinished()) {
            return true;
        }

        return false;
    }

    /**
     * Level id 0 is always unlocked. Any other level is unlocked when the entry just before it in
     * its parent pack's level list is finished, judged by list position, not by id.
     */
    public boolean isPreviousLevelSolved(LevelObject levObj){
        if (Integer.parseInt(levObj.getLevelId()) == 0) {
            return true;
        } else {
            int index = levObj.realmGet$parentEntity().getLevelsArray().indexOf(levObj);

            LevelObject tempLevObj = levObj.realmGet$parentEntity().getLevelsArray().get(index - 1);

            return tempLevObj.isFinished();
        }
    }

    /**
     * Returns the length of the longest word from getWords(context), or 0 when the level has no
     * words.
     */
    public int longestWordLengthInLevel(Context context, LevelObject levObj){
        int result = 0;

        for (WordObject wordObj : levObj.getWords(context)) {
            if (result < wordObj.realmGet$word().length()) {
                result = wordObj.realmGet$word().length();
            }
        }

        return result;
    }

    /**
     * Pack id 0 is always unlocked; any other pack is unlocked when the pack just before it in
     * packsArray is complete according to isCompletedPack.
     */
    public boolean isPreviousPackSolved(PackObject packObj){
        if (Integer.parseInt(packObj.getPackId()) == 0) {
            return true;

        } else {
            int index = this.packsArray.indexOf(packObj);
            PackObject tempPackObj;

            tempPackObj = this.packsArray.get(index - 1);

            if (this.isCompletedPack(tempPackObj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends one analytics event with the given category, action and label through the tracker
     * created in getInstance.
     */
    public void trackAnalyticsWithCategoryActionLabelAndScreen(String category, String action, String label){
            Tracker t = _manager.sTracker;
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
    }

    /**
     * Same unlock rule as isPreviousPackSolved, but the previous pack's completion ignores the
     * special level.
     */
    public boolean isPreviousPackSolvedExcludedSpecialLevel(PackObject packObj){
        if (Integer.parseInt(packObj.getPackId()) == 0) {
            return true;
        }

        int index = this.packsArray.indexOf(packObj);
        PackObject tempPackObj;

        tempPackObj = this.packsArray.get(index - 1);

        if (this.isCompletedPackExcludedSpecialLevel(tempPackObj)) {
            return true;
        }

        return false;
    }

    /**
     * Every level except those whose id equals SpecialLevel must be finished; a pack with no
     * levels, or with only the special level, counts as complete.
     */
    public boolean isCompletedPackExcludedSpecialLevel(PackObject pack){
        boolean result = true;

        for (int i = 0; i < pack.getLevelsArray().size(); i++) {
            LevelObject lObject = pack.getLevelsArray().get(i);
            int levelId = Integer.parseInt(lObject.realmGet$levelId());
            boolean isSpecial = levelId == DataManager.SpecialLevel;

            if (!isPreviouslyCompletedLevel(lObject) && !isSpecial) {
                return false;
            }
        }

        return result;
    }

    /**
     * Reuses the cached Realm while it is open. If getDefaultInstance throws
     * IllegalStateException, Realm is initialized with the application context and the default
     * instance is requested again.
     */
    public Realm getRealm(Context context) {
        if (this.realm == null || this.realm.isClosed()) {
            try {
                this.realm = Realm.getDefaultInstance();
            } catch (IllegalStateException e) {
                Realm.init(context.getApplicationContext());
                this.realm = Realm.getDefaultInstance();
            }
        }

        return this.realm;
    }

    /**
     * Asset file name that loadPlistData opens and parses as an XML property list.
     */
    private String dataBaseFileName(){
        return "font_list.plist";
    }
}

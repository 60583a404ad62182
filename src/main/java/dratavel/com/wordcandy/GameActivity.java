/*
 * Runs one level of a word game. It loads the current pack and level from Realm, lays the level's
 * letters around a circle and its words in a fixed grid, and turns finger drags across the letters
 * into guesses. dispatchTouchEvent builds the pending word from the touched cells. forceGuess
 * checks that word against the level's words and extra words inside a Realm transaction, then
 * animateGuessForWord or animateHintForWord flip answer boxes and bring up the level-completed
 * popup. Popups are fragments added to one container; while mAllowCommit is false they are parked
 * and committed in onResumeFragments. Special levels reuse the screen with a progress timer that
 * starts when their tutorial is dismissed, and billing callbacks credit candy packs and hide the
 * ad banner through local broadcasts that this activity also receives.
 */
package dratavel.com.wordcandy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.github.andreilisun.circular_layout.CircularLayout;
import com.github.sgtextview.SGTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import dratavel.com.wordcandy.Adapters.WordsAdapter;
import dratavel.com.wordcandy.Fragments.InteractionFragment;
import dratavel.com.wordcandy.Fragments.LevelCompletedFragment;
import dratavel.com.wordcandy.Fragments.LevelMenuFragment;
import dratavel.com.wordcandy.Fragments.PopupFragment;
import dratavel.com.wordcandy.Fragments.ShareFragment;
import dratavel.com.wordcandy.Fragments.ShopFragment;
import dratavel.com.wordcandy.Fragments.TutorialFragment;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.ExtraWord;
import dratavel.com.wordcandy.Objects.FinishedExtraWord;
import dratavel.com.wordcandy.Objects.FinishedWord;
import dratavel.com.wordcandy.Objects.LetterObject;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.Objects.ProductObject;
import dratavel.com.wordcandy.Objects.WordObject;
import dratavel.com.wordcandy.ThirdParty.AnimationFactory;
import dratavel.com.wordcandy.ThirdParty.FingerLine;
import dratavel.com.wordcandy.ThirdParty.LetterCellBackgroundCircle;
import dratavel.com.wordcandy.ThirdParty.ResizeAnimation;
import dratavel.com.wordcandy.ThirdParty.TutorialClickListener;
import dratavel.com.wordcandy.ThirdParty.WordCellContainer;

/**
 * Acts as its own billing handler and as a TutorialClickListener. Special-level tutorials get this
 * activity as their delegate so that tutorialViewDidDismissed can start the clock.
 */
public class GameActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, TutorialClickListener {
    private View rootLayout;
    /**
     * Centre of the circular reveal, read from the launching intent. unRevealActivity shrinks back
     * to the same point; both stay 0 when the screen was shown without a reveal.
     */
    private int revealX;
    private int revealY;
    private RecyclerView wordsRecyclerView;
    private RecyclerView.LayoutManager wordsLayoutManager;
    private RelativeLayout pendingWordContainer;
    private SGTextView pendingWordTextView;
    private FingerLine fingerLine;
    private CircularLayout circularLayout;
    private Timer specialLevelTimer;
    /**
     * Letters of the current level in shuffled order. shuffleLettersAndReload rebuilds the
     * circle's cells from this list, so child i of circularLayout shows element i.
     */
    private ArrayList<LetterObject> letterObjectsArray = new ArrayList<>();
    /**
     * Letter cells in the order the finger selected them during one drag, cleared on ACTION_UP.
     * Cell k here supplies the k-th letter of the pending word.
     */
    private ArrayList<RelativeLayout> pendingLettersArray = new ArrayList<>();
    private HighlightedImageView pauseButton;
    private PackObject currentPack;
    DataManager dataManager;
    LevelObject currentLevel;
    /**
     * Words in the order the grid shows them, since the adapter receives this list. Hint and guess
     * animations locate a word's row by its index here, while forceGuess matches against the
     * level's unsorted words.
     */
    private List<WordObject> sortedWords;
    public BillingProcessor bp;
    /**
     * True only when the level had not been completed before; setupViewsForLevel sets it, and it
     * is passed to the completed popup from the guess and hint paths.
     */
    boolean giveReward;
    private SGTextView levelNameTextView;
    public TextView creditTextView;
    private UserDataManager userDataManager;
   private RelativeLayout creditContainer;
    /**
     * Set true in onCreate and not changed anywhere in this class, so onBackPressed ignores the
     * system back button.
     */
    private boolean backLocked;
    private AdView adView;
    private FrameLayout fragment_container;
    /**
     * Public and set from outside this class. When non-null, onResumeFragments pops one back-stack
     * entry and then clears it.
     */
    public PopupFragment pendingDismissFragment;
    /**
     * At most one deferred popup and its back-stack name. A newer showFragmentLaterWithFragment
     * call replaces an older one that has not been shown yet.
     */
    private PopupFragment pendingFragment;
    private String pendingBackStackName;
    /**
     * False between onSaveInstanceState and onResumeFragments. Popups check it because committing
     * a fragment transaction after state is saved throws IllegalStateException.
     */
    public boolean mAllowCommit;
    RelativeLayout animationView;
    /**
     * Flip timer of the latest guess. setupViewsForSpecialLevel cancels it so pending flips stop
     * before the grid is rebuilt.
     */
    Timer animationTimer;
    /**
     * Box that the current hint reveals, counted back from the word's end. For a 5-letter word
     * with 0 hints it is 4. The hint's last animation callback reads it, and 0 means the word's
     * first box was just revealed.
     */
    int hintBoxIndex;
    public ImageView creditCoinImageView;

    /**
     * Handled like pendingDismissFragment: when non-null, onResumeFragments pops one back-stack
     * entry and clears the field.
     */
    public Fragment pendingShareFragment;
    //UI Components
    BootstrapProgressBar timeProgressView;
    HighlightedImageView hintButton;
    /**
     * Credit amount of the last matched candy pack. It is kept in a field so the asynchronous
     * consume callback can read it, and it keeps its previous value when no product matches.
     */
    int candies = 0;

//Product Received Receiver
    private BroadcastReceiver productTransactionUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extra = intent.getExtras();
            String purchaseId = (extra != null) ? extra.getString("ProductIdentifier") : "";
            if (purchaseId.equals( getString(R.string.kRemoveAdsProductId))) {
                hideBannerAndAdjustconstraints();
            }
        }
    };

    //Credits Update Receiver
    private BroadcastReceiver creditsUpdateReceiver = new BroadcastReceiver() {
        // Redraws the credit count on each creditsUpdateReceiver broadcast, such as the one sent
        // after a candy pack is consumed.
        @Override
        public void onReceive(Context context, Intent intent) {
            creditTextView.setText(String.format(Locale.ENGLISH, "%d", userDataManager.userCredits()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DataManager supplies the stored pack and level ids and the Realm instance; everything
        // below depends on both ids resolving.
        dataManager = DataManager.getInstance(this);

        String currentPackId = dataManager.getCurrentPackId(this);
        String currentLevelId = dataManager.getCurrentLevelId(this);

        // Realm query for the pack whose packId equals the stored id. findFirst returns the first
        // match.
        currentPack = dataManager.getRealm(this).where(PackObject.class).equalTo("packId", currentPackId).findFirst();
        // Walks the pack's levels comparing level ids. If none matches, currentLevel stays null,
        // and the code below requires a match.
        ListIterator<LevelObject> levelsIterator = currentPack.getLevelsArray().listIterator();
        while (levelsIterator.hasNext()) {
            LevelObject currentLevelValue = levelsIterator.next();
            if (currentLevelValue.realmGet$levelId().equals(currentLevelId)) {
                currentLevel = currentLevelValue;
                break;
            }
        }

        // With this set, onBackPressed never calls super; the screen is left through the level
        // menu and completion flows.
        backLocked = true;

        mAllowCommit = true;
        setContentView(R.layout.activity_game);

        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Starts the billing connection. onBillingInitialized fires later, and until then
        // isInitialized is false; setupViewsForLevel checks that before asking about the
        // remove-ads purchase.
        this.bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        this.bp.initialize();
        // Only logs when billing is unavailable or not yet connected; the level still loads.
        if (!BillingProcessor.isIabServiceAvailable(this) || !bp.isConnected()) {
            Log.i("", "BP NOT Available");
        }

        fragment_container = findViewById(R.id.fragment_container);

        //View references
        animationView = findViewById(R.id.animationView);
        wordsRecyclerView = findViewById(R.id.wordsRecyclerView);
        circularLayout = findViewById(R.id.circularLayout);

        Intent callingIntent = getIntent();

        //Get a list of words for level
        sortedWords = currentLevel.getWords(this);

        this.rootLayout = findViewById(R.id.root_layout_game);
        this.fingerLine = this.rootLayout.findViewById(R.id.fingerLineView);

        this.pendingWordContainer = this.rootLayout.findViewById(R.id.pendingWordContainer);
        this.pendingWordTextView = this.rootLayout.findViewById(R.id.pendingWordTextView);

        this.pauseButton = this.rootLayout.findViewById(R.id.gameBackButton);
        this.timeProgressView = this.rootLayout.findViewById(R.id.timeProgressView);
        this.creditContainer = this.rootLayout.findViewById(R.id.creditContainer);

        // Same text style and shadow as the level name and letter cells, so the pending word
        // matches the letters being dragged.
        this.pendingWordTextView.setStyle("#5b0262", "#fcc125", "#e86712", 5f, 55);
        this.pendingWordTextView.setShadowLayer(3, 0, 4, "#000000");



        this.creditCoinImageView = rootLayout.findViewById(R.id.creditCoinImageView);

        this.hintButton = this.rootLayout.findViewById(R.id.hint);




        // The reveal runs only on a fresh start (not after recreation), on Lollipop or later where
        // createCircularReveal exists, and when the launching screen passed both coordinates.
        // Otherwise the root is shown at once in the else branch.
        if (savedInstanceState == null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                callingIntent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X) &&
                callingIntent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y)) {

            // Kept invisible until the reveal starts, so the finished screen isn't drawn before
            // the animation.
            this.rootLayout.setVisibility(View.INVISIBLE);

            this.revealX = callingIntent.getIntExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X, 0);
            this.revealY = callingIntent.getIntExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y, 0);

            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                // Waits for layout because revealActivity sizes the radius from the root's width
                // and height, which are 0 before the first layout pass. The listener removes
                // itself, so the reveal plays once.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealActivity(revealX, revealY);
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // One second after the reveal starts, shows a tutorial for the very first
                        // level (pack 0, level 0) unless it was completed before, and for any
                        // special level.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //Add TutorialFragment if First time
                                boolean isFirstTimeInInstruction = Integer.parseInt(currentLevel.realmGet$packId()) == 0 && Integer.parseInt(currentLevel.realmGet$levelId()) == 0;
                                if (isFirstTimeInInstruction)
                                {
                                    if (!dataManager.isPreviouslyCompletedLevel(currentLevel)) {
                                        // Unlike the special-level branch, this tutorial gets no
                                        // delegate, because the first level has no clock to start.
                                        final TutorialFragment tutorialFragment = new TutorialFragment();
                                        if (mAllowCommit) {
                                            String logMessage = String.format("Show Tutorial Now (currentLevel %s)", tutorialFragment.currentLevel == null ? "null": "valid");
                                            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                            crashlytics.log(logMessage);
                                            getFragmentManager().beginTransaction().add(fragment_container.getId(), tutorialFragment).addToBackStack("tutorial").commit();
                                        }
                                        else {
                                            showFragmentLaterWithFragment(tutorialFragment, "tutorial");                                        }
                                    }
                                }
                                else {
                                    if (isSpecialLevel()) {
                                        final TutorialFragment tutorialFragment = new TutorialFragment();
                                        // The delegate is what lets the tutorial call
                                        // tutorialViewDidDismissed, which starts this level's
                                        // timer and shows the letters.
                                        tutorialFragment.delegate = GameActivity.this;
                                        if (mAllowCommit) {
                                            getFragmentManager().beginTransaction().add(fragment_container.getId(), tutorialFragment).addToBackStack("tutorial").commit();
                                        }
                                        else {
                                            showFragmentLaterWithFragment(tutorialFragment, "tutorial");
                                        }
                                    }
                                }
                            }
                        }, 1000);

                    }
                });
            }
        } else {
            this.rootLayout.setVisibility(View.VISIBLE);
        }

        // Tapping the credit counter logs an analytics event and opens the shop, or queues it
        // while commits are blocked.
        creditContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Button Press", "Shop", String.format("Pack %s - Level %s", currentLevel.realmGet$packId(), currentLevel.realmGet$levelId()));
                final ShopFragment shopFragment = new ShopFragment();
                if (mAllowCommit) {
                    getFragmentManager().beginTransaction().add(fragment_container.getId(), shopFragment).addToBackStack("shop").commit();
                }
                else {
                    showFragmentLaterWithFragment(shopFragment, "shop");
                }

            }
        });

        userDataManager = UserDataManager.getInstance(this);

        creditTextView = findViewById(R.id.creditTextView);

        levelNameTextView = findViewById(R.id.levelNameTextView);
        levelNameTextView.setStyle("#5b0262", "#fcc125", "#e86712", 5f, 55);
        levelNameTextView.setShadowLayer(3, 0, 4, "#000000");

        //Action button
        HighlightedImageView shuffle = findViewById(R.id.shuffle);
        // Logs the shuffle with the pack and level ids, then runs the animated reshuffle.
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Game", "Shuffle", String.format("Pack %s - Level %s", currentLevel.realmGet$packId(), currentLevel.realmGet$levelId()));
                shuffle();
            }
        });

        HighlightedImageView backButton = findViewById(R.id.gameBackButton);
        // The back button opens the level menu popup instead of leaving, consistent with
        // backLocked.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LevelMenuFragment levelMenuFragment = new LevelMenuFragment();
                if (mAllowCommit) {
                    getFragmentManager().beginTransaction().add(fragment_container.getId(), levelMenuFragment).addToBackStack("levelMenu").commit();
                }
                else {
                    showFragmentLaterWithFragment(levelMenuFragment, "levelMenu");
                }
            }
        });

        //Register for product received notification
        LocalBroadcastManager.getInstance(this).registerReceiver(productTransactionUpdated, new IntentFilter("productTransactionUpdated"));
        LocalBroadcastManager.getInstance(this).registerReceiver(creditsUpdateReceiver, new IntentFilter("creditsUpdateReceiver"));


        // Set up an AdMob Banner
        adView = rootLayout.findViewById(R.id.adView);
        // The banner ad is requested on every entry; setupAdsBannerIfNeeded or
        // hideBannerAndAdjustconstraints later decides whether it is visible.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (isSpecialLevel()) {
            // Dims the controls and hides the letter circle; letters appear only once the clock
            // starts.
            setupViewsForSpecialLevel();
            // Shown without the reveal, no tutorial comes to start the clock unless one was restored.
            if (this.rootLayout.getVisibility() == View.VISIBLE && getFragmentManager().getBackStackEntryCount() == 0) {
                tutorialViewDidDismissed();
            }
        }
        else {
            // A normal level gets the full interactive setup with hints, shop and back button
            // enabled.
            setupViewsForLevel();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Blocks fragment commits from here until onResumeFragments, where deferred popups are
        // replayed.
        mAllowCommit = false;
            outState.putString("packId", currentPack.getPackId());
            outState.putString("levelId", currentLevel.getLevelId());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Compares the numeric level id with DataManager.SpecialLevel. parseInt throws
     * NumberFormatException if the id is not a plain integer.
     */
    private boolean isSpecialLevel() {
        return Integer.parseInt(currentLevel.realmGet$levelId()) == DataManager.SpecialLevel;
    }

    /**
     * Builds the screen for a normal level: banner and interstitial, a reset when the level is
     * replayed, the shuffled letter circle, the word grid, the title and credits, the reward flag,
     * and enabled controls. It runs from onCreate and again from prepareScreenForNextLevel, so
     * every step must tolerate the previous level's state.
     */
    private void setupViewsForLevel() {
        //AdsBanner
        setupAdsBannerIfNeeded();

        // The interstitial is set up only after billing has initialized and the remove-ads product
        // is not owned. Before initialization no interstitial is prepared here.
        if (this.bp.isInitialized()) {
            if (!this.bp.isPurchased(getString(R.string.kRemoveAdsProductId))) {
                dataManager.setupInterstitial(this);
            }
        }


        //Level accessed multiple times
        if (dataManager.isPreviouslyCompletedLevel(currentLevel)) {
            dataManager.realm.beginTransaction();
            // Removes from the end backward, so each get(i) still refers to an existing element
            // after the later ones are gone.
            for (int i = currentLevel.getFinishedWords().size() - 1; i >= 0; i--) {
                FinishedWord curr = currentLevel.getFinishedWords().get(i);
                currentLevel.getFinishedWords().remove(curr);
            }

            for (FinishedWord curr : currentLevel.getFinishedWords()) {
                currentLevel.getFinishedWords().remove(curr);
            }

            for (WordObject curr : currentLevel.getUnsortedWords()) {
                curr.realmSet$hints(0);
            }



            dataManager.realm.commitTransaction();
            sortedWords = currentLevel.getWords(this);


        }


        // Cleared first because this method also runs for each next level, which would otherwise
        // add to the previous letters.
        this.letterObjectsArray.clear();

        //Inflate currentLevel
        ArrayList<String> letterStringsArray = currentLevel.getLettersArray(this);

                //Add to lettersArray
        for (int i = 0; i < letterStringsArray.size(); i++) {
            LetterObject letterObject = new LetterObject();
            letterObject.letter = letterStringsArray.get(i);
            letterObject.setSelected(false);
            this.letterObjectsArray.add(letterObject);
        }

        // Shuffles the letters and recreates the circle's cells in that order.
        shuffleLettersAndReload();

        WordsAdapter adapter = new WordsAdapter(this, this.sortedWords, currentLevel, this.wordsRecyclerView);

        //an adapter to use
        this.wordsLayoutManager = new GridLayoutManager(this, (int)this.numberOfRows(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.wordsRecyclerView.setLayoutManager(this.wordsLayoutManager);
        this.wordsRecyclerView.setAdapter(adapter);


        //Add Dividers
        if (this.wordsRecyclerView.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration removedDecoration = this.wordsRecyclerView.getItemDecorationAt(0);
            if (removedDecoration != null) {
                this.wordsRecyclerView.removeItemDecoration(removedDecoration);
            }
        }
        DividerItemDecoration divider = new DividerItemDecoration(this.wordsRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
        Bitmap dividerBitmapImage = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.divider_image)).getBitmap();
        // Scales the divider image to pxToDp(adapter.dividerWidth()) wide and 1 pixel high. pxToDp
        // never returns less than 1, which matters because createScaledBitmap rejects a width of
        // 0.
        BitmapDrawable dividerDrawable = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(dividerBitmapImage, pxToDp(adapter.dividerWidth()), 1, true));
        divider.setDrawable(dividerDrawable);
        this.wordsRecyclerView.addItemDecoration(divider,0);

        //LevelName
        this.levelNameTextView.setText(String.format(Locale.ENGLISH, "%s %d", currentLevel.realmGet$parentEntity().getPackName(), + Integer.parseInt(currentLevel.getLevelId()) + 1));

        this.creditTextView.setText(String.format(Locale.ENGLISH, "%d", userDataManager.userCredits()));

        //Should give reward? - Only the first time the level is completed
        if (dataManager.isPreviouslyCompletedLevel(currentLevel)) {
            this.giveReward = false;
        }
        else {
            this.giveReward = true;
        }

        //Level already completed - finish and show the completed popup without reward
        if (currentLevel.getFinishedWords().size() == currentLevel.getUnsortedWords().size()) {
            String logMessage = String.format("Level Completed Bug Fix Level: %s Pack: %s", currentLevel.getLevelId() == null ? "null": currentLevel.getLevelId(), currentLevel.realmGet$parentEntity().realmGet$packId() == null ? "null": currentLevel.realmGet$parentEntity().realmGet$packId());
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.log(logMessage);
            this.showLevelCompletedAlertWithReward(false);
        }

        // Restores full opacity and the hint listener, which setupViewsForSpecialLevel removes.
        this.hintButton.setAlpha(1);

        this.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Game", "Hint", String.format("Pack %s - Level %s", currentLevel.realmGet$packId(), currentLevel.realmGet$levelId()));
                giveHint();
            }
        });

        //Adapt buttons to level
        pauseButton.setAlpha(1f);
        pauseButton.setClickable(true);
        creditContainer.setAlpha(1f);
        creditContainer.setClickable(true);
        timeProgressView.setVisibility(View.INVISIBLE);


    }

    //Util
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Divides by xdpi/160 rather than by density: 300 px at xdpi 320 gives 150. Rounding can reach
     * 0 for small inputs, so the result is raised to at least 1.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        if (dp > 0) {
            return dp;
        }
        return 1;
    }

    /**
     * Fisher-Yates shuffle, then a rebuild of every cell in the new order. Each cell's circle is
     * tagged with its position, which the touch handler looks up with findViewWithTag.
     */
    private void shuffleLettersAndReload() {
        // Shuffle them
        int size = this.letterObjectsArray.size();
        // With zero or one letter there is nothing to shuffle, and the method returns before the
        // circle is rebuilt, keeping its current cells.
        if (size <= 1) {
            return;
        }
        for (int i = 0; i < size - 1; i++) {
            // Position i swaps with a random index in [i, size-1]. For example, with size 5 and i
            // 2 the index is chosen from 2 to 4.
            Collections.swap(this.letterObjectsArray, i, new Random().nextInt(size - i)+ i);
        }




        //-- insert new Cells --
        this.circularLayout.removeAllViewsInLayout();
        this.circularLayout.setCapacity(this.letterObjectsArray.size());
        for (int index = 0; index < this.letterObjectsArray.size(); index++) {
            LetterObject letterObject = this.letterObjectsArray.get(index);
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup letterCell = (RelativeLayout)inflater.inflate(R.layout.letter_cell, null);
            SGTextView letterLabel = letterCell.findViewById(R.id.letterTextView);
            letterLabel.setText(letterObject.letter);
            letterLabel.setStyle("#5b0262", "#fcc125", "#e86712", 5f, 55);
            letterLabel.setShadowLayer(3, 0, 4, "#000000");

            LetterCellBackgroundCircle letterCellBackgroundImageView = letterCell.findViewById(R.id.letterCircleView);
            // The tag is the boxed index. dispatchTouchEvent finds child i's circle with
            // findViewWithTag(i), which relies on children being added in this same order.
            letterCellBackgroundImageView.setTag(index);

            this.circularLayout.addView(letterCell);
        }


    }

    /**
     * Case-insensitive check against the level's found words; giveHint uses it to skip words
     * already found.
     */
    private boolean isGuessedWord(WordObject wordObject) {
        for (int i = 0; i < currentLevel.getFinishedWords().size(); i++) {
            FinishedWord curr = currentLevel.getFinishedWords().get(i);
            String uppercaseWordGuess = wordObject.realmGet$word().toUpperCase();
            String uppercaseFinishedWord = curr.realmGet$word().toUpperCase();

            if (uppercaseWordGuess.equals(uppercaseFinishedWord)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Plays a shrink-then-grow bounds transition on the letter circle and reshuffles at the end.
     * The shuffle button stays unclickable until the whole sequence finishes, so taps can't start
     * overlapping transitions.
     */
    private void shuffle() {

        final HighlightedImageView shuffleButton = findViewById(R.id.shuffle);
        shuffleButton.setClickable(false);

        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Dp to px with rounding: at density 3, 40 dp is 120 px and 190 dp is 570 px.
        final int smallWidthPX = (int) (40f * scale + 0.5f);
        final int widthPX = (int) (190f * scale + 0.5f);

        TransitionSet shrinkSet = new TransitionSet().addTransition(new ChangeBounds());
        shrinkSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The grow transition starts only after the shrink ends, and uses the same
                // ChangeBounds on the circle.
                TransitionSet enlargeSet = new TransitionSet().addTransition(new ChangeBounds());
                enlargeSet.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Letters are rebuilt only once the circle is back at full size, and the
                        // button is re-enabled after that.
                        shuffleLettersAndReload();

                        shuffleButton.setClickable(true);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });

                TransitionManager.beginDelayedTransition(circularLayout, enlargeSet);

                ViewGroup.LayoutParams params = circularLayout.getLayoutParams();
                params.width = widthPX;
                params.height = widthPX;
                circularLayout.setLayoutParams(params);
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        // beginDelayedTransition must come before the size change below, so ChangeBounds animates
        // from the current bounds to 40 dp.
        TransitionManager.beginDelayedTransition(this.circularLayout, shrinkSet);

        ViewGroup.LayoutParams params = this.circularLayout.getLayoutParams();
        params.width = smallWidthPX;
        params.height = smallWidthPX;
        this.circularLayout.setLayoutParams(params);

        userDataManager.playSound(R.raw.double_down_click, this);
    }

    /**
     * Disables hints and letter dragging first, then shows the completed popup, or defers it while
     * commits are blocked.
     */
    final void showLevelCompletedAlertWithReward(boolean giveReward) {
        this.toggleControlsEnabled(false);

        final LevelCompletedFragment levelCompletedFragment = new LevelCompletedFragment();
        levelCompletedFragment.giveReward = giveReward;
        if (mAllowCommit) {
            getFragmentManager().beginTransaction().add(fragment_container.getId(), levelCompletedFragment).addToBackStack("levelCompleted").commit();
        }
        else {
            showFragmentLaterWithFragment(levelCompletedFragment, "levelCompleted");
        }


    }

    /**
     * Shows a short message popup after disabling controls. Unlike the other popups, it is not
     * deferred when commits are blocked.
     */
    private void showInteractionViewWithTextIsReward(String message, boolean isReward) {
        this.toggleControlsEnabled(false);

        final InteractionFragment interactionFragment = new InteractionFragment();
        interactionFragment.isReward = isReward;
        interactionFragment.textToShow = message;


        if (mAllowCommit) {
            getFragmentManager().beginTransaction().add(fragment_container.getId(), interactionFragment).addToBackStack("InteractionView").commit();
        }
    }

    //Give Hint
    private void giveHint() {
        //Do we have enough credit?
        if (!haveEnoughCredit()) {
            final ShopFragment shopFragment = new ShopFragment();
            if (mAllowCommit) {
                getFragmentManager().beginTransaction().add(fragment_container.getId(), shopFragment).addToBackStack("shop").commit();

            }
            else {
                showFragmentLaterWithFragment(shopFragment, "shop");
            }
            return;
        }

        // Disabled until the hint animation's last callback re-enables them, so a second hint
        // can't start while one is in flight.
        this.toggleControlsEnabled(false);

        // Hint the first word that was not guessed yet
        for (int i = 0; i < sortedWords.size(); i++) {
            WordObject curr = sortedWords.get(i);
            if (!isGuessedWord(curr)) {
                //remove Credit
                userDataManager.removeCredits(25, this);
                this.creditTextView.setText(String.format(Locale.ENGLISH, "%d", userDataManager.userCredits()));


                WordObject unsortedWordObject = null;
                for (int j = 0; j < currentLevel.getUnsortedWords().size(); j++) {
                    WordObject currObject = currentLevel.getUnsortedWords().get(j);
                    if (currObject.realmGet$word().toUpperCase().equals(curr.realmGet$word().toUpperCase())) {
                        unsortedWordObject = currObject;
                        break;
                    }
                }

                this.animateHintForWord(unsortedWordObject);
                break;
            }
        }


    }

    //Interface

    //Help button
    public void askFriends() {
        dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Game", "Ask Friends", String.format("Pack %s - Level %s", currentLevel.realmGet$packId(), currentLevel.realmGet$levelId()));
        //Hide Banner
        if (adView.getVisibility() == View.VISIBLE) {
            hideBannerAndAdjustconstraints();
        }
        final ShareFragment shareFragment = new ShareFragment();
        if (mAllowCommit) {
            getFragmentManager().beginTransaction().add(fragment_container.getId(), shareFragment).addToBackStack("share").commit();
        }

    }

    /**
     * Brings the banner back after sharing unless the remove-ads product is owned.
     */
    public void shareViewDidFinished() {
        //AdsBanner
        if (!this.bp.isPurchased(this.getString(R.string.kRemoveAdsProductId)) && !shouldHideAdsBanner()) {
            setupAdsBannerIfNeeded();

        }

    }

    /**
     * 25 is the same amount that giveHint deducts, so passing this check covers one hint.
     */
    private boolean haveEnoughCredit() {
        return userDataManager.userCredits() >= 25;
    }

    /**
     * Reuses an intent held by DataManager and creates it only once. FLAG_ACTIVITY_CLEAR_TOP
     * returns to an existing MenuActivity instance with action showPacks rather than stacking a
     * new one.
     */
    public void unRevealActivityAndShowPacks() {
        if (dataManager.packCompletedIntent == null) {
            dataManager.packCompletedIntent = new Intent(this, MenuActivity.class);
        }
        dataManager.packCompletedIntent.putExtra("action", "showPacks");
        this.startActivity(dataManager.packCompletedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Reverses the reveal: the circle shrinks to radius 0 at the saved reveal point over 600 ms,
     * then the activity finishes. Before Lollipop it finishes immediately.
     */
    public void unRevealActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish();
        } else {
            // Radius is 1.1 times the larger side, so a 1080×1920 root gives 2112.
            float finalRadius = (float)(Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, revealX, revealY, finalRadius, 0);
            circularReveal.setDuration(600);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
            circularReveal.start();
        }
    }

    /**
     * Grows the root from radius 0 at (x, y) and makes it visible in the same step, so the content
     * appears as the circle expands.
     */
    protected void revealActivity(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float)(Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 0, finalRadius);
            circularReveal.setDuration(600);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            rootLayout.setVisibility(View.VISIBLE);
            circularReveal.start();
        }

        else {
            finish();
        }
    }

    @Override
    protected void onResumeFragments() {

        // Set before the deferred popup below is committed.
        this.mAllowCommit = true;

        super.onResumeFragments();

        //Send applicationDidBecomeActive notification for dismissLevelMenuView
        Intent applicationDidBecomeActiveIntent = new Intent("applicationDidBecomeActive");
        LocalBroadcastManager.getInstance(this).sendBroadcast(applicationDidBecomeActiveIntent);

        // Commits the one parked popup, logs a breadcrumb for tutorial and level-completed
        // fragments, then clears the slot so it is shown once.
        if (pendingFragment != null && pendingBackStackName != null) {
            this.getFragmentManager().beginTransaction().add(this.fragment_container.getId(), pendingFragment).addToBackStack(pendingBackStackName).commit();

            if (pendingFragment instanceof TutorialFragment) {
                TutorialFragment tutorialFragment = (TutorialFragment)pendingFragment;
                String logMessage = String.format("Show Pending Tutorial (currentLevel %s)", tutorialFragment.currentLevel == null ? "null": "valid");
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log(logMessage);
            }
            else if (pendingFragment instanceof LevelCompletedFragment) {
                LevelCompletedFragment levelCompletedFragment = (LevelCompletedFragment)pendingFragment;
                String logMessage = String.format("Show Pending LevelCompleted (currentLevel %s)", levelCompletedFragment.currentLevel == null ? "null": "valid");
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log(logMessage);
            }

            pendingFragment = null;
            pendingBackStackName = null;
        }

        // Each non-null dismiss request pops one back-stack entry and is then cleared.
        if (pendingDismissFragment != null) {
            this.getFragmentManager().popBackStack();
            pendingDismissFragment = null;

        }

        if (pendingShareFragment != null) {
            this.getFragmentManager().popBackStack();
            pendingShareFragment = null;

        }
    }

    //AdsBanner
    private void hideBannerAndAdjustconstraints() {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        this.adView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams adViewParams = this.adView.getLayoutParams();
        adViewParams.height = (int) (12f * scale);
        this.adView.setLayoutParams(adViewParams);

        ViewGroup.LayoutParams wordsRecyclerViewParams = this.wordsRecyclerView.getLayoutParams();
        wordsRecyclerViewParams.height = (int) (260f * scale);
        this.wordsRecyclerView.setLayoutParams(wordsRecyclerViewParams);
    }
    //AdsBanner
    private void setupAdsBannerIfNeeded() {
        if (shouldHideAdsBanner()) {
            hideBannerAndAdjustconstraints();
        }
        else {
            this.adView.setVisibility(View.VISIBLE);
            //Adjust constraints
            float scale = Resources.getSystem().getDisplayMetrics().density;
            ViewGroup.LayoutParams adViewParams = this.adView.getLayoutParams();
            adViewParams.height = (int) (50f * scale + 0.5f);
            this.adView.setLayoutParams(adViewParams);

            ViewGroup.LayoutParams wordsRecyclerViewParams = this.wordsRecyclerView.getLayoutParams();
            wordsRecyclerViewParams.height = (int) (230f * scale);
            this.wordsRecyclerView.setLayoutParams(wordsRecyclerViewParams);
        }
    }
    //AdsBanner
    private boolean shouldHideAdsBanner() {
        boolean purchasedRemoveAds = this.bp.isPurchased(this.getString(R.string.kRemoveAdsProductId));

        if (this.currentLevel != null && this.currentLevel.realmGet$packId() != null) {
            Integer.parseInt(this.currentLevel.realmGet$packId());
        }
        return (purchasedRemoveAds);
    }


    @Override
    public void onProductPurchased(String purchaseId, PurchaseInfo datails) {
        if (this.bp.isValidPurchaseInfo(datails)) {
            dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("In App Billing", purchaseId, "");

            //Candy packs
            if (!purchaseId.equals(this.getString(R.string.kRemoveAdsProductId))
                    && (purchaseId.equals(this.getString(R.string.kCandyPack1ProductId)) || purchaseId.equals(this.getString(R.string.kCandyPack2ProductId)) || purchaseId.equals(this.getString(R.string.kCandyPack3ProductId)) || purchaseId.equals(this.getString(R.string.kCandyPack4ProductId)) || purchaseId.equals(this.getString(R.string.kCandyPack5ProductId)))) {
                for (ProductObject currProductObject : this.dataManager.productsArray) {
                    if (currProductObject.inAppIdentifier.equals(purchaseId)) {
                        //add Credits
                        candies = Integer.parseInt(currProductObject.productValue);
                        break;
                    }
                }

                // Consuming lets the pack be bought again. Credits are added only after
                // consumption succeeds; on error nothing is credited.
                this.bp.consumePurchaseAsync(purchaseId, new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesSuccess() {
                        userDataManager.addUserCredits(candies, GameActivity.this);
                        LocalBroadcastManager.getInstance(GameActivity.this).sendBroadcast(new Intent("creditsUpdateReceiver"));
                    }

                    @Override
                    public void onPurchasesError() {

                    }
                });
            }

            //Send purchase received notification
            Intent purchaseIntent = new Intent("productTransactionUpdated");
            //add data
            purchaseIntent.putExtra("ProductIdentifier", purchaseId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(purchaseIntent);
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.i("", "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
        Log.i("", "onBillingError" + throwable);
    }

    @Override
    public void onBillingInitialized() {
        Log.i("", "onBillingInitialized");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                for (final ProductObject currProductObject : dataManager.productsArray) {
                    bp.getPurchaseListingDetailsAsync(currProductObject.getInAppIdentifier(), new BillingProcessor.ISkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(List<SkuDetails> products) {

                            for (SkuDetails product : products) {
                                //add Price
                                String priceText = product.priceText;
                                currProductObject.setInAppPrice(priceText);
                            }

                        }

                        @Override
                        public void onSkuDetailsError(String s) {
                            Log.d("", "onSkuDetailsError: " + s);
                        }
                    });
                }

            }
        });


        this.setupAdsBannerIfNeeded();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        if (this.bp != null) {
            this.bp.release();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(productTransactionUpdated);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(creditsUpdateReceiver);

        if (specialLevelTimer != null) {
            specialLevelTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Span count for the word grid. Up to 4 words get one span each. Above 4, an even count is
     * halved (6 gives 3), and an odd count gives half plus 0.5 (7 gives 3.5), which the caller's
     * int cast turns into 3.
     */
    private double numberOfRows() {
        if (this.sortedWords.size() > 4) {
            if (this.sortedWords.size() % 2 == 0) {

                return (this.sortedWords.size() / 2);
            }

            return (this.sortedWords.size() / 2) + 0.5;
        }

        return this.sortedWords.size();
    }

    /**
     * Only the hint button's clickability changes. controlsEnabled reads that same flag, so
     * disabling it also stops letter dragging in dispatchTouchEvent.
     */
    public void toggleControlsEnabled(boolean enabled) {
        hintButton.setClickable(enabled);


    }

    private boolean controlsEnabled() {
        return hintButton.isClickable();
    }

    /**
     * Moves to the next level of the same pack, stores its ids in DataManager, rebuilds the screen
     * for its type, and re-enables controls.
     */
    public void prepareScreenForNextLevel() {

        int currIndex = this.currentPack.getLevelsArray().indexOf(this.currentLevel);
        int nextIndex = currIndex + 1;

        // Requires a next level: on the pack's last level, get(nextIndex) throws
        // IndexOutOfBoundsException.
        currentLevel = this.currentPack.getLevelsArray().get(nextIndex);

        sortedWords = currentLevel.getWords(this);





        if (currentPack != null && currentLevel != null) {
            dataManager.setCurrentPackId(currentPack.realmGet$packId(), this);
            dataManager.setCurrentLevelId(currentLevel.realmGet$levelId(), this);
        }




        // A special level always gets a tutorial here, with this activity as delegate, because its
        // clock starts on dismissal.
        if (this.isSpecialLevel()) {
            setupViewsForSpecialLevel();

            final TutorialFragment tutorialFragment = new TutorialFragment();
            tutorialFragment.delegate = this;
            if (mAllowCommit) {
                getFragmentManager().beginTransaction().add(fragment_container.getId(), tutorialFragment).addToBackStack("tutorial").commit();
            }
            else {
                showFragmentLaterWithFragment(tutorialFragment, "tutorial");
            }
        }
        else {
            setupViewsForLevel();
        }





        this.toggleControlsEnabled(true);
    }

    /**
     * Parks one popup until onResumeFragments; a later call overwrites an earlier one.
     */
    private void showFragmentLaterWithFragment(PopupFragment fragment, String backStackName) {
        pendingFragment = fragment;
        pendingBackStackName = backStackName;
    }

    @Override
    public void onBackPressed() {
        // backLocked is set in onCreate, so the default back handling does not run.
        if (!backLocked) {
            super.onBackPressed();
        }
    }


    public void packDidFinish() {
        unRevealActivityAndShowPacks();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // If there are no controls enabled, answer normally
        if (this.controlsEnabled() == false) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();

            // Hit-tests each letter cell against the touch point using the cell's on-screen
            // rectangle.
            int count = this.circularLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.circularLayout.getChildAt(i);
                if (this.isViewInBounds(child, (int) x, (int) y)) {
                    //point in circle
                    //touche down on new cell - add cells finger line
                    RelativeLayout cell = (RelativeLayout) child;
                    // Uses the tag set in shuffleLettersAndReload, where child i's circle was
                    // tagged with i.
                    LetterCellBackgroundCircle cellCircleBackground = cell.findViewWithTag(i);

                    int[] location = new int[2];
                    cell.getLocationInWindow(location);

                    // Centre of the cell in window coordinates; the finger line starts from this
                    // point, not from the raw touch.
                    int centerX = location[0] + (cell.getWidth() / 2);
                    int centerY = location[1] + (cell.getHeight() / 2);

                    Point currPoint = new Point(centerX, centerY);

                    this.fingerLine.startingPoint = currPoint;

                    this.fingerLine.onTouchEvent(ev);

                    this.pendingLettersArray.add(cell);

                    SGTextView pendingLetter = cell.findViewById(R.id.letterTextView);
                    // Appends this cell's letter to the word shown above the circle.
                    String pendingWord = this.pendingWordTextView.getText() + "" + pendingLetter.getText();

                    this.pendingWordTextView.setText(pendingWord);

                    this.pendingWordContainer.setAlpha(1);

                    cellCircleBackground.isSelected = true;
                    this.fingerLine.onTouchEvent(ev);

                    cellCircleBackground.inflate();

                    Log.i("","cell added");
                }
            }
        }

        else if (action == MotionEvent.ACTION_MOVE) {
            // Forwarded first, so the line follows the finger even between cells.
            this.fingerLine.onTouchEvent(ev);

            float x = ev.getX();
            float y = ev.getY();

            int count = this.circularLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.circularLayout.getChildAt(i);
                if (this.isViewInBounds(child, (int) x, (int) y)) {
                    //point in circle


                    RelativeLayout cell = (RelativeLayout) child;
                    LetterCellBackgroundCircle cellCircleBackground = cell.findViewWithTag(i);

                    //add lines and update views and add to array
                    if (!cellCircleBackground.isSelected) {
                        //add It
                        cellCircleBackground.isSelected = true;

                        int[] location = new int[2];
                        cell.getLocationInWindow(location);

                        int centerX = location[0] + (cell.getWidth() / 2);
                        int centerY = location[1] + (cell.getHeight() / 2);

                        Point currPoint = new Point(centerX, centerY);

                        // A drag that began outside every cell has no start point yet. The first
                        // cell reached becomes the start, and the event is forwarded as
                        // ACTION_DOWN so the line begins there.
                        if (this.pendingLettersArray.size() == 0) {
                            this.fingerLine.startingPoint = currPoint;
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            this.fingerLine.onTouchEvent(ev);
                        }

                        this.pendingLettersArray.add(cell);

                        // Records the cell's centre as a vertex of the finger line.
                        this.fingerLine.points.add(currPoint);

                        SGTextView pendingLetter = cell.findViewById(R.id.letterTextView);
                        String pendingWord = this.pendingWordTextView.getText() + "" + pendingLetter.getText();

                        this.pendingWordTextView.setText(pendingWord);
                        this.pendingWordContainer.setAlpha(1);

                        cellCircleBackground.inflate();

                        Log.i("","cell added");
                    }
                    else {
                        //moving back over a selected cell removes the cell selected after it
                        int currentIndex = this.pendingLettersArray.indexOf(cell);
                        if (this.pendingLettersArray.size() > currentIndex + 1) {
                            RelativeLayout cellToUnselect = this.pendingLettersArray.get(currentIndex + 1);
                            LetterCellBackgroundCircle bg = cellToUnselect.findViewById(R.id.letterCircleView);
                            this.pendingLettersArray.remove(cellToUnselect);
                            bg.isSelected = false;

                            // Rebuilds the pending word from the remaining cells instead of
                            // cutting the string.
                            StringBuilder builder = new StringBuilder();
                            String currentString = "";
                            for (int j = 0; j < this.pendingLettersArray.size(); j++) {
                                SGTextView currentTextView = this.pendingLettersArray.get(j).findViewById(R.id.letterTextView);
                                builder.append(currentTextView.getText());
                                currentString = builder.toString();

                            }

                            //Update Finger Line
                            if (0 < this.fingerLine.points.size()) {
                                // When the drag started on a cell, point k belongs to pending cell
                                // k+1, so removing point currentIndex drops the vertex of the cell
                                // just removed.
                                if (currentIndex < this.fingerLine.points.size()) {
                                    Point pointToDelete = this.fingerLine.points.get(currentIndex);

                                    this.fingerLine.points.remove(pointToDelete);
                                }
                            }

                            this.pendingWordTextView.setText(currentString);
                            bg.deflate();

                            Log.i("", "cell removed");
                        }
                    }
                }
            }
        }

        else if (action == MotionEvent.ACTION_UP) {
            this.fingerLine.onTouchEvent(ev);

            // Every cell is deflated if selected and reset, so the next drag starts with no
            // selection.
            this.pendingLettersArray.clear();
            int count = this.circularLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.circularLayout.getChildAt(i);

                RelativeLayout cell = (RelativeLayout) child;
                LetterCellBackgroundCircle cellCircleBackground = cell.findViewWithTag(i);
                //delect it
                if (cellCircleBackground.isSelected) {
                 cellCircleBackground.deflate();
                }
                cellCircleBackground.isSelected = false;
                cellCircleBackground.setAlpha(1);
            }


            // A single letter is never checked as a guess. Two or more letters go to forceGuess,
            // which reads the text before it is cleared below.
            if (this.pendingWordTextView.getText().length() > 1) {
                this.forceGuess();
            }
            else {
                this.clearPendingWord();
            }

            this.pendingWordContainer.setAlpha(0);
            this.pendingWordTextView.setText("");

        }

        return super.dispatchTouchEvent(ev);
    }

    private void forceGuess() {
        // Opens one write transaction, and every exit path below commits it. The isFinished write
        // in animateGuessForWord runs inside it.
        this.dataManager.realm.beginTransaction();
        // noMatchFound stays true until a main word matches. When it is still true below, the guess
        // matched no level word and the extra words are checked instead.
        Boolean noMatchFound = true;
        // Compares the guess case-insensitively with every level word; the loop does not stop at
        // the first match.
        for (WordObject curr : this.currentLevel.getUnsortedWords()) {
            String uppercaseWordGuess = this.pendingWordTextView.getText().toString().toUpperCase();
            String uppercaseWord = curr.realmGet$word().toUpperCase();

            if (uppercaseWord.equals(uppercaseWordGuess)) {
                noMatchFound = false;
                //Match Found!
                //Word Already Exists
                if (this.wordExistInFinishedWords(curr.realmGet$word().toUpperCase())) {
                    //Already Found
                    this.clearPendingWord();

                    Log.i("","You already found this word");
                    this.showInteractionViewWithTextIsReward(this.getString(R.string.already_found_word), false);
                    this.dataManager.realm.commitTransaction();
                    return;
                }
                this.dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Game", "Found Word", String.format("Pack %s - Level %s", currentLevel.realmGet$parentEntity().realmGet$packId(), currentLevel.realmGet$levelId()));

                FinishedWord finishedWord = this.dataManager.realm.createObject(FinishedWord.class);
                // Stores the text as typed, not the level word's own casing; later comparisons
                // uppercase both sides.
                finishedWord.realmSet$word(this.pendingWordTextView.getText().toString());

                this.currentLevel.addFinishedWords(finishedWord);
                finishedWord.setParentLevel(this.currentLevel);

                // On a special level, any newly found word stops the clock before the guess
                // animation starts.
                if (isSpecialLevel()) {
                    String logMessage = String.format("Special Level Completed Level: %s Pack: %s", currentLevel.getLevelId() == null ? "null": currentLevel.getLevelId(), currentLevel.realmGet$parentEntity().realmGet$packId() == null ? "null": currentLevel.realmGet$parentEntity().realmGet$packId());
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.log(logMessage);
                    specialLevelCompleted();
                }

                // Runs while the transaction is still open, so its level-finished write is
                // committed below.
                animateGuessForWord(curr);
            }
        }



        if (noMatchFound) {
            Boolean matchFoundInExtra = false;
            // Extra words are searched only when no level word matched; a new match is stored and
            // announced as a reward.
            for (ExtraWord curr : currentLevel.getExtraWords()) {
                String uppercaseWordGuess = this.pendingWordTextView.getText().toString().toUpperCase();
                String uppercaseWord = curr.realmGet$word().toUpperCase();

                if (uppercaseWord.equals(uppercaseWordGuess)) {
                    matchFoundInExtra = true;

                    //Match Found!
                    //Word Already Exists
                    if (this.wordExistInExtraWords(curr.realmGet$word().toUpperCase())) {
                        //Already Found
                        this.clearPendingWord();


                        Log.i("","You already found this word");
                        this.showInteractionViewWithTextIsReward(this.getString(R.string.already_found_extra_word), false);
                        this.dataManager.realm.commitTransaction();
                        return;
                    }

                    FinishedExtraWord finishedExtraWord = this.dataManager.realm.createObject(FinishedExtraWord.class);
                    finishedExtraWord.realmSet$word(pendingWordTextView.getText().toString());

                    this.currentLevel.addFinishedExtraWordsObject(finishedExtraWord);
                    finishedExtraWord.setParentLevel(this.currentLevel);

                    this.dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Game", "Found Extra Word", String.format("Pack %s - Level %s", currentLevel.realmGet$parentEntity().realmGet$packId(), currentLevel.realmGet$levelId()));
                    Log.i("","found extra word");
                    this.showInteractionViewWithTextIsReward(this.getString(R.string.found_extra_word), true);


                }
            }

            // When nothing matched on a normal level, a guess shorter than the first word of
            // getWords gets a fixed message; otherwise, and on every special level, the letters
            // shake.
            if (!matchFoundInExtra) {
                if (this.currentLevel.getWords(this).get(0).realmGet$word().length() > this.pendingWordTextView.getText().toString().length() && !isSpecialLevel()) {
                    this.showInteractionViewWithTextIsReward("המילה קצרה מדי לשלב הזה", false);
                    this.dataManager.realm.commitTransaction();
                    return;
                }
                this.shakeLetters();
            }
        }

        this.dataManager.realm.commitTransaction();
        // Clears the pending text on the normal path; the early returns above clear it themselves
        // or leave it to dispatchTouchEvent's ACTION_UP.
        this.clearPendingWord();

    }

    /**
     * Flies a candy image from the hint button to the word's next hidden box, fades it, bounces
     * the hint button back, and flips the box. The last callback then saves the hint, marks the
     * word found once fully revealed, and checks for level completion.
     */
    private void animateHintForWord(final WordObject wordObjectHint) {
        int index = 0;
        // Finds the word's row in sortedWords by exact match; index stays 0 if none matches.
        for (int i = 0; i < this.sortedWords.size(); i++) {
            WordObject curr = this.sortedWords.get(i);
            if (curr.realmGet$word().equals(wordObjectHint.realmGet$word())) {
                index = i;
                break;
            }
        }

        final WordCellContainer cell = (WordCellContainer)this.wordsLayoutManager.findViewByPosition(index);
        // Hints fill boxes from the end: for "CANDY" with 0 hints this is box 4, and with 3 hints
        // box 1.
        this.hintBoxIndex = wordObjectHint.realmGet$word().length() - 1 - wordObjectHint.realmGet$hints();
        final ViewFlipper box = cell.boxesArray.get(this.hintBoxIndex);

        // Update Credit
        animateCoinIV();

        //Go From QuestionMark to BoxBounds
        final ImageView hintIV = new ImageView(this);
        // The flying image starts with the hint button's size and window position, so it appears
        // to leave the button.
        hintIV.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Get LayoutParams and coordinates.
        RelativeLayout.LayoutParams hintIVLayoutParams = new RelativeLayout.LayoutParams(this.hintButton.getLayoutParams());

        int[] hintButtonCoordinates = new int[2];
        this.hintButton.getLocationInWindow(hintButtonCoordinates);

        hintIVLayoutParams.leftMargin = hintButtonCoordinates[0];
        hintIVLayoutParams.topMargin = hintButtonCoordinates[1];
        hintIV.setLayoutParams(hintIVLayoutParams);

        hintIV.setBackgroundResource(R.drawable.candy_7);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animationView.addView(hintIV);
            }
        });

        AnimationSet animSet = new AnimationSet(true);

        animSet.setFillAfter(true);
        animSet.setDuration(500);

        //Move image to boxbounds
        int[] boxBoundsCoordinates = new int[2];
        box.getLocationInWindow(boxBoundsCoordinates);


        // The translation is the distance from the button's window position to the box's window
        // position, so the image lands on the box.
        TranslateAnimation translateAnim = new TranslateAnimation(0, boxBoundsCoordinates[0] - hintIVLayoutParams.leftMargin, 0, boxBoundsCoordinates[1] - hintIVLayoutParams.topMargin);
        animSet.addAnimation(translateAnim);

        ResizeAnimation rAnim = new ResizeAnimation(hintIV, box.getLayoutParams().height, hintButton.getHeight(), box.getLayoutParams().width, hintButton.getWidth());
        animSet.addAnimation(rAnim);
        hintIV.startAnimation(animSet);

        //Hide HintButton
        hintButton.setVisibility(View.INVISIBLE);

        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                //Disappear IV
                userDataManager.playSound(R.raw.hint, GameActivity.this);
                final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(200);
                hintIV.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Bounce appear HintButton
                        hintButton.setVisibility(View.VISIBLE);

                        // Grows the button from 1% to full size around its centre over one second.
                        ScaleAnimation bounceAnim = new ScaleAnimation(0.01f, 1.0f, 0.01f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                        bounceAnim.setDuration(1000);
                        bounceAnim.setFillEnabled(true);
                        bounceAnim.setFillBefore(true);
                        bounceAnim.setFillAfter(false);
                        bounceAnim.setInterpolator( new AccelerateDecelerateInterpolator());
                        hintButton.startAnimation(bounceAnim);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hintIV.setVisibility(View.INVISIBLE);
                        animationView.removeView(hintIV);
                        AnimationFactory.flipTransition(box, AnimationFactory.FlipDirection.LEFT_RIGHT,500);

                        // Re-enabled only now, after the box flips, which also ends the block on
                        // letter dragging.
                        toggleControlsEnabled(true);

                        dataManager.realm.beginTransaction();

                        // Capped at the word length, so the count never exceeds the number of
                        // boxes.
                        if (wordObjectHint.realmGet$hints() < wordObjectHint.realmGet$word().length()) {
                            wordObjectHint.realmSet$hints(wordObjectHint.realmGet$hints() + 1);
                        }

                        // A fully hinted word is stored as found, just like a guess.
                        if (wordObjectHint.realmGet$hints() == wordObjectHint.realmGet$word().length()) {
                            //Word is complete - add words

                            FinishedWord finishedWord = dataManager.realm.createObject(FinishedWord.class);
                            finishedWord.realmSet$word(wordObjectHint.realmGet$word());

                            currentLevel.addFinishedWords(finishedWord);
                            finishedWord.setParentLevel(currentLevel);

                        }

                        // hintBoxIndex 0 means the word's first box was just revealed, so the word
                        // is complete and the level may be too.
                        if (0 == hintBoxIndex) {
                            //Level is completed
                            if (currentLevel.getUnsortedWords().size() == currentLevel.getFinishedWords().size()) {
                                currentLevel.realmSet$isFinished(true);
                            }

                            if (dataManager.isCompletedLevel(currentLevel)) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        String logMessage = String.format("Level Completed From Hint Level: %s Pack: %s", currentLevel.getLevelId() == null ? "null" : currentLevel.getLevelId(), currentLevel.realmGet$parentEntity().realmGet$packId() == null ? "null" : currentLevel.realmGet$parentEntity().realmGet$packId());
                                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                        crashlytics.log(logMessage);

                                        showLevelCompletedAlertWithReward(giveReward);
                                    }
                                }, 800);
                            }

                        }

                        dataManager.realm.commitTransaction();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Pulses the coin icon: shrinks to half size over 200 ms, then overshoots back to full size
     * over 900 ms.
     */
    private void animateCoinIV() {
        ScaleAnimation downAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(200);
        downAnimation.setFillEnabled(true);
        downAnimation.setFillBefore(false);
        downAnimation.setFillAfter(true);
        downAnimation.setInterpolator( new AccelerateDecelerateInterpolator());
        this.creditCoinImageView.startAnimation(downAnimation);

        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation upAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                upAnimation.setDuration(900);
                upAnimation.setFillEnabled(true);
                upAnimation.setFillBefore(true);
                upAnimation.setFillAfter(true);
                upAnimation.setInterpolator( new OvershootInterpolator());
                creditCoinImageView.startAnimation(upAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Plays the success sound, marks the level finished when all words are found, flips the
     * guessed word's boxes one by one, and schedules the completed popup when DataManager reports
     * the level complete.
     */
    private void animateGuessForWord(WordObject curr) {
        toggleControlsEnabled(false);

        UserDataManager.getInstance(this).playSound(R.raw.success, this);

        int index = 0;
        // Exact, case-sensitive match against sortedWords; index stays 0 if none matches.
        for (int i = 0; i < this.sortedWords.size(); i++) {
            WordObject currObject = this.sortedWords.get(i);
            if (currObject.realmGet$word().equals(curr.realmGet$word())) {
                index = i;
                break;
            }
        }

        final int wordLength = curr.realmGet$word().length();
        final int wordHints = curr.realmGet$hints();

        // Written inside forceGuess's open transaction, which commits it.
        if (this.currentLevel.getUnsortedWords().size() == this.currentLevel.getFinishedWords().size()) {
            //Mark level as finished
            this.currentLevel.realmSet$isFinished(true);
        }

        final WordCellContainer cell = (WordCellContainer)this.wordsLayoutManager.findViewByPosition(index);

        // Each guess keeps its own timer and index, so a quick second guess leaves this one running.
        final int[] boxIndex = {0};
        // Ticks every 100 ms from time 0 on a background thread and hands each flip to the UI
        // thread. For "CANDY" with 2 hints it flips boxes 0, 1 and 2, then cancels itself on the
        // fourth tick.
        final Timer flipTimer = new Timer();
        animationTimer = flipTimer;
        flipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the boxes before the hinted ones flip, since hints already revealed
                        // the last wordHints boxes.
                        if (boxIndex[0] < wordLength - wordHints) {
                            AnimationFactory.flipTransition(cell.boxesArray.get(boxIndex[0]), AnimationFactory.FlipDirection.LEFT_RIGHT,300);
                            boxIndex[0] += 1;
                            Log.i("","Timer Fired");

                        }
                        else {
                            Log.i("","Timer Invalidated");
                            flipTimer.cancel();
                            flipTimer.purge();
                        }
                    }
                });
            }
        },0,100);

        // Controls come back at once; the flips continue on the timer.
        toggleControlsEnabled(true);



        if (dataManager.isCompletedLevel(currentLevel)) {
            //Longer delay for a special level
            int delay = isSpecialLevel() ? 1200 : 800;
            // The delay lets the flips play before the popup covers the grid.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String logMessage = String.format("Level Completed from Guess Level: %s Pack: %s", currentLevel.getLevelId() == null ? "null": currentLevel.getLevelId(), currentLevel.realmGet$parentEntity().realmGet$packId() == null ? "null": currentLevel.realmGet$parentEntity().realmGet$packId());
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.log(logMessage);
                    showLevelCompletedAlertWithReward(giveReward);
                }
            }, delay);
        }
    }

    private void shakeLetters() {
        // Plays the R.anim.shake resource on the whole letter circle to signal a guess that
        // matched nothing.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.circularLayout.startAnimation(shake);
    }

    /**
     * Case-insensitive linear search in the level's found extra words; false on an empty list.
     */
    private boolean wordExistInExtraWords(String wordGuess) {
        ListIterator<FinishedExtraWord> wordIterator = currentLevel.getFinishedExtraWords().listIterator();
        while (wordIterator.hasNext()) {
            String uppercaseWordGuess = wordGuess.toUpperCase();
            String uppercaseFinishedWord = wordIterator.next().realmGet$word().toUpperCase();

            if (uppercaseWordGuess.equals(uppercaseFinishedWord)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Case-insensitive linear search in the level's found words; false on an empty list.
     */
    private boolean wordExistInFinishedWords(String wordGuess) {
        ListIterator<FinishedWord> wordIterator = currentLevel.getFinishedWords().listIterator();

        while (wordIterator.hasNext()) {
            String uppercaseWordGuess = wordGuess.toUpperCase();
            String uppercaseFinishedWord = wordIterator.next().realmGet$word().toUpperCase();

            if (uppercaseWordGuess.equals(uppercaseFinishedWord)) {
                return true;
            }
        }

        return false;
    }

    private void clearPendingWord() {
        this.pendingWordTextView.setText("");
    }

    /**
     * Reused by every isViewInBounds call instead of allocating per touch, so that method must
     * stay on the UI thread.
     */
    Rect outRect = new Rect();
    int[] location = new int[2];

    /**
     * The view's drawing rectangle is moved to its on-screen position and tested against the touch
     * point.
     */
    private boolean isViewInBounds(View v, int x, int y) {

        v.getDrawingRect(outRect);
        v.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);

        return outRect.contains(x, y);
    }

    //MARK: - Specialized Special Level View
    private void setupViewsForSpecialLevel() {
        //AdsBanner
        setupAdsBannerIfNeeded();

        levelNameTextView.setText(R.string.bonus_level);

        // Stops the previous guess's flip timer before the grid below is replaced.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer.purge();
        }


        //Level accessed multiple times
        if (dataManager.isPreviouslyCompletedLevel(currentLevel)) {
            dataManager.realm.beginTransaction();
            for (int i = currentLevel.getFinishedWords().size() - 1; i >= 0; i--) {
                FinishedWord curr = currentLevel.getFinishedWords().get(i);
                currentLevel.getFinishedWords().remove(curr);
            }


            dataManager.realm.commitTransaction();


        }


        this.letterObjectsArray.clear();

        //Inflate currentLevel
        ArrayList<String> letterStringsArray = currentLevel.getLettersArray(this);

                //Add to lettersArray
        for (int i = 0; i < letterStringsArray.size(); i++) {
            LetterObject letterObject = new LetterObject();
            letterObject.letter = letterStringsArray.get(i);
            letterObject.setSelected(false);
            this.letterObjectsArray.add(letterObject);
        }

        shuffleLettersAndReload();

        WordsAdapter adapter = new WordsAdapter(this, this.sortedWords, currentLevel, this.wordsRecyclerView);

        //an adapter to use
        this.wordsLayoutManager = new GridLayoutManager(this, (int)this.numberOfRows(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.wordsRecyclerView.setLayoutManager(this.wordsLayoutManager);
        this.wordsRecyclerView.setAdapter(adapter);


        //Add Dividers
        if (this.wordsRecyclerView.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration removedDecoration = this.wordsRecyclerView.getItemDecorationAt(0);
            if (removedDecoration != null) {
                this.wordsRecyclerView.removeItemDecoration(removedDecoration);
            }
        }
        DividerItemDecoration divider = new DividerItemDecoration(this.wordsRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
        Bitmap dividerBitmapImage = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.divider_image)).getBitmap();
        BitmapDrawable dividerDrawable = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(dividerBitmapImage, pxToDp(adapter.dividerWidth()), 1, true));
        divider.setDrawable(dividerDrawable);
        this.wordsRecyclerView.addItemDecoration(divider,0);


        this.creditTextView.setText(String.format(Locale.ENGLISH, "%d", userDataManager.userCredits()));


        //Adapt buttons to level
        hintButton.setAlpha(0.5f);
        // Removing the listener means hint taps do nothing on a special level.
        hintButton.setOnClickListener(null);
        timeProgressView.setVisibility(View.VISIBLE);
        pauseButton.setAlpha(0.5f);
        pauseButton.setClickable(false);
        creditContainer.setAlpha(0.5f);
        creditContainer.setClickable(false);
        // Hidden until the clock starts, so no guess can be made before the tutorial is dismissed.
        circularLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds 1 to the progress bar every 200 ms on the UI thread. Reaching 100 takes about 100 × 200
     * ms = 20 s, and then the level fails.
     */
    private void startSpecialLevelTimer() {
        this.specialLevelTimer = new Timer();
        this.specialLevelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (timeProgressView.getProgress() < 100) {
                            timeProgressView.setProgress(timeProgressView.getProgress() + 1);
                        }
                        Log.i("", String.format("TimerProgress: %d", timeProgressView.getProgress()));
                        if (100 <= timeProgressView.getProgress()) {
                            // Called on a tick where progress is already 100; it cancels the timer
                            // and shows the result.
                            specialLevelFailed();
                        }
                    }
                });
            }
        }, 0,200);
    }

    /**
     * Stops and nulls the clock, logs a breadcrumb, and shows the completed popup without a
     * reward.
     */
    final void specialLevelFailed() {

        if (specialLevelTimer != null) {
            specialLevelTimer.cancel();
            specialLevelTimer.purge();
            specialLevelTimer = null;
        }

        Log.i("", "*specialLevelFailed*");
        String logMessage = String.format("special Level Failed Level: %s Pack: %s", currentLevel.getLevelId() == null ? "null": currentLevel.getLevelId(), currentLevel.realmGet$parentEntity().realmGet$packId() == null ? "null": currentLevel.realmGet$parentEntity().realmGet$packId());
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(logMessage);

        if (specialLevelTimer == null) {
            this.showLevelCompletedAlertWithReward(false);
        }
    }

    /**
     * Stops the clock when a word is found. The field is not nulled, so onDestroy cancels the same
     * timer again, which Timer allows.
     */
    private void specialLevelCompleted() {

        if (specialLevelTimer != null) {
            specialLevelTimer.cancel();
            specialLevelTimer.purge();
        }
    }


    @Override
    public void tutorialViewDidDismissed() {
        // A special level's clock and letter circle start when its tutorial is dismissed, or from
        // onCreate when no tutorial is shown. That is why every special-level tutorial sets
        // delegate to this activity.
        if (isSpecialLevel()) {
            //Initial Setup
            this.timeProgressView.setProgress(0);
            this.startSpecialLevelTimer();
            // The letters appear only now, together with the running clock.
            circularLayout.setVisibility(View.VISIBLE);
        }
    }
}

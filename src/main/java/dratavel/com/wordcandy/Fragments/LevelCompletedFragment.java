/*
 * Shows the end-of-level popup: it finds the current level in the Realm database, works out and
 * pays the coin reward, and either shows a randomly picked title or reveals the answer word when a
 * special level was lost. The pre-view title animates first, then the popup slides in, and the
 * coins drop only after a special level is won. "Next" may show an interstitial ad first; in that
 * case the "InterstitialAdClosed" local broadcast resumes the flow in continueNextFlow. That
 * method either hands off to the activity's pack-finished path or dismisses, and the dismissal
 * then asks the activity to prepare the next level.
 */
package dratavel.com.wordcandy.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.HighlightedImageView;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.Objects.WordObject;
import dratavel.com.wordcandy.R;

public class LevelCompletedFragment extends PopupFragment implements ActivityCompat.OnRequestPermissionsResultCallback{

    private ImageView levelCompletedImageView;
    private ImageView rewardImageView;
    private ImageView coin1IV;
    private ImageView coin2IV;

    /**
     * Set only for a won special level; animationDidStart drops the coin images only when it is
     * true.
     */
    private boolean hasRewardValue;
    private boolean isSpecialLevel;
    private boolean isSpecialLevelCompleted;
    // Set when the view is rebuilt from saved state; the reward was paid by the first build.
    private boolean rewardPaid;

    /**
     * When false, regular-level coins become 0, but a won special level still pays 50; it is kept
     * across recreation through the saved state.
     */
    public boolean giveReward;

    protected GameActivity gameActivity;
    /**
     * Set true only on the path that dismisses toward the next level, so didDismissed calls
     * prepareScreenForNextLevel only after "next" and not after a back-to-levels exit.
     */
    private boolean dismissWithDelegate = false;

    private DataManager dataManager;
    private UserDataManager userDataManager;
    public LevelObject currentLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FirebaseCrashlytics.getInstance().log("Level Completed View");

        dataManager = DataManager.getInstance(getActivity());

        // Retrieve the level
        if(savedInstanceState != null){

            String targetPackId = savedInstanceState.getString("packId");
            String targetLevelId = savedInstanceState.getString("levelId");
            // Restored here because setVisualContent reads it later in this method.
            giveReward = savedInstanceState.getBoolean("giveReward");
            rewardPaid = true;

            PackObject packObject = dataManager.getRealm(getActivity()).where(PackObject.class).equalTo("packId",targetPackId).findFirst();
            // Linear scan by level id; if no id matches, currentLevel is not set by this loop.
            for (LevelObject levelObject : packObject.getLevelsArray()) {

                if(levelObject.realmGet$levelId().equals(targetLevelId)){

                    currentLevel = levelObject;
                    break;
                }
            }
        }

        rootView = inflater.inflate(R.layout.level_completed_fragment, container, false);

        semiBlackBg = rootView.findViewById(R.id.semiBlackBg);
        mainContainerView = rootView.findViewById(R.id.levelCompletedContainerView);
        backToGame = semiBlackBg;
        preViewTextView = rootView.findViewById(R.id.preViewTextView);
        rewardImageView = rootView.findViewById(R.id.rewardTextView);

        levelCompletedImageView = rootView.findViewById(R.id.levelCompletedImageView);

        coin1IV = rootView.findViewById(R.id.coin1IV);
        coin2IV = rootView.findViewById(R.id.coin2IV);

        // Setting height to width makes the coins square; both coins share this one params object.
        ViewGroup.LayoutParams coinsParams = coin1IV.getLayoutParams();
        coinsParams.height = coinsParams.width;

        coin1IV.setLayoutParams(coinsParams);
        coin2IV.setLayoutParams(coinsParams);

        // The ad-closed broadcast resumes the next-level flow. It is registered on each view
        // creation and unregistered in continueNextFlow or when the view goes.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                InterstitialAdClosed, new IntentFilter("InterstitialAdClosed"));

        userDataManager = UserDataManager.getInstance(getActivity());

        // Get Current Pack
        PackObject pack = dataManager.getRealm(getActivity()).where(PackObject.class).equalTo("packId",dataManager.getCurrentPackId(getActivity())).findFirst();

        // Set The Current Level
        for (LevelObject level : pack.getLevelsArray()) {
            // This lookup uses DataManager's current pack and level ids on every build, so it sets
            // currentLevel again after a restore; if no level matches on a first build,
            // currentLevel stays null.
            if(level.realmGet$levelId().equals(dataManager.getCurrentLevelId(getActivity()))){

                currentLevel = level;
                break;
            }
        }

        // The level id must parse as an integer, otherwise parseInt throws NumberFormatException.
        isSpecialLevel = Integer.parseInt(currentLevel.realmGet$levelId()) == DataManager.SpecialLevel;
        if(isSpecialLevel)
        {
            // Won in this play when its words were found; a replay starts with none found.
            isSpecialLevelCompleted = dataManager.isCompletedLevel(currentLevel);

            // Realm writes must run inside a transaction; completion was read on the line above,
            // before this write sets isFinished.
            dataManager.realm.beginTransaction();
            currentLevel.realmSet$isFinished(true);
            dataManager.realm.commitTransaction();
        }
        // Runs before showWithPreViewTextView because it fills preViewTextView, and that text is
        // what the animation shows.
        setVisualContent();

        showWithPreViewTextView();

        // Rays Animation
        ImageView raysImageView = rootView.findViewById(R.id.raysImageView);
        // Rotates the rays a full turn every 10 seconds about their centre, at a steady speed
        // because the interpolator is linear, until clearAnimation stops it.
        RotateAnimation rotate = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        raysImageView.startAnimation(rotate);

        return rootView;
    }

    /**
     * Fires when an interstitial started by nextPressed closes, so the next-level flow continues
     * only after the ad is gone.
     */
    private BroadcastReceiver InterstitialAdClosed = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            continueNextFlow();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(InterstitialAdClosed);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Pack Id
        String packId = dataManager.getCurrentPackId(getActivity());
        // Saves DataManager's current ids rather than reading them from currentLevel.
        String levelId = dataManager.getCurrentLevelId(getActivity());

        outState.putString("packId",packId);
        outState.putString("levelId",levelId);
        outState.putBoolean("giveReward",giveReward);
        super.onSaveInstanceState(outState);
    }

    private void setVisualContent(){

        // True for the special level when its word was not found in this play (time ran out).
        // That case pays nothing and reveals the answer instead.
        boolean willLoseCong = isSpecialLevel && !isSpecialLevelCompleted;

        // Packs with an id above 8 pay 10 coins per level and all others pay 5; for example pack
        // "9" gives 10 and pack "3" gives 5.
        int coins = Integer.parseInt(currentLevel.realmGet$parentEntity().realmGet$packId()) > 8 ? 10 : 5;
        int specialLevelCoins = 50;

        if(willLoseCong){

            coins = specialLevelCoins = 0;
        }

        // Only the regular amount is zeroed, so with giveReward false a won special level still
        // shows and pays 50.
        if(!this.giveReward)
            coins = 0;

        if(isSpecialLevel && !willLoseCong)
            hasRewardValue = true;

        TextView rewardValueTextView = rootView.findViewById(R.id.rewardValueTextView);
        // A special level shows the special amount and any other level shows the regular one; the
        // lose branch below replaces this text with the answer word.
        rewardValueTextView.setText(String.format(Locale.ENGLISH, "%d", isSpecialLevel ? specialLevelCoins : coins));

        // Credits are added as soon as the view is first built, not on "next". A zero amount is
        // still passed through.
        if (!rewardPaid)
            userDataManager.addUserCredits(isSpecialLevel? specialLevelCoins : coins, getActivity());

        preViewTextView.setText(!willLoseCong ? finishedLevelPreText() : "הזמן נגמר!");

        if(willLoseCong){

            String name = "@drawable/" + "next_time";
            int imageResource = getActivity().getResources().getIdentifier(name, null, getActivity().getPackageName());
            Drawable res = getActivity().getResources().getDrawable(imageResource);
            levelCompletedImageView.setImageDrawable(res);

            // Shows the first unsorted word as the answer; get(0) throws if the level has no
            // words.
            WordObject word = currentLevel.getUnsortedWords().get(0);
            rewardValueTextView.setText(formattedWordForWord(word.realmGet$word()));

            name = "@drawable/" + "the_word_is";
            imageResource = getActivity().getResources().getIdentifier(name, null, getActivity().getPackageName());
            res = getActivity().getResources().getDrawable(imageResource);
            rewardImageView.setImageDrawable(res);
        }

        preViewTextView.setStyle("#5b0262", "#fcc125", "#e86712",5.0f, 55);
        preViewTextView.setShadowLayer(3, 0, 4, "#000000");

        HighlightedImageView finishedLevelBackToLevels = rootView.findViewById(R.id.backToLevelsButton);
        // Back-to-levels does not set dismissWithDelegate, so it never triggers
        // prepareScreenForNextLevel.
        finishedLevelBackToLevels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((GameActivity)getActivity()).unRevealActivity();
            }
        });

        HighlightedImageView nextLevelButton = rootView.findViewById(R.id.nextLevelButton);
        nextLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nextPressed();
            }
        });
    }

    /**
     * If the word ends in one of five Hebrew letters, that last letter is swapped for its
     * word-final form; any other ending, including an empty word, is returned unchanged.
     */
    private String formattedWordForWord(String word){

        if(word.endsWith("מ")){

            word = word.substring(0,word.length()-1) + "ם";
        }
        else if(word.endsWith("נ")){

            word = word.substring(0,word.length()-1) + "ן";
        }
        else if(word.endsWith("פ")){

            word = word.substring(0,word.length()-1) + "ף";
        }
        else if(word.endsWith("צ")){

            word = word.substring(0,word.length()-1) + "ץ";
        }
        else if(word.endsWith("כ")){

            word = word.substring(0,word.length()-1) + "ך";
        }

        return word;
    }

    @Override
    public void didAppear() {

        super.didAppear();
        // Here backToGame is semiBlackBg, so clearing this listener removes the tap-to-dismiss
        // that showPopup just set; only the two buttons can leave this popup.
        semiBlackBg.setOnClickListener(null);
    }

    @Override
    public void animationDidStart() {

        super.animationDidStart();

        // Called when the popup starts sliding in; the second coin falls more slowly (6.5 s
        // against 5 s), and both start after 300 ms.
        if(hasRewardValue){

            dropCoinsWithDurationAndDelay(coin1IV,5000, 300);
            dropCoinsWithDurationAndDelay(coin2IV,6500, 300);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host is not a GameActivity.
        gameActivity = ((GameActivity)activity);
    }

    @Override
    public void didDismissed() {
        super.didDismissed();

        gameActivity.toggleControlsEnabled(true);
        // Controls are re-enabled on every dismissal, and the next level is prepared only when
        // continueNextFlow asked for it.
        if(dismissWithDelegate){

            gameActivity.prepareScreenForNextLevel();
        }
    }

    // Events
    private void nextPressed() {

        // Counts "next" presses through the shared UserDataManager; the ad check below uses this
        // count.
        userDataManager.levelIndex += 1;

        // Pack "0" never shows interstitials.
        if (Integer.parseInt(currentLevel.realmGet$packId()) > 0) {

            boolean isPurchased = gameActivity.bp.isPurchased(getActivity().getString(R.string.kRemoveAdsProductId));

            boolean showInterstitial = dataManager.mInterstitialAd != null;
            // Packs up to 6 show an ad on every second press and later packs on every press; for
            // example in pack 4, index 3 gives 3 % 2 = 1 (no ad) and index 4 gives an ad, if ads
            // were not removed by purchase and one is loaded.
            int adFrequency = Integer.parseInt(currentLevel.realmGet$packId()) <= 6? 2 : 1;

            if (userDataManager.levelIndex % adFrequency == 0 && !isPurchased && showInterstitial) {

                ImageView raysImageView = rootView.findViewById(R.id.raysImageView);
                raysImageView.clearAnimation();

                // The flow stops here and continues in the InterstitialAdClosed receiver.
                dataManager.presentInterstitial(getActivity());
            } else {

                continueNextFlow();
            }
        }
        else {

            continueNextFlow();
        }
    }

    private void continueNextFlow(){

        // Reset first so that the pack-finished path never triggers prepareScreenForNextLevel.
        dismissWithDelegate = false;

        ImageView raysImageView = rootView.findViewById(R.id.raysImageView);
        raysImageView.clearAnimation();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(InterstitialAdClosed);

        // If the pack is finished, the activity takes over and this popup is not dismissed here.
        if(dataManager.isCompletedPack(currentLevel.realmGet$parentEntity())){

            gameActivity.packDidFinish();
        }
        else {

            dismissWithDelegate = true;
            dismiss();
        }
    }

    private void dropCoinsWithDurationAndDelay(ImageView coinImageView ,int duration, int delay){

        int height = rootView.getHeight();
        // Moves the coin from one root height above its position to one root height below it, with
        // overshoot; setFillAfter keeps it at the end position.
        Animation swipeDown = getAnimation(-height, height, true, duration);
        coinImageView.setVisibility(View.VISIBLE);
        swipeDown.setStartOffset(delay);
        swipeDown.setFillAfter(true);
        swipeDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        coinImageView.startAnimation(swipeDown);
    }

    // Private Reusable Functions
    private String finishedLevelPreText() {

        // Picks one of five title strings uniformly at random on each call.
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.possibleTitle1));
        options.add(getString(R.string.possibleTitle2));
        options.add(getString(R.string.possibleTitle3));
        options.add(getString(R.string.possibleTitle4));
        options.add(getString(R.string.possibleTitle5));

        Random random = new Random();
        int selectedIndex = random.nextInt(options.size());
        return options.get(selectedIndex);
    }
}

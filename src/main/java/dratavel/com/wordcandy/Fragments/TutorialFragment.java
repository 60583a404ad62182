/*
 * Shows the how-to-play popup for the current level and, for normal levels, loops a hand animation
 * that traces across four sample letters. Through PopupFragment's hooks, onCreateView sets up the
 * views and calls show, didAppear starts the hand, dismiss stops the loop and didDismissed reports
 * back to the delegate or to the GameActivity host. currentLevel is looked up in Realm from the
 * pack and level ids that DataManager holds, both on a fresh start and when restoring saved state.
 * A level whose numeric id equals DataManager.SpecialLevel gets a stopwatch layout and no hand
 * animation.
 */
package dratavel.com.wordcandy.Fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.sgtextview.SGTextView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.R;
import dratavel.com.wordcandy.ThirdParty.TutorialClickListener;

public class TutorialFragment extends PopupFragment
{
    private DataManager dataManager;
    /**
     * True only for normal levels, and cleared by dismiss. The delayed restart at the end of each
     * hand cycle checks this flag, so clearing it lets the running cycle finish but stops a new
     * one from starting.
     */
    private boolean shouldReAnimate;

    private ImageView topImageView;
    private ImageView centerImageView;
    private ImageView tutorialImageView;
    /**
     * Starts fully transparent; animateHand fades it in and out.
     */
    private ImageView hand;

    private SGTextView letterW;
    private SGTextView letterO;
    private SGTextView letterR;
    private SGTextView letterD;

    /**
     * Public, and filled from Realm. Level ids are parsed with Integer.parseInt, so they must be
     * decimal integer strings.
     */
    public LevelObject currentLevel;

    /**
     * When set, this listener gets the dismiss callback instead of the host activity.
     */
    public TutorialClickListener delegate = null;

    // ****************************************************************************************************************
    // LIFECYCLE
    // ****************************************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // PopupFragment's own setup runs first. This method then fills the inherited rootView,
        // semiBlackBg, mainContainerView and backToGame before it calls show.
        super.onCreateView(inflater, container, savedInstanceState);

        FirebaseCrashlytics.getInstance().log("Tutorial View");

        dataManager = DataManager.getInstance(getActivity());


        // After recreation, currentLevel is first rebuilt from the ids saved by
        // onSaveInstanceState. setVisualContent then searches again with DataManager's current ids
        // and replaces currentLevel when it finds a match, so this restored value stays only if
        // that search finds nothing.
        if (savedInstanceState != null)
        {
            String restoredPackId = savedInstanceState.getString("packId");
            String restoredLevelId = savedInstanceState.getString("levelId");

            PackObject restoredPack = dataManager.getRealm(getActivity()).where(PackObject.class).equalTo("packId", restoredPackId).findFirst();
            List<LevelObject> levels = restoredPack.getLevelsArray();

            // Linear scan; the first level with a matching id is used.
            for (LevelObject level : levels)
            {
                String levelId = level.realmGet$levelId();

                if (levelId.equals(restoredLevelId))
                {
                    currentLevel = level;
                    break;
                }
            }
        }

        rootView = inflater.inflate(R.layout.tutorial_fragment, container, false);

        semiBlackBg = rootView.findViewById(R.id.semiBlackBg);
        mainContainerView = rootView.findViewById(R.id.tutorialContainerView);
        backToGame = rootView.findViewById(R.id.backToGame);

        topImageView = rootView.findViewById(R.id.tutorial_title);
        centerImageView = rootView.findViewById(R.id.lettersContainer);
        tutorialImageView = rootView.findViewById(R.id.tutorialDescription);
        hand = rootView.findViewById(R.id.hand);
        // Kept hidden until the hand loop fades it in. For special levels the hand is never
        // animated, so it stays unseen.
        hand.setAlpha(0.0f);

        letterW = rootView.findViewById(R.id.w);
        letterO = rootView.findViewById(R.id.o);
        letterR = rootView.findViewById(R.id.r);
        letterD = rootView.findViewById(R.id.d);

        // setVisualContent must run before show, because it picks the images and sets
        // currentLevel, which didAppear reads.
        setVisualContent();
        show();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves DataManager's current ids rather than the fields of currentLevel; onCreateView
        // uses these ids to rebuild currentLevel after recreation.
        String currentPackId = dataManager.getCurrentPackId(getActivity());
        String currentLevelId = dataManager.getCurrentLevelId(getActivity());
        outState.putString("packId", currentPackId);
        outState.putString("levelId", currentLevelId);
        super.onSaveInstanceState(outState);
    }

    // ****************************************************************************************************************
    // HELPERS
    // ****************************************************************************************************************

    private void setVisualContent()
    {
        // Finds the current pack by id, then scans its levels for the current level id, the same
        // match that the restore path in onCreateView uses.
        PackObject currentPack = dataManager.getRealm(getActivity()).where(PackObject.class).equalTo("packId", dataManager.getCurrentPackId(getActivity())).findFirst();

        for (LevelObject level : currentPack.realmGet$levelsArray())
        {
            if (level.realmGet$levelId().equals(dataManager.getCurrentLevelId(getActivity())))
            {
                currentLevel = level;
                break;
            }
        }

        // Integer.parseInt throws a NumberFormatException if the id is not numeric.
        int currentLevelId = Integer.parseInt(currentLevel.realmGet$levelId());

        if (currentLevelId == DataManager.SpecialLevel) //special level
        {
            // Drawables are resolved by name at run time. getIdentifier returns 0 for an unknown
            // name, and getDrawable then throws Resources.NotFoundException.
            int resID = getActivity().getResources().getIdentifier("@drawable/stopwatch", null, getActivity().getPackageName());
            Drawable res = getActivity().getResources().getDrawable(resID);

            centerImageView.setImageDrawable(res);

            // INVISIBLE rather than GONE, so the layout keeps the space of the four letters.
            letterW.setVisibility(View.INVISIBLE);
            letterO.setVisibility(View.INVISIBLE);
            letterR.setVisibility(View.INVISIBLE);
            letterD.setVisibility(View.INVISIBLE);

            resID = getActivity().getResources().getIdentifier("@drawable/bonus_tutorial", null, getActivity().getPackageName());
            res = getActivity().getResources().getDrawable(resID);
            tutorialImageView.setImageDrawable(res);

            resID = getActivity().getResources().getIdentifier("@drawable/bonus_level", null, getActivity().getPackageName());
            res = getActivity().getResources().getDrawable(resID);

            topImageView.setImageDrawable(res);
        }
        else
        {
            // Normal levels keep the images from the layout and give all four letters the same
            // style.
            ArrayList<SGTextView> letterViews = new ArrayList<>();
            letterViews.add(letterW);
            letterViews.add(letterO);
            letterViews.add(letterR);
            letterViews.add(letterD);

            for (SGTextView letterView : letterViews)
            {
                letterView.setStyle("#5b0262", "#fcc125", "#e86712", 5.0f, 55);
                letterView.setShadowLayer(3.0f, 0, 4.0f, "#000000");
            }

            // Only normal levels turn on the repeating hand; for special levels the flag stays
            // false.
            shouldReAnimate = true;
        }
    }

    @Override
    public void didAppear()
    {
        super.didAppear();

        // Uses the same special-level test as setVisualContent. animateHand reads the letters'
        // window positions, which are only known after layout, so the animation starts from this
        // hook and not from onCreateView.
        int currentLevelId = Integer.parseInt(currentLevel.realmGet$levelId());

        if (currentLevelId != DataManager.SpecialLevel)
        {
            animateHand();
        }
    }

    @Override
    public void dismiss()
    {
        // Cleared before super.dismiss, so a hand cycle that is still running, or its pending
        // restart, does not begin another loop.
        shouldReAnimate = false;
        super.dismiss();
    }

    @Override
    public void didDismissed()
    {
        super.didDismissed();

        // If no delegate is set, the host must be a GameActivity, because the callback goes
        // through a cast to that class.
        if (delegate != null)
        {
            delegate.tutorialViewDidDismissed();
        }
        else
        {
            ((GameActivity) getActivity()).tutorialViewDidDismissed();
        }
    }

    /**
     * Runs one cycle of the hand: an unseen move to the W, a fade-in there, glides over O and R to
     * D, a fade-out, and then a restart one second later while shouldReAnimate is set. Each step
     * starts from the previous step's end callback. The timing is 400 + 1000 + 3 × 1000 + 1000 =
     * 5400 ms of animation plus the 1000 ms pause, so a new cycle begins every 6400 ms.
     */
    private void animateHand()
    {
        // Window coordinates of each letter's top-left corner; index 0 is x and index 1 is y.
        int[] wLeter = new int[2];
        letterW.getLocationInWindow(wLeter);

        int[] oLeter = new int[2];
        letterO.getLocationInWindow(oLeter);

        int[] rLeter = new int[2];
        letterR.getLocationInWindow(rLeter);

        int[] dLeter = new int[2];
        letterD.getLocationInWindow(dLeter);

        // These copies of the letters' layout params supply the width and height used to centre
        // the hand on each letter.
        final RelativeLayout.LayoutParams wLetterParams = new RelativeLayout.LayoutParams(letterW.getLayoutParams());
        wLetterParams.leftMargin = wLeter[0];
        wLetterParams.topMargin = wLeter[1];

        final RelativeLayout.LayoutParams oLetterParams = new RelativeLayout.LayoutParams(letterO.getLayoutParams());
        oLetterParams.leftMargin = oLeter[0];
        oLetterParams.topMargin = oLeter[1];

        final RelativeLayout.LayoutParams rLetterParams = new RelativeLayout.LayoutParams(letterR.getLayoutParams());
        rLetterParams.leftMargin = rLeter[0];
        rLetterParams.topMargin = rLeter[1];

        final RelativeLayout.LayoutParams dLetterParams = new RelativeLayout.LayoutParams(letterD.getLayoutParams());
        dLetterParams.leftMargin = dLeter[0];
        dLetterParams.topMargin = dLeter[1];

        ImageView lettersImage = rootView.findViewById(R.id.lettersContainer);

        int[] lettersContainerPoint = new int[2];
        lettersImage.getLocationInWindow(lettersContainerPoint);

        // Target Y for the W-to-O and O-to-R legs, taken from the O letter's position.
        final int finalWy = oLeter[1] - (oLetterParams.height / 2) - (hand.getLayoutParams().height / 2);

        // Example: a W at window (100, 800) with width and height 120 and a hand 80 high gives
        // startAnimX = 100 + 60 = 160 and startAnimY = 800 − 60 − 40 = 700. The X targets centre
        // the hand on each letter, and the Y values lift it by half the letter's height plus half
        // the hand's height.
        final int startAnimX = wLeter[0] + (wLetterParams.width / 2);
        final int startAnimY = wLeter[1] - (wLetterParams.height / 2) - (hand.getLayoutParams().height / 2);

        final int moveToX = oLeter[0] + (oLetterParams.width / 2);
        final int moveToX2 = rLeter[0] + (rLetterParams.width / 2);
        final int moveToX3 = dLeter[0] + (dLetterParams.width / 2);

        // The Y value built from the D letter. It is the start Y of the first leg and the end Y of
        // the last one.
        final int endAnimY = dLeter[1] - (dLetterParams.height / 2) - (hand.getLayoutParams().height / 2);

        // This four-argument constructor takes absolute pixel offsets from the hand's laid-out
        // position, and the window coordinates above are passed in directly. This first 400 ms leg
        // runs while the hand's alpha is still 0, so it only moves the hand into place at the W
        // without being seen.
        TranslateAnimation move1 = new TranslateAnimation(startAnimX, startAnimX, endAnimY, startAnimY);
        move1.setDuration(400);
        move1.setFillAfter(true);
        hand.startAnimation(move1);

        move1.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The view alpha is raised only at this point. The AlphaAnimation below multiplies
                // it, so the hand still appears starting from 0.
                hand.setAlpha(1.0f);

                // Each fade holds the hand where the last move left it, since a new animation
                // drops the previous one's fill.
                AnimationSet alphaAnimation = new AnimationSet(true);
                alphaAnimation.addAnimation(new TranslateAnimation(startAnimX, startAnimX, startAnimY, startAnimY));
                alphaAnimation.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                alphaAnimation.setDuration(1000);
                // fillBefore applies the first frame at once, so the hand is already at the W and
                // fully transparent when the fade begins.
                alphaAnimation.setFillBefore(true);
                alphaAnimation.setFillAfter(true);
                hand.startAnimation(alphaAnimation);

                alphaAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // W to O leg: X moves across while Y goes from startAnimY to finalWy. The
                        // hand is made VISIBLE as this leg starts.
                        TranslateAnimation move1 = new TranslateAnimation(startAnimX, moveToX, startAnimY, finalWy);
                        move1.setDuration(1000);
                        move1.setFillAfter(true);
                        hand.startAnimation(move1);

                        move1.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                                hand.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // O to R leg, at a constant height of finalWy.
                                TranslateAnimation move1 = new TranslateAnimation(moveToX, moveToX2, finalWy, finalWy);
                                move1.setDuration(1000);
                                move1.setFillAfter(true);
                                hand.startAnimation(move1);

                                move1.setAnimationListener(new Animation.AnimationListener()
                                {
                                    @Override
                                    public void onAnimationStart(Animation animation)
                                    {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation)
                                    {
                                        // R to D leg, ending at endAnimY, the same Y that the
                                        // first positioning leg started from.
                                        TranslateAnimation move1 = new TranslateAnimation(moveToX2, moveToX3, finalWy, endAnimY);
                                        move1.setDuration(1000);
                                        move1.setFillAfter(true);
                                        hand.startAnimation(move1);

                                        move1.setAnimationListener(new Animation.AnimationListener()
                                        {
                                            @Override
                                            public void onAnimationStart(Animation animation)
                                            {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation)
                                            {
                                                AnimationSet alphaAnimation = new AnimationSet(true);
                                                // Holds the hand at the D while it fades from 1 to
                                                // 0; fillAfter keeps it hidden during the pause that
                                                // follows.
                                                alphaAnimation.addAnimation(new TranslateAnimation(moveToX3, moveToX3, endAnimY, endAnimY));
                                                alphaAnimation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                                                alphaAnimation.setDuration(1000);
                                                alphaAnimation.setFillAfter(true);
                                                hand.startAnimation(alphaAnimation);

                                                alphaAnimation.setAnimationListener(new Animation.AnimationListener()
                                                {
                                                    @Override
                                                    public void onAnimationStart(Animation animation)
                                                    {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation)
                                                    {
                                                        // The no-argument Handler posts to the current
                                                        // thread's looper, which is the UI thread for
                                                        // animation callbacks. The one-second delay
                                                        // separates one cycle from the next.
                                                        Handler reanimateHandler = new Handler();
                                                        reanimateHandler.postDelayed(new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                if (shouldReAnimate)
                                                                {
                                                                    // Reset to transparent so that the next cycle's
                                                                    // positioning leg is unseen again.
                                                                    hand.setAlpha(0.0f);
                                                                    animateHand();
                                                                }
                                                            }
                                                        }, 1000);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation)
                                                    {

                                                    }
                                                });
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation)
                                            {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation)
                                    {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }
}

/*
 * Shows a short overlay message over the current activity. A translucent background fades in while
 * a container grows to show the text. The container then either flies a coin to the activity's
 * credit counter, crediting the user, or waits half a second; after that the background fades out,
 * the container shrinks, and the back stack is popped. Each step starts the next from an animation
 * or transition callback, in the order show, showContainer, optionally animateTheCoin, then
 * fadeOut, hideContainer. textToShow and isReward must be assigned before the view is created,
 * since setVisualContent and showContainer read them there. mAllowCommit and shouldDismiss hold
 * back the final pop while instance state is saved.
 */
package dratavel.com.wordcandy.Fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.sgtextview.SGTextView;

import java.util.Locale;

import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.R;

public class InteractionFragment extends Fragment
{
    /**
     * Text shown in the container; it is applied once in onCreateView.
     */
    public String textToShow;
    /**
     * Chooses between the taller container with the coin animation and the short message that
     * fades out on its own.
     */
    public boolean isReward;
    /**
     * Credits added when the coin lands; onCreateView sets it to 5, replacing any earlier value.
     */
    public int rewardValue;

    /*view elements*/
    private SGTextView mainTextLabel;
    private RelativeLayout semiBlackBg;
    private RelativeLayout mainContainerView;
    private ImageView extraWordCoin;
    private View rootView;
    private LinearLayout coinContainerView;

    /*animation*/
    private ImageView coinIamgeView;

    /*lifeCycle*/
    private boolean mAllowCommit;
    /**
     * Set when the dismissal arrives while popping is not allowed; onResume then performs the pop.
     */
    private boolean shouldDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mAllowCommit = true;
        rootView = inflater.inflate(R.layout.interaction_fragment, container, false);

        /* get the views */
        semiBlackBg = rootView.findViewById(R.id.semiBlackBg);
        mainContainerView = rootView.findViewById(R.id.mainContainerView);
        mainTextLabel = rootView.findViewById(R.id.mainTextView);
        extraWordCoin = rootView.findViewById(R.id.extraWordCoin);
        coinContainerView = rootView.findViewById(R.id.coinContainerView);

        // Assigned before show() so the coin step reads this value.
        rewardValue = 5;

        setVisualContent();
        show();


        return rootView;
    }

    private void show()
    {
        /*
        //show semi black transparent background
         */
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(400L);
        // Keeps the background at full opacity once the fade ends instead of snapping back.
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //show the main container as the bg starts fading in
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showContainer();
                    }
                };
                // Posting to the main looper runs showContainer just after this callback returns,
                // so the container starts growing while the background is still fading in.
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        semiBlackBg.startAnimation(anim);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before the superclass saves state, so a transition ending from now on defers its
        // pop.
        mAllowCommit = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        mAllowCommit = true;
        // A dismissal that arrived while state was saved is carried out here. The flag is cleared
        // again so a late transition callback does not pop a second time.
        if (shouldDismiss) {
            mAllowCommit = false;
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        super.onResume();
    }

    private void setVisualContent()
    {
        mainTextLabel.setText(textToShow);
        mainTextLabel.setStyle("#5b0262","#fcc125","#e86712", 5f, 55);
        mainTextLabel.setShadowLayer(3, 0f, 4f, "#000000");

    }

    private void showContainer()
    {
        int hInDP;
        // Plain messages hide the coin row but keep its space, because INVISIBLE still takes part
        // in layout.
        if (!isReward)
            coinContainerView.setVisibility(View.INVISIBLE);

        // Convert dp to pixel
        float scale = Resources.getSystem().getDisplayMetrics().density;
        if (isReward) {
            hInDP = 100;
        }
        else {
            hInDP = 50;
        }

        // dp to pixels with rounding: 100 dp at density 3 gives 300 px, 50 dp gives 150 px.
        int backgroundHeightPixelSize = (int) ( hInDP * scale + 0.5f );

        TransitionSet set = new TransitionSet().addTransition(new ChangeBounds()).
                addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Reward messages continue with the coin flight; others stay on screen for
                        // 500 ms before fading out.
                        if (isReward)
                            animateTheCoin();
                        else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fadeOut();
                                }
                            }, 500L);
                        }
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
        // Must come before the height change, so ChangeBounds records the old bounds and animates
        // toward the new ones.
        TransitionManager.beginDelayedTransition(mainContainerView, set);

        ViewGroup.LayoutParams params = mainContainerView.getLayoutParams();
        params.height = backgroundHeightPixelSize;
        mainContainerView.setLayoutParams(params);

    }

    private void fadeOut()
    {
        /*
        //hide semi black transparent background
         */
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(400L);
        anim.setFillAfter(true);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //hide the main container as the bg starts fading out
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        hideContainer();
                    }
                };
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Mirrors show(): the background fades to zero and stays there, and hideContainer starts
        // as the fade begins.
        semiBlackBg.startAnimation(anim);

    }

    private void hideContainer() {

        int hInDP = 1;


        // Convert dp to pixel
        float scale = Resources.getSystem().getDisplayMetrics().density;

        // The container shrinks to 1 dp, e.g. 3 px at density 3, rather than to zero height.
        int backgroundHeightPixelSize = (int) ( hInDP * scale + 0.5f );

        TransitionSet set = new TransitionSet()
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeImageTransform())
                .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Hidden once the shrink ends. Game controls are re-enabled before the
                        // fragment leaves, so the game is usable again even if the pop is
                        // deferred.
                        mainContainerView.setVisibility(View.INVISIBLE);
                        if (getActivity() instanceof GameActivity)
                        {
                            ((GameActivity)getActivity()).toggleControlsEnabled(true);
                        }

                        // Pops every entry on the back stack, not only this fragment; when state
                        // is saved the pop is left to onResume.
                        if (mAllowCommit) {
                            try {
                                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                            catch (Exception e){
                                // the fragment may already be gone
                            }
                        }
                        else
                            shouldDismiss = true;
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

        TransitionManager.beginDelayedTransition(mainContainerView, set);

        ViewGroup.LayoutParams params = mainContainerView.getLayoutParams();
        params.height = backgroundHeightPixelSize;
        mainContainerView.setLayoutParams(params);

    }

    private void animateTheCoin()
    {

        // A temporary copy of the coin is created so it can move across the whole root layout
        // while the original stays in its row.
        coinIamgeView = new ImageView(getActivity());
        coinIamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(extraWordCoin.getLayoutParams());

        // Convert dp to pixel
        float scale = getActivity().getResources().getDisplayMetrics().density;

        // 30 dp coin, e.g. 90 px at density 3.
        int coinPixelSize = (int) (30.0f * scale + 0.5f);

        int[] location = new int[2];

        extraWordCoin.getLocationInWindow(location);

        // Margins taken from the original coin's window position place the copy over it, assuming
        // the root view starts at the window origin.
        lp.leftMargin = location[0];
        lp.topMargin = location[1];

        lp.width = coinPixelSize;
        lp.height = coinPixelSize;
        coinIamgeView.setLayoutParams(lp);
        coinIamgeView.setBackgroundResource(R.drawable.coin_small);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout)rootView).addView(coinIamgeView);
                coinIamgeView.setVisibility(View.VISIBLE);

            }
        };
        // Called from the transition's end callback on the UI thread, so the view is added at
        // once, before its location is read below.
        getActivity().runOnUiThread(runnable);


        //animation
        AnimationSet imageViewAnimationSet = new AnimationSet(true);
        imageViewAnimationSet.setFillAfter(true);
        imageViewAnimationSet.setDuration(500L);


        int[] destinationLocationReward = new int[2];

        // Outside GameActivity the target stays at (0, 0).
        if (getActivity() instanceof  GameActivity)
            ((GameActivity)getActivity()).creditCoinImageView.getLocationInWindow(destinationLocationReward);

        int[] coinLocation = new int[2];

        coinIamgeView.getLocationInWindow(coinLocation);

        // Moves from the copy's current window position to the credit icon, made relative to the
        // copy by subtracting its starting margins.
        Animation translate =new TranslateAnimation(
                coinLocation[0], destinationLocationReward[0]-lp.leftMargin,
                coinLocation[1], destinationLocationReward[1]-lp.topMargin

        );

        imageViewAnimationSet.addAnimation(translate);

        imageViewAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The original coin disappears as the copy starts moving, so only one coin is
                // seen.
                extraWordCoin.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //fade out the coin
                AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(300L);


                coinIamgeView.startAnimation(anim);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        /*when you actually adding the credit, you do it here*/
                        UserDataManager userDataManager = UserDataManager.getInstance(getActivity());
                        userDataManager.addUserCredits(rewardValue, getActivity());


                        if (getActivity() instanceof GameActivity) {
                            ((GameActivity) getActivity()).creditTextView.setText(String.format(Locale.ENGLISH, "%d", userDataManager.userCredits()));
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The copy is removed and released before fadeOut starts the closing
                        // sequence, so it cannot be left on screen after the fragment goes.
                        coinIamgeView.clearAnimation();

                        ((RelativeLayout)rootView).removeView(coinIamgeView);
                        coinIamgeView = null;

                        fadeOut();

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

        coinIamgeView.startAnimation(imageViewAnimationSet);

    }


}

/*
 * Base class for animated popup fragments. A subclass inflates its layout and assigns rootView,
 * semiBlackBg, mainContainerView and backToGame (plus preViewTextView for the pre-view variant)
 * before calling show or showWithPreViewTextView. Both start by fading the dark backdrop in;
 * showPopup then slides the container down from above, wires taps on backToGame and the backdrop
 * to dismiss, and calls didAppear. dismiss fades the backdrop out, slides the container up, hides
 * both, then pops the back stack or leaves itself with the activity as pendingDismissFragment
 * before calling didDismissed. Subclasses react through the empty hooks animationDidStart,
 * didAppear and didDismissed.
 */
package dratavel.com.wordcandy.Fragments;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.github.sgtextview.SGTextView;

import dratavel.com.wordcandy.GameActivity;

public class PopupFragment extends Fragment{

    public View rootView;
    public View backToGame;
    public RelativeLayout semiBlackBg;
    public RelativeLayout mainContainerView;
    public SGTextView preViewTextView;
    /**
     * Never cleared, so each instance runs its exit sequence at most once.
     */
    private boolean dismissing;

    public void show(){

        // The backdrop fades in over 400 ms; setFillAfter keeps it opaque afterward.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        showPopup();
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                // showPopup runs in a later main-thread message instead of inside the animation
                // callback, so the slide-in starts while the fade is still running.
                handler.post(runnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        semiBlackBg.startAnimation(alphaAnimation);
    }

    public void showWithPreViewTextView(){

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        // The title grows from 1% to full size about its centre over 700 ms,
                        // overshooting slightly, then fades out in 200 ms; showPopup starts only
                        // after that fade ends.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(0.01f, 1.0f, 0.01f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setFillAfter(true);
                        scaleAnimation.setDuration(700);
                        scaleAnimation.setInterpolator(new OvershootInterpolator());

                        preViewTextView.startAnimation(scaleAnimation);
                        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                                preViewTextView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                                alpha.setDuration(200);
                                alpha.setInterpolator(new DecelerateInterpolator());
                                alpha.setFillAfter(true);

                                preViewTextView.startAnimation(alpha);
                                alpha.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) { }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        showPopup();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) { }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) { }
                        });
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(runnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        semiBlackBg.startAnimation(alphaAnimation);
    }

    public void showPopup(){

        int height = rootView.getHeight();
        // With a root height of, say, 1800 px, the container starts 1800 px above its place and
        // ends at 0 with overshoot over 600 ms; no fill-after is needed because it ends at its
        // layout position.
        Animation swipeDown = getAnimation(-height, 0, true, 600);

        mainContainerView.setVisibility(View.VISIBLE);
        swipeDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                animationDidStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The dismiss listeners are set only once the slide-in ends, so a tap during the
                // entrance cannot start the exit.
                backToGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                    }
                });

                semiBlackBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                    }
                });
                didAppear();
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        mainContainerView.startAnimation(swipeDown);
    }

    public void dismiss(){

        // A second tap on any button during the exit would restart it and run didDismissed twice.
        if (dismissing) return;
        dismissing = true;
        semiBlackBg.setOnClickListener(null);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(400);
        alpha.setFillAfter(true);
        semiBlackBg.startAnimation(alpha);

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                int height = rootView.getHeight();
                // Reverses the entrance: the container slides from 0 to one root height above, and
                // fill-after keeps it there until it is hidden.
                Animation swipeUp = getAnimation(0, -height, true, 600);

                mainContainerView.setVisibility(View.VISIBLE);
                swipeUp.setFillAfter(true);

                mainContainerView.startAnimation(swipeUp);
                swipeUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        mainContainerView.setVisibility(View.INVISIBLE);
                        semiBlackBg.setVisibility(View.INVISIBLE);

                        // Back-stack changes are made only when the activity allows commits;
                        // otherwise this fragment is stored on the activity as
                        // pendingDismissFragment.
                        if(((GameActivity)getActivity()).mAllowCommit){

                            getFragmentManager().popBackStack();
                        }
                        else {

                            ((GameActivity)getActivity()).pendingDismissFragment = PopupFragment.this;
                        }

                        // Called on both paths, after both views are hidden.
                        didDismissed();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
    }

    // Private Reusable Functions
    public AnimationSet getAnimation(int yStart, int yEnd, boolean shouldOverShoot, long duraiton){

        // With true, the set's interpolator applies to the child translation, so overshoot affects
        // the whole movement.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);

        if(shouldOverShoot){

            Interpolator interpolator = new OvershootInterpolator();

            animationSet.setInterpolator(interpolator);
        }

        // This constructor takes absolute pixel offsets from the view's laid-out position, with x
        // fixed at 0.
        Animation animation = new TranslateAnimation(0, 0, yStart, yEnd);
        animation.setDuration(duraiton);
        animationSet.addAnimation(animation);

        return animationSet;
    }

    public void animationDidStart() { }

    public void didAppear() { }

    public void didDismissed() { }
}

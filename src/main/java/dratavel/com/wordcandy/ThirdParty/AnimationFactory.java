package dratavel.com.wordcandy.ThirdParty;

import android.view.View;
import android.widget.ViewFlipper;

/**
 * Turns a ViewFlipper over to its next child: the shown face turns edge-on during the first half
 * of the duration, then the next face turns in from the other side.
 */
public class AnimationFactory {

    public enum FlipDirection {
        LEFT_RIGHT(90f);

        // The Y rotation at which the outgoing face disappears; the incoming one starts at its
        // negative.
        final float degrees;

        FlipDirection(float degrees) {
            this.degrees = degrees;
        }
    }

    public static void flipTransition(final ViewFlipper viewFlipper, final FlipDirection dir, final long duration) {
        final View current = viewFlipper.getCurrentView();
        current.animate().rotationY(dir.degrees).setDuration(duration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                current.setRotationY(0);
                viewFlipper.showNext();
                View next = viewFlipper.getCurrentView();
                next.setRotationY(-dir.degrees);
                next.animate().rotationY(0).setDuration(duration / 2);
            }
        });
    }
}

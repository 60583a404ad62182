/*
 * Tests the tutorial pop-ups. The first level's tutorial repeats a hand animation until its dark
 * background is tapped. The bonus level (index 3 of pack 0) shows a stopwatch tutorial that hides
 * the letter circle until it is dismissed, then runs a timer that pays 50 for a win and nothing on
 * time-up. That timer ticks on real time, so waitFor sleeps and idles in turns, and leave()
 * destroys the game activities so their clocks stop. Every test starts from AppRun.restart().
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.function.BooleanSupplier;

import dratavel.com.wordcandy.Fragments.TutorialFragment;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * The cast holds only while the top pop-up is the tutorial.
     */
    private static TutorialFragment tutorial(GameActivity game) {
        return (TutorialFragment) AppRun.popup(game);
    }

    @Test
    public void firstLevelTutorialLoopsTheHandUntilTheBackgroundIsTapped() {
        GameActivity game = AppRun.openLevel(0, 0);
        AppRun.play(game, 1500);
        TutorialFragment tutorial = tutorial(game);
        View hand = tutorial.rootView.findViewById(R.id.hand);
        // Each cycle of the hand's moves installs a new Animation object, so the instance seen
        // here differs from the one 2000 ms later.
        Animation cycle = hand.getAnimation();
        assertEquals("faded in after the first move", 1f, hand.getAlpha(), 0);
        AppRun.play(game, 2000);
        assertNotSame("the hand's moves repeat", cycle, hand.getAnimation());

        // After the tap the pop-up is gone within 1100 ms, and the hand keeps the same Animation
        // instance.
        tutorial.semiBlackBg.performClick();
        AppRun.play(game, 1100);
        assertNull(AppRun.popup(game));
        cycle = hand.getAnimation();
        AppRun.play(game, 2000);
        assertSame("the loop stops", cycle, hand.getAnimation());
    }

    /** Lets the real-time clock ticks (every 200 ms) reach the screen one at a time, for up to 5 s. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The bound is 250 × 20 ms = 5000 ms; the condition is checked before each sleep and once
        // more for the result, so success on the last pass still counts.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppRun.idle();
        }
        return done.getAsBoolean();
    }

    /** Opens the bonus level of pack 0 (its other levels finished) and waits for its tutorial. */
    private static GameActivity bonusLevel() {
        AppRun.launch();
        Realm realm = Realm.getDefaultInstance();
        // All three regular levels are marked finished in one transaction before the bonus level
        // opens.
        realm.beginTransaction();
        for (String id : new String[] {"0", "1", "2"}) {
            AppRun.level("0", id).realmSet$isFinished(true);
        }
        realm.commitTransaction();
        GameActivity game = AppRun.openLevel(0, 3);
        AppRun.play(game, 1500);
        TutorialFragment tutorial = tutorial(game);
        ImageView center = tutorial.rootView.findViewById(R.id.lettersContainer);
        // The tutorial's center shows the stopwatch drawable while the letter circle is hidden;
        // 1100 ms after the tap the circle is visible.
        assertEquals(R.drawable.stopwatch, shadowOf(center.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.circularLayout).getVisibility());
        tutorial.semiBlackBg.performClick();
        AppRun.play(game, 1100);
        assertEquals(View.VISIBLE, game.findViewById(R.id.circularLayout).getVisibility());
        return game;
    }

    @Test
    public void bonusWordWinsFiftyAndNextReopensThePackList() throws Exception {
        GameActivity game = bonusLevel();
        BootstrapProgressBar bar = game.findViewById(R.id.timeProgressView);
        // The clock has to tick before the word is completed; the win then pays 50, so 200 becomes
        // 250.
        assertTrue("the clock runs", waitFor(() -> bar.getProgress() > 0));
        LevelCompletedTest.complete(game, "שלומ");
        assertEquals("50", LevelCompletedTest.text(game, R.id.rewardValueTextView));
        assertEquals(250, AppRun.credits(game));

        AppRun.popup(game).getView().findViewById(R.id.nextLevelButton).performClick();
        // Next returns to MenuActivity with action showPacks and only FLAG_ACTIVITY_CLEAR_TOP set;
        // the menu then opens PacksActivity with no_animation.
        Intent intent = shadowOf(game).peekNextStartedActivity();
        assertEquals("showPacks", intent.getStringExtra("action"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        MenuActivity menu = AppRun.next(game, MenuActivity.class);
        PacksActivity packs = AppRun.next(menu, PacksActivity.class);
        assertTrue(packs.getIntent().hasExtra("no_animation"));
    }

    /** Leaving the level stops its clock, which would otherwise tick on into the next tests. */
    private static void leave(GameActivity game) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pause, stop and destroy are called in lifecycle order through instrumentation.
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnStop(game);
        instrumentation.callActivityOnDestroy(game);
    }

    @Test
    public void aBonusLevelShownWithoutTheRevealRunsItsClockAndAgainWhenRebuilt() throws Exception {
        GameActivity shown = bonusLevel();
        // Built with no intent extras; the first pass checks this activity and the second checks
        // it after recreate, and each time there is no tutorial, the circle is visible and the
        // clock ticks.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        for (int rebuilds = 0; rebuilds < 2; rebuilds++) {
            GameActivity game = rebuilds == 0 ? controller.get() : controller.recreate().get();
            AppRun.play(game, 1500);
            assertNull("no tutorial", AppRun.popup(game));
            assertEquals(View.VISIBLE, game.findViewById(R.id.circularLayout).getVisibility());
            BootstrapProgressBar bar = game.findViewById(R.id.timeProgressView);
            assertTrue("the clock runs", waitFor(() -> bar.getProgress() > 0));
        }
        // Both the activity from bonusLevel and the built one are left, so neither clock keeps
        // running.
        leave(shown);
        leave(controller.get());
    }

    /**
     * Setting the progress to 99 brings the bar close to full, so the clock runs out within the
     * wait; then the pop-up must report time up, reveal the word and leave credits at the given
     * value.
     */
    private static void timeUp(GameActivity game, int credits) throws InterruptedException {
        ((BootstrapProgressBar) game.findViewById(R.id.timeProgressView)).setProgress(99);
        assertTrue(waitFor(() -> AppRun.popup(game) != null));
        AppRun.play(game, 2000);
        assertEquals("הזמן נגמר!", LevelCompletedTest.text(game, R.id.preViewTextView));
        assertEquals("שלום", LevelCompletedTest.text(game, R.id.rewardValueTextView));
        assertEquals(credits, AppRun.credits(game));
    }

    @Test
    public void bonusTimeUpRevealsTheWordAndPaysNothingEvenOnAReplayAfterAWin() throws Exception {
        // A first time-up pays nothing (200); after a win (250) and a replay that times out,
        // credits stay 250.
        timeUp(bonusLevel(), 200);

        GameActivity game = bonusLevel();
        LevelCompletedTest.complete(game, "שלומ");
        assertEquals(250, AppRun.credits(game));
        AppRun.popup(game).getView().findViewById(R.id.backToLevelsButton).performClick();
        AppRun.play(game, 700);
        timeUp(bonusLevel(), 250);
    }
}

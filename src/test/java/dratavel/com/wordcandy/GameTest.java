/*
 * Robolectric tests of the game screen for level 0 of pack 0. Its circle holds ד, ה, י and ל, and
 * its words are ילד, דלי and ילדה. Guesses are made either with raw touch events across the letter
 * cells or with AppRun.spell. Their effects are read back from the pending-word label, the finger
 * line, the popup fragment, the grid's flip boxes, the credit label and the level in Realm. Timed
 * effects such as popups, animations and box flips only happen once the clock is run with
 * AppRun.play, and the flips also need real time to pass. The private helpers find views by
 * letter, read a grid word's boxes as text, and wrap hints and word finds with the waits they
 * need.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dratavel.com.wordcandy.Fragments.InteractionFragment;
import dratavel.com.wordcandy.Fragments.LevelCompletedFragment;
import dratavel.com.wordcandy.Fragments.ShopFragment;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.WordObject;
import dratavel.com.wordcandy.ThirdParty.FingerLine;
import dratavel.com.wordcandy.ThirdParty.LetterCellBackgroundCircle;
import dratavel.com.wordcandy.ThirdParty.WordCellContainer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    @Test
    public void playingALevelAnswersEachKindOfGuess() throws Exception {
        GameActivity game = AppRun.openLevel(0, 0);
        assertEquals("מתחילים 1", text(game.findViewById(R.id.levelNameTextView)));
        assertEquals("דהיל", letters(game));

        FingerLine line = game.findViewById(R.id.fingerLineView);
        // Every event of one drag shares this down time, as MotionEvent expects for a single
        // gesture.
        long down = SystemClock.uptimeMillis();
        AppRun.touch(game, cell(game, "י"), down, MotionEvent.ACTION_DOWN);
        AppRun.touch(game, cell(game, "ל"), down, MotionEvent.ACTION_MOVE);
        AppRun.touch(game, cell(game, "ד"), down, MotionEvent.ACTION_MOVE);
        // The pending word follows the order in which the cells were entered.
        assertEquals("ילד", text(game.findViewById(R.id.pendingWordTextView)));
        assertNotNull(line.startingPoint);
        // The line keeps a start point plus one point per later letter, so three letters give two
        // points.
        assertEquals(2, line.points.size());
        assertTrue(((LetterCellBackgroundCircle) cell(game, "ד").findViewById(R.id.letterCircleView)).isSelected);
        AppRun.touch(game, cell(game, "ד"), down, MotionEvent.ACTION_UP);
        // Lifting the finger submits the word, clears the line and stores the word as found.
        assertNull(line.startingPoint);
        LevelObject level = AppRun.level("0", "0");
        assertEquals("ילד", level.getFinishedWords().get(0).getWord());
        // Grid position 1 holds ילד, read left to right as דלי because the word runs right to
        // left.
        flips(game);
        assertEquals("דלי", shown(game, 1));

        // Repeating a found word only shows a message, and the found list stays at one.
        AppRun.spell(game, "ילד");
        assertEquals(game.getString(R.string.already_found_word), message(game));
        assertEquals(1, level.getFinishedWords().size());
        AppRun.play(game, 2500);
        // יד is not a level word but is taken as an extra word and pays 5 credits, so 200 becomes
        // 205 after the clock runs.
        AppRun.spell(game, "יד");
        assertEquals(game.getString(R.string.found_extra_word), message(game));
        AppRun.play(game, 3000);
        assertEquals(205, UserDataManager.getInstance(game).userCredits());
        assertEquals("205", text(game.creditTextView));
        // A second find of the same extra word pays nothing and is stored only once.
        AppRun.spell(game, "יד");
        assertEquals(game.getString(R.string.already_found_extra_word), message(game));
        AppRun.play(game, 2500);
        assertEquals(205, UserDataManager.getInstance(game).userCredits());
        assertEquals(1, level.getFinishedExtraWords().size());

        View circle = game.findViewById(R.id.circularLayout);
        // Two letters are below the level's minimum length, so the player gets a message and the
        // circle gets no animation.
        AppRun.spell(game, "לד");
        assertEquals("המילה קצרה מדי לשלב הזה", message(game));
        assertNull(circle.getAnimation());
        AppRun.play(game, 2500);
        // דיל has three letters but is not a word, so there is no popup and the circle gets a 500
        // ms TranslateAnimation instead.
        AppRun.spell(game, "דיל");
        assertFalse(AppRun.popup(game) instanceof InteractionFragment);
        assertTrue(circle.getAnimation() instanceof TranslateAnimation);
        assertEquals(500, circle.getAnimation().getDuration());
        assertEquals(1, level.getFinishedWords().size());
    }

    @Test
    public void draggingBackDropsTheLaterLetterAndOneLetterIsNoGuess() {
        GameActivity game = AppRun.openLevel(0, 0);
        FingerLine line = game.findViewById(R.id.fingerLineView);
        long down = SystemClock.uptimeMillis();
        // One letter pressed and released is not submitted: no popup and no animation.
        AppRun.touch(game, cell(game, "ל"), down, MotionEvent.ACTION_DOWN);
        AppRun.touch(game, cell(game, "ל"), down, MotionEvent.ACTION_UP);
        assertFalse(AppRun.popup(game) instanceof InteractionFragment);
        assertNull(game.findViewById(R.id.circularLayout).getAnimation());

        down = SystemClock.uptimeMillis();
        // Moving from ה back onto ל, the letter before it, drops ה and leaves יל with one line
        // point.
        AppRun.touch(game, cell(game, "י"), down, MotionEvent.ACTION_DOWN);
        AppRun.touch(game, cell(game, "ל"), down, MotionEvent.ACTION_MOVE);
        AppRun.touch(game, cell(game, "ה"), down, MotionEvent.ACTION_MOVE);
        AppRun.touch(game, cell(game, "ל"), down, MotionEvent.ACTION_MOVE);
        assertEquals("יל", text(game.findViewById(R.id.pendingWordTextView)));
        assertEquals(1, line.points.size());
        // The drag then goes on as usual and submits ילד.
        AppRun.touch(game, cell(game, "ד"), down, MotionEvent.ACTION_MOVE);
        AppRun.touch(game, cell(game, "ד"), down, MotionEvent.ACTION_UP);
        assertEquals("ילד", AppRun.level("0", "0").getFinishedWords().get(0).getWord());
    }

    @Test
    public void shuffleShrinksTheCircleAndRebuildsItsLetters() {
        GameActivity game = AppRun.openLevel(0, 0);
        ViewGroup circle = game.findViewById(R.id.circularLayout);
        // Keeps the original cell views so the test can show the shuffle replaces every one of
        // them.
        List<View> before = new ArrayList<>();
        for (int i = 0; i < circle.getChildCount(); i++) {
            before.add(circle.getChildAt(i));
        }
        View shuffle = game.findViewById(R.id.shuffle);
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The click shrinks the circle to 40 dp at once and blocks more clicks, while the old
        // cells stay in place during the animation.
        shuffle.performClick();
        // dp is converted to px with rounding; at density 1.5 this gives (int) (60 + 0.5) = 60.
        assertEquals((int) (40 * density + 0.5f), circle.getLayoutParams().width);
        assertFalse(shuffle.isClickable());
        assertTrue(before.contains(circle.getChildAt(0)));
        // After 100 ms the circle is back at 190 dp, the button is clickable again, every cell is
        // a new view and the set of letters is unchanged.
        AppRun.play(game, 100);
        assertEquals((int) (190 * density + 0.5f), circle.getLayoutParams().height);
        assertTrue(shuffle.isClickable());
        for (int i = 0; i < circle.getChildCount(); i++) {
            assertFalse(before.contains(circle.getChildAt(i)));
        }
        assertEquals("דהיל", letters(game));
    }

    @Test
    public void hintsRevealLettersFromTheLastBoxUntilTheLevelIsDone() throws Exception {
        GameActivity game = AppRun.openLevel(0, 0);
        // Finding two of the three words leaves only דלי, at grid position 0, for the hints.
        find(game, "ילד", "ילדה");
        hint(game);
        LevelObject level = AppRun.level("0", "0");
        // Each hint costs 25 credits, so 200 becomes 175.
        assertEquals(175, UserDataManager.getInstance(game).userCredits());
        assertEquals("175", text(game.creditTextView));
        // The first hint fills the last box, which is the word's first letter since it runs right
        // to left, and is counted on the word.
        assertEquals("__ד", shown(game, 0));
        assertEquals(1, word(level, "דלי").getHints());
        hint(game);
        assertEquals("_לד", shown(game, 0));
        // The third hint completes the word, which then counts as found. That ends the level, and
        // after a second the level-completed popup appears.
        hint(game);
        assertEquals("ילד", shown(game, 0));
        assertEquals("דלי", level.getFinishedWords().get(2).getWord());
        assertTrue(level.isFinished());
        AppRun.play(game, 1000);
        assertTrue(AppRun.popup(game) instanceof LevelCompletedFragment);
    }

    @Test
    public void hintsSkipFoundWordsOutliveTheirGuessAndNeedCredits() throws Exception {
        GameActivity game = AppRun.openLevel(0, 0);
        UserDataManager user = UserDataManager.getInstance(game);
        // 50 credits pay for exactly two hints at 25 each.
        user.setUserCredits(50, game);
        // This hint goes to דלי at position 0, and finding the word then flips the remaining
        // boxes.
        hint(game);
        find(game, "דלי");
        // the guess flips only the boxes the hint left
        assertEquals("ילד", shown(game, 0));
        // The next hint skips the found word and goes to ילד at position 1.
        hint(game);
        assertEquals("__י", shown(game, 1));
        assertEquals(0, user.userCredits());
        // With 0 credits a hint opens the shop and takes nothing, and ילד keeps its single hint.
        game.findViewById(R.id.hint).performClick();
        AppRun.idle();
        assertTrue(AppRun.popup(game) instanceof ShopFragment);
        assertEquals(0, user.userCredits());
        assertEquals(1, word(AppRun.level("0", "0"), "ילד").getHints());
    }

    @Test
    public void replayingAFinishedLevelStartsFreshWithoutReward() throws Exception {
        GameActivity game = AppRun.openLevel(0, 0);
        // A hint is used before finishing, and the replay must clear it.
        hint(game);
        find(game, "ילד", "דלי", "ילדה");
        assertTrue(AppRun.level("0", "0").isFinished());
        // The first finish earns the reward.
        assertTrue(game.giveReward);
        AppRun.play(game, 1000);
        assertTrue(AppRun.popup(game) instanceof LevelCompletedFragment);

        // On reopening, the level is still finished, but its found words and hints are cleared,
        // the boxes are empty, no reward is due and no popup shows.
        AppRun.restart();
        game = AppRun.openLevel(0, 0);
        LevelObject level = AppRun.level("0", "0");
        assertFalse(game.giveReward);
        assertEquals(0, level.getFinishedWords().size());
        assertEquals(0, word(level, "דלי").getHints());
        assertEquals("___", shown(game, 0));
        assertNull(AppRun.popup(game));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Throws a ClassCastException if the top popup is not an InteractionFragment.
     */
    private static String message(GameActivity game) {
        return text(((InteractionFragment) AppRun.popup(game)).getView().findViewById(R.id.mainTextView));
    }

    /**
     * Returns null if no cell carries the letter; each letter of this level appears once.
     */
    private static View cell(GameActivity game, String letter) {
        ViewGroup circle = game.findViewById(R.id.circularLayout);
        for (int i = 0; i < circle.getChildCount(); i++) {
            if (text(circle.getChildAt(i).findViewById(R.id.letterTextView)).equals(letter)) {
                return circle.getChildAt(i);
            }
        }
        return null;
    }

    /** The circle's letters, sorted. */
    private static String letters(GameActivity game) {
        ViewGroup circle = game.findViewById(R.id.circularLayout);
        char[] letters = new char[circle.getChildCount()];
        for (int i = 0; i < letters.length; i++) {
            // Only the first char of each label is taken.
            letters[i] = text(circle.getChildAt(i).findViewById(R.id.letterTextView)).charAt(0);
        }
        Arrays.sort(letters);
        return new String(letters);
    }

    /** The boxes of the word at this grid position, left to right: a letter once flipped, else _. */
    private static String shown(GameActivity game, int position) {
        RecyclerView grid = game.findViewById(R.id.wordsRecyclerView);
        StringBuilder shown = new StringBuilder();
        // The row comes from the layout manager, so the word at that position must be laid out.
        // Displayed child 1 is the face that shows the letter.
        for (ViewFlipper box : ((WordCellContainer) grid.getLayoutManager().findViewByPosition(position)).boxesArray) {
            shown.append(box.getDisplayedChild() == 1 ? text(box.findViewById(R.id.letterBoxTextView)) : "_");
        }
        return shown.toString();
    }

    /**
     * Returns null when the level has no such word.
     */
    private static WordObject word(LevelObject level, String word) {
        for (WordObject candidate : level.getUnsortedWords()) {
            if (candidate.getWord().equals(word)) {
                return candidate;
            }
        }
        return null;
    }

    /** Lets the Timer post the box flips (every 100 ms, real time) and runs them. */
    private static void flips(GameActivity game) throws InterruptedException {
        // 700 ms of real time covers seven 100 ms ticks, more than the four boxes of the longest
        // word here.
        Thread.sleep(700);
        AppRun.play(game, 500);
    }

    /**
     * Waits for the flips after each word so the next guess sees the updated grid.
     */
    private static void find(GameActivity game, String... words) throws InterruptedException {
        for (String word : words) {
            AppRun.spell(game, word);
            flips(game);
        }
    }

    private static void hint(GameActivity game) {
        game.findViewById(R.id.hint).performClick();
        // Runs 1.5 s so the revealed box has flipped before shown reads it.
        AppRun.play(game, 1500);
    }
}

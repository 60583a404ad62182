/*
 * Robolectric tests of the level-completed popup: its reward value, the credit payment, the back
 * and next buttons, and the final-letter form of revealed words. complete finishes a level by
 * spelling its words, then waits for the popup and checks it is the only fragment on the back
 * stack. Rewards are checked against the stored pack id by renaming a Realm pack in place. They
 * are also checked against a popup that is rebuilt when the activity is recreated.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import dratavel.com.wordcandy.Fragments.LevelCompletedFragment;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.PackObject;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LevelCompletedTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * Reads a text view inside the current popup, so a popup must be showing.
     */
    static String text(GameActivity game, int id) {
        return AppRun.text(AppRun.popup(game).getView(), id);
    }

    /** Spells the words and runs the clock until the level-completed popup has slid in. */
    static void complete(GameActivity game, String... words) {
        for (String word : words) {
            AppRun.spell(game, word);
        }
        // The flips finish first, then the clock runs 3 s so the popup can slide in.
        AppRun.flips();
        AppRun.play(game, 3000);
        assertTrue(AppRun.popup(game) instanceof LevelCompletedFragment);
        assertEquals("the only popup", 1, game.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void finishingPaysOnceBackReturnsToTheGridAndNextOpensTheNextLevel() {
        GameActivity game = AppRun.openLevel(0, 0);
        // finished before the tutorial's 1 s delay, so it never shows
        complete(game, "ילד", "דלי", "ילדה");
        // The first completion pays 5, so 200 becomes 205.
        assertEquals("5", text(game, R.id.rewardValueTextView));
        assertEquals(205, AppRun.credits(game));

        // Back to levels closes the game once its 700 ms have run.
        AppRun.popup(game).getView().findViewById(R.id.backToLevelsButton).performClick();
        AppRun.play(game, 700);
        assertTrue(game.isFinishing());

        game = AppRun.openLevel(0, 0);
        AppRun.play(game, 2000);
        assertNull("no tutorial on a finished level", AppRun.popup(game));
        // A replay with the words in another order shows a reward of 0 and pays nothing.
        complete(game, "ילדה", "דלי", "ילד");
        assertEquals("0", text(game, R.id.rewardValueTextView));
        assertEquals(205, AppRun.credits(game));

        // Next level switches to level 1 in the same activity after 1.1 s and stores it as
        // current, so the next guess lands on level 1.
        AppRun.popup(game).getView().findViewById(R.id.nextLevelButton).performClick();
        AppRun.play(game, 1100);
        assertNull(AppRun.popup(game));
        assertFalse(game.isFinishing());
        assertEquals("מתחילים 2", ((TextView) game.findViewById(R.id.levelNameTextView)).getText().toString());
        assertEquals("1", DataManager.getInstance(game).getCurrentLevelId(game));
        AppRun.spell(game, "כתב");
        assertEquals("כתב", AppRun.level("0", "1").getFinishedWords().get(0).getWord());
    }

    @Test
    public void levelsPayTenOnlyInPacksAboveEightOnceThoughThePopupIsRebuilt() {
        MenuActivity menu = AppRun.launch();
        DataManager data = DataManager.getInstance(menu);
        // Pack 1 is renamed to 8 and then 9, so the same level data is completed under each id.
        PackObject pack = Realm.getDefaultInstance().where(PackObject.class).equalTo("packId", "1").findFirst();
        data.setCurrentLevelId("1", menu);
        int credits = 200;
        ActivityController<GameActivity> controller = null;
        for (String packId : new String[] {"8", "9"}) {
            // The rename goes through the manager's realm inside a transaction, since Realm only
            // allows writes in one.
            data.realm.beginTransaction();
            pack.realmSet$packId(packId);
            data.realm.commitTransaction();
            data.setCurrentPackId(packId, menu);
            // A new activity is built after each rename so it reads the new current pack.
            controller = Robolectric.buildActivity(GameActivity.class).setup();
            GameActivity game = controller.get();
            // Passing true asks for the reward to be paid. Pack 8 pays 5 and pack 9 pays 10.
            game.showLevelCompletedAlertWithReward(true);
            AppRun.play(game, 2000);
            int reward = packId.equals("8") ? 5 : 10;
            assertEquals(String.valueOf(reward), text(game, R.id.rewardValueTextView));
            // Credits go 200, then 205, then 215.
            credits += reward;
            assertEquals(credits, AppRun.credits(game));
        }
        // Recreating the activity rebuilds the popup, which shows 10 again, but credits stay at
        // 215 because the reward is not paid twice.
        GameActivity game = controller.recreate().get();
        AppRun.play(game, 2000);
        assertEquals("10", text(game, R.id.rewardValueTextView));
        assertEquals(credits, AppRun.credits(game));
    }

    @Test
    public void revealedWordEndsInItsFinalForm() throws Exception {
        // The formatter is private, so the test calls it through reflection.
        Method format = LevelCompletedFragment.class.getDeclaredMethod("formattedWordForWord", String.class);
        format.setAccessible(true);
        LevelCompletedFragment fragment = new LevelCompletedFragment();
        // Each pair is an input and its expected output. A last letter among מ, נ, פ, צ and כ
        // turns into its final form, while other endings and the empty string stay as they are.
        // Only the last letter changes, as ממכ shows.
        String[][] cases = {{"שלומ", "שלום"}, {"שולחנ", "שולחן"}, {"כספ", "כסף"}, {"עצ", "עץ"},
                {"מלכ", "מלך"}, {"ילד", "ילד"}, {"ממכ", "ממך"}, {"", ""}};
        for (String[] c : cases) {
            assertEquals(c[1], format.invoke(fragment, c[0]));
        }
    }
}

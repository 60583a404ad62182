/*
 * Checks what the first launch builds and what survives a restart. That covers the data version,
 * the two packs written to Realm and mirrored in DataManager.packsArray, the starting credits and
 * sound setting, and the intent the play button starts. Launching a second time after
 * AppRun.restart() shows that the credits aren't granted twice and the packs aren't duplicated.
 * describe and words flatten Realm objects into strings for compact comparisons.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.Objects.WordObject;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * Format is "packId packName maxWordLength [levelIds]", for example "0 <name> 4 [0, 1, 2,
     * 999]".
     */
    static String describe(PackObject pack) {
        List<String> ids = new ArrayList<>();
        for (LevelObject level : pack.getLevelsArray()) {
            ids.add(level.getLevelId());
        }
        return pack.getPackId() + " " + pack.getPackName() + " " + pack.getMaxWordLength() + " " + ids;
    }

    static List<String> words(LevelObject level) {
        List<String> words = new ArrayList<>();
        // Words are kept in their stored, unsorted order.
        for (WordObject word : level.getUnsortedWords()) {
            words.add(word.getWord());
        }
        return words;
    }

    @Test
    public void firstLaunchBuildsTheLevelsGivesCreditsOnceAndPlayOpensThePacks() throws Exception {
        MenuActivity menu = AppRun.launch();
        DataManager data = DataManager.getInstance(menu);
        assertEquals("1", data.stringForKey("DataVersion", menu));
        List<PackObject> stored = Realm.getDefaultInstance().where(PackObject.class).findAll();
        assertEquals(2, stored.size());
        assertEquals("0 מתחילים 4 [0, 1, 2, 999]", describe(stored.get(0)));
        assertEquals("1 מתקדמים 5 [0, 1, 2, 999]", describe(stored.get(1)));
        assertEquals(stored, data.packsArray);
        LevelObject level = AppRun.level("1", "2");
        assertEquals("[חבר, מחר, רחב, מחברת]", words(level).toString());
        assertEquals(5, level.getExtraWords().size());
        assertEquals(200, UserDataManager.getInstance(menu).userCredits());
        assertTrue(UserDataManager.getInstance(menu).isSoundEffectsEnabled());

        menu.findViewById(R.id.playButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PacksActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X) && intent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y));
        assertFalse(intent.hasExtra("no_animation"));

        // After the restart, credits are still 200 and both Realm and packsArray still hold two
        // packs.
        AppRun.restart();
        menu = AppRun.launch();
        assertEquals(200, UserDataManager.getInstance(menu).userCredits());
        assertEquals(2, Realm.getDefaultInstance().where(PackObject.class).findAll().size());
        assertEquals(2, DataManager.getInstance(menu).packsArray.size());
    }

    @Test
    public void progressCreditsAndSoundSurviveARestart() throws Exception {
        // Spells all three words of level 0/0 with one hint in between, then turns sounds off from
        // the pause menu before restarting.
        GameActivity game = AppRun.openLevel(0, 0);
        AppRun.spell(game, "ילד");
        game.findViewById(R.id.hint).performClick();
        AppRun.play(game, 1000);
        AppRun.spell(game, "דלי");
        AppRun.spell(game, "ילדה");
        game.findViewById(R.id.gameBackButton).performClick();
        AppRun.play(game, 1000);
        game.findViewById(R.id.sounds).performClick();

        AppRun.restart();
        MenuActivity menu = AppRun.launch();
        LevelObject level = AppRun.level("0", "0");
        assertTrue(level.isFinished());
        assertEquals(3, level.getFinishedWords().size());
        for (WordObject word : level.getUnsortedWords()) {
            // The word itself is the assertion message, so a failure names it; only the word the
            // hint was used on has one hint recorded.
            assertEquals(word.getWord(), word.getWord().equals("דלי") ? 1 : 0, word.realmGet$hints());
        }
        UserDataManager user = UserDataManager.getInstance(menu);
        // Written as 200 − 25 + 5 = 180: the starting credits, less what the one hint cost, plus
        // what finishing the level paid.
        assertEquals(200 - 25 + 5, user.userCredits());
        assertFalse(user.isSoundEffectsEnabled());
    }
}

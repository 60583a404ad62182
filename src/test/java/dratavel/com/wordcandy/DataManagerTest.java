/*
 * Robolectric tests of the data layer. The first test covers a stored data version lower than the
 * one the app ends with, which must merge in missing packs and levels and keep existing progress.
 * The second covers level and pack completion, which follow found words and finished flags. The
 * third covers user data held as a JSON string in shared preferences, which must load, change and
 * be written back. Each test sets up its starting state in Realm or in "MyPreferences" before
 * AppRun.launch(), so the launch reads that state.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.FinishedWord;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * Opens the preferences file where DataVersion and UserDataDictionaryKey live, so tests can
     * seed it and read back what was saved.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void aHigherPlistVersionAddsMissingPacksAndLevelsAndKeepsProgress() {
        // Realm has to be initialised here because the seed below is written before any app
        // launch.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = Realm.getDefaultInstance();
        // Seeds an older install: pack 0 holds only level 0, already finished and with no words,
        // so the merge has to add the missing levels and pack 1.
        realm.beginTransaction();
        PackObject pack = realm.createObject(PackObject.class);
        pack.setPackId("0");
        pack.setPackName("מתחילים");
        pack.setMaxWordLength("4");
        LevelObject level = realm.createObject(LevelObject.class);
        level.setPackId("0");
        level.setLevelId("0");
        level.setFinished(true);
        // The link is set both ways: the pack lists the level, and the level points back to its
        // pack.
        pack.addLevels(level);
        level.setParentEntity(pack);
        realm.commitTransaction();
        // Version "0" is below the "1" the launch is expected to store, which makes the launch
        // take the upgrade path.
        preferences().edit().putString("DataVersion", "0").commit();

        MenuActivity menu = AppRun.launch();
        DataManager data = DataManager.getInstance(menu);
        assertEquals("1", data.stringForKey("DataVersion", menu));
        assertEquals(2, data.packsArray.size());
        // describe gives the id, name, maximum word length and level ids; in both packs the
        // special level has id 999.
        assertEquals("0 מתחילים 4 [0, 1, 2, 999]", StartTest.describe(data.packsArray.get(0)));
        assertEquals("1 מתקדמים 5 [0, 1, 2, 999]", StartTest.describe(data.packsArray.get(1)));
        // The stored level keeps its finished flag and its empty word list, while level 1, which
        // was missing, gets its words.
        assertTrue(AppRun.level("0", "0").isFinished());
        assertEquals(0, AppRun.level("0", "0").getUnsortedWords().size());
        assertEquals("[כתב, כתמ, מכתב]", StartTest.words(AppRun.level("0", "1")).toString());
        // Two packs, not three: pack 0 was updated in place rather than added again.
        assertEquals(2, realm.where(PackObject.class).findAll().size());
    }

    @Test
    public void completionCountsFoundWordsAndALastFinishedLevelCompletesThePack() {
        MenuActivity menu = AppRun.launch();
        DataManager data = DataManager.getInstance(menu);
        LevelObject level = AppRun.level("0", "0");
        assertFalse(data.isCompletedLevel(level));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Three entries of the same word make the level complete. The check goes by how many words
        // were found, matching the level's three words, not by which ones.
        for (int i = 0; i < 3; i++) {
            FinishedWord word = realm.createObject(FinishedWord.class);
            word.setWord("ילד");
            level.addFinishedWords(word);
        }
        realm.commitTransaction();
        assertTrue(data.isCompletedLevel(level));

        PackObject first = data.packsArray.get(0);
        PackObject second = data.packsArray.get(1);
        // Levels 0 to 2 of pack 0 are finished, but 999 is not, so the pack is not complete.
        PacksTest.finish("0", "0", "1", "2");
        assertFalse(data.isCompletedPack(first));
        // In pack 1 only levels 1 and 999 are finished. Finishing the last level is enough for
        // isCompletedPack, while the check that leaves out the special level returns false with
        // levels 0 and 2 open.
        PacksTest.finish("1", "999");
        assertTrue(data.isCompletedPack(second));
        assertFalse(data.isCompletedPackExcludedSpecialLevel(second));
    }

    @Test
    public void storedUserDataKeepsItsCreditsAndASoundSettingOfZeroIsOff() {
        // Every value in the stored JSON is a string, and "0" for enableSoundEffects must read as
        // off.
        preferences().edit().putString("UserDataDictionaryKey",
                "{\"Credits\":\"30\",\"UserDidRecieveInitialCredits\":\"YES\",\"enableSoundEffects\":\"0\"}").commit();
        MenuActivity menu = AppRun.launch();
        UserDataManager user = UserDataManager.getInstance(menu);
        assertEquals(30, user.userCredits());
        assertFalse(user.isSoundEffectsEnabled());
        // 30 + 20 - 60 = -10, so the balance may go below zero.
        user.addUserCredits(20, menu);
        user.removeCredits(60, menu);
        user.setSoundEffectsEnabled(true, menu);
        assertEquals(-10, user.userCredits());
        assertTrue(user.isSoundEffectsEnabled());
        // Read back from preferences to show the changes were saved, with sound stored as "1".
        String stored = preferences().getString("UserDataDictionaryKey", "");
        assertTrue(stored, stored.contains("\"Credits\":\"-10\"") && stored.contains("\"enableSoundEffects\":\"1\""));
    }
}

package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dratavel.com.wordcandy.Objects.LevelObject;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    @Test
    public void draggingAMainWordStoresItAsFound() {
        GameActivity game = AppRun.openLevel(0, 0);
        assertEquals("מתחילים 1", ((TextView) game.findViewById(R.id.levelNameTextView)).getText().toString());
        AppRun.spell(game, "ילד");
        LevelObject level = AppRun.level("0", "0");
        assertEquals(1, level.getFinishedWords().size());
        assertEquals("ילד", level.getFinishedWords().get(0).getWord());
    }
}

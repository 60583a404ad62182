/*
 * Robolectric tests of a pack's level grid: the image each cell shows, which cells start the game,
 * the current pack and level the grid stores, and the back button's delayed close. Levels are
 * marked finished directly in Realm with PacksTest.finish before the grid is opened or refreshed.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import dratavel.com.wordcandy.Managers.DataManager;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * Compares the two lists as strings so a failure prints both image lists.
     */
    private static void assertImages(LevelsActivity levels, int... images) {
        int[] shown = new int[images.length];
        for (int i = 0; i < images.length; i++) {
            shown[i] = AppRun.image(AppRun.levelCell(levels, i).itemView.findViewById(R.id.levelImageView));
        }
        assertEquals(Arrays.toString(images), Arrays.toString(shown));
    }

    @Test
    public void levelGridShowsThePackAndStartsTheGameOnAnOpenLevel() {
        LevelsActivity levels = AppRun.openPack(0);
        // Runs the clock so the grid's cells exist before they are read.
        AppRun.play(levels, 700);
        assertEquals(4, ((RecyclerView) levels.findViewById(R.id.levelsRecyclerView)).getAdapter().getItemCount());
        // At first only level 0 is open, and the special level has its own locked image.
        assertImages(levels, R.drawable.l1, R.drawable.locked, R.drawable.locked, R.drawable.locked_special);

        // A locked cell starts nothing. An open cell starts the game with the reveal coordinates
        // and stores pack 0, level 0 as current.
        AppRun.levelCell(levels, 1).itemView.performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        AppRun.levelCell(levels, 0).itemView.performClick();
        Intent intent = shadowOf(levels).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X) && intent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y));
        DataManager data = DataManager.getInstance(levels);
        assertEquals("0", data.getCurrentPackId(levels));
        assertEquals("0", data.getCurrentLevelId(levels));

        // Back closes the screen only after 700 ms have run.
        levels.findViewById(R.id.levelsBackButton).performClick();
        assertFalse(levels.isFinishing());
        AppRun.play(levels, 700);
        assertTrue(levels.isFinishing());
    }

    @Test
    public void aLevelOpensWhenFinishedOrWhenTheOneBeforeItIsFinished() {
        AppRun.launch();
        // With level 1 finished, level 1 opens because it is finished and level 2 because the
        // level before it is.
        PacksTest.finish("0", "1");
        LevelsActivity levels = AppRun.openPack(0);
        AppRun.play(levels, 700);
        assertImages(levels, R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.locked_special);

        // Finishing level 2 opens the special level, which shows once the adapter rebinds;
        // clicking it stores 999 as the current level.
        PacksTest.finish("0", "2");
        ((RecyclerView) levels.findViewById(R.id.levelsRecyclerView)).getAdapter().notifyDataSetChanged();
        AppRun.play(levels, 100);
        assertImages(levels, R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.special);
        AppRun.levelCell(levels, 3).itemView.performClick();
        assertEquals("999", DataManager.getInstance(levels).getCurrentLevelId(levels));
    }
}

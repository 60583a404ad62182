/*
 * Robolectric tests of the pack list: each row's name, maximum word length, star and alpha, which
 * rows start the level grid, and the back button's delayed close. They also check the state shown
 * once a pack is finished except for its special level. finish marks levels finished directly in
 * Realm and is shared with the other test classes.
 */
package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PacksTest {

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /**
     * Writes every flag in one transaction. The levels must already exist, so the app has to have
     * been launched first.
     */
    static void finish(String packId, String... levelIds) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (String levelId : levelIds) {
            AppRun.level(packId, levelId).realmSet$isFinished(true);
        }
        realm.commitTransaction();
    }

    /** A finger tap on the row, so a row that consumes touches keeps it from the list. */
    private static void tap(PacksActivity packs, View row) {
        long downTime = SystemClock.uptimeMillis();
        AppRun.touch(packs, row, downTime, MotionEvent.ACTION_DOWN);
        AppRun.touch(packs, row, downTime, MotionEvent.ACTION_UP);
        AppRun.play(packs, 200);
    }

    @Test
    public void packListShowsThePacksOpensOnlyUnlockedOnesAndClosesWithTheReveal() {
        PacksActivity packs = AppRun.openPacks();
        // Runs the clock so the rows are laid out before they are read.
        AppRun.play(packs, 700);
        ListView list = (ListView) packs.findViewById(R.id.packsList);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        String maxLength = packs.getString(R.string.maxWordLength);
        assertEquals("מתחילים", AppRun.text(first, R.id.packNameTextView));
        assertEquals(maxLength + " 4", AppRun.text(first, R.id.maxLengthTextView));
        assertEquals("מתקדמים", AppRun.text(second, R.id.packNameTextView));
        assertEquals(maxLength + " 5", AppRun.text(second, R.id.maxLengthTextView));
        // Pack 0 is open with an empty star, while locked pack 1 is drawn at half alpha.
        assertEquals(R.drawable.star_empty, AppRun.image(first.findViewById(R.id.starImageView)));
        assertEquals(1f, first.getAlpha(), 0);
        assertEquals(0.5f, second.getAlpha(), 0);

        // Tapping the locked row starts nothing, and the open row starts the level grid with its
        // pack id.
        tap(packs, second);
        assertNull(shadowOf(packs).getNextStartedActivity());
        tap(packs, first);
        Intent intent = shadowOf(packs).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("packId"));

        // Back only finishes the screen after 700 ms.
        packs.findViewById(R.id.packsBackButton).performClick();
        assertFalse(packs.isFinishing());
        AppRun.play(packs, 700);
        assertTrue(packs.isFinishing());
    }

    @Test
    public void aPackFinishedButItsSpecialLevelFillsTheStarOpensTheNextAndTheListScrollsToIt() {
        AppRun.launch();
        // Levels 0 to 2 are finished, 999 is not.
        finish("0", "0", "1", "2");
        // The showPacks extra sends the menu straight to the pack list, which gets no_animation.
        MenuActivity menu = AppRun.launch(new Intent().putExtra("action", "showPacks"));
        PacksActivity packs = AppRun.next(menu, PacksActivity.class);
        assertTrue(packs.getIntent().hasExtra("no_animation"));
        ListView list = (ListView) packs.findViewById(R.id.packsList);
        AppRun.play(packs, 700);
        // The list scrolls to pack 1, the next pack. Pack 0's star is filled, and pack 1 is fully
        // opaque with an empty star.
        assertEquals(1, shadowOf(list).getSmoothScrolledPosition());
        assertEquals(R.drawable.star_filled, AppRun.image(list.getChildAt(0).findViewById(R.id.starImageView)));
        assertEquals(R.drawable.star_empty, AppRun.image(list.getChildAt(1).findViewById(R.id.starImageView)));
        assertEquals(1f, list.getChildAt(1).getAlpha(), 0);
        // Pack 1 now starts its level grid.
        tap(packs, list.getChildAt(1));
        assertEquals("1", shadowOf(packs).getNextStartedActivity().getStringExtra("packId"));
    }
}

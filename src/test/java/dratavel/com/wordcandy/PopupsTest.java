/*
 * Tests the pop-ups reached from the back button of a replayed first level. One covers the pause
 * menu's sound switch and its return to the level list. The other covers asking friends: a storage
 * permission request, then a screen capture stored in the media store and handed to a share
 * chooser. Every test starts with AppRun.restart() in setUp, replays level 0 of pack 0 through
 * replay(), and opens the menu with pause(). The permission dialog is never shown; answer()
 * delivers its outcome straight to the activity, so each request intent must be answered before
 * the flow continues.
 */
package dratavel.com.wordcandy;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.ScaleAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import dratavel.com.wordcandy.Fragments.LevelMenuFragment;
import dratavel.com.wordcandy.Fragments.ShareFragment;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * Extra key of the platform's permission request intent that holds the requested permission
     * names; the test reads it from the request and answer() writes it into the reply.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Before
    public void setUp() throws Exception {
        AppRun.restart();
    }

    /** A returning player reopens the finished first level (no tutorial then). */
    static ActivityController<GameActivity> replay() {
        LevelsActivity levels = AppRun.openPack(0);
        DataManager data = DataManager.getInstance(levels);
        // Realm objects can only be changed between beginTransaction and commitTransaction, so the
        // finished flag is written inside one.
        data.realm.beginTransaction();
        AppRun.level("0", "0").realmSet$isFinished(true);
        data.realm.commitTransaction();
        AppRun.play(levels, 700);
        AppRun.levelCell(levels, 0).itemView.performClick();
        // Under Robolectric the cell click only records the started intent, so GameActivity is
        // built from that intent to run with the extras the levels screen put in it.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, shadowOf(levels).getNextStartedActivity()).setup();
        AppRun.play(game.get(), 700);
        return game;
    }

    /**
     * Returns the view of whichever pop-up AppRun.popup finds once the back button's pop-up has
     * had 1200 ms to appear.
     */
    static View pause(GameActivity game) {
        game.findViewById(R.id.gameBackButton).performClick();
        AppRun.play(game, 1200);
        return AppRun.popup(game).getView();
    }

    /** The user's answer to the system's permission dialog. */
    static void answer(GameActivity game, Intent request, int result) {
        // The names and results arrays line up index by index, one entry each for
        // WRITE_EXTERNAL_STORAGE, which is how a permission request result is laid out.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, new String[] {WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    @Test
    public void pauseMenuSwitchesSoundsAndGoesBackToTheLevels() {
        GameActivity game = replay().get();
        View menu = pause(game);
        View sounds = menu.findViewById(R.id.sounds);
        // The icon and the setting flip on each click, and the off state is stored as "0" inside
        // the JSON kept under UserDataDictionaryKey.
        assertEquals(R.drawable.sound_on, AppRun.image(sounds));
        sounds.performClick();
        assertFalse(UserDataManager.getInstance(game).isSoundEffectsEnabled());
        assertTrue(DataManager.getInstance(game).stringForKey("UserDataDictionaryKey", game).contains("\"enableSoundEffects\":\"0\""));
        assertEquals(R.drawable.sound_off, AppRun.image(sounds));
        sounds.performClick();
        assertTrue(UserDataManager.getInstance(game).isSoundEffectsEnabled());
        assertEquals(R.drawable.sound_on, AppRun.image(sounds));

        // The levels button finishes GameActivity instead of starting a new screen.
        menu.findViewById(R.id.levels).performClick();
        AppRun.play(game, 700);
        assertTrue(game.isFinishing());
    }

    @Test
    public void askingFriendsGetsStoragePermissionThenSharesTheScreenshot() throws Exception {
        GameActivity game = replay().get();
        View banner = game.findViewById(R.id.adView);
        // One entry per sound started during the test: "flash" if at that moment the share
        // pop-up's copy is scaling, a white flash covers it and the banner is hidden, otherwise
        // "?".
        List<String> atSound = new ArrayList<>();
        // what the screen shows when a sound starts
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShareFragment share = (ShareFragment) AppRun.popup(game);
            View copy = share.rootView.findViewById(R.id.copyImageViewContainer);
            // The last child of the root is drawn on top, where the flash view sits.
            View flash = share.rootView.getChildAt(share.rootView.getChildCount() - 1);
            atSound.add(copy.getAnimation() instanceof ScaleAnimation && flash.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) flash.getBackground()).getColor() == Color.WHITE && banner.getVisibility() != View.VISIBLE ? "flash" : "?");
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // The first click only starts the permission request; until it is answered the level menu
        // pop-up stays on screen.
        pause(game).findViewById(R.id.askFriend).performClick();
        Intent request = shadowOf(game).getNextStartedActivity();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.getStringArrayExtra(NAMES));
        AppRun.play(game, 1000);
        assertTrue(AppRun.popup(game) instanceof LevelMenuFragment);

        // The shadow application is granted the permission as well as being sent the result, so a
        // later permission check by the app agrees with the answer.
        shadowOf(game.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(game, request, PackageManager.PERMISSION_GRANTED);
        AppRun.play(game, 3500);
        // Exactly one sound played during the capture, and the flash state held when it started.
        assertEquals(List.of("flash"), atSound);
        File saved = new File(game.getDir("Documents", Activity.MODE_PRIVATE), "ask.jpg");
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // A JPEG starts with the bytes FF D8; each byte is masked to 0..255 before combining, so
        // (0xFF << 8) | 0xD8 gives 0xFFD8.
        assertEquals(0xFFD8, (bytes[0] & 255) << 8 | bytes[1] & 255);
        BufferedImage jpeg = ImageIO.read(saved);
        View screen = game.getWindow().getDecorView();
        // Compared as "WxH" strings so a failure shows both sizes; the saved image has the size of
        // the whole window.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());

        // The first insert the shadow resolver recorded is the screenshot's media store row.
        ShadowContentResolver.InsertStatement stored = shadowOf(game.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, stored.getUri());
        assertEquals("נתקעתי, יודע מה המילה?", stored.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a row under the external images URI, not the private file.
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Once the chooser is started the pop-up is closed and the banner is visible again.
        assertNull(AppRun.popup(game));
        assertEquals(View.VISIBLE, banner.getVisibility());

        // a media store that can't take the image leaves nothing to share
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        pause(game).findViewById(R.id.askFriend).performClick();
        // Even with the permission already held, a new request intent is started and is answered
        // here.
        answer(game, shadowOf(game).getNextStartedActivity(), PackageManager.PERMISSION_GRANTED);
        AppRun.play(game, 3500);
        // No chooser is started, yet the pop-up still closes.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(AppRun.popup(game));
    }

    @Test
    public void askingFriendsWithoutTheGrantShowsAToastAndSharesNothing() {
        GameActivity game = replay().get();
        pause(game).findViewById(R.id.askFriend).performClick();
        Intent request = shadowOf(game).getNextStartedActivity();
        answer(game, request, PackageManager.PERMISSION_DENIED);
        AppRun.play(game, 3500);
        // The toast text is compared verbatim with the app's message.
        assertEquals("אנא אשר גישה לקריאת נתונים כדי לבקש עזרה מחברים.", ShadowToast.getTextOfLatestToast());
        // A denial leaves the level menu open.
        assertTrue(AppRun.popup(game) instanceof LevelMenuFragment);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}

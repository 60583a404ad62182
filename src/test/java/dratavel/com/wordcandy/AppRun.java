package dratavel.com.wordcandy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import io.realm.Realm;

/**
 * What the tests share: a fresh start of the app, the way a user goes from the launcher to a
 * level, dragging across the letters, and running the clock with the screen drawn so view
 * animations advance.
 */
public class AppRun {

    private static final List<Thread> flipTimers = new ArrayList<>();

    /** A new process: the singletons are dropped and the next start reads the stored data. */
    public static void restart() throws Exception {
        flips();
        clear(DataManager.class, "_manager");
        clear(UserDataManager.class, "_manager");
        clear(Realm.class, "defaultInstance");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the clock frame by frame, drawing the screen so that view animations run. */
    public static void play(Activity activity, long millis) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    public static MenuActivity launch() {
        return launch(new Intent());
    }

    public static MenuActivity launch(Intent intent) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        idle();
        return menu;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static PacksActivity openPacks() {
        MenuActivity menu = launch();
        menu.findViewById(R.id.playButton).performClick();
        return next(menu, PacksActivity.class);
    }

    public static LevelsActivity openPack(int position) {
        PacksActivity packs = openPacks();
        play(packs, 700);
        ListView list = (ListView) packs.findViewById(R.id.packsList);
        list.performItemClick(list.getChildAt(position), position, position);
        return next(packs, LevelsActivity.class);
    }

    public static RecyclerView.ViewHolder levelCell(LevelsActivity levels, int position) {
        RecyclerView grid = (RecyclerView) levels.findViewById(R.id.levelsRecyclerView);
        return grid.findViewHolderForAdapterPosition(position);
    }

    /** From the launcher to the game on the level at this position of the pack's grid. */
    public static GameActivity openLevel(int pack, int position) {
        LevelsActivity levels = openPack(pack);
        play(levels, 700);
        levelCell(levels, position).itemView.performClick();
        GameActivity game = next(levels, GameActivity.class);
        play(game, 700);
        return game;
    }

    public static LevelObject level(String packId, String levelId) {
        for (LevelObject level : Realm.getDefaultInstance().where(dratavel.com.wordcandy.Objects.PackObject.class)
                .equalTo("packId", packId).findFirst().getLevelsArray()) {
            if (level.getLevelId().equals(levelId)) {
                return level;
            }
        }
        return null;
    }

    /** The popup on top of the screen, once pending fragment transactions are done. */
    public static Fragment popup(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static int credits(Context context) {
        return UserDataManager.getInstance(context).userCredits();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows. */
    public static int image(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /** Drags from letter to letter of the circle, spelling the word, and lets go. */
    public static void spell(GameActivity game, String word) {
        ViewGroup circle = (ViewGroup) game.findViewById(R.id.circularLayout);
        List<View> chosen = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            for (int j = 0; j < circle.getChildCount(); j++) {
                View cell = circle.getChildAt(j);
                TextView letter = (TextView) cell.findViewById(R.id.letterTextView);
                if (!chosen.contains(cell) && letter.getText().toString().equals(word.substring(i, i + 1))) {
                    chosen.add(cell);
                    break;
                }
            }
        }
        assertEquals("letters of " + word, word.length(), chosen.size());
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < chosen.size(); i++) {
            touch(game, chosen.get(i), downTime, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE);
        }
        touch(game, chosen.get(chosen.size() - 1), downTime, MotionEvent.ACTION_UP);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer") && !running.contains(thread)) {
                flipTimers.add(thread);
            }
        }
    }

    /**
     * Runs all the box flips of the words spelled so far. Their Timers post one every 100 ms of real
     * time, and each flip moves the test's clock on, so they are run together here and not at
     * moments that the machine's speed picks, nor in a later test.
     */
    public static void flips() {
        for (Thread timer : flipTimers) {
            while (timer.isAlive()) {
                LockSupport.parkNanos(10_000_000L);
                idle();
            }
        }
        flipTimers.clear();
    }

    public static void touch(Activity activity, View view, long downTime, int action) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}

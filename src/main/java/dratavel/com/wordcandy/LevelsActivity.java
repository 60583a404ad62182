/*
 * Shows one pack's levels in a three-column grid, with the pack looked up in the Realm database by
 * the packId intent extra, and takes taps back through levelButtonDidPress. On a fresh start it
 * hides the root layout, waits for the first layout pass to learn its size, and then grows a
 * circular reveal from the point in the extras. The back button plays the same reveal in reverse
 * and closes the screen when the circle reaches zero. A tapped level becomes the DataManager's
 * current level before GameActivity starts, revealing from the tapped view's centre.
 */
package dratavel.com.wordcandy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dratavel.com.wordcandy.Adapters.LevelAdapter;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.ThirdParty.LevelClickDelegate;

/**
 * Level grid of one pack, three levels a row and the special level across a whole row. It opens
 * with a circular reveal from the point in the intent extras, like PacksActivity.
 */
public class LevelsActivity extends AppCompatActivity implements LevelClickDelegate {

    /**
     * Shared by onCreate, the layout listener, the back button and animateReveal; every reveal
     * animates this view.
     */
    View rootLayout;
    private int revealX;
    private int revealY;
    private DataManager dataManager;
    private LevelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        dataManager = DataManager.getInstance(this);
        // The packId extra must match a stored pack, because findFirst gives null when nothing
        // matches and the next line uses the pack at once.
        final PackObject pack = dataManager.getRealm(this).where(PackObject.class).equalTo("packId", getIntent().getStringExtra("packId")).findFirst();

        adapter = new LevelAdapter(this, pack.getLevelsArray());
        adapter.delegate = this;
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every level id must parse as an integer. The level equal to
                // DataManager.SpecialLevel takes all three spans, so it fills a row alone, and any
                // other level takes one cell.
                return Integer.parseInt(pack.getLevelsArray().get(position).getLevelId()) == DataManager.SpecialLevel ? 3 : 1;
            }
        });
        RecyclerView levelsRecyclerView = findViewById(R.id.levelsRecyclerView);
        levelsRecyclerView.setLayoutManager(layoutManager);
        levelsRecyclerView.setAdapter(adapter);

        rootLayout = findViewById(R.id.root_layout);
        Intent intent = getIntent();
        revealX = intent.getIntExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X, 0);
        revealY = intent.getIntExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y, 0);
        // Only a first creation that was given a reveal point animates in; after recreation the
        // layout simply stays visible.
        if (savedInstanceState == null && intent.hasExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X)) {
            rootLayout.setVisibility(View.INVISIBLE);
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before animating so the reveal starts once, not again on every later
                    // layout pass.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The end radius is 1.1 times the larger side, so a 1080 by 1920 root grows to
                    // a radius of 2112 pixels.
                    animateReveal(0, (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1));
                }
            });
        }

        HighlightedImageView backButton = findViewById(R.id.levelsBackButton);
        // Runs the opening reveal backwards; animateReveal ends the activity when the radius
        // reaches 0.
        backButton.setOnClickListener((v) -> animateReveal((float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1), 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A level finished in the game opens the next one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Grows the circle from the reveal point, or shrinks it back and finishes when it closes.
     */
    private void animateReveal(float startRadius, float endRadius) {
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, revealX, revealY, startRadius, endRadius);
        circularReveal.setDuration(600);
        circularReveal.setInterpolator(new AccelerateInterpolator());
        // Only the closing animation ends the screen. The view is hidden first, so the full layout
        // does not show again after the circle has shrunk.
        if (endRadius == 0) {
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
        }
        // The root may still be invisible from onCreate, and either animation needs it visible
        // while it plays.
        rootLayout.setVisibility(View.VISIBLE);
        circularReveal.start();
    }

    @Override
    public void levelButtonDidPress(LevelObject level, View touchArea) {
        // Set on the shared DataManager before the game screen is started.
        dataManager.currentLevel = level;
        dataManager.setCurrentLevelId(level.getLevelId(), this);

        int[] location = new int[2];
        touchArea.getLocationInWindow(location);

        Intent intent = new Intent(this, GameActivity.class);
        // Centre of the tapped view in window coordinates: a view 200 wide at window x 40 gives
        // 140.
        intent.putExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X, location[0] + touchArea.getWidth() / 2);
        intent.putExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y, location[1] + touchArea.getHeight() / 2);
        startActivity(intent);
    }
}

/*
 * Shows the list of level packs and moves between screens with circular reveal animations. When
 * started with reveal coordinates in its intent, the root layout stays hidden until its first
 * layout, then grows from that point, and the list scrolls toward the furthest unlocked pack.
 * Tapping a pack stores it as DataManager's current pack and starts LevelsActivity, passing the
 * centre of the touch area as that screen's reveal point. The back button plays the reveal in
 * reverse before finishing. The packWasChosen flag blocks repeat selections until the activity
 * resumes again.
 */
package dratavel.com.wordcandy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import dratavel.com.wordcandy.Adapters.PackAdapter;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.PackObject;

public class PacksActivity extends AppCompatActivity {

    // Properties
    View rootLayout;
    /**
     * Intent extra keys for the reveal centre in window pixels; presentActivity writes them for
     * LevelsActivity, and onCreate reads them here.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";
    /**
     * Reveal centre from the launching intent, kept so the closing animation shrinks back to the
     * same point.
     */
    private int revealX;
    private int revealY;
    RelativeLayout touchArea;
    /**
     * Set on the first pack tap and cleared in onResume, so quick repeated taps start only one
     * LevelsActivity.
     */
    private boolean packWasChosen = false;
    private DataManager dataManager;
    private ListView packListView;
    private PackAdapter adapter;
    private ImageView shadowBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packs);

        // Get shared instance of data manager
        dataManager = DataManager.getInstance(this);

        // set shadow behind headerView
        shadowBar = findViewById(R.id.shadowBar);

        // set adapter
        adapter = new PackAdapter(this,dataManager.packsArray);
        // set touchArea
        touchArea = findViewById(R.id.touchArea);
        // set list
        packListView = findViewById(R.id.packsList);
        packListView.setAdapter(adapter);
        // set listener for shadow to appear when scrolling down
        packListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible child is checked: its top goes negative once the list has
                // scrolled past its start, so a top of -12 px gives offset 12 and shows the
                // shadow.
                View v = packListView.getChildAt(0);
                if (v == null) {
                    return;
                }
                int offset = -v.getTop();
                if (offset > 0) {
                    shadowBar.setVisibility(View.VISIBLE);
                } else {
                    shadowBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // set pack selection listener
        packListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!packWasChosen) {
                    packWasChosen = true;
                    // set current pack
                    dataManager.currentPack = dataManager.packsArray.get(position);
                    if (dataManager.currentPack != null) {
                        dataManager.setCurrentPackId(dataManager.currentPack.realmGet$packId(),PacksActivity.this);
                    }
                    dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Button Press","Pack Selected",String.format("%s",dataManager.currentPack.realmGet$packId()));
                    // present levels screen with animation;
                    presentActivity(touchArea);
                    Log.i("","pack selected");
                }
            }
        });

        // set main view as root layout
        Intent intent = getIntent();
        rootLayout = findViewById(R.id.root_layout);

        // The reveal runs only on first creation, not after a state restore, and only when both
        // coordinates were passed and the platform supports circular reveals.
        if( savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra( EXTRA_CIRCULAR_REVEAL_X ) &&
                intent.hasExtra( EXTRA_CIRCULAR_REVEAL_Y ) ){

            revealX = intent.getIntExtra( EXTRA_CIRCULAR_REVEAL_X, 0 );
            revealY = intent.getIntExtra( EXTRA_CIRCULAR_REVEAL_Y, 0 );
            if (!intent.hasExtra("no_animation")) {
                // Kept hidden until first layout, because the reveal needs the view's measured
                // size to compute its radius.
                rootLayout.setVisibility( View.INVISIBLE);

                ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            revealActivity( revealX, revealY );
                            // Removed after the first call so later layouts do not replay the
                            // animation.
                            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            scrollToCurrentPack();
                        }
                    });
                }
            } else {
                // With "no_animation" the screen is neither hidden nor animated, but the list
                // still scrolls to the current pack.
                scrollToCurrentPack();
            }
        } else {
            rootLayout.setVisibility( View.VISIBLE );
        }

        // set custom back button
        HighlightedImageView backButton = findViewById(R.id.packsBackButton);
        backButton.setOnClickListener((v) -> unRevealActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update adapter
        adapter.notifyDataSetChanged();
        // Reset so the user can choose a pack again
        packWasChosen = false;
    }

    private void scrollToCurrentPack() {
        // Delayed 600 ms, the same length as the reveal animation.
        new Handler().postDelayed(() -> {
            // Walks from the last pack down to index 1 and scrolls to the first unlocked pack it
            // meets, which is the highest-index unlocked pack. Index 0 is never checked, so no
            // scroll happens when only the first pack is open. Unlike PackAdapter, OPEN_ALL is not
            // consulted, so the target follows real progress.
            for (int i = dataManager.packsArray.size()-1; i > 0 ; i--) {
                PackObject pack = dataManager.packsArray.get(i);
                boolean justCompletedPack = dataManager.isCompletedPackExcludedSpecialLevel(pack);
                boolean isPackUnlocked = ((Integer.parseInt(pack.getPackId()) == 0) || justCompletedPack || dataManager.isPreviousPackSolvedExcludedSpecialLevel(pack));
                if (isPackUnlocked) {
                    packListView.smoothScrollToPosition(dataManager.packsArray.indexOf(pack));
                    break;
                }
            }
        }, 600);
    }

    // // // Transition Methods // // //
    protected void revealActivity(int x, int y) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // The radius is 1.1 times the larger side: a 1080x1920 root gives 2112 px.
            float finalRadius = (float) (Math.max( rootLayout.getWidth(), rootLayout.getHeight() ) * 1.1);
            // create the animator for this view (the start radius is zero)
            Animator circularReveal = ViewAnimationUtils.createCircularReveal( rootLayout, x, y, 0, finalRadius );
            // Set animation duration
            circularReveal.setDuration( 600 );
            // Set animation interpolator
            circularReveal.setInterpolator( new AccelerateInterpolator() );
            // make the view visible and start the animation
            rootLayout.setVisibility( View.VISIBLE );
            circularReveal.start();
        }
        else {
            finish();
        }
    }

    protected void unRevealActivity() {
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            finish();
        }
        else {
            float finalRadius = (float) (Math.max( rootLayout.getWidth(), rootLayout.getHeight() ) * 1.1);
            // Same radius as the opening reveal, run from full size down to zero around the stored
            // reveal point.
            Animator circularReveal = ViewAnimationUtils.createCircularReveal( rootLayout, revealX, revealY, finalRadius, 0 );
            circularReveal.setDuration( 600 );
            circularReveal.addListener( new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.setVisibility( View.INVISIBLE );
                    // Finishing only in onAnimationEnd lets the whole closing reveal play first.
                    finish();
                }
            });
            circularReveal.start();
        }
    }

    public void presentActivity(View view) {
        // The tapped view is shared with the next screen under the transition name "transition".
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, view, "transition");

        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Centre of the view in window coordinates: a view at (40, 300) sized 200x100 gives (140,
        // 350).
        int revealX = location[0] + view.getWidth() / 2;
        int revealY = location[1] + view.getHeight() / 2;

        Intent intent = new Intent(this, LevelsActivity.class);

        intent.putExtra(EXTRA_CIRCULAR_REVEAL_X, revealX);
        intent.putExtra(EXTRA_CIRCULAR_REVEAL_Y, revealY);
        // LevelsActivity receives the pack id as an extra as well as through
        // DataManager.currentPack.
        intent.putExtra("packId", dataManager.currentPack.getPackId());
        ActivityCompat.startActivity(PacksActivity.this, intent, options.toBundle());
    }

}

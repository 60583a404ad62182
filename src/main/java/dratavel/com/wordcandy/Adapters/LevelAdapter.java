/*
 * Binds a RealmList of levels to grid cells in a RecyclerView. Each bind sizes the cell from the
 * screen width, uses DataManager progress to decide whether the level is unlocked, and picks a
 * numbered, locked or special drawable by resource name. Unlocked cells get a click listener that
 * hands the level and its touch area to the public delegate, so the delegate must be set before an
 * unlocked cell is tapped. The ViewHolder forwards item-view clicks to whichever listener the last
 * bind installed.
 */
package dratavel.com.wordcandy.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.R;
import dratavel.com.wordcandy.ThirdParty.ItemClickListener;
import dratavel.com.wordcandy.ThirdParty.LevelClickDelegate;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    public LevelClickDelegate delegate;
    /**
     * Levels in display order; the adapter position indexes straight into this list.
     */
    private RealmList<LevelObject> mDataSource;
    private Context mContext;
    private DataManager dataManager;

    public LevelAdapter(Context context, RealmList<LevelObject> items) {
        mContext = context;
        mDataSource = items;
        dataManager = DataManager.getInstance(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.level_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder cell, int position) {
        LevelObject currentLevelObject = mDataSource.get(position);
        //// // // Set layout params // // ////
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        final float scale = displayMetrics.density;
        // 25 dp converted to pixels and rounded: at density 2.0 this is 25*2+0.5 = 50.5, so 50 px.
        int padding = (int) (25 * scale + 0.5f);
        boolean specialLevel = (Integer.parseInt(currentLevelObject.realmGet$levelId()) == DataManager.SpecialLevel);
        // Regular levels take a third of the screen width minus padding. The special level takes
        // the full width but keeps the regular height, so on a 1080 px screen with 50 px padding a
        // regular cell is 310x310 and the special one is 1030x310.
        int layoutWidth = displayMetrics.widthPixels/(specialLevel ? 1 : 3) - padding;
        int layoutHeight = specialLevel ? (displayMetrics.widthPixels/3 - padding) : layoutWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        params.bottomMargin = padding;
        params.rightMargin = padding;
        params.leftMargin = padding/2;
        cell.levelMainContainer.setLayoutParams(params);

        //// // // Choose Image // // ////
        boolean levelWasPreviouslyCompleted = dataManager.isPreviouslyCompletedLevel(currentLevelObject);
        // A level opens if its id is 0, it was completed before, the level before it is solved, or
        // the global OPEN_ALL switch is on.
        boolean isLevelUnlocked = (currentLevelObject != null && (Integer.parseInt(currentLevelObject.realmGet$levelId()) == 0 || levelWasPreviouslyCompleted || dataManager.isPreviousLevelSolved(currentLevelObject) || DataManager.OPEN_ALL));
        // Unlocked regular images are named by list position, not by level id: position 0 resolves
        // to "@drawable/l1".
        String imageName = isLevelUnlocked ? String.format("@drawable/l%s", position + 1) : "@drawable/locked";
        String specialLevelImageName = isLevelUnlocked ? "@drawable/special" : "@drawable/locked_special";
        // getIdentifier takes the full "@drawable/name" reference here, so the type argument is
        // null.
        int imageRes = mContext.getResources().getIdentifier(specialLevel ? specialLevelImageName : imageName, null, mContext.getPackageName());
        Drawable image = mContext.getResources().getDrawable(imageRes);
        cell.levelImageView.setImageDrawable(image);

        // A recycled holder keeps the listener of the level it showed before.
        cell.setClickListener(null);
        if (isLevelUnlocked) {
            cell.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    delegate.levelButtonDidPress(currentLevelObject, cell.levelTouchArea);
                    // don't let this button to be pressed again
                    if (!specialLevel) {
                        cell.setClickListener(null);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout levelMainContainer;
        RelativeLayout levelTouchArea;
        ImageView levelImageView;
        /**
         * Replaced on every bind; null means taps on this cell are ignored.
         */
        private ItemClickListener clickListener;

        ViewHolder(View itemView) {
            super(itemView);

            levelMainContainer = itemView.findViewById(R.id.levelMainContainer);
            levelTouchArea = itemView.findViewById(R.id.levelTouchArea);
            levelImageView = itemView.findViewById(R.id.levelImageView);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        void setClickListener(ItemClickListener ic) {
            clickListener = ic;
        }

        @Override
        public void onClick(View view) {
            // This null check is what keeps locked cells and already-tapped regular cells inert.
            if (clickListener != null) {
                clickListener.onClick(view, getPosition(), false);
            }
        }
    }
}

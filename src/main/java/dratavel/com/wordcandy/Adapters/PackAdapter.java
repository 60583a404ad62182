/*
 * Supplies rows for a ListView of level packs, each showing the pack name in a styled SGTextView,
 * its maximum word length, and a filled or empty star. Rows are recycled through a ViewHolder
 * stored in the view tag. Every call recomputes the pack's locked state from DataManager, dimming
 * locked rows and making them swallow taps.
 */
package dratavel.com.wordcandy.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sgtextview.SGTextView;

import java.util.ArrayList;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.R;

public class PackAdapter extends BaseAdapter{

    /**
     * Pack list indexed directly by ListView position.
     */
    private ArrayList<PackObject> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;

    public PackAdapter(Context context,ArrayList<PackObject> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        View rowView = convertView;

        // Only a freshly inflated row needs its holder built, because a recycled convertView
        // already carries one in its tag.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.pack_cell, parent, false);
            // cache view fields so recycled rows skip the lookups
            ViewHolder holder = new ViewHolder();
            holder.starImageView = rowView.findViewById(R.id.starImageView);
            holder.packNameTextView = rowView.findViewById(R.id.packNameTextView);
            holder.maxLengthTextView = rowView.findViewById(R.id.maxLengthTextView);
            holder.bgImageView = rowView.findViewById(R.id.packCellBG);
            rowView.setTag(holder);
        }

        // Get the cached views
        SGTextView packNameTextView= ((ViewHolder) rowView.getTag()).packNameTextView;
        TextView maxLengthTextView= ((ViewHolder) rowView.getTag()).maxLengthTextView;
        ImageView starImageView = ((ViewHolder) rowView.getTag()).starImageView;

        // Get the pack, and set its name
        PackObject packObject = (PackObject) getItem(position);
        packNameTextView.setText(packObject.getPackName());
        // Style and shadow are applied on every call, so recycled rows are drawn the same way as
        // new ones.
        packNameTextView.setStyle("#5b0262", "#fcc125", "#e86712",5f,55);
        packNameTextView.setShadowLayer(3, 0, 4, "#000000");
        String maxWordLength = packObject.getMaxWordLength();

        DataManager dataManager =  DataManager.getInstance(mContext);
        // The label is the localized maxWordLength string, then a space, then the pack's value.
        maxLengthTextView.setText(String.format("%s %s", mContext.getString(R.string.maxWordLength), maxWordLength ));

        //// // // Choose Image // // ////
        boolean justCompletedPackExcludedSpecialLevel = dataManager.isCompletedPackExcludedSpecialLevel(packObject);
        // A pack opens if its id is 0, it is completed not counting its special level, the pack
        // before it is solved on the same terms, or OPEN_ALL is on.
        boolean isUnlocked = ((Integer.parseInt(packObject.getPackId()) == 0) || justCompletedPackExcludedSpecialLevel || dataManager.isPreviousPackSolvedExcludedSpecialLevel(packObject) || DataManager.OPEN_ALL);
        // a clickable row consumes the tap, so locked packs never reach the list's item click listener
        rowView.setClickable(!isUnlocked);
        // Both alpha values are written on every call, so a recycled row never keeps the other
        // row's locked or unlocked look.
        rowView.setAlpha(isUnlocked ? 1.0f : 0.5f );

        // The star depends only on this pack's completion, not on whether it is unlocked, so an
        // open but unfinished pack shows "star_empty".
        String imageName = String.format("@drawable/%s", justCompletedPackExcludedSpecialLevel ? "star_filled" : "star_empty");
        int imageRes = mContext.getResources().getIdentifier(imageName, null, mContext.getPackageName());
        Drawable image = mContext.getResources().getDrawable(imageRes);
        starImageView.setImageDrawable(image);

        return rowView;
    }

    private static class ViewHolder {
        ImageView starImageView;
        SGTextView packNameTextView;
        TextView maxLengthTextView;
        ImageView bgImageView;
    }

}

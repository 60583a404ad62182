/*
 * Lays out shop products in a RecyclerView as fixed-size cells. Each bind sizes the cell from the
 * screen width, loads the product image by drawable name, shows the product's value and price, and
 * reports taps to the public delegate. The remove-ads product is handled apart: its value text is
 * struck through, and once GameActivity's billing object reports it purchased, its price is
 * replaced by a single symbol. The Context passed in must be a GameActivity, because binding casts
 * it to read that purchase state.
 */
package dratavel.com.wordcandy.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.Objects.ProductObject;
import dratavel.com.wordcandy.R;
import dratavel.com.wordcandy.ThirdParty.ItemClickListener;
import dratavel.com.wordcandy.ThirdParty.ProductClickDelegate;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {

    public ProductClickDelegate delegate;
    private ArrayList<ProductObject> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;

    public ShopAdapter(Context context, ArrayList<ProductObject> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder cell, int position) {
        ProductObject currentProductObject = mDataSource.get(position);
        //// // // Set layout params // // ////
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        final float scale = displayMetrics.density;
        // Same 25 dp padding as the level grid, which is 50 px at density 2.0.
        int padding = (int) (25 * scale + 0.5f);
        int layoutWidth = displayMetrics.widthPixels/3 - padding;
        // Width follows the screen (1080/3 - 50 = 310 px at density 2.0), while height is a fixed
        // 103 dp, which is 206 px at that density.
        int layoutHeight = (int) (103 * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        params.bottomMargin = padding/2;
        params.leftMargin = padding/2;
        cell.productMainContainer.setLayoutParams(params);

        // getProductImage must name an existing drawable, since the name is turned into a resource
        // id at bind time.
        String imageName = String.format("@drawable/%s", currentProductObject.getProductImage());
        int imageRes = mContext.getResources().getIdentifier(imageName, null, mContext.getPackageName());
        Drawable image = mContext.getResources().getDrawable(imageRes);
        cell.productImageView.setImageDrawable(image);

        cell.valueTextView.setText(currentProductObject.getProductValue());

        boolean productIsRemoveAds = currentProductObject.inAppIdentifier.equals(mContext.getString(R.string.kRemoveAdsProductId));
        // The billing object is asked on every bind, always about the remove-ads id whatever
        // product the cell shows; the answer only counts when productIsRemoveAds is true.
        boolean productIsPurchased = ((GameActivity)mContext).bp.isPurchased(mContext.getString(R.string.kRemoveAdsProductId));
        // Built from one Unicode code point, and empty unless this is the remove-ads product and
        // it has been bought.
        String purchasedText = (productIsRemoveAds && productIsPurchased) ? new String(Character.toChars(0x2705)) : "";

        // set cancel line
        if (productIsRemoveAds) {
            cell.valueTextView.setPaintFlags(cell.valueTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            cell.valueTextView.setPaintFlags(cell.valueTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        cell.priceTextView.setText((productIsRemoveAds && productIsPurchased) ? purchasedText : currentProductObject.getInAppPrice());

        // A new listener is installed on every bind, so a recycled holder reports the product it
        // now shows.
        cell.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                delegate.productButtonDidPress(currentProductObject);
            }
        });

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
        RelativeLayout productMainContainer;
        RelativeLayout productTouchArea;
        ImageView productImageView;
        TextView valueTextView;
        TextView priceTextView;
        private ItemClickListener clickListener;

        ViewHolder(View itemView) {
            super(itemView);

            productMainContainer = itemView.findViewById(R.id.productMainContainer);
            productTouchArea = itemView.findViewById(R.id.productTouchArea);
            productImageView = itemView.findViewById(R.id.productImageView);
            valueTextView = itemView.findViewById(R.id.valueTextView);
            priceTextView = itemView.findViewById(R.id.priceTextView);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener ic) {
            clickListener = ic;
        }

        @Override
        public void onClick(View view) {
            // There is no null check here; this relies on every bind having installed a listener.
            clickListener.onClick(view, getPosition(), false);
        }
    }
}

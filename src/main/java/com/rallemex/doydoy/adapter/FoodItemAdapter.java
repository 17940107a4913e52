/*
 * Feeds a RecyclerView with product cards built from a list of Product objects. setItems replaces
 * the list and redraws all rows; onBindViewHolder hands each product to its ItemHolder, which
 * loads the image with Glide and fills the title and price. Taps on a card or its add button go to
 * the Callbacks implementation, which the adapter takes from the Context given to its constructor.
 */
package com.rallemex.doydoy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rallemex.doydoy.R;
import com.rallemex.doydoy.model.Product;
import com.rallemex.doydoy.publicdata.PublicData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FoodItemAdapter extends RecyclerView.Adapter<FoodItemAdapter.ItemHolder> {
    private static final String TAG = "FoodItemAdapter";

    /**
     * Starts empty so getItemCount returns 0 until setItems is called.
     */
    private List<Product> mProductList = new ArrayList<>();
    private Context mContext;
    private Callbacks mCallbacks;

    /**
     * The context must implement Callbacks for the click handlers to have a receiver, since
     * mCallbacks is assigned only in that case.
     */
    public FoodItemAdapter(Context context) {
        mContext = context;
        if (context instanceof Callbacks) {
            mCallbacks = (Callbacks) context;
        } else {
            Log.d(TAG, "");
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.subcategory_button_view, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        Product product = mProductList.get(i);
        itemHolder.bindItem(product);
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list show up at
     * the next redraw; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<Product> productList) {
        mProductList = productList;
        notifyDataSetChanged();
    }

    /**
     * Holders are reused for different positions, so the click listeners are attached once here
     * and read mProduct, which bindItem updates on each bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private Product mProduct;
        private CircleImageView mCircleImageView;
        private TextView mItemTitleTextView;
        private RatingBar mRatingBarItem;
        private TextView mBeforePriceTextView;
        private TextView mNewPriceTextView;
        private Button mAddItemButton;
        private LinearLayout mLinearLayout;
        private ProgressBar mProgressBar;

        ItemHolder(View itemView) {
            super(itemView);

            mCircleImageView = itemView.findViewById(R.id.imageViewSubcategory);
            mItemTitleTextView = itemView.findViewById(R.id.subcategory_title);
            mRatingBarItem = itemView.findViewById(R.id.rating_subcategory);
            mBeforePriceTextView = itemView.findViewById(R.id.regular_price_text_view);
            mNewPriceTextView = itemView.findViewById(R.id.new_price_text_view);
            mAddItemButton = itemView.findViewById(R.id.add_item_button);
            mLinearLayout = itemView.findViewById(R.id.llMainSub);
            mProgressBar = itemView.findViewById(R.id.image_progress_subcategory);


            mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the product currently bound to this holder together with the tapped
                    // view.
                    mCallbacks.onItemSelected(mProduct, v);
                }
            });

            mAddItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.onAddItemFoodSelected(mProduct);
                }
            });

            // Indicator mode makes the rating bar display-only so the user cannot change it.
            mRatingBarItem.setIsIndicator(true);
        }

        /**
         * Storing the product first keeps the click handlers pointing at the row now shown.
         */
        void bindItem(Product product) {
            mProduct = product;

            try {
                // The image address is the fixed base address followed by product.getItemImg().
                Glide.with(mContext)
                        .load("https://shop.example/"+product.getItemImg())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mCircleImageView);
            } catch (Exception ex) {
                // Errors while starting the image request are only logged, so the title and price
                // below are still set.
                Log.e(TAG, ex.getMessage());
            }
            mItemTitleTextView.setText(product.getItemName());
            // The price and PublicData.CHF are joined with no space, so a price of 12.50 becomes
            // "12.50" followed directly by that suffix.
            mNewPriceTextView.setText(String.format("%s%s",product.getItemPrice(), PublicData.CHF));
        }
    }

    public interface Callbacks {
        void onItemSelected(Product item, View view);

        void onAddItemFoodSelected(Product item);
    }
}

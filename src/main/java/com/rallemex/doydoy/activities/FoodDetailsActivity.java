/*
 * Detail screen for one Product passed as a parcelable extra. A logged-in user can add the product
 * to the cart through AddFoodCustomDialog, and an action-bar badge shows the cart count. The badge
 * is refreshed from PublicData.MY_CART_SIZE in three places: in onResume after a
 * loadOrSaveSharedPreferences call, when the options menu is created, and when the add dialog
 * closes. The add button and the badge's cart shortcut both show a login dialog instead when
 * PublicData.USER is null. A reviews list is wired to ReviewsAdapter, with this activity receiving
 * its click callbacks.
 */
package com.rallemex.doydoy.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rallemex.doydoy.R;
import com.rallemex.doydoy.adapter.ReviewsAdapter;
import com.rallemex.doydoy.dialogs.AddFoodCustomDialog;
import com.rallemex.doydoy.model.Product;
import com.rallemex.doydoy.other.Review;
import com.rallemex.doydoy.publicdata.PublicData;

public class FoodDetailsActivity extends AppCompatActivity implements ReviewsAdapter.OnReviewClickCallback,
                                                                        AddFoodCustomDialog.OnDialogCloseListener{
    private static final String TAG = "FoodDetailsActivity";
    private static final String EXTRA_ITEM_ID = "com.drotrix.rallemex.item_id";
    private static final String EXTRA_ITEM_TITLE = "com.drotrix.rallemex.item_title";
    private static final String EXTRA_FOOD_ITEM_PARCABLE = "com.drotrix.rallemex.fooddetails.product_parcable";

    private ImageView mFoodImageView;
    private TextView mFoodTitleTextView;
    private TextView mRatingAverageTextView;
    private TextView mRatingTimesTextView;
    private TextView mRegularPriceTextView;
    private TextView mNewPriceTextView;
    private TextView mFoodDetailsTextView;

    private Button mAddToBagButton;

    private EditText mWriteReviewEditText;
    private RatingBar mRatingBar;
    private RecyclerView mRecyclerView;

    private AppCompatActivity mAppCompatActivity;

    private ReviewsAdapter reviewsAdapter;

    private TextView mAddToCartBadgeTextView;
    /**
     * Holds the last count passed to updateHotCount.
     */
    private int hot_number=0;

    /**
     * Starts at -1, but onCreate overwrites it with the intent value, or with 0 when that extra is
     * missing.
     */
    private int mItemId = -1;

    private Product mProduct;

    private ProgressBar mProgressBar;



    /**
     * The id and name go into their own extras next to the whole product. onCreate reads the title
     * from its own extra and the product back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, Product product){
        Intent intent=new Intent(context, FoodDetailsActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, product.getItemId());
        intent.putExtra(EXTRA_ITEM_TITLE, product.getItemName());
        intent.putExtra(EXTRA_FOOD_ITEM_PARCABLE, product);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        mItemId = getIntent().getIntExtra(EXTRA_ITEM_ID, 0);
        String title=getIntent().getStringExtra(EXTRA_ITEM_TITLE);
        // updateUi and the add dialog use mProduct without a null check, so this screen needs an
        // intent built by newIntent.
        mProduct = getIntent().getParcelableExtra(EXTRA_FOOD_ITEM_PARCABLE);

        setTitle(title);

        // instantiations of view components
        mFoodImageView = findViewById(R.id.food_image_view);
        mFoodTitleTextView = findViewById(R.id.food_title_details_text_view);
        mRatingAverageTextView = findViewById(R.id.rating_average_food_details_text_view );
        mRatingBar = findViewById(R.id.rating_food_details_rating_bar);
        mRatingTimesTextView = findViewById(R.id.rating_times_food_details_text_view);
        mRegularPriceTextView = findViewById(R.id.regular_price_food_details_text_view);
        mNewPriceTextView = findViewById(R.id.new_price_food_details_text_view);
        mFoodDetailsTextView = findViewById(R.id.food_details_text_view);
        mWriteReviewEditText = findViewById(R.id.edit_text_write_review);
        mAddToBagButton = findViewById(R.id.add_to_bag_food_details_button);
        mProgressBar = findViewById(R.id.image_progress_details);


        // Indicator mode makes the bar display-only, so touches cannot change the rating.
        mRatingBar.setIsIndicator(true);

        // Adds the strike-through flag while keeping the existing paint flags, so the regular
        // price appears crossed out beside the new price.
        mRegularPriceTextView.setPaintFlags(mRegularPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // initiate the recyclerview for adding the comments
        mRecyclerView = findViewById(R.id.reviews_list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // With nested scrolling off, the list does not scroll on its own inside an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // This activity is passed as the callback that receives like and comment clicks.
        reviewsAdapter = new ReviewsAdapter(getApplicationContext(), this);
        mRecyclerView.setAdapter(reviewsAdapter);

        mAddToBagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user gets the add dialog. Otherwise a login prompt appears.
                if(PublicData.USER!=null ){
                    new AddFoodCustomDialog(FoodDetailsActivity.this,mProduct).show();

                } else{
                    PublicData.ReusableMethods.showDialogForLogin(FoodDetailsActivity.this,getString(R.string.you_need_to_login),getString(R.string.login_message));
                }



            }
        });


        // update ui
        updateUi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge follows cart changes made while the
        // screen was hidden.
        PublicData.ReusableMethods.loadOrSaveSharedPreferences(getApplicationContext(),null, false);
        updateHotCount(PublicData.MY_CART_SIZE);
    }

    private void updateUi(){
        // An exception while building the image request is logged, so the text fields below are
        // still filled.
        try {
            // The product's image path is appended to a fixed host. Both listener callbacks hide
            // the spinner and return false, which lets Glide go on and set the image or its
            // failure drawable itself.
            Glide.with(getApplicationContext()).load("https://food-shop.example/"+mProduct.getItemImg()  ).listener(new RequestListener<Drawable>() {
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
            }).into(mFoodImageView);

        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        mFoodImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFoodTitleTextView.setText(mProduct.getItemName());
        // The price is concatenated as getItemPrice returns it, without rounding, followed by the
        // currency suffix.
        mNewPriceTextView.setText(mProduct.getItemPrice()+PublicData.CHF);
        mFoodDetailsTextView.setText(mProduct.getItemDescription());

        // Shows the rating the bar currently holds, which nothing in this class sets, as a
        // decimal; for example, 4.5f becomes "4.5".
        mRatingAverageTextView.setText(String.valueOf((double)mRatingBar.getRating()));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actionbar, menu);
        final MenuItem item = menu.findItem(R.id.menu_hotlist);
        // The menu item uses a custom RelativeLayout action view that holds the badge. The cast
        // throws ClassCastException if that view has another type.
        RelativeLayout actionView = (RelativeLayout) item.getActionView();
        mAddToCartBadgeTextView = actionView.findViewById(R.id.hotlist_hot);
        // set the initial badge count
        updateHotCount(PublicData.MY_CART_SIZE);
        // A custom action view receives its own clicks instead of going through
        // onOptionsItemSelected, so the cart shortcut is handled here.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PublicData.USER!=null ){
                    Intent intent=MyCartActivity.newIntent(getApplicationContext());
                    startActivity(intent);
                } else{
                    PublicData.ReusableMethods.showDialogForLogin(FoodDetailsActivity.this,getString(R.string.you_need_to_login),getString(R.string.login_message));
                }



            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Records the count and updates the badge. 0 hides it but keeps its space (INVISIBLE), and any
     * other value shows the number, so 3 appears as "3". runOnUiThread lets callers off the main
     * thread use this method.
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        // Before the menu is inflated the badge view does not exist yet, so only the count is
        // stored. onCreateOptionsMenu calls this method again once the view exists.
        if (mAddToCartBadgeTextView == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (new_hot_number == 0)
                    mAddToCartBadgeTextView.setVisibility(View.INVISIBLE);
                else {
                    mAddToCartBadgeTextView.setVisibility(View.VISIBLE);
                    mAddToCartBadgeTextView.setText(Integer.toString(new_hot_number));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up simply finishes, returning to the screen that started this one.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Methods for Reviews Adapter
    @Override
    public void onLikeClick(Review review) {
        // A like click on a review shows only a short toast.
        Toast.makeText(getApplicationContext(), "Liked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentClick(Review review) {
        // A comment click on a review likewise shows only a toast.
        Toast.makeText(getApplicationContext(), "Comment", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDialogClose() {
        // called from the add-food dialog when it closes; refresh the cart badge
        updateHotCount(PublicData.MY_CART_SIZE);
    }
}

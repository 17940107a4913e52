/*
 * Shows a two-column grid of restaurant menus that it loads from the network, and opens
 * SubcategoryActivity when a tile is tapped. onCreateView builds MenuFoodAdapter, and the
 * adapter's constructor sends the menu request with this fragment as its RestaurantMenusCallback,
 * so every new view sends a fresh fetch. The adapter has no list of its own: it reads the
 * fragment's mRestaurantMenus, which the response callback replaces before it calls
 * notifyDataSetChanged. showProgress swaps the grid and the progress bar and depends on mActivity,
 * which onAttach sets.
 */
package com.rallemex.doydoy.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.activities.SubcategoryActivity;
import com.rallemex.doydoy.api.RestaurantMenuAsyncTask;
import com.rallemex.doydoy.callbacks.RestaurantMenusCallback;
import com.rallemex.doydoy.model.RestaurantMenu;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MenuFragment extends Fragment implements RestaurantMenusCallback{

    private static final String TAG = MenuFragment.class.getSimpleName().toString();
    private ProgressBar mProgressView;
    private RecyclerView mRecyclerView;
    private MenuFoodAdapter mMenuFoodAdapter;
    private RestaurantMenu mRestaurantMenu;
    /**
     * Starts empty, so getItemCount returns 0 until a response arrives; onRestaurantMenuResponse
     * then swaps in a whole new list.
     */
    private List<RestaurantMenu> mRestaurantMenus = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so showProgress can read resources through
     * it when a callback arrives.
     */
    private Activity mActivity;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MenuFragment.
     */
    public static MenuFragment newInstance() {
        // No arguments are needed, so no Bundle is attached.
        return new MenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.menu_fragment, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.content_main_recycler_view);
        // Two columns fill row by row; for example, 5 menus give 3 rows, and the last row holds
        // one tile.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // This must be found before the adapter is built on the next lines, because the
        // MenuFoodAdapter constructor sets this view's visibility.
        mProgressView = (ProgressBar) view.findViewById(R.id.menu_progress);

        mMenuFoodAdapter = new MenuFoodAdapter(getContext());
        mRecyclerView.setAdapter(mMenuFoodAdapter);

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // The platform's short animation duration, in milliseconds, is used for both fades.
        int shortAnimTime = mActivity.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility changes at once and alpha is animated after it; the end listener applies the
        // same final visibility again once the fade completes.
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        mRecyclerView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The progress bar takes the opposite state to the grid, so exactly one of the two is
        // meant to be showing.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRestaurantMenuResponse(ArrayList<RestaurantMenu> menus, boolean error) {
        // The adapter reads this field through the outer class, so the new list is what
        // notifyDataSetChanged redraws; menus must not be null, because getItemCount calls size()
        // on it.
        this.mRestaurantMenus = menus;
        mMenuFoodAdapter.notifyDataSetChanged();
        showProgress(false);


    }

    @Override
    public void onMenuNotFoundResponse(boolean error) {
        // The grid stays hidden and the progress bar stays visible, and the current list is kept.
        showProgress(true);
    }


    /**
     * An inner class, so it shares the fragment's list, progress bar and callbacks instead of
     * holding copies.
     */
    class MenuFoodAdapter extends RecyclerView.Adapter<MenuFoodAdapter.MenuHolder>{

        private Context mContext;

        MenuFoodAdapter(Context context){
            this.mContext = context;

            // When offline, a toast is shown and no request is sent, so the grid stays empty until
            // the view is created again.
            if (PublicData.ReusableMethods.isNetworkAvailable(context)){
                mProgressView.setVisibility(View.VISIBLE);
                // The endpoint pattern is filled with the restaurant id to build the request URL.
                String url = String.format(PublicData.EndPoints.RESTAURANT_MENU, PublicData.DOYDOY_RESTAURANT_ID);
                // The fragment is handed to the task as its callback, so results come back through
                // onRestaurantMenuResponse or onMenuNotFoundResponse.
                new RestaurantMenuAsyncTask(MenuFragment.this).execute(url);

            }else{
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                mProgressView.setVisibility(View.GONE);
            }
        }


        @NonNull
        @Override
        public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.category_button_view, parent, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
            // position indexes straight into the current shared list, so it must be below
            // getItemCount.
            RestaurantMenu menu = mRestaurantMenus.get(position);
            holder.bindMenu(menu);
        }


        @Override
        public int getItemCount() {
            return mRestaurantMenus.size();
        }


        class MenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private ImageView mImageView;
            private TextView mMenuTitleTextView;
            private RatingBar mRatingBarMenu;
            private TextView mMenuPriceTextView;
            /**
             * This is replaced on every bind, so a recycled holder opens the item it is currently
             * showing.
             */
            private RestaurantMenu mRestaurantMenu;

            MenuHolder(View itemView) {
                super(itemView);
                mImageView = (ImageView) itemView.findViewById(R.id.menu_image_view);
                mMenuTitleTextView = (TextView) itemView.findViewById(R.id.menu_title_text_view);
                mRatingBarMenu = (RatingBar) itemView.findViewById(R.id.rating_menu);
                mMenuPriceTextView = (TextView) itemView.findViewById(R.id.menu_price);
                // In indicator mode the rating bar only displays a value and does not accept touch
                // changes.
                mRatingBarMenu.setIsIndicator(true);
                itemView.setOnClickListener(this);
            }

            void bindMenu(RestaurantMenu menu){
                this.mRestaurantMenu = menu;
                mImageView.setImageResource(mRestaurantMenu.getMenuDrawable());
                mMenuTitleTextView.setText(mRestaurantMenu.getMenuName());

            }

            @Override
            public void onClick(View v) {
                // getContext and startActivity belong to the enclosing fragment; the intent
                // carries the menu bound last.
                Intent intent = SubcategoryActivity.newIntent(getContext(), mRestaurantMenu);
                startActivity(intent);
            }
        }
    }

    
}

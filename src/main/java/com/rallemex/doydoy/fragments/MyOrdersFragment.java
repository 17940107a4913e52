/*
 * Lists the signed-in user's orders with pull-to-refresh, and lets the user repeat an order by
 * fetching its product and opening FoodDetailsActivity. Building OrderAdapter in onCreateView
 * starts the first fetch behind the progress overlay, while a swipe starts another fetch that only
 * uses the swipe spinner. Both paths pass this fragment as the OrdersCallback. A successful
 * response replaces mMyOrderList, which the adapter reads directly. An empty or failed response
 * shows the empty-state text, and when its error flag is set it ends the session. The repeat
 * button sends an item-detail request whose ItemDetailCallback result either opens the product or
 * shows a toast.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.activities.FoodDetailsActivity;
import com.rallemex.doydoy.api.ItemDetailAsyncTask;
import com.rallemex.doydoy.api.OrderAsyncTask;
import com.rallemex.doydoy.callbacks.ItemDetailCallback;
import com.rallemex.doydoy.callbacks.OrdersCallback;
import com.rallemex.doydoy.model.Order;
import com.rallemex.doydoy.model.Product;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass that lists the user's orders.
 */
public class MyOrdersFragment extends Fragment implements OrdersCallback, ItemDetailCallback {

    /**
     * Used to tag the logged item-detail URL.
     */
    private static final String TAG = MyOrdersFragment.class.getSimpleName();
    private OrderAdapter mOrderAdapter;

    /**
     * Set in onAttach; showProgress and sessionDestroyed both depend on it.
     */
    private Activity mActivity;
    private TextView mEmptyOrdersTextView;
    private RecyclerView mRecyclerView;
    private View mProgressView;
    /**
     * Starts empty, so the list shows no rows until onOrdersResponse replaces it.
     */
    private List<Order> mMyOrderList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_orders_fragment, container, false);

        // All views must be looked up before the adapter is created below, because its constructor
        // calls showProgress, which touches mRecyclerView and mProgressView.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiper_refresh_my_orders);
        mEmptyOrdersTextView = (TextView) view.findViewById(R.id.empty_orders_text_view);
        mProgressView = view.findViewById(R.id.order_progress);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_orders_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Constructing the adapter sends the orders request right away, so each new view fetches
        // again.
        mOrderAdapter = new OrderAdapter(getContext());
        mRecyclerView.setAdapter(mOrderAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshOrders only starts a request; the redraw on the next line shows the
                // current list, and new data arrives later through onOrdersResponse.
                mOrderAdapter.refreshOrders();
                mOrderAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onOrdersResponse(List<Order> response) {
        // response must be non-null, because getItemCount calls size() on whatever is stored here.
        this.mMyOrderList = response;
        mOrderAdapter.notifyDataSetChanged();
        showProgress(false);
        // The spinner is only running when the request came from a swipe, so this ends a pull
        // without affecting the overlay path.
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // This hides empty-state text that an earlier onEmptyOrdersResponse may have shown.
        mEmptyOrdersTextView.setVisibility(View.GONE);

    }

    @Override
    public void onEmptyOrdersResponse(boolean error) {
        // mMyOrderList is left unchanged here; only the overlay, the empty text and the spinner
        // are updated.
        showProgress(false);
        mEmptyOrdersTextView.setVisibility(View.VISIBLE);
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A true error flag is treated as an ended session and handed to sessionDestroyed along
        // with the host activity.
        if (error) {
            PublicData.ReusableMethods.sessionDestroyed(mActivity);
        }

    }

    @Override
    public void onItemDetailResponse(Product product) {
        // This is the result of a repeat-order tap: the fetched product opens in the details
        // screen.
        Intent intent = FoodDetailsActivity.newIntent(getContext(), product);
        startActivity(intent);

    }

    @Override
    public void onEmptyItemDetail() {
        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

    }


    class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

        private Context mContext;

        /**
         * The request is sent before the adapter is attached to the RecyclerView.
         */
        OrderAdapter(Context context) {
            this.mContext = context;
            requestData();
        }

        @NonNull
        @Override
        public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.my_order_list_view, parent, false);
            return new OrderHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
            // position indexes into the fragment's current list, which the callbacks may have
            // replaced.
            Order order = mMyOrderList.get(position);
            holder.bindOrder(order);

        }

        class OrderHolder extends RecyclerView.ViewHolder {

            private ImageView mOrderTypeImageView;
            private TextView mOrderIdTextView;
            private TextView mOrderTypeTextView;
            private TextView mOrderTitleTextView;
            private TextView mOrderPriceTextView;
            private TextView mOrderTimeTextView;
            private Button mMyOrderButton;
            private Button mRepeatOrderButton;

            /**
             * The repeat click listener reads this field rather than the bind parameter, so after
             * recycling it acts on the order currently shown.
             */
            private Order mOrder;


            OrderHolder(View itemView) {
                super(itemView);

                mOrderTypeImageView = (ImageView) itemView.findViewById(R.id.img_order_type);
                mOrderIdTextView = (TextView) itemView.findViewById(R.id.order_id);
                mOrderTypeTextView = (TextView) itemView.findViewById(R.id.order_type);
                mOrderTitleTextView = (TextView) itemView.findViewById(R.id.order_title);
                mOrderPriceTextView = (TextView) itemView.findViewById(R.id.order_price);
                mOrderTimeTextView = (TextView) itemView.findViewById(R.id.order_date);

                mMyOrderButton = (Button) itemView.findViewById(R.id.my_order_button);
                mRepeatOrderButton = (Button) itemView.findViewById(R.id.repeat_order_button);
            }

            void bindOrder(final Order order) {
                this.mOrder = order;
                checkOrder(this.mOrder);
                // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
                mOrderIdTextView.setText(String.format(Locale.ENGLISH,"%d", order.getOrderId()));
                mOrderTypeTextView.setText(order.getOrderStatus());
                mOrderTitleTextView.setText(order.getProductName());
                // Two decimals followed by the currency constant; for example, a price of 12.5
                // becomes "12.50" and then PublicData.CHF.
                mOrderPriceTextView.setText(String.format(Locale.ENGLISH,"%.2f%s", order.getProductPrice(), PublicData.CHF ));
                mOrderTimeTextView.setText(order.getDate());
                // A new listener is set on every bind and replaces the one from the holder's
                // previous order.
                mRepeatOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublicData.ReusableMethods.isNetworkAvailable(mContext)) {
                            // The item-details endpoint is filled with the order's product id.
                            String url = String.format(PublicData.EndPoints.ITEM_DETAILS, mOrder.getProductId());
                            Log.i(TAG,url);
                            // The fragment is the ItemDetailCallback, so the result lands in
                            // onItemDetailResponse or onEmptyItemDetail.
                            new ItemDetailAsyncTask(MyOrdersFragment.this).execute(url);

                        } else {
                            Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }


            private void changeButtonVisibility() {
                if (mMyOrderButton.getVisibility() == View.GONE) {
                    mMyOrderButton.setVisibility(View.VISIBLE);
                }
            }

            private void checkOrder(Order order) {

            }
        }

        /**
         * PublicData.USER must be non-null here; unlike refreshOrders, this method does not check
         * it before reading the token.
         */
        private void requestData() {
            if (PublicData.ReusableMethods.isNetworkAvailable(mContext)) {
                showProgress(true);
                // The access token is formatted into the orders URL.
                String url = String.format(PublicData.EndPoints.MY_ORDERS, PublicData.USER.getAccessToken());
                new OrderAsyncTask(MyOrdersFragment.this).execute(url);
            } else {
                Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                // When offline, the overlay is cleared and the list stays at its current contents.
                showProgress(false);
            }
        }

        /**
         * Uses the swipe indicator as feedback rather than the progress overlay. Without a user or
         * a network no request is sent, so the swipe spinner is stopped here because no callback
         * will stop it.
         */
        private void refreshOrders() {
            if (PublicData.ReusableMethods.isNetworkAvailable(mContext)) {
                if (PublicData.USER != null) {
                    String url = String.format(PublicData.EndPoints.MY_ORDERS, PublicData.USER.getAccessToken());
                    // Both OrdersCallback methods check isRefreshing and stop the spinner, so the
                    // pull ends whichever response comes back.
                    new OrderAsyncTask(MyOrdersFragment.this).execute(url);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public int getItemCount() {
            return mMyOrderList.size();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {

        // onAttach runs before onCreateView, so mActivity is already set when the adapter
        // constructor calls this method.
        int shortAnimTime = mActivity.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // The list hides immediately, fades, and then gets the same final visibility again in the
        // end listener.
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        mRecyclerView.animate().setDuration(shortAnimTime)
                .alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        // The overlay always takes the opposite state to the list.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate()
                .setDuration(shortAnimTime)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });

    }

}

/*
 * Shows the pickup details of the restaurant held in the shared static PublicData.RESTAURANT and
 * opens a map app that searches for it. onCreateView fills the text views from that static and
 * builds mFullAddress, the name, address and city joined by "+", along with its split parts. The
 * map button's listener is set in onViewCreated; it turns mFullAddress into a geo URI and starts
 * it through the activity captured in onAttach. getFullAddress rebuilds the parts with spaces, so
 * it depends on onCreateView having run first.
 */
package com.rallemex.doydoy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.Locale;
import java.util.regex.Pattern;

public class PickupFragment extends Fragment {

    private Button mOpenGoogleMaps;
    /**
     * Parts of mFullAddress split at each "+". This is null until onCreateView assigns it.
     */
    private String[] mFullAddressArray;
    private String mFullAddress = "";
    private TextView mRestaurantNameTextView;
    private TextView mFullAddressTextView;
    private TextView mPostalCodeTextView;
    private TextView mCityTextView;
    private TextView mPhoneNumberTextView;
    /**
     * Host captured in onAttach and used by the map button to start the intent.
     */
    private Activity mActivity;

    public static PickupFragment newInstance() {
        return new PickupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pickup_fragment, container, false);

        mOpenGoogleMaps = view.findViewById(R.id.show_on_google_maps);
        mRestaurantNameTextView = view.findViewById(R.id.restaurant_name_pickup_text_view);
        mFullAddressTextView = view.findViewById(R.id.full_address_pickup_text_view);
        mPostalCodeTextView = view.findViewById(R.id.postal_code_pickup_text_view);
        mCityTextView = view.findViewById(R.id.city_pickup_text_view);
        mPhoneNumberTextView = view.findViewById(R.id.restaurant_phone_number_pickup_text_view);

        // The shared static is read each time the view is created, so a restaurant set later only
        // shows once the view is rebuilt.
        if (PublicData.RESTAURANT == null) {
            mRestaurantNameTextView.setText("");
            mFullAddressTextView.setText("");
            mPostalCodeTextView.setText("");
            mCityTextView.setText("");
            mPhoneNumberTextView.setText("");
        } else {
            mRestaurantNameTextView.setText(PublicData.RESTAURANT.getRestaurantName());
            mFullAddressTextView.setText(PublicData.RESTAURANT.getRestaurantAddress());
            mPostalCodeTextView.setText(PublicData.RESTAURANT.getRestaurantZip());
            mCityTextView.setText(PublicData.RESTAURANT.getRestaurantCity());
            mPhoneNumberTextView.setText(String.format("%s", PublicData.RESTAURANT.getRestaurantPhone()));
        }

        // With no restaurant, mFullAddress stays "" and the array is empty, so getFullAddress
        // returns "".
        if (PublicData.RESTAURANT == null) {
            mFullAddressArray = new String[0];
        } else {
            mFullAddress = PublicData.RESTAURANT.getRestaurantName() + "+" + PublicData.RESTAURANT.getRestaurantAddress() + "+" + PublicData.RESTAURANT.getRestaurantCity();
            // split takes a regex, where a bare + is a quantifier, so it is quoted. For name
            // "Roma", address "Main 5" and city "Bern", the string is "Roma+Main 5+Bern" and the
            // array is [Roma, Main 5, Bern]. A "+" inside any field splits that field further.
            mFullAddressArray = mFullAddress.split(Pattern.quote("+"));
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mOpenGoogleMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String geoUri = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(Name)", Double.parseDouble("47.388827"), Double.parseDouble("8.539320"));
                // Every character except "+" is encoded, so spaces become %20 while the separators
                // stay. geo:0,0 with a q parameter asks the map app to search for that text
                // instead of showing a fixed point.
                geoUri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(mFullAddress, "+"));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                // This relies on onAttach having set mActivity. startActivity throws
                // ActivityNotFoundException when no installed app handles the geo URI.
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    /**
     * Joins the parts with a space after each one, so [Roma, Main 5, Bern] gives "Roma Main 5 Bern
     * " with a trailing space. Throws NullPointerException if called before onCreateView has
     * assigned the array.
     */
    public String getFullAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String address : mFullAddressArray) {
            stringBuilder.append(address).append(" ");
        }

        return stringBuilder.toString();
    }
}

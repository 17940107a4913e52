/*
 * Shows a page labelled with its section number and a button that moves on to completing the
 * order. newInstance stores the number in the fragment arguments. onCreateView reads the number
 * back, together with the order total from the hosting activity's intent. The button listener, set
 * in onViewCreated, passes that total to CompleteOrderActivity and then finishes the host.
 */
package com.rallemex.doydoy.fragments;

import android.content.Intent;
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
import com.rallemex.doydoy.activities.CompleteOrderActivity;

public class SavedCardsHolderFragment extends Fragment {
    /**
     * The fragment argument representing the section number for the
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Intent extra key under which the host activity carries the order total.
     */
    private static final String EXTRA_ORDER_TOTAL = "com.drotrix.rallemex.total_amount";
    private Button mContinueReviewButton;
    private double mTotal;

    /**
     * The system calls this empty public constructor when it recreates the fragment, and the
     * arguments bundle is then restored from saved state.
     */
    public SavedCardsHolderFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SavedCardsHolderFragment newInstance(int sectionNumber) {
        SavedCardsHolderFragment fragment = new SavedCardsHolderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_cards, container, false);
        TextView textView = (TextView) rootView.findViewById(R.id.section_label);
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // with the bare constructor fails here.
        textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));

        // Falls back to 0.0 when the host intent has no total extra.
        mTotal = getActivity().getIntent().getDoubleExtra(EXTRA_ORDER_TOTAL, 0.0);

        mContinueReviewButton = rootView.findViewById(R.id.continue_review_order_button);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContinueReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CompleteOrderActivity.newIntent(getContext(), mTotal);
                startActivity(intent);

                // Finishing the host removes it from the back stack, so pressing back on the
                // completion screen skips this page.
                getActivity().finish();
            }
        });
    }
}

/*
 * Shows a rating bar and a review field. The rate button closes the dialog and shows the chosen
 * rating in a toast.
 */
package com.rallemex.doydoy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.rallemex.doydoy.R;

public class RatingsCustomDialog extends Dialog implements View.OnClickListener {

    private Dialog mDialog;
    private Context mContext;
    private RatingBar mRatingBar;
    private Button mRateButton;
    private EditText mWriteReviewEditText;

    public RatingsCustomDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ratings_dialog);

        mRatingBar = (RatingBar) findViewById(R.id.rate_order_rating_bar);
        mRateButton = (Button) findViewById(R.id.rate_button);
        mWriteReviewEditText = (EditText) findViewById(R.id.edit_text_write_review);
        mRateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rate_button) {
            dismiss();
            // getRating returns a float, so three and a half stars is shown as "3.5 stars" and
            // three stars as "3.0 stars".
            Toast.makeText(mContext, mRatingBar.getRating() + " stars", Toast.LENGTH_LONG).show();
        }
        dismiss();
    }
}

/*
 * Shows a dialog for adding one product to the cart. The plus and minus buttons adjust a numeric
 * quantity field. The add button dismisses the dialog and starts an AddToCartAsyncTask, whose
 * result comes back through the AddToCartCallback methods in this class. The creating context must
 * implement OnDialogCloseListener and must also be an Activity: a successful add notifies it, and
 * an expired session is passed to it as an Activity. A successful add also increments the shared
 * cart count in PublicData, so other code that reads that count sees the new size.
 */
package com.rallemex.doydoy.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.api.AddToCartAsyncTask;
import com.rallemex.doydoy.callbacks.AddToCartCallback;
import com.rallemex.doydoy.model.AddToCart;
import com.rallemex.doydoy.model.Product;
import com.rallemex.doydoy.publicdata.PublicData;

import java.util.Locale;

public class AddFoodCustomDialog extends Dialog implements View.OnClickListener, AddToCartCallback {

    private static final String TAG = AddFoodCustomDialog.class.getSimpleName();

    /**
     * Kept for the toasts and the session-expiry call, which run after the dialog has already been
     * dismissed.
     */
    private Context mContext;
    private Product mProduct;
    private EditText mQuantityEditText, mFoodDetailsEditText;
    private OnDialogCloseListener mOnDialogCloseListener;

    public AddFoodCustomDialog(Context context, Product product) {
        super(context);

        mContext = context;
        mProduct = product;
        // This cast throws ClassCastException during construction if the context does not
        // implement OnDialogCloseListener, so callers must pass a listening context.
        mOnDialogCloseListener = (OnDialogCloseListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_item_dialog);

        ImageButton removeItemImageButton = (ImageButton) findViewById(R.id.remove_one_item_dialog_image_button);
        ImageButton addItemImageButton = (ImageButton) findViewById(R.id.add_one_item_dialog_image_button);

        mQuantityEditText = (EditText) findViewById(R.id.quantity_dialog_edit_text);
        mFoodDetailsEditText = (EditText) findViewById(R.id.item_details_dialog_edit_text);
        Button addToCartButton = (Button) findViewById(R.id.add_item_dialog_button);
        TextView foodNameTextView = (TextView) findViewById(R.id.food_name_dialog_text_view);
        foodNameTextView.setText(mProduct.getItemName());

        addItemImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int qty;
                    // Parses the current text and writes it back one higher, so "4" becomes "5".
                    // Empty, non-numeric or out-of-int-range text shows a warning and resets the
                    // field to "1".
                    qty = Integer.parseInt(mQuantityEditText.getText()
                            .toString());
                    qty++;
                    mQuantityEditText.setText(String.format(Locale.ENGLISH, "%d", qty));
                } catch (NumberFormatException nfe) {
                    Toast.makeText(mContext, R.string.field_null,
                            Toast.LENGTH_SHORT).show();
                    mQuantityEditText.setText("1");
                }
            }
        });

        removeItemImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Values above 1 drop by one, so "3" becomes "2". A value of 1 or less is
                    // written back exactly as parsed, so this button never lowers it further, and
                    // "01" is normalised to "1".
                    if (Integer.parseInt(mQuantityEditText.getText().toString()) > 1) {
                        mQuantityEditText
                                .setText(String.format(Locale.ENGLISH,
                                        "%d",
                                        (Integer.parseInt(mQuantityEditText.getText()
                                                .toString())) - 1));
                    } else {
                        mQuantityEditText
                                .setText(String.format(Locale.ENGLISH,
                                        "%d",
                                        Integer.parseInt(mQuantityEditText.getText()
                                                .toString())));
                    }

                } catch (NumberFormatException nfe) {
                    Toast.makeText(mContext, R.string.field_null,
                            Toast.LENGTH_SHORT).show();
                    mQuantityEditText.setText("1");
                }
            }
        });

        // The add button gets its listener only if the field's initial text parses to at least 1.
        // This parse runs once, at creation, and is not repeated when the quantity changes later.
        if (Integer.parseInt(mQuantityEditText.getText().toString()) >= 1) {
            addToCartButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.add_item_dialog_button) {

            // The dialog closes before the request is made, so every result arrives after it is
            // gone and is reported through mContext.
            dismiss();

            // Set quantity to 1 if its 0. Empty or non-numeric text warns and sends nothing.
            int quantity;
            try {
                quantity = Integer.parseInt(mQuantityEditText.getText().toString()) == 0 ?
                        1 : Integer.parseInt(mQuantityEditText.getText().toString());
            } catch (NumberFormatException nfe) {
                Toast.makeText(mContext, R.string.field_null, Toast.LENGTH_SHORT).show();
                return;
            }

            // When no network is available, the request is skipped and only a toast is shown.
            if (PublicData.ReusableMethods.isNetworkAvailable(getContext())) {
                // The endpoint template is filled with the item id, the quantity and the stored
                // access token, in that order.
                String path = String.format(PublicData.EndPoints.ADD_TO_CART, mProduct.getItemId(), quantity, PublicData.USER.getAccessToken());
                Log.i(TAG, "add to cart: item " + mProduct.getItemId() + " x " + quantity);
                // The task reports back to this dialog through onAddToCartResponse or
                // onAddToCartFailed.
                new AddToCartAsyncTask(this).execute(path);
            } else {
                Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }

        }
        dismiss();
    }

    @Override
    public void onAddToCartResponse(AddToCart addToCart) {

        Log.i(TAG, addToCart.getStatus());

        // Success is recognised only by this exact status text. Any other status string is shown
        // to the user unchanged.
        if (addToCart.getStatus().equals("item added to cart")) {

            Toast.makeText(mContext, mProduct.getItemName() + " " + mContext.getString(R.string.has_been_added),
                    Toast.LENGTH_LONG).show();

            // The shared cart count is incremented locally instead of being fetched again, and
            // then the host is told that the dialog closed.
            PublicData.MY_CART_SIZE++;
            mOnDialogCloseListener.onDialogClose();

        } else {
            Toast.makeText(mContext, addToCart.getStatus(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAddToCartFailed(boolean sessionExpired) {
        if (sessionExpired) {
            // An expired session is passed to PublicData's session handler, which requires
            // mContext to be an Activity. The generic error toast is shown in both cases.
            PublicData.ReusableMethods.sessionDestroyed((Activity) mContext);
        }
        Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    public interface OnDialogCloseListener {
        void onDialogClose();
    }
}

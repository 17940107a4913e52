/*
 * Collects the old, new and retyped passwords and checks the new one locally. If the new password
 * has at least six characters and matches the retyped one, the dialog closes. Otherwise an error
 * is set on the failing field and that field takes focus. The save button runs these checks
 * through onClick, and cancel closes the dialog.
 */
package com.rallemex.doydoy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.rallemex.doydoy.R;

public class ChangePasswordDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText mOldPasswordEditText, mNewPasswordEditText, mRetypePasswordEditText;
    private Button mCancelButton, mSaveButton;

    public ChangePasswordDialog(@NonNull Context context) {
        super(context);

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_password_dialog);

        mNewPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);
        mRetypePasswordEditText = (EditText) findViewById(R.id.retype_password_edit_text);
        mOldPasswordEditText = (EditText) findViewById(R.id.old_password_edit_text);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mSaveButton = (Button) findViewById(R.id.save_button);

        mCancelButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.save_button:
                changePassword();
                break;
            default:
                dismiss();
                break;
        }

    }

    private void changePassword() {
        String oldPassword = mOldPasswordEditText.getText().toString();
        String newPassword = mNewPasswordEditText.getText().toString();
        String retypePassword = mRetypePasswordEditText.getText().toString();

        // Clears any mismatch error left over from an earlier attempt before checking again.
        mRetypePasswordEditText.setError(null);

        // The success branch is tested first, so the later branches only ever see failures. For
        // example, a new password "abcdef" with retype "abcdef" closes the dialog.
        if (newPassword.equals(retypePassword) && newPassword.length() > 5) {
            dismiss();

        } else if (newPassword.equals("")) {
            // An empty new password reports the required-field error instead of the too-short
            // error, whatever the retyped value is.
            mNewPasswordEditText.setError(mContext.getString(R.string.error_field_required));
            mNewPasswordEditText.requestFocus();

        } else if (newPassword.length() < 6) {
            // For example, "abc12" has five characters and gets the too-short error, whether or
            // not the retype matches.
            mNewPasswordEditText.setError(mContext.getString(R.string.password_too_short));
            mNewPasswordEditText.requestFocus();

        } else {
            // Reached only when the new password has six or more characters but differs from the
            // retype, for example "abcdef" against "abcdeg".
            mRetypePasswordEditText.setError(mContext.getString(R.string.error_password_doesnt_match));
            mRetypePasswordEditText.requestFocus();
        }
    }

}

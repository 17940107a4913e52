/*
 * Reduces a TextWatcher to a single callback. After each edit, validate receives the watched view
 * and its whole current text. The other two watcher methods are final and empty, so subclasses can
 * only supply validate.
 */
package com.rallemex.doydoy.other;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Watches a text view and hands its text to validate after each change.
 */
public abstract class TextValidator implements TextWatcher {

    private TextView mTextView;

    public TextValidator(TextView textView) {
        mTextView = textView;
    }

    public abstract void validate(TextView textView, String text);

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text comes from the stored view rather than from the Editable argument.
        validate(mTextView, mTextView.getText().toString());
    }
}

/*
 * Click listener that empties the AutoCompleteTextView it was built with. Each instance is tied to
 * one input field of the add-account screen.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;

class ClearInputListener implements View.OnClickListener {
    final FragmentAddAccount fragment;
    private final AutoCompleteTextView input;

    ClearInputListener(FragmentAddAccount fragment, AutoCompleteTextView input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        this.input.setText("");
    }
}

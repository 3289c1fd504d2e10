/*
 * Receives the user's answer to the disclaimer dialog: agree or disagree.
 */
package com.sina.weibotab.ui;

public interface DisclaimerCallback {
    public abstract void onAgree();
    public abstract void onDisagree();
}

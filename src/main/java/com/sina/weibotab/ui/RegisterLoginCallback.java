/*
 * Finishes a login started from the registration page. On a result it creates an account, opens
 * the main activity and closes the registration screen. Errors are ignored.
 */
package com.sina.weibotab.ui;

import android.content.Intent;

import com.sina.weibosdk.entity.User;
import com.sina.weibotab.Callback;

class RegisterLoginCallback implements Callback {
	final RegisterWebViewClient owner;
	
	RegisterLoginCallback(RegisterWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int requestId, Throwable throwable) {
	}

	@Override
	public void onResult(int requestId, Object result) {
		Object[] array = (Object[]) result;

        // Only the third element of the result, cast to User, is passed on, behind two empty
        // strings.
        Object[] loginResponse = {"", "",
                (User) array[2]};
        owner.activity.app
                .createAccount(loginResponse);
        owner.activity.startActivity(new Intent().setClass(owner.activity.app, ActivityMain.class));
        owner.activity.finish();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}

/*
 * Parcelable creator for BaseEditState. The generic Creator methods delegate to the typed
 * createState, which rebuilds a state from a Parcel, and createArray, which allocates a typed
 * array.
 */
package com.sina.weibotab.edit;

import android.os.Parcel;
import android.os.Parcelable;

class BaseEditStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public BaseEditState[] createArray(int size) {
		return new BaseEditState[size];
	}
	
	public BaseEditState createState(Parcel source) {
		return new BaseEditState(source);
	}

}

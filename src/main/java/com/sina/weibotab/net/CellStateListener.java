/*
 * Telephony callback that forwards cell location changes, together with the locator's
 * TelephonyManager, to dispatchCellLocation and signal strength changes to updateSignal before
 * calling the base methods; refreshLocation also calls onCellLocationChanged directly.
 */
package com.sina.weibotab.net;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class CellStateListener extends PhoneStateListener{
	final CellLocator locator;
	CellStateListener(CellLocator locator){
		this.locator = locator;
	}
	
	@Override
	public void onCellLocationChanged(CellLocation cellLocation) {
		this.locator.dispatchCellLocation(cellLocation, this.locator.telephonyManager);
		super.onCellLocationChanged(cellLocation);
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		this.locator.updateSignal(signalStrength);
		super.onSignalStrengthsChanged(signalStrength);
	}

	
}

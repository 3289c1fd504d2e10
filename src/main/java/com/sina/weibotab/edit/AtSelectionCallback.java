/*
 * Receives the chosen "@name" string when the popup completes a selection.
 */
package com.sina.weibotab.edit;

interface AtSelectionCallback {
	public void onAtSelected(String user);
}

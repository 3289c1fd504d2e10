/*
 * Editor lifecycle contract: save and restore state through a Bundle, start and stop hooks, and a
 * clear operation.
 */
package com.sina.weibotab.edit;

import android.os.Bundle;

public interface ImageEditor {
	abstract void saveState(Bundle savedState);
	
	abstract void restoreState(Bundle savedState);
	
	abstract void onStart();
	
	abstract void onStop();
	
	abstract void onClear();
}

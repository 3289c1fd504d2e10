/*
 * Contract for editors that save and restore their state through a Bundle and free their resources
 * in release.
 */
package com.sina.weibotab.edit;

import android.os.Bundle;

public interface StatefulEditor {
	abstract void saveState(Bundle outState);
	
	abstract void restoreState(Bundle savedState);
	
	abstract void release();
}

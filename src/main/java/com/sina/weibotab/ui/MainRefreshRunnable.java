/*
 * Calls showAt on the main activity's wallpaper manager, anchored to the wallpaper button, and
 * does nothing until the activity has started.
 */
package com.sina.weibotab.ui;

class MainRefreshRunnable implements Runnable {
	final ActivityMain main;
	
	MainRefreshRunnable(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void run() {
        if (main.hasStarted) {
        	main.wallpaperManager.showAt(main.wallpaperButton);
        }
	}

}

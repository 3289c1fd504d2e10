/*
 * Same step as the other refresh runnable: it shows the wallpaper manager at the wallpaper button,
 * but only after the main activity has started.
 */
package com.sina.weibotab.ui;

class MainRefreshRunnable2 implements Runnable {
	final ActivityMain main;
	
	MainRefreshRunnable2(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void run() {
        if (main.hasStarted) {
        	main.wallpaperManager.showAt(main.wallpaperButton);
        }
	}

}

/*
 * Start opens the download page and stop saves the version, both through the VersionChecker
 * instance for the settings fragment's weibo object.
 */
package com.sina.weibotab.ui;

class SettingCacheListener implements StartStopListener{

    final FragmentSetting owner;

    SettingCacheListener(FragmentSetting owner){
        this.owner = owner;
    }
    public void onStop() {
        VersionChecker.getInstance(owner.weibo).saveVersion();
    }
    public void onStart() {
        VersionChecker.getInstance(owner.weibo).openDownloadPage();
    }

}

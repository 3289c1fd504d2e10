/*
 * Drives the check-update dialog. Stop only dismisses it. Start logs, asks weibo to check for
 * updates as request 101 with the fragment's listener, and then dismisses the dialog.
 */
package com.sina.weibotab.ui;

class SettingDialogListener implements StartStopListener {
    final FragmentSetting owner;
    SettingDialogListener(FragmentSetting owner){
        this.owner = owner;
    }
    public void onStop() {
        owner.checkUpdateDialog.dismiss();
    }
    public void onStart() {
        owner.logger.error("onPositiveButtonClick");
        owner.logger.error("onPositiveButtonClick = " + owner.weibo);
        owner.weibo.checkForUpdate(101, owner.getListener());
        owner.checkUpdateDialog.dismiss();
    }
}

/*
 * When the request is done, it logs at error level and dismisses the settings fragment's
 * no-new-version dialog.
 */
package com.sina.weibotab.ui;

class SettingAlertListener implements RequestDoneListener {
    final FragmentSetting owner;
    SettingAlertListener(FragmentSetting owner){
        this.owner = owner;
    }
    public void onRequestDone() {
        owner.logger.error("onPositiveButtonClick");
        owner.noNewVersionDialog.dismiss();
    }

}

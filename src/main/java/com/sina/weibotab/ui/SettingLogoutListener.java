/*
 * Confirms or cancels logout. Stop dismisses the quit dialog. Start resets ActivityMain's selected
 * group and the all-groups label, deletes the current account and finishes the activity.
 */
package com.sina.weibotab.ui;

class SettingLogoutListener implements StartStopListener{
    final FragmentSetting owner;
    SettingLogoutListener(FragmentSetting owner){
        this.owner = owner;
    }
    public void onStop() {
        owner.quitDialog.dismiss();// 确认退出对话框
    }
    public void onStart() {// 退出当前用户
        ActivityMain.selectedGroup = null;
        ActivityMain.ALL_GROUP_NAME = "全部分组";
        owner.weibo.deleteAccount(0, owner.getListener(), owner.weibo.getAccount());
        owner.getActivity().finish();
    }
}

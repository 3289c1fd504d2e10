/*
 * Handler for the detail fragment that maps message codes to fragment actions: a favourite, a
 * reload of the status and its comments, the report popup, sending a report, and a dialog about
 * deleting a favourite.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

import com.sina.weibotab.R;

class DetailWeiboHandler extends Handler{

    final FragmentThirdBlockDetailWeibo owner;
    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it, so the messages run on that thread.
     */
    DetailWeiboHandler(FragmentThirdBlockDetailWeibo owner){
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 400:{
                owner.addFavorite();
                break;
            }

            case 800:{
                // The status detail is requested before the comments are refreshed.
                owner.requestStatusDetail();
                owner.refreshComments();
                break;
            }

            case 900:
                owner.showReportPopup();
                break;

            case 901:
                // The reason is read from reportHelper when the message is handled, not when it
                // was posted.
                owner.reportWeibo(owner.reportHelper.getReason());
                break;

            case 401:
                // dialogShowing is set before the dialog is built and shown with an empty tag.
                owner.dialogShowing = true;
                owner.deleteFavDialog = new SinaAlertDialog(owner.getActivity().getString(R.string.delete_fav_or_not), 300);
                owner.deleteFavDialog.show(owner.getFragmentManager(), "");
                break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }

}

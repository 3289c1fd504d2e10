/*
 * Handler for the app widget fragment. Message 101 opens a group web page through an ACTION_VIEW
 * intent, with the query built from weibo's getWM() value and the account's gsid; other codes are
 * ignored.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class ThirdBlockAppWidgetHandler extends Handler{
    final FragmentThirdBlockAppWidget owner;

    ThirdBlockAppWidgetHandler(FragmentThirdBlockAppWidget owner){
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 101:{
                // getAccount must return non-null here, or building the URL throws.
                String url = "https://portal.example/dpool/ttt/h5/group.html?wm=" + owner.weibo.getWM() + "&v4=1&gsid=" + owner.weibo.getAccount().getGsid();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                owner.startActivity(intent);
            }
            break;

            default:
                break;
        }
    }
}

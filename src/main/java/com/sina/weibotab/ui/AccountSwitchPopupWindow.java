/*
 * Shows a drop-down popup that lists the stored accounts, with the current account first, and
 * keeps each row's avatar and unread counts up to date. Data arrives asynchronously: the
 * constructor and show() ask the Weibo application object for the account list, loadAvatar asks it
 * for images, and requestRemind asks it for unread counts. Each request carries a message constant
 * and passes this object as the callback, so onResult and onError use that tag to tell the answers
 * apart. onResult fills the SwitchAccountAdapter, which also handles row clicks, and later answers
 * update accounts in place and redraw the list. The popupShown flag is set by show(), cleared by
 * DismissListener and saved to a Bundle.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.Remind;
import com.sina.weibosdk.entity.User;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.StatefulEditor;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class AccountSwitchPopupWindow implements StatefulEditor, Callback {
    
    private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
    AccountManager accountProvider;
    Weibo weibo;
    PopupWindow popupWindow;

    /** Popup window view, it contains a list view. */
    private ListView listView;
    private SwitchAccountAdapter accountAdapter;

    /**
     * Set by show() and cleared by DismissListener when the window closes; restoreState can set it
     * without anything being displayed.
     */
    boolean popupShown = false;
    
    private View anchorView;
    
    /**
     * Popup size in dp; the constructor converts both values to pixels for the screen density.
     */
    private static final int POPUP_WIDTH = 290;
    private static final int POPUP_HEIGHT = 300;
    
    
    /**
     * Tags sent with each asynchronous request so the callbacks can tell the answers apart; the
     * values only need to differ from one another.
     */
    private static final int MSG_NONE = 99;
    /** 获取账号列表消息. */
    private static final int MSG_GET_ACCOUNTS = 100;
    /** 刷新adapter中的account数据. */
    private static final int MSG_REFRESH_ADAPTER = 101;
    /**
     * Tag for unread-count answers, whose result is an Object[] holding a User and then a Remind.
     */
    private static final int MSG_REMIND = 102;
    /**
     * Bundle key for the shown flag, used by saveState and restoreState.
     */
    private static final String KEY_POP_SHOWN = "pop_isshow_key";
    
    /**
     * The context's application object must be Weibo. The account list is requested here so the
     * adapter can fill before the first show(); a saved Bundle restores only the shown flag.
     */
    public AccountSwitchPopupWindow(Context context, Bundle savedInstanceState) {
        weibo = (Weibo)context.getApplicationContext();
        popupWindow = new PopupWindow(weibo);
        popupWindow.setWidth(WeiboUtils.dipToPx(context, POPUP_WIDTH));
        popupWindow.setHeight(WeiboUtils.dipToPx(context, POPUP_HEIGHT));
        accountAdapter = new SwitchAccountAdapter(this, context);
        
        setupContent(LayoutInflater.from(context).inflate(R.layout.view_switch_account , null));
        weibo.restoreAccountList(MSG_GET_ACCOUNTS, this);
        accountProvider = AccountManager.getInstance(context);
        if (savedInstanceState != null)
        {
            restoreState(savedInstanceState);
        }
       
    }
    
    /**
     * Reloads the account list on every opening, so changes since the last opening appear. The
     * flag is set before the anchor is checked; with a null anchor nothing is displayed.
     */
    public void show(View view){
        anchorView = view;
        weibo.restoreAccountList(MSG_GET_ACCOUNTS, this);
        setShown(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(weibo.getResources().getDrawable(R.drawable.bg_switch_account));
        // Shifts the window 58 dp right and 71 dp up from the normal drop-down position below the
        // anchor.
        int xOffset = WeiboUtils.dipToPx(weibo, 58f);
        int yOffset = WeiboUtils.dipToPx(weibo, -71f);
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        }
    }
    
    private void setupContent(View view) {
        popupWindow.setContentView(view);
        // Being outside-touchable and focusable lets a touch outside close the window, which then
        // runs DismissListener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new DismissListener(this));
        listView = (ListView) view.findViewById(R.id.switch_account_content);
        listView.setOnItemClickListener(accountAdapter);
        listView.setAdapter(accountAdapter);
    }
    
    /**
     * Asks the image cache for a 58 x 58 copy of the profile picture and shows the default
     * portrait when it returns null. The request carries MSG_REFRESH_ADAPTER, so its later answer
     * redraws the list. The account must have a user, so the placeholder row cannot use this
     * method; a null ImageView does nothing.
     */
    void loadAvatar(Account account, ImageView imageView)
    {
        if (imageView != null)
        {
            ImageRequest imageRequest = new ImageRequest(MSG_REFRESH_ADAPTER, 58, 58, account.getUser().getUserInfo().getProfileImageUrl(), ImageProcessor.createCopyProcessor());
            Bitmap avatar = weibo.getImage(imageRequest, null, this);
            if (avatar == null)
            {
                imageView.setImageResource(R.drawable.ic_profile_portrait);
            }
            else
            {
                Drawable roundCornerBitmap = WeiboUtils.createPortraitDrawable(weibo, avatar);
                imageView.setImageDrawable(roundCornerBitmap);
            }
        }
    }

    @Override
    public void onResult(int tag, Object result) {
        if (tag == MSG_GET_ACCOUNTS)
        {
           // Clearing first leaves the list empty if the result is null.
           accountAdapter.setItems(null);
            
            logger.error("OPT_GET_ACCOUNT onSuccess");
            ArrayList<Account> dataList = (ArrayList<Account>) result;
            if (dataList != null)
            {
                // Removing and then inserting at index 0 moves the current account to the top; if
                // it was absent, the list grows by one.
                dataList.remove(weibo.getAccount());
                dataList.add(0, weibo.getAccount());
                logger.error("AccountPopupWindowHelper data = " + dataList);
                
                // A list with fewer than five rows gets an empty account with no user at the end.
                // Three stored accounts give four rows; five give five rows and no placeholder.
                boolean placeholderAdded = dataList.size() < 5;
                if (placeholderAdded)
                {
                    Account account = new Account();
                    account.setUsername("");
                    account.setPassword("");
                    account.setUser(null);
                    dataList.add(account);
                }
                
                int listLength = dataList.size();
                accountAdapter.setItems(dataList);
                accountAdapter.notifyDataSetChanged();
                
                // Unread counts are requested for each real account, and the placeholder is
                // skipped; each answer returns as MSG_REMIND.
                for (int i = 0; i < (placeholderAdded ? listLength - 1 : listLength); ++i ){
                    requestRemind(dataList.get(i).getUser());
                }
            }
        }
        else if (tag == MSG_REFRESH_ADAPTER)
        {
            accountAdapter.notifyDataSetChanged();
        }else if (tag == MSG_REMIND)
        {
            Object[] params = (Object[])result;
            User user = (User)params[0];
            Remind remind = (Remind)params[1];
            // Matches the answer to rows with User.equals, skipping the placeholder, and then
            // redraws once.
            for ( Account account: (List<Account>) accountAdapter.getItems())
            {
                if (account.getUser() != null && account.getUser().equals(user))
                {
                    account.setRemind(remind);
                }
            }
            accountAdapter.notifyDataSetChanged();
        }
        
    }

    @Override
    public void onError(int tag, Throwable error) {
        if (tag == MSG_GET_ACCOUNTS)
        {
           // A failed account load is only logged, and the adapter keeps its current rows.
           logger.error("OPT_GET_ACCOUNT onException");
        }
        else if (tag == MSG_REFRESH_ADAPTER)
        {
            // A failed avatar load still redraws the list; failed unread-count requests are
            // ignored.
            accountAdapter.notifyDataSetChanged();
        }
        
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public boolean isShown() {
        return popupShown;
    }

    public void setShown(boolean show) {
        popupShown = show;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_POP_SHOWN, isShown());
    }

    /**
     * Sets the flag only and does not display the window; that still takes a show() call.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        setShown(savedInstanceState.getBoolean(KEY_POP_SHOWN));
    }

    @Override
    public void release() {
        // Dismissing runs DismissListener, which clears the shown flag as well.
        popupWindow.dismiss();
    }
    
    private void requestRemind(User user) {
        // The answer returns to onResult as MSG_REMIND, carrying the user and its Remind.
        weibo.fetchUnreadCountForUser(MSG_REMIND, this, user);
    }
    

}

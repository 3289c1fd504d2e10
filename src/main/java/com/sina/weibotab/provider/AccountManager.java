/*
 * Keeps the app's signed-in accounts in memory, at most five, and copies each change into the
 * account table through the content resolver. One account at a time is current: currentIndex
 * points at it, its active flag is 1, and the app's SDK is initialised with its user.
 * restoreAccounts loads a saved list and makes its active entry current. addAccount, switchAccount
 * and deleteAccount each clear the old active row, move currentIndex, then write the new row. They
 * announce the change by a broadcast intent and, for some actions, to registered listeners.
 */
package com.sina.weibotab.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.ui.ActivityLogon;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lazily created singleton. Only getInstance is synchronized; the other methods read and change
 * the list and currentIndex with no lock.
 */
public class AccountManager 
{
	/**
	 * Shared instance, built on the first getInstance call and kept from then on.
	 */
	private static AccountManager instance;
	/**
	 * Cap on stored accounts; once the list holds this many, addAccount ignores every call.
	 */
	public static final int MAX_ACCOUNTS = 5;
	
	protected Logger logger = LogManager.getLogger(2);
	// 账户列表
	
	private ArrayList accounts = new ArrayList(MAX_ACCOUNTS);
	//默认用户
	private Account defaultAccount = new Account();

	// 目前账户在列表中的位置
	private int currentIndex = -1;

	/**
	 * Application object, cast from the first caller's application context; used for SDK init,
	 * broadcasts, toasts, starting activities and the database helper.
	 */
	private Weibo app;
    /**
     * All persistence goes through this resolver against AccountColumns.CONTENT_URI, selecting
     * rows by username.
     */
    private ContentResolver resolver;
    /**
     * Listener registry; duplicates are allowed, so a listener added twice is notified twice.
     */
    private ArrayList listeners = new ArrayList();

	private AccountManager(Context context)
	{
		app = (Weibo)context.getApplicationContext();
        resolver = context.getContentResolver();
	}
	/**
	 * The context is used only on the first call; later calls return the same instance whatever
	 * context they pass.
	 */
	public synchronized static AccountManager getInstance(Context context) {
		
		if (instance == null)
			instance = new AccountManager(context);
		
		return instance;
	}
	
	/**
	 * 恢复列表中的账户
	 * @param list 账户列表
	 */
	public void restoreAccounts(ArrayList list) {
		// The given list becomes the manager's own list without a copy, so later changes made
		// through either reference are shared.
		accounts  = list;
		Iterator iter = list.iterator();
		// Stops at the first entry whose active flag is 1; if none is active, currentIndex keeps
		// its earlier value and the SDK is not re-initialised.
		do {
			if (!iter.hasNext())
				break;
			Account account = (Account) iter.next();
			if (account.getActive() == 1) {
				currentIndex = indexOfAccount(account);	
				app.initSdkWithUser(account.getUser());
				logger.error("resotreAccountList mCurrentIndex = " + currentIndex);
				break;
			}
		} while (true);
	}
	
	public void release() {}
	
	/**
	 * 添加一个账户,不大于5个.
	 * @param account 账户
	 */
	public void addAccount(Account account) {
		
		// Any exception in the body is caught and its stack trace printed; nothing reaches the
		// caller.
		try{
		// With five accounts already stored the call does nothing at all, even for an account that
		// is already in the list.
		if (accounts.size() < MAX_ACCOUNTS) {
			
			// The old current row is set inactive before currentIndex moves; otherwise its active
			// flag would stay 1 in the table next to the new one.
			deactivateCurrentAccount();
			if (accounts.contains(account)) {
				logger.error("addAccount contains account = " + account);
				// A known account is re-activated, the SDK re-initialised with its user and its row
				// updated; the change is announced like a switch.
				currentIndex = indexOfAccount(account);
				Account storedAccount = (Account)accounts.get(currentIndex);
				storedAccount.setActive(1);
				app.initSdkWithUser(account.getUser());
				resolver.update(AccountColumns.CONTENT_URI, 
						WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(storedAccount,null), 
						"username", new String[] 
						{ account.getUsername() });
				app.showToast("账户已登录");
				app.sendBroadcast(new Intent("account_change"));
				notifyAccountChanged();
				
				logger.error("addAccount contains mCurrentIndex = " + currentIndex);
				logger.error("addAccount contains accounts = " + accounts);
				logger.error("addAccount contains accounts size = " + accounts.size());
			}else {
				
				// A new account is appended, so it becomes current at the last index, e.g. index 2
				// when two accounts were already stored.
				boolean added = accounts.add(account);
				if (added) {
					currentIndex = indexOfAccount(account);
					app.initSdkWithUser(account.getUser());
					// The new row is inserted from the account's values; listeners hear
					// onAccountAdded after the account_add broadcast.
					resolver.insert(AccountColumns.CONTENT_URI, WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(account,null) );
					
					app.sendBroadcast(new Intent("account_add"));
					notifyAccountAdded();
				}else {
					currentIndex = -1;
				}
				logger.error("addAccount add mCurrentIndex = " + currentIndex);
				logger.error("addAccount add accounts = " + accounts);
				logger.error("addAccount add accounts size = " + accounts.size());
			}
		}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * 删除账户,最后一个账户被删除时回到登录界面.
	 * @param account 账户
	 */
	public void deleteAccount(Account account) {
		
			logger.error("delAccount operation!!" + account);
			int findIndex = indexOfAccount(account);
			// Nothing happens when the account is not stored or no account is current.
			if (findIndex == -1 || currentIndex == -1) return;
				
				if ( accounts.remove(account) ) 
				{
						int totalAccounts = accounts.size();
						logger.error("delAccount operation!!" + accounts);
						// Removing the last account clears the logged-in flag, deletes every
						// account row, opens the logon screen and notifies listeners.
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
						// the application context.
						if (totalAccounts == 0) 
						{
							WeiboUtils.setLoggedIn(app, false);	
							
							currentIndex = -1;
							resolver.delete(AccountColumns.CONTENT_URI, null, null);
							Intent intent = new Intent();
							intent.setClass(app, ActivityLogon.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							app.startActivity(intent);
							notifyAccountDeleted();
						}else {
							// When other accounts remain, only the removed account's row is
							// deleted, and only the account_delete broadcast goes out; listeners
							// are not called.
							resolver.delete(AccountColumns.CONTENT_URI, "username", new String[]{account.getUsername()});
							int beforeCurrent = currentIndex;
							logger.error("mCurrentIndex1 = " + currentIndex);
							logger.error("beforeCurrent1 = " + beforeCurrent);
							// Re-points currentIndex after the list shifted left. With [A,B,C]:
							// current C (2), delete B (1): 2 > 1 gives 1, still C. Current C,
							// delete C: index 1, so B takes over. Current A (0), delete A: stays
							// 0, and B, now at 0, takes over. Current A, delete C: unchanged.
							if(beforeCurrent == findIndex) {
								if(findIndex == 0)
									currentIndex = 0;
								else
									currentIndex--;
							}else{
								if(beforeCurrent > findIndex) 
									currentIndex--;
							}
							logger.error("mCurrentIndex2 = " + currentIndex);
							logger.error("beforeCurrent2 = " + beforeCurrent);
							// Whatever account now sits at currentIndex is marked active, used to
							// initialise the SDK and written back to its row.
							Account nextAccount = getCurrentAccount();
							nextAccount.setActive(1);
							app.initSdkWithUser(nextAccount.getUser());
							
							resolver.update(AccountColumns.CONTENT_URI,
							WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(nextAccount, null), "username", 
							new String[]{nextAccount.getUsername()});
							app.sendBroadcast(new Intent("account_delete"));
						}
						logger.error("delAccount mCurrentIndex = " +currentIndex);
						logger.error("delAccount mCurrentIndex = " +currentIndex);
						}else {
							logger.error("del failed!");
						}
					
		}
	
	/**
	 * 切换帐户
	 * @param account 要切换的帐户
	 */
	public void switchAccount(Account account) {
		// Ignored for an account not in the list.
		if (accounts.contains(account)) {
			logger.error("account before = " + account);
			logger.error("account list before = " + accounts);
			// Clears the old row's active flag before currentIndex moves to the new account.
			deactivateCurrentAccount();
			currentIndex = indexOfAccount(account);
			Account nextAccount = (Account)accounts.get(currentIndex);
			nextAccount.setActive(1);
			// Both the stored entry and the passed object are marked active, since contains
			// matches by equals and they may be different objects; the row is written from the
			// passed object.
			account.setActive(1);
			app.initSdkWithUser(account.getUser());
			resolver.update(AccountColumns.CONTENT_URI, 
					WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(account,null),
					"username", new String[]{account.getUsername()});
			logger.error("account after = " + account);
			logger.error("account list after = " + accounts);
			// The switch is announced both by the account_change broadcast and to listeners.
			app.sendBroadcast(new Intent("account_change"));
			notifyAccountChanged();
		}
		
	}
	/**
	 * 激活当前账户,并用其用户初始化sdk
	 */
	public void activateCurrentAccount() {
		
		// Re-applies the current account: marks the entry at currentIndex active, re-initialises
		// the SDK with its user and updates its row; skipped when getCurrentAccount's result is
		// not in the list.
		Account currentAccount = instance.getCurrentAccount();
		if (accounts.contains(currentAccount)) {
			Account nextAccount = (Account)accounts.get(currentIndex);
			nextAccount.setActive(1);
			app.initSdkWithUser(currentAccount.getUser());
			resolver.update(AccountColumns.CONTENT_URI, 
			WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(currentAccount, null), "username", 
			new String[]{currentAccount.getUsername()});
		
	}
	}
	/**
	 * 更新当前账户的用户info
	 * @param info UserInfo
	 */
	public void updateAccountInfo(UserInfo info)
	{
		logger.error("updateAccount user = " + info);
		// Changes the current account's user info in memory, saves its row, then broadcasts
		// update_timeline with key_need_update false.
		Account account = getCurrentAccount();
		account.getUser().setUserInfo(info);
		resolver.update(AccountColumns.CONTENT_URI, WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(account,null), 
			"username", new String[]{account.getUsername()});	
		Intent intent = new Intent("update_timeline");
		intent.putExtra("key_need_update", false);
		app.sendBroadcast(intent);
	}
	
	/**
	 * 返回账户在列表中的位置,未找到时返回-1
	 * @param account 账户
	 * @return 位置
	 */
	private int indexOfAccount(Account account) {
		
		int findIndex = -1;
		
		// Linear search with Account.equals, returning the first match; -1 when the account is
		// absent or the list is empty.
		for (int i = 0, size = accounts.size(); i < size; i++) 
		{
			if ( ((Account)accounts.get(i)).equals(account) )
			{
				findIndex = i;
				break;
			}
				
		}
		
		return findIndex;
	}
	/**
	 * Matches on each account's User via equals; returns the shared default account, never null,
	 * when nothing matches.
	 */
	public Account findAccountByUser(User user) {
		
		Iterator iter = accounts.iterator();
		do {
			if (!iter.hasNext())
				break;
			Account account = (Account) iter.next();
			if (account.getUser().equals(user))
				return account;
		} while (true);
		return defaultAccount;
	}
	/**
	 * Clears the active flag of the account at currentIndex in memory and in its row; does nothing
	 * when no account is current.
	 */
	private void deactivateCurrentAccount() {
		
		if (currentIndex != -1) {
			Account  current = (Account)accounts.get(currentIndex);
			current.setActive(0);
			resolver.update(AccountColumns.CONTENT_URI, 
					WeiboDatabaseHelper.getInstance(app).getMineTable().toContentValues(current,null),"username", 
					new String[]{current.getUsername()});
		}
		
	}
	public Account getCurrentAccount() {
		// Returns the shared default placeholder instead of null when nothing is current;
		// isValidAccount tells the two apart.
		return currentIndex != -1 ? (Account) accounts.get(currentIndex) : defaultAccount;
	}
	/**
	 * 是否 是有效的 账户 ,即不是默认的.
	 * @param account 账户
	 * @return Boolean
	 */
	public boolean isValidAccount(Account account) {
		
		// False for null and for any account equal to the default placeholder.
		return account != null && !account.equals(defaultAccount);
	}

	/**
	 * 绑定listener
	 * @param listener AccountChangeListener
	 */
	public void addListener(AccountChangeListener listener) {
		
		listeners.add(listener);
	}

	/**
	 * 移除listener
	 * @param listener AccountChangeListener
	 */
	public void removeListener(AccountChangeListener listener) {

		// Removes only the first matching entry.
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	/**
	 * 通知添加账户
	 */
	private void notifyAccountAdded() {
		
		// Listeners are called in registration order. A callback that adds or removes a listener
		// makes the list's iterator throw ConcurrentModificationException.
		for(Iterator iter = listeners.iterator(); iter.hasNext();)
		{
			AccountChangeListener listener = (AccountChangeListener)iter.next();
			listener.onAccountAdded();
		}
	}
	/**
	 * 通知删除账户
	 */
	private void notifyAccountDeleted() {
		
		// Reached only when the last account has been deleted.
		for(Iterator iter = listeners.iterator(); iter.hasNext();)
		{
			AccountChangeListener listener = (AccountChangeListener)iter.next();
			listener.onAccountDeleted();
		}
	}

	/**
	 * 通知切换账户
	 */
	private void notifyAccountChanged() {

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) 
		{
			AccountChangeListener listener = (AccountChangeListener) iterator.next();
			
			listener.onAccountChanged();
		}
	}

	/**
	 * 获取账户列表
	 * @return list
	 */
	 public ArrayList getAccounts() 
	 {
		 // Returns the live internal list, not a copy; changes made to it change what the manager
		 // tracks.
		 return accounts;
	 }

}

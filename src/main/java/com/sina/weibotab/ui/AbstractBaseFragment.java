/*
 * Base fragment for the tablet screens: it hears app broadcasts about accounts, timelines, widgets
 * and messages, turns each into an overridable hook, and offers helpers that swap fragments in the
 * activity's containers. onAttach takes the application object from the host activity. onCreate
 * caches the activity's fragment manager and registers the receiver, including any actions
 * subclasses add through registerActions, and onDestroy unregisters it, so the receiver lives only
 * between those two calls. Intents held in the shared static pendingIntents queue are replayed on
 * resume to the main activity's left, second-block and timeline fragments. The account hooks empty
 * the back stack and rebuild the third block through popAndRefreshThirdBlock, and a widget update
 * sets skipPop so that the next pop request is dropped once.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LayoutType;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as the scroll listener for subclass lists, and takes button-click and dialog callbacks
 * through PositionListener.
 */
public abstract class AbstractBaseFragment extends Fragment
		implements AbsListView.OnScrollListener, PositionListener {
	
	/**
	 * These strings are used as broadcast action names; the receiver always hears the three
	 * account actions, and hears the others only if a subclass adds them in registerActions.
	 */
	public static final String ACTION_ACCOUNT_CHANGE = "account_change";
	public static final String ACTION_ACCOUNT_ADD = "account_add";
	public static final String ACTION_ACCOUNT_DELETE = "account_delete";
	public static final String ACTION_UPDATE_COUNT = "update_count";
	public static final String ACTION_SWITCH_GROUP = "switch_group";
	public static final String ACTION_UPDATE_TIMELINE_NET = "update_timeline_net";
	public static final String ACTION_UPDATE_TIMELINE_DB = "update_timeline_db";
	public static final String ACTION_UPDATE_TIMELINE_FOLLOWERS_DB = "update_timeline_followers_db";
	public static final String ACTION_UPDATE_TIMELINE_FAVS_DB = "update_timeline_favs_db";
	public static final String ACTION_UPDATE_TIMELINE = "update_timeline";
	public static final String ACTION_UPDATE_MESSAGE_USER_LIST = "update_message_user_list";
	public static final String ACTION_UPDATE_WIDGET = "update_widget";
	public static final String ACTION_UPDATE_MESSAGELIST = "update_messagelist";
	public static final String ACTION_UPDATE_ACCOUNT_PORTRAIT = "update_account_portrait";
	
	/**
	 * Boolean extra read from ACTION_UPDATE_TIMELINE and passed to onTimelineUpdate; both pop
	 * helpers send it as true.
	 */
	public static final String KEY_NEED_UPDATE = "key_need_update";
	
	private static final int REQUEST_OPEN_URL = 100;
	
	/**
	 * Static and shared by every instance; it holds Intents as a raw type and they are cast back
	 * on poll. The concurrent queue lets offer and poll run on different threads without a lock.
	 */
	static Queue pendingIntents = new ConcurrentLinkedQueue();
	
	protected PreferencesHelper appComponent;
	protected Weibo weibo;

	/**
	 * Volatile flag written by onScrollStateChanged and read by onScroll.
	 */
	private volatile boolean scrolling;
	private boolean errorHandled = false;
	private SinaAlertCommonDialog accountDialog;
	private String errorUrl;
	
	private FragmentManager fragmentManager;
	
	/**
	 * Returned by getListener and set to null in onDetach, so callers get null after the fragment
	 * detaches.
	 */
	private Callback listener = new FragmentCallbackAdapter(this);
	
	protected boolean created = false;
	protected boolean paused = false;
	private final BroadcastReceiver accountReceiver = new FragmentActionReceiver(this);
	/**
	 * Set by onWidgetUpdate and cleared by whichever of popAndRefreshThirdBlock or
	 * popBackStackOnUpdate runs first, which then does nothing.
	 */
	private volatile boolean skipPop = false;
	protected Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

	protected abstract void onRequestResult(int requestCode, Object result);
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		
		// Replay happens only when the host is ActivityMain; any other host returns before
		// draining, so queued intents wait for a later resume there. Each fragment found in these
		// containers must be an AbstractBaseFragment, or the cast throws.
		List<AbstractBaseFragment> fragments = new ArrayList<AbstractBaseFragment>();
		if (getActivity() instanceof ActivityMain) {
			fragments.add((AbstractBaseFragment) fragmentManager.findFragmentById(R.id.left));
			fragments.add((AbstractBaseFragment) fragmentManager.findFragmentById(R.id.second_block));
			fragments.add((AbstractBaseFragment) fragmentManager.findFragmentById(R.id.timeline));
		}else
			return;
		
		// Each polled intent is sent to all three fragments, skipping null ones, so one
		// ACTION_ACCOUNT_ADD can call onAccountAdd up to three times, this fragment included.
		// Replayed timeline updates always pass false, only deletion is guarded against
		// exceptions, and actions not listed here are polled and dropped.
		while (pendingIntents.size() > 0) {
			Intent intent = (Intent) pendingIntents.poll();
			if (intent != null) {
				String action = intent.getAction();
				if (action != null) {
					if (action.equals(ACTION_ACCOUNT_DELETE)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								try {
									fragments.get(i).onAccountDelete();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					} else if (action.equals(ACTION_UPDATE_TIMELINE)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i).onTimelineUpdate(false);
							}
						}
					} else if (action.equals(ACTION_ACCOUNT_ADD)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i).onAccountAdd();
							}
						}
					} else if (action.equals(ACTION_ACCOUNT_CHANGE)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i).onAccountChange();
							}
						}
					} else if (action.equals(ACTION_UPDATE_WIDGET)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i).onWidgetUpdate();
							}
						}
					} else if (action.equals(ACTION_UPDATE_MESSAGELIST)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i).onMessageListUpdate();
							}
						}
					} else if (action.equals(ACTION_UPDATE_ACCOUNT_PORTRAIT)) {
						for (int i = 0, t = fragments.size(); i < t; i++) {
							if (fragments.get(i) != null) {
								fragments.get(i)
										.onAccountPortraitUpdate(
												(UserInfo) intent
														.getSerializableExtra("userInfo"));
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	// Dispatches a broadcast delivered to the account receiver
	void handleAction(Intent intent) {
		String action = intent.getAction();
		// A null or empty action is ignored, and an action matching no branch below falls through
		// without effect.
		if (action == null || "".equals(action)) {
			return;
		}
		if (action.equals(ACTION_ACCOUNT_CHANGE)) {
			onAccountChange();
		} else if (action.equals(ACTION_ACCOUNT_ADD)) {
			onAccountAdd();
		} else if (action.equals(ACTION_ACCOUNT_DELETE)) {
			try {
				onAccountDelete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (action.equals(ACTION_UPDATE_COUNT)) {
			onCountUpdate(intent);
		} else if (action.equals(ACTION_SWITCH_GROUP)) {
			onSwitchGroup(intent);
		} else if (ACTION_UPDATE_TIMELINE_NET.equals(action)) {
			onTimelineNetUpdate();
		} else if (action.equals(ACTION_UPDATE_TIMELINE_DB)) {
			// isPop defaults to true, so a DB update sent without the extra pops the back stack
			// before the hook runs.
			if (intent.getBooleanExtra("isPop", true)) {
				popBackStackOnUpdate();
			}
			onTimelineDbUpdate();
		} else if (action.equals(ACTION_UPDATE_TIMELINE_FOLLOWERS_DB)) {
			onFollowersDbUpdate();
		} else if (action.equals(ACTION_UPDATE_TIMELINE_FAVS_DB)) {
			onFavsDbUpdate();
		} else if (action.equals(ACTION_UPDATE_TIMELINE)) {
			onTimelineUpdate(intent.getBooleanExtra(KEY_NEED_UPDATE, false));
		} else if (action.equals(ACTION_UPDATE_MESSAGE_USER_LIST)) {
			onMessageUserListUpdate();
		} else if (action.equals(ACTION_UPDATE_WIDGET)) {
			onWidgetUpdate();
		} else if (action.equals(ACTION_UPDATE_MESSAGELIST)) {
			onMessageListUpdate();
		} else if (action.equals(ACTION_UPDATE_ACCOUNT_PORTRAIT)) {
			onAccountPortraitUpdate((UserInfo) intent.getSerializableExtra("userInfo"));
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// When the fragment has no activity, the request is dropped without any error.
		if (getActivity() != null) {
			super.startActivity(intent);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be an AbstractBaseActivity; its app field supplies weibo before
		// super.onAttach runs.
		if(activity instanceof AbstractBaseActivity){
			weibo = ((AbstractBaseActivity) activity).app;
		}
		else
			throw new IllegalStateException("AbstractBaseFragment must attach on the AbstractBaseActivity!");
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		created = true;
		// This is the activity-level manager, not a child manager, so every helper below acts on
		// the activity's containers and needs onCreate to have run first.
		fragmentManager = getActivity().getSupportFragmentManager();
		registerAccountReceiver();
		// The application context must be the Weibo application class for this cast to work.
		appComponent = ((Weibo)getActivity().getApplicationContext()).getPreferences();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		created = false;
		unregisterAccountReceiver();
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	protected void handleError(int requestCode, Throwable t) {
		// Only WeiboApiException errors flagged as account exceptions are handled here. errorUrl
		// is overwritten on each such error, and the dialog is rebuilt and shown only when it is
		// not already added, so repeated errors do not stack dialogs.
		if (t instanceof WeiboApiException) {
			if(((WeiboApiException)t).isAccountException()){
				errorUrl = ((WeiboApiException)t).getErrMessage().getErrurl();
				if(accountDialog == null || !accountDialog.isAdded()){
					accountDialog = new SinaAlertCommonDialog(getResources().getString(
							R.string.account_exception), ((WeiboApiException)t).getErrMessage()
							.getErrmsg(), errorUrl);
				}
				if (!accountDialog.isAdded()) {
					accountDialog.show(getActivity().getSupportFragmentManager(), "accountExceptionDialog");
				}
			}
		}
	}
	
	protected void onTimelineUpdate(boolean needRefresh) {}
	protected void onTimelineDbUpdate() {}
	protected void onFollowersDbUpdate() {}
	protected void onFavsDbUpdate() {}
	protected void onTimelineNetUpdate() {}
	protected void onCountUpdate(Intent intent) {}
	protected void onSwitchGroup(Intent intent) {}
	protected void onExtraUpdate() {}
	/**
	 * The default account hooks pass clearAll true, which empties the back stack and rebuilds the
	 * third block without sending a timeline broadcast.
	 */
	protected void onAccountAdd() {
		popAndRefreshThirdBlock(true);
	}
	protected void onAccountChange() {
		popAndRefreshThirdBlock(true);
	}
	protected void onAccountDelete() {
		popAndRefreshThirdBlock(true);
	}
	protected void onMessageUserListUpdate() {
	}
	protected void onAccountPortraitUpdate(UserInfo user) {
	}
	protected void onWidgetUpdate() {
		// The next pop request is skipped once
		skipPop = true;
	}
	protected void onMessageListUpdate() {
	}
	
	/**
	 * Hook for subclasses to add actions to the filter. It is called from onCreate before
	 * super.onCreate, so subclass state set up later is not ready yet.
	 */
	protected void registerActions(IntentFilter filter) {}
	
	private void registerAccountReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_ACCOUNT_CHANGE);
		intentFilter.addAction(ACTION_ACCOUNT_ADD);
		intentFilter.addAction(ACTION_ACCOUNT_DELETE);
		registerActions(intentFilter);
		getActivity().registerReceiver(accountReceiver, intentFilter);
	}
	
	protected void popAndRefreshThirdBlock(boolean clearAll) {
		// A pending skipPop cancels this whole call, including the third-block rebuild and the
		// broadcast.
		if (skipPop) {
			skipPop = false;
			return;
		}
		// The guard is needed because getBackStackEntryAt(0) fails on an empty stack. Popping the
		// first entry inclusively clears the whole stack; for example, three entries become zero.
		if(fragmentManager.getBackStackEntryCount() > 0){
			fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// On the SMALL_LAND layout with a logged-in user, the third block gets a fresh
		// FragmentThirdBlockAppWidget; this replace is not added to the back stack.
		if (WeiboUtils.getLayoutType(weibo) == LayoutType.SMALL_LAND) {
			if (weibo.getCurrentUser().getUserInfo() != null) {
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction
						.replace(
								R.id.third_block,
								Fragment.instantiate(
										weibo,
										FragmentThirdBlockAppWidget.class
												.getCanonicalName()));
				transaction.commit();
			}
		}
		// With clearAll false, an ACTION_UPDATE_TIMELINE broadcast with KEY_NEED_UPDATE true asks
		// timelines to refresh.
		if (!clearAll) {
			Intent intent = new Intent(ACTION_UPDATE_TIMELINE);
			intent.putExtra(KEY_NEED_UPDATE, true);
			weibo.sendBroadcast(intent);
		}
	}
	
	protected void popBackStackOnUpdate() {
		if (skipPop) {
			skipPop = false;
			return;
		}
		// The support library runs popBackStack asynchronously, so the count read next still
		// includes the entry being popped; a count of 1 means that entry is the last one.
		fragmentManager.popBackStack();
		if (fragmentManager.getBackStackEntryCount() == 1) {
			Intent intent = new Intent(ACTION_UPDATE_TIMELINE);
			intent.putExtra(KEY_NEED_UPDATE, true);
			weibo.sendBroadcast(intent);
			if (WeiboUtils.getLayoutType(weibo) == LayoutType.SMALL_LAND) {
				if(weibo.getCurrentUser().getUserInfo() != null){
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.third_block,
							Fragment.instantiate(weibo, FragmentThirdBlockAppWidget.class.getCanonicalName()));
					transaction.commit();
				}
			}
		}
	}
	
	protected int getBackStackCount() {
		return fragmentManager.getBackStackEntryCount();
	}
	
	/**
	 * Final, so subclasses always hand out the adapter built in the field initializer.
	 */
	protected final Callback getListener() {
		return listener;
	}
	
	protected void replaceThirdBlock(Class<? extends Fragment> clazz, Bundle data, String title, boolean clearAll) {
		if (getActivity() == null) {
			logger.error("fragment's activity is null, illegal operation!");
			return;
		}
		// With clearAll, the stack-clearing pop is queued before this commit, so the new
		// third-block fragment ends up as the only back-stack entry.
		if(clearAll){
			popAndRefreshThirdBlock(clearAll);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A slide-in enter animation only; the other three animations are 0, meaning none. The
		// title becomes the fragment tag, and addToBackStack lets Back undo the replace.
		transaction.setCustomAnimations(R.anim.fragment_slide_in, 0, 0, 0);
		transaction.replace(R.id.third_block,
				Fragment.instantiate(getActivity(), clazz.getCanonicalName(), data), title);
		transaction.addToBackStack(null);
		try {
			transaction.commit();
		} catch (Exception e) {
			// Commit failures are ignored
		}
	}
	
	/**
	 * A return of 0 means no overlay; subclasses return a container id whose fragment
	 * removeOverlayFragment takes out before openInSecondBlock.
	 */
	protected int getOverlayId(){
		return 0;
	}
	
	protected void removeFragment(int fragmentId) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// If the container holds no fragment, the transaction is begun but never committed.
		Fragment fragment = fragmentManager.findFragmentById(fragmentId);
		if (fragment != null) {
			try {
				transaction.remove(fragment).commit();
			} catch (Exception e) {
				// Commit failures are ignored
			}
		}
	}
	
	private void removeOverlayFragment() {
		int overlayId = getOverlayId();
		if (overlayId != 0) {
			// This uses getFragmentManager() rather than the cached manager, and removes the
			// fragment only while it is added.
			Fragment fragment = getFragmentManager().findFragmentById(overlayId);
			if (fragment != null && fragment.isAdded()) {
				try {
					getFragmentManager().beginTransaction().remove(fragment).commit();
				} catch (Exception e) {
					// Commit failures are ignored
				}
			}
		}
	}
	
	protected void removeBackStackListener(OnBackStackChangedListener listener) {
		fragmentManager.removeOnBackStackChangedListener(listener);
	}
	
	protected void addBackStackListener(OnBackStackChangedListener listener) {
		fragmentManager.addOnBackStackChangedListener(listener);
	}
	
	protected void replaceFragmentInContainer(Class<? extends Fragment> clazz, int containerId) {
		replaceFragmentInContainer(clazz, containerId, (Bundle) null);
	}

	protected void replaceFragmentInContainer(Class<? extends Fragment> clazz, int containerId,
			Bundle data) {
		replaceFragmentInContainer(clazz, containerId, data, false);
	}

	/**
	 * The boolean is forwarded as the addToBackStack argument of the four-argument overload.
	 */
	protected void replaceFragmentInContainer(Class<? extends Fragment> clazz, int containerId,
			boolean clearOnBackPressed) {
		replaceFragmentInContainer(clazz, containerId, null, clearOnBackPressed);
	}
	
	protected void replaceFragmentInContainer(Class<? extends Fragment> clazz, int containerId,
			Bundle data, boolean addToBackStack) {
		if (getActivity() == null) {
			logger.error("fragment's activity is null, illegal operation!");
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(containerId,
				Fragment.instantiate(getActivity(), clazz.getCanonicalName(), data));
		if(addToBackStack){
			transaction.addToBackStack(null);
		}
		try {
			transaction.commit();
		} catch (Exception e) {
			// Commit failures are ignored
		}
	}
	
	/**
	 * This works on the manager passed in rather than the cached one, and returns silently when
	 * the fragment is detached.
	 */
	protected void replaceFragmentWith(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack) {
		if (getActivity() == null) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(containerId, fragment);
		if(addToBackStack){
			transaction.addToBackStack(null);
		}
		try {
			transaction.commit();
		} catch (Exception e) {
			// Commit failures are ignored
		}
	}
	
	protected void addToBackStack(FragmentManager fragmentManager, Fragment fragment) {
		if (getActivity() == null) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The fragment is added with no container and no tag, and it gets a back-stack entry so
		// that Back removes it.
		transaction.add(fragment, null);
		transaction.addToBackStack(null);
		try {
			transaction.commit();
		} catch (Exception e) {
			// Commit failures are ignored
		}
	}
	
	private void unregisterAccountReceiver() {
		// Pairs with registerAccountReceiver; the activity must still be reachable in onDestroy.
		getActivity().unregisterReceiver(accountReceiver);
	}
	
	protected void openInSecondBlock(Class<? extends Fragment> clazz, Bundle arg) {
		// The overlay is cleared first; the replace in the second block is not added to the back
		// stack.
		removeOverlayFragment();
		replaceFragmentInContainer(clazz, R.id.second_block, arg);
	}
	
	protected void openInSecondBlock(Class<? extends Fragment> clazz) {
		removeOverlayFragment();
		replaceFragmentInContainer(clazz, R.id.second_block, (Bundle) null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, whether dragging or flinging, counts as scrolling.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			scrolling = false;
		}else{
			scrolling = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// In portrait, scrolling a list while back-stack entries exist clears the stack and resets
		// the third block.
		if(scrolling && getBackStackCount()>0 
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			popAndRefreshThirdBlock(true);
		}
	}

	@Override
	public void onNegativeButtonClick(int returnCode) {
		
	}

	@Override
	public void onPositiveButtonClick(int returnCode) {
		// Only return code REQUEST_OPEN_URL (100) opens the last stored errorUrl with an
		// ACTION_VIEW intent.
		if(returnCode == REQUEST_OPEN_URL){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(errorUrl));
				startActivity(intent);
		}
	}

	@Override
	public boolean hasOpenDialog() {
		// Reports errorHandled, which onDialogDismissed sets back to false.
		return errorHandled;
	}

	@Override
	public void onDialogDismissed() {
		errorHandled = false;
	}

}

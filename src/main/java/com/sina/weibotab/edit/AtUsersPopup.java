/*
 * Popup for picking a user to mention. Typing in its field triggers delayed remote searches, and
 * its list shows saved history entries followed by search matches. Searches and file reads and
 * writes run asynchronously through the application's Weibo object and report back to onResult or
 * onError, told apart by request code. History is stored per account under the cache directory and
 * loaded when the popup is constructed. A choice goes to the AtSelectionCallback given to
 * setListener, which must be set before the user can select anything.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.AtUsers;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

import dornerix.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AtUsersPopup implements StatefulEditor,Callback {
	private static final String KEY_AT_DATA="key_parcel_at_data";
	private static final int POPUP_WIDTH = 330;
	private static final int POPUP_HEIGHT = 350;
	private final static String NO_RESULT_TEXT = "无搜索结果";
	/**
	 * Initialised before the constructor body runs, so it is bound to the looper of the thread
	 * that constructs the popup, and AtTextWatcher can post to it as soon as it is attached.
	 */
	final Handler handler = new AtSearchHandler(this);

	private final static int REQUEST_SAVE = 100;
	private final static int REQUEST_LOAD = 101;
	/**
	 * Must equal the code AtSearchHandler passes to searchAtUsers (102); otherwise onResult
	 * ignores the search results.
	 */
	private final static int REQUEST_SEARCH = 102;
	private final static int MSG_SEARCH = 333;

	/**
	 * saveHistory drops the oldest entries so the list stays at this size.
	 */
	private static final int HISTORY_LIMIT = 50;
	private static final int HISTORY_CAPACITY = 50;
	private static final int RESULTS_CAPACITY = 200;

	PopupWindow popupWindow;
	TextView titleText;
	TextView indicatorText;
	AtSelectionCallback listener;
	ImageView bottomIndicator;
	private AtUsersAdapter adapter;
	List atResults = new ArrayList(RESULTS_CAPACITY);
	Weibo weibo;
	EditText inputEdit;
	/**
	 * Set by AtTextWatcher, read by the delayed search, and checked in onResult to tell whether
	 * the query was empty.
	 */
	String keyword;
	private TextWatcher textWatcher = new AtTextWatcher(this);
	/**
	 * Selected names, each trimmed and ending in one space, oldest first.
	 */
	private List historyList = new ArrayList(HISTORY_CAPACITY);

	/**
	 * The list the adapter shows. restoreState replaces it entirely.
	 */
	private List displayList = new ArrayList();
	private boolean active = true;
	private File cacheDir;
	private Logger logger = LogManager.getLogger(2);

	/**
	 * Order matters here. cacheDir and weibo must be set before loadHistory builds the file path,
	 * and the adapter must exist before initViews attaches it to the list.
	 */
	public AtUsersPopup(Context ctx) {

		cacheDir = ctx.getCacheDir();

		popupWindow = new PopupWindow(ctx);

		popupWindow.setWidth(WeiboUtils.dipToPx(ctx, POPUP_WIDTH));
		popupWindow.setHeight(WeiboUtils.dipToPx(ctx, POPUP_HEIGHT));

		adapter = new AtUsersAdapter(this,ctx);

		View view = LayoutInflater.from(ctx).inflate(R.layout.view_add_at, null);
		initViews(view);

		weibo = (Weibo) ctx.getApplicationContext();
		loadHistory();
	}

	private void initViews(View view) {
		popupWindow.setContentView(view);
		// Focusable so the EditText inside the popup can take key input.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new AtDismissListener(this));
		inputEdit = (EditText) view.findViewById(R.id.add_at_edit);
		inputEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputEdit.requestFocus();
		inputEdit.addTextChangedListener(textWatcher);
		inputEdit.setOnEditorActionListener(new AtEditorActionListener(this));

		titleText = (TextView) view.findViewById(R.id.at_title);
		indicatorText = (TextView) view.findViewById(R.id.indicator);
		bottomIndicator = (ImageView) view.findViewById(R.id.indicator_bottom);


		listView = (ListView) view.findViewById(R.id.at_content);

		listView.setOnItemClickListener(adapter);
		listView.setAdapter(adapter);
		// Runs before loadHistory, so loaded history is added to empty lists.
		atResults.clear();
		historyList.clear();
		if (displayList != null)
			displayList.clear();
	}
	public void setListener(AtSelectionCallback listener){
		this.listener = listener;
	}
	private ListView listView;
	private void mergeLists() {
		displayList.clear();
		for (Object o : historyList) {
			String item = (String) o;
			if (!displayList.contains(item)) {
				displayList.add(item);
			}
		}
		for (Object o : atResults) {
			String item = (String) o;
			if (!displayList.contains(item)) {
				displayList.add(item);
			}

		}
	}


	/**
	 * The merged list is rebuilt and the adapter refreshed before the popup shows. The fixed
	 * negative offsets move it left and up from the anchor's default drop-down position.
	 */
	public void showDropDown(View anchor) {
		mergeLists();
		adapter.notifyDataSetChanged();
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final int x = WeiboUtils.dipToPx(weibo, -325);
		final int y = WeiboUtils.dipToPx(weibo, -220);
		popupWindow.showAsDropDown(anchor,x,y);
	}

	public void showAtLocation(View anchor, int x, int y){
		popupWindow.showAtLocation(anchor, Gravity.CENTER, x, y);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * The updateLayout methods move an already shown popup relative to the anchor. All of them use
	 * the same x offset and width. They differ in y offset and height: Up uses -220 with height
	 * 300, Mid -220 with 350, High -395 with 350, and Low -45 with 350.
	 */
	public void updateLayoutUp(View anchor) {
		final int x = WeiboUtils.dipToPx(weibo, -325);
		final int y = WeiboUtils.dipToPx(weibo, -220);
		final int width = WeiboUtils.dipToPx(weibo, 330);
		final int height = WeiboUtils.dipToPx(weibo, 300);
		popupWindow.update(anchor, x, y, width, height);
	}

	public void updateLayoutHigh(View anchor) {
		final int x = WeiboUtils.dipToPx(weibo, -325);
		final int y = WeiboUtils.dipToPx(weibo, -395);
		final int width = WeiboUtils.dipToPx(weibo, 330);
		final int height = WeiboUtils.dipToPx(weibo, 350);
		popupWindow.update(anchor, x, y, width, height);
	}

	public void updateLayoutMid(View anchor) {
		final int x = WeiboUtils.dipToPx(weibo, -325);
		final int y = WeiboUtils.dipToPx(weibo, -220);
		final int width = WeiboUtils.dipToPx(weibo, 330);
		final int height = WeiboUtils.dipToPx(weibo, 350);
		popupWindow.update(anchor, x, y, width, height);
	}
	
	public void updateLayoutLow(View anchor) {
		final int x = WeiboUtils.dipToPx(weibo, -325);
		final int y = WeiboUtils.dipToPx(weibo, -45);
		final int width = WeiboUtils.dipToPx(weibo, 330);
		final int height = WeiboUtils.dipToPx(weibo, 350);
		popupWindow.update(anchor, x, y, width, height);
	}

	/**
	 * Never consumes key events.
	 */
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	public void saveHistory(String user) {
		try {
			int size = historyList.size();
			String key = user.trim();
			if(!historyList.contains(key+" ")){
				if (size >= HISTORY_LIMIT) {
					for (int i = 0; i <= size - HISTORY_LIMIT; i++) {
						historyList.remove(0);
					}
				}
				historyList.add(key+" ");
				saveHistoryList(historyList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds <cacheDir>/account/<uid>/at/at.dat, using "default" when there is no current user, so
	 * each account keeps its own history. This needs weibo, which release() sets to null.
	 */
	public String getCacheFilePath() {
		String uid = "default";
		if (weibo.getCurrentUser() != null)
			uid = weibo.getCurrentUser().getUid();
		StringBuilder path = new StringBuilder();
		path.append(cacheDir).append("/account/");
		path.append(uid).append("/");
		path.append("at").append("/");
		path.append("at.dat");
		return path.toString();
	}
	
	/**
	 * Writes asynchronously. Its outcome arrives as REQUEST_SAVE, which neither onResult nor
	 * onError acts on.
	 */
	public void saveHistoryList(List historyList) {
		weibo.saveListToFile(REQUEST_SAVE, this,
				historyList, getCacheFilePath());
	}

	/**
	 * The result arrives in onResult under REQUEST_LOAD.
	 */
	public void loadHistory() {
		weibo.loadListFromFile(REQUEST_LOAD, this,
				getCacheFilePath());
	}

	/**
	 * For a search that returns no users, the list shows history alone if keyword is empty, and
	 * only the no-result text otherwise; atResults is left unchanged. With users, atResults is
	 * rebuilt and merged after history. Both search paths and the load path give displayList to
	 * the adapter.
	 */
	@Override
	public void onResult(int requestCode, Object data) {
		if (requestCode == REQUEST_SEARCH) {
			AtUsers atUsers = (AtUsers) data;
			List atUsersList = atUsers.getUsers();
			if (atUsersList == null || atUsersList.size() == 0) {
				
				displayList.clear();
				// keyword is empty right after a selection or a cleared field, so an empty result
				// at that point falls back to history.
				if("".equals(keyword)){
					for (Object o : historyList) {
						String item = (String) o;
						if (!displayList.contains(item)) {
							displayList.add(item);
						}
					}
				}else{
					displayList.add(NO_RESULT_TEXT);
				}
			} else {
				atResults.clear();
				for (Object o : atUsersList) {
					UserInfo userInfo = (UserInfo) o;
					// A user with nickname ann and remark pal becomes "@ann(pal) ", and one
					// without a remark becomes "@ann ". The "(" is what AtUsersAdapter splits on,
					// and the trailing space matches the history format.
					String entry = null;
					if (!StringUtils.isEmpty(userInfo.getRemark()))
						entry = "@" + userInfo.getNickName() + "("
								+ userInfo.getRemark() + ") ";
					else
						entry = "@" + userInfo.getNickName() + " ";
					atResults.add(entry);
				}
				mergeLists();
			}
			adapter.setItems(displayList);
			adapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_LOAD) {
			// Loaded entries are appended to both history and display lists in file order.
			List historyCache = (List) data;
			for (Object o : historyCache) {
				historyList.add(o);
				displayList.add(o);
			}
			logger.error("data = " + historyCache);
			adapter.setItems(displayList);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Only a failed search changes the list, showing the no-result text alone. A failed load or
	 * save leaves the lists as they were.
	 */
	@Override
	public void onError(int requestCode, Throwable error) {
		if (requestCode == REQUEST_SEARCH) {
			displayList.clear();
			displayList.add(NO_RESULT_TEXT);
			adapter.setItems(displayList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEnabled() {
		return active;
	}

	@Override
	public void saveState(Bundle state) {
		// Only displayList is saved, because history comes back from the cache file when the popup
		// is constructed. The cast needs an ArrayList, which the field initialiser and
		// getStringArrayList both provide.
		state.putStringArrayList(KEY_AT_DATA, (ArrayList) displayList);
	}

	@Override
	public void restoreState(Bundle state) {
		// getStringArrayList returns null when the key is absent; the adapter then reports zero
		// rows.
		displayList = state.getStringArrayList(KEY_AT_DATA);
		adapter.setItems(displayList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void release() {
		// After release, isEnabled returns false, pending search messages in AtSearchHandler do
		// nothing, and the popup is dismissed.
		active = false;
		weibo = null;
		if (popupWindow != null)
			popupWindow.dismiss();
	}
}

/*
 * Drives a popup for choosing a user to mention. Typing in its edit box is debounced for 500 ms
 * and then sent as a user search. Results are merged with a list of recently chosen names, and the
 * chosen name goes to an IATAppendMsg listener. Recent choices are capped at 50, saved per account
 * to a file under the cache directory, and loaded when the helper is built. File loads and
 * searches report back through onResult and onError, keyed by the OPT_ ids. destoryState disables
 * the helper, drops the application reference and closes the popup.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.debug.Log;
import com.sina.weibosdk.entity.AtUsers;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dornerix.TextUtil;

public class AtPopupWindowHelper implements Callback, AbstractBaseEditActivity.IStateRestore {

	interface IATAppendMsg {
		public void appendATText(String msg);
	}
	
	private static final String KEY_PARCEL_AT_DATA = "key_parcel_at_data";
	/**
	 * Width and height are given in dip and converted to pixels with WeiboUtils.dipToPx.
	 */
	private static final int mPopupWindowHeight = 350;
	private static final int mPopupWindowWidth = 330;
	private static final int dataMaxLength = 200;
	private static final int dataNativeMaxLength = 50;
	private static final String NO_RESULT = "无搜索结果";
	private static final int DATA_REFRESH = 333;
	private static final int OPT_SAVE_AT_DATA = 100;
	private static final int OPT_RESTORE_AT_DATA = 101;
	private static final int OPT_SEARCH_AT_USERS = 102;
	private static final int DataMaxLength = 50;
	
	private ImageView indicator_line;
	private TextView indicator;
	private TextView recently;
	private IATAppendMsg mAtAppendListener;
	private List<String> atData = new ArrayList<String>(dataMaxLength);
	/**
	 * Recently chosen names, oldest first, each ending in one space. initAtData keeps at most
	 * dataNativeMaxLength entries here.
	 */
	private List<String> atDataNative = new ArrayList<String>(dataNativeMaxLength);
	private PopupWindow mPopupWindow;
	private EffectiveAdapter mAdapter;
	private EditText edit;
	private ListView atList;
	private Log log = LogFactory.getInstance(2);
	/**
	 * The search text without the leading @, read by the handler when the delayed search fires.
	 */
	private String currentlyKey;
	
	/**缓存地址**/
	private File mAtFile;
	private Weibo weibo;
	/**
	 * The list the adapter displays. restoreState may replace this object with the list taken from
	 * the Bundle.
	 */
	private List<String> atDataCurrent = new ArrayList<String>();
	private boolean isValidate = true;
	/**
	 * Created on the constructing thread. A queued search runs only while weibo is set, so once
	 * destoryState has run, a pending message does nothing.
	 */
	private final Handler handler = new Handler(){
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case DATA_REFRESH:
	            if (weibo != null) {
                    weibo.searchAtUsers(OPT_SEARCH_AT_USERS, AtPopupWindowHelper.this, currentlyKey, DataMaxLength, 0, 2);
	            }
                break;
	        }
	    }
	};
	
	/**
	 * 编辑框的监听事件
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		
		@Override
		public synchronized void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public synchronized void afterTextChanged(Editable s) {
			// Non-empty text shows the "@key" indicator and hides the recent-list title. Empty
			// text reverses this and also drops the last search names.
			if (!TextUtils.isEmpty(s)) {
				recently.setVisibility(View.GONE);
				indicator.setVisibility(View.VISIBLE);
				indicator_line.setVisibility(View.VISIBLE);
			} else {
				recently.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
				indicator_line.setVisibility(View.GONE);
				atData.clear();
			}
			
			currentlyKey = s.toString();
			indicator.setText("@"+currentlyKey);
			// Each change removes any queued DATA_REFRESH before posting a new one, so only a
			// change followed by 500 ms of quiet triggers a search. For example, typing "abc"
			// quickly sends one search for "abc".
			handler.removeMessages(DATA_REFRESH);
			handler.sendEmptyMessageDelayed(DATA_REFRESH, 500);
		}
	};
	
	
	
	/**
	 * 构造函数，传入上下文对象，建立缓存路径，恢复数据
	 * @param context 上下文
	 */
	public AtPopupWindowHelper(Context context) {
		// The cache directory is the root of the per-account file path built by generateAtPath.
		mAtFile     = context.getCacheDir();

		mPopupWindow = new PopupWindow(context);
		mPopupWindow.setWidth(WeiboUtils.dipToPx(context, mPopupWindowWidth));
		mPopupWindow.setHeight(WeiboUtils.dipToPx(context, mPopupWindowHeight));
		mAdapter = new EffectiveAdapter(context);
		
		View view = LayoutInflater.from(context).inflate(R.layout.view_add_at, null);
		initView(view);
		// weibo must be set before restoreData, which uses it both to build the path and to start
		// the load.
		weibo = (Weibo)context.getApplicationContext();
		restoreData();
	}

	/**
	 * 界面初始化
	 * View view
	 */
	private void initView(View view){
		mPopupWindow.setContentView(view);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissing the popup forgets the search names but keeps the recent list.
				atData.clear();
			}
		});
		edit = (EditText) view.findViewById(R.id.add_at_edit);
		
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edit.requestFocus();
		edit.addTextChangedListener(filterTextWatcher);
		
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// These four IME actions all confirm the typed text. The text gets an @ prefix, is
				// recorded as a recent choice and is passed to the listener, so
				// setmAtAppendListener must have been called first. The box and key are then
				// cleared before the popup closes.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND ||
					actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_SEARCH){

					String value = "@"+edit.getText().toString();
					initAtData(value);
					mAtAppendListener.appendATText(value);
					edit.setText("");
					currentlyKey = "";
					mPopupWindow.dismiss();
					handled = true;
				}
				return handled;
			}
		});
		
		recently = (TextView) view.findViewById(R.id.at_title);
		indicator = (TextView) view.findViewById(R.id.indicator);
		indicator_line = (ImageView) view.findViewById(R.id.indicator_bottom);
		
		atList = (ListView) view.findViewById(R.id.at_content);
		atList.setOnItemClickListener(mAdapter);
		atList.setAdapter(mAdapter);
		atData.clear();
		atDataNative.clear();
		if (atDataCurrent != null) {
            atDataCurrent.clear();
		}
	}
	
	public void setmAtAppendListener(IATAppendMsg mAtAppendListener) {
	    this.mAtAppendListener = mAtAppendListener;
	}

	private void populationData() {
        // Rebuilds the displayed list with recent choices first and then search names, skipping
        // exact duplicates. For example, recent ["@a "] and search ["@a ", "@b(x) "] give ["@a ",
        // "@b(x) "].
        atDataCurrent.clear();
        for (String e : atDataNative) {
            if (!atDataCurrent.contains(e)) {
                atDataCurrent.add(e);
            }
        }
        for (String e : atData) {
            if (!atDataCurrent.contains(e)) {
                atDataCurrent.add(e);
            }
        }
	}
	
	/**
	 * 显示弹出窗口
	 * @param v 视图View
	 */
	public void show(View v){
	    populationData();
	    mAdapter.notifyDataSetChanged();
		ColorDrawable dw = new ColorDrawable(0x00000000);   
		mPopupWindow.setBackgroundDrawable(dw);
		// Negative offsets place the popup 325 dip to the left of and 220 dip above the anchor's
		// drop-down position.
		int xOffset = WeiboUtils.dipToPx(weibo, -325);
		int yOffset = WeiboUtils.dipToPx(weibo, -220);
		mPopupWindow.showAsDropDown(v, xOffset, yOffset);
	}
	
	public void showAtLocation(View v, int x, int y) {
		mPopupWindow.showAtLocation(v, Gravity.CENTER, x, y);
	}
	
	public boolean isActive() {
		return mPopupWindow.isShowing();
	}
	
	/**
	 * 弹出窗口进行调整
	 * @param v 视图View
	 */
	public void adjust(View v) {
		// Keeps show's offsets but shrinks the height to mPopupWindowHeight - 50, i.e. 300 dip.
		int xOffset = WeiboUtils.dipToPx(weibo, -325);
		int yOffset = WeiboUtils.dipToPx(weibo, -220);
		int width = WeiboUtils.dipToPx(weibo, mPopupWindowWidth);
		int height = WeiboUtils.dipToPx(weibo, mPopupWindowHeight - 50);
		mPopupWindow.update(v, xOffset, yOffset, width, height);
	}
	
	/**
	 * Full 350 dip height, with the popup moved 175 dip higher than show places it (-395 versus
	 * -220).
	 */
	public void adjust1(View v) {
		int xOffset = WeiboUtils.dipToPx(weibo, -325);
		int yOffset = WeiboUtils.dipToPx(weibo, -395);
		int width = WeiboUtils.dipToPx(weibo, mPopupWindowWidth);
		int height = WeiboUtils.dipToPx(weibo, mPopupWindowHeight);
		mPopupWindow.update(v, xOffset, yOffset, width, height);
	}
	
	/**
	 * Returns to show's offsets and full height.
	 */
	public void adjustRecover(View v) {
		int xOffset = WeiboUtils.dipToPx(weibo, -325);
		int yOffset = WeiboUtils.dipToPx(weibo, -220);
		int width = WeiboUtils.dipToPx(weibo, mPopupWindowWidth);
		int height = WeiboUtils.dipToPx(weibo, mPopupWindowHeight);
		mPopupWindow.update(v, xOffset, yOffset, width, height);
	}

	/**
	 * Full height with the popup placed only 45 dip above the anchor's drop-down position.
	 */
	public void adjustRecover1(View v) {
		int xOffset = WeiboUtils.dipToPx(weibo, -325);
		int yOffset = WeiboUtils.dipToPx(weibo, -45);
		int width = WeiboUtils.dipToPx(weibo, mPopupWindowWidth);
		int height = WeiboUtils.dipToPx(weibo, mPopupWindowHeight);
		mPopupWindow.update(v, xOffset, yOffset, width, height);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
	
	public void initAtData(String value) {
	    // Stores the trimmed value plus one trailing space, so "@bob" and "@bob " count as the
	    // same entry. When the list is full, entries are removed from the front until one slot is
	    // free; e.g. with 50 entries the loop removes one, leaving 49 before the add. Only a new
	    // entry is saved to file, and any exception is printed and swallowed.
	    try {
	        int size = atDataNative.size();
	        String trimmed = value.trim();
	        if (!atDataNative.contains(trimmed + " ")) {
                if (size >= dataNativeMaxLength) {
                    for (int i = 0; i <= size - dataNativeMaxLength; i++) {
                        atDataNative.remove(0);
                    }
                }
	            atDataNative.add(trimmed + " ");
	            saveData(atDataNative);
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
     * 根据ID生成对应目录
     */
    public String generateAtPath() {
        // Builds <cache>/account/<uid>/at/at.dat, using "default" when there is no current user,
        // so each account keeps its own recent list.
        String ATFILEPATH = "at.dat";
        String ATDIRPATH  = "at";
        String userId = "default";
        if(weibo.getCurrentUser() != null){
        	userId = weibo.getCurrentUser().getUid();
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(mAtFile).append("/")
                .append("account").append("/")
                .append(userId).append("/")
                .append(ATDIRPATH).append("/")
                .append(ATFILEPATH);
        return sBuilder.toString();
    }

    public void saveData(List<String> data) {
    	// Saving and loading both go through weibo with this object as the callback, tagged
    	// OPT_SAVE_AT_DATA or OPT_RESTORE_AT_DATA.
    	weibo.saveListToFile(OPT_SAVE_AT_DATA, this, data, generateAtPath());
    }
    
    public void restoreData() {
    	weibo.loadListFromFile(OPT_RESTORE_AT_DATA, this, generateAtPath());
    }
    
    @Override
    public void onResult(int id, Object result) {
        if (id == OPT_SEARCH_AT_USERS) {
            AtUsers atUsers = (AtUsers) result;
            List<UserInfo> data = atUsers.getUsers();
	        // An empty search shows the recent list when the key is empty and the single NO_RESULT
	        // entry otherwise. A non-empty search rebuilds atData, with the remark in parentheses
	        // when present: nick "bob" with remark "Bo" gives "@bob(Bo) ".
	        if (data == null || data.size() == 0) {
	            atDataCurrent.clear();
	            if ("".equals(currentlyKey)) {
	                for (String e : atDataNative) {
	                    if (!atDataCurrent.contains(e)) {
	                        atDataCurrent.add(e);
	                    }
	                }
	            } else {
	                atDataCurrent.add(NO_RESULT);
	            }
	        } else {
	            atData.clear();
	            
                for (UserInfo user : data) {
                    String name;
                    if (!TextUtil.isEmpty(user.getRemark())) {
                        name = "@" + user.getNickName() + "(" + user.getRemark() + ") ";
                    } else {
                        name = "@" + user.getNickName() + " ";
                    }
                    atData.add(name);
                }
                populationData();
	        }
	        mAdapter.setData(atDataCurrent);
	        mAdapter.notifyDataSetChanged();
	        
        } else if (id == OPT_RESTORE_AT_DATA) {
            @SuppressWarnings("unchecked")
            List<String> data = (List<String>) result;
            // Loaded entries are appended to both the recent list and the displayed list; the
            // result must be a non-null list of strings.
            for (String e : data) {
                atDataNative.add(e);
                atDataCurrent.add(e);
            }
            log.e("data = " + data);
            mAdapter.setData(atDataCurrent);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onError(int id, Throwable throwable) {
        // Only search failures change the display, which then shows the NO_RESULT placeholder
        // alone.
        if (id == OPT_SEARCH_AT_USERS) {
            atDataCurrent.clear();
            atDataCurrent.add(NO_RESULT);
            mAdapter.setData(atDataCurrent);
            mAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * 数据适配器
	 *
	 */
	public class EffectiveAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private List<String> truly;
		private LayoutInflater inflater;

		public EffectiveAdapter (Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return truly == null ? 0 : truly.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; row text is read straight from truly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Each row is inflated once and then reused through the ViewHolder in its tag. The
				// text view is made non-focusable and non-clickable, and its height is set to 35
				// pixels.
				convertView = inflater.inflate(R.layout.view_add_topic_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.add_topic_text);
				holder.text.setFocusable(false);
				holder.text.setClickable(false);
				holder.text.setFocusableInTouchMode(false);
				holder.text.setHeight(35);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(truly.get(position));
			return convertView;
		}
		
		public void setData(List<String> data) {
			// Keeps a reference to the given list rather than a copy, so changes to atDataCurrent
			// appear after notifyDataSetChanged.
			truly = data;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Keeps the text before the first "(", so "@bob(Bo) " inserts "@bob". Selecting the
			// NO_RESULT placeholder does nothing.
			String value = truly.get(position).split("\\(")[0];
			if (!value.equals(NO_RESULT)) {
    			mPopupWindow.dismiss();
    			initAtData(value);
    			edit.setText("");
    			mAtAppendListener.appendATText(value);
    			currentlyKey = "";
			}
		}
	}
	
	static class ViewHolder {
		TextView text;
	}

    @Override
    public boolean isEnabled() {
        return isValidate;
    }
    
    @Override
    public void saveState(Bundle outState) {
        // The cast relies on atDataCurrent being an ArrayList, which the field initialiser and
        // getStringArrayList both supply.
        outState.putStringArrayList(KEY_PARCEL_AT_DATA, (ArrayList<String>)atDataCurrent);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Only the displayed list is replaced; the recent and search lists stay as they are.
        atDataCurrent = savedState.getStringArrayList(KEY_PARCEL_AT_DATA);
        mAdapter.setData(atDataCurrent);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void destoryState() {
        // From here on, isEnabled reports false, and queued searches are skipped because weibo is
        // null.
        isValidate = false;
        weibo = null;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}

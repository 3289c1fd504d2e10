/*
 * Dialog fragment that shows a title over a list of string options and gives each row a click
 * listener. Title, options and selected index are saved to the instance state bundle and restored
 * in onActivityCreated. On attach it binds to a host with an open dialog: the activity itself, or
 * a fragment in the main activity's second or third block. That host is told when the dialog is
 * dismissed, and the dialog dismisses itself whenever it pauses.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;

/**
 * 展示一个带标题的选项列表对话框
 */
public class SinaListOptionsDialog extends AbstractBaseDialogFragment{

	private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	private final static String KEY_ID="key_id";
	private final static String KEY_TITLE="key_title";
	private final static String KEY_OPTIONS = "";
	private String title;
	private String[] options;
	/**
	 * Index of the preselected option; the index constructor sets it, and it is saved and restored
	 * with the state.
	 */
	int selectedId;
	/**
	 * Set only by the listener constructor; it stays null for the other two.
	 */
	IndexSelectListener clickListener;
	
	public SinaListOptionsDialog(){
		
	}
	/**
	 * @param selectedIndex 默认选择Option
	 */
	public SinaListOptionsDialog(String title,String[] options,int selectedIndex){
		// Rejects a null or empty title, a null or empty options array, or an index of exactly -1;
		// any other index is accepted as given.
		if(TextUtils.isEmpty(title)||
				(options==null||options.length==0)||selectedIndex==-1){
			throw new IllegalArgumentException("IOptionsClickListener dialog illegal argument");
		}
		this.title = title;
		this.options = options;
		this.selectedId = selectedIndex;
	}

	public SinaListOptionsDialog(String title,String[] options,IndexSelectListener listener){
		// Unlike the index constructor, this one accepts an empty non-null title, and selectedId
		// keeps its default of 0.
		if(title==null||options==null||options.length==0||listener==null){
			throw new IllegalArgumentException();
		}
		this.options=options;
		this.clickListener = listener;
		this.title=title;
	}
	
	public void setOptions(String[] options){
		this.options=options;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// A framework-recreated dialog comes from the no-argument constructor, so its title,
		// options and index come only from the bundle written in onSaveInstanceState.
		if(savedInstanceState!=null){
			title = savedInstanceState.getString(KEY_TITLE);
			options = savedInstanceState.getStringArray(KEY_OPTIONS);
			selectedId = savedInstanceState.getInt(KEY_ID);
		}
		TextView titleView = (TextView)getView().findViewById(R.id.dialog_title);
		titleView.setText(title);
		ListView listView = (ListView)getView().findViewById(R.id.options_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_sina_list_options_dialog_textview,options);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListOptionsItemClickListener(this));

		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// loadMoreHandler is null when onAttach found no host with an open dialog, or after
		// onDetach.
		if(loadMoreHandler!=null){
			loadMoreHandler.onDialogDismissed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.error("SinaListOptionsDialog onCreate!");
		// No frame is drawn; onCreateView gives the window its background and lets a tap outside
		// cancel the dialog.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		setRetainInstance(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_sina_alert_dialog);
		getDialog().setCanceledOnTouchOutside(true);
		return inflater.inflate(R.layout.layout_sina_list_options_dialog, container);
	}
	
	@Override
	public void onDestroyView() {
		logger.error("SinaListOptionsDialog onDestroyView!");
		// Only a retained instance has its dismiss listener cleared, and onCreate turns retention
		// off.
		if (getDialog() != null && getRetainInstance()){
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}
	
	LoadMoreHandler loadMoreHandler;
	ScrollLoadHandler listener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		logger.error("SinaListOptionsDialog onAttach!");
		// 宿主优先取Activity本身，否则在主界面的第二、第三块中查找
		if(activity instanceof LoadMoreHandler){
			// If the activity reports no open dialog, the search goes on into the main activity's
			// blocks instead of stopping.
			if(bindHost(activity))
				return;
		}
		if(activity instanceof ActivityMain){
			Fragment fragment = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.second_block);
			if(fragment!=null&&(fragment instanceof LoadMoreHandler)){
				if(bindHost(fragment))
					return;
			}
			fragment = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.third_block);
			if(fragment != null&&(fragment instanceof LoadMoreHandler)){
				if(bindHost(fragment))
					return;
			}
		}
	}
	
	/**
	 * Binds only a host whose hasOpenDialog returns true, keeping it as loadMoreHandler and also
	 * as listener when it implements ScrollLoadHandler. It returns false so that the caller tries
	 * the next candidate; the argument must implement LoadMoreHandler or the cast fails.
	 */
	private boolean bindHost(Object host){
		LoadMoreHandler loadMoreHost = (LoadMoreHandler)host;
		if(loadMoreHost.hasOpenDialog()){
			this.loadMoreHandler = loadMoreHost;
			if(host instanceof ScrollLoadHandler)
				this.listener = (ScrollLoadHandler)host;
			return true;
		}
		return false;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys must match the ones read back in onActivityCreated.
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE, title);
		outState.putInt(KEY_ID, selectedId);
		outState.putStringArray(KEY_OPTIONS, options);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on every pause closes the dialog whenever the host leaves the foreground, and
		// this also runs onDismiss and its host notification.
		dismiss();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Only loadMoreHandler is cleared here; listener keeps its reference.
		loadMoreHandler = null;
	}
	
}

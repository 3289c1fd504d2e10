/*
 * Shows a pull-to-refresh status list next to a username/password login form, with both driven by
 * requests sent through weibo under integer tokens. Results come back in onRequestResult and
 * errors in handleError, and both branch on the token: LOGIN_CODE is the login, REFRESH_CODE and
 * LOAD_MORE_CODE are list paging, and CLEAR_CODE is image loading. A login error that asks for a
 * verification code opens ActivityVerify, and onActivityResult then retries the login with the
 * returned code pair. The loaded statuses are saved in the instance state and restored on
 * recreation instead of being fetched again.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityVerify;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Guest page: shows a status list together with a login form.
 */
public class AbstractGuestFragment extends AbstractBaseFragment
        implements PullStateListener, StatusItemCallback{
	
    /**
     * Token for login requests, kept apart from the list tokens so that onRequestResult and
     * handleError can tell a login reply from a list reply.
     */
    private static final int LOGIN_CODE = 103;
    protected static final int REFRESH_CODE = 100;
    protected static final int LOAD_MORE_CODE = 101;
    protected static final int CLEAR_CODE = 102;
    /**
     * Request code for the verification activity; it only travels through startActivityForResult
     * and onActivityResult, not through the request tokens, even though its value equals
     * REFRESH_CODE.
     */
    protected static final int INITIAL_CODE = 100;
    
    private static final String STATUS_LIST_KEY = "status_list";

    protected StatusAdapter2 adapter;
    private ListView listView;
    protected PullToRefreshListView pullToRefreshList;
    protected TextView titleView;
    /**
     * Paging counter; handleError lowers it after a failed load-more, and only while it is above
     * 1.
     */
    protected int page = 1;
    
    AutoCompleteTextView usernameField;
    EditText passwordField;
    Button clearButton;
    Button clearPasswordButton;
    private Button loginButton;
    private RelativeLayout loadingLayout;
    private Button registerButton;
    final Handler handler = new FocusHandler(this);
    private final View.OnClickListener clickListener = new GuestRefreshClickListener(this);
    
    @Override
    protected void handleError(int token, Throwable e) {
        super.handleError(token, e);
        // Rolls back the page after a failed load-more, for example from 3 to 2, so the same page
        // is asked for next time; it never goes below 1 here.
        if (token == LOAD_MORE_CODE && page > 1) {
            page--;
        }
        // A login failure restores the clear buttons that login() hid, and swaps the spinner back
        // to the login button.
        if(token == LOGIN_CODE ){
        	clearButton.setVisibility(View.VISIBLE);
        	clearPasswordButton.setVisibility(View.VISIBLE);
        	if (e instanceof WeiboApiException) {
        		WeiboApiException ex = (WeiboApiException) e;
        		// Opens verification only when the API reports that a code is needed and a code
        		// object is present; the error toast below is still shown.
        		if (ex.isNeedVerifiyCode() && null!=ex.getVerifiyCode()) {
        			startVerify(ex.getErrMessage(), INITIAL_CODE);
        		}
        	}
            loginButton.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            WeiboUtils.showError(getActivity(), e);
        }else{
            // List errors only need the pull indicator stopped.
            pullToRefreshList.onRefreshComplete();
        }
    }
    
    @Override
    protected void onRequestResult(int token, Object result) {
    	if(token == LOGIN_CODE ){
    		AppLog.e("lgoin success");
    		loginButton.setVisibility(View.VISIBLE);
    		loadingLayout.setVisibility(View.GONE);
    		
    		// A login result is an Object[] whose first element is a String handed to
    		// saveAccountData; the whole array goes to createAccount.
    		Object[] userData = (Object[]) result;
    		WeiboUtils.saveAccountData((String) userData[0], getActivity());
    		
			weibo.createAccount(result);
    		// Closes the logon activity through its static instance, opens the main activity, then
    		// finishes this host; the return skips onRefreshComplete.
    		ActivityLogon.instance.finish();
			startActivity(new Intent().setClass(weibo, ActivityMain.class));
    		this.getActivity().finish();
            return;
        }
        List<Status> list = null;
        switch (token) {
            case REFRESH_CODE:
                // Accepts either list type; any other result leaves list null and falls through to
                // the toast.
                if (result instanceof StatusList) {
                    list = Collections.synchronizedList(((StatusList) result).getStatusList());
                } else if (result instanceof HotStatusList) {
                    list = Collections.synchronizedList(((HotStatusList) result).getStatusList());
                }
                if (null != list && !list.isEmpty()) {
                	// With more than one item loaded, the current top id is stored as last-read
                	// before new items push it down; for 5 items, item 0's id marks the boundary.
                	if(adapter.getCount()>1){
                		adapter.setLastReadId(((Status)adapter.getItem(0)).getId());
                	}
                    // The break sits inside the if, so a null or empty list falls through to the
                    // toast.
                    adapter.insertAll(0, list);
                    break;
                }
                weibo.showToast("没有更多信息");
                break;
            case CLEAR_CODE:
                // CLEAR_CODE is this fragment's image request code, so a finished image load
                // triggers a delayed adapter refresh.
                adapter.notifyDelayed();
                break;
            case LOAD_MORE_CODE:
                if (result instanceof StatusList) {
                    list = ((StatusList) result).getStatusList();
                } else if (result instanceof HotStatusList) {
                    list = ((HotStatusList) result).getStatusList();
                }
                if (null != list && !list.isEmpty()) {
                    // Load-more appends at the end; the list is not wrapped in a synchronized
                    // view, unlike the refresh path.
                    adapter.addAll(list);
                    break;
                }
                weibo.showToast("没有更多信息");
                break;
            default:
                break;
        }
        // Reached for every non-login token, including unknown ones, so the pull indicator always
        // stops.
        pullToRefreshList.onRefreshComplete();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_forward,
                container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initListView();
        // Restores the list written by onSaveInstanceState rather than refreshing again.
        if (null != savedInstanceState) {
            List<Status> list = (List<Status>) savedInstanceState
                    .getSerializable(STATUS_LIST_KEY);
            adapter.addAll(list);
        } else {
            // On first creation, loads local data and shows the pull indicator.
            onTimelineDbUpdate();
            pullToRefreshList.setRefreshing();
        }
    }
    
    /**
     * Needs getView(), so it can run only after onCreateView, as it does from onActivityCreated.
     */
    private void initViews() {
    	usernameField = (AutoCompleteTextView) getView().findViewById(R.id.guest_edit_usr);
    	passwordField = (EditText) getView().findViewById(R.id.passwd);
    	registerButton = (Button) getView().findViewById(R.id.guest_btn_register);
    	loginButton=(Button) getView().findViewById(R.id.guest_btn_login);
    	loginButton.setVisibility(View.VISIBLE);
    	clearButton = (Button) getView().findViewById(R.id.btn_clear);
    	clearButton.setOnClickListener(new ClearTextClickListener(this));
    	
    	clearPasswordButton=(Button) getView().findViewById(R.id.btn_clear_password);
    	loadingLayout=(RelativeLayout) getView().findViewById(R.id.guest_login_loading);
    	
        titleView=(TextView) getView().findViewById(R.id.guest_title);

        loginButton.setOnClickListener(new SendClickListener(this));
        registerButton.setOnClickListener(new RefreshClickListener(this));
        usernameField.setAdapter(new UserNameAdapter(getActivity()));
        usernameField.addTextChangedListener(new NameTextWatcher(clearButton));
        passwordField.setOnEditorActionListener(new SearchEditorActionListener2(this));
        usernameField.setOnClickListener(clickListener);
	}
    
    private void initListView() {
        pullToRefreshList = (PullToRefreshListView) getView().findViewById(R.id.list);
        listView = pullToRefreshList.getRefreshableView();
        listView.setOnScrollListener(this);
        pullToRefreshList.setOnRefreshListener(this);
        // Keeps an existing adapter when the view is rebuilt on the same fragment instance.
        if (null == adapter) {
            adapter = new GuestStatusAdapter(weibo, this);
        }
        listView.setAdapter(adapter);
    }
    
    @Override
    public void onSaveInstanceState(Bundle state) {
        // Casts the adapter's item copy to Serializable so onActivityCreated can read it back
        // under the same key.
        state.putSerializable(STATUS_LIST_KEY, 
                (Serializable) adapter.getItemsCopy());
        super.onSaveInstanceState(state);
    }
    
    @Override
    public void onPullStart() {
    }

    @Override
    public void onPullEnd() {
    }

	@Override
	public int getImageRequestCode() {
		// Image results are therefore delivered to onRequestResult as CLEAR_CODE.
		return CLEAR_CODE;
	}
	
	final void login() {
		// Shows the spinner before validation; each early return below undoes this.
		loginButton.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		if(TextUtils.isEmpty(username)) {
			weibo.showToastRes(R.string.username_null);
			usernameField.requestFocus();
			loginButton.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		if(TextUtils.isEmpty(password)) {
			weibo.showToastRes(R.string.password_null);
			passwordField.requestFocus();
			loginButton.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		// The clear buttons stay hidden while the request runs; handleError shows them again on
		// failure.
		clearButton.setVisibility(View.INVISIBLE);
		clearPasswordButton.setVisibility(View.INVISIBLE);
		// The two empty strings stand for no verification code; onActivityResult passes the real
		// pair.
		weibo.login(LOGIN_CODE, getListener(), username, password,"","");
	}
	
	final void openRegister() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityRigister.class);
		// REORDER_TO_FRONT brings an existing register activity forward instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	public void onStatusClick(Status status) {
		Bundle args = new Bundle();
		args.putSerializable("status", status);
		// The status id is the key for the third block.
		replaceThirdBlock(FragmentThirdBlockGuestDetailWeibo.class, args, status.getId(), true);
	}

	@Override
	public void onUserClick(UserInfo user) {
		Bundle args = new Bundle();
		args.putSerializable("userinfo", user);
		replaceThirdBlock(FragmentThirdBlockGuestProfile.class, args, user.getId(), true);
	}

	@Override
	public void onRepostClick(Status status) {
		// Opens the status images: in landscape inside the third block, otherwise through
		// showImages; a null status is ignored.
		if(status!=null){
			Bundle args = new Bundle();
			args.putStringArray("urls", WeiboUtils.getImageUrls(status));
			
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				replaceThirdBlock(FragmentThirdBlockImageBrowser.class, args, status.getId(), true);
			} else {
				WeiboUtils.showImages(this.getActivity(), status);
			}
		}
	}
	
	void startVerify(ErrorMessage message, int requestCode){
		Intent data = new Intent();
		// The error message is stored under its class's simple name, for ActivityVerify to read.
		data.putExtra(ErrorMessage.class.getSimpleName(), message);
		data.setClass(getActivity(), ActivityVerify.class);
    	startActivityForResult(data, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a successful verification started by startVerify; any other result is
		// ignored.
		if(resultCode == Activity.RESULT_OK && requestCode==INITIAL_CODE){
        	String username = usernameField.getText().toString();
        	String password = passwordField.getText().toString();
        	// The returned array is used as two elements, which become the last two login
        	// arguments.
        	String[] vericode = data.getExtras().getStringArray("key.verify.cpt.code");

        	weibo.login(LOGIN_CODE, 
    				getListener(),username, password,vericode[0],vericode[1]);
        }
		
	}

	@Override
	public void onGeoClick(Geo geo) {
		Bundle args = new Bundle();
		args.putSerializable("geo", geo);
		// The map block gets an empty id because a geo has no id here.
		replaceThirdBlock(FragmentThirdBlockMap.class, args, "", true);
	}

	@Override
	public Callback getImageCallback() {
		// Image loads report to the same listener as list requests, so they arrive in
		// onRequestResult.
		return getListener();
	}

}

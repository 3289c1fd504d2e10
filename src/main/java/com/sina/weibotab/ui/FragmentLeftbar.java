package com.sina.weibotab.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sina.weibosdk.entity.Remind;
import com.sina.weibotab.R;
import com.sina.weibotab.edit.ActivityBaseEdit;

/**
 * 左侧栏: 打开各主栏(首页, @我, 评论, 私信, 资料, 话题, 广场), 刷新, 设置, 写微博;
 * 显示各项的未读数 (新消息提醒打开时每隔一段时间再取一次). 长按资料按钮切换帐户.
 */
public class FragmentLeftbar extends AbstractBaseFragment implements View.OnClickListener, View.OnLongClickListener, Handler.Callback {

	private static final int REQUEST_REMIND = 100;
	private static final long REMIND_INTERVAL_MS = 60 * 1000L;
	private static final String KEY_CHECKED_ID = "checked_id";
	private static final int[] BUTTONS = { R.id.btn_home, R.id.btn_at, R.id.btn_comment, R.id.btn_message,
			R.id.btn_info, R.id.btn_topic, R.id.btn_plaza, R.id.btn_refresh, R.id.btn_setting, R.id.btn_compose };

	private int checkedId = -1;
	private int atStatusCount, atCmtCount;
	private TextView statusCount, atCount, commentCount, messageCount, followCount;
	private AccountSwitchPopupWindow accountPopup;
	private final Handler handler = new Handler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_leftbar, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View root = getView();
		for (int id : BUTTONS) {
			root.findViewById(id).setOnClickListener(this);
		}
		root.findViewById(R.id.btn_info).setOnLongClickListener(this);
		statusCount = (TextView) root.findViewById(R.id.status_new_count);
		atCount = (TextView) root.findViewById(R.id.at_new_count);
		commentCount = (TextView) root.findViewById(R.id.comment_new_count);
		messageCount = (TextView) root.findViewById(R.id.message_new_count);
		followCount = (TextView) root.findViewById(R.id.follow_new_count);
		accountPopup = new AccountSwitchPopupWindow(getActivity(), savedInstanceState);

		if (savedInstanceState == null) {
			onClick(root.findViewById(R.id.btn_home));
		} else {
			select(savedInstanceState.getInt(KEY_CHECKED_ID));
		}
		weibo.fetchUnreadCount(REQUEST_REMIND, getListener());
		handler.sendEmptyMessageDelayed(REQUEST_REMIND, REMIND_INTERVAL_MS);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (appComponent.getBoolean("isAutoReminder", true)) {
			weibo.fetchUnreadCount(REQUEST_REMIND, getListener());
		}
		handler.sendEmptyMessageDelayed(REQUEST_REMIND, REMIND_INTERVAL_MS);
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_CHECKED_ID, checkedId);
		accountPopup.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(REQUEST_REMIND);
		if (accountPopup != null) {
			accountPopup.release();
		}
		super.onDestroy();
	}

	@Override
	protected void registerActions(IntentFilter filter) {
		filter.addAction(ACTION_UPDATE_COUNT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			open(v, FragmentMainBlockHome.class, getArguments());
			break;
		case R.id.btn_at:
			open(v, FragmentMainBlockAtMe.class, null);
			break;
		case R.id.btn_comment:
			open(v, FragmentMainBlockComment.class, null);
			break;
		case R.id.btn_message:
			open(v, FragmentMainBlockMessage.class, null);
			break;
		case R.id.btn_info:
			open(v, FragmentMainBlockProfile.class, null);
			break;
		case R.id.btn_topic:
			open(v, FragmentMainBlockSearch.class, null);
			break;
		case R.id.btn_plaza:
			open(v, FragmentMainBlockPlaza.class, null);
			break;
		case R.id.btn_setting:
			open(v, FragmentSetting.class, null);
			break;
		case R.id.btn_refresh:
			weibo.sendBroadcast(new Intent(ACTION_UPDATE_TIMELINE_NET));
			weibo.fetchUnreadCount(REQUEST_REMIND, getListener());
			break;
		case R.id.btn_compose:
			startActivity(new Intent(getActivity(), ActivityBaseEdit.class));
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		accountPopup.show(v);
		return true;
	}

	private void open(View button, Class<? extends Fragment> block, Bundle args) {
		if (checkedId != button.getId()) {
			select(button.getId());
			openInSecondBlock(block, args);
		}
	}

	private void select(int id) {
		if (checkedId != -1) {
			((CompoundButton) getView().findViewById(checkedId)).setChecked(false);
		}
		checkedId = id;
		((CompoundButton) getView().findViewById(id)).setChecked(true);
	}

	@Override
	protected void onRequestResult(int requestCode, Object result) {
		if (requestCode == REQUEST_REMIND && result instanceof Remind) {
			Remind remind = (Remind) result;
			setCount(statusCount, remind.getStatus());
			atStatusCount = remind.getMentionStatus();
			atCmtCount = remind.getMentionCmt();
			setCount(atCount, atStatusCount + atCmtCount);
			setCount(commentCount, remind.getCmt());
			setCount(messageCount, remind.getDm());
			setCount(followCount, remind.getFollower());
		}
	}

	@Override
	protected void onCountUpdate(Intent intent) {
		String mode = intent.getStringExtra("mode");
		if ("status_counts".equals(mode)) {
			setCount(statusCount, 0);
		} else if ("atme_status".equals(mode)) {
			atStatusCount = 0;
			setCount(atCount, atCmtCount);
		} else if ("atme_cmt".equals(mode)) {
			atCmtCount = 0;
			setCount(atCount, atStatusCount);
		} else if ("comment_counts".equals(mode)) {
			setCount(commentCount, 0);
		} else if ("dm_counts".equals(mode)) {
			setCount(messageCount, 0);
		} else if ("follow_counts".equals(mode)) {
			setCount(followCount, 0);
		}
	}

	@Override
	protected void onAccountChange() {
		super.onAccountChange();
		weibo.fetchUnreadCount(REQUEST_REMIND, getListener());
	}

	private static void setCount(TextView badge, int count) {
		badge.setText(String.valueOf(count));
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}

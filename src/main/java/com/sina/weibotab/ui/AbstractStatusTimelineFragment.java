package com.sina.weibotab.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.GeoPoint;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

abstract class AbstractStatusTimelineFragment extends AbstractBaseFragment implements MessageListCallbacks, StatusItemCallback {

	private final String TAG = "AbstractStatusTimelineFragment";

	private static final String KEY_STATUS_LIST = "key_status_list";
	private static final String KEY_STATUS_POSITION = "key_status_position";
	private static final String KEY_STATUS_REPOST = "key_status_repost";

	private ListView innerListView;
	protected TextView toastView;

	/** 页数. */
	protected int pageIndex = 1;

	/** 列表. */
	protected PullToRefreshListView listView;
	/** 适配器. */
	protected TimelineAdapter adapter;

	protected final Byte[] lock = new Byte[0];

	/** 保存当前纬度值. */
	protected Double latitude = null;
	/** 保存当前经度值. */
	protected Double longitude = null;

	protected static final int MSG_REFRESH_TOP = 100;
	protected static final int MSG_LOAD_MORE = 101;
	protected static final int MSG_REFRESH_TIMELINE = 102;
	protected static final int MSG_LOCATION = 103;
	// 刷新无toast
	protected static final int MSG_REFRESH_NO_TOAST = 104;

	AbstractStatusTimelineFragment() {
		super();
	}


	@Override
	protected void onAccountAdd() {
		super.onAccountAdd();
		adapter.clear();
		listView.setRefreshing();
	}

	@Override
	protected void onAccountChange() {
		super.onAccountChange();
		adapter.clear();
		listView.setRefreshing();
	}

	@Override
	protected void onAccountDelete() {
		super.onAccountDelete();
		adapter.clear();
		listView.setRefreshing();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initViews();

		listView = (PullToRefreshListView) getView()
				.findViewById(R.id.list);
		toastView = (TextView) getView().findViewById(R.id.custom_toast);
		innerListView = listView.getRefreshableView();
		innerListView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);

		if (adapter == null) {
			AppLog.e("mListAdapter is null");
			adapter = new TimelineAdapter(weibo, this);
		}
		
		innerListView.setAdapter(adapter);
		innerListView.setOnScrollListener(this);
		
		if (savedInstanceState != null) {
			adapter.addAll((List) savedInstanceState
					.getSerializable(KEY_STATUS_LIST));
			adapter.setPosition(savedInstanceState
					.getInt(KEY_STATUS_POSITION));
			adapter.setChecked(savedInstanceState
					.getBoolean(KEY_STATUS_REPOST));
		} else {
			onTimelineDbUpdate();
			listView.setRefreshing();
		}

		super.onActivityCreated(savedInstanceState);
	}

	protected void initViews() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timeline_status, container,
				false);
	}

	@Override
	public void onPullStart() {
		throw new UnsupportedOperationException(
				this.getClass().getCanonicalName() + "没有实现 onPullDownToRefresh 回调方法");
	}

	@Override
	public void onPullEnd() {
		throw new UnsupportedOperationException(
				this.getClass().getCanonicalName() + "没有实现 onPullUpToRefresh 回调方法");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(KEY_STATUS_LIST, (Serializable) adapter.getItemsCopy());
		outState.putInt(KEY_STATUS_POSITION, adapter.getPosition());
		outState.putBoolean(KEY_STATUS_REPOST, adapter.isChecked());

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusClick(Status status) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("status", status);

        replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, bundle, status.getId(), true);
	}

	@Override
	public void onGeoClick(Geo geo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("geo", geo);

        replaceThirdBlock(FragmentThirdBlockMap.class, bundle, "", true);
	}

	@Override
	public void onRepostClick(Status status) {
		if (status == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putStringArray("urls", WeiboUtils.getImageUrls(status));

		if (WeiboUtils.isLandscape(getActivity())) {
            replaceThirdBlock(FragmentThirdBlockImageBrowser.class, bundle, status.getId(), true);
		} else {
			WeiboUtils.showImages(getActivity(), status);
		}
	}

	@Override
	public void onUserClick(UserInfo userInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userinfo", userInfo);

        replaceThirdBlock(FragmentThirdBlockProfile.class, bundle, userInfo.getId(), true);
	}

	@Override
	public int getImageRequestCode() {
		return MSG_REFRESH_TIMELINE;
	}

	@Override
    public com.sina.weibotab.Callback getImageCallback() {
        return getListener();
    }

	@Override
	public void onRequestResult(int tag, Object result) {
		synchronized (lock) {
			List<Status> statusList = null;
			switch (tag) {
			case MSG_REFRESH_TIMELINE:
				AppLog.e("AbstractStatusTimelineFragment刷新status信息流");
				adapter.notifyDelayed();
				break;
			case MSG_LOAD_MORE:
				if (result instanceof StatusList) {
					statusList = ((StatusList) result).getStatusList();
				} else if (result instanceof HotStatusList) {
					statusList = ((HotStatusList) result).getStatusList();
				}

				if (statusList == null || statusList.isEmpty()) {
					adapter.notifyDataSetChanged();
					weibo.showToastRes(R.string.no_more_msg);
				} else {
					adapter.addAll(statusList);
				}
				break;
			case MSG_REFRESH_TOP:
				if (result instanceof StatusList) {
					updateSinceId();
					statusList = ((StatusList) result).getStatusList();
				} else if (result instanceof HotStatusList) {
					adapter.setLastReadId("");
					statusList = ((HotStatusList) result).getStatusList();
				}
				adapter.clear();

				if (statusList == null || statusList.isEmpty()) {
					adapter.notifyDataSetChanged();
					weibo.showToastRes(R.string.no_more_msg);
				} else {
					adapter.setPosition(ListView.INVALID_POSITION);
					adapter.insertAll(0, statusList);
				}
				innerListView.setSelection(0);

				showUnreadCount(statusList, adapter, this);
				listView.setOnHeaderTimeLaber();
				break;
			case MSG_REFRESH_NO_TOAST:
				// 刷新无toast
				if (result instanceof StatusList) {
					updateSinceId();
					statusList = ((StatusList) result).getStatusList();
				} else if (result instanceof HotStatusList) {
					adapter.setLastReadId("");
					statusList = ((HotStatusList) result).getStatusList();
				}
				adapter.clear();

				if (statusList == null || statusList.isEmpty()) {
					adapter.notifyDataSetChanged();
				} else {
					adapter.setPosition(ListView.INVALID_POSITION);
					adapter.insertAll(0, statusList);
				}
				innerListView.setSelection(0);

				listView.setOnHeaderTimeLaber();
				break;
			case MSG_LOCATION:
				if (result instanceof GeoPoint) {
					latitude = ((GeoPoint) result).getLatitude();
					longitude = ((GeoPoint) result).getLongitude();
					onTimelineDbUpdate();
				}
				break;
			}

			listView.onRefreshComplete();
		}
	}

	@SuppressWarnings("unchecked")
	private void showUnreadCount(List dataList, TimelineAdapter adapter,
			AbstractStatusTimelineFragment statusTimelineFragment) {
		String typeName = null;
		if (statusTimelineFragment instanceof FragmentTimelineStatusTypeAll) {
			typeName = this.getString(R.string.weibo_all);
		} else if (statusTimelineFragment instanceof FragmentTimelineStatusTypeImage) {
			typeName = this.getString(R.string.weibo_image);
		} else if (statusTimelineFragment instanceof FragmentTimelineStatusTypeMusic) {
			typeName = this.getString(R.string.weibo_music);

		} else if (statusTimelineFragment instanceof FragmentTimelineStatusTypeOriginal) {
			typeName = this.getString(R.string.weibo_original);
		} else if (statusTimelineFragment instanceof FragmentTimelineStatusTypeVideo) {
			typeName = this.getString(R.string.weibo_video);
		}

		String lastReadId = adapter.getLastReadId();

		if (!"".equals(lastReadId) && typeName != null) {
			// 统计比上次已读id新的微博数
			int unreadCount = 0;
			Status status;

			Iterator<Status> iterator = (Iterator<Status>) dataList.iterator();
			while (iterator.hasNext()) {
				status = iterator.next();
				if (WeiboUtils.isNewerId(status.getId(), lastReadId)) {
					unreadCount ++;
				}
			}

			if (unreadCount == 0) {
				toastView.setTextColor(Color.rgb(0x6c, 0x82, 0x90));
				toastView.setText(getString(R.string.no_update_weibo));
			} else {
				SpannableStringBuilder spannable = new SpannableStringBuilder(
						getString(R.string.update_weibo, unreadCount, typeName));
				spannable.setSpan(new ForegroundColorSpan(Color.rgb(0x2b,
						0x35, 0x3e)), 0, String.valueOf(typeName).length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(
						new ForegroundColorSpan(Color.rgb(0x6c, 0x82, 0x90)),
						String.valueOf(typeName).length(),
						getString(R.string.update_weibo, unreadCount, typeName)
								.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				toastView.setText(spannable);
			}

			showUpdateToast();
		}
	}

	private void showUpdateToast() {
		Animation animation = AnimationUtils.loadAnimation(weibo,
				R.anim.toast_in);
		animation.setAnimationListener(new ToastInAnimationListener(this));
		toastView.startAnimation(animation);

		new Handler().postDelayed(new ToastOutRunnable(this), 2000);
	}

	@Override
	public void handleError(int tag, Throwable error) {
		super.handleError(tag, error);
		
		if (tag == MSG_LOAD_MORE && pageIndex > 1) {
			pageIndex--;
		}
		
		if (tag == MSG_LOCATION) {
			weibo.showToastRes(R.string.plaza_no_location);
		}
		
		if (!(error instanceof EmptyResultException)) {
			if (error instanceof WeiboApiException
					&& ((WeiboApiException) error).isWrongPassword()) {
				showReloginDialog();
			}
			WeiboUtils.showError(getActivity(), error);
		}
		listView.onRefreshComplete();
	}
	
	private void showReloginDialog() {
		new SinaAlertDialog("当前用户不可用，请重新登录", new ReloginDialogCallback(this))
				.show(getFragmentManager(), "");
	}

	/**
	 * 更新已读标志.
	 */
	private void updateSinceId() {
		if (adapter.getCount() > 1) {
			Status status = (Status) adapter.getItem(0);
			adapter.setLastReadId(status.getId());
		} else {
			adapter.setLastReadId("");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, final int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setLoadingImages(false);
			adapter.notifyDataSetChanged();
		} else {
			adapter.setLoadingImages(true);
		}
	}

}

package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sina.weibosdk.entity.HotTopicList;
import com.sina.weibotab.R;

/**
 * 游客: 热门话题列表; 点话题在详情栏打开它的微博.
 */
public class FragmentGuestHotTopic extends AbstractBaseFragment {

	private static final int REQUEST_HOT_TOPICS = 100;

	HotTopicAdapter topicAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hot_topic, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		topicAdapter = new HotTopicAdapter(this, getActivity());
		ListView list = (ListView) getView().findViewById(R.id.list);
		list.setAdapter(topicAdapter);
		list.setOnItemClickListener(new TopicItemListener(this));
		weibo.initSdkWithUser(weibo.createDefaultUser());
		weibo.fetchHourlyTopicList(REQUEST_HOT_TOPICS, getListener(), false, 25);
	}

	@Override
	protected void onRequestResult(int requestCode, Object result) {
		if (result instanceof HotTopicList) {
			topicAdapter.addAll(((HotTopicList) result).getHotTopicList());
		}
	}
}

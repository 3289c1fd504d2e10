package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfoList;

import java.lang.ref.WeakReference;

class FansCacheTask extends PriorityTask{
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final String screenName;
	private final int offset;
	private final int count;
	private final int sinceId;
	private final int maxId;

	FansCacheTask(Weibo app,WeakReference reference, int mode,
			Callback callback, String screenName, int offset, int count,int sinceId,
			int maxId) {
		super(app);
		this.app = app;
		this.reference = reference;
		this.mode = mode;
		this.callback = callback;
		this.screenName = screenName;
		this.offset = offset;
		this.count = count;
		this.sinceId = sinceId;
		this.maxId = maxId;
	}

	@Override
	int getPriority() {
		return 50;
	}

	@Override
	public void run() {
		if (!app.isCallbackInvalid(reference)) {
			UserInfoList list;
			try {
				list = app.timelineStore.getMyFansList(mode, callback, screenName, offset, count, sinceId, maxId);
				app.deliverResult(reference, mode, list, true);
			} catch (EmptyResultException e) {
				app.deliverResult(reference, mode, e, false);
				app.logger.error("从数据库中加载getMyFansList为空 从网路加载");
				app.requestMyFansList(mode, callback, screenName, offset, count, sinceId, maxId); 
			} catch (Exception e){
				app.deliverResult(reference, mode, e, false);
			}
		}
	}

}

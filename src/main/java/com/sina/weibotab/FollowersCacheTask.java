/*
 * Serves the current account's followers list from the local cache, falling back to the network
 * when the cache has nothing. run is a no-op once the weakly referenced caller is invalid. A cache
 * hit is delivered as success. EmptyResultException is delivered as failure and then followed by
 * app.requestMyFollowersList with the same uid, page, count, pageType and from1.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfoList;

import java.lang.ref.WeakReference;

class FollowersCacheTask extends PriorityTask{
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final String uid;
	private final int page;
	private final int count;
	private final int pageType;
	private final int from1;

	FollowersCacheTask(Weibo app,WeakReference reference, int mode,
			Callback callback, String uid, int page, int count,int pageType,
			int from1) {
		super(app);
		this.app = app;
		this.reference = reference;
		this.mode = mode;
		this.callback = callback;
		this.uid = uid;
		this.page = page;
		this.count = count;
		this.pageType = pageType;
		this.from1 = from1;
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
				list = app.timelineStore.getMyFollowersList(mode, callback, uid, page, count, pageType, from1);
				app.deliverResult(reference, mode, list, true);
			} catch (EmptyResultException e) {
				// The failure reaches the caller before the network request is made.
				app.deliverResult(reference, mode, e, false);
				app.logger.error("从数据库中加载getMyFollowersList为空 从网路加载");
				app.requestMyFollowersList(mode, callback, uid, page, count, pageType, from1); 
			} catch (Exception e){
				app.deliverResult(reference, mode, e, false);
			}
		}
	}

}

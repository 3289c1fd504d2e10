/*
 * Serves the favorites timeline from the local cache when it has rows. run does nothing once the
 * weakly referenced caller is invalid. An empty or missing cache is reported as a failure and then
 * triggers app.requestMyFavTimeline with the same mode, callback, page, count and id.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.FavoritesList;

import java.lang.ref.WeakReference;

class FavCacheTask extends PriorityTask {
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final int page;
	private final int count;
	private final int id;

	FavCacheTask(Weibo app, WeakReference reference, int mode,
			Callback callback, int page, int count, int id) {
		super(app);
		this.app = app;
		this.reference = reference;
		this.mode = mode;
		this.callback = callback;
		this.page = page;
		this.count = count;
		this.id = id;
	}

	@Override
	int getPriority() {
		return 50;
	}

	@Override
	public void run() {
		if (!app.isCallbackInvalid(reference)) {
			try {
				FavoritesList list = app.timelineStore.getMyFavTimeline(mode, callback,page, count, id);
				app.deliverResult(reference, mode, list, true);
			} catch (EmptyResultException e) {
				// The empty-cache failure is delivered first, and only then is the network request
				// made.
				app.deliverResult(reference, mode, e, false);
				app.logger.error("从数据库中加载getMyFavTimeline为空 从网路加载");
				app.requestMyFavTimeline(mode, callback, page, count, id);
			} catch(Exception e){
				app.deliverResult(reference, mode, e, false);
			}
		}
	}

}

/*
 * Fetches the favorites timeline from the network, may cache it, and reports it to the caller.
 * Only when mode is 100 and the response's total number is non-zero is the favorite list passed to
 * timelineStore.insert under the favorites content URI. A tone is also played if that list has
 * entries. The list is then delivered as success whatever the mode, and any exception along the
 * way is delivered as failure instead.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.FavoritesList;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.FavoritesTable;

import java.lang.ref.WeakReference;
import java.util.List;

class FavFetchTask extends PriorityTask {
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final int page;
	private final int count;
	private final int id;

	FavFetchTask(Weibo app, WeakReference reference, int mode,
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
				app.logger.error("getMyFavTimeline 网络请求开始");
				FavoritesList favoritesList = app.network.fetchMyFavTimeline(mode, callback, count, page, id);
				app.logger.error("getMyFavTimeline 网络请求结束");
				// The && short-circuits, so getTotal_number is read only for mode 100; a null
				// response in that mode throws NullPointerException, which the generic catch
				// delivers as failure.
				if (mode == 100 && favoritesList.getTotal_number() != 0) {
					app.logger.error("存储getMyFavTimeline信息流数据到数据库");
					app.timelineStore.insert(app.getApplicationContext(),favoritesList.getFavList(), 
									FavoritesTable.CONTENT_URI);
					List statuses = favoritesList.getFavList();
					// A non-zero total does not by itself guarantee a non-null, non-empty list,
					// hence this separate check before playing tone 0.
					if (statuses != null && statuses.size() > 0) {
						app.playToneIfEnabled(0);
					}
				}
				// Reached only after the optional insert and tone, so the caller is notified after
				// the rows have been handed to the store.
				app.deliverResult(reference, mode, favoritesList, true);
			} catch (WeiboException e) {
				app.deliverResult(reference, mode, e, false);
			} catch(Exception e){
				app.deliverResult(reference, mode, e, false);
			}
		}

	}

}

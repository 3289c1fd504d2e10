/*
 * Fetches the current account's followers list from the network, may cache it, and reports it to
 * the weakly referenced caller. Nothing happens if app.isCallbackInvalid reports that caller gone.
 * Only when mode is 100 and the total number is non-zero are the users passed to
 * timelineStore.insert under the followers URI, with tone 0 played if that list has entries. The
 * list is then delivered as success; a WeiboException or any other exception is delivered as
 * failure instead.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfoList;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.FollowersTable;

import java.lang.ref.WeakReference;
import java.util.List;

class FollowersFetchTask extends PriorityTask{
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final String uid;
	private final int page;
	private final int count;
	private final int pageType;
	private final int from1;
	
	FollowersFetchTask(Weibo app,WeakReference reference,int mode ,Callback callback,
			String uid, int page,
			int count,int pageType,int from1){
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
	int getPriority(){
		return 50;
	}

	@Override
	public void run(){
		if(!app.isCallbackInvalid(reference)){
			try{
				app.logger.error("getMyFollowersList 网络开始");
				// The arguments go to the network in the order uid, page, pageType, count, from1,
				// which differs from the order the constructor takes them.
				UserInfoList userInfoList = app.network.fetchMyFollowersList(mode, callback, uid, page, pageType, count, from1);
				app.logger.error("getMyFollowersList 网络结束");
				// getTotalNumber is read only when mode is 100, so a null response fails here only
				// in that mode, and the generic catch reports it.
				if(mode==100&&userInfoList.getTotalNumber()!=0){
					app.logger.error("向数据库里加载getMyFollowersList信息流数据");
					app.timelineStore.insert(app.getApplicationContext(),userInfoList.getUsers(), 
							FollowersTable.CONTENT_URI);
					List users = userInfoList.getUsers();
					// The list is checked separately, since a non-zero total does not by itself
					// guarantee a non-null, non-empty users list.
					if(users!=null&&users.size()>0){
						app.playToneIfEnabled(0);
					}
				}
				
				// Runs after any insert and tone, and is skipped if either of them throws, because
				// the catch then delivers a failure instead.
				app.deliverResult(reference, mode, userInfoList, true);
				
			}catch(WeiboException e){
				app.deliverResult(reference, mode, e, false);
			}catch(Exception e){
				app.deliverResult(reference, mode, e, false);
			}
		}
	}
	
}

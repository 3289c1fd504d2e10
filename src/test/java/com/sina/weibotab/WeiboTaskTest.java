/*
 * Each test drives requests through the application object. Two of them poll a Recorder until a
 * reply arrives, idling the main looper in between, and then check what the reply held and which
 * thread delivered it. The third never runs a request: it puts two tasks into a
 * PriorityBlockingQueue and checks which one comes out first.
 */
package com.sina.weibotab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfoList;

import java.lang.ref.WeakReference;
import java.util.concurrent.PriorityBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests from a screen through Weibo, its task and NetworkExecutor to the stand-in server and back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTaskTest {

	/**
	 * Keeps the last result or error and the thread that delivered it. Setting enabled to false
	 * makes isEnabled report the callback as no longer wanted. result is volatile so the polling
	 * loop sees a write made on another thread.
	 */
	static class Recorder implements Callback {
		boolean enabled = true;
		volatile Object result;
		Thread thread;

		@Override
		public void onResult(int action, Object obj) {
			result = obj;
			thread = Thread.currentThread();
		}

		@Override
		public void onError(int action, Throwable throwable) {
			result = throwable;
			thread = Thread.currentThread();
		}

		@Override
		public boolean isEnabled() {
			return enabled;
		}
	}

	private final Weibo weibo = (Weibo) RuntimeEnvironment.getApplication();

	/**
	 * Checks up to 200 times, 25 ms apart (about 5 s), idling the main looper each time so replies
	 * posted to it get delivered. On timeout it returns quietly and leaves result null, so the
	 * assertions that follow fail instead.
	 */
	private static void await(Recorder callback) throws InterruptedException {
		for (int i = 0; i < 200 && callback.result == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loginResultReachesTheCallbackOnTheMainThread() throws Exception {
		Recorder callback = new Recorder();
		weibo.login(7, callback, "alice", "alice123", "", "");
		await(callback);
		// The login result is an Object array, and its third element is the signed-in User.
		User user = (User) ((Object[]) callback.result)[2];
		assertEquals("1001", user.getUid());
		assertSame(Looper.getMainLooper().getThread(), callback.thread);
	}

	@Test
	public void searchDeliversToALiveCallbackAndNotToAGoneOne() throws Exception {
		Recorder gone = new Recorder();
		gone.enabled = false;
		// The disabled recorder's request is sent first. Once the live one has its reply, a
		// still-null result on the first recorder shows nothing reached it.
		weibo.searchUsers(1, gone, "鲍勃", 1, 20);
		Recorder live = new Recorder();
		weibo.searchUsers(1, live, "鲍勃", 1, 20);
		await(live);
		assertEquals("1002", ((UserInfoList) live.result).getUsers().get(0).getId());
		assertNull(gone.result);
	}

	@Test
	public void userActionsRunBeforeListFetches() {
		PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<PriorityTask>();
		// A reference to null is enough here because neither task runs; the queue only compares
		// them.
		WeakReference<Callback> none = new WeakReference<Callback>(null);
		// The search task goes in first, yet the delete task polls out ahead of it. PriorityTask
		// ordering therefore ranks the delete above the search.
		queue.add(new SearchUsersTask(weibo, none, 1, null, "a", 1, 20));
		PriorityTask post = new DestroyStatusTask(weibo, none, "1", 2);
		queue.add(post);
		assertSame(post, queue.poll());
	}
}

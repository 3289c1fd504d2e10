/*
 * Base of pool tasks: compareTo sorts by getPriority ascending, so a lower number runs first.
 */
package com.sina.weibotab;

/**
 * 提交给 Weibo 线程池的任务。线程池的队列为 PriorityBlockingQueue，
 * 优先级数值小的任务先执行（用户操作为 0，加载列表为 50）。
 */
abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

	PriorityTask(Weibo weibo) {
	}

	abstract int getPriority();

	@Override
	public int compareTo(PriorityTask another) {
		return getPriority() - another.getPriority();
	}
}

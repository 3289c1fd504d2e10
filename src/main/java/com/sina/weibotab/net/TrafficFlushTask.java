/*
 * Long-lived loop that drains the owner's task queue, runs each TrafficCountTask on this thread,
 * and periodically hands the owner's shared trafficCounts to its flusher; the running flag,
 * taskCount, taskQueue and flushInterval all live on RequestMonitor.
 */
package com.sina.weibotab.net;

/**
 * 任务队列清空线程，<br>
 * 线程常驻，当队列有元素时，逐个取出元素，并更新应用的流量信息。<br>
 * 每当一定数量的任务执行完成后，线程将流量信息持久化。<br>
 * 
 */
class TrafficFlushTask implements Runnable {
	final RequestMonitor owner;
	TrafficFlushTask(RequestMonitor owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// taskCount rises before take() blocks, so with flushInterval 10 the flush follows the
			// 11th task and the count restarts at 0.
			while (this.owner.running) {
				
				// 计数已执行的任务
				this.owner.taskCount++;
				
				// 取出任务，立即执行
				TrafficCountTask task = (TrafficCountTask) this.owner.taskQueue.take();
				task.run();
				
				// 每当完成一定数量任务，持久化存储
				if (this.owner.taskCount > this.owner.flushInterval) {
					
					// 持久化流量信息
					this.owner.flusher.save(this.owner.trafficCounts);
					this.owner.taskCount = 0;
				}
				
			}
		} catch (InterruptedException e) {
			// 中断时由 finally 将内存中的流量信息持久化
		} finally {
			
			// 持久化流量信息
			this.owner.flusher.save(this.owner.trafficCounts);
			// After an interrupt or any exception from a task, a final flush runs and running is
			// cleared, so the loop is not resumed by the flag.
			this.owner.running = false;
		}
	}
	
	
}

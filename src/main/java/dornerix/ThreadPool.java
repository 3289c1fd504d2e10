/*
 * Fixed pool of worker threads, all members of this ThreadGroup, that pull Tasks from a FIFO queue
 * guarded by the pool's own monitor. execute queues a task and wakes one waiting worker; take
 * blocks workers until a task arrives or the pool stops running.
 */
package dornerix;

import java.util.LinkedList;

/** 
*带取消操作的线程池类.
* 
*/
public class ThreadPool extends ThreadGroup
{
	private boolean running;
	private LinkedList taskQueue;
	int threadIndex;
	private static int threadCount;
	
	/**
	 * 取消正在执行的任务. <br/>
	 * 1. 线程池把任务队列清空 <br/>
	 * 2. 中断线程组中的线程.
	 */
	public synchronized void shutdown()
	{
		if (running)
		{
			running = false;
			taskQueue.clear();
			// Interrupting the group breaks workers out of wait and each worker exits; with the
			// queue emptied and running false, take would return null as well.
			interrupt();
		}
	}

	/** 停止接收任务并等待所有的线程运行结束 */
	public void awaitTermination()
	{
		synchronized (this)
		{
			running = false;
			// Wakes all idle workers so they see running is false; tasks still queued are handed
			// out before take starts returning null.
			notifyAll();
		}
		Thread[] t = new Thread[activeCount()];
		int count = enumerate(t);
		for (int i = 0; i < count; i++)
		{
			try
			{
				t[i].join();
			} catch (InterruptedException ie)
			{
				Logger.error(ie);
			}
		}
	}

	/** 新建一个含有指定数量线程的线程池 */
	public ThreadPool(int numThreads)
	{
		super("ThreadPool-" + threadCount++);
		if (numThreads < 1)
		{
			throw new IllegalArgumentException("numThreads must be greater than 1!");
		}
		setDaemon(true);
		running = true;
		taskQueue = new LinkedList();
		for(int i=0;i<numThreads;i++)
		{
			new PooledThread(this).start();
		}
	}

	/** 从队列里用FIFO(先进先出)获取第一个任务 */
	protected synchronized Task take() throws InterruptedException
	{
		while (taskQueue.size() == 0)
		{
			if (!running)
				return null;
			wait();
		}
		return (Task) taskQueue.removeFirst();
	}

	/** 把任务加入队列 */
	public synchronized void execute(Task task)
	{
		if (!running)
			throw new IllegalStateException();
		if (task != null)
		{
			taskQueue.add(task);
			notify();
		}
	}
}

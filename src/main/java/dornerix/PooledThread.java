/*
 * Worker that repeatedly takes a Task from its ThreadPool and runs it, discarding the result,
 * until take returns null or the thread is interrupted.
 */
package dornerix;

class PooledThread extends Thread
{
	final ThreadPool pool;

	public PooledThread(ThreadPool pool)
	{
		super(pool, "PooledThread-" + pool.threadIndex++);
		this.pool = pool;
	}

	@Override
	public void run()
	{
		// 线程池已停止且队列为空时take返回null,线程退出.
		while (!isInterrupted())
		{
			try
			{
				Task task = pool.take();
				if (task == null)
					break;
				task.run();
			} catch (InterruptedException e)
			{				
				Logger.error(e);				
				interrupt();
			}
		}
	}
}

/*
 * Unit of work for ThreadPool; PooledThread calls run and ignores its result.
 */
package dornerix;

public interface Task 
{
	public Object run();	
	public void cancel();
	public void accept(Object message);
}

/*
 * Base Task for jobs that only need run; cancel and accept do nothing.
 */
package dornerix;

public abstract class AbstractJob implements Task 
{
	public abstract Object run();
	@Override
	public void cancel()
	{
		// this job need't this operation.		
	}
	@Override
	public void accept(Object message)
	{
		// this job need't this operation.
	}
}

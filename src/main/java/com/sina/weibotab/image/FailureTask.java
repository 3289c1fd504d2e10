/*
 * Runnable that reports a failure to a ProgressCallback, passing that callback's own request code
 * and URL along with the stored cause.
 */
package com.sina.weibotab.image;

class FailureTask implements Runnable
{
	final ProgressCallback dispatcher;
	private final Throwable cause;

	FailureTask(final ProgressCallback dispatcher, final Throwable cause)
	{
		this.dispatcher = dispatcher;
		this.cause = cause;
	}

	@Override
	public void run()
	{
		dispatcher.onFailure(dispatcher.request.getRequestCode(), dispatcher.request.getUrl(), cause);
	}
}

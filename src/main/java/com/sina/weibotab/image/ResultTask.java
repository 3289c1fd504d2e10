/*
 * Runnable that forwards a stored progress value to a ProgressCallback's onProgress, tagged with
 * the request code and URL of that callback's request.
 */
package com.sina.weibotab.image;

class ResultTask implements Runnable
{
	final ProgressCallback dispatcher;
	private final int progress;

	ResultTask(final ProgressCallback dispatcher, final int progress)
	{
		this.dispatcher = dispatcher;
		this.progress = progress;
	}

	@Override
	public void run()
	{
		dispatcher.onProgress(dispatcher.request.getRequestCode(), dispatcher.request.getUrl(), progress);
	}
}

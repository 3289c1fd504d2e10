/*
 * Timer callback that aborts the request held in a RequestState unless execute has already marked
 * it completed.
 */
package com.sina.weibotab.net;

import java.util.TimerTask;

class TimeoutTask extends TimerTask
{
	private final RequestState state;
	
	TimeoutTask(final RequestState state)
	{
		this.state = state;
	}
	
	@Override
	public void run()
	{
		if (state != null && state.request != null)
		{
			if (!state.completed)
			{
				// Abort the request that is still running
				state.request.abort();
			}
		}
	}
}

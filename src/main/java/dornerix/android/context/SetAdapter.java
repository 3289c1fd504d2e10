/*
 * Holds a list adapter's displayed items in a Set and changes them with set operations against a
 * second set that a subclass fills on demand. Each operation calls prepareExtraDatas to fill the
 * working set. It then posts a Runnable to the front of the main-looper queue, which changes
 * frontDatas, calls notifyDataSetChanged, and reports through onDataChanged or onDataNotChange
 * with the same eventId. Subclasses supply count, item, id and view logic through the abstract
 * wrapper methods.
 */
package dornerix.android.context;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.Set;

import dornerix.Log;
import dornerix.SetUtil;

public abstract class SetAdapter<T extends Comparable<T>> extends BaseAdapter {

	private Context mContext;
	private Handler uiHandler;
	/**
	 * Held for every adapter query and for the checks made before posting. The posted set changes
	 * run outside it, though notifyDataSetChanged takes it.
	 */
	private Object lock = new Object();
	private Set<T> backgroundDatas;
	protected Set<T> frontDatas;
	/**
	 * The Set class is created reflectively, so it needs an accessible no-argument constructor.
	 */
	private Class<? extends Set<T>> mClass;
	

	
	protected final Context getContext() {
		return mContext;
	}
	


	protected final Handler getHandler() {
		return uiHandler;
	}
	

	/**
	 * The handler uses the context's main looper, so posted updates run on the main thread
	 * whatever thread calls an operation.
	 */
	public SetAdapter(Context context, Class<? extends Set<T>> c) throws IllegalAccessException, InstantiationException {
		super();
		
		mContext = context;
		uiHandler= new Handler(context.getMainLooper());
		mClass = c;
		frontDatas = c.newInstance();
		
	}
	
	
	/**
	 * Pending Runnables are dropped first so that no queued update runs after the sets are
	 * cleared. getContext returns null afterwards.
	 */
	public void close()
	{
		uiHandler.removeCallbacksAndMessages(null);
		synchronized (lock) {
			if(frontDatas!=null)
			{
				frontDatas.clear();
			}
			if (backgroundDatas!=null)
			{
				backgroundDatas.clear();
			}
		}
		mContext=null;
	}
	

	/**
	 * Creates the shared working set on first use and empties it on later calls.
	 */
	protected final Set<T> initBackgroundDatas() throws IllegalAccessException, InstantiationException
	{
		if (backgroundDatas == null)
		{
			backgroundDatas = mClass.newInstance();
		}
		else
			backgroundDatas.clear();
		return backgroundDatas;
	}

	/**
	 * prepareExtraDatas runs on the calling thread, and a false result ends the call with no
	 * callback. An empty prepared set reports no change. Otherwise frontDatas is replaced by what
	 * SetUtil.complement returns.
	 */
	public final void complement(final long eventId)
	{
		try {
			boolean res = prepareExtraDatas(eventId,initBackgroundDatas());
			if (res)
			{
				synchronized (lock) 
				{
					if (backgroundDatas.size()<=0)
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								onDataNotChange(eventId);
							}
						});
					}
					else
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								frontDatas = SetUtil.complement(frontDatas, backgroundDatas);
								notifyDataSetChanged();
								onDataChanged(eventId);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			Log.e(e);
		}
		catch (InstantiationException e)
		{
			Log.e(e);
		}
	}
	
	/**
	 * Removes every prepared item from frontDatas. Example: front {1,2,3} with prepared {2,4}
	 * leaves {1,3}.
	 */
	public final void differenceBackground(final long eventId)
	{
		try {
			boolean res = prepareExtraDatas(eventId,initBackgroundDatas());
			if (res)
			{
				synchronized (lock) 
				{
					if (backgroundDatas.size()<=0)
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								onDataNotChange(eventId);
							}
						});
					}
					else
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								frontDatas.removeAll(backgroundDatas);
								notifyDataSetChanged();
								onDataChanged(eventId);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			Log.e(e);
		}
		catch (InstantiationException e)
		{
			Log.e(e);
		}
	}
	
	/**
	 * Always reports onDataChanged. The new contents are the prepared set minus frontDatas: front
	 * {1,2} with prepared {2,3} leaves {3}.
	 */
	public final void differenceFront(final long eventId)
	{
		try {
			boolean res = prepareExtraDatas(eventId,initBackgroundDatas());
			if (res)
			{
				synchronized (lock) 
				{
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								backgroundDatas.removeAll(frontDatas);
								frontDatas.clear();
								frontDatas.addAll(backgroundDatas);
								notifyDataSetChanged();
								onDataChanged(eventId);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			Log.e(e);
		}
		catch (InstantiationException e)
		{
			Log.e(e);
		}
	}
	
	@Override
	public final int getCount() {
		synchronized (lock) {
			return getCountWrapper();
		}
	}
	
	protected abstract int getCountWrapper();


	/**
	 * Counting starts at -1, so index 0 is the first element and index 2 is the third. A negative
	 * or too-large index returns null. Order follows the Set class's iteration.
	 */
	public final T getFromFrontDatas(int index)
	{
		synchronized (lock) {
		
			Iterator<T> iterator = frontDatas.iterator();
			int num = -1;
			while (iterator.hasNext())
			{
				if (++num == index)
					return iterator.next();
				else
					iterator.next();
			}
			return null;
		}
		
	}
	
	public final int getFrontDatasSize()
	{
		synchronized (lock) {
			return frontDatas.size();
		}
	}
	
	@Override
	public final Object getItem(int position) {
		synchronized(lock){
			return getItemWrapper(position);
		}
		
	}
	
	protected abstract Object getItemWrapper(int position);
	
	
	@Override
	public final long getItemId(int position){
		synchronized (lock) {
			return getItemIdWrapper(position);
		}
	}
	
	protected abstract long getItemIdWrapper(int position);
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		synchronized (lock) {
			return getViewWrapper(position, convertView, parent);
		}
	}
	
	protected abstract View getViewWrapper(int position, View convertView, ViewGroup parent);

	/**
	 * No change is reported when the prepared set already holds every front item, since retainAll
	 * would remove nothing. Example: front {1,2} with prepared {2,5} leaves {2}.
	 */
	public final void intersection(final long eventId)
	{
		try {
			boolean res = prepareExtraDatas(eventId,initBackgroundDatas());
			if (res)
			{
				synchronized (lock) 
				{
					if (backgroundDatas.containsAll(frontDatas))
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								onDataNotChange(eventId);
							}
						});
					}
					else
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								frontDatas.retainAll(backgroundDatas);
								notifyDataSetChanged();
								onDataChanged(eventId);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			Log.e(e);
		}
		catch (InstantiationException e)
		{
			Log.e(e);
		}
	}


	@Override
	public final void notifyDataSetChanged() {
		synchronized (lock) {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public final void notifyDataSetInvalidated() {
		synchronized (lock) {
			super.notifyDataSetInvalidated();
		}
	}

	/**
	 * Runs prepareExtraDatas on a new thread into a fresh set, leaving the shared working set
	 * untouched. It reports no change if that set is empty or already fully in frontDatas, and
	 * adds it otherwise.
	 */
	public final void unionBackground(final long eventId)
	{
		new Thread() {
			@Override
			public void run() {
				try {
					final Set<T> datas = mClass.newInstance();
					boolean res = prepareExtraDatas(eventId,datas);
					if (res)
					{
						synchronized (lock) 
						{
							if (datas.size()<=0 || frontDatas.containsAll(datas))
							{
								
								uiHandler.postAtFrontOfQueue(new Runnable() {
									
									@Override
									public void run() {
										
										
										onDataNotChange(eventId);
									}
								});
							}
							else
							{
								uiHandler.postAtFrontOfQueue(new Runnable() {
									
									@Override
									public void run() {
										
										
										frontDatas.addAll(datas);
										notifyDataSetChanged();
										onDataChanged(eventId);
									}
								});
							}
						}
					}
				} catch (IllegalAccessException e) {
					Log.e(e);
				}
				catch (InstantiationException e)
				{
					Log.e(e);
				}
			}
		}.start();
	}
	
	/**
	 * The Runnable builds the union in the working set and then copies it into frontDatas.
	 * Example: front {1,2} with prepared {2,3} gives {3}, then {3,1,2}.
	 */
	public final void unionFront(final long eventId)
	{
		try {
			boolean res = prepareExtraDatas(eventId,initBackgroundDatas());
			if (res)
			{
				synchronized (lock) 
				{
					if (backgroundDatas.size()<=0 || frontDatas.containsAll(backgroundDatas))
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								
								onDataNotChange(eventId);
							}
						});
					}
					else
					{
						uiHandler.postAtFrontOfQueue(new Runnable() {
							
							@Override
							public void run() {
								
								backgroundDatas.removeAll(frontDatas); 
								backgroundDatas.addAll(frontDatas);
								frontDatas.clear();
								frontDatas.addAll(backgroundDatas);
								notifyDataSetChanged();
								onDataChanged(eventId);
							}
						});
					}
				}
			}
		} catch (IllegalAccessException e) {
			Log.e(e);
		}
		
		catch (InstantiationException e)
		{
			Log.e(e);
		}
	} 
	protected abstract void onDataChanged(long eventId);
	
	protected abstract void onDataNotChange(long eventId);
	
	/**
	 * Returns false to skip posting and both callbacks.
	 */
	protected abstract boolean prepareExtraDatas(long eventId, Set<T> datas);
	
	
}

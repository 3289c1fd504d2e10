/*
 * Pools views of one type, built through their public (Context) constructor, in two sets: views
 * handed out and views free for reuse. The constructor prebuilds cacheSize free views.
 * getCacheView hands out a free view, or builds a new one when none is left. recycleCacheView
 * moves a view back, and clear empties and nulls all state, which makes the pool unusable
 * afterwards.
 */
package dornerix.android.context;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Iterator;

import dornerix.Log;

public final class ViewCachePool<T extends View> {

	private HashSet<T> usedViews;
	private HashSet<T> unusedViews;


	private Constructor<T> mConstructor;
	private Context mContext;
	


	public ViewCachePool(Class<T> type, Context ctx, int cacheSize)
	{
		usedViews = new HashSet<T>(cacheSize);
		unusedViews = new HashSet<T>(cacheSize);
		mContext = ctx;
		try {
			mConstructor = type.getConstructor(Context.class);
			if (!mConstructor.isAccessible())
				mConstructor.setAccessible(true);
		} catch (NoSuchMethodException e) {

			throw new RuntimeException(e);
		}
		for(int i =0;i<cacheSize;i++)
		{
			try
			{
				T v = mConstructor.newInstance(ctx);
				unusedViews.add(v);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}
	}


	public T getCacheView()
	{
		Iterator<T> iterator = unusedViews.iterator();
		T view=null;
		if (iterator.hasNext())
		{
			view = iterator.next();
			usedViews.add(view);
			iterator.remove();
		}
		else
		{
			try {
				view = mConstructor.newInstance(mContext);
				usedViews.add(view);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return view;
	}

	/**
	 * Returns false and logs when the view was not handed out by this pool or was already
	 * recycled.
	 */
	public boolean recycleCacheView(T cacheView)
	{
		if (usedViews.remove(cacheView))
		{
			unusedViews.add(cacheView);
			return true;
		}
		else
		{
			Log.e("fail to recycle!");
			return false;
		}
	}

	public void clear()
	{
		if (usedViews!=null)
		{
			usedViews.clear();
			usedViews = null;
		}

		if (unusedViews!=null)
		{
			unusedViews.clear();
			unusedViews = null;
		}

		mContext=null;
		mConstructor = null;
	}
}

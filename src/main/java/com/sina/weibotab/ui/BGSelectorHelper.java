/*
 * Builds and drives a horizontally scrolling wallpaper picker inside a PopupWindow: five built-in
 * thumbnails, the user's own pictures (the add button is only offered below five), and an add
 * button. The row in linearLayout is ordered spacer, defaults, user pictures, add button, and the
 * insert and delete code relies on the add button staying last. bg_self mirrors the file paths
 * kept in shared preferences, and restoreBGSelfList writes it back after each change. Clicks go to
 * the IBGClickListener, which must be set before the row is used, and temp files and decoding go
 * through BGLoadingHelper.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.FileManager;
import com.sina.weibotab.component.SharePreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import dornerix.android.DeviceStateInfo;

public class BGSelectorHelper {
	
	private final Log log = LogFactory.getInstance(2);

    private final Context context;
    
    private final BGLoadingHelper mBGLoadingHelper;
    
    private FileManager mFileManager;
    
    /**
     * Prefix for the preference keys: entry i is stored under this text followed by i, for i from
     * 0 to 4.
     */
    private static final String BG_SELF_LIST = "BG_SELF_LIST";
    
	private SharePreferenceManager mSharePreferenceManager;
    
    /**
     * A default thumbnail's view id is its index here and in smallDrawables, so both arrays must
     * keep the same order and length.
     */
    final int[] bg_default = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3, R.drawable.wallpaper_4, R.drawable.wallpaper_5};
    
    /**
     * Paths of the user pictures in display order; replaced by the stored list in initSelfBGData
     * and written back by restoreBGSelfList.
     */
    ArrayList<String> bg_self = new ArrayList<String>(5);
    
    final int[] smallDrawables = {R.drawable.wallpaper_small_1, R.drawable.wallpaper_small_2, R.drawable.wallpaper_small_3, R.drawable.wallpaper_small_4, R.drawable.wallpaper_small_5};
    
	private LinearLayout linearLayout;
    private IBGClickListener bgListener;
    
    private PopupWindow popupWindow;
	
	/**
	 * Read by applyDPDimension, so it must be set before any dp conversion.
	 */
	DisplayMetrics dm;
	
	private final int itemWidth;
	private final int itemHeight;
	
	/**
	 * Width of the invisible spacer at index 0 of the row.
	 */
	private final int itemWidthInvisible;
	/**
	 * Padding in dp around a stored user picture; its bitmap is also scaled this much smaller than
	 * the item in each dimension.
	 */
	private final int SELF_BG_PADDING = 9;
	
	/**
	 * Order matters: dm must be set before the dp sizes are computed, and the sizes before
	 * initBackgroundSelector builds the row, which reads them.
	 */
	public BGSelectorHelper(Context context) {
		this.context = context;
		mFileManager = ((Weibo)context.getApplicationContext()).getFileManager();
		mSharePreferenceManager = ((Weibo)context.getApplicationContext()).getSharePreferenceManager();
		
		dm = context.getResources().getDisplayMetrics();
		// At density 1.5, 170dp gives 255px and 110dp gives 165px.
		itemWidth = applyDPDimension(170);
		itemHeight = applyDPDimension(110);
		
		
		itemWidthInvisible = applyDPDimension(56);
		
		initBackgroundSelector();	
		
		mBGLoadingHelper = new BGLoadingHelper(context);
	}
	
	/**
	 * Adds the picture in the loader's temp file as a new user item, records its path and persists
	 * the list; returns without change when the file cannot be decoded. The decoded bitmap is
	 * recycled after scaling, so only the scaled copy is shown.
	 */
	public void addSelfBGPic() {
		final RelativeLayout layout = new RelativeLayout(context);
		
		final ImageView image = new ImageView(context);
		final String dir = mBGLoadingHelper.getTempPath();
		final Drawable drawable = Drawable.createFromPath(dir);
		final BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
		if (bitmapDrawable == null) {
			return;
		}
		bg_self.add(dir);
		restoreBGSelfList();
		image.setTag(dir);
		Bitmap source = bitmapDrawable.getBitmap();
		image.setBackgroundResource(R.drawable.wallpaper_custom_bg);
		image.setPadding(applyDPDimension(1), applyDPDimension(7), applyDPDimension(1), applyDPDimension(7));
		Bitmap scaled = Bitmap.createScaledBitmap(source, itemWidth, itemHeight, false);		
		source.recycle();		
		WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(scaled);
		image.setImageBitmap(bitmap.get());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgListener.onClickSelfBG(dir);
			}
		});
		layout.addView(image);

		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		final ImageView delete = new ImageView(context);
		delete.setBackgroundResource(R.drawable.wallpaper_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view and list entry go first so that afterDelBGLogic sees the reduced count.
				delSelfBGPic(dir);
				delSelfPic(dir);
				afterDelBGLogic(dir);
			}
		});
		layout.addView(delete, deleteParams);
				
		// getChildCount() - 1 is the add button's index, so the new item goes in front of it; with
		// 9 children it is inserted at 8 and the button moves to 9.
		linearLayout.addView(layout, linearLayout.getChildCount() - 1);//另外的add logo
		// Reaching five pictures hides the add button as INVISIBLE, so it keeps its slot at the
		// end of the row.
		if (getSelfPicSize() == 5) {
			// 如果已经五项的话， 管理下add按钮
			ImageView add = (ImageView)linearLayout.getChildAt(linearLayout.getChildCount() - 1);
			add.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Must run after delSelfPic has shrunk bg_self, because the add button is shown again only
	 * once fewer than five pictures remain.
	 */
	private void afterDelBGLogic(final String dir) {
		// 传达给上层去反应
		bgListener.delBGPic(dir);
		
		// 管理add button的显示或隐藏
		if (getSelfPicSize() < 5) {
			ImageView add = (ImageView)linearLayout.getChildAt(linearLayout.getChildCount() - 1);
			add.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating; 56dp at density
	 * 1.5 is 84.0 + 0.5, giving 84.
	 */
	private int applyDPDimension(float value) {
		return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, 
				dm) + 0.5f);
	}
	
	public void configureFilePath(String path) {
		mBGLoadingHelper.configureCacheFilePath(path);
	}

	private void configureLinearLayout() {
		linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(layoutParams);
	}
	
	public void createBitmapCacheFile(Uri uri) {
		mBGLoadingHelper.createBitmapCacheFile(uri);
		// If the loader produced no bitmap from the uri, its state is reset.
		if (!mBGLoadingHelper.hasBitmap()) {
			mBGLoadingHelper.reset();
		}
	}
	
	public Bitmap createInsertPic() {
		return mBGLoadingHelper.createInsertPic();
	}

	/**
	 * Removes the first user item whose picture view is tagged with path. Only RelativeLayout
	 * children are checked, so the spacer, default thumbnails and add button are never matched;
	 * with no match nothing changes.
	 */
	public void delSelfBGPic(String path) {
		int count = linearLayout.getChildCount();
        for(int i = 0; i < count; i++) {
        	View child = linearLayout.getChildAt(i);
        	if (child instanceof RelativeLayout) {
	        	RelativeLayout layout = (RelativeLayout)child;
	        	final ImageView image = (ImageView)layout.getChildAt(0);
	            if(image != null) {
	            	String tag = (String)image.getTag();
	            	if (tag != null && tag.equals(path)) {
	            		linearLayout.removeView(layout);
	            		return;
	            	}
	            }
        	}
        }
	}
	
	/**
	 * Drops one occurrence of path, persists the list and deletes the file. If the same path is
	 * still listed after that removal, the file is kept and false is returned; otherwise the file
	 * manager's result is returned.
	 */
	public boolean delSelfPic(String path) {
		bg_self.remove(path);
		restoreBGSelfList();
		if (bg_self.contains(path)) 
			return false;
		return mFileManager.toolsDeleteFile(path);
	}
	
	
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Reads the five preference slots in order and skips empty ones, so gaps collapse: slots 0 and
	 * 2 set give a two-item list.
	 */
	public ArrayList<String> getBGSelfList() {
		final ArrayList<String> data = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			final String path = mSharePreferenceManager.readStringValue(BG_SELF_LIST+i, null);
			if (path == null) {
				continue;
			}
			data.add(path);
		}
		return data;
	}
	

    public int getDefaultPic() {
        return bg_default[0];
	}
    
    
    /**
     * index must be 0 to 4, or the array access throws.
     */
    public int getDefaultPic(final int index) {
        return bg_default[index];
	}
    

	public int getSelfPicSize() {
        return bg_self.size();
	}
	
    public String getTempPath() {
    	return mBGLoadingHelper.getTempPath();
    }

	/**
	 * configureLinearLayout must run before both init steps, which add to linearLayout, and
	 * defaults must be added before user items to keep the row order.
	 */
	private void initBackgroundSelector() {
        popupWindow = new PopupWindow(context);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        configureLinearLayout();
        initDefaultBGData();
        initSelfBGData();
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.addView(linearLayout, scrollParams);
        
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(scrollView);
        popupWindow.setFocusable(false);
        
        // 点击落在壁纸区域内时拦截事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch inside the wallpaper rectangle, whose left and top come from
				// locations[0] and locations[1] plus its width and height, also clears
				// ActivityMain.BGFlag.
				if (event.getRawX() >= FragmentThirdBlockAppWidget.locations[0]
						&& event.getRawX() <= FragmentThirdBlockAppWidget.locations[0] + FragmentThirdBlockAppWidget.wallpaperWidth
						&& event.getRawY() >= FragmentThirdBlockAppWidget.locations[1]
						&& event.getRawY() <= FragmentThirdBlockAppWidget.locations[1] + FragmentThirdBlockAppWidget.wallpaperHeight) {
					ActivityMain.BGFlag = false;
					return true;
				}
				// An outside touch clears the flag too but returns false, leaving the event to the
				// popup's own handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					ActivityMain.BGFlag = false;
				}
				return false;
			}
		});
	}

	/**
	 * Puts the invisible spacer at index 0, then one thumbnail per default wallpaper with its view
	 * id set to its index, which the click handler passes to onClickDefaultBG.
	 */
	private void initDefaultBGData() {
		ImageView nullImageView = new ImageView(context);
		nullImageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidthInvisible, itemHeight));
		nullImageView.setVisibility(View.INVISIBLE);
		linearLayout.addView(nullImageView, 0);
	
        int size = bg_default.length;
        for (int i = 0; i < size; i++) { 
            ImageView imageView = new ImageView(context);
            imageView.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // These margins are raw pixels, not converted from dp.
            params.setMargins(3, 0, 3, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(smallDrawables[i]);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 传给上级执行某某逻辑
                	bgListener.onClickDefaultBG(v.getId());
                    
                }
            });
            linearLayout.addView(imageView);
        }
	}

	/**
	 * Loads the stored paths and adds an item per readable picture. Unreadable paths are dropped
	 * from bg_self only; their preference slots stay until restoreBGSelfList next runs. The add
	 * button is appended last, visible only below five pictures, and its click checks the count
	 * again.
	 */
	private void initSelfBGData() {
		bg_self = getBGSelfList();
		for(Iterator<String> it = bg_self.iterator(); it.hasNext(); ) {
			final String tmpDir = it.next();
			RelativeLayout item = productImage(tmpDir);		
			if (item == null) {
				it.remove();
				continue;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // The add button is not in the row yet, so appending at getChildCount() places each
            // item after the defaults.
            linearLayout.addView(item, linearLayout.getChildCount(), params);	//加在add的前面
        }
		
        
        ImageView add = new ImageView(context);
        add.setBackgroundResource(R.drawable.wallpaper_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
            	if (getSelfPicSize() < 5) {
            		bgListener.addBGPic();
            	}
			}
		});
        add.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        if (getSelfPicSize() < 5) {
        	add.setVisibility(View.VISIBLE);
        } else {
        	add.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.setMargins(3, 0, 20, 0);
        linearLayout.addView(add, linearLayout.getChildCount(), params);
	}
	
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public boolean isVerified() {
        // Like isShowing, but also false when popupWindow is null.
        return (popupWindow != null && popupWindow.isShowing());
	}

	/**
	 * 生成自定义背景图片项，图片无法读取时返回null
	 * @param dir
	 */
	private RelativeLayout productImage(final String dir) {
		RelativeLayout layout = new RelativeLayout(context);
		
		final ImageView image = new ImageView(context);
		image.setTag(dir);
		Drawable drawable = null;
		// An OutOfMemoryError while decoding is logged and a collection requested; drawable stays
		// null, so null is returned and initSelfBGData drops the path.
		try {
			drawable = Drawable.createFromPath(dir);
		} catch (OutOfMemoryError error) {
			log.e(error);
			System.gc();
		}
		final BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
		if (bitmapDrawable == null) {
			return null;
		}
		Bitmap source = bitmapDrawable.getBitmap();
		image.setBackgroundResource(R.drawable.wallpaper_custom_bg);
		
		// At density 1.5, 9dp rounds to 14px, so a 255x165 item gets a 241x151 bitmap.
		Bitmap scaled = Bitmap.createScaledBitmap(source, itemWidth - applyDPDimension(SELF_BG_PADDING), itemHeight - applyDPDimension(SELF_BG_PADDING), false);		
		// source is recycled here, so it must not be used after scaling.
		source.recycle();
		WeakReference<Bitmap> bitmap = new WeakReference<Bitmap>(scaled);
		image.setImageBitmap(bitmap.get());
		image.setPadding(applyDPDimension(SELF_BG_PADDING), applyDPDimension(SELF_BG_PADDING), applyDPDimension(SELF_BG_PADDING), applyDPDimension(SELF_BG_PADDING));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgListener.onClickSelfBG(dir);
			}
		});
		layout.addView(image);

		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		final ImageView delete = new ImageView(context);
		delete.setBackgroundResource(R.drawable.wallpaper_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delSelfBGPic(dir);
				delSelfPic(dir);
				afterDelBGLogic(dir);
			}
		});
		layout.addView(delete, deleteParams);
		
		return layout;
	}

	/**
	 * Writes bg_self into slots 0 to size-1 and clears the rest up to slot 4: three paths set
	 * slots 0 to 2 and null out 3 and 4.
	 */
	private void restoreBGSelfList() {
		final int size = bg_self.size();
		int i = 0;
		for(; i < size; i++) {
			mSharePreferenceManager.writeStringValue(BG_SELF_LIST+i, bg_self.get(i));
		}
		
		for(; i < 5; i++) {
			mSharePreferenceManager.writeStringValue(BG_SELF_LIST+i, null);
		}
	}

	public void setBgListener(final IBGClickListener bgListener) {
		this.bgListener = bgListener;
	}
	
	/**
	 * Sizes the popup to screen width plus 4dp and 120dp tall, with clipping off so it may extend
	 * past the screen edge, and places it at x -3.
	 */
	public void showPopupWindow(View view) {
		final Rect size = new Rect();
		DeviceStateInfo.getScreenRect(context, size);
		final int width = applyDPDimension(4) + size.width();
		popupWindow.setWidth(width);
        popupWindow.setClippingEnabled(false);
        final int height = applyDPDimension(120);
        popupWindow.setHeight(height);

        // The y offset is screen height minus three item heights: an 800px screen with 165px items
        // gives 305, and the SMALL_LAND layout adds 80.
        int offset = size.height() - itemHeight * 3;
        
        if (WeiboUtils.getLayoutType(context) == com.sina.weibotab.LayoutType.SMALL_LAND) {
    		offset += 80;
    	}
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, -3, offset);
	}


	/**
	 * Receives picker events: a default index, a user picture path, a request to add, and a
	 * deleted path.
	 */
	public interface IBGClickListener {
		public void onClickDefaultBG(int id);
		public void onClickSelfBG(final String tmpDir);
		public void addBGPic();
		public void delBGPic(String path);
	}
}

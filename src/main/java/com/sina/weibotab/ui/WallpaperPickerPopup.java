/*
 * Builds a popup strip of wallpaper thumbnails that scrolls sideways. The strip holds an invisible
 * spacer, five built-in thumbnails, the custom images whose paths are kept in preferences, and an
 * add button that always stays last. A custom image goes through the WallpaperImageStore:
 * prepareCapture sets the file, setImage copies the picked image into it, and addCustomView
 * records the path and inserts a thumbnail before the add button. The add button is hidden while
 * five custom images are listed.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sina.log.Logger;
import com.sina.weibotab.LayoutType;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.PreferencesHelper;
import com.sina.weibotab.component.TempFileManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import dornerix.android.DeviceInfo;

public class WallpaperPickerPopup {

	private final Context context;
	private final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	private LinearLayout container;
	private PopupWindow popupWindow;
	private PreferencesHelper prefs;
	/**
	 * Full built-in wallpapers. Index i matches wallpaperThumbs[i], and the built-in thumbnail
	 * views use i as their id.
	 */
	final int[] wallpapers = { R.drawable.wallpaper_1, R.drawable.wallpaper_2,
			R.drawable.wallpaper_3, R.drawable.wallpaper_4,
			R.drawable.wallpaper_5 };
	/**
	 * Paths of custom wallpapers, held as Strings in display order. loadSelfWallpapers replaces
	 * this list with the one read from preferences.
	 */
	ArrayList selfWallpapers = new ArrayList(5);
	final int[] wallpaperThumbs = { R.drawable.wallpaper_small_1,
			R.drawable.wallpaper_small_2, R.drawable.wallpaper_small_3,
			R.drawable.wallpaper_small_4, R.drawable.wallpaper_small_5 };

	/**
	 * Custom paths are stored under the keys BG_SELF_LIST0 to BG_SELF_LIST4.
	 */
	private static final String SELF_KEY_PREFIX = "BG_SELF_LIST";
	private static final int MAX_SELF_COUNT = 9;

	public WallpaperPickerPopup(Context context) {
		this.context = context;
		this.pictureStore = ((Weibo) context.getApplicationContext())
				.getTempFileManager();
		this.prefs = ((Weibo) context.getApplicationContext()).getPreferences();
		// metrics has to be set first, because dpToPx reads it.
		this.metrics = context.getResources().getDisplayMetrics();
		// Thumbnails are 170 dp wide and 110 dp high, and the spacer is 56 dp wide.
		this.thumbWidth = dpToPx(135.0F + 35);
		this.thumbHeight = dpToPx(110.0F);
		this.addButtonWidth = dpToPx(32.0F + 24);
		// initPopup runs before fileManager is created, so nothing it calls may use the store.
		initPopup();
		fileManager = new WallpaperImageStore(context);
	}

	private void initPopup() {
		popupWindow = new PopupWindow(context);
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		// Child order is spacer at index 0, then built-ins, then custom thumbnails, then the add
		// button last. addCustomView and onWallpaperRemoved depend on this order.
		initContainer();

		addBuiltinThumbs();
		loadSelfWallpapers();

		scrollView.addView(this.container,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(scrollView);
		popupWindow.setFocusable(false);
		popupWindow.setTouchInterceptor(new PanelTouchOutsideListener(this));
	}

	private void initContainer() {
		this.container = new LinearLayout(this.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.container.setLayoutParams(params);
	}

	private void addBuiltinThumbs() {
		ImageView blank = new ImageView(context);
		blank.setLayoutParams(new ViewGroup.LayoutParams(addButtonWidth,
				thumbHeight));
		blank.setVisibility(View.INVISIBLE);
		this.container.addView(blank, 0);
		int count = this.wallpapers.length;
		// 内置壁纸
		for (int i = 0; i < count; ++i) {
			ImageView thumb = new ImageView(this.context);
			// The view id is the built-in index, for example 2 for wallpaper_3.
			thumb.setId(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					this.thumbWidth, this.thumbHeight);
			params.setMargins(3, 0, 3, 0);
			thumb.setLayoutParams(params);
			thumb.setScaleType(ImageView.ScaleType.FIT_XY);
			thumb.setBackgroundResource(this.wallpaperThumbs[i]);
			thumb.setOnClickListener(new PanelItemClickListener(this));
			this.container.addView(thumb);
		}
	}

	private void loadSelfWallpapers() {
		// A path that fails to decode is dropped from the in-memory list. It stays in preferences
		// until the list is next persisted.
		this.selfWallpapers = getSelfWallpapers();
		Iterator iter = this.selfWallpapers.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();
			RelativeLayout layout = createSelfThumb(path);
			if (layout != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						thumbWidth, this.thumbHeight);
				container.addView(layout, container.getChildCount(), layoutParams);
			} else {
				iter.remove();// 移除出错的壁纸路径
			}
		}

		ImageView moreButton = new ImageView(this.context);
		moreButton.setBackgroundResource(R.drawable.wallpaper_add);

		moreButton.setOnClickListener(new PanelMoreClickListener(this));

		moreButton.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth,
				this.thumbHeight));
		// The add button is visible only while fewer than five custom images are listed.
		if (getSelfCount() < 5) {
			moreButton.setVisibility(View.VISIBLE);
		} else {
			moreButton.setVisibility(View.INVISIBLE);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				thumbWidth, this.thumbHeight);
		params.setMargins(3, 0, 20, 0);
		this.container.addView(moreButton, this.container.getChildCount(),
				params);
	}

	/**
	 * Reads slots 0 to 4 in order and skips empty ones, so gaps close up. For example, slots 0 and
	 * 2 set give a list of two.
	 */
	public ArrayList getSelfWallpapers() {
		ArrayList pathList = new ArrayList(5);
		for (int i = 0; i < 5; ++i) {
			String path = this.prefs.getString(SELF_KEY_PREFIX + i, null);
			if (path != null) {
				pathList.add(path);
			}
		}
		return pathList;
	}

	/**
	 * saveFromUri swallows its failures, so success shows only in whether the file exists
	 * afterwards.
	 */
	public void setImage(Uri sourceUri) {
		fileManager.saveFromUri(sourceUri);
		if (!fileManager.exists())
			fileManager.deleteImage();
	}

	public Bitmap getBitmap() {
		return fileManager.loadBitmap();
	}

	public int getDefaultWallpaper() {
		return this.wallpapers[0];
	}

	/**
	 * The index is not range-checked, so values outside 0 to 4 throw.
	 */
	public int getWallpaperAt(int index) {
		return this.wallpapers[index];
	}

	public int getSelfCount() {
		return this.selfWallpapers.size();
	}

	public String getCurrentPath() {
		return fileManager.getPath();
	}

	public boolean isPopupReady() {
		return (this.popupWindow != null && this.popupWindow.isShowing());
	}

	/**
	 * Returns null when the file cannot be decoded or decoding runs out of memory, and the caller
	 * then drops the path.
	 */
	private RelativeLayout createSelfThumb(String path) {
		RelativeLayout thumbLayout = new RelativeLayout(this.context);
		ImageView imageView = new ImageView(this.context);
		imageView.setTag(path);
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromPath(path);
		} catch (OutOfMemoryError e) {
			logger.errorException(e);
			System.gc();
		}
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		if (bitmapDrawable != null) {
			Bitmap bitmap = bitmapDrawable.getBitmap();
			imageView.setBackgroundResource(R.drawable.wallpaper_custom_bg);
			// The image is scaled 9 dp smaller than the thumbnail in each dimension. The full-size
			// bitmap is recycled straight after, since only the scaled copy is shown.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, this.thumbWidth
					- dpToPx(9.0F), this.thumbHeight - dpToPx(9.0F), false);
			bitmap.recycle();
			// The weak reference is read back at once, so the view gets the scaled bitmap itself.
			imageView.setImageBitmap(new WeakReference<Bitmap>(scaled).get());
			imageView.setPadding(dpToPx(9.0F), dpToPx(9.0F), dpToPx(9.0F),
					dpToPx(9.0F));
			imageView.setOnClickListener(new TagSelectListener(this, path));
			thumbLayout.addView(imageView);

			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ImageView tag = new ImageView(this.context);
			tag.setBackgroundResource(R.drawable.wallpaper_delete);
			tag.setOnClickListener(new TagTapListener(this, path));
			thumbLayout.addView(tag, relParams);

			return thumbLayout;
		} else
			return null;
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel. At density 1.5, 9 dp is 13.5,
	 * then 14.0, then 14.
	 */
	private int dpToPx(float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				this.metrics) + 0.5F);
	}

	/**
	 * Writes the list into slots from 0 upward and writes null to the rest. Three paths fill slots
	 * 0 to 2, and slots 3 and 4 get null.
	 */
	private void persistSelfList() {
		int size = selfWallpapers.size();
		for (int i = 0; i < size; ++i)
			prefs.putString(SELF_KEY_PREFIX + i,
					(String) selfWallpapers.get(i));
		for (int i = size; i < 5; ++i)
			prefs.putString(SELF_KEY_PREFIX + i, null);
	}

	private WallpaperImageStore fileManager;
	private TempFileManager pictureStore;
	DisplayMetrics metrics;
	private final int thumbHeight;
	private final int thumbWidth;
	private final int addButtonWidth;
	/**
	 * Receives thumbnail clicks and removals. It must be set through setListener first, because it
	 * is used without a null check.
	 */
	TagPanelCallback listener;

	public void setListener(TagPanelCallback listener) {
		this.listener = listener;
	}

	public void showAt(View parent) {
		Rect rect = new Rect();
		DeviceInfo.getScreenBounds(this.context, rect);
		// The window is 4 dp wider than the screen and is shown with clipping off at x -3, so it
		// overhangs both edges slightly.
		int width = rect.width() + dpToPx(4.0F);
		this.popupWindow.setWidth(width);
		this.popupWindow.setClippingEnabled(false);
		int height = dpToPx(120);
		this.popupWindow.setHeight(height);
		// The top edge sits three thumbnail heights above the bottom of the screen, or 80 px lower
		// on small landscape layouts. An 800 px screen with 165 px thumbnails gives y 305.
		int y = rect.height() - 3 * thumbHeight;
		final LayoutType layoutType = WeiboUtils.getLayoutType(context);
		if (layoutType == LayoutType.SMALL_LAND) {
			y = y + 80;
		}
		this.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, -3, y);
	}

	public void prepareCapture(String suffix) {
		fileManager.prepareFile(suffix);

	}

	/**
	 * Call this after the image is saved to the store's path. The path is added and persisted
	 * before the view is built.
	 */
	public void addCustomView() {
		RelativeLayout thumbLayout = new RelativeLayout(this.context);
		ImageView imageView = new ImageView(this.context);
		String path = fileManager.getPath();
		this.selfWallpapers.add(path);
		persistSelfList();
		imageView.setTag(path);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(path);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		imageView.setBackgroundResource(R.drawable.wallpaper_custom_bg);
		imageView.setPadding(dpToPx(1f), dpToPx(7), dpToPx(1f), dpToPx(7));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, this.thumbWidth, this.thumbHeight, false);
		bitmap.recycle();
		imageView.setImageBitmap(new WeakReference<Bitmap>(scaled).get());
		imageView.setOnClickListener(new WallpaperItemClickListener(this, path));
		thumbLayout.addView(imageView);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView tag = new ImageView(this.context);
		tag.setBackgroundResource(R.drawable.wallpaper_delete);
		// This thumbnail's delete badge uses TagClickListener and its image uses
		// WallpaperItemClickListener. Thumbnails loaded at startup use TagTapListener and
		// TagSelectListener instead.
		tag.setOnClickListener(new TagClickListener(this, path));
		thumbLayout.addView(tag, relParams);

		// Inserted at child count minus 1, so the add button stays last.
		this.container.addView(thumbLayout, this.container.getChildCount() - 1);
		// At exactly five custom images the last child, which is the add button, is hidden.
		if (getSelfCount() == 5) {
			ImageView v = (ImageView) this.container.getChildAt(this.container.getChildCount() - 1);
			v.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Removes the first RelativeLayout whose first child has the path as its tag, then stops.
	 * Nothing happens when none match. The path list and preferences are left unchanged.
	 */
	public void removeViewByPath(String path) {
		int count = this.container.getChildCount();
		for (int i = 0; i < count; ++i) {
			View target = this.container.getChildAt(i);
			if (target instanceof RelativeLayout) {
				RelativeLayout relativeLayout = (RelativeLayout) target;
				ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
				if (null != imageView) {
					String reference = (String) imageView.getTag();
					if ((null != reference) && (reference.equals(path))) {
						this.container.removeView(relativeLayout);
						return;
					}
				}
			}
		}

	}

	/**
	 * remove takes out one occurrence only. If the path was listed twice, the file is kept and
	 * false is returned. Otherwise the result of deleting the file is returned.
	 */
	public boolean deleteWallpaper(String path) {
		this.selfWallpapers.remove(path);
		persistSelfList();
		if (this.selfWallpapers.contains(path)) {
			return false;
		}
		return pictureStore.deleteFileAt(path);
	}

	/**
	 * Notifies the callback, then shows the add button again when fewer than five custom images
	 * remain. The add button must still be the last child.
	 */
	final void onWallpaperRemoved(String path) {
		this.listener.selectByName(path);
		if (getSelfCount() < 5) {
			ImageView v = (ImageView) this.container.getChildAt(this.container.getChildCount() - 1);
			v.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		this.popupWindow.dismiss();
	}

	/**
	 * Unlike isPopupReady, this skips the null check, which holds because the constructor always
	 * builds the window.
	 */
	public boolean isPopupShowing() {
		return this.popupWindow.isShowing();
	}
}

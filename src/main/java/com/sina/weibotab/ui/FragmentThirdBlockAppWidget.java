/*
 * Shows a widget-style panel whose layout and left padding depend on the device layout type. It
 * wires a wallpaper button and a refresh group to listener objects that receive this fragment.
 * updateButtonBounds publishes the wallpaper button's screen position and size through static
 * fields that other code can read. The hosting activity becomes the wallpaper callback when it
 * implements OnWallpaperButtonClickListener, and the reference is cleared on detach.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sina.weibotab.LayoutType;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

public class FragmentThirdBlockAppWidget extends AbstractBaseFragment {
    
    /**
     * Shared by all instances; holds the button's last on-screen x and y as filled by
     * getLocationOnScreen.
     */
    public static int[] buttonLocation = new int[2];
    
    public static int buttonWidth;
    
    public static int buttonHeight;
    
    OnWallpaperButtonClickListener callback;
    
    protected static final int TASK_CODE_LOAD = 101;
    
    public Button wallpaperButton;
    
    /**
     * Messages to this handler are processed by ThirdBlockAppWidgetHandler, which holds this
     * fragment.
     */
    final Handler handler = new ThirdBlockAppWidgetHandler(this);
    
    private final View.OnClickListener microClickListener = new WidgetRefreshClickListener(this);
    
    private final View.OnClickListener wallpaperClickListener = new WallpaperClickListener(this);
    
    /**
     * Needs wallpaperButton, which is set in onActivityCreated; before layout, width, height and
     * location read as zero.
     */
    final void updateButtonBounds() {
    	wallpaperButton.getLocationOnScreen(buttonLocation);
    	buttonWidth = wallpaperButton.getWidth();
    	buttonHeight = wallpaperButton.getHeight();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        View view = getView();
        // Views are wired before super.onActivityCreated runs; if onCreateView returned null,
        // nothing is wired.
        if (view != null) {
	        wallpaperButton = (Button) view.findViewById(R.id.widget_wallpaper);
	        wallpaperButton.setOnClickListener(wallpaperClickListener);
	        view.findViewById(R.id.widget_micro_group).setOnClickListener(microClickListener);
        }
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onAttach(Activity activity) {
        // An activity that does not implement the interface leaves callback null.
        if (activity instanceof OnWallpaperButtonClickListener) {
            callback = (OnWallpaperButtonClickListener) activity;
        }
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        // For layout types other than the three handled, nothing is inflated and null is returned,
        // so the fragment has no view.
        LayoutType layoutType = WeiboUtils.getLayoutType(weibo);
        if(layoutType == LayoutType.LARGE_LAND)
        {
        	contentView = inflater.inflate(R.layout.fragment_thirdblock_app_widget_land, container, false);
        	// Padding values are raw pixels, not density-independent units.
        	contentView.setPadding(60, 0, 0, 0);
        }
        else if(layoutType == LayoutType.SMALL_LAND)
        {
        	contentView = inflater.inflate(R.layout.fragment_thirdblock_app_widget_land, container, false);
        	contentView.setPadding(120, 0, 0, 0);
        }
        else if(layoutType == LayoutType.LARGE_PORT)
        {
        	contentView = inflater.inflate(R.layout.fragment_thirdblock_app_widget_port, container, false);
        	contentView.setPadding(350, 0, 0, 0);
        }
        
        return contentView;
    }
    
    @Override
    public void onDetach() {
        // Cleared so the detached activity is no longer referenced or called.
        callback = null;
        super.onDetach();
    }
    
    @Override
    protected void onRequestResult(int requestCode, Object data) {
    }
    
    @Override
    protected void handleError(int requestCode, Throwable throwable) {
        super.handleError(requestCode, throwable);
    }
}

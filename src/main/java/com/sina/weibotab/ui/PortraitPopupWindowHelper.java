/*
 * Shows a user's profile picture enlarged in a popup anchored to a view. show records the anchor
 * and asks Weibo for the image; if the image is not ready, the loader later calls onResult, which
 * repeats the request, and the popup appears only once a bitmap is returned. Dismissing the popup
 * sets isValidate false, which isEnabled reports to the Callback caller.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageHandler;
import com.sina.weibotab.image.ImageRequest;

public class PortraitPopupWindowHelper implements Callback{
	/**
	 * The popup size and the requested image size, in pixels.
	 */
	private static final int protraitWidth = 165;
	
	private static final int protraitHeight = 165;
	
	private static final int ID_GET_IMAGE = 100;
	
	private Weibo mWeibo;
	
	private boolean isValidate = true;
	
	private PopupWindow mPopupWindow;
	
	private View mView;
	
	private ImageView mImageView;
	
	private Bitmap mBitmap;
	
	private UserInfo mUserInfo;
	
	private View anchor;
	
	public PortraitPopupWindowHelper(Context context, UserInfo userInfo){
		mWeibo = (Weibo)context.getApplicationContext();
		this.mUserInfo = userInfo;
		mView = LayoutInflater.from(context).inflate(R.layout.view_protrait, null, false);
		mImageView = (ImageView)mView.findViewById(R.id.protrait);
		mPopupWindow = new PopupWindow(context);
		mPopupWindow.setWidth(protraitWidth);
		mPopupWindow.setHeight(protraitHeight);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		mPopupWindow.setContentView(mView);
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isValidate = false;
			}
		});
	}
	
	public void show(View view) {
		anchor = view;
		setPortraitBitmap();
	}
	
	public boolean isShow() {
		return mPopupWindow.isShowing();
	}

	/**
	 * Returns without showing anything when there is no user, view or URL; every /50/ segment in
	 * the URL is rewritten to /180/ before the request.
	 */
	private void setPortraitBitmap() {
		if(mUserInfo == null || mImageView == null) return;
		String portraitUrl = mUserInfo.getProfileImageUrl();
		if(TextUtils.isEmpty(portraitUrl))return;
		if(portraitUrl.contains("/50/")){
			portraitUrl = portraitUrl.replace("/50/", "/180/");
		}
		
		mBitmap = mWeibo.getImage(new ImageRequest(ID_GET_IMAGE, protraitWidth, protraitHeight, portraitUrl, ImageHandler.getOversizedPortrait(mWeibo, -1)), null, this);
		// Null means the image is still loading; this method runs again from onResult.
		if(mBitmap != null){
			mBitmap.setDensity(mWeibo.getResources().getDisplayMetrics().densityDpi);
			mImageView.setImageDrawable(WeiboUtils.createPortraitDrawable(mWeibo, mBitmap));
			
			// Landscape and portrait use different backgrounds and different dp offsets from the
			// anchor.
			if(mWeibo.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				mPopupWindow.setBackgroundDrawable(mWeibo.getResources().getDrawable(R.drawable.bg_big_protrait_h));
				mPopupWindow.showAsDropDown(anchor, WeiboUtils.dipToPx(mWeibo, -170), WeiboUtils.dipToPx(mWeibo, -130));
			}else{
				mPopupWindow.setBackgroundDrawable(mWeibo.getResources().getDrawable(R.drawable.bg_big_protrait_p));
				mPopupWindow.showAsDropDown(anchor, WeiboUtils.dipToPx(mWeibo, -40), WeiboUtils.dipToPx(mWeibo, 10));
			}
		}
	}

	@Override
	public void onResult(int id, Object response) {
		if(id == ID_GET_IMAGE){
			setPortraitBitmap();
		}
	}

	@Override
	public void onError(int id, Throwable e) {
		if(id == ID_GET_IMAGE){
			WeiboUtils.showError(mWeibo, e);
		}
	}

	@Override
	public boolean isEnabled() {
		return isValidate;
	}
}

/*
 * A Parcelable snapshot of an editor's screen state: its location state, which panels, popups and
 * dialogs are open, and the current image as a Bitmap. One constructor captures the live state
 * from an AbstractBaseEditActivity, and the Parcel constructor rebuilds it. writeToParcel must
 * write the fields in exactly the order the Parcel constructor reads them. Booleans are stored as
 * the ints 1 and 0, and CREATOR delegates to BaseEditStateCreator.
 */
package com.sina.weibotab.edit;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.component.LocationState;

/**
 * 编辑框状态保存
 */
class BaseEditState implements Parcelable {
	/**
	 * Location信息
	 * */
	LocationState location;
	/** 表情面板 **/
	boolean emotionShown;
	/** 话题弹窗 **/
	boolean topicShown;
	/** @用户弹窗 **/
	boolean atShown;
	/** 图片 **/
	boolean hasPicture;
	/**旋转图片对话框**/
	boolean rotateShown;
	
	/**
	 * May be null. It is written only after a 1 flag, and read only when that flag is non-zero.
	 */
	Bitmap image;
	
	boolean clearDialogShown;
	boolean exitDialogShown;
	
	boolean draftDialogShown;
	boolean insertPicDialogShown;
	boolean picMenuShown;
	
	protected Logger logger = LogManager.getLogger(2);

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(location);
		dest.writeInt(emotionShown?1:0);
		dest.writeInt(topicShown?1:0);
		dest.writeInt(atShown?1:0);
		dest.writeInt(hasPicture?1:0);
		dest.writeInt(rotateShown?1:0);
		// 标记是否写入了图片，读取时按此判断
		dest.writeInt(image != null?1:0);
		if(image != null){
			image.writeToParcel(dest, 0);
		}
		dest.writeInt(clearDialogShown?1:0);
		dest.writeInt(exitDialogShown?1:0);
		
		dest.writeInt(draftDialogShown?1:0);
		dest.writeInt(insertPicDialogShown?1:0);
		dest.writeInt(picMenuShown?1:0);
		
	}
	
	public BaseEditState(Parcel in){
		// The read order must match writeToParcel field for field; any mismatch shifts every value
		// that follows.
		location = (LocationState) in.readSerializable();
		emotionShown = in.readInt() != 0;
		topicShown = in.readInt() != 0;
		atShown = in.readInt() != 0;
		hasPicture = in.readInt() != 0;
		rotateShown = in.readInt() != 0;
		if(in.readInt() != 0){
			image = Bitmap.CREATOR.createFromParcel(in);
		}
		clearDialogShown = in.readInt() != 0;
		exitDialogShown = in.readInt() != 0;
		
		draftDialogShown = in.readInt() != 0;
		insertPicDialogShown = in.readInt() != 0;
		picMenuShown = in.readInt() != 0;
	}
	
 	public BaseEditState(AbstractBaseEditActivity activity) {
		this.location = activity.locationPresenter.getLocationState();
		this.emotionShown = activity.emotionPanel.isShown();
		this.topicShown = activity.topicPopup.isShowing();
		this.atShown = activity.atUsersPopup.isShowing();
		// This is true while either the picture menu or the insert-picture dialog is open, not
		// when an image is attached.
		this.hasPicture = activity.isPicMenuShowing() || activity.isInsertPicDialogShowing();
		this.rotateShown = activity.rotateShowing;
		
		this.image = activity.imageEditor.loadBitmap(false, false);
		this.clearDialogShown = activity.isClearDialogShowing();
		this.exitDialogShown = activity.isExitDialogShowing();
		
		this.draftDialogShown = activity.isDraftDialogShowing();
		this.insertPicDialogShown = activity.isInsertPicDialogShowing();
		this.picMenuShown = activity.isPicMenuShowing();

	}
	
 	public static final Parcelable.Creator CREATOR = new  BaseEditStateCreator(); 

}

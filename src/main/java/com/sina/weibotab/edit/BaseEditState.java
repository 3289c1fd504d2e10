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
	/** 话题 **/
	boolean hasTopic;
	/** 投票 **/
	boolean hasVote;
	/** 表情 **/
	boolean hasEmotion;
	/** 图片 **/
	boolean hasPicture;
	/**是否选择公开**/
	boolean isPublic;
	
	Bitmap image;
	
	boolean locating;
	boolean emotionPanelShown;
	
	boolean topicPanelShown;
	boolean votePanelShown;
	boolean keyboardShown;
	
	protected Logger logger = LogManager.getLogger(2);

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(location);
		dest.writeInt(hasTopic?1:0);
		dest.writeInt(hasVote?1:0);
		dest.writeInt(hasEmotion?1:0);
		dest.writeInt(hasPicture?1:0);
		dest.writeInt(isPublic?1:0);
		// 标记是否写入了图片，读取时按此判断
		dest.writeInt(image != null?1:0);
		if(image != null){
			image.writeToParcel(dest, 0);
		}
		dest.writeInt(locating?1:0);
		dest.writeInt(emotionPanelShown?1:0);
		
		dest.writeInt(topicPanelShown?1:0);
		dest.writeInt(votePanelShown?1:0);
		dest.writeInt(keyboardShown?1:0);
		
	}
	
	public BaseEditState(Parcel in){
		location = (LocationState) in.readSerializable();
		hasTopic = in.readInt() != 0;
		hasVote = in.readInt() != 0;
		hasEmotion = in.readInt() != 0;
		hasPicture = in.readInt() != 0;
		isPublic = in.readInt() != 0;
		if(in.readInt() != 0){
			image = Bitmap.CREATOR.createFromParcel(in);
		}
		locating = in.readInt() != 0;
		emotionPanelShown = in.readInt() != 0;
		
		topicPanelShown = in.readInt() != 0;
		votePanelShown = in.readInt() != 0;
		keyboardShown = in.readInt() != 0;
	}
	
 	public BaseEditState(AbstractBaseEditActivity activity) {
		this.location = activity.locationHelper.getLocationState();
		this.hasTopic = activity.topicHelper.isActive();
		this.hasVote = activity.voteHelper.isActive();
		this.hasEmotion = activity.emotionHelper.hasEmotion();
		if(activity.pictureView != null)
			this.hasPicture = activity.pictureView.hasPicture();
		this.isPublic = activity.isPublic ;
		
		this.image = activity.imageAttachment.getBitmap(false, false);
		/** 切换的时候需要回收 **/
		if(this.image != null){
			activity.imageAttachment.setAutoRecycle(true);
		}
		this.locating = activity.isLocating();
		this.emotionPanelShown = activity.isEmotionPanelShown();
		
		this.topicPanelShown = activity.isTopicPanelShown();
		this.votePanelShown = activity.isVotePanelShown();
		this.keyboardShown = activity.isKeyboardShown();

	}
	
 	public static final Parcelable.Creator CREATOR = new  BaseEditStateCreator(); 

}

/*
 * Callback interface that receives an avatar task once its PNG bytes are set.
 */
package com.sina.weibotab.widget;

public interface AvatarListener{
	void onAvatarReady(AvatarTask avatarTask);
}

package com.sina.weibotab.edit;

import android.os.Bundle;

/**
 * 
 * 暂时设计的不同装配对象的可观察对象 
 * 
 * 
 */
public interface IObservable {

	/**
	 * 开始监听对象
	 */
	public void register();
	
	/**
	 * 移除监听
	 */
	public void remove();
	
	/**
	 * Restore包装下的更新元素
	 * @param outState
	 */
	public void updateRestore(Bundle outState);
	
	/**
	 * Save包装下的更新元素
	 * @param outState
	 */
	public void updateSave(Bundle outState);
	
	/**
	 * 销毁包装下的更新元素
	 */
	public void updateDestory();
}

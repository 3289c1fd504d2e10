package com.sina.weibotab.provider;

/**
 * 帐户改变的Listener
 */
public interface AccountChangeListener
{
	/**
	 * 当有帐户添加的时候
	 */
    public abstract void onAccountAdded();
    
    /**
	 * 当有帐户删除的时候
	 */
    public abstract void onAccountDeleted();
    
    /**
	 * 当有帐户切换的时候
	 */
    public abstract void onAccountChanged();
    
}

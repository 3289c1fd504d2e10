package com.sina.weibotab.ui;

interface ListPositionHolder {
	/**
	 * @param value New focus position
	 */
	void setPosition(int value);

	/**
	 * @return Focus position
	 */
	int getPosition();
}

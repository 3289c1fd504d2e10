package com.sina.weibotab;

public final class StyleableIds {
 // ==================== PullToRefresh Attributes ====================
    /**
     * @attr ref R.styleable#PullToRefresh_ptrAdapterViewBackground
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;

    /**
     * @attr ref R.styleable#PullToRefresh_ptrHeaderBackground
     */
    public static final int PullToRefresh_ptrHeaderBackground = 1;

    /**
     * @attr ref R.styleable#PullToRefresh_ptrHeaderTextColor
     */
    public static final int PullToRefresh_ptrHeaderTextColor = 2;

    /**
     * @attr ref R.styleable#PullToRefresh_ptrMode
     */
    public static final int PullToRefresh_ptrMode = 3;

    /**
     * @attr ref R.styleable#PullToRefresh_ptrHeaderTime
     */
    public static final int PullToRefresh_ptrHeaderTime = 4;
	 public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004 };
    // ==================== SinaImageView Attributes ====================


    /**
     * @attr ref R.styleable#SinaImageView_autoCenter
     */
    public static final int SinaImageView_autoCenter = 1;

    /**
     * @attr ref R.styleable#SinaImageView_touchable
     */
    public static final int SinaImageView_touchable = 0;
    public static final int[] SinaImageView = {0x7f010005, 0x7f010006};
    // ==================== UIButton Attributes ====================


    /**
     * @attr ref R.styleable#UIButton_image
     */
    public static final int UIButton_image = 2;

    /**
     * @attr ref R.styleable#UIButton_subtitle
     */
    public static final int UIButton_subtitle = 1;

    /**
     * @attr ref R.styleable#UIButton_title
     */
    public static final int UIButton_title = 0;
	 public static final int[] UIButton = {
            0x7f010007, 0x7f010008, 0x7f010009 };
}

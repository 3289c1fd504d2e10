/*
 * Holds 40 int resource ID constants. Together they use every value from 0x7f0c0000 to 0x7f0c0027
 * exactly once. Declaration order does not follow value order, so a new constant must be checked
 * against all existing values, not just the last line.
 */
package com.sina.weibotab;

/**
 * Resource ID constants.
 */
public final class ResourceIds {

    public static final int sina_abs_listview = 0x7f0c0000;
    public static final int listview_pulldown = 0x7f0c0001;
    public static final int listview_pulldown_detail = 0x7f0c0002;
    public static final int listview_pulldown_detail_guest = 0x7f0c0003;

    public static final int radiobutton_home = 0x7f0c0004;
    public static final int radiobutton_leftbar = 0x7f0c0005;
    public static final int radiobutton_guest_leftbar = 0x7f0c0006;
    public static final int radiobutton_comment = 0x7f0c0007;
    public static final int radiobutton_profile = 0x7f0c0008;
    public static final int radiobutton_plaza = 0x7f0c0009;
    public static final int radiobutton_logon = 0x7f0c000a;
    public static final int edit_checkBox = 0x7f0c000b;

    /**
     * This block is out of order: it starts at 0x7f0c0010, then runs 0x7f0c000c, 0x7f0c000e,
     * 0x7f0c000f and 0x7f0c000d.
     */
    public static final int uitableview_profile_setting_profile_top = 0x7f0c0010;
    public static final int uitableview_profile = 0x7f0c000c;
    public static final int uitableview_profile_myself = 0x7f0c000e;
    public static final int uitableview_profile_thirdblock = 0x7f0c000f;
    public static final int uitableview_account = 0x7f0c000d;
    /**
     * The dialog, activity and animation entries interleave: 0x7f0c0011, 0x7f0c0013, 0x7f0c0015,
     * 0x7f0c0012, 0x7f0c0014.
     */
    public static final int customerDialog = 0x7f0c0011;
    public static final int customerDialog_widget = 0x7f0c0013;
    public static final int customerDialog_verified = 0x7f0c0015;
    public static final int projectActivity = 0x7f0c0012;
    public static final int myWindowAnimationStyle = 0x7f0c0014;
    public static final int detail_button_options = 0x7f0c0016;
    public static final int sina_alert_dialog_button = 0x7f0c0017;
    public static final int sina_popupwindow_dialog_button = 0x7f0c0018;
    public static final int thirdblock_profile_options_button = 0x7f0c0019;
    public static final int thirdblock_app_widget_button = 0x7f0c001a;
    public static final int abstract_base_edit_activity = 0x7f0c001b;

    public static final int base_edit_activity_animation = 0x7f0c001c;

    public static final int marquee_text = 0x7f0c001d;

    /**
     * UITableView differs from the uitableview_ names above in case; Java names are case
     * sensitive, so they are separate constants with separate values.
     */
    public static final int UITableView= 0x7f0c001e;
    public static final int list_container = 0x7f0c001f;
    public static final int list_item_top = 0x7f0c0020;
    public static final int list_item_middle = 0x7f0c0021;
    public static final int list_item_bottom = 0x7f0c0022;
    public static final int list_item_single = 0x7f0c0023;
    public static final int list_item_chevron = 0x7f0c0024;
    public static final int content_page_large_text = 0x7f0c0025;
    public static final int content_page_small_text = 0x7f0c0026;
    /**
     * 0x7f0c0027 is the highest value in the class.
     */
    public static final int content_page_large_count_text = 0x7f0c0027;
}

/*
 * Holds named integer constants in a final class. The values are distinct but do not follow the
 * declaration order: setting_titles, declared near the end, has the lowest value. Code must
 * therefore use the field names and never rely on position or ordering.
 */
package com.sina.weibotab;

public final class ArrayRes {
      public static final int accountlist_dialog_items = 0x7f070003;
              public static final int common_email_list = 0x7f070004;
              public static final int detail_more_dialog_normal = 0x7f070005;
              public static final int detail_more_dialog_self = 0x7f070006;
              public static final int draftbox_ctxmenu = 0x7f070002;
              public static final int entries_list_preference = 0x7f070001;
              public static final int profile_more_dialog_block = 0x7f070007;
              public static final int profile_more_dialog_unblock = 0x7f070008;
              public static final int setting_titles = 0x7f070000;
              public static final int text_size_Array = 0x7f070009;
        }

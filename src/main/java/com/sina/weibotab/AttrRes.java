/*
 * Holds named integer constants in a final class. The values are not in the order the fields are
 * declared (ptrMode, for example, sits between ptrHeaderTime and touchable), so callers must use
 * the names and not assume any sequence.
 */
package com.sina.weibotab;

public final class AttrRes {
      public static final int autoCenter = 0x7f010006;
              public static final int image = 0x7f010009;
              public static final int ptrAdapterViewBackground = 0x7f010000;
              public static final int ptrHeaderBackground = 0x7f010001;
              public static final int ptrHeaderTextColor = 0x7f010002;
              public static final int ptrHeaderTime = 0x7f010004;
              public static final int ptrMode = 0x7f010003;
              public static final int subtitle = 0x7f010008;
              public static final int title = 0x7f010007;
              public static final int touchable = 0x7f010005;
        }

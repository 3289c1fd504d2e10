/*
 * Holds named integer constants, one per entry, in a final class; code refers to each value by its
 * field name rather than by the number.
 */
package com.sina.weibotab;

public final class AnimRes {
      public static final int activity_exit = 0x7f040000;
              public static final int fade = 0x7f040001;
              public static final int fragment_slide_in = 0x7f040002;
              public static final int fragment_slide_out = 0x7f040003;
              public static final int hold = 0x7f040004;
              public static final int toast_in = 0x7f040005;
              public static final int toast_out = 0x7f040006;
        }

package dornerix.text;

import dornerix.TextUtil;

/**
 * 解析text到number
 */
public final class NumberTextParser {

	// -----------------------------------------------------------
	/**
	 * if the parse failed in exception, return the max value
	 * 
	 * @param input
	 * @param radix
	 * @return
	 */
	public static int parseInt(final String input, final int radix) {
		return parseInt(Integer.MAX_VALUE, input, radix);
	}

	public static int parseInt(final int defaultVal, final String input, final int radix) {
		int theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {// 如果不为空
				theResult = Integer.parseInt(input, radix);// 解析
			}
		} catch (NumberFormatException e) {// 解析转化
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * if the parse failed in exception, return the max value
	 * 
	 * @param input
	 * @return
	 */
	public static int parseInt(final String input) {
		return parseInt(Integer.MAX_VALUE, input);
	}

	public static int parseInt(final int defaultVal, final String input) {
		int theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {// 如果不为空
				theResult = Integer.parseInt(input);// 解析
			}
		} catch (NumberFormatException e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	// -----------------------------------------------------------
	/**
	 * if the parse failed in exception, return the default value
	 * 
	 * @param defaultVal
	 * @param input
	 * @param radix
	 * @return
	 */
	public static long parseLong(final long defaultVal, final String input, final int radix) {
		long theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Long.parseLong(input, radix);
			}
		} catch (NumberFormatException e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * if the parse failed in exception, return the max value
	 * 
	 * @param input
	 * @param radix
	 * @return
	 */
	public static long parseLong(final String input, final int radix) {
		return parseLong(Long.MAX_VALUE, input, radix);
	}

	/**
	 * if the parse failed in exception, return the default value
	 * 
	 * @param defaultVal
	 * @param input
	 * @return
	 */
	public static long parseLong(final long defaultVal, final String input) {
		long theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Long.parseLong(input);
			}
		} catch (NumberFormatException e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * if the parse failed in exception, return the max value
	 * 
	 * @param input
	 * @return
	 */
	public static long parseLong(final String input) {
		return parseLong(Long.MAX_VALUE, input);
	}

	/**
	 * return false when in exception
	 */
	public static boolean parseBoolean(final String input) {
		boolean theResult = false;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Boolean.valueOf(input);
			}
		} catch (Exception e) {
			theResult = false;
		}

		return theResult;
	}

	/**
	 * return the default value when in exception
	 */
	public static byte parseByte(final byte defaultVal, final String input, final int radix) {
		byte theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Byte.parseByte(input, radix);
			}
		} catch (Exception e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * return a Byte.MAX_VALUE when in exception
	 */
	public static byte parseByte(final String input, final int radix) {
		return parseByte(Byte.MAX_VALUE, input, radix);
	}

	/**
	 * return the default value when in exception
	 */
	public static byte parseByte(final byte defaultVal, final String input) {
		byte theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Byte.parseByte(input);
			}
		} catch (Exception e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * return a Byte.MAX_VALUE when in exception
	 */
	public static byte parseByte(final String input) {
		return parseByte(Byte.MAX_VALUE, input);
	}

	/**
	 * return the default value when in exception
	 */
	public static short parseShort(final short defaultVal, final String input, final int radix) {
		short theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Short.parseShort(input, radix);
			}
		} catch (Exception e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * return a Short.MAX_VALUE when in exception
	 */
	public static short parseShort(final String input, final int radix) {
		return parseShort(Short.MAX_VALUE, input, radix);
	}

	/**
	 * return the default value when in exception
	 */
	public static short parseShort(final short defaultVal, final String input) {
		short theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Short.parseShort(input);
			}
		} catch (Exception e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * return a Short.MAX_VALUE when in exception
	 */
	public static short parseShort(final String input) {
		return parseShort(Short.MAX_VALUE, input);
	}

	/**
	 * return the default value when in exception
	 */
	public static float parseFloat(final float defaultVal, final String input) {
		float theResult = defaultVal;
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				theResult = Float.parseFloat(input);
			}
		} catch (Exception e) {
			theResult = defaultVal;
		}

		return theResult;
	}

	/**
	 * return a Float.MAX_VALUE when in exception
	 */
	public static float parseFloat(final String input) {
		return parseFloat(Float.MAX_VALUE, input);
	}

	/**
	 * return the default value when in exception
	 */
	public static Double parseDouble(final double defaultVal, final String input) {
		try {
			if (!TextUtil.isEmptyOrBlank(input)) {
				return Double.parseDouble(input);
			}
		} catch (Exception e) {
			return defaultVal;
		}

		return defaultVal;
	}

	/**
	 * return a Double.MAX_VALUE when in exception
	 */
	public static Double parseDouble(final String input) {
		return parseDouble(Double.MAX_VALUE, input);
	}
}

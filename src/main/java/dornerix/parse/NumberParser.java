/*
 * Converts strings to numbers and booleans without throwing on bad input. Each ...Or method starts
 * from the caller's default and keeps it unless StringUtils.isEmpty says the text is non-empty and
 * the JDK parser accepts it. Parse exceptions are swallowed. The shorter numeric overloads pass
 * the type's MAX_VALUE as the default, so a caller cannot tell a failed parse from text that
 * spells that maximum.
 */
package dornerix.parse;

import dornerix.StringUtils;

public final class NumberParser {
    /**
     * For example, "abc", "" and "2147483648" all return Integer.MAX_VALUE.
     */
    public static int parseInt(String val) {
        return parseIntOr(Integer.MAX_VALUE, val);
    }

    public static int parseIntRadixOr(int defVal, String val,int radix) {
        int num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                // Integer.parseInt does not trim spaces, so " 5" falls back to the default; a
                // radix outside 2 to 36 also throws NumberFormatException and gives the default.
                num = Integer.parseInt(val,radix);
            }
        } catch (NumberFormatException e) {

        }

        return num;
    }
    
    public static int parseIntRadix(String val, int radix) {
        return parseIntRadixOr(Integer.MAX_VALUE, val,radix);
    }    
    
    
    /**
     * For example, parseIntOr(-1, "12") gives 12 and parseIntOr(-1, "1.5") gives -1.
     */
    public static int parseIntOr(int defVal, String val) {
        int num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                num = Integer.parseInt(val);
            }
        } catch (NumberFormatException e) {

        }

        return num;
    }

    public static long parseLongRadixOr(long defVal, String val,int radix) {
        long num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                num = Long.parseLong(val,radix);
            }
        } catch (NumberFormatException e) {

        }

        return num;
    }

    /**
     * Same rules as the int form, widened to long; "ff" with radix 16 gives 255.
     */
    public static long parseLongRadix(String val,int radix) {
        return parseLongRadixOr(Long.MAX_VALUE, val,radix);
    }

    public static long parseLongOr(long defVal, String val) {
        long num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                num = Long.parseLong(val);
            }
        } catch (NumberFormatException e) {

        }

        return num;
    }
    
    public static long parseLong(String val) {
        return parseLongOr(Long.MAX_VALUE, val);
    }
    
    /**
     * Boolean.valueOf yields true only for "true" in any letter case; every other text, including
     * "yes" and "1", yields false.
     */
    public static boolean parseBoolean(String val) {
        boolean result = false;
        
        try {
            if(!StringUtils.isEmpty(val)) {
                result = Boolean.valueOf(val);
            }
        } catch (Exception e) {
            result = false;
        }
        
        return result;
    }
        
    public static byte parseByteRadixOr(byte defVal, String val,int radix) {
        byte num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                // Values outside -128 to 127, such as "300", make Byte.parseByte throw, so the
                // default is returned.
                num = Byte.parseByte(val,radix);
            }
        } catch (Exception e) {

        }

        return num;
    }

    public static byte parseByteRadix(String val, int radix) {
        return parseByteRadixOr(Byte.MAX_VALUE, val,radix);
    }
    
    public static byte parseByteOr(byte defVal, String val) {
        byte num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                num = Byte.parseByte(val);
            }
        } catch (Exception e) {

        }

        return num;
    }

    public static byte parseByte(String val) {
        return parseByteOr(Byte.MAX_VALUE, val);
    }
 
    
    
    public static short parseShortRadixOr(short defVal, String val,int radix) {
        short num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                // As with bytes, text outside -32768 to 32767 falls back to the default.
                num = Short.parseShort(val,radix);
            }
        } catch (Exception e) {

        }

        return num;
    }

    public static short parseShortRadix(String val, int radix) {
        return parseShortRadixOr(Short.MAX_VALUE, val,radix);
    }
    
    public static short parseShortOr(short defVal, String val) {
        short num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                num = Short.parseShort(val);
            }
        } catch (Exception e) {

        }

        return num;
    }

    public static short parseShort(String val) {
        return parseShortOr(Short.MAX_VALUE, val);
    }

    
    public static float parseFloatOr(float defVal, String val) {
        float num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                // Unlike the integer parsers, Float.parseFloat trims whitespace and accepts forms
                // such as "NaN", "1e3" and a trailing 'f'.
                num = Float.parseFloat(val);
            }
        } catch (Exception e) {

        }

        return num;
    }

    public static float parseFloat(String val) {
        return parseFloatOr(Float.MAX_VALUE, val);
    }

    
    
    /**
     * The double result is autoboxed on return, so this never returns null.
     */
    public static Double parseDoubleOr(double defVal, String val) {
        double num = defVal;

        try {
            if(!StringUtils.isEmpty(val)) {
                num = Double.parseDouble(val);
            }
        } catch (Exception e) {

        }

        return num;
    }

    public static Double parseDouble(String val) {
        return parseDoubleOr(Double.MAX_VALUE, val);
    }   
    
 
}

/*
 * Static helpers for arrays, collections and maps: index range checks, null-or-empty tests,
 * position searches, copying between lists and arrays, and text dumps. Each isValidIndex overload
 * first asks the matching isEmpty overload, so a null or empty container never has a valid index.
 * toString and mapToString share one layout in which every line starts with a caller-given prefix,
 * and their one-argument forms pass an empty prefix. No state is kept; every method works only on
 * its arguments.
 */
package dornerix;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
	
	public static String arrayToString(Object[] array) {
		return arrayToString(array, "");
	}
	/**
	 * The prefix and all formatting are handled by toString(Collection, String).
	 */
	public static String arrayToString(Object[] array, String prefix) {
		return toString(array == null ? null : Arrays.asList(array), prefix);
	}
	/**
	 * @param index index from 0 to size -1
	 */
	public static boolean isValidIndex(byte[] array, int index){
		// True only for 0 <= index < length: for length 3, index 2 passes and 3 or -1 fail. A null
		// array fails before its length is read.
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(char[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(Collection c, int index){
		return (!CollectionUtil.isEmpty(c))
		&&(0<=index)&&(index<c.size());
	}
	public static boolean isValidIndex(double[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(float[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(int[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(long[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(Map map, int index){
		// A map has no positions, so this only checks index against the entry count, the same way
		// as for a collection.
		return (!CollectionUtil.isEmpty(map))
		&&(0<=index)&&(index<map.size());
	}
	public static boolean isValidIndex(Object[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	public static boolean isValidIndex(short[] array, int index){
		return (!CollectionUtil.isEmpty(array))
		&&(0<=index)&&(index<array.length);
	}
	
	
	public static String toString(Collection list) {
		return CollectionUtil.toString(list, "");
	}
	
	/**
	 * Builds a String.format template in which %1$s stands for prefix at the start of every line,
	 * then fills it in one call; for the list [a, b] and prefix ">", the four lines come out as
	 * ">[", "> a", "> b" and ">]".
	 */
	public static String toString(Collection list, String prefix){
		// The null and empty results hold no format specifier, so they come back without the
		// prefix.
		if(list == null){
			return String.format("null", prefix);
		}
		if(list.size()==0){
			return String.format("[]", prefix);
		}
		else{
			StringBuilder sb= new StringBuilder("%1$s[");
			// Each element must be non-null, because its toString is called directly; mapToString
			// uses String.valueOf instead.
			for(Object obj:list){
				// element text goes through String.format, so '%' must be escaped
				sb.append("\n%1$s ").append(obj.toString().replace("%", "%%"));
			}
			sb.append("\n%1$s]");
			return String.format(sb.toString(),prefix);
		}
		
		
	}
	/**
	 * Copies by position with get(i). dest's length must equal src's size, or
	 * IllegalArgumentException is thrown before dest is touched.
	 */
	public static void copyListToArray(List src,Object[] dest) {
		Checks.checkArgument(src);
		Checks.checkArgument(dest);
		if(dest.length != src.size()){
			throw new IllegalArgumentException("dest's length doesn't equal src's size");
		}
		for(int i=0,e=dest.length;i<e;i++){
			dest[i] = src.get(i);
		}
		
	}
	/**
	 * Replaces dest's whole contents with src's elements in array order, so dest must support
	 * clear and add; its old entries are dropped even when src is empty.
	 */
	public static void copyArrayToList(Object[] src, List dest) {
		Checks.checkArgument(src);
		Checks.checkArgument(dest);
		dest.clear();
		for(Object obj : src){
			dest.add(obj);
		}
	}
	public static void clearArray(Object[] array) {
		if (!CollectionUtil.isEmpty(array)) {
			Arrays.fill(array, null);
		}
	}
	/**
	 * null or no element will return true
	 */
	public static boolean isEmpty(byte[] array) {
		return (array==null) || (array.length==0);
	}
	public static boolean isEmpty(char[] array) {
		return (array==null) || (array.length==0);
	}
	/**
	 * null or no element will return true
	 */
	public static boolean isEmpty(Collection c) {
		return (c == null) ||c.isEmpty();
	}
	public static boolean isEmpty(double[] array) {
        return (array==null) || (array.length==0);    
    }
	public static boolean isEmpty(float[] array) {
        return (array==null) || (array.length==0);    
    }
	public static boolean isEmpty(int[] array) {
        return (array==null) || (array.length==0);    
    }
	public static boolean isEmpty(long[] array) {
        return (array==null) || (array.length==0);    
    }
	
	
	/**
	 * null or no element will return true
	 */
	public static boolean isEmpty(Map map) {
		return (map == null) ||map.isEmpty();
	}
	public static boolean isEmpty(Object[] array) {
		return (array==null) || (array.length==0);
	}
	public static boolean isEmpty(short[] array) {
		return (array==null) || (array.length==0);
	}
	/**
	 * Null check
	 */
	public static boolean isNull(Object obj) {
		return obj == null ? true : false;
	}
	public static String mapToString(Map map) {
		return CollectionUtil.mapToString(map, "");
	}
	
	/**
	 * Uses the same layout as toString(Collection, String), with one line per entry written as
	 * key, two spaces, a colon, two spaces and the value. String.valueOf lets null keys or values
	 * print as null, and lines follow the entry set's iteration order.
	 */
	public static String mapToString(Map map, String prefix){
		if(map == null){
			return String.format("null", prefix);
		}
		if(map.size()==0){
			return String.format("[]", prefix);
		}
		else{
			StringBuilder sb= new StringBuilder("%1$s[");
			for(Object entry:map.entrySet()){
				Map.Entry me =(Map.Entry)entry;
				// entry text goes through String.format, so '%' must be escaped
				sb.append("\n%1$s ").append(String.valueOf(me.getKey()).replace("%", "%%"))
						.append("  :  ").append(String.valueOf(me.getValue()).replace("%", "%%"));
			}
			sb.append("\n%1$s]");
			return String.format(sb.toString(),prefix);
		}
		
		
	}
	/**
	 * Linear scan from the front that returns the first matching position, or -1 when none
	 * matches; for {1, 2, 1} searching 1 the result is 0. A null array throws NullPointerException
	 * when its length is read.
	 */
	public static int indexOf(boolean[] array, boolean obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
	}
	public static int indexOf(char[] array, char obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
	}
	/**
	 * Matches with ==, so NaN is never found and 0.0 matches -0.0.
	 */
	public static int indexOf(double[] array, double obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
    }
	/**
	 * Follows the same == rule as the double form, so NaN never matches.
	 */
	public static int indexOf(float[] array, float obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
    }
	public static int indexOf(int[] array, int obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
    }
	public static int indexOf(long[] array, long obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;    
   
    }

	/**
	 * Calls equals on each element, so every element checked before the match must be non-null.
	 */
	public static int indexOf(Object[] array, Object obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i].equals(obj)) {index =i;break;}
		}
		return index;
	}
	public static int indexOf(short[] array, short obj) {
		int index = -1;
		for(int i =0, l=array.length; i<l; i++){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
	}

	/**
	 * Scans from the end, so the highest matching position wins: for {1, 2, 1} searching 1 it
	 * returns 2, and an empty array skips the loop and returns -1.
	 */
	public static int lastIndexOf(boolean[] array, boolean obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
	}

	public static int lastIndexOf(char[] array, char obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
	}

	public static int lastIndexOf(double[] array, double obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
    }

	public static int lastIndexOf(float[] array, float obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
    }

	public static int lastIndexOf(int[] array, int obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
    }

	public static int lastIndexOf(long[] array, long obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;    
   }

	/**
	 * The element rule of indexOf(Object[], Object) applies here too, checked from the end back to
	 * the match.
	 */
	public static int lastIndexOf(Object[] array, Object obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i].equals(obj)) {index =i;break;}
		}
		return index;
	}

	public static int lastIndexOf(short[] array, short obj) {
		int index = -1;
		for(int i =array.length-1; i>=0; i--){
			if(array[i] == obj) {index =i;break;}
		}
		return index;
	}

	
}

/*
 * Finds the smallest and largest values of primitive arrays and collections. The minMax forms and
 * the collection forms copy their input, sort the copy and take its ends, so the caller's data is
 * never reordered; the primitive min and max forms make one linear pass instead.
 * Checks.checkArgument runs first in every method, and an empty input that gets past it throws an
 * index exception when element 0 is read.
 */
package dornerix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ArrayStats {
	/**
	 * Returns {min, max}. Arrays.sort puts NaN last and -0.0 before 0.0, so {3, NaN, 1} gives
	 * {1.0, NaN}, while min on the same input gives NaN.
	 */
	public static double [] minMax(double[] array) {
		Checks.checkArgument(array);
		int length  = array.length;
		double newArray[] =new double [length];
		System.arraycopy(array, 0, newArray, 0, length);
		Arrays.sort(newArray);
		
		double minMax [] ={newArray[0],newArray[newArray.length-1]}; 
		return minMax;
	}
	public static float [] minMax(float[] array) {
		Checks.checkArgument(array);
		int length  = array.length;
		float newArray[] =new float [length];
		System.arraycopy(array, 0, newArray, 0, length);
		Arrays.sort(newArray);
		float minMax [] ={newArray[0],newArray[newArray.length-1]}; 
		return minMax;
	}
	public static int [] minMax(int[] array) {
		Checks.checkArgument(array);
		int length  = array.length;
		int newArray[] =new int [length];
		System.arraycopy(array, 0, newArray, 0, length);
		Arrays.sort(newArray);
		int minMax [] ={newArray[0],newArray[newArray.length-1]}; 
		return minMax;
	}
	public static long [] minMax(long[] array) {
		Checks.checkArgument(array);
		int length  = array.length;
		long newArray[] =new long [length];
		System.arraycopy(array, 0, newArray, 0, length);
		Arrays.sort(newArray);
		long minMax [] ={newArray[0],newArray[newArray.length-1]}; 
		return minMax;
	}
	
	/**
	 * Elements must be mutually Comparable and non-null, as Collections.sort compares them in
	 * natural order; otherwise the sort throws ClassCastException or NullPointerException.
	 */
	public static Object [] minMax(Collection array) {
		Checks.checkArgument(array);
		List newArray =new ArrayList<Object>(array);
		Collections.sort(newArray);
		Object minMax [] ={newArray.get(0),newArray.get(newArray.size()-1)}; 
		return minMax;
	}
	/**
	 * Math.max returns NaN once any element is NaN, so {3, NaN, 1} gives NaN; a single element is
	 * returned as it is.
	 */
	public static double max(double[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		double max;
		if (length == 1) {
			max =array[0];
		}else {
			max =  array[0];
			for (int i = 1;i< length;i++) {
				max = Math.max(max, array[i]);
			}
		}
		
		return max;
	}
	
	public static float max(float[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		float max;
		if (length == 1) {
			max =array[0];
		}else {
			max =  array[0];
			for (int i = 1;i< length;i++) {
				max = Math.max(max, array[i]);
			}
		}
		
		return max;
	}
	public static int max(int[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		int max;
		if (length == 1) {
			max =array[0];
		}else {
			max =  array[0];
			for (int i = 1;i< length;i++) {
				max = Math.max(max, array[i]);
			}
		}
		
		return max;
	}
	public static long max(long[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		long max;
		if (length == 1) {
			max =array[0];
		}else {
			max =  array[0];
			for (int i = 1;i< length;i++) {
				max = Math.max(max, array[i]);
			}
		}
		
		return max;
	}
	
	/**
	 * Sorts a full copy, O(n log n), to take its last element; the Comparable rule of
	 * minMax(Collection) applies.
	 */
	public static Object max(Collection array) {
		Checks.checkArgument(array);
		List newArray =new ArrayList<Object>(array);
		Collections.sort(newArray);
		
		return newArray.get(newArray.size()-1); 
	}
	
	/**
	 * Math.min ranks -0.0 below 0.0 and returns NaN once any element is NaN, so {0.0, -0.0} gives
	 * -0.0.
	 */
	public static double min(double[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		double min;
		if (length == 1) {
			min =array[0];
		}else {
			min =  array[0];
			for (int i = 1;i< length;i++) {
				min = Math.min(min, array[i]);
			}
		}
		
		return min;
	}
	public static float min(float[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		float min;
		if (length == 1) {
			min =array[0];
		}else {
			min =  array[0];
			for (int i = 1;i< length;i++) {
				min = Math.min(min, array[i]);
			}
		}
		
		return min;
	}
	
	public static int min(int[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		int min;
		if (length == 1) {
			min =array[0];
		}else {
			min =  array[0];
			for (int i = 1;i< length;i++) {
				min = Math.min(min, array[i]);
			}
		}
		
		return min;
	}
	public static long min(long[] array) {
		Checks.checkArgument(array);
		int length = array.length;
		long min;
		if (length == 1) {
			min =array[0];
		}else {
			min =  array[0];
			for (int i = 1;i< length;i++) {
				min = Math.min(min, array[i]);
			}
		}
		
		return min;
	}
	
	public static Object min(Collection array) {
		Checks.checkArgument(array);
		List newArray =new ArrayList<Object>(array);
		Collections.sort(newArray);
		
		return newArray.get(0); 
	}
}

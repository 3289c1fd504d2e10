/*
 * Static factories that wrap one to nine values in holder objects, one overload of of per count.
 * Java picks the overload from the number of arguments at compile time, so the return type changes
 * with arity: ValueHolder for one, Result2 for two and Tuple3 through Tuple9 above that. Every
 * parameter is Object, so primitives are autoboxed and no static element types reach the holder.
 */
package dornerix;

public class Tuples {
	
	/**
	 * Create a ValueHolder
	 */
	public static ValueHolder of(Object value){
		// With no varargs overload, an Object[] passed here lands in a single ValueHolder as one
		// value rather than being spread.
		return new ValueHolder(value);
		
	}

	/**
	 * Create a 2-Tuple
	 */
	public static Result2 of(Object argument1, Object argument2) {
		// The two-value form breaks the TupleN naming and builds a Result2.
		return new Result2(argument1, argument2);
	}

	/**
	 * Create a 3-Tuple
	 */
	public static Tuple3 of(Object argument1, Object argument2, Object argument3) {
		return new Tuple3(argument1, argument2, argument3);
	}
	/**
	 * Create a 4-Tuple
	 */
	public static Tuple4 of(Object argument1, Object argument2, Object argument3, Object argument4) {
		return new Tuple4(argument1, argument2, argument3, argument4);
	}
	/**
	 * Create a 5-Tuple
	 */
	public static Tuple5 of(Object argument1, Object argument2, Object argument3, Object argument4,
			Object argument5) {
		return new Tuple5(argument1, argument2, argument3, argument4, argument5);
	}
	
	public static Tuple6 of(Object argument1, Object argument2, Object argument3, Object argument4,
			Object argument5, Object argument6) {
		return new Tuple6(argument1, argument2, argument3, argument4, argument5, argument6);
	}
	/**
	 * Creates a 7-tuple, a.k.a Septuple.
	 */
	public static Tuple7 of(Object argument1, Object argument2, Object argument3,
			Object argument4, Object argument5, Object argument6,
			Object argument7) {
		return new Tuple7(argument1, argument2, argument3, argument4, argument5, argument6,
			argument7);
	}
	public static Tuple8 of(Object argument1, Object argument2, Object argument3,
			Object argument4, Object argument5, Object argument6,
			Object argument7, Object argument8) {
		return new Tuple8(argument1, argument2, argument3, argument4, argument5, argument6,
			argument7, argument8);
	}
	
	/**
	 * Creates a 9-tuple, a.k.a nonuple.
	 */
	public static Tuple9 of(Object argument1, Object argument2, Object argument3,
			Object argument4, Object argument5, Object argument6,
			Object argument7, Object argument8, Object argument9) {
		return new Tuple9(argument1, argument2, argument3, argument4, argument5, argument6,
			argument7, argument8, argument9);
	}
}

/*
 * Holds two untyped values fixed at construction; callers must cast what getFirst and getSecond
 * return.
 */
package dornerix;

/**
 * 持有两个值的容器.
 */
public class Result2 {
	private final Object first;
	private final Object second;

	public Result2(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}
}

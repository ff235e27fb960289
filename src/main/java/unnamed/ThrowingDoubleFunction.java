package unnamed;

public interface ThrowingDoubleFunction<R, T extends Throwable> {
	/**
	 * Applies this function to the given arguments.
	 *
	 * @param t1
	 *            the first function argument
	 * @return the function result
	 */
	R apply(double t1) throws T;
}

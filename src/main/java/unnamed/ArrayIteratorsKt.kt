package unnamed

/**
 * Returns an iterator over the elements of [array].
 */
fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)

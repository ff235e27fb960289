package unnamed

/**
 * A message on [AppEventBus]: an int [code] that says what happened (10002 login changed, 20001 pause
 * playing, 10034 redirect, ...) and the [data] that goes with it.
 */
class EventMessage2<T> @JvmOverloads constructor(
    @JvmField val code: Int,
    @JvmField val data: T? = null,
) {
    fun getCode(): Int = code

    fun code(): Int = code

    fun getData(): T? = data

    fun data(): T? = data

    override fun toString() = "EventMessage2(code=$code, data=$data)"
}

/** A message with no data: `EventMessage2(10002)`. */
fun EventMessage2(code: Int): EventMessage2<Any> = EventMessage2<Any>(code, null)

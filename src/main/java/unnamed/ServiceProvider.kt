package unnamed

import java.util.concurrent.ConcurrentHashMap

/** Finds the implementation registered for a service interface; null when there is none. */
object ServiceProvider {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    @JvmStatic
    fun <T : Any> get(type: Class<T>): T? = services[type]?.let { type.cast(it) }
}

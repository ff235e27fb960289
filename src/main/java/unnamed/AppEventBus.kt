package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app-wide event bus: what is posted reaches every subscriber of its type at that time.
 */
object AppEventBus {
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun getDefault(): AppEventBus = this

    @JvmStatic
    fun getInstance(): AppEventBus = this

    @JvmStatic
    fun instance(): AppEventBus = this

    @JvmStatic
    fun getBus(): AppEventBus = this

    fun post(event: Any) = subject.onNext(event)

    /** The events of [type] posted from now on. */
    fun <T : Any> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    fun <T : Any> observe(type: Class<T>): Observable<T> = toObservable(type)

}

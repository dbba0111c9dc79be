package norleto.com.events.implementation

/**
 * Receives events of type T
 */
interface EventObserver<T> {
    fun onEvent(event: T)
}

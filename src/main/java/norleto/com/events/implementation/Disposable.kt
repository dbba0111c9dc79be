package norleto.com.events.implementation

/**
 * Ends the registration that returned it
 */
fun interface Disposable {
    fun dispose()
}

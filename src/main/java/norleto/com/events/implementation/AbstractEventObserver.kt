package norleto.com.events.implementation

import norleto.com.events.executors.Threads
import norleto.com.events.implementation.lifecycle.PendingEventsRules

/**
 * Observer of the events of one type, received on its own thread
 */
abstract class AbstractEventObserver<T>(
    val type: Class<T>,
    val runOn: Threads = Threads.MAIN,
    val rule: PendingEventsRules = PendingEventsRules.IN_ORDER
) : EventObserver<T> {

    companion object {
        /**
         * Wraps a lambda as an observer
         */
        fun <T> fromLambda(
            type: Class<T>,
            runOn: Threads,
            rule: PendingEventsRules,
            lambda: (T) -> Unit
        ): AbstractEventObserver<T> = object : AbstractEventObserver<T>(type, runOn, rule) {
            override fun onEvent(event: T) = lambda(event)
        }
    }
}

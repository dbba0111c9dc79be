/*
 * Holds one shared EventObservable, created lazily under a lock on first access.
 */
package norleto.com.events

import norleto.com.events.implementation.EventObservable

class EventObservables {
    companion object {

        /**
         * PublishedApi lets public inline functions read this internal field.
         */
        @PublishedApi
        internal val observable: EventObservable<Any> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventObservable<Any>()
        }
    }
}

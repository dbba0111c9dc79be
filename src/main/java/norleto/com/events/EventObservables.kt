package norleto.com.events

import kotlin.LazyThreadSafetyMode
import norleto.com.events.implementation.EventObservable

class EventObservables {
    companion object {

        @PublishedApi
        internal val observable: EventObservable<Any> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventObservable<Any>()
        }
    }
}

@file:JvmName("Events")

package norleto.com.events

import android.arch.lifecycle.LifecycleOwner
import norleto.com.events.executors.Threads
import norleto.com.events.implementation.AbstractEventObserver
import norleto.com.events.implementation.Disposable
import norleto.com.events.implementation.EventObserver
import norleto.com.events.implementation.lifecycle.PendingEventsRules

/**
 * Allows to send the receiver itself as an event to the rest of the system
 */
fun <T : Any> T.sendAsEvent(sendOn: Threads = Threads.MAIN) {
    // The receiver itself is the event, and by default it is delivered on the main thread.
    sendEvent(this, sendOn)
}

/**
 * Allows to send an event to the rest of the system on the main thread
 */
fun <T : Any> sendEvent(event: T) {
    sendEvent(event, Threads.MAIN)
}

/**
 * Allows to send an event to the rest of the system
 */
fun <T : Any> sendEvent(event: T, sendOn: Threads) {
    // Every event, whatever its type, goes through the one shared observable, so senders and
    // observers never hold references to each other.
    EventObservables.observable.sendEvent(event, sendOn)
}

/**
 * Allows to observe an event in class which implements AbstractEventObserver<T>
 */
@Suppress("UNCHECKED_CAST")
fun <T> observeEvent(observer: AbstractEventObserver<T>): Disposable =
    EventObservables.observable.observe(observer as AbstractEventObserver<Any>)

/**
 * Allows to observe an event with a lambda with thread override
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> observeEvent(receiveOn: Threads = Threads.MAIN, noinline observer: (T) -> Unit): Disposable {
    // The reified T supplies the class, so callers need not pass one. The cast to
    // AbstractEventObserver<Any> is unchecked and compiles away because type arguments are erased,
    // so the registered object is the same wrapper.
    return EventObservables.observable.observe(
        AbstractEventObserver.fromLambda(
            type = T::class.java,
            rule = PendingEventsRules.IN_ORDER,
            runOn = receiveOn,
            lambda = observer
        ) as AbstractEventObserver<Any>
    )
}

/**
 * Allows to observe an event in class which implements AbstractEventObserver<T> with lifecycle owner (Android specific)
 */
@Suppress("UNCHECKED_CAST")
fun <T> observeEvent(lifecycleOwner: LifecycleOwner, observer: AbstractEventObserver<T>): Disposable {
    return EventObservables.observable.observe(lifecycleOwner, observer as AbstractEventObserver<Any>)
}

/**
 * Allows to observe an event with a lambda with lifecycle owner, thread override and rule
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> observeEvent(
    lifecycleOwner: LifecycleOwner,
    receiveOn: Threads = Threads.MAIN,
    rule: PendingEventsRules = PendingEventsRules.IN_ORDER,
    noinline observer: (T) -> Unit
): Disposable {
    // Same as the lambda overload above, but registered together with the lifecycle owner, and the
    // caller chooses the pending-events rule.
    return EventObservables.observable.observe(
        lifecycleOwner,
        AbstractEventObserver.fromLambda(
            type = T::class.java,
            rule = rule,
            runOn = receiveOn,
            lambda = observer
        ) as AbstractEventObserver<Any>
    )
}

/**
 * Allows to observe an event with a lambda with lifecycle owner and rule
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> observeEvent(
    lifecycleOwner: LifecycleOwner,
    rule: PendingEventsRules = PendingEventsRules.IN_ORDER,
    noinline observer: (T) -> Unit
): Disposable {
    // This overload has no thread parameter, so it always delivers on the main thread.
    return EventObservables.observable.observe(
        lifecycleOwner, AbstractEventObserver.fromLambda(
            type = T::class.java, rule = rule, runOn = Threads.MAIN, lambda = observer
        ) as AbstractEventObserver<Any>
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with lifecycle owner
 */
@Suppress("UNCHECKED_CAST")
fun <T> observeEvent(
    observableClass: Class<T>,
    lifecycleOwner: LifecycleOwner,
    receiveOn: Threads = Threads.MAIN,
    rule: PendingEventsRules = PendingEventsRules.IN_ORDER,
    observer: EventObserver<T>
): Disposable {
    // The bound reference observer::onEvent keeps the observer instance reachable for as long as
    // the wrapper stays registered.
    return EventObservables.observable.observe(
        lifecycleOwner,
        AbstractEventObserver.fromLambda(
            type = observableClass, rule = rule, runOn = receiveOn, lambda = observer::onEvent
        ) as AbstractEventObserver<Any>
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with lifecycle owner and rule
 */
fun <T> observeEvent(
    observableClass: Class<T>,
    lifecycleOwner: LifecycleOwner,
    rule: PendingEventsRules = PendingEventsRules.IN_ORDER,
    observer: EventObserver<T>
): Disposable {
    // Naming both rule and receiveOn leaves the full lifecycle overload as the only match.
    // Positional arguments could resolve to one of the shorter overloads instead.
    return observeEvent(
        observableClass,
        lifecycleOwner,
        rule = rule,
        receiveOn = Threads.MAIN,
        observer = observer
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with lifecycle owner and thread override
 */
fun <T> observeEvent(
    observableClass: Class<T>,
    lifecycleOwner: LifecycleOwner,
    receiveOn: Threads = Threads.MAIN,
    observer: EventObserver<T>
): Disposable {
    return observeEvent(
        observableClass,
        lifecycleOwner,
        rule = PendingEventsRules.IN_ORDER,
        receiveOn = receiveOn,
        observer = observer
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with lifecycle owner
 */
fun <T> observeEvent(
    observableClass: Class<T>,
    lifecycleOwner: LifecycleOwner,
    observer: EventObserver<T>
): Disposable {
    return observeEvent(
        observableClass,
        lifecycleOwner,
        rule = PendingEventsRules.IN_ORDER,
        receiveOn = Threads.MAIN,
        observer = observer
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with thread override
 */
@Suppress("UNCHECKED_CAST")
fun <T> observeEvent(
    observableClass: Class<T>,
    receiveOn: Threads = Threads.MAIN,
    rule: PendingEventsRules = PendingEventsRules.IN_ORDER,
    observer: EventObserver<T>
): Disposable {

    // Without a lifecycle owner, the registration lasts until the returned Disposable is used.
    return EventObservables.observable.observe(
        AbstractEventObserver.fromLambda(observableClass, receiveOn, rule, observer::onEvent) as AbstractEventObserver<Any>
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with rule
 */
fun <T> observeEvent(
    observableClass: Class<T>,
    rule: PendingEventsRules = PendingEventsRules.IN_ORDER,
    observer: EventObserver<T>
): Disposable {
    // As with the lifecycle overloads, the named arguments send this call to the full overload
    // without a lifecycle owner.
    return observeEvent(
        observableClass,
        rule = rule,
        receiveOn = Threads.MAIN,
        observer = observer
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method with thread override
 */
fun <T> observeEvent(
    observableClass: Class<T>,
    receiveOn: Threads = Threads.MAIN,
    observer: EventObserver<T>
): Disposable {
    return observeEvent(
        observableClass,
        rule = PendingEventsRules.IN_ORDER,
        receiveOn = receiveOn,
        observer = observer
    )
}

/**
 * Allows to observe an event in class which implements EventObserver<T> method
 */
fun <T> observeEvent(
    observableClass: Class<T>,
    observer: EventObserver<T>
): Disposable {
    return observeEvent(
        observableClass,
        rule = PendingEventsRules.IN_ORDER,
        receiveOn = Threads.MAIN,
        observer = observer
    )
}

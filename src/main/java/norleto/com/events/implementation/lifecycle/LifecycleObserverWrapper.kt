/*
 * Holds back events from an observer while its lifecycle owner is below STARTED, and replays them
 * at ON_START as the rule picks. EventObservable registers the wrapper as an ordinary observer,
 * keeps the returned Disposable in registration, then adds the wrapper to the lifecycle.
 * ON_DESTROY or dispose undoes both.
 */
package norleto.com.events.implementation.lifecycle

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import norleto.com.events.implementation.AbstractEventObserver
import norleto.com.events.implementation.Disposable

/**
 * Passes events to the observer while the owner is started and keeps them pending while it is not
 */
internal class LifecycleObserverWrapper<T>(
    private val owner: LifecycleOwner,
    private val observer: AbstractEventObserver<T>
) : AbstractEventObserver<T>(observer.type, observer.runOn, observer.rule), GenericLifecycleObserver, Disposable {
    /**
     * Must be set before dispose runs. EventObservable.observe sets it before adding the lifecycle
     * observer.
     */
    lateinit var registration: Disposable
    private val pending = mutableListOf<T>()

    override fun onEvent(event: T) {
        synchronized(pending) {
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                pending.add(event)
                return
            }
        }
        observer.onEvent(event)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // The pending list is copied and cleared under the lock, so no event is replayed
                // twice. With ONLY_LAST, pending 1, 2 gives just 2.
                val events = synchronized(pending) {
                    (if (rule == PendingEventsRules.ONLY_LAST) pending.takeLast(1) else pending.toList())
                        .also { pending.clear() }
                }
                runOn.execute { events.forEach(observer::onEvent) }
            }
            Lifecycle.Event.ON_DESTROY -> dispose()
            else -> Unit
        }
    }

    override fun dispose() {
        registration.dispose()
        owner.lifecycle.removeObserver(this)
    }
}

package norleto.com.events.implementation

import android.arch.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import norleto.com.events.executors.Threads
import norleto.com.events.implementation.lifecycle.LifecycleObserverWrapper

/**
 * Hands each event to the observers of its type
 */
class EventObservable<T> {
    private val observers = CopyOnWriteArrayList<AbstractEventObserver<T>>()

    /**
     * Sends the event on the sendOn thread to each observer of its type, on the observer's thread
     */
    fun sendEvent(event: T, sendOn: Threads) = sendOn.execute {
        observers.filter { it.type.isInstance(event) }.forEach { it.runOn.execute { it.onEvent(event) } }
    }

    /**
     * Registers the observer until the returned Disposable is disposed
     */
    fun observe(observer: AbstractEventObserver<T>): Disposable {
        observers.add(observer)
        return Disposable { observers.remove(observer) }
    }

    /**
     * Registers the observer until the lifecycle owner is destroyed or the returned Disposable is disposed
     */
    fun observe(lifecycleOwner: LifecycleOwner, observer: AbstractEventObserver<T>): Disposable {
        val wrapper = LifecycleObserverWrapper(lifecycleOwner, observer)
        wrapper.registration = observe(wrapper)
        lifecycleOwner.lifecycle.addObserver(wrapper)
        return wrapper
    }
}

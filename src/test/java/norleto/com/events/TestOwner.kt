/*
 * A lifecycle owner the test drives by hand: move sets the state, then notifies every added
 * observer.
 */
package norleto.com.events

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner

/**
 * The Android host's side in tests: a lifecycle owner that the test moves
 */
class TestOwner : LifecycleOwner {
    val observers = mutableListOf<LifecycleObserver>()
    /**
     * Starts at CREATED, so events sent before the first move stay pending.
     */
    private var state = Lifecycle.State.CREATED
    private val lifecycle = object : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {
            observers.add(observer)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        override fun getCurrentState() = state
    }

    override fun getLifecycle(): Lifecycle = lifecycle

    fun move(to: Lifecycle.State, event: Lifecycle.Event) {
        // Set before notifying so that onEvent's state check sees it. Notification iterates a copy
        // because ON_DESTROY removes the observer from the list.
        state = to
        observers.toList().forEach { (it as GenericLifecycleObserver).onStateChanged(this, event) }
    }
}

/*
 * Checks end to end that events reach only observers of their type, run on the chosen thread and
 * stop after dispose. It also checks that lifecycle-bound observers hold events while stopped,
 * replay them on start by rule, and unregister on destroy. Robolectric supplies the main looper,
 * and settle drains the background thread and that looper before each assertion.
 */
package norleto.com.events

import android.arch.lifecycle.Lifecycle.Event.ON_DESTROY
import android.arch.lifecycle.Lifecycle.Event.ON_START
import android.arch.lifecycle.Lifecycle.Event.ON_STOP
import android.arch.lifecycle.Lifecycle.State.CREATED
import android.arch.lifecycle.Lifecycle.State.DESTROYED
import android.arch.lifecycle.Lifecycle.State.STARTED
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import norleto.com.events.executors.Threads
import norleto.com.events.implementation.AbstractEventObserver
import norleto.com.events.implementation.EventObserver
import norleto.com.events.implementation.lifecycle.PendingEventsRules
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

data class Ping(val n: Int)
data class Pong(val n: Int)

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /** Runs what the background thread and the main looper have, hop after hop */
    private fun settle() = repeat(2) {
        // The single background thread runs work in order, so when this latch trips, all earlier
        // background work has run. Two rounds cover an event sent on one thread and handled on the
        // other.
        val done = CountDownLatch(1)
        Threads.BACKGROUND.execute { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eventsReachObserversOfTheirTypeOnly() {
        val pings = mutableListOf<Int>()
        val pongs = mutableListOf<Int>()
        val ping = observeEvent<Ping> { pings += it.n }
        val pong = observeEvent<Pong> { pongs += it.n }
        sendEvent(Ping(1))
        sendEvent(Ping(2), Threads.BACKGROUND)
        Ping(3).sendAsEvent()
        settle()
        ping.dispose()
        pong.dispose()
        // Sorted because events sent from different threads may arrive in any order.
        assertEquals(listOf(1, 2, 3), pings.sorted())
        assertEquals(emptyList<Int>(), pongs)
    }

    @Test
    fun lambdaObserverOnBackgroundStopsAtDispose() {
        val got = CopyOnWriteArrayList<Int>()
        val main = Thread.currentThread()
        // Counting only calls made off the test thread proves the observer ran on the background
        // thread. CopyOnWriteArrayList is used because the list is written there and read here.
        val disposable = observeEvent<Ping>(Threads.BACKGROUND) { if (Thread.currentThread() != main) got += it.n }
        sendEvent(Ping(1))
        settle()
        disposable.dispose()
        sendEvent(Ping(2))
        settle()
        assertEquals(listOf(1), got)
    }

    @Test
    fun objectObserversGetEvents() {
        val got = CopyOnWriteArrayList<String>()
        val subclass = object : AbstractEventObserver<Ping>(Ping::class.java) {
            override fun onEvent(event: Ping) {
                got += "subclass"
            }
        }
        val plain = object : EventObserver<Ping> {
            override fun onEvent(event: Ping) {
                got += "plain"
            }
        }
        val disposables = listOf(
            observeEvent(subclass),
            observeEvent(Ping::class.java, plain)
        )
        sendEvent(Ping(1))
        settle()
        disposables.forEach { it.dispose() }
        // Sorted since the two observers may run in either order.
        assertEquals(listOf("plain", "subclass"), got.sorted())
    }

    @Test
    fun lifecycleObserverKeepsEventsWhileStopped() {
        val owner = TestOwner()
        val got = mutableListOf<Int>()
        val disposable = observeEvent<Ping>(owner, PendingEventsRules.IN_ORDER) { got += it.n }
        owner.move(STARTED, ON_START)
        sendEvent(Ping(1))
        settle()
        // Moving to CREATED makes the wrapper queue Ping 2 and 3 instead of delivering them.
        owner.move(CREATED, ON_STOP)
        sendEvent(Ping(2))
        sendEvent(Ping(3))
        settle()
        assertEquals(listOf(1), got)
        owner.move(STARTED, ON_START)
        settle()
        assertEquals(listOf(1, 2, 3), got)
        disposable.dispose()
        // dispose also removed the wrapper from the owner's lifecycle.
        assertTrue(owner.observers.isEmpty())
    }

    @Test
    fun onlyLastRuleAndDestroy() {
        val owner = TestOwner()
        val got = mutableListOf<Int>()
        observeEvent<Ping>(owner, Threads.MAIN, PendingEventsRules.ONLY_LAST) { got += it.n }
        // The owner starts CREATED, so both pings wait, and ONLY_LAST then replays only Ping 2.
        sendEvent(Ping(1))
        sendEvent(Ping(2))
        settle()
        owner.move(STARTED, ON_START)
        settle()
        assertEquals(listOf(2), got)
        owner.move(DESTROYED, ON_DESTROY)
        // ON_DESTROY disposed the wrapper, so Ping 3 reaches no observer.
        sendEvent(Ping(3))
        settle()
        assertTrue(owner.observers.isEmpty())
        assertEquals(listOf(2), got)
    }
}

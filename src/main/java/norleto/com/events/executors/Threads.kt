package norleto.com.events.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Where an event is sent and where an observer receives it
 */
enum class Threads {
    /**
     * Android's main thread
     */
    MAIN {
        override fun execute(block: Runnable) {
            Handler(Looper.getMainLooper()).post(block)
        }
    },

    /**
     * One background thread, which runs its work in the order it comes
     */
    BACKGROUND {
        private val executor = Executors.newSingleThreadExecutor()

        override fun execute(block: Runnable) = executor.execute(block)
    };

    internal abstract fun execute(block: Runnable)
}

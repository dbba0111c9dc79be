package norleto.com.events.implementation.lifecycle

/**
 * Which of the events kept while the lifecycle owner was stopped are delivered when it starts
 */
enum class PendingEventsRules {
    /**
     * Every pending event, oldest first
     */
    IN_ORDER,

    /**
     * Only the newest pending event
     */
    ONLY_LAST
}

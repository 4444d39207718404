/*
 * Delivers events to listeners registered per exact event class, running them from highest
 * priority to lowest. A listener runs only if its subscriber class is currently subscribed or it
 * was registered as always active. Modules turn their subscription on and off when toggled. A
 * listener that throws is logged, and the rest still run. For cancellable events, post returns
 * whether any listener cancelled it.
 */
package com.iq200.heigui.events.core

import com.iq200.heigui.Heigui

abstract class Event {
    /** Returns whether a listener cancelled the event. */
    fun postAndCatch(): Boolean = EventBus.post(this)
}

abstract class CancellableEvent : Event() {
    /**
     * Once set, it cannot be cleared, so a cancelled instance stays cancelled.
     */
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }
}

object EventBus {
    /**
     * subscriber is the class whose subscription gates this listener; the handler wraps the typed
     * callback.
     */
    private class Listener(val subscriber: Class<*>, val priority: Int, val alwaysActive: Boolean, val handler: (Event) -> Unit)

    // Lists are replaced, never changed in place, so a listener registered during a post runs from the next post on.
    private val listeners = HashMap<Class<*>, List<Listener>>()
    /**
     * Classes whose listeners that are not always active are allowed to run.
     */
    private val subscribed = HashSet<Class<*>>()

    fun <T : Event> registerListener(subscriber: Class<*>, eventClass: Class<T>, priority: Int, alwaysActive: Boolean, handler: (T) -> Unit) {
        /**
         * cast checks the type, so a mismatched event would throw, and post would catch and log
         * it.
         */
        val listener = Listener(subscriber, priority, alwaysActive) { handler(eventClass.cast(it)) }
        /**
         * sortedByDescending is stable, so equal priorities keep their registration order; a
         * listener at Int.MAX_VALUE runs before all the priority-0 ones.
         */
        listeners[eventClass] = (listeners[eventClass].orEmpty() + listener).sortedByDescending { it.priority }
    }

    fun subscribe(subscriber: Class<*>) {
        // A set, so subscribing twice has the same effect as once, and one unsubscribe undoes it.
        subscribed += subscriber
    }

    fun unsubscribe(subscriber: Class<*>) {
        subscribed -= subscriber
    }

    fun post(event: Event): Boolean {
        // Lookup by the exact class; listeners on a superclass do not receive a subclass's events.
        for (listener in listeners[event.javaClass].orEmpty()) {
            if (!listener.alwaysActive && listener.subscriber !in subscribed) continue
            try {
                listener.handler(event)
            } catch (e: Throwable) {
                Heigui.logger.error("Listener of ${event.javaClass.simpleName} failed", e)
            }
        }
        // Always false for events that are not cancellable.
        return event is CancellableEvent && event.isCancelled
    }
}

/**
 * The subscriber is the receiver's class, and alwaysActive is true, so these listeners ignore
 * subscription.
 */
inline fun <reified T : Event> Any.on(priority: Int = 0, noinline block: T.() -> Unit) =
    EventBus.registerListener(this::class.java, T::class.java, priority, true, block)

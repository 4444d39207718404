package com.iq200.heigui.utils.handlers

import com.iq200.heigui.events.TickEvent
import com.iq200.heigui.events.core.on

private class Task(var ticks: Int, val run: () -> Unit)

private object TickTasks {
    val client = mutableListOf<Task>()
    val server = mutableListOf<Task>()

    init {
        // Highest priority, so a task scheduled by a listener of this tick waits for the next one.
        on<TickEvent.Start>(Int.MAX_VALUE) { run(client) }
        on<TickEvent.Server>(Int.MAX_VALUE) { run(server) }
    }

    fun run(tasks: MutableList<Task>) {
        for (task in tasks.toList()) {
            if (task.ticks-- > 0) continue
            tasks -= task
            task.run()
        }
    }
}

/** Runs [task] once, [delay] ticks after the next one (0 = next tick); server ticks when [server]. */
fun schedule(delay: Int, server: Boolean = false, task: () -> Unit) {
    (if (server) TickTasks.server else TickTasks.client) += Task(delay, task)
}

// Stand-in for the player SDK's internal event emitter (com.bitmovin.player.core.event.EventEmitter,
// not served by any registry): the listeners of one player, or of its ad player, by event class.
// An emitted event goes to every listener of its class, in the order they were added.
package com.bitmovin.player.core.event

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import kotlin.reflect.KClass

internal open class EventEmitter {

    private val listeners = mutableListOf<Pair<Class<*>, Any>>()

    fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        listeners += eventClass.java to action
    }

    fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<E>) {
        listeners += eventClass to eventListener
    }

    // Removes the first listener that is the given function or EventListener. Bound references
    // such as ::onPause made at different places are equal, so they match here.
    fun off(action: Any) {
        listeners.indexOfFirst { it.second == action }.takeIf { it >= 0 }?.let { listeners.removeAt(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun emit(event: Event) {
        listeners.toList().filter { it.first.isInstance(event) }.forEach { (_, action) ->
            if (action is EventListener<*>) (action as EventListener<Event>).onEvent(event)
            else (action as (Event) -> Unit)(event)
        }
    }
}

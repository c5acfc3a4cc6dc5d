package com.garnolio.kimichat.common.bus

import java.util.concurrent.atomic.AtomicInteger

/**
 * Key of one event channel of [KimiEventBusCore]. Keys are equal when their names are equal, so two
 * keys made with the same name share one channel; [T] is the type of the events sent on it.
 */
data class LiveEventKey<T>(val name: String = nextAnonymousName()) {
    override fun toString(): String = name
}

private val anonymousKeyCounter = AtomicInteger(0)

/** A name no other key has, for keys made without one. */
private fun nextAnonymousName(): String = "LiveEventKey#${anonymousKeyCounter.getAndIncrement()}"

package com.garnolio.kimichat.common.bus

import java.util.concurrent.atomic.AtomicInteger

/**
 * Key of one event channel of [KimiEventBusCore]; [T] is the type of the events sent on it. Each key
 * object is its own channel: a key made again under the same name (as the chat screen does to drop
 * an old sticky event) is a new channel, and [name] only labels it in logs.
 */
class LiveEventKey<T>(val name: String = nextAnonymousName()) {
    override fun toString(): String = name
}

/**
 * All unnamed keys share this counter, so no two of them get the same name. getAndIncrement is
 * atomic, so keys made on different threads do not either.
 */
private val anonymousKeyCounter = AtomicInteger(0)

/** A name no other key has, for keys made without one. */
private fun nextAnonymousName(): String = "LiveEventKey#${anonymousKeyCounter.getAndIncrement()}"

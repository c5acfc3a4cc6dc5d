/*
 * Buffers JSON items from enqueue in a mutex-guarded FIFO list and hands them to a consumer loop
 * started by register. That loop sleeps on a conflated signal when the list is empty. Items whose
 * "view" is neither "cmpl" nor "search_plus" are blocked. When consumeByTap is set, each blocked
 * item waits for one tap before delivery, and every blocked item is followed by a one-second
 * pause.
 */
package com.garnolio.kimichat.tool

import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.opt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject

object DebugStreamController {

    private const val TAG = "DebugStreamController"

    var shouldControl = false

    var consumeByTap = false

    private val queue : MutableList<JsonObject> = mutableListOf()
    private val mutex = Mutex()
    /**
     * UNLIMITED capacity stores taps made before a blocked item arrives, so each queued tap later
     * releases one blocked item.
     */
    private val signalChannel = Channel<Unit>(Channel.UNLIMITED)
    /**
     * CONFLATED collapses several enqueue signals into one. No item is lost because the loop
     * re-reads the queue after every wake-up.
     */
    private val itemSignal = Channel<Unit>(Channel.CONFLATED)

    fun register(block: (JsonObject) -> Unit) {
        // Each register call starts its own loop, so two calls would split the items between two
        // consumers.
        kimiScope.launch(Dispatchers.IO) {
            while (true) {
                val data = mutex.withLock {
                    // Takes the oldest enqueued item, so items are handled in arrival order.
                    queue.removeFirstOrNull()
                }
                if (data == null) {
                    // Suspends until enqueue signals. The continue then re-checks the queue
                    // instead of assuming an item is there.
                    itemSignal.receive()
                    continue
                }
                if (!shouldBlock(data)) {
                    block.invoke(data)
                }else {
                    // wait for a tap before releasing a blocked item
                    if(consumeByTap){
                        signalChannel.receive()
                    }
                    block.invoke(data)
                    delay(1000)
                }
            }
        }
    }

    fun enqueue(data: JsonObject) {
        kimiScope.launch {
            mutex.withLock {
                queue.add(data)
            }
            itemSignal.trySend(Unit)
        }
    }

    fun tap() {
        // A new MainScope is created per tap. The send does not suspend because signalChannel is
        // unlimited.
        MainScope().launch {
            signalChannel.send(Unit)
        }
    }

    private fun shouldBlock(data: JsonObject): Boolean {
        // For example, view "cmpl" gives false and is delivered at once, while view "text" gives
        // true and is held.
        return !(data.opt("view", "") == "cmpl" || data.opt("view", "") == "search_plus")
    }
}

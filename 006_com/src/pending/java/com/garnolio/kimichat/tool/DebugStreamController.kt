/*
 * Buffers JSON messages in a mutex-guarded queue and hands them in order to a consumer loop
 * started by register. enqueue appends a message and then signals, so the loop waits while the
 * queue is empty. Messages whose view is not cmpl or search_plus are followed by a one second
 * pause. When consumeByTap is set, each of those messages also waits for a tap.
 */
package com.garnolio.kimichat.tool

import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object DebugStreamController {
    private val TAG = "DebugStreamController"
    var shouldControl = false
     var consumeByTap = false

    private val queue = mutableListOf<KimiJsonObject>()
    private val mutex = Mutex()
    /**
     * Unlimited capacity means every tap is counted, so early taps release that many later
     * messages.
     */
    private val signalChannel = Channel<Unit>(capacity = Int.MAX_VALUE)
    /**
     * Conflated, so many enqueues collapse into one wake-up. That is enough because the loop
     * drains the queue before waiting again.
     */
    private val itemSignal = Channel<Unit>(Channel.CONFLATED)

    fun register(block: (KimiJsonObject) -> Unit) {
        kimiScope.launch(Dispatchers.IO) {
            while (true) {
                val data = mutex.withLock {
                    queue.removeFirstOrNull()
                }
                if (data == null) {
                    itemSignal.receive()
                    continue
                }
                data.let {
                    //不满足查看条件 直接拦截
                    if (shouldBlock(it)) {
                        if(consumeByTap)signalChannel.receive()
                        block(it)
                        delay(1000)
                    }else{
                        block(it)
                    }
                }
            }
        }
    }

    /**
     * True for every view value except cmpl and search_plus.
     */
    private fun shouldBlock(it:KimiJsonObject) =  !(
            it.optString("view") == "cmpl" ||
            it.optString("view") == "search_plus"
            )


    fun enqueue(data: KimiJsonObject?) {
        data?:return
        kimiScope.launch {
            mutex.withLock {
                queue.add(data)
            }
            // trySend never suspends here.
            itemSignal.trySend(Unit)
        }
    }

    fun tap() {
        MainScope().launch {
            signalChannel.send(Unit)
        }
    }

}

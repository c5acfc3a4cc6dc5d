/*
 * Keeps a process-wide event bus keyed by LiveEventKey, with two lazily created MutableSharedFlow
 * maps: normal flows (replay 0) and sticky flows (replay 1). Every collect overload gets its flow
 * from getEventFlow and hands each value to invokeReceived. emit posts to both the normal and the
 * sticky flow of a key, so a sticky collector that subscribes later still receives the last
 * message. Creation, removal and clearing of flows all take eventFlowsMutex, while removal and
 * clearing run asynchronously on mainScope.
 */
package com.garnolio.kimichat.common.bus

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@StabilityInferred(0)
object KimiEventBusCore {
    const val TAG = "EventBusCore"

    private val eventFlows = mutableMapOf<LiveEventKey<*>, MutableSharedFlow<Any>>()
    private val eventFlowsMutex = Mutex()
    /**
     * Writes to this map and to eventFlows happen only under eventFlowsMutex, but the fast path of
     * getEventFlow and getEventObserverCount read both maps without it.
     */
    private val stickyEventFlows = mutableMapOf<LiveEventKey<*>, MutableSharedFlow<Any>>()

    private suspend fun <T> getEventFlow(
        key: LiveEventKey<T>,
        isSticky: Boolean,
    ): MutableSharedFlow<Any> {
        val eventFlow = if (isSticky) {
            stickyEventFlows[key]
        } else {
            eventFlows[key]
        }
        if (eventFlow != null) return eventFlow
        // Reads the map again under the lock, so two callers that both missed the fast path end up
        // sharing one flow instead of each creating their own.
        eventFlowsMutex.withLock {
            (if (isSticky) stickyEventFlows[key] else eventFlows[key])?.let { return it }
            // An unbounded extra buffer means emit never suspends; slow collectors queue messages
            // instead of blocking the sender.
            return MutableSharedFlow<Any>(
                replay = if (isSticky) 1 else 0,
                extraBufferCapacity = Int.MAX_VALUE,
            ).also { newEventFlow ->
                if (isSticky) stickyEventFlows[key] = newEventFlow
                else eventFlows[key] = newEventFlow
            }
        }
    }

    fun <T> collect(
        scope: CoroutineScope,
        key: LiveEventKey<T>,
        isSticky: Boolean = false,
        onReceived: (suspend (value: T) -> Unit),
    ) {
        scope.launch {
            getEventFlow(key, isSticky).collect {
                invokeReceived(it, onReceived)
            }
        }
    }

    suspend fun <T> collect(
        key: LiveEventKey<T>,
        isSticky: Boolean = false,
        onReceived: (suspend (value: T) -> Unit),
    ) {
        getEventFlow(key, isSticky).collect {
            invokeReceived(it, onReceived)
        }
    }

    /**
     * 免去写 lifecycleScope.launch 了
     */
    fun <T> collect(
        owner: LifecycleOwner,
        key: LiveEventKey<T>,
        isSticky: Boolean = false,
        onReceived: (suspend (value: T) -> Unit),
    ) {
        // Collection is cancelled together with the owner's lifecycleScope.
        owner.lifecycleScope.launch {
            collect(key, isSticky, onReceived)
        }
    }

    /**
     * Posts a message.
     */
    fun <T> emit(key: LiveEventKey<T>, message: Any, delayMillis: Long = 0) {
        mainScope.launch {
            // getEventFlow creates missing flows, so emitting always leaves both a normal and a
            // sticky flow for the key.
            val eventFlows = listOfNotNull(
                getEventFlow(key, isSticky = false),
                getEventFlow(key, isSticky = true),
            )

            for (eventFlow in eventFlows) {
                // The delay runs before each of the two emits: with delayMillis = 500, the sticky
                // emit happens about 1000 ms after the call.
                delay(delayMillis)
                eventFlow.emit(message)
                Log.i(TAG) { "eventName:${key.name},emit: $message" }
            }
        }
    }

    /**
     * 移除粘性消息
     * @param key 消息通道
     */
    fun <T> removeStickEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                // Collectors already attached keep the removed flow, and a later emit or collect
                // creates a fresh one.
                stickyEventFlows.remove(key)
            }
        }
    }

    /**
     * 移除普通消息
     * @param key 消息通道
     */
    fun <T> removeNormalEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                eventFlows.remove(key)
            }
        }
    }

    /**
     * 同时移除普通消息和粘性消息
     * @param key 消息通道
     */
    fun <T> removeEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                eventFlows.remove(key)
                stickyEventFlows.remove(key)
            }
        }
    }

    /**
     * 清除消息缓存
     */
    fun <T> clearStickEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                // New sticky collectors receive nothing until the next emit.
                stickyEventFlows[key]?.resetReplayCache()
            }
        }
    }

    private suspend fun <T> invokeReceived(value: Any, onReceived: suspend (T) -> Unit) {
        try {
            @Suppress("UNCHECKED_CAST")
            onReceived(value as T)
            Log.i(TAG) { "Received: $value" }
        } catch (e: Throwable) {
            // Catching here keeps the collecting coroutine alive after a failing handler.
            Log.e(TAG, e) { "error on message received: $value" }
        }
    }

    /**
     * 获取注册的观察者
     * @param key 消息通道
     * @return >0 有观察者
     */
    fun getEventObserverCount(key: LiveEventKey<Any>): Int {
        // Sums both flows' subscribers, for example 2 sticky plus 1 normal gives 3.
        return (stickyEventFlows[key]?.subscriptionCount?.value ?: 0) +
                (eventFlows[key]?.subscriptionCount?.value ?: 0)
    }
}

/*
 * Implements a process-wide event bus in which each key can have two shared flows: a plain one
 * with no replay and a sticky one that replays its latest value. Subscribers obtain a flow through
 * getEventFlow, which creates it on first use under a mutex. Emitting pushes the value into both
 * flows of the key on mainScope, so a sticky subscriber that arrives later still receives it.
 * Removing and clearing run asynchronously under the same mutex. Each received value is handed to
 * the callback inside a try block, so one failing callback does not end the subscription.
 */
package com.garnolio.kimichat.common.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object KimiEventBusCore {
    const val TAG = "EventBusCore"

    /**
     * Holds the plain flows per key; lookups here are unlocked, but writes happen only while
     * holding eventFlowsMutex.
     */
    private val eventFlows = mutableMapOf<LiveEventKey<*>, MutableSharedFlow<Any?>>()
    private val eventFlowsMutex = Mutex()
    private val stickyEventFlows = mutableMapOf<LiveEventKey<*>, MutableSharedFlow<Any?>>()

    private suspend fun <T> getEventFlow(
        key: LiveEventKey<T>,
        isSticky: Boolean
    ): MutableSharedFlow<Any?> {
        (if (isSticky) stickyEventFlows[key] else eventFlows[key])?.let {
            return it
        }
        // The unlocked lookup above is the fast path. Inside the lock the map is checked again, so
        // two callers that both miss share the flow the first one installed.
        eventFlowsMutex.withLock {
            (if (isSticky) stickyEventFlows[key] else eventFlows[key])?.let {
                return it
            }
            // The unbounded extra buffer means emit never suspends waiting for slow collectors;
            // replay 1 lets a new sticky subscriber receive the last emitted value.
            val eventFlow = MutableSharedFlow<Any?>(
                replay = if (isSticky) 1 else 0,
                extraBufferCapacity = Int.MAX_VALUE,
            )
            if (isSticky) {
                stickyEventFlows[key] = eventFlow
            } else {
                eventFlows[key] = eventFlow
            }
            return eventFlow
        }
    }

    fun <T : Any> collect(
        coroutineScope: CoroutineScope,
        key: LiveEventKey<T>,
        isSticky: Boolean = false,
        onReceived: suspend Observer<T>.(T) -> Unit,
    ) {
        // The callback runs with this observer as its receiver, so it can call unCollect to cancel
        // its own subscription job.
        val observer = Observer(key)
        val job = coroutineScope.launch {
            val eventFlow = getEventFlow(key, isSticky)
            eventFlow.collect {
                invokeReceived<T>(it) { value ->
                    observer.onReceived(value)
                }
            }
        }
        observer.job = job
    }

    /**
     * Collects in the caller's coroutine; because a shared flow never completes, this only returns
     * when that coroutine is cancelled.
     */
    suspend fun <T : Any> collect(
        key: LiveEventKey<T>,
        isSticky: Boolean = false,
        onReceived: suspend (T) -> Unit
    ) {
        val eventFlow = getEventFlow(key, isSticky)
        eventFlow.collect {
            invokeReceived(it, onReceived)
        }
    }

    /**
     * 在[Lifecycle.State.DESTROYED]时自动取消订阅
     */
    fun <T : Any> collect(
        owner: LifecycleOwner,
        key: LiveEventKey<T>,
        isSticky: Boolean = false,
        onReceived: suspend Observer<T>.(T) -> Unit
    ) {
        collect(
            coroutineScope = owner.lifecycleScope,
            key = key,
            isSticky = isSticky,
            onReceived = onReceived
        )
    }

    /**
     * getEventFlow creates both flows if they are missing, so emitting before anyone subscribes
     * still fills the sticky replay cache. The delay runs before each of the two emits: with
     * timeMillis 100, the plain flow gets the value at about 100 ms and the sticky flow at about
     * 200 ms.
     */
    fun <T : Any> emit(key: LiveEventKey<T>, value: T, timeMillis: Long = 0L) {
        mainScope.launch {
            listOfNotNull(getEventFlow(key, false), getEventFlow(key, true))
                .forEach {
                    delay(timeMillis)
                    it.emit(value)
                    Log.i(TAG) { "eventName:${key.name},emit: $value" }
                }
        }
    }

    /**
     * Existing collectors keep the removed flow, but the next getEventFlow installs a new one, so
     * they stop seeing later emits for this key.
     */
    fun <T : Any> removeStickEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                stickyEventFlows.remove(key)
            }
        }
    }

    fun <T : Any> removeNormalEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                eventFlows.remove(key)
            }
        }
    }

    fun <T : Any> removeEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                eventFlows.remove(key)
                stickyEventFlows.remove(key)
            }
        }
    }

    /**
     * Keeps the flow and its collectors and only empties the replay cache, so a new sticky
     * subscriber gets nothing until the next emit.
     */
    fun <T : Any> clearStickEvent(key: LiveEventKey<T>) {
        mainScope.launch {
            eventFlowsMutex.withLock {
                stickyEventFlows[key]?.resetReplayCache()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> invokeReceived(it: Any?, onReceived: suspend (T) -> Unit) {
        try {
            onReceived(it!! as T)
            Log.i(TAG) { "Received: $it" }
        } catch (throwable: Throwable) {
            Log.e(TAG, throwable) { "error on message received: $it" }
        }
    }

    class Observer<T : Any>(val eventName: LiveEventKey<T>) {
        var job: Job? = null
        fun unCollect() {
            Log.d(TAG) { "unCollect $eventName" }
            job?.cancel()
        }
    }

    /**
     * Reads the maps without the lock; a key with no flow counts as zero subscribers.
     */
    fun <T : Any> getEventObserverCount(key: LiveEventKey<T>): Int {
        return (stickyEventFlows[key]?.subscriptionCount?.value ?: 0) +
                (eventFlows[key]?.subscriptionCount?.value ?: 0)
    }
}

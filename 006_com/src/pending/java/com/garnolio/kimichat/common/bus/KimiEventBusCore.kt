/*
 * Keeps a registry of shared flows per key in two maps: normal flows with no replay, and sticky
 * flows that keep the last value. Both collectors and emitters go through getEventFlow, which
 * creates a missing flow lazily, so either side may come first. Emit pushes each value into both
 * flows of the key, then logs and tracks it. invokeReceived runs each callback and logs its
 * failures instead of passing them on.
 */
package com.garnolio.kimichat.common.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.ServiceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object KimiEventBusCore {

    const val TAG = "EventBusCore"

    private val eventFlows: MutableMap<LiveEventKey<*>, MutableSharedFlow<Any>> = mutableMapOf()

    private val eventFlowsMutex = Mutex()

    private val stickyEventFlows: MutableMap<LiveEventKey<*>, MutableSharedFlow<Any>> = mutableMapOf()

    /**
     * The map is read once without the lock and again inside withLock, so two callers racing on a
     * new key end up sharing one flow.
     */
    private suspend fun <T> getEventFlow(key: LiveEventKey<T>, sticky: Boolean): MutableSharedFlow<Any> {
        var e = if (sticky) stickyEventFlows[key] else eventFlows[key]
        if (e == null) {
            // The unbounded extra buffer means emit does not suspend on slow collectors.
            eventFlowsMutex.withLock {
                // Sticky flows replay the last value to new collectors
                e = (if (sticky) stickyEventFlows[key] else eventFlows[key]) ?: MutableSharedFlow<Any>(replay = if (sticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE).also {
                    if (sticky) stickyEventFlows[key] = it else eventFlows[key] = it
                }
            }
        }
        return e!!
    }

    fun <T> collect(scope: CoroutineScope, key: LiveEventKey<T>, isSticky: Boolean = false, onReceived: (T) -> Unit) {
        scope.launch {
            val event = getEventFlow(key, isSticky)
            event.collect {
                invokeReceived(it, onReceived)
            }
        }
    }

    /**
     * Suspends as long as the calling coroutine lives, since collecting a shared flow never
     * completes on its own.
     */
    suspend fun <T> collect(key: LiveEventKey<T>, isSticky: Boolean = false, onReceived: (T) -> Unit) {
        val event = getEventFlow(key, isSticky)
        event.collect {
            invokeReceived(it, onReceived)
        }
    }

    /**
     * Collection is cancelled together with the owner's lifecycleScope.
     */
    fun <T> collect(owner: LifecycleOwner, key: LiveEventKey<T>, isSticky: Boolean = false, onReceived: (T) -> Unit) {
        owner.lifecycleScope.launch {
            collect(key, isSticky, onReceived)
        }
    }

    fun <T> emit(key: LiveEventKey<T>, value: Any, timeMillis: Long = 0) {
        kimiScope.launch {
            listOfNotNull(
                getEventFlow(key, false),
                getEventFlow(key, true)
            ).forEach {
                // The delay runs before each of the two flows. With timeMillis 100, normal
                // collectors get the value after about 100 ms and sticky ones after about 200 ms.
                delay(timeMillis)
                it.emit(value)
                Log.i(TAG, "eventName:${key.name},emit: $value")
                ServiceManager.appService.tracker("android_tech_event_bus") {
                    return@tracker mapOf(
                        "eventName" to key.name,
                        "value" to value.toString()
                    )
                }
            }
        }
    }

    /**
     * Removing the entry leaves collectors on the old flow attached. The next collect or emit for
     * the key creates a fresh flow.
     */
    fun <T> removeStickEvent(key: LiveEventKey<T>) {
        kimiScope.launch {
            eventFlowsMutex.withLock {
                stickyEventFlows.remove(key)
            }
        }
    }

    fun <T> removeNormalEvent(key: LiveEventKey<T>) {
        kimiScope.launch {
            eventFlowsMutex.withLock {
                eventFlows.remove(key)
            }
        }
    }

    fun <T> removeEvent(key: LiveEventKey<T>) {
        kimiScope.launch {
            eventFlowsMutex.withLock {
                stickyEventFlows.remove(key)
                eventFlows.remove(key)
            }
        }
    }

    /**
     * Only the replay cache is emptied, so later sticky collectors miss the last value, while the
     * map entry stays.
     */
    fun <T> clearStickEvent(key: LiveEventKey<T>) {
        kimiScope.launch {
            stickyEventFlows[key]?.resetReplayCache()
        }
    }

    private fun <T> invokeReceived(value: Any?, onReceived: (T) -> Unit) {
        // Failures from the null check or the callback are caught here, so the collecting
        // coroutine keeps running.
        try {
            @Suppress("UNCHECKED_CAST")
            onReceived(value!! as T)
            Log.i(TAG, "Received: $value")
        } catch (throwable: Throwable) {
            Log.eThrowable(TAG, "error on message received: $value", throwable)
        }
    }

    /**
     * A key whose flows do not exist yet counts as 0.
     */
    fun getEventObserverCount(key: LiveEventKey<Any>): Int {
        val stickyNum = stickyEventFlows[key]?.subscriptionCount?.value ?: 0
        val normalNum = eventFlows[key]?.subscriptionCount?.value ?: 0
        return stickyNum + normalNum
    }
}

package com.garnolio.kimichat.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Kind of network the machine is on. */
enum class NetworkType(
    @get:JvmName("isConnectedValue")
    val isConnected: Boolean,
) {
    NONE(false),
    WIFI(true),
    MOBILE(true);

    /**
     * The JVM getter of the property is renamed so it does not clash with this function, which has
     * the same name and signature.
     */
    fun isConnected(): Boolean = isConnected
}

/**
 * Every change of the network; new collectors get the latest value first.
 */
val networkChangeFlow: MutableSharedFlow<NetworkType> = MutableSharedFlow(
    replay = 1,
    extraBufferCapacity = 16,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
)

@Volatile
private var current: NetworkType = NetworkType.WIFI

/** The network the machine is on now. */
val currentNetwork: NetworkType
    get() = current

/** Records a change of the network and tells the collectors of [networkChangeFlow] when it differs. */
fun setCurrentNetwork(type: NetworkType) {
    val changed = current != type
    current = type
    // This also emits when nothing was ever emitted, so setting the default WIFI as the first
    // value still gives collectors a value.
    if (changed || networkChangeFlow.replayCache.isEmpty()) {
        networkChangeFlow.tryEmit(type)
    }
}

package com.garnolio.kimichat.common.network.rpc

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

/**
 * Buffers streamed results and flushes them as one group per send, so consumers receive batches
 * rather than single items.
 */
class RpcSession<T>(val originResponse: HttpResponse? = null, val incoming: Flow<StreamingResultGroup<T>>? = null) {
    private val results = mutableListOf<StreamingResult<T>>()
    fun onStreamingResult(result: StreamingResult<T>) {
        results.add(result)
    }

    var lastEmitTime: Long = currentTimeMillis()
        private set

    val sizeOfStreamingResultList: Int
        get() = results.size

    fun trySend(channel: Channel<StreamingResultGroup<T>>) {
        if (results.isEmpty()) {
            return
        }
        Log.e("RpcSession") {
            "Emitting ${results.size} results"
        }

        // trySend does not suspend; if the channel is full or closed the batch is dropped, yet the
        // buffer is still cleared below.
        channel.trySend(
            StreamingResultGroup(results.toList())
        )
        // Clear after copying with toList, so the sent group keeps its items while the buffer
        // restarts empty.
        results.clear()
        // Updated only when a non-empty batch was offered, so an empty buffer never resets the
        // timer.
        lastEmitTime = currentTimeMillis()
    }
}

/*
 * The frames flushed together in one emit of a streaming session.
 */
package com.garnolio.kimichat.common.network.rpc

data class StreamingResultGroup<Result>(
    val results: List<StreamingResult<Result>>
)

/*
 * One stream frame: its raw text and a decoded value, or null.
 */
package com.garnolio.kimichat.common.network.rpc

data class StreamingResult<Result>(
    val raw: String,
    val result: Result? = null
)

/*
 * Lazily builds a log line holding only a stream error's message.
 */
package com.garnolio.kimi.proto

class StreamErrorLog(private val t: Throwable) : () -> String {
    override fun invoke(): String = "ConnectRPC stream error: ${t.message}"
}

/*
 * Enumerates why a connection ended; fromThrowable maps an exception to one of these values.
 */
package com.garnolio.kimichat.chat.stream.api

enum class DisconnectReason {
    NORMAL,
    ERROR,
    HEARTBEAT_TIMEOUT,
    SERVER_REQUEST,
    REQUEST_FAILED,
    ;

    companion object {
        fun fromThrowable(e: Throwable): DisconnectReason {
            // Any throwable other than IMConnectionException maps to ERROR.
            return when (e) {
                is IMConnectionException -> e.reason
                else -> ERROR
            }
        }
    }
}

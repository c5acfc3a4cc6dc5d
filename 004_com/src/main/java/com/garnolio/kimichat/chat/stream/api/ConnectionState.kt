/*
 * Models connection states; only Disconnected carries data, namely a reason and a retry count.
 */
package com.garnolio.kimichat.chat.stream.api

sealed class ConnectionState {
    data object Idle : ConnectionState()
    data object Connecting : ConnectionState()
    data object Connected : ConnectionState()
    data class Disconnected(val reason: DisconnectReason, val retryCount: Int) : ConnectionState()
}

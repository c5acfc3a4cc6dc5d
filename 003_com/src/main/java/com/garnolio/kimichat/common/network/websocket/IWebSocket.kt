/*
 * Declares the contract for a WebSocket connection: start and stop it, send text or binary frames,
 * track its status and register a listener for its events.
 */
package com.garnolio.kimichat.common.network.websocket

import okio.ByteString

/**
 * WebSocket封装类
 **/

interface IWebSocket {


    var currentStatus: Status

    fun startConnect()
    fun stopConnect()
    fun isWsConnected(): Boolean
    fun sendMessage(message: String): Boolean
    fun sendMessage(message: ByteString): Boolean
    fun setWebSocketListener(listener: IWebSocketListener)

    object CODE {
        const val NORMAL_CLOSE = 1000
        const val ABNORMAL_CLOSE = 1001
    }

    object TIP {
        const val NORMAL_CLOSE = "normal close"
        const val ABNORMAL_CLOSE  = "abnormal close"
    }

    enum class Status {
        CONNECTING,
        AUTHENTICATING,
        CONNECTED,
        DISCONNECTED;
        /**
         * Authentication counts as still connecting, so only CONNECTING and AUTHENTICATING return
         * true.
         */
        fun isConnecting(): Boolean {
            return this == CONNECTING || this == AUTHENTICATING
        }

    }


}

/*
 * Opens a WebSocket for the wrapper, reports connect timing to its tracker, then reads frames
 * until the incoming channel ends. Text frames go to the wrapper's listener and pings are
 * answered. The session is stored on the wrapper before use, closure reaches onConnectionClosed
 * through the close-reason completion, and thrown errors go to onFailure with failure tracking.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consume

internal suspend fun CoroutineScope.startConnectSession(
    wrapper: WebSocketWrapper,
    from: String,
    urlString: String
) {
        try {
            // [埋点]
            val startConnectTime = currentTimeMillis()
            wrapper.wsTracker.webSocketConnectStart(wrapper.tags, from)
            // The session is stored on the wrapper so other wrapper code can reach it, and a null
            // result is handled below instead of throwing.
            wrapper.webSocketSession = KimiNet2.webSocketSession(urlString) { msg ->
                wrapper.writeLog(msg)
            }
            // The success flag is whether a session came back, and the duration is the
            // milliseconds elapsed since connect start.
            wrapper.wsTracker.webSocketConnectEnd(wrapper.tags, from, wrapper.webSocketSession != null, currentTimeMillis() - startConnectTime)
            val session = wrapper.webSocketSession
            if (session == null) {
                val error = Exception("WebSocket session is null")
                wrapper.writeLog("onFailure: WebSocket session is null")
                wrapper.iWebSocketListener.onFailure(error)
                // The early return skips onOpen and trackFailure, so the listener gets only
                // onFailure.
                return
            }

            wrapper.iWebSocketListener.onOpen()
            wrapper.writeLog("session 打开")

            session.closeReason.invokeOnCompletion { e: Throwable? ->
                launch {
                    wrapper.onConnectionClosed(e)
                }
            }
            wrapper.writeLog("websocket 打开")
            // Iterate incoming frames; the channel is cancelled once consumption ends
            session.incoming.consume {
                for (incoming in this) {
                    when (incoming) {
                        is Frame.Text -> {
                            val text = incoming.readText()
                            Log.e("WebSocketWrapper") { "onMessage: $text" }
                            wrapper.iWebSocketListener.onMessage(text)
                        }

                        is Frame.Ping -> {
                            Log.e("WebSocketWrapper") { "Ping" }
                            // The Pong echoes the ping's payload bytes.
                            session.send(Frame.Pong(incoming.data))
                        }

                        else -> {
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also routes cancellation of this coroutine to onFailure.
            wrapper.writeLog("onFailure: 接收到异常, e = $e, ${e.message}")
            wrapper.iWebSocketListener.onFailure(e)
            wrapper.trackFailure("receive exception")
        }
    }

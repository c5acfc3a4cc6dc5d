/*
 * Streams chat replies over a WebSocket bound to one chat session, on top of the shared stream
 * service base class. When the session becomes ready, checkWebSocket opens a connection, replacing
 * any old one if forced. Inbound messages are pushed into streamFlow, a successful connect
 * triggers checkContinueStream, and failures go to chatStream and the stream listener. Outgoing
 * events and continue requests are JSON-encoded and sent on the current socket. The active flag
 * decides whether the socket reconnects after failure, and close tears the socket down.
 */
package com.garnolio.kimichat.chat.stream.v2

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.StreamReqEvent
import com.garnolio.kimichat.chat.stream.KimiChatStreamService
import com.garnolio.kimichat.chat.stream.StreamListener
import com.garnolio.kimichat.chat.stream.StreamWebSocketError
import com.garnolio.kimichat.chat.stream.WebSocketWrapper
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Websocket /api/chat/stream/ws/:chat_id
 */
class WsStreamService(
    chatSession: ChatSession = ChatSession(),
    tag: String,
    listener: StreamListener,
) : KimiChatStreamService(
    chatSession = chatSession,
    tag = tag,
    streamListener = listener,
) {

    override fun onActiveChange(active: Boolean) {
        super.onActiveChange(active)
        // Before any socket exists the safe call does nothing, and checkWebSocket then applies
        // isActive to the new socket instead.
        webSocket?.reconnectOnFailure = active
    }

    private var webSocket: WebSocketWrapper? = null

    override suspend fun onSessionReady(
        session: ChatSession,
        forceNewWebSocket: Boolean
    ) {
        super.onSessionReady(session, forceNewWebSocket)
        checkWebSocket(forceNewWebSocket)
    }

    /**
     * Every step uses a safe call, so this also runs when no socket exists. Clearing the field
     * makes the next checkWebSocket build a new connection.
     */
    private fun closeWebSocket() {
        webSocket?.listener?.isAlive = false // 回收旧链接
        webSocket?.closeImmediately("closeWebSocket")
        webSocket = null
    }

    override suspend fun sendStreamEvent(
        event: StreamReqEvent,
        callback: suspend (Boolean) -> Unit
    ) {
        // With no socket the whole call is skipped, so the event is not sent and callback is never
        // invoked.
        webSocket?.sendMessage(KimiJson.encode(event), callback)
    }

    override suspend fun sendStreamContinue(
        messageId: String,
        callback: suspend (Boolean) -> Unit
    ) {
        webSocket?.sendMessage(
            KimiJson.encode(
                StreamReqEvent.buildContinueEvent(
                    chatId = chatSession.id,
                    msgId = messageId
                )
            ), callback
        )
    }

    override fun close() {
        super.close()
        closeWebSocket()
    }

    /**
     * Creation and replacement of webSocket run on the main dispatcher. An existing socket is
     * reused unless forceNewWebSocket is true.
     */
    suspend fun checkWebSocket(forceNewWebSocket: Boolean = false): Unit = withContext(Dispatchers.Main) {
        if (webSocket == null || forceNewWebSocket) {
            // connect
            closeWebSocket()

            val webSocketListener = object : IWebSocketListener(false) {
                override suspend fun onStatus(status: IWebSocket.Status) {
                    super.onStatus(status)
                    if (status == IWebSocket.Status.CONNECTED) {
                        checkContinueStream(false, "ws_connected")
                    }
                }

                override suspend fun onMessage(message: String) {
                    // tryEmit does not suspend; whether a message can be lost depends on how
                    // streamFlow is buffered.
                    streamFlow.tryEmit(message)
                }

                override suspend fun onFailure(error: Throwable) {
                    val msg = error.message.orEmpty()
                    chatStream.onConnectionError(msg)
                    streamListener.onFailure(
                        this@WsStreamService,
                        StreamWebSocketError {
                            msg
                        },
                        msg
                    )
                }
            }

            // The URI is a lambda, so the host and token are read when the wrapper invokes it
            // rather than here.
            val uri = {
                val token = when {
                    // With guestModeGroup 0 the account token is always used. Otherwise a
                    // logged-in user gets the account token and everyone else gets the anonymous
                    // token.
                    KimiABConfigs.guestModeGroup.value == 0 -> AccountManager.accessToken
                    AccountManager.isLogin() -> AccountManager.accessToken
                    else -> AnonymousAccountManager.anonymousAccessToken
                }

                "wss://${KimiNet2.websocketHost()}/api/chat/stream/ws/${chatSession.id}?token=$token&version=${AppEnv.versionName}"
            }

            // The stream listener hears that the session is ready before the new socket is created
            // and connected.
            streamListener.onSessionReady(this@WsStreamService, chatSession)
            writeLog { "onSessionReady: chatSession = $chatSession" }
            webSocket = WebSocketWrapper(
                initHeader = mutableEfficientMap<String, String>().apply {
                    put("chat_id", chatSession.id)
                    put("ws_type", "chat_stream")
                },
                uri = uri,
                listener = webSocketListener,
            )

            webSocket?.reconnectOnFailure = isActive
            webSocket?.startConnect("chat_stream")
        }
    }
}

/*
 * Turns socket callbacks into work on the wrapper's mainScope. Each message is parsed from its
 * "data: " payload and tracked. An Auth event either sets statusFlow to CONNECTED or starts a
 * token refresh, which then runs onMessageBlockTask or reconnects. A failure marks the connection
 * DISCONNECTED once. Close, open and status callbacks defer to their matching task functions.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import kotlinx.coroutines.launch

class WebSocketWrapperListener(
    private val webSocketWrapper: WebSocketWrapper
): IWebSocketListener() {
    override suspend fun onFailure(t: Throwable) {
        webSocketWrapper.mainScope.launch {
            // Only the first failure after a non-DISCONNECTED state changes the status and
            // notifies the listener; repeated failures return early.
            if (webSocketWrapper.statusFlow.value == IWebSocket.Status.DISCONNECTED) {
                return@launch
            }
            webSocketWrapper.statusFlow.value = IWebSocket.Status.DISCONNECTED
            if (webSocketWrapper.listener.alive) {
                webSocketWrapper.listener.onFailure(t)
            }
        }
    }

    override suspend fun onMessage(message: String) {
        super.onMessage(message)

        // With the default "", a message such as data: {"event":...} yields the JSON text after
        // the prefix; a message without the prefix yields an empty string.
        val json = KimiJson.parseToKimiJsonObject(message.substringAfter("data: ", ""))
        val streamEventType = StreamEventType.parse(json.optString("event"))

        webSocketWrapper.run {
            writeLog("onMessage: $streamEventType")
            wsTracker.trackWebsocketStream(streamEventType,json)
        }
        if (streamEventType == StreamEventType.Auth) {
            // A missing status field defaults to false, so it counts as a failed auth.
            val authStatus = json.optBoolean("status", false)
            if (authStatus) {
                webSocketWrapper.writeLog("auth success")

                webSocketWrapper.mainScope.launch {
                    // CONNECTED is set later on mainScope, but refreshTokenFailed is reset
                    // immediately in this coroutine.
                    webSocketWrapper.statusFlow.value = IWebSocket.Status.CONNECTED
                }
                webSocketWrapper.refreshTokenFailed = false
            } else {
                // refreshCover stores the inverse of the refresh result: a failed refresh runs
                // onMessageBlockTask, and a successful one restarts the connection.
                webSocketWrapper.run {
                    writeLog("auth failed")
                    // 刷新token
                    val refreshCover: (Boolean) -> Unit = {
                        refreshTokenFailed = !it
                        if (!it) {
                            mainScope.launch {
                                onMessageBlockTask()
                            }
                        } else {
                            // 重连
                            startConnect("auth failed, refresh token success")
                        }
                    }

                    // Group 0 always refreshes through AccountManager; other groups use
                    // AccountManager only when logged in, otherwise AnonymousAccountManager.
                    val guestModeGroup = KimiABConfigs.guestModeGroup.value.toInt()
                    if (guestModeGroup == 0){
                        AccountManager.refreshToken(refreshCover)
                    } else if (AccountManager.isLogin()) {
                        AccountManager.refreshToken(refreshCover)
                    } else {
                        AnonymousAccountManager.refreshToken(refreshCover)
                    }
                }
            }
        }
        // Runs for every message, including Auth: the listener receives it only while alive, but
        // onWebsocketCommunicate is always called.
        webSocketWrapper.mainScope.launch {
            if (webSocketWrapper.listener.alive) {
                webSocketWrapper.listener.onMessage(message)
            }
            webSocketWrapper.onWebsocketCommunicate()
        }
    }

    override suspend fun onClosed(code: Int, reason: String?) {
        super.onClosed(code, reason)
        // super.onClosed runs first; onClosedTask runs later on mainScope, after this method
        // returns.
        webSocketWrapper.mainScope.launch {
            onClosedTask(code,reason)
        }
    }

    override suspend fun onOpen() {
        webSocketWrapper.mainScope.launch {
            onOpenTask()
        }
    }

    override suspend fun onStatus(status: IWebSocket.Status) {
        super.onStatus(status)

        webSocketWrapper.mainScope.launch {
            onStatusTask(status)
        }
    }
}

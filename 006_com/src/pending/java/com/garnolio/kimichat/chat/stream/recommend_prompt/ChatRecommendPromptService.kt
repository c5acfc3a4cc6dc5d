/*
 * Opens a dedicated websocket for one chat message, asks the server for recommended prompts and
 * reports progress to a listener as copies of RecommendPromptStatus. Construction creates and
 * connects the socket and starts a 15-second timer. Once the socket reports CONNECTED, a config
 * event naming the chat and group is sent. Each incoming "data: " frame becomes an event that
 * clears the prompts, appends one, or finishes. Finishing, by a done event or the timer, marks the
 * status finished, after which no further updates reach the listener; release() closes the socket
 * separately.
 */
package com.garnolio.kimichat.chat.stream.recommend_prompt

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RecommendPromptConfigEvent
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.stream.WebSocketWrapper
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getPlatform
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import com.garnolio.kimichat.common.utils.safeJsonObject
import com.garnolio.kimichat.common.utils.jsonElement
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

class ChatRecommendPromptService(
    val chatId: String,
    val messageItem: MessageItem,
    val listener: RecommendPromptStatusListener
) {

    private var webSocket: WebSocketWrapper? = null

    /**
     * Collects prompt texts in arrival order; the listener receives toList() copies, so later
     * additions do not change a list it already holds.
     */
    private val chatPrompts = mutableListOf<String>()

    private var status = RecommendPromptStatus(
        chatId, messageItem.groupId,
        from = RecommendPromptStatus.PromptFrom.ChatStream
    )

    private var websocketListener = object : IWebSocketListener() {
        override suspend fun onStatus(webSocketStatus: IWebSocket.Status) {
            super.onStatus(webSocketStatus)
            // The config event is sent only after the connection is reported as established, never
            // at construction.
            if (webSocketStatus == IWebSocket.Status.CONNECTED) {
                sendConfigEvent()
            }
        }

        override suspend fun onOpen() {
            super.onOpen()
        }

        override suspend fun onClosed(code: Int, reason: String) {
            super.onClosed(code, reason)
        }

        override suspend fun onMessage(message: String) {
            super.onMessage(message)
            handleStream(message)
        }

        override suspend fun onFailure(throwable: Throwable) {
            super.onFailure(throwable)
        }
    }

    private var timeoutCheckJob: Job? = null

    /**
     * The timer starts whether or not the connection succeeds, so a failed connection still ends
     * in finish("timeout") after 15 seconds.
     */
    init {
        checkWebSocket()
        writeLog("init: chatId = $chatId, groupId = ${messageItem.groupId}")
        checkTimeout()
    }

    private fun handleStream(stream: String) {
        writeLog("handleStream: $stream")
        // Frames without the "data: " prefix are logged and dropped.
        if (stream.isEmpty() || !stream.startsWith("data: ")) {
            writeLog("handleStream: stream is empty or not start with STREAM_HEADER")
            return
        }
        // For example, "data: {\"event\":...}" leaves only the JSON payload for parsing.
        val data = stream.substringAfter("data: ")
        val jsonData = data.jsonElement()
        val dataObj = jsonData.safeJsonObject
        writeLog("开始处理数据")
        val eventStr = dataObj.optString("event", "")
        val event = StreamEventType.parse(eventStr)
        writeLog("handleStream: event = $event , data = $dataObj")

        // An unknown or missing event name stops here before any status change.
        if (event == StreamEventType.UnKnown) {
            return
        }

        when (event) {
            StreamEventType.ChatPromptShow -> {
                onStatusChange(status.copy(prompts = listOf()))
            }

            // Empty texts are skipped; prompts "A" then "B" report [A] and then [A, B].
            StreamEventType.ChatPrompt -> {
                val text = dataObj.optString("text", "")
                if (text.isNotEmpty()) {
                    chatPrompts.add(text)
                    onStatusChange(status.copy(prompts = chatPrompts.toList()))
                }
            }

            // Both done events lead to the same finish path.
            StreamEventType.AllDone,
            StreamEventType.StreamDone -> {
                finish("all_done")
            }

            else -> {}
        }
    }

    private fun checkTimeout() {
        // Cancelling any earlier job keeps at most one pending timeout.
        timeoutCheckJob?.cancel()
        timeoutCheckJob = kimiScope.launch {
            delay(15_000)
            finish("timeout")
        }
    }

    private fun sendConfigEvent() {
        // Creates the socket only if none exists yet; otherwise this is a no-op.
        checkWebSocket()
        val event = RecommendPromptConfigEvent(chatId, messageItem.groupId)
        // Encoding failures are logged and fall back to an empty message
        val message = try {
            val value: Any = event
            // Uses the event's own encodeString() if it is a KimiJsonElement, otherwise the
            // generated serializer.
            if (value is KimiJsonElement) {
                value.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(RecommendPromptConfigEvent.serializer(), event).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson", "encode failed, ${e.message}")
            ""
        }
        writeLog("send: message = $event")
        webSocket?.sendMessage(message) {
            writeLog("send: success = $it")
        }
    }

    private fun checkWebSocket() {
        if (webSocket == null) {
            // Kept as a lambda, so the token and the random UUID in the URL are read each time the
            // wrapper invokes it, not here.
            val tokenFun = {
                val tokenType = KimiABConfigs.guestModeGroup.value
                val token =  if (tokenType == 0) {
                    AccountManager.getAccessToken()
                } else {
                    if (AccountManager.isLogin()){
                        AccountManager.getAccessToken()
                    }else{
                        AnonymousAccountManager.getAnonymousAccessToken()
                    }
                }
                "wss://${KimiNet2.websocketHost()}/api/chat/recommend-prompt/ws/${UUID.randomUUID()}" +
                        "?token=$token&platform=${getPlatform().name}&version=${AppEnv.versionName}"
            }
            webSocket = WebSocketWrapper(
                params = mutableMapOf("ws_type" to "recommend_prompt"),
                tokenFun = tokenFun,
                listener = websocketListener,
            )
            // With reconnects disabled, a failure is not retried, and the timeout is what ends the
            // status.
            webSocket?.reconnectOnFailure = false
            webSocket?.startConnect(
                "recommend_prompt"
            )
        }
    }

    private fun onStatusChange(newStatus: RecommendPromptStatus) {
        // Once finished, the status is frozen: later events and repeated finish calls are ignored.
        // The first finish still reaches the listener, because the check happens before the
        // update.
        if (status.finished) {
            return
        }
        status = newStatus
        listener.onRecommendPromptStatus(status)
    }

    private fun writeLog(message: String) {
        Log.e("RecommendPromptService", message)
    }

    /**
     * Only closes the socket; it neither cancels the timeout job nor changes the status.
     */
    fun release() {
        webSocket?.close()
    }

    /**
     * The reason is used only for logging.
     */
    fun finish(reason: String) {
        Log.e("RecommendPromptService", "finish by: $reason")
        onStatusChange(status.copy(finished = true))
    }
}

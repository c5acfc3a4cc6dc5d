/*
 * Streams recorded audio to a speech-recognition websocket and builds the recognized text from the
 * replies. Construction starts a connection on the main scope, and when the socket first reports
 * CONNECTED a JSON config message is sent before any audio frames go out through sendAudioData.
 * Incoming text frames that start with "data: " are parsed as JSON events. These events update
 * per-index sentence segments and move the AsrStatus state, which is reported through
 * statusChangeBlock along with the current joined text. Error events and failed sends set Error
 * and leave the socket open, while a completion event sets End and closes the socket.
 */
package com.garnolio.kimichat.chat.stream.asr

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.AsrConfigEvent
import com.garnolio.kimichat.chat.model.AsrSegmentData
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.stream.WebSocketWrapper
import com.garnolio.kimichat.chat.stream.asr.record.ChatAsrTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.common.ConcurrentList
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.optInt
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import com.garnolio.kimichat.common.utils.getSafeJsonObject
import com.garnolio.kimichat.common.utils.jsonElement

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

import okio.ByteString

class KimiChatAsrStreamService(
    private val statusChangeBlock: suspend (AsrStatus, String) -> Unit,
    private val onStreamEvent: (StreamEventType, String) -> Unit,
    private val recordId: String
) {
    /**
     * Holds one segment per sentence index; asrText sorts by index, so the order in which segments
     * arrive does not affect the final text.
     */
    private val asrSegments = ConcurrentList<AsrSegmentData>()
    private var webSocket: WebSocketWrapper? = null
    /**
     * The listener acts only when the status differs from this value, so repeated reports of the
     * same status neither track nor resend the config.
     */
    private var lastWebsocketStatus: IWebSocket.Status? = null

    private val webSocketListener = object : IWebSocketListener() {
        override suspend fun onMessage(p0: String) {
            super.onMessage(p0)
            handleStream(p0)
        }

        override suspend fun onFailure(p0: Throwable) {
            ChatAsrTracker.asrWebsocketError(recordId, p0.message ?: "")
        }

        override suspend fun onStatus(p0: IWebSocket.Status) {
            super.onStatus(p0)
            if (lastWebsocketStatus != p0) {
                lastWebsocketStatus = p0
                ChatAsrTracker.asrWebsocketStatusChange(recordId, p0.name)
                if (p0 == IWebSocket.Status.CONNECTED) {
                    //连接成功就发一条配置消息
                    sendConfigEvent()
                }
            }
        }
    }

    private var status = AsrStatus.Init

    /**
     * For example, segments (2, "world") and (1, "hello") give "hello world".
     */
    val asrText: String
        get() = asrSegments.sortedBy { it.index }.joinToString(" ") { it.text }

    init {
        mainScope.launch {
            checkWebSocket()
        }
    }

    /**
     * 初始化asr的时候要发送一条配置消息过去
     */
    private fun sendConfigEvent() {
        checkWebSocket()
        val configEvent = AsrConfigEvent(
            config = AsrConfigEvent.Config(
                speech = "tencent"
            )
        )
        val configString = KimiJson.encode(configEvent)
        writeLog("send: message = $configEvent")
        // The config goes out as JSON text, while audio goes out as binary frames.
        webSocket?.sendMessage(configString) { success ->
            writeLog("send: success = $success")
        }
    }

    private var firstSend = true
    fun sendAudioData(data: ByteString) {
        // Only End stops sending; after Error, audio is still passed to the existing wrapper.
        val currentStatus =status
        if (currentStatus == AsrStatus.End) {
            //ignore
            return
        }
        mainScope.launch {
            // The flag is read and written inside the main-scope coroutine, so the tracker records
            // only the first send.
            if (firstSend) {
                firstSend = false
                TtsAsrTracker.firstSendAsr()
            }
            // Creates the connection here if the init coroutine has not done so yet.
            checkWebSocket()
            webSocket?.sendMessage(data) { success ->
                writeLog("send: success = $success")
                if (!success) {
                    // A failed send is treated as a recognition error: the status becomes Error
                    // and the socket is not closed.
                    finishStream(true)
                }
            }
        }
    }

    private companion object {
        const val STREAM_HEADER = "data: "
    }

    internal suspend fun handleStream(stream: String) {
        writeLog("handleStream: $stream")
        // A frame such as data: {"event":...} keeps only the part after the prefix; any other
        // frame is logged and dropped.
        if (stream.isEmpty() || !stream.startsWith(STREAM_HEADER)) {
            writeLog("handleStream: stream is empty or not start with STREAM_HEADER")
            return
        }

        val dataJson = jsonElement<JsonObject>(stream.substringAfter(STREAM_HEADER)).getSafeJsonObject()
        handleStreamEvent(dataJson)
    }

    private suspend fun handleStreamEvent(
        json: JsonObject
    ) {
        writeLog("开始处理数据")
        val eventStr = json.optString("event", "")
        val reqId = json.optString("id", "")
        val event: StreamEventType = StreamEventType.Companion.parse(eventStr)
        writeLog("handleStream: event = $event , data = $json")
        // Unrecognized events return early, so onStreamEvent only ever receives recognized types.
        if (event == StreamEventType.UnKnown) {
            return
        }
        // Other recognized event types fall through the else branch and still reach onStreamEvent
        // below.
        when (event) {
            StreamEventType.RecognitionStart -> {
                ChatAsrTracker.asrRecognitionStart(recordId)
                onStatusChanged(AsrStatus.Ready)
            }
            StreamEventType.SentenceBegin,
            StreamEventType.SentenceChange -> {
                onSentenceChange(json)
                onStatusChanged(AsrStatus.Streaming)
            }
            StreamEventType.SentenceEnd -> {
                onSentenceEnd(json)
                // Repeating Streaming causes no new callback, because onStatusChanged ignores a
                // status that has not changed.
                onStatusChanged(AsrStatus.Streaming)
            }
            StreamEventType.RecognitionError -> {
                ChatAsrTracker.asrRecognitionError(recordId, json.optString("error", ""))
                // The stream event is still forwarded after the status changes to Error.
                finishStream(true)
            }
            StreamEventType.RecognitionComplete -> {
                ChatAsrTracker.asrRecognitionComplete(recordId)
                finishStream(false)
            }
            else -> {}
        }
        onStreamEvent(event, reqId)
    }

    /**
     * The wrapper is created only once; reset closes it but keeps the reference, so later calls do
     * not open a new connection.
     */
    private fun checkWebSocket() {
        if (webSocket == null) {
            val wsType = "asr"
            // The URL is built inside a lambda, so the token and the random path segment are
            // computed when the wrapper asks for the URL. Group 0 always uses the account token;
            // other groups fall back to the anonymous token when the user is not logged in.
            val urlProvider = provide@{
                val token = if (KimiABConfigs.guestModeGroup.value == 0) {
                    //分流A
                    AccountManager.accessToken
                } else {
                    if (AccountManager.isLogin()) {
                        AccountManager.accessToken
                    } else {
                        //未登录用匿名的accessToken
                        AnonymousAccountManager.anonymousAccessToken

                    }
                }
                "wss://" + KimiNet2.websocketHost() + "/api/chat/stream/v2/asr/ws/${randomUUID()}?token=$token"
            }
            webSocket = WebSocketWrapper(
                params = mutableMapOf("ws_type" to wsType),
                urlProvider = urlProvider,
                listener = webSocketListener
            ).apply {
                // With reconnect turned off, a dropped connection stays down and is reported only
                // through onFailure and onStatus.
                setReconnectOnFailure(false)
                startConnect("asr")
            }
        }
    }

    /**
     * Stores indices already reported to the tracker. Tracking runs before validation, so an index
     * of -1 or an empty text is also recorded once.
     */
    private val sentenceChangeMap = mutableSetOf<Int>()
    private fun onSentenceChange(json: JsonObject) {
        val index = json.optInt("index", -1)
        val text = json.optString("text", "")
        if (!sentenceChangeMap.contains(index)) {
            ChatAsrTracker.asrSentenceChange(index, text.length, recordId)
            sentenceChangeMap.add(index)
        }
        if (index < 0 || text.isEmpty()) {
            return
        }
        val asrSegment = asrSegments.find { it.index == index }
        if (asrSegment == null) {
            //新增一条数据
            asrSegments.add(
                AsrSegmentData(
                    index = index,
                    text = text
                )
            )
        } else {
            // A finished sentence is frozen, so late change events for that index cannot overwrite
            // its final text.
            if (asrSegment.sentenceEnded) {
                return
            }
            asrSegment.text = text
        }
    }

    private fun onSentenceEnd(json: JsonObject) {
        val index = json.optInt("index", -1)
        val text = json.optString("text", "")
        ChatAsrTracker.asrSentenceEnd(index, text.length, recordId)
        // A missing index (-1) or empty text is tracked but not stored.
        if (index < 0 || text.isEmpty()) {
            return
        }
        val asrSegment = asrSegments.find { it.index == index }
        if (asrSegment == null) {
            //新增一条数据
            asrSegments.add(
                AsrSegmentData(
                    index = index,
                    text = text
                )
            )
        } else {
            if (asrSegment.sentenceEnded) {
                return
            }
            asrSegment.text = text
            // Marking the segment ended makes any later begin, change or end event for this index
            // a no-op.
            asrSegment.sentenceEnded = true
        }
    }

    internal suspend fun finishStream(isError: Boolean) {
        // Switching to Main runs the status change and the close on the main thread, whichever
        // thread delivered the event.
        withContext(Dispatchers.Main) {
            onStatusChanged(if (isError) AsrStatus.Error else AsrStatus.End)
            // On error the socket stays open, so only a normal completion closes it.
            if (!isError) {
                //只有正常结束时才主动关闭连接
                reset()
            }
        }
    }

    internal fun writeLog(message: String) {
        Log.e("KimiChatAsrService") { message }
    }

    enum class AsrStatus {
        Init,
        Ready,
        Streaming,
        Error,
        End
    }

    /**
     * Fires the callback only on real transitions: for example, ten SentenceChange events in a row
     * produce a single Streaming callback. The status is assigned before the callback runs, so the
     * callback already sees the new state.
     */
    private suspend fun onStatusChanged(newStatus: AsrStatus) {
        if (status == newStatus) {
            return
        }
        status = newStatus
        statusChangeBlock.invoke(newStatus, asrText)
        writeLog("onStatusChanged: $newStatus")
    }

    suspend fun reset() {
        withContext(Dispatchers.Main) {
            // The close result is only logged, and the webSocket field keeps the closed wrapper.
            val closeResult = webSocket?.close()
            writeLog("reset: closeResult = $closeResult")
        }
    }
}

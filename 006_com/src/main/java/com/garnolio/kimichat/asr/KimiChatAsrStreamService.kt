/*
 * Streams recorded audio over a websocket to a speech-recognition backend and assembles the
 * recognized text from its replies. Building the object starts the connection on kimiScope, and
 * each move into the connected state sends an engine config event. After that, sendAudioData
 * pushes raw bytes. Replies prefixed with "data: " are parsed into events that update per-index
 * text segments and move the status, which is reported through statusChangeBlock with the joined
 * text; onStreamEvent then receives every recognized event. A completion event ends the stream and
 * closes the socket, while a recognition or send error sets Error and leaves the socket open.
 */
package com.garnolio.kimichat.asr

import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.model.AsrConfigEvent
import com.garnolio.kimichat.chat.model.AsrSegmentData
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.stream.WebSocketWrapper
import com.garnolio.kimichat.chat.stream.asr.record.ChatAsrTracker
import com.garnolio.kimichat.chat.tracker.TtsAsrTracker
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.AnonymousAccountManager
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.optInt
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.websocket.IWebSocket
import com.garnolio.kimichat.common.network.websocket.IWebSocketListener
import com.garnolio.kimichat.common.utils.jsonElement
import com.garnolio.kimichat.common.utils.safeJsonObject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okio.ByteString

class KimiChatAsrStreamService constructor(
    private val statusChangeBlock: (AsrStatus, String) -> Unit,
    private val onStreamEvent: (StreamEventType, String) -> Unit,
    private val recordId: String,
) {
    /**
     * Starts at Init and is changed only through onStatusChanged; once it reaches End,
     * sendAudioData drops further audio.
     */
    private var status: AsrStatus = AsrStatus.Init

    // 存储多段语音识别结果
    private val asrSegments = CopyOnWriteArrayList<AsrSegmentData>()

    /**
     * Created once by checkWebSocket. reset closes it but keeps the reference, so later checks do
     * not build a new connection.
     */
    private var webSocket: WebSocketWrapper? = null
    /**
     * Holds the last reported status so repeated identical callbacks neither log to the tracker
     * nor resend the config.
     */
    private var lastWebsocketStatus: IWebSocket.Status? = null

    private var webSocketListener = object : IWebSocketListener {
        override suspend fun onMessage(text: String) {
            super.onMessage(text)
            handleStream(text)
        }

        override suspend fun onFailure(throwable: Throwable) {
            ChatAsrTracker.asrWebsocketError(recordId, throwable.message ?: "")
        }

        override suspend fun onStatus(status: IWebSocket.Status) {
            super.onStatus(status)
            if (lastWebsocketStatus == status) return
            lastWebsocketStatus = status
            ChatAsrTracker.asrWebsocketStatusChange(recordId, status.name)
            // The config is sent on every transition into CONNECTED, so it is sent again if the
            // wrapper reconnects and reports CONNECTED anew.
            if (status == IWebSocket.Status.CONNECTED) {
                sendConfigEvent()
            }
        }
    }

    /**
     * Only the first sendAudioData call reports firstSendAsr; the flag is read and cleared inside
     * the launched coroutine.
     */
    private var firstSend = true

    /**
     * Indices already reported to asrSentenceChange, so each index is tracked once. Missing
     * indices (-1) are recorded too, because this runs before the validity check.
     */
    private var sentenceChangeMap: MutableSet<Int> = LinkedHashSet()

    /**
     * The connection starts asynchronously, so sendAudioData and sendConfigEvent call
     * checkWebSocket again in case the socket is not set yet.
     */
    init {
        kimiScope.launch {
            checkWebSocket()
        }
    }

    private fun sendConfigEvent() {
        checkWebSocket()
        val event = AsrConfigEvent(
            config = AsrConfigEvent.Config(engine = "tencent")
        )
        val message = KimiJson.encodeToString(event)
        writeLog("send: message = $event")
        webSocket?.sendMessage(message) {
            writeLog("send: success = $it")
        }
    }

    /**
     * Only End blocks sending; after Error, audio is still sent. A send reported as failed ends
     * the stream with an error.
     */
    fun sendAudioData(bytes: ByteString) {
        if (status == AsrStatus.End) {
            return
        }
        kimiScope.launch {
            if (firstSend) {
                firstSend = false
                TtsAsrTracker.firstSendAsr()
            }
            checkWebSocket()
            webSocket?.sendMessage(bytes) {
                writeLog("send: success = $it")
                if (!it) {
                    finishStream(true)
                }
            }
        }
    }

    private suspend fun handleStream(stream: String) {
        writeLog("handleStream: $stream")
        // For example, "data: {\"event\":...}" loses its prefix and the rest is parsed as a JSON
        // object; other lines are only logged.
        if (stream.isNotEmpty() && stream.startsWith(STREAM_HEADER)) {
            handleStreamEvent(
                stream.substringAfter(STREAM_HEADER).jsonElement().safeJsonObject,
            )
        } else {
            writeLog("handleStream: stream is empty or not start with STREAM_HEADER")
        }
    }

    private suspend fun handleStreamEvent(dataJson: JsonObject) {
        writeLog("开始处理数据")
        val eventName = dataJson.optString("event", "")
        val id = dataJson.optString("id", "")
        val type = StreamEventType.parse(eventName)
        writeLog("handleStream: event = $type , data = $dataJson")
        // Unknown events return early, so they change no status and never reach onStreamEvent.
        if (type == StreamEventType.UnKnown) {
            return
        }
        when (type) {
            StreamEventType.RecognitionStart -> {
                ChatAsrTracker.asrRecognitionStart(recordId)
                onStatusChanged(AsrStatus.Ready)
            }

            StreamEventType.SentenceBegin, StreamEventType.SentenceChange -> {
                onSentenceChange(dataJson)
                onStatusChanged(AsrStatus.Streaming)
            }

            StreamEventType.SentenceEnd -> {
                onSentenceEnd(dataJson)
                onStatusChanged(AsrStatus.Streaming)
            }

            StreamEventType.RecognitionError -> {
                ChatAsrTracker.asrRecognitionError(recordId, dataJson.optString("error", ""))
                finishStream(true)
            }

            StreamEventType.RecognitionComplete -> {
                ChatAsrTracker.asrRecognitionComplete(recordId)
                finishStream(false)
            }

            else -> {

            }
        }
        // Runs after any status change and segment update, so listeners see the updated state
        // along with the event id.
        onStreamEvent.invoke(type, id)
    }

    private fun checkWebSocket() {
        if (null == webSocket) {
            webSocket = WebSocketWrapper(
                mutableMapOf(
                    "ws_type" to "asr",
                ),
                wsUrlBuilder = {
                    val token = if (KimiABConfigs.guestModeGroup.value == 0) {
                        AccountManager.getAccessToken()
                    } else {
                        if (AccountManager.isLogin()) {
                            AccountManager.getAccessToken()
                        } else {
                            AnonymousAccountManager.getAnonymousAccessToken()
                        }
                    }
                    "${KimiNet2.websocketBaseUrl()}/api/chat/stream/v2/asr/ws/${UUID.randomUUID()}?token=$token"
                },
                listener = webSocketListener,
            ).apply {
                // Reconnection is turned off, so a failed connection is reported through onFailure
                // and is not retried here.
                setReconnectOnFailure(false)
            }
            webSocket?.startConnect("asr")
        }
    }

    private fun onSentenceChange(dataJson: JsonObject) {
        // A missing index becomes -1 and missing text becomes empty; both are tracked first and
        // then rejected below.
        val index = dataJson.optInt("index", -1)
        val text = dataJson.optString("text", "")

        if (!sentenceChangeMap.contains(index)) {
            ChatAsrTracker.asrSentenceChange(index, text.length, recordId)
            sentenceChangeMap.add(index)
        }

        // An empty or unindexed update returns here, so it never clears text already stored for a
        // segment.
        if (index < 0 || text.isEmpty()) return

        // 查找或创建对应索引的段落
        val existingSegment = asrSegments.find { it.index == index }
        if (existingSegment == null) {
            // 新段落
            asrSegments.add(
                AsrSegmentData(
                    index = index,
                    text = text,
                )
            )
        } else {
            // 如果已标记为结束，则不再接受变更
            if (existingSegment.sentenceEnded) return

            // 更新现有段落
            existingSegment.text = text
        }
    }

    private fun onSentenceEnd(dataJson: JsonObject) {
        val index = dataJson.optInt("index", -1)
        val text = dataJson.optString("text", "")

        ChatAsrTracker.asrSentenceEnd(index, text.length, recordId)

        // The tracker call comes first, so even invalid end events are recorded before being
        // ignored.
        if (index < 0 || text.isEmpty()) return

        // 查找或创建对应索引的段落
        val existingSegment = asrSegments.find { it.index == index }
        if (existingSegment == null) {
            // 新段落
            asrSegments.add(
                AsrSegmentData(
                    index = index,
                    text = text,
                )
            )
        } else {
            // 如果已标记为结束，则不再更新
            if (existingSegment.sentenceEnded) return

            // 更新并标记结束
            existingSegment.text = text
            // Once set, later SentenceChange or SentenceEnd events for this index leave its text
            // unchanged.
            existingSegment.sentenceEnded = true
        }
    }

    /**
     * Status changes and closing run on the main thread. Only a normal finish closes the socket;
     * the error path leaves it open.
     */
    private suspend fun finishStream(isError: Boolean) {
        withContext(Dispatchers.Main) {
            onStatusChanged(if (isError) AsrStatus.Error else AsrStatus.End)
            if (!isError) {
                reset()
            }
        }
    }

    private fun writeLog(content: String) {
        Log.e(TAG) { content }
    }

    /**
     * The callback fires only on a real change. Repeated Streaming events therefore call
     * statusChangeBlock only once; later text updates are available from getAsrText.
     */
    private fun onStatusChanged(status: AsrStatus) {
        if (this.status == status) return
        this.status = status
        statusChangeBlock.invoke(status, getAsrText())
        writeLog("onStatusChanged: $status")
    }

    /**
     * Segments are ordered by index, not by arrival. For example, {2:"world", 0:"hello"} gives
     * "hello world". The copy-on-write list lets this read the segments while events are updating
     * them.
     */
    fun getAsrText(): String {
        return asrSegments
            .sortedBy { it.index }
            .joinToString(" ") { it.text }
    }

    /**
     * Closes the socket on the main thread and logs the result of close, which is null if no
     * socket was ever created.
     */
    suspend fun reset() {
        withContext(Dispatchers.Main) {
            val result = webSocket?.close()
            writeLog("reset: closeResult = $result")
        }
    }

    enum class AsrStatus {
        Init,
        Ready, // 表示识别开始
        Streaming, // 表示第一段识别到数据，文本更新也在这里
        Error,
        End, // 识别完成
    }

    companion object {
        private const val TAG = "KimiChatAsrService"
        private const val STREAM_HEADER = "data: "
    }
}

/*
 * Streams text-to-speech for one chat message over a websocket and passes the server's events to a
 * TtsServiceListener. sendEvent builds a TtsEvent from the current speaker and voice choice,
 * builds the socket URL with the access token, and runs sendEventTask on the IO dispatcher.
 * sendEventTask opens the socket and sends the event once. It then passes each text frame, on the
 * Main dispatcher, to handleStream, which strips the STREAM_HEADER prefix and parses the JSON.
 * handleStreamEvent records known events in the WSTracker and dispatches on the event type, and a
 * TtsDone event also cancels the socket's job.
 */
package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.model.StreamEventType.Error
import com.garnolio.kimichat.chat.model.StreamEventType.Tts
import com.garnolio.kimichat.chat.model.StreamEventType.TtsDone
import com.garnolio.kimichat.chat.model.StreamEventType.TtsToneErr
import com.garnolio.kimichat.chat.model.StreamEventType.UnKnown
import com.garnolio.kimichat.chat.model.TtsEvent
import com.garnolio.kimichat.chat.stream.WSTracker
import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.json.optJsonObject
import com.garnolio.kimichat.common.json.optString
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.utils.jsonElement
import com.garnolio.kimichat.common.utils.safeJsonObject
import com.garnolio.kimichat.setting.speaker.SpeakerManager
import io.ktor.client.plugins.websocket.sendSerialized
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.connect_failed
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import org.jetbrains.compose.resources.getString

/**
 * chatSession and messageItem are fixed at construction. The tracker tags and every segment
 * callback use them, while the item passed to sendEvent supplies only the segment id.
 */
class KimiChatTtsService(
    private var chatSession: ChatSession = ChatSession(),
    private var messageItem: MessageItem = MessageItem.Empty,
    private val listener: TtsServiceListener,
) {
    /**
     * The segment, done and tone-error callbacks run on Main because text frames are handled
     * inside withContext(Dispatchers.Main). onWebsocketError is called outside that block.
     */
    interface TtsServiceListener {
        fun onTtsSegment(messageItem: MessageItem, json: JsonObject)
        fun onTtsDone(isError: Boolean)
        fun onTtsToneError(data: String)
        fun onWebsocketError(text: String) // 回调具体text
    }

    private val wsTracker = WSTracker(
        tags = mutableMapOf(
            "chat_id" to chatSession.id,
            "message_id" to messageItem.data.id,
            "ws_type" to "tts"
        )
    )

    /**
     * This suspends until the whole websocket session ends, not only until the event is sent.
     * onResult(true) fires as soon as the event is written. onResult(false) fires only if the
     * connection fails before that point.
     */
    suspend fun sendEvent(
        item: MessageItem,
        index: Int,
        onResult: (Boolean) -> Unit = {}
    ) {
        // Speaker, voice kind and tone id are read from the global managers at call time. A change
        // made while audio is playing therefore only affects later sendEvent calls.
        val event = TtsEvent.buildTtsEvent(
            chatId = chatSession.id,
            segmentId = item.data.id,
            zoneIndex = index,
            config = TtsEvent.Config(
                speaker = SpeakerManager.currentSpeaker.value.id,
                kind = VoiceManager.userSelectVoice.value.kind,
                toneId = VoiceManager.userSelectVoice.value.id,
            )
        )
        // With the call A/B test enabled the URL becomes
        // api/chat/segment/tts/ws/<chatId>?token=...&ver=v2. Otherwise it ends after the token.
        var urlStr = "api/chat/segment/tts/ws/${chatSession.id}?token=${AccountManager.getAccessToken()}"
        if (ChatCallContext.callABTest.isCallEnable()) urlStr += "&ver=v2"
        // The second log line masks everything from token= up to the next & or the end of the
        // string. The access token stays out of the log, but ver stays visible.
        Log.e("KimiChatTtsService") { "sendEvent: $event" }
        // 日志中隐藏token
        Log.e("KimiChatTtsService") { "sendEvent: ${urlStr.replace(Regex("token=[^&]*"), "token=***")}" }
        withContext(Dispatchers.IO) {
            sendEventTask(
                urlStr = urlStr,
                service = this@KimiChatTtsService,
                event = event,
                onResult = onResult
            )
        }
    }

    /**
     * Opens the tts websocket, sends the event once, reports the send through [onResult], then
     * handles every text frame on Main (a TtsDone event cancels the session). The close reason, or
     * any failure, is reported to the listener as a websocket error.
     */
    private suspend fun sendEventTask(
        urlStr: String,
        service: KimiChatTtsService,
        event: TtsEvent,
        onResult: (Boolean) -> Unit,
    ) {
        // Set once the event is written, so the catch-all handler can tell a failed send from a
        // failure later in the session.
        var sent = false
        try {
            KimiNet2.webSocket(urlStr) {
                // 发送首次消息给服务端
                sendSerialized(event)
                sent = true
                onResult(true)
                // 监听连接关闭原因
                launch {
                    // Runs beside the frame loop. Whatever reason completes closeReason is
                    // reported as an error, and a null reason falls back to the localized
                    // connect_failed text. If the session job is cancelled first, this child
                    // coroutine is cancelled with it and reports nothing.
                    val reason = closeReason.await()
                    service.writeLog("sendEvent 收到closeReason： $reason")
                    service.listener.onWebsocketError(reason?.message ?: getString(Res.string.connect_failed))
                }
                // The session's job goes along with each text frame, so a TtsDone event closes the
                // connection.
                val sessionJob = this@webSocket.coroutineContext[Job]
                // 处理服务端返回数据
                for (frame in incoming) {
                    // Each text frame is handled to the end on Main before the next frame is read,
                    // so listener callbacks keep the server's order.
                    when (frame) {
                        is Frame.Text -> withContext(Dispatchers.Main) {
                            service.handleStream(frame.readText(), sessionJob)
                        }
                        is Frame.Close -> {
                            service.writeLog("sendEvent receive: 收到关闭数据块")
                            // Cancelling the session scope ends the loop with a
                            // CancellationException, which the first catch handles.
                            this@webSocket.cancel()
                        }
                        is Frame.Binary -> service.writeLog("sendEvent receive: 二进制数据")
                        else -> {}
                    }
                }
            }
        } catch (e: CancellationException) {
            // A session cancelled after TtsDone ends quietly; a cancelled caller still propagates.
            currentCoroutineContext().ensureActive()
        } catch (e: Throwable) {
            // A failure before the event went out counts as a failed send.
            if (!sent) onResult(false)
            // Any other failure, whether before or after the send, reaches the listener as a
            // websocket error and is logged.
            service.listener.onWebsocketError(e.message.toString())
            service.writeLog("catch closeReason: ${e.message}")
        }
    }

    /**
     * 处理输出流的解析，只处理以 STREAM_HEADER 开头的数据
     */
    private suspend fun handleStream(line: String, job: Job? = null) {
        writeLog("handleStream:原始数据： $line")
        // Only lines with the 6-character prefix are parsed. For example, 'data: {"event":...}'
        // keeps the JSON after the prefix, while any other frame is logged and dropped.
        if (line.isNotEmpty() && line.startsWith(STREAM_HEADER)) {
            val data = line.substringAfter(STREAM_HEADER)
            handleStreamEvent(data.jsonElement().safeJsonObject, job)
        } else {
            writeLog("handleStream: stream is empty or not start with STREAM_HEADER")
        }
    }

    /**
     * 处理输出流的事件
     */
    private suspend fun handleStreamEvent(json: JsonObject, job: Job? = null) {
        // An event name that StreamEventType does not know becomes UnKnown. That frame returns
        // before wsTracker records it.
        val event = StreamEventType.parse(json.optString("event"))
        writeLog("handleStream: event = $event , data = $json")
        // This object goes only to Tts segments. TtsToneErr reads the same data field as a plain
        // string instead.
        val data = json.optJsonObject("data")
        // 未知，直接退出
        if (event == UnKnown) return

        // 收集数据用于tracker跟踪
        wsTracker.trackWebsocketStream(event, json)
        when (event) {
            Tts -> {
                // 正常tts数据
                onTts(json = data)
            }
            // Reports success and then cancels the socket job. sendEventTask swallows the
            // resulting CancellationException as long as its own caller is still active.
            TtsDone -> {
                // 正常结束
                onTtsDone(isError = false)
                // 结束后取消协程
                job?.cancel()
            }
            TtsToneErr -> {
                // tone error
                listener.onTtsToneError(data = json.optString("data"))
            }
            // 出现错误
            Error -> {
                // Reports the end with isError true but does not cancel the job, so the socket
                // stays open until it closes some other way.
                onTtsDone(isError = true)
            }
            else -> {}
        }
    }

    /**
     * Each segment is tagged with the messageItem from the constructor.
     */
    private fun onTts(json: JsonObject) {
        listener.onTtsSegment(messageItem = messageItem, json = json)
    }

    private fun onTtsDone(isError: Boolean = false) {
        listener.onTtsDone(isError = isError)
    }

    /**
     * Logs at error level with the chat id as a prefix, so lines from several sessions can be told
     * apart.
     */
    private fun writeLog(logText: String) {
        Log.e("KimiChatTtsService") { "${chatSession.id} - $logText" }
    }

    companion object {
        /**
         * handleStream strips this prefix, 6 characters including the trailing space, before it
         * parses the JSON.
         */
        const val STREAM_HEADER = "data: "
    }

}

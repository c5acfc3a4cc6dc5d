/*
 * Streams text-to-speech audio segments for a chat message over one websocket per sendEvent call
 * and reports each result through TtsServiceListener. sendEvent builds a TtsEvent from the chat
 * id, the message id, the segment index and the current speaker and voice settings, then opens the
 * socket on the IO dispatcher and sends that event. Text frames are handled one by one on the Main
 * dispatcher: handleStream strips the header, and handleStreamEvent passes the event to wsTracker
 * and then to the listener. A TtsDone event cancels the reading job, which ends the session
 * quietly. Closes and thrown errors reach onWebsocketError.
 */
package com.garnolio.kimichat.chat.stream.tts

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.StreamEventType
import com.garnolio.kimichat.chat.model.TtsEvent
import com.garnolio.kimichat.chat.stream.WSTracker
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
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
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString

/**
 * * Tts 服务
 *     逻辑：维护一个ws连接，对外暴露监听的错误
 *
 */
class KimiChatTtsService(
    private var chatSession: ChatSession = ChatSession(),
    private var messageItem: MessageItem = MessageItem(),
    private val listener: TtsServiceListener,
) {
    /**
     * The tracker's tags are taken from chatSession and messageItem as they are at construction.
     */
    private val wsTracker = WSTracker(
        mutableMapOf(
            "chat_id" to chatSession.id,
            "message_id" to messageItem.id,
            "ws_type" to "tts"
        )
    )

    // 1.准备上传的数据
    // 2.创建ws连接
    // 3.解析
    // 4.监听错误
    suspend fun sendEvent(item: MessageItem, index: Int, block: (result: Boolean) -> Unit = {}) {
        // Speaker and voice are read from the managers when sendEvent is called, so each call uses
        // whatever is selected at that moment.
        val tempEvent = TtsEvent.buildTtsEvent(
            chatSession.id, item.id, index, TtsEvent.Config(
                SpeakerManager.currentSpeaker.value.id,
                VoiceManager.userSelectVoice.value.kind,
                VoiceManager.userSelectVoice.value.id,
            )
        )
        // For a chat id abc the path is api/chat/segment/tts/ws/abc?token=…&ver=v2, and the log
        // below prints only api/chat/segment/tts/ws/abc.
        var path = "api/chat/segment/tts/ws/${chatSession.id}?token=${AccountManager.accessToken}"
        path += "&ver=v2"
        Log.e("KimiChatTtsService", "sendEvent: $tempEvent")
        // 不在日志中输出 token
        Log.e("KimiChatTtsService", "sendEvent: ${path.substringBefore("?token=")}")
        withContext(Dispatchers.IO) {
            try {
                KimiNet2.webSocket(path) {
                    // 发送首次消息给服务端
                    sendSerialized(tempEvent)
                    // block(true) runs only after the first event was sent; if connecting or
                    // sending throws, block is never called.
                    block(true)
                    // 监听连接关闭原因
                    launch {
                        // This waits for the session to close and then always reports an error:
                        // the close message if there is one, otherwise the localized
                        // connect_failed text.
                        val closeReason = closeReason.await()
                        writeLog("sendEvent 收到closeReason： $closeReason")
                        if (closeReason?.message != null) {
                            listener.onWebsocketError(closeReason.message)
                        } else {
                            listener.onWebsocketError(
                                getString(Res.string.connect_failed)
                            )
                        }
                    }
                    // 处理服务端返回数据
                    for (message in incoming) {
                        // Ping and Pong frames are ignored, and binary frames are only logged.
                        when (message) {
                            is Frame.Text -> {
                                withContext(Dispatchers.Main) {
                                    // The Job passed here belongs to this Main-dispatched block,
                                    // so cancelling it after TtsDone throws CancellationException
                                    // out of the frame loop into the catch below.
                                    handleStream(message.readText(), coroutineContext[Job])
                                }
                            }

                            is Frame.Binary -> {
                                writeLog("sendEvent receive: 二进制数据")
                            }

                            is Frame.Close -> {
                                writeLog("sendEvent receive: 收到关闭数据块")
                                // A Close frame cancels the whole websocket session scope, which
                                // also stops the close-reason watcher.
                                this@webSocket.cancel()
                            }

                            is Frame.Ping -> {
                            }

                            is Frame.Pong -> {
                            }

                            else -> {
                                writeLog("sendEvent receive: 未知数据块")
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // A session cancelled after TtsDone ends quietly; a cancelled caller still propagates.
                ensureActive()
            } catch (e: Throwable) {
                // Every other Throwable ends up here. A null message reaches the listener as the
                // string "null".
                listener.onWebsocketError(e.message.toString())
                writeLog("catch closeReason: ${e.message}")
            }
        }
    }

    private suspend fun handleStream(stream: String, wsJob: Job? = null) {
        writeLog("handleStream:原始数据： $stream")
        // Only SSE-style lines are used; an empty frame or one without the "data: " prefix is
        // logged and dropped.
        if (stream.isEmpty() || !stream.startsWith(STREAM_HEADER)) {
            writeLog("handleStream: stream is empty or not start with STREAM_HEADER")
            return
        }
        // For "data: {\"event\":...}" the six header characters are removed and the rest is parsed
        // as one JSON object.
        val eventObj = KimiJson.parseToKimiJsonObject(stream.substringAfter(STREAM_HEADER))
        handleStreamEvent(eventObj, wsJob)
    }

    private suspend fun handleStreamEvent(eventObj: KimiJsonObject, wsJob: Job? = null) {
        val eventType = StreamEventType.parse(eventObj.optString("event"))
        writeLog("handleStream: event = $eventType , data = $eventObj")
        val data = eventObj.optJsonObject("data")

        // Unknown events return before tracking, so wsTracker only sees recognised event types.
        if (eventType == StreamEventType.UnKnown) {
            return
        }
        wsTracker.trackWebsocketStream(eventType, eventObj)
        when (eventType) {
            StreamEventType.Tts -> onTts(data)
            StreamEventType.TtsDone -> { // 收到TtsDone后关闭连接
                onTtsDone()
                // The listener hears of completion before the connection is cancelled.
                wsJob?.cancel()
            }

            // The raw "data" field is passed on as a string, not as an object.
            StreamEventType.TtsToneErr -> listener.onTtsToneError(eventObj.optString("data"))
            // A server error event is reported as completion with error set to true.
            StreamEventType.Error -> onTtsDone(error = true)
            else -> {

            }
        }
    }

    private fun onTts(data: KimiJsonObject) {
        // Segments are tagged with the constructor's messageItem, not with the item given to
        // sendEvent.
        listener.onTtsSegment(messageItem, data)
    }

    private fun onTtsDone(error: Boolean = false) {
        listener.onTtsDone(error)
    }

    private fun writeLog(message: String) {
        Log.e("KimiChatTtsService", "${chatSession.id} - $message")
    }

    companion object {
        const val STREAM_HEADER = "data: "
    }

    /**
     * The callbacks run on the Main dispatcher, except onWebsocketError, which is called from the
     * websocket and IO coroutines.
     */
    interface TtsServiceListener {
        fun onTtsSegment(messageItem: MessageItem, value: KimiJsonObject)

        fun onTtsDone(error: Boolean)

        fun onTtsToneError(message: String)

        fun onWebsocketError(message: String)
    }

}

/*
 * The voice of the stand-in server (see StandInServer.kt), in the program's wire forms.
 *
 * Read-aloud (001 TtsViewModel -> ChatTtsCenter -> 005 chat/tts/ChatTtsService): the connect-RPC server
 * stream POST /apiv2/kimi.gateway.chat.v1.ChatService/MessageSpeech, framed like the Chat stream.
 *   request MessageSpeechRequest `{"chatId", "messageId", "voiceId"}` (voiceId is not used here);
 *   one frame per sentence of the stored message's text blocks, MessageSpeechResponse
 *   `{"sequenceId": 1.., "synthesisStatus": "SYNTHESIS_STATUS_SUCCESS", "audioUrl",
 *     "rawText": {"text", "startOffset", "endOffset", "blockId"}}` (char offsets in the block's
 *   content, end exclusive: the UI highlights that range), then the end frame `{}`. A message still
 *   generating is waited for (up to 30 s). Unknown chat or message: 404 `not_found` (no stream);
 *   a message without words: 400 `failed_precondition`.
 *   The program's player (vlcj, 005 JavaAudioPlayer) plays URLs, so `audioUrl` points at
 *   GET /speech/audio/{id}.wav on this server (host/port of the RPC request, no auth: vlc sends no
 *   headers): a WAV (16 kHz, 16-bit mono PCM) computed from the sentence, one tone per word (pitch
 *   from the word's letters, length from its length) with short pauses: no speech synthesis is done.
 *
 * Speech input (KimiChatAsrStreamService): WebSocket GET /api/chat/stream/v2/asr/ws/{id}?token=…,
 *   opened with the access token in the `token` query parameter and the common headers
 *   (`Authorization: Bearer`); StandInServer checks either before the upgrade. Every server message
 *   is a text frame `data: <JSON>` (the program's service parses what follows the "data: " prefix).
 *   The server first sends `{"event":"auth","status":true}` (the program's socket wrapper is connected
 *   only then, and only then sends its initialize event). First client frame: AsrConfigEvent `{"event":"initialize","config":{"format":"raw","engine",
 *   "rate","bits","channel"}}`, answered by RecognitionStart; then binary frames of raw PCM. No speech
 *   recognition can be done here: the one sentence (index 0) the server sends (SentenceBegin, then
 *   SentenceChange every half second of audio) states how much audio came and how much of it was
 *   sound (100 ms windows above a fixed level). The program sends no end message: once no audio has
 *   come for [StandInServer.asrEndSilenceMs] the server sends SentenceEnd and RecognitionComplete.
 *   Events: `{"event": …, "id": <the path id>, "index", "text"}`; a bad start gets
 *   `{"event":"Error","error": …}`.
 *
 * (The older read-aloud WebSocket /api/chat/segment/tts/ws/… of chat/stream/tts/KimiChatTtsService
 * is not served: only old code, no longer reached from the UI, opens it.)
 */
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondBytesWriter
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.writeFully
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import java.io.ByteArrayOutputStream
import java.util.Collections
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal const val SPEECH_AUDIO = "/speech/audio"
internal const val ASR_WS = "/api/chat/stream/v2/asr/ws"

/** The voice routes: the read-aloud audio files and the speech input socket (StandInServer checks its token). */
internal fun Route.voiceRoutes() {
    webSocket("$ASR_WS/{id}") { asrSession() }
    get("$SPEECH_AUDIO/{id}") {
        val text = TtsAudio.text(call.parameters["id"].orEmpty())
            ?: return@get call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        call.respondBytes(TtsAudio.wav(text), ContentType("audio", "wav"))
    }
}

private suspend fun DefaultWebSocketServerSession.sendData(event: JsonObject) = send(Frame.Text("data: $event"))

/** The first frame as a JSON object, or null (none within 10 s, binary, or not JSON). */
private suspend fun DefaultWebSocketServerSession.firstJson(): JsonObject? {
    val frame = withTimeoutOrNull(10_000) { incoming.receiveCatching().getOrNull() } as? Frame.Text ?: return null
    return (runCatching { Json.parseToJsonElement(frame.readText()) }.getOrNull() as? JsonObject)?.clean()
}

/** Waits (up to 10 s) for the client to close, as the service does once it has its last event. */
private suspend fun DefaultWebSocketServerSession.awaitClientClose() {
    withTimeoutOrNull(10_000) { while (incoming.receiveCatching().isSuccess) Unit }
}

// ---- read-aloud ---------------------------------------------------------------------------------

/** One sentence to read: its block, its char range in the block's content (end exclusive), its text. */
private class SpeechPiece(val blockId: String, val start: Int, val end: Int, val text: String)

/** The sentences of a message's text blocks that have a word to read. */
private fun speechPieces(message: JsonObject): List<SpeechPiece> = message.objects("blocks").flatMap { block ->
    val content = block.objOf("text").str("content")
    TtsAudio.sentences(content).map { SpeechPiece(block.str("id"), it.first, it.last + 1, content.substring(it.first, it.last + 1)) }
        .filter { TtsAudio.hasWords(it.text) }
}

/** ChatService/MessageSpeech: the stored message read aloud, one MessageSpeechResponse per sentence. */
internal suspend fun messageSpeech(call: ApplicationCall, user: String, req: JsonObject) {
    val rec = Store.chat(user, req.str("chatId")) ?: return call.chatNotFound()
    val id = req.str("messageId")
    var msg = Store.message(rec, id) ?: return call.rpcError(HttpStatusCode.NotFound, "not_found", "No such message")
    var waited = 0L
    while (msg.str("status") == GENERATING && waited < 30_000) {
        delay(100)
        waited += 100
        msg = Store.message(rec, id) ?: break
    }
    val pieces = speechPieces(msg)
    if (pieces.isEmpty()) return call.rpcError(HttpStatusCode.BadRequest, "failed_precondition", "The message has no text to read aloud")
    val base = "http://${call.request.host()}:${call.request.port()}"
    try {
        call.respondBytesWriter(contentType = CONNECT_JSON, status = HttpStatusCode.OK) {
            for ((i, p) in pieces.withIndex()) {
                if (i > 0) delay(StandInServer.pieceDelayMs)
                writeFully(envelope(obj(
                    "sequenceId" to i + 1, "synthesisStatus" to "SYNTHESIS_STATUS_SUCCESS",
                    "audioUrl" to "$base$SPEECH_AUDIO/${TtsAudio.remember(p.text)}",
                    "rawText" to obj("text" to p.text, "startOffset" to p.start, "endOffset" to p.end, "blockId" to p.blockId),
                )))
                flush()
            }
            writeFully(envelope(EMPTY, END_STREAM))
            flush()
        }
    } catch (e: Exception) {
        if (StandInServer.verbose) println("[stand-in] speech stream ended early: $e")
    }
}

/** The tones of the read-aloud sentences. */
internal object TtsAudio {
    const val RATE = 16_000
    private val words = Regex("""[\p{L}\p{N}]+""")
    private val sentencePattern = Regex("""[^.!?。！？\n]*[^\s.!?。！？][^.!?。！？\n]*[.!?。！？]*""")

    /** Sentences (char ranges, trimmed) of a text; lines and sentence marks end a sentence. */
    fun sentences(text: String): List<IntRange> = sentencePattern.findAll(text).map { m ->
        val v = m.value
        val start = m.range.first + (v.length - v.trimStart().length)
        val end = m.range.last - (v.length - v.trimEnd().length)
        start..end
    }.filter { !it.isEmpty() }.toList()

    /** Texts of the audio URLs handed out (the last 1000). */
    private val texts: MutableMap<String, String> = Collections.synchronizedMap(object : LinkedHashMap<String, String>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?) = size > 1000
    })

    fun remember(text: String): String = (newId("speech") + ".wav").also { texts[it] = text }

    fun hasWords(text: String): Boolean = words.containsMatchIn(text)

    fun text(id: String): String? = texts[id]

    /** 16-bit mono PCM WAV: per word a tone of 60 ms + 25 ms per letter (at most 400 ms), 70 ms apart. */
    fun wav(text: String): ByteArray {
        val pcm = ByteArrayOutputStream()
        fun silence(ms: Int) = repeat(RATE * ms / 1000) { pcm.write(0); pcm.write(0) }
        silence(100)
        for (w in words.findAll(text).map { it.value }) {
            val ms = min(400, 60 + 25 * w.length)
            val hz = 220.0 * 2.0.pow((w.lowercase().sumOf { it.code } % 24) / 12.0)
            val n = RATE * ms / 1000
            val fade = RATE / 200
            for (i in 0 until n) {
                val env = min(1.0, min(i, n - 1 - i).toDouble() / fade)
                val v = (sin(2 * PI * hz * i / RATE) * env * 0.3 * Short.MAX_VALUE).toInt()
                pcm.write(v and 0xFF); pcm.write((v shr 8) and 0xFF)
            }
            silence(70)
        }
        silence(100)
        val data = pcm.toByteArray()
        val out = ByteArrayOutputStream(44 + data.size)
        fun int(v: Int, bytes: Int) = repeat(bytes) { out.write((v ushr (8 * it)) and 0xFF) }
        out.write("RIFF".toByteArray()); int(36 + data.size, 4); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); int(16, 4); int(1, 2); int(1, 2); int(RATE, 4); int(RATE * 2, 4); int(2, 2); int(16, 2)
        out.write("data".toByteArray()); int(data.size, 4); out.write(data)
        return out.toByteArray()
    }
}

// ---- speech input -------------------------------------------------------------------------------

private suspend fun DefaultWebSocketServerSession.asrSession() {
    val id = call.parameters["id"].orEmpty()
    suspend fun event(name: String, vararg fields: Pair<String, Any?>) = sendData(obj("event" to name, "id" to id, *fields))
    // The token was checked before the upgrade; the program's socket waits for this before it sends anything.
    event("auth", "status" to true)
    val init = firstJson()?.takeIf { it.str("event") == "initialize" }
    val cfg = init?.objOf("config") ?: EMPTY
    val bits = cfg.int("bits").takeIf { it > 0 } ?: 16
    if (init == null || cfg.str("format").ifEmpty { "raw" } != "raw" || bits != 16) {
        event("Error", "error" to "The first message must be the initialize event for raw 16-bit PCM")
        close(CloseReason(CloseReason.Codes.CANNOT_ACCEPT, "bad initialize event"))
        return
    }
    val meter = AudioMeter(cfg.int("rate").takeIf { it > 0 } ?: 16_000, cfg.int("channel").takeIf { it > 0 } ?: 1)
    event("RecognitionStart")
    var reported = -1L
    while (true) {
        // Before any audio the wait is long (the program buffers audio until RecognitionStart);
        // after it, a pause in the stream is the end of the speech.
        val wait = if (meter.bytes == 0L) 30_000L else StandInServer.asrEndSilenceMs
        val frame = withTimeoutOrNull(wait) { incoming.receiveCatching() } ?: break
        val f = frame.getOrNull() ?: return  // the client closed: nobody to answer
        if (f !is Frame.Binary) continue
        meter.add(f.data)
        val halfSeconds = meter.millis() / 500
        if (halfSeconds != reported) {
            event(if (reported < 0) "SentenceBegin" else "SentenceChange", "index" to 0, "text" to meter.describe())
            reported = halfSeconds
        }
    }
    if (meter.bytes > 0) event("SentenceEnd", "index" to 0, "text" to meter.describe())
    event("RecognitionComplete")
    awaitClientClose()
}

/** Counts the audio received and how much of it is sound (RMS of 100 ms windows above a fixed level). */
private class AudioMeter(val rate: Int, val channels: Int) {
    var bytes = 0L
    private var carry: Int = -1
    private var windowSamples = 0
    private var windowSquares = 0.0
    private var loudWindows = 0

    fun add(data: ByteArray) {
        var i = 0
        bytes += data.size
        if (carry >= 0 && data.isNotEmpty()) {
            sample(((data[0].toInt() shl 8) or carry).toShort().toInt()); carry = -1; i = 1
        }
        while (i + 1 < data.size) {
            sample(((data[i + 1].toInt() shl 8) or (data[i].toInt() and 0xFF)).toShort().toInt())
            i += 2
        }
        if (i < data.size) carry = data[i].toInt() and 0xFF
    }

    private fun sample(v: Int) {
        windowSquares += v.toDouble() * v
        if (++windowSamples == rate * channels / 10) {
            if (sqrt(windowSquares / windowSamples) > 500) loudWindows++
            windowSamples = 0
            windowSquares = 0.0
        }
    }

    fun millis(): Long = bytes * 1000 / (2L * rate * channels)

    fun describe(): String =
        "[stand-in server, no speech recognition] %.1f s of audio received, %.1f s of it sound"
            .format(java.util.Locale.ROOT, millis() / 1000.0, loudWindows / 10.0)
}

package com.garnolio.kimichat.chat.tts

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse.SynthesisStatus
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tts.ChatTtsService.StreamStatus
import com.garnolio.kimichat.common.network.withStandIn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The read-aloud job the chat screen runs (TtsViewModel -> ChatTtsCenter -> ChatTtsService) against the
 * stand-in server: a chat reply made through the program's chat stream is read by ChatTtsService over
 * ChatService/MessageSpeech. The desktop player (vlcj) needs libVLC and a sound device, so the app
 * service hands the service a player that records what it is given; the test checks that stream level:
 * each sentence's WAV URL reaches the player in order, then the stream ends (Done).
 */
class StandInTtsTest {
    /** Records what ChatTtsService hands to the player; it plays nothing. */
    private class RecordingPlayer : IPlayer {
        /** (audio URL, media id) as ChatTtsService calls addAudio(audioUrl, sequenceId). */
        val added = CopyOnWriteArrayList<Pair<String, String>>()
        @Volatile var listReady = false
        /**
         * Pairs are kept in call order, first argument first. The copy-on-write list lets the test
         * read it while the service adds to it.
         */
        override fun addAudio(id: String, url: String) { added += id to url }
        override fun setPlayListReady() { listReady = true }
        /**
         * The playback controls do nothing: the test checks only what is handed to the player, not
         * what is played.
         */
        override fun pause() {}
        override fun resume() {}
        override fun play() {}
        override fun stop() {}
        override fun seek(by: SeekBy) {}
        override fun setVolume(volume: Float) {}
        override fun setSpeed(speed: Float) {}
        override fun setAudio(url: String, autoPlay: Boolean) {}
    }

    /** A listener that completes [end] with the first finished stream status (Done or SendFailed). */
    private fun endOf(end: CompletableDeferred<StreamStatus>) = object : ChatTtsService.Listener {
        // Only the first Done or SendFailed counts, because complete() on a finished deferred
        // changes nothing. Every other status is ignored.
        override suspend fun onStatusChanged(messageItem: MessageItem, playStatus: TtsPlayStatus, streamStatus: StreamStatus) {
            if (streamStatus == StreamStatus.Done || streamStatus == StreamStatus.SendFailed) end.complete(streamStatus)
        }
    }

    @Test
    fun readAloudStreamsTheReplyAsAudio() {
        val player = RecordingPlayer()
        // The recorder is returned only for createAudioPlayerImpl; every other name gets null.
        withStandIn({ m -> if (m.name == "createAudioPlayerImpl") player else null }) {
            assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")

            // A reply to read aloud, made through the program's chat stream.
            val question = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = "Read this aloud, please. Thank you!"))))
            // The reply is made directly through ChatService, so the test has the chat id and the
            // assistant message to read aloud.
            val resp = ChatService().chat(ChatRequest(scenario = Scenario.SCENARIO_K2D5, _message = question))
            assertTrue(resp.successful, "chat: ${resp.code} ${resp.message}")
            var chatId = ""
            var reply = ChatMessage()
            withTimeout(20_000) {
                // transformWhile still emits the group that holds the done result, and then stops.
                // Without it, collect would wait for the server to close the stream.
                resp.data!!.transformWhile { group -> emit(group); group.results.none { it.result?.hasDone == true } }
                    .collect { group ->
                        for (event in group.results.mapNotNull { it.result }) {
                            if (event.hasChat) chatId = event.chat.id
                            if (event.hasMessage && event.message.role == Role.assistant) reply = event.message
                        }
                    }
            }
            // The reply must be a single text block; every segment is checked against it below.
            val block = reply.blocks.single()
            assertTrue(chatId.isNotEmpty() && block.text.content.isNotBlank(), "chat $chatId, reply $reply")

            val end = CompletableDeferred<StreamStatus>()
            val service = ChatTtsService.create(endOf(end))
            // Only the chat id and the message id are given. The service must fetch the speech
            // itself.
            service.play(Chat(id = chatId), MessageItem(data = ChatMessage(id = reply.id, role = Role.assistant)))
            assertEquals(StreamStatus.Done, withTimeout(20_000) { end.await() })

            // One segment per sentence, handed to the player in order, then the list is complete.
            val spoken = service.speechData.enqueuedList.toList()
            // The reply must split into at least three sentences, so ordering across segments is
            // exercised.
            assertTrue(spoken.size >= 3, "segments: $spoken")
            // The player gets each segment's URL with its sequence id as a string, in the order
            // the segments were enqueued.
            assertEquals(spoken.map { it.audioUrl to it.sequenceId.toString() }, player.added.toList())
            // Sequence ids run 1..n with no gap; three segments give [1, 2, 3].
            assertEquals((1..spoken.size).toList(), spoken.map { it.sequenceId })
            assertTrue(player.listReady, "setPlayListReady after the stream's end")
            // Words are compared, not raw text, so spaces and punctuation between segments don't
            // matter. A dropped or repeated word still fails.
            val words = Regex("""[\p{L}\p{N}]+""")
            assertEquals(words.findAll(block.text.content).map { it.value }.toList(),
                spoken.flatMap { s -> words.findAll(s.rawText.text).map { it.value }.toList() }, "the segments read the whole reply")
            for (s in spoken) {
                assertEquals(SynthesisStatus.SYNTHESIS_STATUS_SUCCESS, s.synthesisStatus)
                assertEquals(block.id, s.rawText.blockId)
                // The offsets index the block text: start is inclusive and end is exclusive, as in
                // substring.
                assertEquals(s.rawText.text, block.text.content.substring(s.rawText.startOffset, s.rawText.endOffset))
                val wav = URI(s.audioUrl).toURL().readBytes()
                // A WAV file starts with "RIFF" in bytes 0–3 and has "WAVE" in bytes 8–11; bytes
                // 4–7 hold a size.
                assertEquals("RIFF", wav.copyOfRange(0, 4).decodeToString(), s.audioUrl)
                assertEquals("WAVE", wav.copyOfRange(8, 12).decodeToString(), s.audioUrl)
                // Past the header and the 200 ms of silence around the words there is a tone per word.
                assertTrue(wav.size > 44 + 6400, "audio of '${s.rawText.text}': ${wav.size} bytes")
            }

            // An unknown message: the stand-in answers not_found, the service reports the failed send.
            val failed = CompletableDeferred<StreamStatus>()
            // A fresh service with its own listener, so the earlier Done cannot complete this
            // check.
            ChatTtsService.create(endOf(failed)).play(Chat(id = chatId), MessageItem(data = ChatMessage(id = "no-such-message")))
            assertEquals(StreamStatus.SendFailed, withTimeout(20_000) { failed.await() })
        }
    }
}

/*
 * Renders GenerateToolDetail for a speech tool block, then swaps the block for one with another
 * audio URL and checks that the time label follows it. ServiceManager is set up with a proxy
 * service whose audio player is itself a proxy that does nothing, and AudioPreviewManager's status
 * map is filled in for the second URL only.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlockContent
import com.garnolio.kimi.proto.kimi.chatty.v1.ToolResultResourceLink
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.common.service.IAppService
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.voice.AudioPreviewManager
import com.garnolio.kimichat.voice.AudioStatus
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy

/** The speech result of an OK Computer tool: the time shown belongs to the audio of the block on screen. */
@OptIn(ExperimentalTestApi::class)
class GenerateToolDetailTest {
    /**
     * A tool block whose only content is a resource link holding the audio URL.
     */
    private fun speech(url: String) = ToolBlock(contents = listOf(ToolBlockContent(_resourceLink = ToolResultResourceLink(url = url))))

    @Test
    fun anotherSpeechBlockShowsItsOwnAudio() = runComposeUiTest {
        // The app service only hands out a player that plays nothing.
        val player = Proxy.newProxyInstance(IPlayer::class.java.classLoader, arrayOf(IPlayer::class.java)) { _, _, _ -> null }
        // Every service method other than createAudioPlayerImpl returns null.
        ServiceManager.init(Proxy.newProxyInstance(IAppService::class.java.classLoader, arrayOf(IAppService::class.java)) { _, m, _ ->
            if (m.name == "createAudioPlayerImpl") player else null
        } as IAppService)
        // A duration of 65 000 ms shows as 01:05; the short URL gets no entry.
        AudioPreviewManager.audioStatusMap["https://audio.test/long.mp3"] = AudioStatus(0, 65_000)
        var block by mutableStateOf(speech("https://audio.test/short.mp3"))
        setContent { GenerateToolDetail(ToolDefine.GENERATE_SPEECH, block) }
        // With no status for the short URL, both times read zero.
        onNodeWithText("00:00 / 00:00").assertExists()

        block = speech("https://audio.test/long.mp3")
        // Lets the recomposition caused by the new block finish before the label is checked.
        waitForIdle()
        onNodeWithText("00:00 / 01:05").assertExists()
    }
}

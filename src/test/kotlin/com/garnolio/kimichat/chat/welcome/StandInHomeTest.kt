/*
 * Each test starts with guest(), which resets the server, sets up KV storage and registers a
 * guest. It then drives one of the program's managers or view models and checks what the server
 * sent back. chat() is the shared path for messages: it sends one user message through
 * ChatService, collects the whole stream and joins its text blocks. Along the way it tracks the
 * chat and assistant message ids, so that stream interactions can be handed on, for example to a
 * tool dispatcher.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.asr.DesktopAsrEngine
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.data.KimiClawManager
import com.garnolio.kimichat.education.EducationManager
import com.garnolio.kimichat.growth.icebreak.IceBreakerPopups
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.manager.ShowCaseManager
import com.garnolio.kimichat.mcp.McpToolDispatcher
import com.garnolio.kimichat.mcp.ToolPermissionManager
import com.garnolio.kimichat.mcptool.files.AllowedDirectoriesTool
import com.garnolio.kimichat.mcptool.files.WriteFileTool
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.server.StandInServer
import java.io.File
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.math.sin

/**
 * Home, agents, tools and voice input against the stand-in server, through the program's own classes:
 * Kimi+ square and agent chat, showcases, ice-break and education popups, Kimi Claw, device tools and
 * the speech input with the stand-in microphone.
 */
class StandInHomeTest {
    private suspend fun guest() {
        // The reset comes before registration, so server state left by an earlier test in this
        // class does not carry over.
        StandInServer.reset()
        initKimiKV()
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
    }

    /** The search tool the program sends while its search option is on (the default), in agent and claw chats too. */
    private val search = Tool(type = ToolType.TOOL_TYPE_SEARCH)

    /** Sends [text] and returns the streamed reply; an interaction is handed to [onInteraction]. */
    private suspend fun chat(
        text: String, chatId: String = "", kimiPlusId: String = "", tools: List<Tool> = emptyList(),
        scenario: Scenario = Scenario.SCENARIO_K2D5,
        onInteraction: (Interaction, String, String) -> Unit = { _, _, _ -> },
    ): String {
        // An empty chatId asks for a new chat, and the stream then reports the id that chat was
        // given.
        val resp = ChatService().chat(ChatRequest(
            chatId = chatId, kimiplusId = kimiPlusId, scenario = scenario, tools = tools,
            _message = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text)))),
        ))
        assertTrue(resp.successful, "chat: ${resp.code} ${resp.message}")
        // chat starts as the given id and is replaced by each chat event's id. message holds the
        // latest assistant message id. An interaction gets whatever values have arrived before it.
        var chat = chatId; var message = ""; val reply = StringBuilder()
        withTimeout(60_000) {
            // Collection lasts until the server closes the stream; if it never closes, the
            // 60-second timeout fails the test.
            resp.data!!.collect { group ->
                for (e in group.results.mapNotNull { it.result }) {
                    if (e.hasChat) chat = e.chat.id
                    if (e.hasMessage && e.message.role == Role.assistant) message = e.message.id
                    if (e.hasInteraction) onInteraction(e.interaction, chat, message)
                    // Every block's text is appended with no set/append distinction, so the result
                    // is all streamed pieces joined in order.
                    if (e.hasBlock) reply.append(e.block.text.content)
                }
            }
        }
        return reply.toString()
    }

    @Test
    fun kimiPlusPinnedAgentsAndTheirChat() = withStandIn {
        guest()
        // Each toggle returns true when it succeeds, whether it pins or unpins. After the third
        // call only Mirror stays pinned.
        assertTrue(KimiPlusDataCenter.togglePinKimiPlus("stand-in-headline"))
        assertTrue(KimiPlusDataCenter.togglePinKimiPlus("stand-in-mirror"))
        assertTrue(KimiPlusDataCenter.togglePinKimiPlus("stand-in-headline"), "a second toggle unpins")
        var square = KimiPlusSelectionList()
        // The callback can report cached data as well as fresh data; only the list that is not
        // cached is kept.
        KimiPlusDataCenter.loadKimiPlusSquareData { list, cached -> if (!cached) square = list }
        assertEquals(listOf("Mirror"), square.items[0].bots.map { it.name }, "the pinned tab")
        // Headline Maker, now unpinned again, shows up only under the recommended tab.
        assertEquals(listOf("Word Counter", "Headline Maker"), square.items[1].bots.map { it.name }, "the recommended tab")

        assertEquals("**Headline Maker**: Headline: The Rain In Spain", chat("the rain in spain", kimiPlusId = "stand-in-headline", tools = listOf(search)))
    }

    @Test
    fun homeCasesAndTheAgentShowcaseToRemix() = withStandIn {
        guest()
        WelcomeServiceManager.updateHomeCasesInfo()
        // This polls at most 50 times, 100 ms apart. The loop itself never fails, so a list that
        // is still empty is caught by the next assertion.
        repeat(50) { if (WelcomeServiceManager.homeCases.showcases.isEmpty()) delay(100) }
        assertEquals(listOf("Write a haiku about rain", "Plan a weekend trip", "Talk to your Kimi Claw"),
            WelcomeServiceManager.homeCases.showcases.map { it.title })

        val model = ChatModel()
        // With the deep-research task started, getShowCase returns that agent's showcases, and
        // single() requires exactly one.
        model.chatTasksState.startTask(Taskbar(type = TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH, _scenario = Scenario.SCENARIO_DEEP_RESEARCH, _kimiplusId = "deep-researcher"))
        val case = ShowCaseManager.getShowCase(model).showCases.single()
        assertEquals("Research whether solar panels pay off for a house in a rainy climate", case.remixPrompt)
        assertTrue(case.url.endsWith("/showcase/${case.id}"))
    }

    @Test
    fun iceBreakChangeAndTheRemoteEducationPopup() = withStandIn {
        guest()
        // Wraps the callback request in a deferred; exclude holds the case ids that must not come
        // back.
        suspend fun cases(exclude: List<Int>) = CompletableDeferred<IceBreakerPopups>().also { d ->
            IceBreakDialogManager.requestIceBreakCaseData(exclude) { d.complete(it) }
        }.await().items
        val first = cases(emptyList())
        // Passing the first batch's ids as exclusions asks for a fresh set.
        val changed = cases(first.map { it.id })
        assertEquals(4, first.size)
        assertTrue(changed.none { it in first }, "change brings other cases: $changed")

        // Both cache keys are reset to null, so neither a recorded dialog day nor an earlier
        // showing of this tip is left in the cache.
        EducationManager.resetCacheKeyValueLong(EducationManager.KEY_LAST_FEATURE_DIALOG_DAY, null)
        EducationManager.resetCacheKeyValueString("education_feature_shown_stand_in_agent_tip", null)
        // The condition passed here always answers true.
        EducationManager.refreshRemoteDialogs({ true })
        repeat(50) { if (EducationManager.currentDialog == null) delay(100) }
        val dialog = EducationManager.currentDialog!!
        assertEquals("You have no chats yet. Agent builds pages and sheets for you.", dialog.content)
        assertEquals(Scenario.SCENARIO_OK_COMPUTER, dialog.confirmButton.scenario)
    }

    @Test
    fun kimiClawBotKeepsItsTaskAndAnswersInItsChat() = withStandIn {
        guest()
        KimiClawManager.updateBotsSync()
        val bot = KimiClawManager.clawBots.value.bots.single()
        val model = ChatModel()
        // The claw task as the program's default config lists it: its messages go with the OK Computer scenario.
        val clawTask = Taskbar(type = TaskbarType.TASKBAR_TYPE_KIMI_CLAW, _scenario = Scenario.SCENARIO_OK_COMPUTER, _kimiplusId = "ok-computer")
        // The claw task is started before the bot's default chat is opened with the bot attached,
        // and the mode check below depends on both.
        model.chatTasksState.startTask(clawTask)
        model.onNewChatSession(NewChatSessionRequest(chat = Chat(bot.defaultChatId), bot = bot))
        assertTrue(model.inKimiClawMode(), "the bot's chat stays in claw mode")
        assertEquals(bot.id, model.currentClawBot.id)

        // The reply counts the two words and calls this message 1 because it is the first one in
        // the bot's chat.
        assertEquals("**Claw of guest**: you said \"hi there\" (2 words). This is message 1 in my chat.", chat("hi there", chatId = bot.defaultChatId, tools = listOf(search), scenario = clawTask.scenario))
    }

    @Test
    fun deviceToolsAcceptedAlwaysRejectedAndThenAskedNoMore() = withStandIn {
        guest()
        assertTrue(AppEnv.isToolTestEnv, "kimi.api.url makes a test environment")
        // The program's own tools (MainKt registers them): their folder is ~/Downloads/KimiSpace of this fresh home.
        val dir = File(System.getProperty("user.home"), "Downloads/KimiSpace")
        // Answers are used in order. "always" answers the first listing, "once" falls through to
        // accept the write of a.txt, and "reject" refuses b.txt. A fourth dialog would call
        // removeFirst on an empty deque and throw, so the last ask proves that no dialog was
        // shown.
        val answers = ArrayDeque(listOf("always", "once", "reject"))
        val dispatcher = McpToolDispatcher(CoroutineScope(Dispatchers.Default), listOf(AllowedDirectoriesTool(), WriteFileTool())) { _, accept, reject, always ->
            when (answers.removeFirst()) { "always" -> always(); "reject" -> reject(); else -> accept() }
        }
        // Every tool name the dispatcher supports is sent as a device-tool entry in each request.
        val tools = dispatcher.supportedToolNames().map { Tool(type = ToolType.TOOL_TYPE_DEVICE_TOOL, name = it) }
        // Each interaction from the stream is queued on the dispatcher together with the chat and
        // message ids that chat() tracked.
        suspend fun ask(text: String) = chat(text, tools = tools) { i, chatId, messageId -> dispatcher.enqueueInteraction(i, chatId, messageId) }

        assertTrue(ask("run pc_list_allowed_directories").endsWith("answered:\n\n> Allowed directories:\n> ${dir.path}"))
        assertTrue(ToolPermissionManager.isAlwaysAllowed("pc_list_allowed_directories"))
        ask("pc_write_local_file ${dir.path}/a.txt hello there")
        assertEquals("hello there", File(dir, "a.txt").readText())
        // After the rejection the reply carries the failure text, and the next line checks that no
        // file was written.
        assertTrue(ask("pc_write_local_file ${dir.path}/b.txt hello").contains("failed:\n\n> Error: 失败-用户拒绝执行tool:pc_write_local_file"))
        assertTrue(!File(dir, "b.txt").exists())
        // Always allowed: no dialog this time (none is left to answer).
        assertTrue(ask("again pc_list_allowed_directories").endsWith("> ${dir.path}"))
    }

    @Test
    fun voiceInputFromTheStandInMicrophone() = withStandIn {
        guest()
        // The server ends speech after 300 ms of silence, and the half second of silence in the
        // file is longer than that.
        StandInServer.asrEndSilenceMs = 300
        // One second of tone, then half a second of silence, 16 kHz mono.
        val pcm = ByteArray(24_000 * 2) { i -> if (i / 2 < 16_000) (sin(i / 2 * 0.2) * 8000).toInt().shr(8 * (i % 2)).toByte() else 0 }
        val wav = File.createTempFile("mic", ".wav").apply { deleteOnExit() }
        // The format is signed 16-bit mono at 16 kHz, little-endian to match the byte order above,
        // with 24,000 frames.
        AudioSystem.write(AudioInputStream(pcm.inputStream(), AudioFormat(16000f, 16, 1, true, false), 24_000), AudioFileFormat.Type.WAVE, wav)
        // The microphone stub reads its audio from this property; finally clears it even when the
        // test fails.
        System.setProperty("stubs.microphone.wav", wav.path)
        try {
            val text = CompletableDeferred<String>()
            // Only a finished result completes the deferred; the first callback and partial texts
            // are ignored.
            val engine = DesktopAsrEngine({}, { t, finished -> if (finished) text.complete(t) })
            engine.start()
            // Recording for 1.8 s covers the 1.5 s file plus the 300 ms end-of-silence window.
            delay(1_800)
            engine.stop()
            val said = withTimeout(20_000) { text.await() }
            // The sound share has to read 0.9, 1.0 or 1.1 seconds, which allows a tenth either way
            // around the one-second tone.
            assertTrue(Regex("""\] \d\.\d s of audio received, (0\.9|1\.0|1\.1) s of it sound""").containsMatchIn(said), said)
        } finally {
            System.clearProperty("stubs.microphone.wav")
        }
    }
}

/*
 * Drives StreamServiceImpl and the chat screen's view model through regenerate, continue, vote,
 * feedback and suggestion flows, then checks the text, status, ids and events that come back. Most
 * tests register a guest, build a service with the status and recommend-prompt plugins, and call
 * run, which sends an action and polls messages until a finished answer appears whose question is
 * also in the list. reopen builds a second service for the same chat id and waits for the first
 * history result not served from cache, so what follows it reflects what was stored. The like test
 * instead logs in and goes through ChatScreenViewModel events.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.config.v1.FeedbackType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.StreamRequest.SendAction
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.stream.plugin.RecommendPromptPlugin
import com.garnolio.kimichat.chat.stream.plugin.StreamStatusPlugin
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.setting.feedback.ChatFeedbackViewModel
import com.garnolio.kimichat.setting.feedback.FeedbackStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The chat actions of an answer, through the stream service the chat screen sends them with, against
 * the stand-in server: regenerate, continue a truncated answer, votes kept on reopen, follow-up
 * suggestions.
 */
class StandInChatActionsTest {
    /**
     * The default send context: scenario K2D5 and a default voice config. The web-search test
     * copies it with tools set to a single search tool, and run takes either through ctx.
     */
    private val context = StreamRequest.SendContext(Scenario.SCENARIO_K2D5, emptyList(), null, StreamRequest.VoiceConfig(), false, null, null)

    /**
     * Each call builds a fresh service. RecommendPromptPlugin is what produces the
     * OnRecommendPrompt event that the suggestions test waits for.
     */
    private fun service(chat: Chat = Chat()) = StreamServiceImpl(chat, extraPlugins = listOf(StreamStatusPlugin(), RecommendPromptPlugin()))

    /**
     * A user question holding one text block, sent with an empty task snapshot.
     */
    private fun question(text: String) =
        SendAction.Send(ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text)))), ChatTaskStateSnapshot())

    /**
     * Sends [action]; when it is accepted, waits for the newest answer other than [previous] to finish, with its
     * question in the list (as when its footer shows), and returns it.
     */
    private suspend fun StreamServiceImpl.run(action: SendAction, previous: MessageItem? = null, ctx: StreamRequest.SendContext = context): MessageItem? {
        // send reports acceptance only through its callback, so the deferred turns that callback
        // into a value the test can await.
        val accepted = CompletableDeferred<Boolean>()
        send(StreamRequest(action, ctx)) { accepted.complete(it) }
        // A refused action returns null here instead of polling for an answer that never comes;
        // the last ContinueChat in the truncation test relies on this.
        if (!withTimeout(20_000) { accepted.await() }) return null
        // withTimeout throws when 20 s pass, so a missing answer fails the test instead of hanging
        // it.
        return withTimeout(20_000) {
            while (true) {
                val last = messages.value.lastOrNull()
                // previous is compared by equality, not id. A continued answer keeps its id but
                // its status and text change, so it still differs from the cut one. The parent
                // check skips answers whose question has no id yet.
                if (last != null && last.isAssistant() && !last.isGenerating() && (previous == null || last != previous) &&
                    messages.value.any { it.isUser() && it.data.id.isNotEmpty() && it.data.id == last.data.parentId }) return@withTimeout last
                // Polls every 50 ms; messages is read afresh on each pass.
                delay(50)
            }
            // The loop exits only through return, so this null is never reached; it gives the
            // block the type MessageItem?.
            @Suppress("UNREACHABLE_CODE") null
        }
    }

    /**
     * Joins the text content of every block in order, with no separator.
     */
    private fun MessageItem.text() = data.blocks.joinToString("") { it.text.content }

    /** The messages of [chatId] (newest first) as reopening the chat loads them. */
    private suspend fun reopen(chatId: String): List<MessageItem> = coroutineScope {
        val s = service(Chat(id = chatId))
        // UNDISPATCHED starts collecting before loadHistory is called, so the result event can't
        // be emitted before anyone listens. Cached results are skipped, so the list comes from the
        // remote load.
        val loaded = async(start = CoroutineStart.UNDISPATCHED) {
            s.streamEvent.filterIsInstance<StreamEvent.LoadHistory.Result>().first { !it.byCache }
        }
        s.streamApiImpl.loadHistory(LoadHistoryMode.Remote, false)
        // A result with a null list gives an empty list, so size checks then read 0 instead of
        // throwing.
        withTimeout(20_000) { loaded.await() }.list.orEmpty()
    }

    @Test
    fun regenerateStreamsANewAnswerToTheSameQuestion() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = service()
        val first = s.run(question("Which rivers cross the plains?"))!!
        // Passing first as previous keeps run from returning the old answer, which is still the
        // last finished one until the new answer replaces it.
        val second = s.run(SendAction.Regenerate(first), first)!!

        // The regenerated text starts with the answer's number, 2, and counts the five words of
        // the question.
        assertEquals("Answer 2 to your message.\n\nYou wrote:\n\n> Which rivers cross the plains?\n\nYour message has 5 words.", second.text())
        assertEquals(first.data.parentId, second.data.parentId)
        // The screen shows the question and its newest answer; the first answer stays in the chat.
        assertEquals(listOf(second.data.id, first.data.parentId), s.chatStream.currentTreeMessages.map { it.data.id })
        // Three stored messages: the question and both of its answers.
        assertEquals(3, reopen(s.chat.value.id).size)
    }

    @Test
    fun continueCompletesATruncatedAnswer() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = service()
        // 160 words, enough that the first answer comes back truncated.
        val words = (1..160).joinToString(" ") { "word$it" }
        val cut = s.run(question(words))!!
        assertTrue(cut.isTruncated(), "status ${cut.data.status}")
        // The cut answer ends at word147 followed by a space.
        assertTrue(cut.text().endsWith("word147 "), cut.text().takeLast(30))

        val done = s.run(SendAction.ContinueChat(cut), cut)!!
        // Continuing fills in the same message, so the id stays the same.
        assertEquals(cut.data.id, done.data.id)
        assertTrue(done.isComplete(), "status ${done.data.status}")
        // After continuing, the whole answer reads as one text, with no answer-number prefix.
        assertEquals("You wrote:\n\n> $words\n\nYour message has 160 words.", done.text())
        // A complete answer can't be continued: the request is refused.
        assertEquals(null, s.run(SendAction.ContinueChat(done), done))
    }

    /** Web search is on by default: its part of the answer doesn't keep a long answer from being cut or a new one from its number. */
    @Test
    fun withWebSearchALongAnswerIsStillContinuedAndARegeneratedOneNumbered() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = service()
        // Same context with a search tool, passed to every run call in this test.
        val search = context.copy(tools = listOf(Tool(type = ToolType.TOOL_TYPE_SEARCH)))
        val cut = s.run(question((1..160).joinToString(" ") { "stone$it" }), ctx = search)!!
        assertTrue(cut.isTruncated(), "status ${cut.data.status}")
        val done = s.run(SendAction.ContinueChat(cut), cut, search)!!
        // With search on, the completed answer ends with a citation marker.
        assertTrue(done.isComplete() && done.text().endsWith("1 time [^3^]"), done.text().takeLast(40))

        // done is passed as previous because it is the last finished answer when this question is
        // sent.
        val first = s.run(question("Why do owls hunt quietly"), done, search)!!
        val again = s.run(SendAction.Regenerate(first), first, search)!!
        assertTrue(again.text().startsWith("Answer 2 to your message.\n\nYou wrote:") && "From the web:" in again.text(), again.text())
    }

    @Test
    fun votesAreKeptWhenTheChatIsReopenedAndTheDislikeReasonIsSent() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = service()
        val answer = s.run(question("Rate this answer"))!!
        val chatId = s.chat.value.id
        // Votes on the last message in the list, which here is the answer, and waits for the
        // callback's success flag.
        suspend fun vote(up: Boolean) = CompletableDeferred<Boolean>().also { d -> s.vote(s.messages.value.last(), up) { d.complete(it) } }.await()

        assertTrue(vote(up = false))
        // reopen returns the newest message first, so first() is the answer.
        assertTrue(reopen(chatId).first().isVoteDown())
        // The dislike's reason, as the feedback dialog sends it.
        val feedback = ChatFeedbackViewModel().apply { collectOhosModel() }
        // subscriptionCount is a property of a shared flow; waiting for a subscriber keeps the
        // submit event from being sent before the model listens.
        feedback.flow.subscriptionCount.first { it > 0 } // its page listens first
        feedback.take(ChatFeedbackViewModel.SubmitFeedback("It only repeats me", listOf("Not helpful"),
            FeedbackDialogState.MessageFeedBack(answer, chatId, false, FeedbackType.FEEDBACK_TYPE_GENERAL)))
        // Polls the feedback status until it reports success, failing after 20 s.
        withTimeout(20_000) { while (feedback.model.feedbackStatus.value != FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS) delay(50) }

        assertTrue(vote(up = true))
        assertTrue(reopen(chatId).first().isVoteUp())
        // The same vote again takes it back.
        assertTrue(vote(up = true))
        // After the repeated like, the reloaded answer carries no vote at all.
        assertFalse(reopen(chatId).first().data.hasVote)
    }

    /**
     * A like from the answer's footer marks that answer as the one last liked, which the footer reads; liking a later
     * answer leaves the earlier one liked, as the server keeps it.
     */
    @Test
    fun aLikedAnswerBecomesTheLastThumbUpAndStaysLikedWhenALaterOneIsLiked() = withStandIn {
        initKimiKV()
        val login = CompletableDeferred<Boolean>()
        LoginHelper.verifyCodeForBindAndLogin("13800138024", "123456", "86") { ok, _ -> login.complete(ok) } // a like needs a login
        assertTrue(withTimeout(20_000) { login.await() })
        val model = ChatModel()
        val screen = withContext(Dispatchers.Main) { ChatScreenViewModel(model) } // on the UI thread, as its page makes it
        screen.getUIModel()
        withTimeout(20_000) { screen.flow.subscriptionCount.first { it > 0 } } // its page listens first
        // Finds the first finished answer other than but whose question, with a non-empty id, is
        // in the list.
        fun answered(but: MessageItem? = null) = model.chatMessages.list.firstOrNull { a ->
            a.isAssistant() && !a.isGenerating() && a.data.id != but?.data?.id &&
                model.chatMessages.list.any { it.isUser() && it.data.id.isNotEmpty() && it.data.id == a.data.parentId }
        }
        suspend fun askAndLike(question: String, but: MessageItem? = null): MessageItem {
            screen.take(ChatEvents.Send(question, sendBy = ChatEvents.SendBy.SendBtn))
            // Polls until such an answer exists, then reads it again to return it.
            val answer = withTimeout(20_000) { while (answered(but) == null) delay(50); answered(but)!! }
            screen.take(ChatEvents.Like(answer))
            // withTimeoutOrNull does not throw; the assertEquals that follows is what fails if
            // lastThumbUpId never changes.
            withTimeoutOrNull(20_000) { while (model.lastThumbUpId != answer.data.id) delay(50) }
            return answer
        }
        val answer = askAndLike("Rate this answer")
        assertEquals(answer.data.id, model.lastThumbUpId)
        val later = askAndLike("Rate this one too", but = answer)
        assertEquals(later.data.id, model.lastThumbUpId)
        // Gives the later like up to 5 s to show as a vote up before the earlier answer is
        // checked.
        withTimeoutOrNull(5_000) { while (model.chatMessages.list.none { it.data.id == later.data.id && it.isVoteUp() }) delay(50) }
        assertTrue(model.chatMessages.list.first { it.data.id == answer.data.id }.isVoteUp(), "the earlier answer is still liked")
    }

    @Test
    fun suggestionsAreBuiltFromTheQuestion() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = service()
        coroutineScope {
            // Collection starts before the question is sent, so the suggestion event can't be
            // emitted before anyone listens.
            val suggested = async(start = CoroutineStart.UNDISPATCHED) { s.streamEvent.filterIsInstance<StreamEvent.OnRecommendPrompt>().first() }
            val answer = s.run(question("Which rivers flow through old mountain valleys"))!!
            val result = withTimeout(20_000) { suggested.await() }.result
            // The suggestions name the answer they belong to by its id.
            assertEquals(answer.data.id, result.messageItemId)
            // Each of the three prompts quotes one word of the question, and they are not in the
            // order the words appear in it.
            assertEquals(listOf("Tell me more about \"mountain\"", "Tell me more about \"through\"", "Tell me more about \"valleys\""),
                result.prompts.map { it.content })
        }
    }
}

/*
 * Chat actions of the stand-in server (see StandInServer.kt): regenerate, continue, votes, follow-up
 * suggestions and prompt enhancement, in the program's wire forms (connect-RPC JSON, enums as numbers
 * or names).
 *
 * kimi.gateway.chat.v1.ChatService
 *   RegenerateMessage  server stream, framed like Chat. Request RegenerateMessageRequest `{"chatId",
 *                      "messageId" (the answer), "message" (its question), "scenario", "tools"}`: a new
 *                      answer to the stored question, a sibling of the old one (same parentId, so the
 *                      program's message tree shows the newest), computed again: "Answer N to your
 *                      message" above the computed reply, N counting the answers to that question.
 *   ContinueChat       server stream. Request `{"chatId", "messageId"}` of an answer that ended
 *                      MESSAGE_STATUS_TRUNCATED: the answer (generating), its text block's rest as
 *                      "append" pieces (mask "block.text.content"), the answer (completed), done.
 *                      Not truncated: 400 `failed_precondition`.
 *   VoteMessage        `{"chatId", "messageId", "voteType"}` (1/VOTE_UP, 2/VOTE_DOWN) -> `{}`. The vote is
 *                      kept on the message ("vote" as ListMessages returns it); the same vote again
 *                      clears it, as the program toggles it. Unknown message: 404; another vote type: 400.
 *   GetMessageRecommendPrompts  `{"chatId", "messageId"}` -> `{"prompts": [{"content"}]}`: up to three
 *                      follow-up questions, one per longest word of the answer's question (none when it
 *                      has no word of three letters or more).
 * kimi.gateway.chat.v1.PromptService
 *   GetEnhancedPrompts `{"fileIds"}` (the files the user attached, StandInFiles.kt) -> `{"placeholderPrompt":
 *                      {"id", "userPrompt"}, "enhancedPrompts": [...]}`: prompts about those files, built from
 *                      their names and kinds (the first, the placeholder the input shows, asks to describe a
 *                      picture, summarize a text or compare several files); no ids: 400; none of the
 *                      user's files: 404.
 *
 * Truncation, as the service marks an answer cut at its length limit: a chat turn whose reply begins
 * with the computed one (no other area replaced it; a web search only adds its part after it) and has
 * more than [ChatActions.MAX_REPLY_WORDS] words ends
 * after that many words with status MESSAGE_STATUS_TRUNCATED; the rest is kept for ContinueChat, which
 * cuts it again at the same limit.
 */
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respondBytesWriter
import io.ktor.server.routing.Route
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.util.concurrent.ConcurrentHashMap

internal fun Route.chatActionsRoutes() {}

private const val CHAT = "kimi.gateway.chat.v1.ChatService"
private const val PROMPT = "kimi.gateway.chat.v1.PromptService"
internal const val TRUNCATED = "MESSAGE_STATUS_TRUNCATED"

internal suspend fun chatActionsRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean {
    when (name) {
        "$CHAT/RegenerateMessage" -> ChatActions.regenerate(call, user, req)
        "$CHAT/ContinueChat" -> ChatActions.continueChat(call, user, req)
        "$CHAT/VoteMessage" -> ChatActions.vote(call, user, req)
        "$CHAT/GetMessageRecommendPrompts" -> {
            val rec = Store.chat(user, req.str("chatId")) ?: return true.also { call.chatNotFound() }
            val answer = Store.message(rec, req.str("messageId"))
                ?: return true.also { call.rpcError(HttpStatusCode.NotFound, "not_found", "No such message") }
            val question = Store.message(rec, answer.str("parentId")) ?: answer
            call.json(obj("prompts" to ChatActions.followUps(Store.messageText(question)).map { obj("content" to it) }))
        }
        "$PROMPT/GetEnhancedPrompts" -> {
            val ids = (req["fileIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()
            if (ids.isEmpty()) return true.also { call.rpcError(HttpStatusCode.BadRequest, "invalid_argument", "No file ids") }
            val files = ids.mapNotNull { id -> FileStore.files[id]?.takeIf { it.owner == user } }
            if (files.isEmpty()) return true.also { call.rpcError(HttpStatusCode.NotFound, "not_found", "No such file") }
            val prompts = ChatActions.enhancedPrompts(files).map { obj("id" to newId("prompt"), "userPrompt" to it) }
            call.json(obj("placeholderPrompt" to prompts.first(), "enhancedPrompts" to prompts))
        }
        else -> return false
    }
    return true
}

internal object ChatActionsTurn : TurnHook {
    /** A regenerated answer restates the question under its number; a long computed reply is cut (truncated). */
    override suspend fun before(ctx: TurnContext) {
        val turn = ctx.turn
        val number = ChatActions.regenerated.remove(turn.assistantId)
        val computed = Replies.compose(ctx.text)
        if (!turn.reply.startsWith(computed)) return
        if (number != null) turn.reply = "Answer $number to your message.\n\n${turn.reply}"
        val (head, rest) = ChatActions.cut(turn.reply)
        if (rest.isEmpty()) return
        turn.reply = head
        turn.endStatus = TRUNCATED
        ChatActions.rests[turn.assistantId] = rest
    }
}

internal object ChatActions {
    const val MAX_REPLY_WORDS = 150
    /** The rest of each truncated answer, by message id. */
    val rests = ConcurrentHashMap<String, String>()
    /** Answers being regenerated (message id -> their number among the question's answers). */
    val regenerated = ConcurrentHashMap<String, Int>()

    private val piece = Regex("""\S+\s*|\s+""")

    /** The first [MAX_REPLY_WORDS] words (with their trailing space) and the rest. */
    fun cut(text: String): Pair<String, String> {
        val end = piece.findAll(text).drop(MAX_REPLY_WORDS).firstOrNull()?.range?.first ?: return text to ""
        return text.substring(0, end) to text.substring(end)
    }

    fun followUps(question: String): List<String> =
        Regex("""[\p{L}\p{N}]{3,}""").findAll(question).map { it.value }.distinctBy { it.lowercase() }
            .sortedByDescending { it.length }.take(3).map { "Tell me more about \"$it\"" }.toList()

    /** Prompts about the attached files, by their names and kinds; the first is the input's placeholder. */
    fun enhancedPrompts(files: List<StoredFile>): List<String> {
        val names = files.joinToString(" and ") { it.name }
        val first = when {
            files.size > 1 -> "Compare $names"
            files[0].isImage -> "Describe the picture $names"
            files[0].isText -> "Summarize $names in three sentences"
            else -> "What is in $names?"
        }
        return listOf(first, "List the key points of $names", "Which questions does $names answer?")
    }

    suspend fun regenerate(call: ApplicationCall, user: String, req: JsonObject) {
        val rec = Store.chat(user, req.str("chatId")) ?: return call.chatNotFound()
        val old = Store.message(rec, req.str("messageId"))
        val question = Store.message(rec, old?.str("parentId") ?: req.objOf("message").str("id"))
            ?.takeIf { it.str("role") == "user" }
            ?: return call.rpcError(HttpStatusCode.NotFound, "not_found", "No such message")
        val text = Store.messageText(question).trim()
        val turn = synchronized(rec) {
            val now = System.currentTimeMillis()
            val scenario = req["scenario"] ?: question["scenario"]
            val answer = obj(
                "id" to newId("msg"), "parentId" to question.str("id"), "role" to "assistant", "status" to GENERATING,
                "scenario" to scenario, "createTime" to iso(now), "blocks" to emptyList<JsonObject>(),
            )
            rec.messages += answer
            rec.updatedAt = now
            regenerated[answer.str("id")] = rec.messages.count { it.str("parentId") == question.str("id") && it.str("role") == "assistant" }
            Turn(rec.chat, question, answer, newId("blk"), Replies.compose(text))
        }
        streamTurn(TurnContext(call, user, req, rec, turn, text))
    }

    suspend fun continueChat(call: ApplicationCall, user: String, req: JsonObject) {
        val rec = Store.chat(user, req.str("chatId")) ?: return call.chatNotFound()
        val answer = Store.message(rec, req.str("messageId"))
            ?: return call.rpcError(HttpStatusCode.NotFound, "not_found", "No such message")
        val rest = rests[answer.str("id")]
        if (answer.str("status") != TRUNCATED || rest == null) {
            return call.rpcError(HttpStatusCode.BadRequest, "failed_precondition", "The message is not truncated")
        }
        val blocks = answer.objects("blocks")
        val textAt = blocks.indexOfLast { "text" in it }
        val sent = StringBuilder(blocks.getOrNull(textAt)?.objOf("text")?.str("content").orEmpty())
        val turn = Turn(rec.chat, Store.message(rec, answer.str("parentId")) ?: EMPTY, answer, blocks.getOrNull(textAt)?.str("id") ?: newId("blk"), "")
        if (textAt >= 0) {
            turn.blocksBefore += blocks.subList(0, textAt)
            turn.blocksAfter += blocks.subList(textAt + 1, blocks.size)
        } else turn.blocksBefore += blocks
        val (head, more) = cut(rest)
        turn.reply = sent.toString() + head
        turn.endStatus = if (more.isEmpty()) COMPLETED else TRUNCATED
        rests.remove(answer.str("id"))
        if (more.isNotEmpty()) rests[answer.str("id")] = more
        try {
            call.respondBytesWriter(contentType = CONNECT_JSON, status = HttpStatusCode.OK) {
                val w = FrameWriter(this)
                w.send(obj("op" to "set", "chat" to rec.chat))
                w.send(obj("op" to "set", "message" to Store.updateReply(rec, turn, sent.toString(), GENERATING)))
                for (p in Replies.chunks(head)) {
                    if (turn.assistantId in rec.cancelled) break
                    delay(StandInServer.pieceDelayMs)
                    w.send(obj("op" to "append", "mask" to "block.text.content",
                        "block" to obj("id" to turn.blockId, "messageId" to turn.assistantId, "text" to obj("content" to p))))
                    sent.append(p)
                    Store.updateReply(rec, turn, sent.toString(), GENERATING)
                }
                val status = if (turn.assistantId in rec.cancelled) CANCELLED else turn.endStatus
                w.send(obj("op" to "set", "message" to Store.updateReply(rec, turn, sent.toString(), status)), flush = false)
                w.send(obj("done" to EMPTY), flush = false)
                w.end()
            }
        } catch (e: Exception) {
            if (StandInServer.verbose) println("[stand-in] continue stream ended early: $e")
        } finally {
            Store.finishIfOpen(rec, turn, sent.toString())
        }
    }

    suspend fun vote(call: ApplicationCall, user: String, req: JsonObject) {
        val rec = Store.chat(user, req.str("chatId")) ?: return call.chatNotFound()
        val vote = when (req.str("voteType")) {
            "1", "VOTE_UP" -> "VOTE_UP"
            "2", "VOTE_DOWN" -> "VOTE_DOWN"
            else -> return call.rpcError(HttpStatusCode.BadRequest, "invalid_argument", "voteType must be VOTE_UP or VOTE_DOWN")
        }
        val found = synchronized(rec) {
            val i = rec.messages.indexOfFirst { it.str("id") == req.str("messageId") }
            if (i >= 0) rec.messages[i] = rec.messages[i].let { it.copyWith("vote" to if (it.str("vote") == vote) null else vote) }
            i >= 0
        }
        if (found) call.json(EMPTY) else call.rpcError(HttpStatusCode.NotFound, "not_found", "No such message")
    }
}

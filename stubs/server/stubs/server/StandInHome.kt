/*
 * Home and agents of the stand-in server (see StandInServer.kt), in the program's wire forms.
 *
 * Kimi+ agents (connect-RPC kimi.gateway.chat.v1.KimiPlusService; caller 005 chat/kimiplus/KimiPlusDataCenter):
 *   the stand-in's own agents [AGENTS] (KimiPlus {"id", "name", "introduction", "greeting", "category",
 *   "recommended", "pinned", "creatorName", "inputPlaceholder", "recommendedPrompts"}), each answering in
 *   its own way (no language model).
 *   ListKimiPlus {} -> {"kimiplus": [...]} (pinned: whether this user pinned it); ListPinnedKimiPlus {} ->
 *   the user's pinned agents, last pinned first; GetKimiPlus {id} -> {"kimiplus"}; PinKimiPlus {id},
 *   UnpinKimiPlus {id} -> {}. An unknown id answers 404 `not_found`.
 *   A Chat request with `kimiplusId` of one of them ([HomeTurn]) gets the chat tagged with that agent
 *   (chat.kimiPlus, the reply's message.kimiPlus brief) and the agent's answer as the reply.
 * Showcases (kimi.gateway.suggest.v1.ShowcaseService / OpenShowcaseService; 004 chat/welcome/
 *   WelcomeServiceManager, manager/ShowCaseManager, chat/viewmodel/sub/ShowcaseViewModel):
 *   ListMobileHomepageShowcases {isCommunityEnabled} -> {"recId", "showcases": [MobileHomepageShowcase
 *   {"id", "emoji", "title", "directedTo", "prompt", "kimiPlusId", "nativeScheme"}]}: the cases under the
 *   greeting: a chat, a new chat from a case, the user's Kimi Claw (the link kimi://action/kimiclaw, until
 *   the bot's chat has messages; then an agent instead), a community case only when isCommunityEnabled;
 *   ListDefaultShowcases {scenario, kimiPlusId, limit} -> {"showcases": [Showcase {"id", "title", "url",
 *   "remixPrompt", "shareId", "kimiplusId", "category": {"name", "scenario"}, "agentModeType"}]}: the
 *   cases of that scenario or agent, at most `limit`; GetShowcaseByID {id} -> {"showcase"};
 *   GET /showcase/ID (no auth): the case's preview page (HTML made from the case);
 *   ChatService/ChatFromCase {caseId} (server stream, as Chat): a new chat whose first message is the
 *   home case's prompt, answered as any chat.
 * Ice-break (REST, snake_case; 005 api/IceBreakApiService): POST /api/popup/ice-breaker
 *   {"exclude_ids", "size"} -> {"ice_breaker_popups": [{"id", "emoji", "group_name", "title", "prompt"}]}:
 *   `size` items of [ICE_BREAKERS] not in exclude_ids (from the start again when too few are left).
 * Education popups (SuggestService/ListPopups {} -> {"popups": [Popup {"name", "title", "size",
 *   "contents": [{"text": {"content"}} | {"image": {"url"}}], "buttons": [{"text", "style", "scenario",
 *   "action"}]}]}; 005 education/EducationManager): made for the user from their stored chats (the
 *   texts keep the program's {nickname} placeholder); the image is GET /popup/image/NAME.png (no
 *   auth), a PNG in a colour taken from the name.
 * Kimi Claw (kimi.gateway.claw.v1.ClawService; 004 data/KimiClawManager): every user has one cloud bot,
 *   made on first use with a chat of its own that starts with the bot's greeting: ListBots {} -> {"bots": [Bot {"id", "name", "description",
 *   "status": "STATUS_ACTIVE", "userId", "type", "isAlive", "defaultChatId", "profile": {"greeting",
 *   "recommendPrompts"}}]}; GetBot {id} -> {"bot"} (404 for another user's or an unknown id). A message in
 *   the bot's chat is answered in the bot's name, whatever scenario (the claw task's: OK Computer) it comes with.
 * Device tools (Chat stream, [HomeTurn]): when the Chat request advertises tools of type
 *   TOOL_TYPE_DEVICE_TOOL (the program sends it as the number 6) and the message names one of them, the stream sends an event
 *   {"interaction": {"id", "type": "INTERACTION_TYPE_GENERIC_TOOL", "genericTool": {"name", "args"}}}
 *   (args, a JSON string, from the rest of the message: pc_write_local_file gets {"path": the path in
 *   the message, or "~/Downloads/KimiSpace/<the file name in it, or kimi-note.txt>", "content": <the words
 *   after it>}; another tool {"input": <the words after its name>}, or {} when none follow),
 *   then waits (up to [TOOL_WAIT_MS], sending {"heartbeat": {}} every second) for ChatService/ReplyInteraction {chatId, messageId, interaction:
 *   {id, genericTool: {result}, error}} -> {} and answers from the tool's result (a CallToolResult JSON:
 *   its text, and whether isError is set).
 */
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

private const val KIMIPLUS = "kimi.gateway.chat.v1.KimiPlusService"
private const val SHOWCASE = "kimi.gateway.suggest.v1.ShowcaseService"
private const val OPEN_SHOWCASE = "kimi.gateway.suggest.v1.OpenShowcaseService"
private const val SUGGEST = "kimi.gateway.suggest.v1.SuggestService"
private const val CLAW = "kimi.gateway.claw.v1.ClawService"
private const val CHAT_SERVICE = "kimi.gateway.chat.v1.ChatService"

/** How long a chat turn waits for the device's answer to a tool call. */
internal var TOOL_WAIT_MS = 120_000L
private const val HEARTBEAT_MS = 1_000L
/** Where a file tool writes when the message names no folder: the folder the program's file tools allow. */
private const val DEVICE_FOLDER = "~/Downloads/KimiSpace"

// ---- Kimi+ agents -------------------------------------------------------------------------------

internal class Agent(
    val id: String, val name: String, val category: String, val recommended: Boolean,
    val introduction: String, val greeting: String, val prompts: List<String>, val answer: (String) -> String,
) {
    fun json(pinned: Boolean) = obj(
        "id" to id, "name" to name, "introduction" to introduction, "greeting" to greeting, "category" to category,
        "recommended" to recommended, "pinned" to pinned, "creatorName" to "Stand-in server",
        "inputPlaceholder" to "Message $name", "recommendedPrompts" to prompts,
    )

    fun brief() = obj("id" to id, "name" to name, "avatarUrl" to "")
}

private fun words(text: String) = Regex("""[\p{L}\p{N}'’-]+""").findAll(text).map { it.value }.toList()

internal val AGENTS = listOf(
    Agent("stand-in-counter", "Word Counter", "Text tools", true,
        "Counts the words, letters and sentences of what you send.",
        "Hi, I am Word Counter. Send me any text and I count it.",
        listOf("Count the words of this sentence", "How long is a haiku?")) { text ->
        val w = words(text)
        val sentences = text.split(Regex("""[.!?。！？]+""")).count { it.isNotBlank() }
        "Your text has ${w.size} words, ${text.count { it.isLetter() }} letters and $sentences sentences." +
            (w.maxByOrNull { it.length }?.let { " The longest word is \"$it\"." } ?: "")
    },
    Agent("stand-in-mirror", "Mirror", "Text tools", false,
        "Says your words back in reverse order.",
        "Hi, I am Mirror. Whatever you say, I say backwards.",
        listOf("Mirror this line")) { text ->
        "Backwards: " + words(text).asReversed().joinToString(" ")
    },
    Agent("stand-in-headline", "Headline Maker", "Writing", true,
        "Turns your text into a headline.",
        "Hi, I am Headline Maker. Give me a sentence, I make it a headline.",
        listOf("the quick brown fox jumps over the lazy dog")) { text ->
        "Headline: " + words(text).joinToString(" ") { w -> w.replaceFirstChar { it.uppercaseChar() } }
    },
    Agent("stand-in-acronym", "Acronym Maker", "Writing", false,
        "Makes an acronym of your words.",
        "Hi, I am Acronym Maker. Tell me a name, I give you its acronym.",
        listOf("portable network graphics")) { text ->
        val w = words(text)
        "Acronym: " + w.joinToString("") { it.first().uppercase() } + " (" + w.joinToString(", ") + ")"
    },
)

private fun agent(id: String) = AGENTS.firstOrNull { it.id == id }

/** Pinned agent ids per user, last pinned first. */
private val pinnedAgents = ConcurrentHashMap<String, MutableList<String>>()

private fun pinned(user: String): List<String> = pinnedAgents[user]?.let { synchronized(it) { it.toList() } }.orEmpty()

// ---- showcases ----------------------------------------------------------------------------------

private class HomeCase(
    val id: String, val emoji: String, val title: String, val directedTo: String, val prompt: String,
    val kimiPlusId: String = "", val nativeScheme: String = "",
) {
    fun json() = obj("id" to id, "emoji" to emoji, "title" to title, "directedTo" to directedTo, "prompt" to prompt,
        "kimiPlusId" to kimiPlusId, "nativeScheme" to nativeScheme)
}

private val HOME_CASES = listOf(
    HomeCase("home-haiku", "✍", "Write a haiku about rain", "chat_stream", "Write a haiku about rain"),
    HomeCase("home-trip", "🧳", "Plan a weekend trip", "new_chat", "Plan a weekend trip to the mountains for two people"),
    HomeCase("home-claw", "🦀", "Talk to your Kimi Claw", "scheme", "", nativeScheme = "kimi://action/kimiclaw"),
    HomeCase("home-counter", "🔢", "Count words with Word Counter", "kimi_plus", "", "stand-in-counter"),
    HomeCase("home-community", "💬", "Ask the community", "community_chat_stream", "What are people asking about today?"),
)

private class Case(val id: String, val title: String, val scenario: String, val kimiplusId: String, val remixPrompt: String, val body: String)

private val CASES = listOf(
    Case("case-timer", "A pomodoro timer page", "SCENARIO_OK_COMPUTER", "ok-computer",
        "Build a one-page pomodoro timer with start, pause and a 25 minute default",
        "A single page with a large 25:00 countdown, start and pause buttons and a short beep at the end."),
    Case("case-recipes", "A recipe card website", "SCENARIO_OK_COMPUTER", "ok-computer",
        "Make a small website with three recipe cards and a search box",
        "Three cards (pancakes, soup, salad), each with a photo place, the ingredients and the steps."),
    Case("case-budget", "A monthly budget sheet", "SCENARIO_OK_COMPUTER", "ok-computer",
        "Create a monthly budget sheet with income, fixed costs and savings",
        "Rows for income, rent, food and transport, with the savings computed at the bottom."),
    Case("case-solar", "Research: home solar panels", "SCENARIO_DEEP_RESEARCH", "deep-researcher",
        "Research whether solar panels pay off for a house in a rainy climate",
        "A report on costs, yield per year in rainy regions and the years until the panels pay off."),
)

private fun Case.json(base: String) = obj(
    "id" to id, "title" to title, "url" to "$base/showcase/$id", "remixPrompt" to remixPrompt, "shareId" to "share-$id",
    "kimiplusId" to kimiplusId, "category" to obj("name" to title.substringBefore(' '), "scenario" to scenario),
    "agentModeType" to "TYPE_NORMAL", "recEventLog" to obj("via" to "stand-in"),
)

private fun ApplicationCall.base() = "http://${request.host()}:${request.port()}"

private fun casePage(case: Case): String {
    fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${esc(case.title)}</title></head>" +
        "<body style=\"font-family:sans-serif;margin:32px\"><h1>${esc(case.title)}</h1><p>${esc(case.body)}</p>" +
        "<p><b>Prompt:</b> ${esc(case.remixPrompt)}</p></body></html>"
}

// ---- ice-break ----------------------------------------------------------------------------------

private val ICE_BREAKERS = listOf(
    Triple("Writing", "✉", "Write a thank-you note to a colleague"),
    Triple("Writing", "📝", "Turn my notes into a short summary"),
    Triple("Learning", "📚", "Explain black holes to a ten year old"),
    Triple("Learning", "🧮", "Show me a trick for mental arithmetic"),
    Triple("Life", "🍳", "Suggest a dinner with eggs and spinach"),
    Triple("Life", "🏃", "Make a 20 minute morning workout"),
    Triple("Work", "📅", "Plan my week with three big tasks"),
    Triple("Work", "📊", "Give me five questions for a team retrospective"),
    Triple("Fun", "🎲", "Invent a riddle about the moon"),
    Triple("Fun", "🎬", "Recommend a film for a rainy evening"),
).mapIndexed { i, (group, emoji, title) ->
    obj("id" to i + 1, "emoji" to emoji, "group_name" to group, "title" to title, "prompt" to "$title, please.")
}

/** `size` ice-breakers whose ids are not in [exclude]; when fewer are left, the rest come from the start. */
internal fun iceBreakers(exclude: Set<Int>, size: Int): List<JsonObject> {
    val n = size.coerceIn(1, ICE_BREAKERS.size)
    val fresh = ICE_BREAKERS.filter { it.int("id") !in exclude }
    return (fresh + ICE_BREAKERS.filter { it !in fresh }).take(n)
}

// ---- education popups ---------------------------------------------------------------------------

private fun popups(user: String, base: String): List<JsonObject> {
    val chats = Store.listChats(user, "", "")
    val agents = pinned(user).size
    fun popup(name: String, title: String, desc: String, confirm: JsonObject) = obj(
        "name" to name, "title" to title, "size" to "SIZE_MEDIUM",
        "contents" to listOf(obj("text" to obj("content" to title)), obj("text" to obj("content" to desc)),
            obj("image" to obj("url" to "$base/popup/image/$name.png"))),
        "buttons" to listOf(obj("text" to "Later", "style" to "secondary"), confirm),
    )
    return listOf(
        popup("stand_in_agent_tip", "Try Agent, {nickname}",
            if (chats.isEmpty()) "You have no chats yet. Agent builds pages and sheets for you."
            else "You have ${chats.size} chat${if (chats.size == 1) "" else "s"}; the latest is \"${chats.first().chat.str("name")}\". Agent can build a page from it.",
            obj("text" to "Open Agent", "style" to "primary", "scenario" to "SCENARIO_OK_COMPUTER")),
        popup("stand_in_square_tip", "Agents for you, {nickname}",
            "You pinned $agents of ${AGENTS.size} agents. Find more on the Kimi+ square.",
            obj("text" to "Deep research", "style" to "primary", "scenario" to "SCENARIO_DEEP_RESEARCH")),
    )
}

/** A 240x135 PNG in a colour made from [name]. */
private fun popupImage(name: String): ByteArray {
    val img = BufferedImage(240, 135, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color.getHSBColor((name.hashCode() and 0xFFFF) / 65535f, 0.45f, 0.9f)
    g.fillRect(0, 0, 240, 135)
    g.color = Color.WHITE
    g.drawString(name, 12, 70)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

// ---- Kimi Claw ----------------------------------------------------------------------------------

private val clawBots = ConcurrentHashMap<String, JsonObject>()

private fun clawBot(user: String): JsonObject = clawBots.compute(user) { _, old ->
    if (old != null && Store.chat(user, old.str("defaultChatId")) != null) old
    else {
        val name = Store.users[user]?.str("name").orEmpty().ifBlank { "guest" }
        val greeting = "I am the Claw of $name. I keep this chat for you."
        // The bot's chat starts with its greeting, so it is never empty.
        val chat = Store.createChat(user, "Kimi Claw")
        val messageId = newId("msg")
        synchronized(chat) {
            chat.messages += obj("id" to messageId, "parentId" to "", "role" to "assistant", "status" to COMPLETED,
                "createTime" to iso(System.currentTimeMillis()),
                "blocks" to listOf(obj("id" to newId("blk"), "messageId" to messageId, "text" to obj("content" to greeting))))
        }
        obj(
            "id" to (old?.str("id") ?: newId("bot")), "name" to "Claw of $name", "description" to "The stand-in's cloud bot",
            "status" to "STATUS_ACTIVE", "userId" to user, "type" to "BOT_TYPE_VOLCENGINE", "isAlive" to true,
            "defaultChatId" to chat.id,
            "profile" to obj("greeting" to greeting,
                "recommendPrompts" to listOf("What can you do?", "Summarise my last message")),
        )
    }
}!!

private fun botOfChat(user: String, chatId: String): JsonObject? =
    clawBots[user]?.takeIf { chatId.isNotEmpty() && it.str("defaultChatId") == chatId }

/** Whether a turn is in the user's claw bot's chat (which the program sends with its claw task's scenario, OK Computer). */
internal fun isClawChat(ctx: TurnContext): Boolean = botOfChat(ctx.user, ctx.rec.id) != null

// ---- routes and RPC -----------------------------------------------------------------------------

internal fun Route.homeRoutes() {
    post("/api/popup/ice-breaker") {
        call.userId() ?: return@post call.notSignedIn()
        val body = call.jsonBody() ?: EMPTY
        val exclude = (body["exclude_ids"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.intOrNull }.orEmpty().toSet()
        val size = body.int("size").takeIf { it > 0 } ?: 4
        call.json(obj("ice_breaker_popups" to iceBreakers(exclude, size)))
    }
    get("/showcase/{id}") {
        val case = CASES.firstOrNull { it.id == call.parameters["id"] }
            ?: return@get call.respondText("No such showcase", ContentType.Text.Plain, HttpStatusCode.NotFound)
        call.respondText(casePage(case), ContentType.Text.Html)
    }
    get("/popup/image/{name}") {
        call.respondBytes(popupImage(call.parameters["name"].orEmpty().removeSuffix(".png")), ContentType.Image.PNG)
    }
}

internal suspend fun homeRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean {
    suspend fun notFound(what: String) = call.rpcError(HttpStatusCode.NotFound, "not_found", "No such $what")
    when (name) {
        "$KIMIPLUS/ListKimiPlus" -> {
            val mine = pinned(user)
            call.json(obj("kimiplus" to AGENTS.map { it.json(it.id in mine) }))
        }
        "$KIMIPLUS/ListPinnedKimiPlus" -> call.json(obj("kimiplus" to pinned(user).mapNotNull { agent(it)?.json(true) }))
        "$KIMIPLUS/GetKimiPlus" -> {
            val a = agent(req.str("id")) ?: return true.also { notFound("agent") }
            call.json(obj("kimiplus" to a.json(a.id in pinned(user))))
        }
        "$KIMIPLUS/PinKimiPlus", "$KIMIPLUS/UnpinKimiPlus" -> {
            val a = agent(req.str("id")) ?: return true.also { notFound("agent") }
            val list = pinnedAgents.computeIfAbsent(user) { mutableListOf() }
            synchronized(list) {
                list.remove(a.id)
                if (name.endsWith("/PinKimiPlus")) list.add(0, a.id)
            }
            call.json(EMPTY)
        }
        "$SHOWCASE/ListMobileHomepageShowcases" -> {
            // The Claw case until the user has talked in the bot's chat, then the Word Counter case.
            val clawChat = clawBots[user]?.let { Store.chat(user, it.str("defaultChatId")) }
            val skip = if (clawChat != null && Store.messages(clawChat).any { it.str("role") == "user" }) "home-claw" else "home-counter"
            call.json(obj(
                "recId" to newId("rec"),
                "showcases" to HOME_CASES.filter {
                    it.id != skip && (it.directedTo != "community_chat_stream" || req.bool("isCommunityEnabled"))
                }.map { it.json() },
            ))
        }
        "$SHOWCASE/ListDefaultShowcases" -> {
            val scenario = req.str("scenario"); val kimiPlusId = req.str("kimiPlusId")
            val limit = req.int("limit").takeIf { it > 0 } ?: CASES.size
            val cases = CASES.filter { if (kimiPlusId.isNotEmpty()) it.kimiplusId == kimiPlusId else it.scenario == scenario }
            call.json(obj("showcases" to cases.take(limit).map { it.json(call.base()) }))
        }
        "$OPEN_SHOWCASE/GetShowcaseByID", "$SHOWCASE/GetShowcaseByID" -> {
            val case = CASES.firstOrNull { it.id == req.str("id") } ?: return true.also { notFound("showcase") }
            call.json(obj("showcase" to case.json(call.base())))
        }
        "$CHAT_SERVICE/ChatFromCase" -> {
            val case = HOME_CASES.firstOrNull { it.id == req.str("caseId") && it.prompt.isNotEmpty() } ?: return true.also { notFound("case") }
            val message = obj("role" to "user", "blocks" to listOf(obj("text" to obj("content" to case.prompt))))
            val rec = Store.createChat(user, Replies.title(case.prompt))
            streamTurn(TurnContext(call, user, req, rec, Store.startTurn(rec, message, case.prompt, req), case.prompt))
        }
        "$SUGGEST/ListPopups" -> call.json(obj("popups" to popups(user, call.base())))
        "$CLAW/ListBots" -> call.json(obj("bots" to listOf(clawBot(user))))
        "$CLAW/GetBot" -> {
            val bot = clawBot(user).takeIf { it.str("id") == req.str("id") } ?: return true.also { notFound("bot") }
            call.json(obj("bot" to bot))
        }
        "$CHAT_SERVICE/ReplyInteraction" -> {
            val reply = req.objOf("interaction")
            val waiting = pendingTools.remove(reply.str("id")) ?: return false
            waiting.complete(reply)
            call.json(EMPTY)
        }
        else -> return false
    }
    return true
}

// ---- the chat turn ------------------------------------------------------------------------------

/** Tool calls waiting for the device's ReplyInteraction, by interaction id. */
private val pendingTools = ConcurrentHashMap<String, CompletableDeferred<JsonObject>>()

/** The args (a JSON string) of a call of [tool], from the words after its name in [text]. */
internal fun toolArgs(tool: String, text: String): String {
    val rest = text.substringAfter(tool).trim()
    return when {
        tool.contains("write") -> {
            val file = Regex("""[~/\w.-]*\.\w+""").find(rest)?.value
            val content = (if (file == null) rest else rest.substringAfter(file)).trim()
            val path = if (file != null && (file.startsWith("/") || file.startsWith("~/"))) file else "$DEVICE_FOLDER/" + (file ?: "kimi-note.txt")
            obj("path" to path, "content" to content.ifEmpty { text })
        }
        rest.isEmpty() -> EMPTY
        else -> obj("input" to rest)
    }.toString()
}

/** The reply made from the device's answer: the CallToolResult's text, or the reason nothing came. */
internal fun toolReply(tool: String, args: String, answer: JsonObject?): String {
    if (answer == null) return "I asked your device to run `$tool`, but no answer came."
    val error = answer.objOf("error")
    if (error.isNotEmpty()) return "Your device did not run `$tool` (${error.str("code").ifEmpty { "error" }})."
    val result = runCatching { Json.parseToJsonElement(answer.objOf("genericTool").str("result")) as? JsonObject }.getOrNull() ?: EMPTY
    val text = result.objects("content").map { it.str("text") }.filter { it.isNotBlank() }.joinToString("\n")
    val how = if (result.bool("isError")) "The tool `$tool` failed" else "The tool `$tool` answered"
    return "I asked your device to run `$tool` with `$args`.\n\n$how:\n\n" + text.ifEmpty { "(nothing)" }.lines().joinToString("\n") { "> $it" }
}

internal object HomeTurn : TurnHook {
    override fun reply(ctx: TurnContext): String? {
        val a = agent(ctx.req.str("kimiplusId")) ?: agent(ctx.rec.chat.objOf("kimiPlus").str("id"))
        if (a != null) {
            synchronized(ctx.rec) { ctx.rec.chat = ctx.rec.chat.copyWith("kimiPlus" to a.json(a.id in pinned(ctx.user))) }
            ctx.turn.chat = ctx.turn.chat.copyWith("kimiPlus" to a.json(a.id in pinned(ctx.user)))
            ctx.turn.assistant = ctx.turn.assistant.copyWith("kimiPlus" to a.brief())
            return "**${a.name}**: " + a.answer(ctx.text)
        }
        val bot = botOfChat(ctx.user, ctx.rec.id) ?: return null
        return "**${bot.str("name")}**: you said \"${ctx.text.trim()}\" (${Replies.countWords(ctx.text)} words). " +
            "This is message ${Store.messages(ctx.rec).count { it.str("role") == "user" }} in my chat."
    }

    override suspend fun before(ctx: TurnContext) {
        // The type comes by name or by number (ToolType 6).
        val tools = ctx.req.objects("tools").filter { it.str("type") in setOf("TOOL_TYPE_DEVICE_TOOL", "6") }.map { it.str("name") }
        val tool = tools.filter { it.isNotEmpty() && ctx.text.contains(it) }.maxByOrNull { it.length } ?: return
        val id = newId("interaction")
        val args = toolArgs(tool, ctx.text)
        val waiting = CompletableDeferred<JsonObject>()
        pendingTools[id] = waiting
        try {
            ctx.writer.send(obj("interaction" to obj(
                "id" to id, "type" to "INTERACTION_TYPE_GENERIC_TOOL", "genericTool" to obj("name" to tool, "args" to args),
            )))
            // Heartbeats while the device decides: the program reads a frame once more bytes follow it.
            var answer: JsonObject? = null
            var waited = 0L
            while (answer == null && waited < TOOL_WAIT_MS) {
                answer = withTimeoutOrNull(HEARTBEAT_MS) { waiting.await() }
                waited += HEARTBEAT_MS
                if (answer == null) ctx.writer.send(obj("heartbeat" to EMPTY))
            }
            ctx.turn.reply = toolReply(tool, args, answer)
        } finally {
            pendingTools.remove(id)
        }
    }
}

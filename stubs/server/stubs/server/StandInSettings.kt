/*
 * Settings and account of the stand-in server (see StandInServer.kt), in the program's wire forms.
 * The data lives in memory per user and goes with the account (log-off).
 *
 * Prompt snippets (REST, snake_case; 004 api/SettingApiService, models 003 setting/snippet/model):
 *   POST /api/prompt-snippet/list {offset, size, query}  -> SnippetList {"items", "total"}: the user's
 *        snippets, newest first, names containing `query`; a content longer than [SNIPPET_PREVIEW]
 *        characters is cut (`is_full_content` false) and fetched whole by id
 *   GET  /api/prompt-snippet/samples                     -> SnippetList of the sample snippets (no ids)
 *   POST /api/prompt-snippet/add {name, content}         -> SnippetItem {"id", "name", "content", "emoji",
 *        "is_full_content", "use_count"}; a blank name is made from the content's first words, the emoji
 *        is picked by the content
 *   GET | PUT {name, content} | DELETE /api/prompt-snippet/ID -> the whole SnippetItem
 *   POST /api/prompt-snippet/get-done-prompt-snippets {ids} -> [SnippetItem] of those ids
 *   A blank content answers 400, an unknown id 404 (ErrorResponse).
 * Memory space (connect-RPC kimi.gateway.memory.v1.MemoryService; caller 004 chat/memory/MemorySettingViewModel):
 *   ListMemories {pageSize, pageToken} -> {"memories": [SemanticMemory {"id", "content", "createTime",
 *        "updateTime"}], "totalCount", "memoryLimit", "nextPageToken"}, newest first
 *   DeleteMemory {memoryId} -> {}; an unknown id answers 404 `not_found`
 *   Memories are made in the chat turn ([SettingsTurn]) while the user's setting memory.useSemanticMemory
 *   is on: each statement of the message (not a question) that asks to remember something
 *   ("remember (that) X", 记住 X keeps X) or in which the user speaks of themself (I, my, me, 我) is kept;
 *   the same statement again only renews its update time, and none is kept beyond [MEMORY_LIMIT].
 * Delete account: DELETE /api/user/logoff -> {}: the account, its tokens, chats and settings go, with
 *   its snippets, memories, uploads and feedback.
 * Feedback (005 setting/feedback, api/UserApiService):
 *   POST /api/file/upload_simple (multipart, the file in any part) -> {"object_name", "url"}; the file is
 *        kept and served (no auth) at GET /feedback/files/OBJECT_NAME
 *   POST /api/user/feedback FeedbackRequest {"content", "type", "image_list", "tag_list", "enter_from",
 *        "feedback_contact", chat feedback fields …} -> {}: kept per user; a feedback without text, reason,
 *        like or image answers 400, an image name that this user did not upload 400.
 */
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.defaultForFilePath
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.util.concurrent.ConcurrentHashMap

/** Longest content a snippet list shows whole. */
internal const val SNIPPET_PREVIEW = 100
/** How many memories a user can keep. */
internal const val MEMORY_LIMIT = 50
private const val FEEDBACK_FILES = "/feedback/files"

/** One user's settings data. Lists are guarded by the object itself. */
internal class SettingsData {
    /** SnippetItem objects, newest first. */
    val snippets = mutableListOf<JsonObject>()
    /** SemanticMemory objects, newest first. */
    val memories = mutableListOf<JsonObject>()
    /** FeedbackRequest objects as sent, with the time they came. */
    val feedback = mutableListOf<JsonObject>()
    /** Uploaded files by object name. */
    val uploads = ConcurrentHashMap<String, ByteArray>()
}

internal object SettingsStore {
    private val byUser = ConcurrentHashMap<String, SettingsData>()

    fun of(user: String): SettingsData = byUser.getOrPut(user) { SettingsData() }

    fun forget(user: String) {
        byUser.remove(user)
    }

    fun upload(objectName: String): ByteArray? = byUser.values.firstNotNullOfOrNull { it.uploads[objectName] }

    /** The samples the snippet page offers to start from; they have no id (saving one adds a new snippet). */
    val samples: List<JsonObject> = listOf(
        Triple("Translate", "✉", "Translate the following text into English, keeping its tone:\n"),
        Triple("Summary", "✎", "Summarize the following text in three short points:\n"),
        Triple("Polish", "★", "Improve the wording of the following text without changing its meaning:\n"),
    ).map { (name, emoji, content) -> snippet("", name, content, emoji) }
}

/** Symbols the app's font draws. */
private val EMOJIS = listOf("★", "✎", "✓", "♪", "☀", "☂", "⚑", "☕")

private fun snippet(id: String, name: String, content: String, emoji: String = EMOJIS[Math.floorMod(content.hashCode(), EMOJIS.size)]) =
    obj("id" to id, "name" to name, "content" to content, "emoji" to emoji, "is_full_content" to true, "use_count" to 0)

/** A name for a snippet sent without one: its first words, at most 20 characters. */
private fun snippetName(content: String): String {
    val words = content.trim().lineSequence().first().split(Regex("\\s+"))
    var name = words.first().take(20)
    for (w in words.drop(1)) if (name.length + 1 + w.length <= 20) name += " $w" else break
    return name
}

private fun JsonObject.listed(): JsonObject {
    val content = str("content")
    return if (content.length <= SNIPPET_PREVIEW) this else copyWith("content" to content.take(SNIPPET_PREVIEW), "is_full_content" to false)
}

private suspend fun ApplicationCall.snippetNotFound() = restError(HttpStatusCode.NotFound, "prompt_snippet.not_found", "No such snippet")

private suspend fun ApplicationCall.blankSnippet() = restError(HttpStatusCode.BadRequest, "prompt_snippet.content.empty", "The snippet has no content")

/** The statements of a chat message that the memory keeps (see the header). */
internal fun memoriesIn(text: String): List<String> =
    text.split(Regex("(?<=[.!?。！？；;\\n])")).map { it.trim().trimEnd('.', '。', ';', '；') }
        .filter { it.isNotEmpty() && !it.endsWith("?") && !it.endsWith("？") }
        .mapNotNull { s ->
            val asked = Regex("""^(?:please\s+)?remember(?:\s+that)?\s+(.+)$|^请?记住[:：，,]?(.+)$""", RegexOption.IGNORE_CASE).find(s)
            when {
                asked != null -> asked.groupValues.drop(1).first { it.isNotEmpty() }.trim()
                Regex("""\b(?:I|I'm|I've|my|me|mine)\b|我""", RegexOption.IGNORE_CASE).containsMatchIn(s) -> s
                else -> null
            }
        }

internal fun Route.settingsRoutes() {
    route("/api/prompt-snippet") {
        post("/list") {
            val user = call.userId() ?: return@post call.notSignedIn()
            val req = call.jsonBody() ?: EMPTY
            val data = SettingsStore.of(user)
            val all = synchronized(data) { data.snippets.filter { it.str("name").contains(req.str("query"), ignoreCase = true) } }
            val size = if ("size" in req) req.int("size") else all.size
            val from = req.int("offset").coerceIn(0, all.size)
            val items = all.subList(from, minOf(all.size, from + size.coerceAtLeast(0))).map { it.listed() }
            call.json(obj("items" to items, "total" to all.size))
        }
        get("/samples") {
            call.userId() ?: return@get call.notSignedIn()
            call.json(obj("items" to SettingsStore.samples, "total" to SettingsStore.samples.size))
        }
        post("/add") {
            val user = call.userId() ?: return@post call.notSignedIn()
            val req = call.jsonBody() ?: EMPTY
            val content = req.str("content")
            if (content.isBlank()) return@post call.blankSnippet()
            val item = snippet(newId("snippet"), req.str("name").trim().ifEmpty { snippetName(content) }, content)
            val data = SettingsStore.of(user)
            synchronized(data) { data.snippets.add(0, item) }
            call.json(item)
        }
        post("/get-done-prompt-snippets") {
            val user = call.userId() ?: return@post call.notSignedIn()
            val ids = ((call.jsonBody() ?: EMPTY)["ids"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            val data = SettingsStore.of(user)
            val items = synchronized(data) { data.snippets.filter { it.str("id") in ids } }
            call.respondText(JsonArray(items).toString(), ContentType.Application.Json)
        }
        get("/{id}") {
            val user = call.userId() ?: return@get call.notSignedIn()
            val data = SettingsStore.of(user)
            val id = call.parameters["id"].orEmpty()
            val item = synchronized(data) { data.snippets.firstOrNull { it.str("id") == id } } ?: return@get call.snippetNotFound()
            call.json(item)
        }
        put("/{id}") {
            val user = call.userId() ?: return@put call.notSignedIn()
            val req = call.jsonBody() ?: EMPTY
            val content = req.str("content")
            if (content.isBlank()) return@put call.blankSnippet()
            val data = SettingsStore.of(user)
            val id = call.parameters["id"].orEmpty()
            val updated = synchronized(data) {
                val i = data.snippets.indexOfFirst { it.str("id") == id }
                if (i < 0) null
                else snippet(id, req.str("name").trim().ifEmpty { snippetName(content) }, content, data.snippets[i].str("emoji"))
                    .copyWith("use_count" to data.snippets[i].int("use_count")).also { data.snippets[i] = it }
            } ?: return@put call.snippetNotFound()
            call.json(updated)
        }
        delete("/{id}") {
            val user = call.userId() ?: return@delete call.notSignedIn()
            val data = SettingsStore.of(user)
            val id = call.parameters["id"].orEmpty()
            val removed = synchronized(data) {
                data.snippets.firstOrNull { it.str("id") == id }?.also { data.snippets.remove(it) }
            } ?: return@delete call.snippetNotFound()
            call.json(removed)
        }
    }
    delete("/api/user/logoff") {
        val user = call.userId() ?: return@delete call.notSignedIn()
        Store.deleteUser(user)
        SettingsStore.forget(user)
        call.json(EMPTY)
    }
    post("/api/file/upload_simple") {
        val user = call.userId() ?: return@post call.notSignedIn()
        var file: Pair<String, ByteArray>? = null
        call.receiveMultipart().forEachPart { part ->
            if (part is PartData.FileItem && file == null) {
                file = part.originalFileName.orEmpty() to part.provider().readRemaining().readByteArray()
            }
            part.dispose()
        }
        val (fileName, bytes) = file
            ?: return@post call.restError(HttpStatusCode.BadRequest, "file.missing", "The request carries no file")
        val objectName = newId("feedback") + "." + fileName.substringAfterLast('.', "bin").lowercase()
        SettingsStore.of(user).uploads[objectName] = bytes
        val port = call.request.port()
        call.json(obj("object_name" to objectName, "url" to "http://${call.request.host()}:$port$FEEDBACK_FILES/$objectName"))
    }
    get("$FEEDBACK_FILES/{name}") {
        val bytes = SettingsStore.upload(call.parameters["name"].orEmpty())
            ?: return@get call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        call.respondBytes(bytes, ContentType.defaultForFilePath(call.parameters["name"].orEmpty()))
    }
    post("/api/user/feedback") {
        val user = call.userId() ?: return@post call.notSignedIn()
        val req = call.jsonBody() ?: EMPTY
        val images = (req["image_list"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        val data = SettingsStore.of(user)
        if (req.str("content").isBlank() && req.str("feedback_text").isBlank() && (req["reason"] as? JsonArray).isNullOrEmpty() &&
            req.int("like") == 0 && images.isEmpty()
        ) return@post call.restError(HttpStatusCode.BadRequest, "feedback.empty", "The feedback is empty")
        images.firstOrNull { !data.uploads.containsKey(it) }?.let {
            return@post call.restError(HttpStatusCode.BadRequest, "feedback.image.unknown", "No such uploaded image", it)
        }
        synchronized(data) { data.feedback += req.copyWith("create_time" to iso(System.currentTimeMillis())) }
        call.json(EMPTY)
    }
}

private const val MEMORY = "kimi.gateway.memory.v1.MemoryService"

internal suspend fun settingsRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean {
    when (name) {
        "$MEMORY/ListMemories" -> {
            val data = SettingsStore.of(user)
            val all = synchronized(data) { data.memories.toList() }
            val (items, next) = page(all, req.int("pageSize"), req.str("pageToken"))
            call.json(obj("memories" to items, "totalCount" to all.size, "memoryLimit" to MEMORY_LIMIT, "nextPageToken" to next))
        }
        "$MEMORY/DeleteMemory" -> {
            val data = SettingsStore.of(user)
            val removed = synchronized(data) { data.memories.removeIf { it.str("id") == req.str("memoryId") } }
            if (removed) call.json(EMPTY) else call.rpcError(HttpStatusCode.NotFound, "not_found", "No such memory")
        }
        else -> return false
    }
    return true
}

/** Keeps what the user tells about themself in the chat, while the user's memory setting is on. */
internal object SettingsTurn : TurnHook {
    override suspend fun before(ctx: TurnContext) {
        if (!Store.settings(ctx.user).objOf("memory").bool("useSemanticMemory")) return
        val data = SettingsStore.of(ctx.user)
        val now = iso(System.currentTimeMillis())
        synchronized(data) {
            for (content in memoriesIn(ctx.text)) {
                val i = data.memories.indexOfFirst { it.str("content").equals(content, ignoreCase = true) }
                if (i >= 0) data.memories.add(0, data.memories.removeAt(i).copyWith("updateTime" to now))
                else if (data.memories.size < MEMORY_LIMIT) {
                    data.memories.add(0, obj("id" to newId("memory"), "content" to content, "createTime" to now, "updateTime" to now))
                }
            }
        }
    }
}

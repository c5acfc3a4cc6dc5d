/*
 * Files of the stand-in server (see StandInServer.kt), in the program's wire forms.
 *
 * Upload (005 chat/file/PostInterceptor -> FileUploader.doUploadFileRequest):
 *   POST /apiv2-files/file/upload, multipart/form-data with one part "file" (its Content-Disposition
 *   names the file; the part's Content-Type is the program's coarse kind "image"/"file"), bearer token.
 *   Answer FileUploadResult `{"file": File}`: File `{"id", "meta": {"name", "contentType", "sizeBytes",
 *   "ext", "createTime", "type": FILE_TYPE_IMAGE|VIDEO|AUDIO|DOCUMENT}, "blob": {"signUrl", "previewUrl"},
 *   "status": "PROCESS_STATUS_PENDING"}`. The content type is taken from the name's extension.
 * Parse progress (005 chat/file/ParseInterceptor, polled every 500 ms):
 *   POST /apiv2-files/kimi.gateway.file.v1.FileService/GetFileParseProgress `{"fileIds": [...]}` ->
 *   `{"progresses": [{"fileId", "status", "error"?}]}`: PROCESSING on the first poll of a file, then
 *   SUCCESS, or FAILED with an ErrorDetail `{"reason", "localizedMessage": {"locale", "message"}}`
 *   for an empty file or an image that can't be read. Unknown ids are left out of the list.
 * Served files (no auth: image loaders and the browser send none; ids are random):
 *   GET /files/{id}/{name}   the stored bytes as uploaded (File.blob.signUrl)
 *   GET /files/{id}/preview  images scaled to at most 480 px (PNG), text as UTF-8 text/plain,
 *                            anything else the stored bytes (File.blob.previewUrl)
 * Chat turn (FilesTurn): a user message's file blocks carry the uploaded File; the reply adds a
 *   line per file computed from its content (lines and words of a text file, the pixel size of an
 *   image, else the byte count), and the chat's `files` (Chat.files, what the sidebar's search rows
 *   show) gains the files, sent as a chat "set" event before the reply text.
 *
 * Web search (citations): a Chat request whose `tools` hold TOOL_TYPE_SEARCH (by name or, as the
 *   program writes it, number 1; the program adds it while its search option is on). No web is
 *   searched: the results are pages of this server about the question's key words (up to three of
 *   its longest words), GET /search/{word} (HTML, no auth), computed from the word and the question.
 *   The reply carries a `search` block before the text `{"keywords", "webPages": [SearchResultBase
 *   {"title", "url", "siteName", "snippet"}]}`, a line per result ending in its `[^n^]` marker, and the
 *   chunks the markers cite, SearchChunkBrief `{"id": "n", "base": SearchResultBase}`: each as a ref
 *   event `{"ref": {"id", "messageId", "search": chunk}}` before the text (the program shows a marker
 *   only when the message had a chunk of its number when the text was first drawn, Markdown
 *   refCheck), and in the stored message's `refs.searchChunks`.
 *   POST /apiv2/kimi.gateway.chat.v1.ChatService/GetSearchCitation `{"chatId", "messageId", "refId",
 *   "refIndex", "blockId"}` -> `{"page": SearchResultBase, "highlight": {"text", "anchorUrl"}}` from the
 *   stored message's chunk `refId`; an unknown chat, message or chunk: 404 not_found.
 */
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.contentType
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.request.receive
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

private const val FILE_SERVICE = "kimi.gateway.file.v1.FileService"
internal const val FILES_PATH = "/files"

/** An uploaded (or stand-in made) file. */
internal class StoredFile(val id: String, val owner: String, val name: String, val contentType: String, val bytes: ByteArray, val created: Long) {
    @Volatile var polls = 0
    val ext: String get() = name.substringAfterLast('.', "").lowercase()
    val isImage: Boolean get() = contentType.startsWith("image/")
    val isText: Boolean get() = contentType.startsWith("text/") || contentType == "application/json"
}

internal object FileStore {
    val files = ConcurrentHashMap<String, StoredFile>()

    fun add(owner: String, name: String, bytes: ByteArray, contentType: String = contentTypeOf(name)): StoredFile =
        StoredFile(newId("file"), owner, name, contentType, bytes, System.currentTimeMillis()).also { files[it.id] = it }

    fun contentTypeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "gif" -> "image/gif"; "webp" -> "image/webp"; "bmp" -> "image/bmp"
        "svg" -> "image/svg+xml"
        "txt", "md", "csv", "log", "py", "kt", "java", "js", "ts", "c", "cpp", "h", "go", "rs", "sh", "yaml", "yml", "xml" -> "text/plain"
        "html", "htm" -> "text/html"; "json" -> "application/json"
        "pdf" -> "application/pdf"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "zip" -> "application/zip"
        "mp3" -> "audio/mpeg"; "wav" -> "audio/wav"; "m4a" -> "audio/mp4"
        "mp4" -> "video/mp4"; "mov" -> "video/quicktime"
        else -> "application/octet-stream"
    }

    /** The wire File of a stored file; URLs point at this server as the request reached it. */
    fun json(f: StoredFile, base: String, status: String = "PROCESS_STATUS_SUCCESS"): JsonObject {
        val type = when {
            f.isImage -> "FILE_TYPE_IMAGE"
            f.contentType.startsWith("video/") -> "FILE_TYPE_VIDEO"
            f.contentType.startsWith("audio/") -> "FILE_TYPE_AUDIO"
            else -> "FILE_TYPE_DOCUMENT"
        }
        return obj(
            "id" to f.id,
            "meta" to obj("name" to f.name, "contentType" to f.contentType, "sizeBytes" to f.bytes.size.toString(),
                "ext" to f.ext, "createTime" to iso(f.created), "type" to type),
            "blob" to obj("signUrl" to "$base$FILES_PATH/${f.id}/${encodeSegment(f.name)}", "previewUrl" to "$base$FILES_PATH/${f.id}/preview"),
            "status" to status,
        )
    }

    private fun encodeSegment(s: String) = java.net.URLEncoder.encode(s, Charsets.UTF_8).replace("+", "%20")

    fun image(f: StoredFile): BufferedImage? = if (f.isImage) runCatching { ImageIO.read(ByteArrayInputStream(f.bytes)) }.getOrNull() else null

    /** Why a file can't be parsed, or null. */
    fun parseError(f: StoredFile): String? = when {
        f.bytes.isEmpty() -> "The file ${f.name} is empty"
        f.isImage && f.contentType != "image/svg+xml" && image(f) == null -> "The image ${f.name} can't be read"
        else -> null
    }

    /** One line on what a file holds, computed from its content. */
    fun summary(f: StoredFile): String = when {
        f.isText -> {
            val text = f.bytes.decodeToString()
            val lines = text.lines().count { it.isNotBlank() }
            "${f.name}: $lines ${if (lines == 1) "line" else "lines"}, ${Replies.countWords(text)} words" +
                (text.lineSequence().firstOrNull { it.isNotBlank() }?.let { ", it starts with \"${it.trim().take(40)}\"" } ?: "")
        }
        f.isImage -> image(f)?.let { "${f.name}: an image of ${it.width}×${it.height} pixels" } ?: "${f.name}: an image of ${f.bytes.size} bytes"
        else -> "${f.name}: ${f.bytes.size} bytes"
    }

    /** Images scaled to at most [max] px (PNG); text as text; else the bytes. */
    fun preview(f: StoredFile, max: Int = 480): Pair<ByteArray, ContentType> {
        val img = image(f)
        if (img != null) {
            val scale = minOf(1.0, max.toDouble() / maxOf(img.width, img.height))
            val w = maxOf(1, (img.width * scale).toInt()); val h = maxOf(1, (img.height * scale).toInt())
            val out = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
            out.createGraphics().apply { drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null); dispose() }
            return ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray() to ContentType.Image.PNG
        }
        if (f.isText) return f.bytes to ContentType.Text.Plain.withParameter("charset", "utf-8")
        return f.bytes to ContentType.parse(f.contentType)
    }
}

internal fun ApplicationCall.baseUrl() = "http://${request.host()}:${request.port()}"

/** The parts of a multipart/form-data body: part headers (lower-case names) and bytes. */
internal fun multipartParts(body: ByteArray, boundary: String): List<Pair<Map<String, String>, ByteArray>> {
    val delim = "--$boundary".toByteArray()
    val parts = mutableListOf<Pair<Map<String, String>, ByteArray>>()
    fun indexOf(from: Int, pat: ByteArray): Int {
        outer@ for (i in from..body.size - pat.size) {
            for (j in pat.indices) if (body[i + j] != pat[j]) continue@outer
            return i
        }
        return -1
    }
    var at = indexOf(0, delim)
    while (at >= 0) {
        val start = at + delim.size
        if (start + 2 <= body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val headEnd = indexOf(start, "\r\n\r\n".toByteArray()).takeIf { it >= 0 } ?: break
        val next = indexOf(headEnd + 4, "\r\n--$boundary".toByteArray()).takeIf { it >= 0 } ?: break
        val headers = String(body, start, headEnd - start, Charsets.UTF_8).split("\r\n").filter { ':' in it }
            .groupBy({ it.substringBefore(':').trim().lowercase() }, { it.substringAfter(':').trim() })
            .mapValues { it.value.joinToString("; ") }
        parts += headers to body.copyOfRange(headEnd + 4, next)
        at = next + 2
    }
    return parts
}

internal fun Route.filesRoutes() {
    post("/apiv2-files/file/upload") {
        val user = call.userId() ?: return@post call.notSignedIn()
        val boundary = call.request.contentType().parameter("boundary")
            ?: return@post call.restError(HttpStatusCode.BadRequest, "file.upload.invalid", "Expected multipart/form-data")
        val part = multipartParts(call.receive<ByteArray>(), boundary).firstOrNull { (h, _) -> "filename" in h["content-disposition"].orEmpty() }
            ?: return@post call.restError(HttpStatusCode.BadRequest, "file.upload.invalid", "No file part")
        val name = Regex("""filename\*?=("?)([^";]*)\1""").find(part.first["content-disposition"].orEmpty())?.groupValues?.get(2)
            ?.let { java.net.URLDecoder.decode(it.replace("+", "%2B"), Charsets.UTF_8) }?.substringAfterLast('/')?.ifBlank { null } ?: "file"
        val f = FileStore.add(user, name, part.second)
        call.json(obj("file" to FileStore.json(f, call.baseUrl(), "PROCESS_STATUS_PENDING")))
    }
    post("/apiv2-files/$FILE_SERVICE/GetFileParseProgress") {
        val user = call.userId() ?: return@post call.rpcError(HttpStatusCode.Unauthorized, "unauthenticated", "Not signed in")
        val req = call.jsonBody() ?: EMPTY
        val ids = (req["fileIds"] as? kotlinx.serialization.json.JsonArray)?.mapNotNull { (it as? kotlinx.serialization.json.JsonPrimitive)?.content }.orEmpty()
        val progresses = ids.mapNotNull { FileStore.files[it]?.takeIf { f -> f.owner == user } }.map { f ->
            val error = FileStore.parseError(f)
            when {
                f.polls++ == 0 -> obj("fileId" to f.id, "status" to "PROCESS_STATUS_PROCESSING")
                error != null -> obj("fileId" to f.id, "status" to "PROCESS_STATUS_FAILED",
                    "error" to obj("reason" to "REASON_UNSPECIFIED", "localizedMessage" to obj("locale" to "en-US", "message" to error)))
                else -> obj("fileId" to f.id, "status" to "PROCESS_STATUS_SUCCESS")
            }
        }
        call.json(obj("progresses" to progresses))
    }
    get("${WebSearch.PATH}/{word}") {
        call.respondText(WebSearch.page(call.parameters["word"].orEmpty()), ContentType.Text.Html)
    }
    get("$FILES_PATH/{id}/{name}") {
        val f = FileStore.files[call.parameters["id"].orEmpty()]
            ?: return@get call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        if (call.parameters["name"] == "preview") {
            val (bytes, type) = FileStore.preview(f)
            call.respondBytes(bytes, type)
        } else call.respondBytes(f.bytes, ContentType.parse(f.contentType))
    }
}

internal suspend fun filesRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean {
    if (name != "kimi.gateway.chat.v1.ChatService/GetSearchCitation") return false
    val rec = Store.chat(user, req.str("chatId")) ?: return true.also { call.chatNotFound() }
    val chunk = Store.message(rec, req.str("messageId"))?.objOf("refs")?.objects("searchChunks")
        ?.firstOrNull { it.str("id") == req.int("refId").toString() }
        ?: return true.also { call.rpcError(HttpStatusCode.NotFound, "not_found", "No such citation") }
    val page = chunk.objOf("base")
    call.json(obj("page" to page, "highlight" to obj("text" to page.str("snippet"), "anchorUrl" to page.str("url"))))
    return true
}

/** Stand-in web search: results about the key words of a question, pages served by this server. */
internal object WebSearch {
    const val PATH = "/search"

    /** Up to three distinct words of the question, longest first (at least three letters). */
    fun keywords(text: String): List<String> =
        Regex("[\\p{L}\\p{N}]{3,}").findAll(text).map { it.value.lowercase() }.distinct()
            .sortedByDescending { it.length }.take(3).toList()

    /** How often a word stands in the text (whole words, any case). */
    fun count(word: String, text: String): Int = Regex("\\b${Regex.escape(word)}\\b", RegexOption.IGNORE_CASE).findAll(text).count()

    /** The program sends the search tool while its option is on; an OK Computer task searches on its own (StandInAgent.kt). */
    fun isOn(req: JsonObject): Boolean = req.str("scenario").let { it != "SCENARIO_OK_COMPUTER" && it != "6" } &&
        req.objects("tools").any { it.str("type").let { t -> t == "TOOL_TYPE_SEARCH" || t == "1" } }

    /** The SearchResultBase of a word of the question. */
    fun result(word: String, text: String, base: String): JsonObject {
        val n = count(word, text)
        return obj(
            "title" to "${word.replaceFirstChar { it.uppercase() }} - stand-in search", "url" to "$base$PATH/${encode(word)}",
            "siteName" to "Stand-in search",
            "snippet" to "\"$word\" occurs $n ${if (n == 1) "time" else "times"} in the question, which has ${Replies.countWords(text)} words.",
        )
    }

    fun page(word: String): String =
        "<html><head><title>$word</title></head><body><h1>$word</h1><p>A page of the stand-in search about \"$word\": " +
            "${word.length} letters, ${word.toSet().size} different ones.</p></body></html>"

    private fun encode(s: String) = java.net.URLEncoder.encode(s, Charsets.UTF_8)
}

/** The files a user message carries (its file blocks), as stored here. */
internal fun sentFiles(ctx: TurnContext): List<StoredFile> =
    ctx.req.objOf("message").objects("blocks").mapNotNull { FileStore.files[it.objOf("file").str("id")] }.filter { it.owner == ctx.user }

internal object FilesTurn : TurnHook {
    override fun reply(ctx: TurnContext): String? {
        val files = sentFiles(ctx)
        val words = if (WebSearch.isOn(ctx.req)) WebSearch.keywords(ctx.text) else emptyList()
        if (files.isEmpty() && words.isEmpty()) return null
        val parts = mutableListOf<String>()
        if (ctx.text.isNotBlank()) parts += Replies.compose(ctx.text)
        if (files.isNotEmpty()) parts += "You sent ${files.size} ${if (files.size == 1) "file" else "files"}:\n\n" +
            files.joinToString("\n") { "- " + FileStore.summary(it) }
        if (words.isNotEmpty()) parts += "From the web:\n\n" + words.mapIndexed { i, w ->
            val n = WebSearch.count(w, ctx.text)
            "- \"$w\" is in your question $n ${if (n == 1) "time" else "times"} [^${i + 1}^]"
        }.joinToString("\n")
        return parts.joinToString("\n\n")
    }

    override suspend fun before(ctx: TurnContext) {
        search(ctx)
        val files = sentFiles(ctx).ifEmpty { return }
        val base = ctx.call.baseUrl()
        val chat = synchronized(ctx.rec) {
            val known = ctx.rec.chat.objects("files")
            ctx.rec.chat = ctx.rec.chat.copyWith("files" to known + files.filter { f -> known.none { it.str("id") == f.id } }.map { FileStore.json(it, base) })
            ctx.rec.chat
        }
        ctx.writer.send(obj("op" to "set", "chat" to chat))
    }

    /** With search on: the search block before the text and the chunks its markers cite, in the final message. */
    private suspend fun search(ctx: TurnContext) {
        if (!WebSearch.isOn(ctx.req)) return
        val words = WebSearch.keywords(ctx.text).ifEmpty { return }
        val base = ctx.call.baseUrl()
        val pages = words.map { WebSearch.result(it, ctx.text, base) }
        val turn = ctx.turn
        val block = obj("id" to newId("blk"), "messageId" to turn.assistantId, "search" to obj("keywords" to words, "webPages" to pages))
        ctx.writer.send(obj("op" to "set", "mask" to "block", "block" to block))
        turn.blocksBefore += block
        val chunks = pages.mapIndexed { i, p -> obj("id" to (i + 1).toString(), "base" to p) }
        // Each chunk comes as a ref event before the text that cites it (the program checks a marker
        // against the chunks the message has when the text is first drawn); the stored message keeps them.
        chunks.forEach { ctx.writer.send(obj("ref" to obj("id" to newId("ref"), "messageId" to turn.assistantId, "search" to it))) }
        turn.assistant = turn.assistant.copyWith("refs" to turn.assistant.objOf("refs").copyWith("searchChunks" to chunks))
        turn.refsSent += "searchChunks"
    }
}

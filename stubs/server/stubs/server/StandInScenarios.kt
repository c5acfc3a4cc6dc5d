/*
 * Chat scenarios of the stand-in server (see StandInServer.kt): image creation and deep research,
 * answered in the wire forms the program reads. Nothing is generated or researched: the image is
 * drawn and the report is computed from the words of the prompt. The request's enums come by name
 * or, as the program writes them, by number (TOOL_TYPE_IMAGE_GENERATION 2, RATIO_1_1..RATIO_3_4
 * 1..5, SCENARIO_DEEP_RESEARCH 3).
 *
 * Image creation: a Chat request whose `tools` hold `{"type": "TOOL_TYPE_IMAGE_GENERATION",
 *   "genImage": {"force": true, "ratio": "RATIO_16_9"}}` (the image-creation task, 004
 *   ChatViewModelStream.currentChatRequestContext). The reply carries
 *   - a tool block before the text, `{"tool": {"toolCallId", "name": "generate_image",
 *     "args": "{\"description\": <prompt>}", "status": "STATUS_RUNNING" then "STATUS_DONE",
 *     "contents": [{"image": ImageItem}]}}` (OKCToolBlock draws it; the image's size gives the ratio
 *     that a regenerate reuses, MessageItem.getImageGenerateRatio);
 *   - `<INSERT_IMAGE id="…" />` in the text where the image stands (MarkdownInsertImage draws the
 *     message's image of that id) and the message's `refs.images`: [ImageItem `{"id", "caption",
 *     "state": "STATE_SUCCESS", "url", "width", "height", "source": "SOURCE_GEN"}`]. The program
 *     appends the refs of every message event it gets, so they come once, in the final message.
 *   GET /scenarios/image/{id}.png: the image, a PNG drawn with java.awt from the prompt (background
 *   and one shape per word in colours taken from the words, the prompt written across it), 1024
 *   pixels on its long side at the requested ratio. No auth: the image loader sends none.
 * Deep research: a Chat request with `"scenario": "SCENARIO_DEEP_RESEARCH"` (the deep-research task).
 *   The reply carries an `explorerResearch` block before the text (ResearchBlock): `{"status",
 *   "steps": [{"title", "status": "STATUS_PENDING" | "STATUS_DONE", "keywords"}]}`, one step
 *   after another (understand the question, one step per key term, write the report), then a report
 *   in Markdown with its sections (question, key terms, findings per term, summary).
 */
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.GradientPaint
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.min

internal const val SCENARIO_IMAGE = "/scenarios/image"

internal fun Route.scenariosRoutes() {
    get("$SCENARIO_IMAGE/{file}") {
        val image = GenImages.byId[call.parameters["file"].orEmpty().removeSuffix(".png")]
            ?: return@get call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        call.respondBytes(GenImages.png(image), ContentType.Image.PNG)
    }
}

internal suspend fun scenariosRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean = false

internal object ScenariosTurn : TurnHook {
    override fun reply(ctx: TurnContext): String? {
        imageRatio(ctx.req)?.let { ratio ->
            val image = GenImages.create(ctx, ratio)
            return "Here is the picture of \"${ctx.text}\" (${image.width}×${image.height}), drawn from its words:\n\n" +
                "<INSERT_IMAGE id=\"${image.id}\" />\n\n" +
                "Each of its ${Research.words(ctx.text).size} words gave a shape and a colour."
        }
        return if (isResearch(ctx.req)) Research.report(ctx.text) else null
    }

    override suspend fun before(ctx: TurnContext) {
        val turn = ctx.turn
        if (imageRatio(ctx.req) != null) {
            val image = GenImages.byId[GenImages.idOf(ctx)] ?: return
            val item = image.item(ctx.call)
            val blockId = newId("blk")
            fun block(status: String, contents: List<JsonObject>) = obj(
                "id" to blockId, "messageId" to turn.assistantId,
                "tool" to obj(
                    "toolCallId" to "call-$blockId", "name" to "generate_image",
                    "args" to obj("description" to ctx.text).toString(), "status" to status, "contents" to contents,
                ),
            )
            ctx.writer.send(obj("op" to "set", "mask" to "block", "block" to block("STATUS_RUNNING", emptyList())))
            delay(StandInServer.pieceDelayMs * 5)
            val done = block("STATUS_DONE", listOf(obj("image" to item)))
            ctx.writer.send(obj("op" to "set", "mask" to "block", "block" to done))
            turn.blocksBefore += done
            turn.assistant = turn.assistant.copyWith("refs" to obj("images" to listOf(item)))
        } else if (isResearch(ctx.req)) {
            val steps = Research.steps(ctx.text)
            val blockId = newId("blk")
            fun block(status: String, shown: List<JsonObject>) = obj(
                "id" to blockId, "messageId" to turn.assistantId,
                "explorerResearch" to obj("status" to status, "steps" to shown),
            )
            for (i in steps.indices) {
                val shown = steps.take(i + 1).mapIndexed { j, s -> s.copyWith("status" to if (j < i) "STATUS_DONE" else "STATUS_PENDING") }
                ctx.writer.send(obj("op" to "set", "mask" to "block", "block" to block("STATUS_PENDING", shown)))
                delay(StandInServer.pieceDelayMs * 3)
            }
            val done = block("STATUS_DONE", steps.map { it.copyWith("status" to "STATUS_DONE") })
            ctx.writer.send(obj("op" to "set", "mask" to "block", "block" to done))
            turn.blocksBefore += done
        }
    }
}

/** An enum field is `"NAME"` in proto JSON; the program writes its number: either matches. */
private fun JsonObject.isEnum(key: String, name: String, number: Int) = str(key).let { it == name || it == number.toString() }

/** The ratio name of the request's image-generation tool ("RATIO_1_1" when it names none), or null without one. */
private fun imageRatio(req: JsonObject): String? =
    req.objects("tools").firstOrNull { it.isEnum("type", "TOOL_TYPE_IMAGE_GENERATION", 2) }?.let { tool ->
        val ratio = tool.objOf("genImage").str("ratio")
        (ratio.toIntOrNull()?.let { RATIO_SIZES.keys.elementAtOrNull(it - 1) } ?: ratio).takeIf { it in RATIO_SIZES } ?: "RATIO_1_1"
    }

private fun isResearch(req: JsonObject) = req.isEnum("scenario", "SCENARIO_DEEP_RESEARCH", 3)

/**
 * Width and height per ratio, 1024 on the long side (the program reads the ratio back from the size,
 * KimiSize), in the order of the ratio numbers 1..5.
 */
private val RATIO_SIZES = mapOf(
    "RATIO_1_1" to (1024 to 1024), "RATIO_16_9" to (1024 to 576), "RATIO_9_16" to (576 to 1024),
    "RATIO_4_3" to (1024 to 768), "RATIO_3_4" to (768 to 1024),
)

/** The drawn images, by id. */
internal object GenImages {
    class Image(val id: String, val prompt: String, val width: Int, val height: Int) {
        /** The ImageItem of the tool block and the message's refs; the url on the host and port the request came to. */
        fun item(call: ApplicationCall) = obj(
            "id" to id, "caption" to prompt, "state" to "STATE_SUCCESS",
            "url" to "http://${call.request.host()}:${call.request.port()}$SCENARIO_IMAGE/$id.png",
            "width" to width, "height" to height, "source" to "SOURCE_GEN",
        )
    }

    val byId = ConcurrentHashMap<String, Image>()

    fun idOf(ctx: TurnContext) = "img-" + ctx.turn.assistantId.removePrefix("msg-")

    fun create(ctx: TurnContext, ratio: String): Image {
        val (w, h) = RATIO_SIZES.getValue(ratio)
        return Image(idOf(ctx), ctx.text, w, h).also { byId[it.id] = it }
    }

    private fun colorOf(word: String, brightness: Float = 0.9f): Color =
        Color.getHSBColor(abs(word.lowercase().hashCode() % 360) / 360f, 0.6f, brightness)

    /** A background from the first and last word's colours, one shape per word, the prompt written across. */
    fun png(image: Image): ByteArray {
        val w = image.width
        val h = image.height
        val words = Research.words(image.prompt).ifEmpty { listOf(image.prompt) }
        val bi = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = bi.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.paint = GradientPaint(0f, 0f, colorOf(words.first(), 0.95f), w.toFloat(), h.toFloat(), colorOf(words.last(), 0.45f))
        g.fillRect(0, 0, w, h)
        val side = min(w, h)
        for ((i, word) in words.withIndex()) {
            val hash = abs(word.hashCode())
            val size = side * (12 + word.length.coerceAtMost(12) * 2) / 100
            val x = (hash % 997) * (w - size) / 997
            val y = (hash / 997 % 991) * (h - size) / 991
            val c = colorOf(word)
            g.color = Color(c.red, c.green, c.blue, 200)
            when (i % 3) {
                0 -> g.fillOval(x, y, size, size)
                1 -> g.fillRect(x, y, size, size * 2 / 3)
                else -> g.fillPolygon(intArrayOf(x, x + size / 2, x + size), intArrayOf(y + size, y, y + size), 3)
            }
            g.color = Color.WHITE
            g.stroke = BasicStroke(3f)
            g.drawOval(x + size / 3, y + size / 3, size / 3, size / 3)
        }
        g.color = Color(0, 0, 0, 130)
        g.fillRect(0, h - side / 7, w, side / 7)
        g.color = Color.WHITE
        var fontSize = side / 14
        do {
            g.font = Font(Font.SANS_SERIF, Font.BOLD, fontSize)
            fontSize -= 2
        } while (g.fontMetrics.stringWidth(image.prompt) > w - 40 && fontSize > 10)
        g.drawString(image.prompt, 20, h - side / 14 + g.fontMetrics.ascent / 3)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(bi, "png", it) }.toByteArray()
    }
}

/** The deep-research steps and report, computed from the prompt's words. */
internal object Research {
    private val wordPattern = Regex("""\p{IsHan}|[[\p{L}\p{N}]&&[^\p{IsHan}]]+""")
    private val stopWords = setOf(
        "a", "an", "the", "and", "or", "of", "in", "on", "at", "to", "for", "with", "about", "from", "by",
        "is", "are", "was", "be", "what", "how", "why", "me", "my", "please", "tell",
    )

    fun words(text: String): List<String> = wordPattern.findAll(text).map { it.value }.toList()

    /** Up to four distinct words that carry the question (no stop words), the longest first. */
    fun keyTerms(text: String): List<String> {
        val all = words(text)
        val terms = all.filter { it.lowercase() !in stopWords }.distinctBy { it.lowercase() }.ifEmpty { all.distinct() }
        return terms.sortedByDescending { it.length }.take(4)
    }

    fun steps(text: String): List<JsonObject> {
        val terms = keyTerms(text)
        return listOf(obj("title" to "Understand the question", "keywords" to terms)) +
            terms.map { obj("title" to "Look into \"$it\"", "keywords" to listOf(it)) } +
            obj("title" to "Write the report", "keywords" to emptyList<String>())
    }

    fun report(text: String): String {
        val all = words(text)
        val terms = keyTerms(text)
        val count = { t: String -> all.count { it.equals(t, ignoreCase = true) } }
        return buildString {
            append("# Research: ${text.trim().lineSequence().first()}\n\n")
            append("## Question\n\n> ${text.trim().lines().joinToString("\n> ")}\n\n")
            append("## Key terms\n\n| Term | Letters | Times asked |\n|---|---|---|\n")
            terms.forEach { append("| $it | ${it.length} | ${count(it)} |\n") }
            append("\n## Findings\n\n")
            terms.forEachIndexed { i, t ->
                val at = all.indexOfFirst { it.equals(t, ignoreCase = true) } + 1
                append("### ${i + 1}. $t\n\n\"$t\" is word $at of ${all.size} in your question.\n\n")
            }
            append("## Summary\n\nThe question has ${all.size} ${if (all.size == 1) "word" else "words"} and ${terms.size} key ")
            append(if (terms.size == 1) "term" else "terms")
            append(if (terms.isEmpty()) ".\n\n" else ": ${terms.joinToString(", ")}.\n\n")
            append("*The stand-in server does no research: these sections are computed from your words.*")
        }
    }
}

package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.use
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor

/**
 * Fenced code in a reply, drawn by the chat's markdown view: blocks in two languages inside a quote
 * (the stand-in restates a message as a quote) show their lines without the quote markers, through
 * the code highlighter (a Java 21 library: the run needs Java 21+).
 */
class MarkdownCodeFenceTest {
    /**
     * After trimMargin every line of the two blocks still starts with "> ". The assertions expect
     * the code without that prefix, so a prefix left in the rendered code fails them.
     */
    private val reply = """
        |You wrote:
        |
        |> Two blocks:
        |> ```kotlin
        |> fun add(a: Int, b: Int) =
        |>     a + b
        |> ```
        |> ```json
        |> {"a": [1, true]}
        |> ```
        """.trimMargin()

    /**
     * Walks the unmerged semantics tree depth first and collects each Text value as its own entry.
     * Text that a merged parent would join with its children's text is therefore still found on
     * its own.
     */
    private fun ImageComposeScene.texts(): List<String> {
        val out = mutableListOf<String>()
        fun visit(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.children.forEach(::visit)
        }
        semanticsOwners.forEach { visit(it.unmergedRootSemanticsNode) }
        return out
    }

    @Test
    fun quotedFencesInTwoLanguagesAreDrawnAsCode() {
        ImageComposeScene(800, 600).use { scene ->
            scene.setContent {
                // The view is drawn inside the two locals: a router built from an empty block and
                // a remembered nav controller.
                CompositionLocalProvider(LocalKimiRouter provides KimiRouter {}, LocalNavHostController provides rememberNavController()) {
                    KimiMarkdownView(reply)
                }
            }
            // The semantics are read only after one frame has been drawn.
            scene.render()
            val texts = scene.texts()
            // A whole block is a single text entry. Its newline and four-space indent are kept,
            // and the quote's "> " must be gone.
            assertTrue("fun add(a: Int, b: Int) =\n    a + b" in texts, "kotlin block in $texts")
            assertTrue("{\"a\": [1, true]}" in texts, "json block in $texts")
            // Each block's header shows its language name as a separate text.
            assertTrue("kotlin" in texts && "json" in texts, "block headers in $texts")
        }
    }

    /** Job "code-block preview": a code block's header offers the program's expand (preview page) and copy actions; copy puts the code on the clipboard. */
    @Test
    fun aCodeBlocksHeaderCopiesItsCode() {
        ImageComposeScene(800, 600).use { scene ->
            scene.setContent {
                CompositionLocalProvider(LocalKimiRouter provides KimiRouter {}, LocalNavHostController provides rememberNavController()) {
                    KimiMarkdownView("```html\n<h1>Garden</h1>\n```")
                }
            }
            scene.render()
            // The header icons are found as clickable nodes narrower than 40 px, sorted left to
            // right. Any other narrow clickable in the view would change the count of two.
            val actions = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
                .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.width < 40f }.sortedBy { it.boundsInRoot.left }
            assertEquals(2, actions.size, "the header's expand and copy icons")
            // The rightmost of the two is copy.
            actions.last().config[SemanticsActions.OnClick].action!!.invoke()
            // This reads the real system clipboard, so it needs a non-headless AWT toolkit. A
            // headless one throws HeadlessException. The copied text has no fences and no trailing
            // newline.
            assertEquals("<h1>Garden</h1>", Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor))
        }
    }
}

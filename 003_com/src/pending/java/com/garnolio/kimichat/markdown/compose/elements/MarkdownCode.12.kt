/*
 * Holds small state readers and writers and callbacks for the markdown code-block renderer, plus a
 * parser that pulls the code out of a fence node. Most helpers only get or set a KimiMutableState
 * or State value. The size callback turns a measured pixel width into Dp before storing it. The
 * SVG tap handler checks the stored image path before it navigates to a preview page built from
 * the message id and the SVG source. fenceContentOf walks a fence's AST children once, records the
 * language and the closing-fence flag as side effects, and returns the code text.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.utils.CodeHighlightResult
import com.garnolio.kimichat.markdown.leafText
import com.garnolio.kimichat.markdown.safeGetTextInNode
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.ui.toDp
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.html.HtmlGenerator

// Top-level helpers of the markdown code renderer: state readers and writers, a size callback,
// SVG callbacks and a code fence parser.
private fun readCodeHighlight(state: KimiMutableState<CodeHighlightResult>): CodeHighlightResult =
    state.value

private fun writeCodeHighlight(state: KimiMutableState<CodeHighlightResult>, value: CodeHighlightResult) {
    state.value = value
}

/**
 * Returns the stored width as a bare Float in dp units; writeCodeWithListWidth wraps such a Float
 * back into Dp with .dp.
 */
private fun readCodeWithListWidth(state: KimiMutableState<Dp>): Float = state.value.value

private fun writeCodeWithListWidth(state: KimiMutableState<Dp>, value: Float) {
    state.value = value.dp
}

/**
 * The measured size is in pixels; only the width is kept, converted with the given density.
 */
private fun onCodeWithListSizeChanged(density: Density, state: KimiMutableState<Dp>, size: IntSize) {
    writeCodeWithListWidth(state, size.width.toDp(density))
}

private fun readLoadingAnimationProgress(state: State<Float>): Float = state.value

private fun svgContentOnClick(navHostController: NavHostController, data: MarkdownProviderData, svgCode: String) {
    // Opens the code preview page for the owning message, passing the raw SVG source as content
    // with a fixed svg language and an empty title.
    navHostController.safeNavigate(
        MainPages.CodePreviewData(
            data.messageItem.id,
            content = svgCode,
            language = "svg",
            extension = "Svg",
            type = 1,
            title = "",
        )
    )
}

private fun readSvgContentPath(state: KimiMutableState<String>): String = state.value

private fun writeSvgContentPath(state: KimiMutableState<String>, value: String) {
    state.value = value
}

private fun svgPathFromState(state: State<String>): String = state.value

private fun svgContentPathChanged(state: KimiMutableState<String>, path: String) {
    writeSvgContentPath(state, path)
}

private fun onSvgContentTapped(state: KimiMutableState<String>, navHostController: NavHostController, data: MarkdownProviderData, svgCode: String, it: Offset) {
    Log.i("svg_code") { "imageFile: ${readSvgContentPath(state)}" }
    // Only open the preview once the rendered image file is available
    if (readSvgContentPath(state).isNotEmpty()) {
        svgContentOnClick(navHostController, data, svgCode)
    }
}

private fun readMermaidSource(state: State<String>): String = state.value

private fun readMarkmapSource(state: State<String>): String = state.value

private fun readFenceEndFlag(state: KimiMutableState<Boolean>): Boolean = state.value

private fun writeFenceEndFlag(state: KimiMutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Collects the fence's code text (indent trimmed) and adds the fence language to contentList
private fun fenceContentOf(root: ASTNode, text: String, contentList: MutableList<String>, fenceMiss: KimiMutableState<Boolean>): String {
    // Counts the leading spaces of the fence's source text, capped at ten by the comparison
    // string; a fence indented three spaces gives 3, which is later trimmed from each code line.
    val indentSize = root.safeGetTextInNode(text).commonPrefixWith(" ".repeat(10)).length

    var beginCode = false
    var codeContent = ""
    var isCodeBlock = false
    var childrenASTNode = root.children
    // Needs at least one child, since last() throws on an empty list. A closing fence sets the
    // flag to true and is dropped so it never reaches the code text; nothing here sets the flag
    // back to false.
    if (childrenASTNode.last().type == MarkdownTokenTypes.CODE_FENCE_END) {
        writeFenceEndFlag(fenceMiss, true)
        childrenASTNode = childrenASTNode.subList(0, childrenASTNode.size - 1)
    }
    childrenASTNode.forEach {
        if (beginCode) {
            // This runs before the EOL check below, so the EOL ending the info line is skipped and
            // only later content and line breaks are appended.
            if (it.type in listOf(MarkdownTokenTypes.CODE_FENCE_CONTENT, MarkdownTokenTypes.EOL)) {
                codeContent += HtmlGenerator.trimIndents(text = it.leafText(text), indent = indentSize)
                // Records whether the last appended token was content rather than a line break,
                // which decides the trailing newline.
                isCodeBlock = it.type == MarkdownTokenTypes.CODE_FENCE_CONTENT
            }
        }
        if (!beginCode && it.type == MarkdownTokenTypes.FENCE_LANG) {
            // Keeps only the first word of the info string, so 'kotlin title=x' adds 'kotlin'.
            contentList.add(it.leafText(text).toString().trim().split(' ').first())
        }
        if (!beginCode && it.type == MarkdownTokenTypes.EOL) {
            beginCode = true
        }
    }

    // For children START, LANG, EOL, CONTENT 'a', EOL, CONTENT 'b' this returns 'a', newline, 'b',
    // newline; when the last token was an EOL no extra newline is added.
    return (codeContent + if (isCodeBlock) "\n" else "")
}

private fun readMarkdownFenceCode(state: State<String>): String = state.value

/**
 * Marks the node as a traversal group, so accessibility traversal visits all its children before
 * moving on.
 */
private fun markTraversalGroup(receiver: SemanticsPropertyReceiver) {
    receiver.isTraversalGroup = true
}

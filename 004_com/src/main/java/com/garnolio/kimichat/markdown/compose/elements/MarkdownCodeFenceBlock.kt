package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.markdown.compose.LocalMarkdownColors
import com.garnolio.kimichat.markdown.compose.LocalMarkdownDimens
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.getTextInNode

/**
 * A fenced code block (```lang ... ```): the language from the fence line, the lines between the
 * fences as code. While the closing fence has not arrived (streaming), the block counts as
 * incomplete, which the header uses to hold back preview actions.
 */
@Composable
fun MarkdownCodeFence(modifier: Modifier, node: MarkdownTreeNode) {
    // AST offsets refer to the whole document, which the root node holds.
    val text = node.rootNode().content
    val children = node.node.children
    val language = children.firstOrNull { it.type == MarkdownTokenTypes.FENCE_LANG }
        ?.getTextInNode(text)?.toString()?.trim().orEmpty()
    val complete = children.lastOrNull()?.type == MarkdownTokenTypes.CODE_FENCE_END
    val code = remember(node.content, complete) {
        // Everything from the first to the last content line, with the line breaks between them.
        val contents = children.filter { it.type == MarkdownTokenTypes.CODE_FENCE_CONTENT }
        if (contents.isEmpty()) {
            ""
        } else {
            text.substring(contents.first().startOffset, contents.last().endOffset)
        }
    }
    MarkdownCodeContainer(modifier, language, code, complete)
}

/**
 * An indented code block: its lines with the common indentation removed, shown without a language.
 */
@Composable
fun MarkdownCodeBlock(modifier: Modifier, node: MarkdownTreeNode) {
    val text = node.rootNode().content
    val code = remember(node.content) {
        val children = node.node.children
        if (children.isEmpty()) {
            ""
        } else {
            text.substring(children.first().startOffset, children.last().endOffset).replaceIndent("")
        }
    }
    MarkdownCodeContainer(modifier, "", code, true)
}

@Composable
private fun MarkdownCodeContainer(modifier: Modifier, language: String, code: String, complete: Boolean) {
    val colors = LocalMarkdownColors.current
    val dimens = LocalMarkdownDimens.current
    val typography = LocalMarkdownTypography.current
    MarkdownBlockBackground(
        color = colors.codeBackground,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.codeBackgroundCornerSize),
    ) {
        Column {
            MarkdownBlockHeader(
                title = language,
                codeHeaderColor = colors.codeHeaderBackground,
                codeContentComplete = complete,
            )
            DesktopMarkdownCode(
                code = code,
                codeLanguage = language,
                textStyle = typography.code,
                codeBlockPadding = PaddingValues(dimens.tableAndCodeContentPadding),
            )
        }
    }
}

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
import com.garnolio.kimichat.markdown.compose.utils.KimiCodeUtils

/**
 * A fenced code block (```lang ... ```), parsed by KimiCodeUtils: the language from the fence line,
 * the code lines without the markers of an enclosing quote or list. While the closing fence has not
 * arrived (streaming), the block counts as incomplete, which the header uses to hold back preview
 * actions.
 */
@Composable
fun MarkdownCodeFence(modifier: Modifier, node: MarkdownTreeNode) {
    val parsed = remember(node.content) { KimiCodeUtils.parseFromMarkdownNode(node) }
    MarkdownCodeContainer(modifier, parsed.language, parsed.code.removeSuffix("\n"), parsed.codeComplete)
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

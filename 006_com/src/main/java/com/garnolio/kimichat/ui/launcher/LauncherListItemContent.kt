/*
 * Renders one message's launcher text as Markdown. The text is normalized, parsed into a syntax
 * tree, and passed with the item to the Markdown composable. Each stage is remembered by its
 * inputs, so recomposing with the same text and flag reuses the parsed tree. Typography switches
 * when the item is shown in the destination panel.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.markdown2.Markdown
import com.garnolio.kimichat.markdown2.markdownExtendedSpans
import com.garnolio.kimichat.markdown.pcLauncherMarkdownTypography
import com.garnolio.kimichat.markdown.pcLauncherTransMarkdownTypography
import com.garnolio.kimichat.markdown2.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown2.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.utils.standardizeMarkdown2

import org.intellij.markdown.parser.MarkdownParser

@Composable
private fun LauncherListItemContent(
    item: MessageItem,
    isDataUpdating: Boolean,
    isDestPanel: Boolean,
    parser: MarkdownParser,
) {
    val launcherContentString = item.launcherContentString
    // isDataUpdating is both a key and the withSuffix2 argument, so starting or stopping an update
    // yields a new string and then a reparse.
    val content by
        remember(launcherContentString, isDataUpdating) { derivedStateOf { launcherContentString.standardizeMarkdown2(withSuffix2 = isDataUpdating) } }
    // This is keyed only on content, so reusing the same text skips parsing even if a different
    // parser is passed.
    val markdownSyntaxTree by remember(content) { derivedStateOf { parser.buildMarkdownTreeFromString(content) } }
    Markdown(
        content = content,
        node = markdownSyntaxTree,
        item = item,
        cacheKey = "cacheKey",
        typography = if (isDestPanel) pcLauncherTransMarkdownTypography() else pcLauncherMarkdownTypography(),
        extendedSpans = markdownExtendedSpans {
            // This is remembered so the same span painter instance survives recompositions.
            remember {
                ExtendedSpans(RoundedCornerSpanPainter())
            }
        })
}

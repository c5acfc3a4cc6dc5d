/*
 * Renders markdown text through a fixed pipeline: the raw string is normalized with
 * standardizeMarkdown2, parsed into an AST by a MarkdownParser built from the app's flavour,
 * converted to a MarkdownTreeNode and drawn by the Markdown composable. Each stage is remembered
 * and keyed on the output of the stage before it, so a recomposition with unchanged input reuses
 * the parsed tree. KimiMarkdownView also caches finished text, supplies selection colors and a
 * highlight span painter, and routes image clicks to the router. LiteMarkdownView takes everything
 * from a MarkdownState and wraps the result in a selection container.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.community.CommunityUIDataCenter
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode.Companion.toMarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.HighLightSpanPainter
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.flavour as markdownFlavour
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.KimiSelectionContainer
import com.garnolio.kimichat.utils.standardizeMarkdown2
import org.intellij.markdown.parser.MarkdownParser

// The markdown views live apart from the other KimiExpect_desktop pieces so that the plain
// platform hooks there (toasts, web pages, stores) do not depend on the markdown renderer.

@Composable
fun KimiMarkdownView(
    text: String,
    streaming: Boolean = false,
) {
    val chatModel = localChatModel.current
    val kimiRouter = localKimiRouter.current

    // Built once per call site and reused for every later text, since the flavour never changes.
    val parser = remember {
        MarkdownParser(markdownFlavour)
    }
    // Normalizes the raw markdown before parsing; streaming is part of the key because it
    // changes how the text is prepared.
    val s by remember(text, streaming) {
        derivedStateOf {
            text.standardizeMarkdown2(streaming)
        }
    }
    // Keyed on the standardized text, so a change to streaming alone that leaves the text the
    // same reuses the parsed tree.
    val state by remember(s) {
        derivedStateOf {
            // Streaming text changes with each chunk, so it is parsed directly and never stored.
            // Finished text goes through CommunityUIDataCenter.getOrPutAstNodeCache, keyed by the
            // standardized string, with the parse lambda supplying the tree.
            if (streaming) {
                parser.buildMarkdownTreeFromString(s)
            } else {
                CommunityUIDataCenter.getOrPutAstNodeCache(s) {
                    parser.buildMarkdownTreeFromString(s)
                }
            }
        }
    }
    // A derivedStateOf over constants, so pHighlight.value stays the same object and the remember
    // inside markdownExtendedSpans is rebuilt only by a change of mdBgHighLightColor.
    val pHighlight = remember {
        derivedStateOf {
            HighLightSpanPainter.Highlight("", "", "-1")
        }
    }
    val mdBgHighLightColor = KimiComposeTheme.colors.quoteHighlight
    val selectColor = KimiComposeTheme.colors.textSelect
    val cursorColor = KimiComposeTheme.colors.iconBrandNormal
    val selectionColor = remember(selectColor) {
        TextSelectionColors(handleColor = cursorColor, backgroundColor = selectColor)
    }
    val markdownTreeNode = state
    // The tree must be converted together with s, the exact string it was parsed from, because the
    // parser's nodes hold offsets into that text. Keying on the tree redoes the conversion only
    // after a new parse.
    val markdownNode =
        remember(markdownTreeNode) {
            mutableStateOf(with(MarkdownTreeNode) { markdownTreeNode.toMarkdownTreeNode(s) })
        }
    // The selection colors apply to text selected anywhere inside the rendered markdown.
    CompositionLocalProvider(
        LocalTextSelectionColors provides selectionColor,
        localChatModel provides chatModel
    ) {
        Column {
            Markdown(
                root = markdownNode.value,
                // An image of the reply opens the image preview page (edit, share, ask Kimi).
                imagePreviewClick = remember(kimiRouter) { { route: ImagePreviewRoute -> kimiRouter.navigate(route) } },
                extendedSpans = markdownExtendedSpans {
                    // Rebuilt only when the highlight or its color changes.
                    val highlight = pHighlight.value
                    remember(highlight, mdBgHighLightColor) {
                        ExtendedSpans(
                            RoundedCornerSpanPainter(),
                            HighLightSpanPainter(
                                highlight = highlight,
                                highlightColor = mdBgHighLightColor,
                                highlightOffsetY = { _, _, _ -> },
                            )
                        )
                    }
                },
            )
        }
    }
}

/**
 * A lighter variant with no AST cache, no highlight painter and no image navigation. The text is
 * always standardized as finished (streaming false), and the selection settings and LaTeX
 * background come from state.
 */
@Composable
fun LiteMarkdownView(
    modifier: Modifier = Modifier,
    state: MarkdownState
) {
    val parser = remember { MarkdownParser(markdownFlavour) }
    val newState = remember(state.markdown) {
        derivedStateOf {
            state.markdown.standardizeMarkdown2(false)
        }
    }
    // Keyed on the standardized string, so edits to state.markdown that standardize to the same
    // text skip the parse.
    val tree by remember(newState.value) {
        derivedStateOf {  parser.buildMarkdownTreeFromString(newState.value) }
    }
    // Converted with the same standardized string the tree was parsed from.
    val treeState = remember(tree) {
        mutableStateOf(tree.toMarkdownTreeNode(newState.value))
    }
    KimiSelectionContainer(
        modifier = modifier,
        enable = state.enableSelect,
        defaultSelectAll = state.defaultSelectAll,
    ) {
        Markdown(
            root = treeState.value,
            colors = markdownColor(latexBackgroundColor = state.latexBackgroundColor),
            extendedSpans = markdownExtendedSpans {
                // Remembered so the same painter is kept across recompositions.
                remember { ExtendedSpans(RoundedCornerSpanPainter()) }
            },
        )
    }
}

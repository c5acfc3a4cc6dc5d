/*
 * Renders a message's think block as a collapsible tool-style row. ThinkBlock reads message and
 * block UI data from composition locals and derives a DONE, CANCELLED or IN_PROGRESS status. It
 * standardizes and parses the think markdown into a tree, then passes ThinkBlockContent a lambda
 * that renders that tree inside a copy-enabled selection container. ThinkBlockContent owns the
 * expand state and picks the header label and icon from the status. It shows the summary while
 * collapsed, and once expanded it shows the summary and the markdown in a height-capped scrolling
 * list.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.k1MarkdownTypography
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.localTypography
import com.garnolio.kimichat.theme.typography.kdcExplore
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.components.BoxWithLazyColumnScrollShadow
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.utils.standardizeMarkdown2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.thinking_cancelled
import kimi.shared.generated.resources.thinking_done
import kimi.shared.generated.resources.thinking_in_progress
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.getValue

@Composable
internal fun ThinkBlock(model: ChatModel, block: Block) {
    val messageUIData = localMessageUIData.current
    val uiData = localBlockUIData.current
    // A block counts as done unless it is the message's last block while the message is still
    // streaming; an earlier block is done even during streaming.
    val isDone = !uiData.isLastBlock || !messageUIData.isStreaming

    // DONE is tested first, so CANCELLED is reached only when the block is the last one, the
    // message is still streaming, and the message is cancelled.
    val statusEnum = when {
        isDone -> ThinkingStatus.DONE
        messageUIData.isCancelled -> ThinkingStatus.CANCELLED
        else -> ThinkingStatus.IN_PROGRESS
    }

    // The parser is built once with the shared flavour and reused across recompositions.
    val parser = remember { MarkdownParser(flavour) }
    val summary = block.think.summary
    val content = block.think.content
    // The block id and message id are joined into one string, which is handed to the tree builder
    // along with the text.
    val idManager = "think_block::${uiData.id}::${messageUIData.id}"
    val isStreaming = messageUIData.isStreaming
    val isDeepResearch = messageUIData.isDeepResearch
    // Text selection is turned off while the message streams and while the model's share state is
    // in share mode.
    val isTextSelectable = !isStreaming && !model.shareState.inShareMode()

    // Recomputed when the content or the done flag changes; the standardizer's flag is true only
    // while this block is unfinished and the model also reports streaming.
    val standardized by remember(content, isDone) {
        derivedStateOf { content.standardizeMarkdown2(!isDone && model.isStreaming()) }
    }

    // The markdown tree is rebuilt only when the standardized text changes, not on every
    // recomposition.
    val rootNode by remember(standardized) {
        derivedStateOf { with(MarkdownTreeNode) { parser.buildMarkdownTreeNode(standardized, idManager) } }
    }

    ThinkBlockContent(
        inToolGroup = uiData.inToolGroup(),
        status = statusEnum,
        summary = summary,
        markdownContent = {
            CopyToolBarSelectionContainer(
                enabled = isTextSelectable,
                shareEnable = false,
                copyAllContent = content,
                onCopyRequested = remember(model, messageUIData) {
                    { _: Boolean ->
                        // The message is looked up again at copy time; if it is gone, nothing is
                        // tracked.
                        model.getMessage(messageUIData.id)?.let { target ->
                            ChatTracker.copyContent(enterMethod = "long_press", item = target, copyMessageType = "think")
                        }
                        // Ending with Unit gives the lambda a Unit result whether let returns a
                        // value or the lookup yields null.
                        Unit
                    }
                },
                onEvent = localOnChatEvent.current
            ) {
                // Everything rendered inside this provider reads the kdcExplore typography instead
                // of the surrounding one.
                CompositionLocalProvider(localTypography provides kdcExplore) {
                    // Body text uses the secondary label colour, and code colours come from theme
                    // background and fill tokens.
                    val colors = markdownColor(
                        text = KimiComposeTheme.colors.labelsSecondary,
                        codeBackground = KimiComposeTheme.colors.bgPrimary,
                        inlineCodeBackground = KimiComposeTheme.colors.fillsF1,
                        inlineCodeText = KimiComposeTheme.colors.labelsTertiary,
                    )

                    Markdown(
                        root = rootNode,
                        colors = colors,
                        typography = k1MarkdownTypography(),
                        extendedSpans = markdownExtendedSpans {
                            // The span painter is remembered so the same ExtendedSpans instance is
                            // kept across recompositions.
                            remember { ExtendedSpans(RoundedCornerSpanPainter()) }
                        },
                    )
                }
            }
        }
    )
}

/**
 * Keeps all expand/collapse and status presentation here, so the preview can drive it without a
 * ChatModel or Block.
 */
@Composable
private fun ThinkBlockContent(
    inToolGroup: Boolean,
    status: ThinkingStatus,
    summary: String,
    markdownContent: @Composable () -> Unit,
) {
    // The block starts collapsed; the toggle below flips this state, which every area reads.
    val toolUiState = rememberToolUiState(initialExpand = false)
    val onClick = remember(toolUiState) {
        { toolUiState.expand = !toolUiState.expand }
    }

    // Clicking anywhere in the block area toggles expansion.
    BlockArea(onClick = onClick) {
        val messageUIData = localMessageUIData.current

        val infoTextRes = when (status) {
            ThinkingStatus.DONE -> Res.string.thinking_done
            ThinkingStatus.CANCELLED -> Res.string.thinking_cancelled
            ThinkingStatus.IN_PROGRESS -> Res.string.thinking_in_progress
        }
        val text = stringResource(infoTextRes)
        // CANCELLED maps to the DONE tool status, so a cancelled block stops animating just like a
        // finished one.
        val toolStatus = if (status == ThinkingStatus.IN_PROGRESS) ToolStatus.IN_PROGRESS else ToolStatus.DONE
        // The header label is blank only for a DONE block that is collapsed. For example, a
        // collapsed DONE block gets an empty label and no divider, and its text moves to the info
        // area.
        val infoText = if (toolUiState.expand || status != ThinkingStatus.DONE) text else ""

        CommonToolUi(
            state = toolUiState,
            mainArea = {
                CommonToolMainArea(
                    toolStatus = toolStatus,
                    content = infoText,
                    toolIcon = {
                        if (!toolStatus.isInProgress && inToolGroup) {
                            // CircleDot
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .padding(7.5.dp)
                                    .background(
                                        color = KimiComposeTheme.colors.labelsSecondary,
                                        shape = CircleShape,
                                    )
                            )
                        } else {
                            // This branch runs while thinking is in progress or when the block is
                            // not in a tool group; the GIF animates only while in progress and
                            // otherwise shows the static done icon.
                            GifImage(
                                modifier = Modifier.size(20.dp),
                                state = rememberGifImageState(
                                    gifResId = Res.getUri(ToolIcon.Think.loadingIcon),
                                    animateEnable = toolStatus.isInProgress,
                                    staticImage = ToolIcon.Think.doneIcon,
                                    tint = KimiComposeTheme.colors.labelsSecondary,
                                ),
                            )
                        }
                    }
                )
            },
            infoArea = { state ->
                CommonToolInfoArea(
                    state = state,
                    showDivider = infoText.isNotEmpty(),
                    desc = buildAnnotatedString {
                        // The description appears only while collapsed, because the expanded list
                        // shows the summary itself.
                        if (!state.expand) {
                            // The summary is used when present. Otherwise a DONE block shows its
                            // status label, which the header hides in that case, and other
                            // statuses show nothing.
                            val summaryText = summary.ifEmpty { if (status == ThinkingStatus.DONE) text else "" }
                            append(summaryText)
                        }
                    },
                    textStyle = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsSecondary)
                )
            },
            expandArea = {
                val lazyListState = rememberLazyListState()

                BoxWithLazyColumnScrollShadow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 28.dp),
                    state = lazyListState,
                    shadowHeight = 22.dp
                ) {
                    // The list content lambda is recreated only when the summary or the markdown
                    // lambda instance changes.
                    val lazyListScope: LazyListScope.() -> Unit = remember(summary, markdownContent) {
                        {
                            // A single item holds the summary and the markdown, so they scroll
                            // together as one unit.
                            item {
                                Column(
                                    modifier = Modifier.padding(top = 16.dp),
                                    verticalArrangement = Arrangement.spacedBy(16.dp)
                                ) {
                                    // The emphasized summary heading is skipped when the summary
                                    // is empty, leaving only the markdown.
                                    if (summary.isNotEmpty()) {
                                        KimiText(
                                            text = summary,
                                            color = KimiComposeTheme.colors.labelsSecondary,
                                            style = KimiComposeTheme.typography.markdownB3ContentEmphasized
                                        )
                                    }
                                    markdownContent()
                                }
                            }
                        }
                    }

                    // The list grows up to 240dp; taller content scrolls inside it, with the
                    // wrapper's scroll shadow at the edges.
                    LazyColumn(
                        state = lazyListState,
                        modifier = Modifier.heightIn(max = 240.dp),
                        content = lazyListScope
                    )
                }
            }
        )
    }

}

/**
 * Previews the in-progress state outside a tool group, with a summary and empty markdown.
 */
@Preview(name = "Think block 预览", showBackground = true)
@Composable
fun ThinkBlockContentPreview() {
    ThinkBlockContent(
        inToolGroup = false,
        status = ThinkingStatus.IN_PROGRESS,
        summary = "summary",
        markdownContent = {},
    )
}

/*
 * Renders one block of a chat message in Compose, choosing a renderer by the block's type.
 * VisitBlockNode derives per-block UI data from the block and its message, provides it through
 * LocalBlockUIData, then hands error, agent, mshot and search blocks to their own composables and
 * every other type to DrawBlock. DrawBlock reads the chat model, event callback and message UI
 * data from composition locals. Text blocks become welcome text or markdown, while other blocks
 * fall back to a search view or a coming-soon view.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.chat.extensions.getErrorMessage
import com.garnolio.kimichat.chat.model.BlockNode
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.animate.AnimatedCharText
import com.garnolio.kimichat.chat.ui.block.SearchBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalBlockUIData
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun VisitBlockNode(
    item: MessageItem,
    node: BlockNode,
) {
    val block = node.block
    val data = block.toBlockUIData(item)
    // Providing the data here lets nested composables read it without taking it as a parameter.
    CompositionLocalProvider(LocalBlockUIData provides data) {
        when (block.blockType) {
            is BlockType.Error -> {
                KimiText(
                    text = getErrBlockText(item, block),
                    color = KimiComposeTheme.colors.systemEnergyStep,
                    style = KimiComposeTheme.typography.markdownB3Secondary
                )
            }

            is BlockType.AgentBlock -> {
                AgentBlock(
                    models = LocalChatModel.current,
                    block = block,
                    modifier = Modifier,
                )
            }

            is BlockType.MshotBlock -> {
                MshotBlock(
                    models = LocalChatModel.current,
                    blockNode = node,
                    modifier = Modifier,
                )
            }

            is BlockType.SearchBlock -> {
                DrawSearchBlock(
                    modifier = Modifier,
                    block = block,
                    model = LocalChatModel.current
                )
            }

            else -> {
                DrawBlock(
                    modifier = Modifier,
                    block = block,
                    data = data,
                )
            }
        }
    }
}

/**
 * Produces the block's error message as unstyled annotated text; colour and style come from the
 * caller.
 */
@Composable
private fun getErrBlockText(
    item: MessageItem,
    block: Block,
): AnnotatedString = buildAnnotatedString {
    append(block.getErrorMessage())
}

@Composable
private fun DrawBlock(
    modifier: Modifier = Modifier,
    block: Block,
    data: BlockUIData,
) {
    val model = LocalChatModel.current
    val onChatEvent = LocalOnChatEvent.current
    val messageUIData = LocalMessageUIData.current

    // Only the last block of a streaming message counts as streaming: isStreaming true with
    // isLastBlock false gives false, so earlier blocks render as finished.
    val isStreamingLastBlock = messageUIData.isStreaming && data.isLastBlock
    if (block.hasText) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Welcome messages show the model's welcome text instead of the block's own content.
            val text =
                if (messageUIData.isWelcome) model.welcomeText else block.text.content
            val showBanner = model.showHomeBanner(messageUIData.itemIndex)
            if (showBanner) {
                // Marking the welcome as shown means any later AnimatedCharText for it receives
                // hasAnimated true.
                model.hasShowWelcome = true
                // Keyed on Unit, the effect sets showWelcomeBanner once when the banner enters
                // composition and clears it on leaving, so the flag follows the banner's presence.
                DisposableEffect(Unit) {
                    model.showWelcomeBanner = true
                    onDispose {
                        model.showWelcomeBanner = false
                    }
                }
            }
            // Character animation is used only for welcome messages with no banner outside Kimi
            // plus chat; every other case renders markdown.
            if (messageUIData.isWelcome && !showBanner && !model.isKimiPlusChat) {
                AnimatedCharText(
                    content = text,
                    hasAnimated = model.hasShowWelcome,
                    onAnimationEnd = remember(model) {
                        { model.hasShowWelcome = true }
                    }
                )
            } else {
                // The streaming flag is true only when this is the streaming last block and the
                // model itself is still streaming.
                KimiMarkdownView(text, isStreamingLastBlock && model.isStreaming)
            }
            // Tips stay hidden until the block stops streaming.
            if (!isStreamingLastBlock && block.text.tips.isNotEmpty()) {
                KimiText(
                    block.text.tips,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.markdownB1Content
                )
            }
        }
    } else {
        // Prefers atSearch, then parseAnySearch; with neither, a coming-soon block is shown, and
        // if that is also null the return draws nothing.
        DisableSelection {
            (block.atSearch ?: block.parseAnySearch)?.let { searchBlock ->
                SearchBlock(
                    button = block.button,
                    search = searchBlock,
                    allowComment = model.chatConfig.allowComment,
                )
            } ?: ComingSoonBlock(c = block.parseAnyComingSoon ?: return@DisableSelection)
        }
    }
}

@Composable
private fun DrawSearchBlock(
    modifier: Modifier = Modifier,
    model: ChatModel,
    block: Block,
) {
    val brandingInfo = LocalKimiChatItemUIConfig.current
    // Returning early draws no search section when the item's UI config disables it.
    if (!brandingInfo.showSearchSection) return
    SearchBlock(model, block)
}

/*
 * Renders the blocks of an assistant message in a chat list. It reads the chat model, the event
 * callback and the per-message data from composition locals rather than from parameters. DrawBlock
 * picks one branch per block, hands search and artifact blocks to the two helpers below, and
 * derives a done flag. That flag gates tips, search results and the finished state passed to the
 * file, video and artifact views.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactType
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.chat.ui.animate.AnimatedCharText
import com.garnolio.kimichat.chat.ui.block.ArtifactCodeBlock
import com.garnolio.kimichat.chat.ui.block.ArtifactMarkdownBlock
import com.garnolio.kimichat.chat.ui.block.ArtifactPPTBlock
import com.garnolio.kimichat.chat.ui.block.SearchBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText

// Draws one block of an assistant message: text blocks as markdown (or the animated
// welcome text), every other kind of block with selection disabled.
@Composable
private fun DrawBlock(modifier: Modifier = Modifier, block: Block, data: BlockUIData) {
    val chatModel = LocalChatModel.current
    val onChatEvent = LocalOnChatEvent.current
    val messageUIData = LocalMessageUIData.current
    // While the message streams, only the last block is unfinished; a block whose isLastBlock is
    // false counts as done even mid-stream.
    val done = !messageUIData.isStreaming || !data.isLastBlock
    if (block.hasText) {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            val text = if (messageUIData.isWelcome) chatModel.welcomeText else block.text.content
            // When the home banner shows for this item, the welcome is marked as shown and the
            // animated text is skipped.
            val showHomeBanner = chatModel.showHomeBanner(messageUIData.itemIndex)
            if (showHomeBanner) {
                chatModel.hasShowWelcome = true
                DisposableEffect(Unit) {
                    onDispose { }
                }
            }
            // The animation also never runs in the two special chat modes checked here, which fall
            // through to plain markdown.
            val showWelcome = !showHomeBanner && !chatModel.isKimiPlusChat && !chatModel.inKimiClawMode()

            if (messageUIData.isWelcome && showWelcome) {
                // Passing hasShowWelcome lets AnimatedCharText know whether the welcome was
                // already played, and its callback sets the flag to true.
                AnimatedCharText(text, modifier = Modifier.padding(top = 4.dp), chatModel.hasShowWelcome) {
                    chatModel.hasShowWelcome = true
                }
            } else {
                // Markdown streams only while this block is unfinished and the model itself
                // reports streaming.
                KimiMarkdownView(text, streaming = !done && chatModel.isStreaming())
            }
            if (done && block.text.tips.isNotEmpty()) {
                KimiText(
                    text = block.text.tips,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.markdownB1Content,
                )
            }
        }
    } else {
        DisableSelection {
            // Checks run in order, so a block with several kinds set renders only the first match,
            // and a block matching none draws nothing.
            when {
                block.hasImage -> {
                    KimiImageAttachment(
                        modifier = modifier.fillMaxWidth(),
                        image = block.image,
                    )
                }

                block.hasAudio -> {
                    AudioBlock(modifier, block)
                }

                block.hasFile -> {
                    FileBlock(modifier, block, done = done)
                }

                block.hasVideo -> {
                    // Keyed on Unit, this runs on entering composition, not on each recomposition.
                    // A missing cover URL is replaced by one generated from the download URL, and
                    // the event is sent only if the result is non-empty.
                    LaunchedEffect(Unit) {
                        var imageUrl = block.video.imageUrl
                        if (imageUrl.isNullOrEmpty()) {
                            imageUrl = generateVideoCover(block.video.downloadUrl)
                        }
                        if (imageUrl.isNullOrEmpty().not()) {
                            onChatEvent(ChatItemEvent.GenerateVideoCover(block, imageUrl ?: ""))
                        }
                    }
                    VideoBlock(modifier, block, done)
                }

                block.hasSearch -> {
                    // Search results stay hidden until the block is done, and DrawSearchBlock also
                    // requires the item config to allow them.
                    if (done) {
                        DrawSearchBlock(modifier = modifier, model = chatModel, block = block)
                    }
                }

                block.hasArtifact -> {
                    DrawArtifactBlock(chatModel, block, done)
                }
            }
        }
    }
}

/**
 * Draws the search block only when the current item UI config enables the search section; the
 * modifier parameter is not passed on.
 */
@Composable
private fun DrawSearchBlock(modifier: Modifier = Modifier, model: ChatModel, block: Block) {
    val config = LocalKimiChatItemUIConfig.current
    if (config.showSearchSection) {
        SearchBlock(model, block)
    }
}

/**
 * Chooses a view by artifact type; the slides view receives only the block, and any other type
 * renders nothing.
 */
@Composable
private fun DrawArtifactBlock(model: ChatModel, block: Block, done: Boolean) {
    when (block.artifact.type) {
        ArtifactType.ARTIFACT_TYPE_MARKDOWN -> {
            // Markdown Artifact
            ArtifactMarkdownBlock(model, block, done)
        }

        ArtifactType.ARTIFACT_TYPE_CODE -> {
            // Code Artifact
            ArtifactCodeBlock(model, block, done)
        }

        ArtifactType.ARTIFACT_TYPE_SLIDES_JSON -> {
            // PPT Artifact
            ArtifactPPTBlock(block)
        }

        else -> {}
    }
}

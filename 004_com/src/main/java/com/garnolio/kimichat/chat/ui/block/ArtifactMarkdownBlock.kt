/*
 * Renders an artifact block's markdown as a fixed-height preview card inside a chat message, and
 * opens the full artifact preview screen when the card is tapped. ArtifactMarkdownBlock stacks a
 * Header and Content column, a full-size tap overlay, a bottom PreviewButton and, while
 * generating, a loading animation; every tappable layer shares one click handler. Content
 * normalizes the markdown, parses it into a tree and renders it lazily. The click handler runs
 * preview, which launches a coroutine that looks up the message, reports a show event, registers
 * preview state and then navigates to the preview route.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.composables.core.Icon
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.elements.CodeLoadingAnimation
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.compose.localMarkdownUIConfig
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localNavHostController
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.utils.standardizeMarkdown2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_view_full_report
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.in_generating
import kimi.shared.generated.resources.research_report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.intellij.markdown.parser.MarkdownParser
import com.garnolio.kimichat.markdown.flavour

@Composable
fun ArtifactMarkdownBlock(model: ChatModel, block: Block, isDone: Boolean) {
    val messageUIData = localMessageUIData.current
    val navHostController = localNavHostController.current
    val coroutineScope = rememberCoroutineScope()

    val shape = RoundedCornerShape(20.dp)
    // Keyed on all six captured inputs, so the lambda is rebuilt whenever any of them changes;
    // otherwise a stale isDone or block would reach preview and be reported or routed.
    val handleClick = remember(coroutineScope, model, messageUIData, isDone, navHostController, block) {
        {
            preview(coroutineScope, model, messageUIData, isDone, navHostController, block)
        }
    }
    val content = block.artifact.content
    // The card is half the window height whatever the content length, and clip comes before
    // background so the markdown is cut to the rounded shape while the shadow stays outside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 20.dp,
                spotColor = KimiComposeTheme.colors.shadow,
                ambientColor = KimiComposeTheme.colors.shadow,
            )
            .clip(shape = shape)
            .height(getKimiWindowSize().heightDp * 0.5f)
            .background(color = KimiComposeTheme.colors.bgTertiary, shape = shape)
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, shape)
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp) // 预览按钮的margin
            .kimiClick(onClick = handleClick),
    ) {
        // 内容显示
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 16.dp),
        ) {
            // header
            Header()

            // The state starts with the first content and takes new content only while its current
            // value is under 1000 characters. For example, at 980 characters an update to 1500 is
            // still copied because the check looks at the old value. After that, later streamed
            // content is ignored, so the card stops changing once about 1000 characters are shown.
            val contentState = remember { KimiMutableState(content) }
            LaunchedEffect(content) {
                if (contentState.value.length < 1000) {
                    contentState.value = content
                }
            }
            // Remembered without keys, so the same instance stays with this card across
            // recompositions.
            val markdownProviderData = remember { MarkdownProviderData() }
            Content(contentState.value, markdownProviderData, isDone)

        }
        // Drawn after the Column, so it lies above the rendered markdown and sends any tap on the
        // content area to handleClick instead of to the markdown elements.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .kimiClick(onClick = handleClick),
        )

        // Drawn after the overlay and aligned to the bottom, so it covers the lower part of the
        // content and keeps its own click target.
        PreviewButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            isDone = isDone,
            onClick = handleClick,
        )
        // Code Loading Animation
        if (!isDone) {
            // Placed last in the Box, so while the block is not done it draws above everything
            // else in the card.
            CodeLoadingAnimation()
        }
    }
}

@Composable
private fun Header() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(Res.drawable.document),
            modifier = Modifier.size(20.dp),
            contentDescription = null,
            tint = KimiComposeTheme.colors.labelsSecondary,
        )

        Spacer(Modifier.width(4.dp))
        KimiText(
            text = stringResource(Res.string.research_report),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )
    }
}

@Composable
private fun Content(
    markdown: String,
    markdownProviderData: MarkdownProviderData,
    isDone: Boolean,
) {
    // The flag passed is true while the block is still generating; the result is recomputed only
    // when the text or isDone changes.
    val standardizedMarkdownText = remember(markdown, isDone) {
        derivedStateOf { markdown.standardizeMarkdown2(!isDone) }
    }
    val blockUIData = localBlockUIData.current
    val messageUIData = localMessageUIData.current
    // Keyed on the standardized text, so the tree is rebuilt only when the normalized markdown
    // actually changes, not on every recomposition.
    // One parser per composition; the flavour is fixed.
    val parser = remember { MarkdownParser(flavour) }
    // The id string combines the block id and the message id from the composition locals, so each
    // artifact block in each message gets its own tree identity.
    val markdownTreeNode = remember(standardizedMarkdownText.value) {
        derivedStateOf {
            with(MarkdownTreeNode) {
                parser.buildMarkdownTreeNode(
                    standardizedMarkdownText.value,
                    "artifact::${blockUIData.id}::${messageUIData.id}",
                )
            }
        }
    }

    // Lazy rendering is turned on only for this markdown subtree, through the composition local.
    CompositionLocalProvider(
        localMarkdownUIConfig provides MarkdownUIConfig(
            lazyMarkdownRenderConfig = MarkdownUIConfig.LazyMarkdownRenderConfig(
                enable = true,
            ),
        ),
    ) {
        Markdown(
            root = markdownTreeNode.value,
            markdownProviderData = markdownProviderData,
            extendedSpans = markdownExtendedSpans {
                // Remembered inside the lambda so the span painter is created once rather than on
                // every recomposition.
                remember { ExtendedSpans(RoundedCornerSpanPainter()) }
            },
        )
    }

}

/**
 * An 80 dp gradient from transparent to the card background fades the content out above a solid
 * strip holding the button. The button label switches between the full-report text and the
 * generating text, and it stays clickable in both states.
 */
@Composable
private fun BoxScope.PreviewButton(modifier: Modifier, isDone: Boolean, onClick: () -> Unit) {
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .height(80.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            KimiComposeTheme.colors.bgTertiary,
                        ),
                    ),
                ),
        )
        Box(
            Modifier
                .fillMaxWidth()
                .background(color = KimiComposeTheme.colors.bgTertiary)
                .padding(top = 16.dp),
        ) {
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = KimiComposeTheme.colors.bgTertiary),
                text = if (isDone) stringResource(Res.string.deep_research_view_full_report) else stringResource(
                    Res.string.in_generating,
                ),
                style = ButtonSizeToken.MEDIUM,
                colors = ButtonDefaults.buttonColors(
                    containerColor = KimiComposeTheme.colors.fillsF1,
                    contentColor = KimiComposeTheme.colors.labelsPrimary,
                ),
                onClick = onClick,
            )
        }
    }
}

/**
 * Works inside a coroutine on the composition's scope, so the lookup and navigation do not block
 * the click.
 */
private fun preview(
    coroutineScope: CoroutineScope,
    model: ChatModel,
    messageUIData: MessageUIData,
    isDone: Boolean,
    navHostController: NavHostController,
    block: Block,
) {
    coroutineScope.launch {
        // If the model has no message for this id, the coroutine ends quietly: nothing is
        // reported, no preview state is stored and no navigation happens.
        val message = model.getMessage(messageUIData.id) ?: return@launch
        // Reported before navigation, with isDone as the completion flag, so a tap during
        // generation is recorded as incomplete.
        ChatTracker.reportShow(conversationId = model.currentSession.id, item = message, isComplete = isDone)
        // Stored under the UI message id before navigation is requested.
        ArtifactPreviewManager.addPreviewState(messageUIData.id, message)

        // Route arguments are plain values: the artifact type as its enum number, the agent mode
        // type as its number or 0 when no agent mode is set, and the scenario as its enum name.
        navHostController.safeNavigate(
            MainPages.PreviewArtifactRoute(
                artifactType = block.artifact.type.number,
                messageId = message.data.id,
                chatSessionId = model.currentSession.id,
                artifactBlockId = block.id,
                shareId = model.shareId,
                agentModeType = model.chatTasksState.agentMode?.type?.number ?: 0,
                scenario = model.chatTasksState.selectedTask.scenario.name,
                kimiPlusId = model.currentSession.kimiPlus.id,
            ),
        )
    }
}

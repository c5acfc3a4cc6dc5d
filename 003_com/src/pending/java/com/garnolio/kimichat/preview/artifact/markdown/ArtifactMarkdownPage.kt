/*
 * Shows a markdown artifact as a full screen: a header with back, copy and download actions, the
 * parsed markdown body, and a floating button that scrolls to the end. ArtifactMarkdownPage
 * reparses the artifact off the main thread whenever its code text or done flag changes, and keeps
 * the parse tree and the component model in two remembered states. Until the component model is
 * set, a loading spinner replaces the body. ArtifactPreviewContent renders that model with
 * artifact-specific selection colours and UI config. It also shares its LazyListState with
 * ArtifactJumpToBottom, which decides whether to show itself from that list's layout info.
 */
package com.garnolio.kimichat.preview.artifact.markdown

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.MarkdownComponentModel
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.preview.PreviewEvents
import com.garnolio.kimichat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.preview.code.PreviewHeaderIcon
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.code_is_outputting
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.down
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.LeafASTNode
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.painterResource

@Composable
fun ArtifactMarkdownPage(
    viewModel: ArtifactPreviewViewModel,
    artifactModel: ArtifactPreviewViewModel.ArtifactPreviewModel,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Remembered, so a single parser built with the shared flavour serves every reparse while this
    // page stays composed.
    val markdownParser = remember { MarkdownParser(flavour = flavour) }

    val markdownComponentModelState = remember {
        KimiMutableState<MarkdownComponentModel?>(null)
    }
    // Starts as an empty TEXT leaf spanning offsets 0 to 0, so the tree state is never null before
    // the first parse. The same state is handed to copyArtifactCode.
    val markdownTreeState = remember {
        KimiMutableState<ASTNode>(
            LeafASTNode(MarkdownTokenTypes.TEXT, 0, 0)
        )
    }
    val messageItem = artifactModel.messageItem

    // Keyed on both values, so each streamed change to codeResult restarts the effect. Flipping
    // isDone also triggers one more parse even when the text is unchanged.
    LaunchedEffect(
        artifactModel.codeResult,
        artifactModel.isDone,
    ) {
        // With empty code nothing is parsed, so the component model stays null and the spinner
        // keeps showing.
        if (artifactModel.codeResult.isNotEmpty()) {
            // Parsing and building the component model run on the IO dispatcher, keeping that work
            // off the UI thread.
            withContext(Dispatchers.IO) {
                updateMarkdownTree(
                    artifactModel = artifactModel,
                    markdownParser = markdownParser,
                    markdownNodeState = markdownTreeState,
                    markdownComponentModelState = markdownComponentModelState,
                )
            }
        }
    }

    // The header is composed before the loading check, so back and the action icons are shown
    // while the body is still loading. The title is passed as an empty string.
    ArtifactMarkdownHeader(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        title = "",
        isDone = artifactModel.isDone,
        hasId = artifactModel.artifact.id.isNotEmpty(),
        onCopy = {
            if (!artifactModel.isDone) {
                // While the artifact is still streaming, copy does nothing but show this toast.
                showToast(Res.string.code_is_outputting)
            } else {
                // Copying runs in the page's coroutine scope on IO, using the latest parse tree
                // held in markdownTreeState.
                scope.launch(Dispatchers.IO) {
                    copyArtifactCode(
                        artifactModel,
                        messageItem,
                        markdownTreeState,
                    )
                }
                // This toast is shown right after the copy is launched, without waiting for the
                // background copy to finish.
                showToast(Res.string.copy_success)
            }
        },
        onDownload = {
            viewModel.take(PreviewEvents.Download)
        },
        onBack = onBack,
    )

    val markdownComponentModel = markdownComponentModelState.value
    // Null means no parse has completed yet, so the spinner is shown and the early return skips
    // the content.
    if (markdownComponentModel == null) {
        Box(Modifier
            .fillMaxSize()
            .background(
                KimiComposeTheme.colors.bgPrimary
            ),
            Alignment.Center,
        ) {
            CircleLoadingContent(
                Modifier.size(32.dp),
                )
        }
        return
    }

    ArtifactPreviewContent(
        markdownComponentModel = markdownComponentModel,
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .navigationBarsPadding(),
        model = artifactModel,
        messageItem = messageItem,
    )
}

@Composable
private fun ArtifactMarkdownHeader(
    modifier: Modifier,
    title: String,
    isDone: Boolean,
    hasId: Boolean = false,
    onCopy: () -> Unit = {},
    onDownload: () -> Unit = {},
    onBack: () -> Unit,
) {
    // Registering the back handler here sends the system back gesture to the same onBack as the
    // header icon.
    BackHandler(onBack = onBack)
    Row(
        modifier = modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Desktop and other platforms use different back-arrow drawables.
        com.composables.core.Icon(
            painter = painterResource(
                if (isDesktop()) Res.drawable.left_c_1 else Res.drawable.left_c
            ),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
                .kimiClick(onClick = onBack),
            tint = KimiComposeTheme.colors.labelsPrimary
        )

        KimiText(
            text = title,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KdcTextStyles.uiPageTitle
        )
        // The title and this spacer both have weight 1f, so they split the free width equally. For
        // example, 200dp of leftover space gives the title at most 100dp before it is ellipsized.
        Spacer(modifier = Modifier.weight(1f))

        // isDone is passed as the copy icon's flag. The onCopy lambda above still checks isDone
        // itself.
        PreviewHeaderIcon(Res.drawable.copy, isDone) {
            onCopy()
        }

        Spacer(modifier = Modifier.width(16.dp))

        // The download flag needs the artifact to be done and its id to be non-empty.
        PreviewHeaderIcon(Res.drawable.download, isDone && hasId, onDownload)
    }
}

@Composable
fun ArtifactPreviewContent(
    markdownComponentModel: MarkdownComponentModel,
    modifier: Modifier,
    model: ArtifactPreviewViewModel.ArtifactPreviewModel,
    messageItem: MessageItem,
) {
    val textSelectColor = KimiComposeTheme.colors.textSelect
    val handleColor = KimiComposeTheme.colors.iconBrandNormal
    // Remembered with only the selection colour as the key, so the TextSelectionColors object is
    // rebuilt only when that colour changes.
    val textSelectionColors = remember(textSelectColor) {
        TextSelectionColors(
            handleColor = handleColor,
            backgroundColor = textSelectColor,
        )
    }
    // Hoisted here so the markdown list and the jump button read and scroll the same list.
    val lazyListState = rememberLazyListState()

    CompositionLocalProvider(
        LocalTextSelectionColors provides textSelectionColors,
        LocalMarkdownUIConfig provides MarkdownUIConfig.artifactMarkdownUIConfig
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // isOutputting is the inverse of isDone, so the renderer treats the artifact as
            // streaming until it finishes. Image and link-card clicks are no-ops.
            Markdown(
                modifier,
                markdownComponentModel,
                MarkdownProviderData(messageItem.id, 0, 0, messageItem, source = "ArtifactMarkdownPage"),
                isOutputting = !model.isDone,
                markdownExtended = markdownExtendedSpans(artifactSpanFactory),
                listState = lazyListState,
                onImageClick = {},
                onLinkCardClick = { _, _ -> },
            )

            ArtifactJumpToBottom(
                Modifier
                    .align(Alignment.BottomEnd)
                    .navigationBarsPadding(),
                lazyListState
            )
        }
    }
}

@Composable
private fun ArtifactJumpToBottom(
    modifier: Modifier,
    listState: LazyListState,
) {
    val isVisible by remember {
        derivedStateOf {
            // Hidden once the first visible index reaches the last item. With 10 items and
            // firstVisibleItemIndex 9, 9 >= 9 hides the button. With 0 items, 0 >= -1 also hides
            // it.
            if (listState.firstVisibleItemIndex >= listState.layoutInfo.totalItemsCount - 1) {
                return@derivedStateOf false
            }
            // Otherwise it is shown only if some item is visible and the last visible index is
            // before the final item. For example, with 10 items and last visible index 7, 7 < 9
            // shows the button.
            listState.layoutInfo.visibleItemsInfo.isNotEmpty() &&
                    ((listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0)
                            < listState.layoutInfo.totalItemsCount - 1)
        }
    }
    val scope = rememberCoroutineScope()

    // Fades in over 500 ms and out over 300 ms.
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .size(44.dp)
                .boxShadow(12.dp, shape = CircleShape)
                .background(
                    KimiComposeTheme.colors.bgGpSecondary,
                    CircleShape
                )
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                .clickable {
                    // scrollToBottom is launched in the composition-bound scope, so a scroll still
                    // running when this leaves composition is cancelled with it.
                    scope.launch {
                        scrollToBottom(listState)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The icon's content description is the fixed string "JumpToBottom".
            Icon(
                painter = painterResource(Res.drawable.down),
                contentDescription = "JumpToBottom",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}

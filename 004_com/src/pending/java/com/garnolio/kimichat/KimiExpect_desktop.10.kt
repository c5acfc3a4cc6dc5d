/*
 * Provides the desktop versions of shared UI hooks: Markdown rendering, scrollbars and the upgrade
 * prompt. KimiMarkdownView reads the chat model, request data and router from composition locals
 * and passes them to the shared KimiMarkdown renderer inside a selection container.
 * LiteMarkdownView follows a MarkdownState text flow. It re-parses the text into a syntax node and
 * rebuilds a MarkdownTreeNode before rendering it. The four scrollbar functions wrap the Compose
 * desktop VerticalScrollbar and HorizontalScrollbar with adapters remembered for the given scroll
 * state. handleUpgrade shows the shared upgrade dialog and opens the download link in a web page
 * when the user confirms.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.HorizontalScrollbar
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.DpSize

import com.garnolio.kimi.proto.kimi.config.v1.UpgradeConfig
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.state.MarkdownState
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.setting.upgrade.UpgradeDialogState
import com.garnolio.kimichat.ui.KimiSelectionContainer
import com.garnolio.kimichat.ui.animate.rive.RiveState
import com.garnolio.kimichat.ui.components.GifImageState
import com.garnolio.kimichat.web.WebPageConfig

@Composable
actual fun KimiMarkdownView(
    text: String,
    isUserMessage: Boolean, // 区分一下用户消息和模型消息
) {
    val data = rememberMessageUIData()

    val chatModel = LocalChatModel.current

    val requestData = LocalRequestData.current
    val router = LocalKimiRouter.current

    // The colour is remembered once and re-derived only when isDarkMode changes. A value of true
    // gives white, while false or null gives the near-black 0xFF1A1A1A.
    val color = remember {
        derivedStateOf {
            if (isDarkMode.value == true) Color.White else Color(0xFF1A1A1A)
        }
    }

    // When no request data is provided in the composition, the version falls back to 0.
    val version = requestData?.version ?: 0

    KimiSelectionContainer {
        // Link clicks go through markdownTextOnLinkClick with the current router and the
        // isDarkMode state, so the handler can use both.
        KimiMarkdown(
            text = text,
            color = color.value,
            isUserMessage = isUserMessage,
            chatModel = chatModel,
            data = data,
            version = version,
            onLinkClick = { link -> markdownTextOnLinkClick(router, isDarkMode, link) },
        )
    }
}

@Composable
actual fun LiteMarkdownView(
    modifier: Modifier,
    markdownState: MarkdownState,
) {
    // Collecting the flow as state means each new text emission recomposes this view.
    val text by markdownState.text.collectAsState()
    // The delegated text state is read inside derivedStateOf, so the text is parsed again only
    // when it actually changes, not on every recomposition.
    val astNode by remember { derivedStateOf { parseMarkdown(text) } }
    // The tree starts as an empty MarkdownTreeNode, so nothing is rendered until the effect below
    // has built the first tree.
    var treeNode by remember { mutableStateOf(MarkdownTreeNode()) }

    // The effect is keyed on the parsed node, so each new parse restarts it and replaces treeNode
    // with a tree built from that node and the current text.
    LaunchedEffect(astNode) {
        treeNode = MarkdownTreeNode.build(astNode, text)
    }

    SelectionContainer(modifier = modifier) {
        Markdown(
            node = treeNode,
            selectable = false,
            colors = markdownColor(latexBackgroundColor = markdownState.latexBackgroundColor),
            extendedSpans = markdownExtendedSpans {
                // Remembering the spans object keeps one ExtendedSpans instance with its
                // RoundedCornerSpanPainter across recompositions instead of creating a new one
                // each time.
                remember {
                    ExtendedSpans(RoundedCornerSpanPainter())
                }
            },
        )
    }
}

@Composable
actual fun GifImage(
    modifier: Modifier,
    state: GifImageState,
) {
}

@Composable
fun <T> loadOrNull(loader: suspend () -> T): T? {
    // The result is null until the loader finishes. Callers must handle null while loading.
    var result by remember { KimiMutableState<T?>(null) }
    // Because the effect is keyed on Unit, the loader runs once for the lifetime of this call
    // site. A different loader lambda passed in a later recomposition is not run.
    LaunchedEffect(Unit) {
        result = loader()
    }
    return result
}

@Composable
actual fun CommonAvatarCropperPage(model: AccountProfileViewModel, onBack: () -> Unit) {
}

@Composable
actual fun HasKeyboardShow(onKeyboardShow: (Boolean) -> Unit) {
}

@Composable
actual fun ComposeGLSurfaceView(
    offsets: Array<Offset>,
    colors: Array<Color>,
    onCapture: ((ImageBitmap) -> Unit)?,
) {
}

actual fun saveImageToAlbum(bitmap: ImageBitmap, onResult: (Boolean) -> Unit) {
}

@Composable
actual fun BackHandler(enabled: Boolean, onBack: () -> Unit) {
}

@Composable
actual fun AudioFocusListener(
    visible: MutableState<Boolean>,
    onLossFocus: (Boolean) -> Unit,
    onPausePlay: () -> Unit,
    onResumePlay: () -> Unit,
    onMute: () -> Unit,
    onUnMute: () -> Unit
) {
}

@Composable
actual fun KeepScreenOn(keepOn: Boolean) {
}

@Composable
actual fun ImageCapture(imageViewModel: ChatFileViewModel) {
}

@Composable
fun ToolBarSelectionContainer(model: ChatModel, processToolBarDisplay: Boolean, floatBtnDisplay: Boolean, copyAction: (String) -> Unit, contentProvider: @Composable () -> Unit) {
    contentProvider()

    ToolBarVisibility(false)
}

@Composable
fun CopyToolBarSelectionContainer(
    processToolBarDisplay: Boolean, floatBtnDisplay: Boolean, text: String, copyAction: (String) -> Unit,
    deleteAction: (String) -> Unit,
    contentProvider: @Composable () -> Unit,
) {
    contentProvider()
}

@Composable
actual fun KimiVerticalScrollbar(
    state: ScrollState,
    modifier: Modifier,
    usePaddings: Boolean,
    interactionSource: MutableInteractionSource,
) {
    // rememberScrollbarAdapter keeps the adapter tied to this ScrollState, so the thumb follows
    // the scroll position.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        interactionSource = interactionSource,
    )
}

@Composable
actual fun KimiVerticalLazyScrollbar(
    state: LazyListState,
    modifier: Modifier,
    usePaddings: Boolean,
    interactionSource: MutableInteractionSource,
) {
    // The lazy-list adapter works out the thumb size and position from the LazyListState items.
    VerticalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        interactionSource = interactionSource,
    )
}

@Composable
actual fun KimiHorizontalLazyScrollbar(
    state: LazyListState,
    modifier: Modifier,
    usePaddings: Boolean,
    interactionSource: MutableInteractionSource,
) {
    HorizontalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        interactionSource = interactionSource,
    )
}

@Composable
actual fun KimiHorizontalScrollbar(
    state: ScrollState,
    modifier: Modifier,
    interactionSource: MutableInteractionSource?,
) {
    HorizontalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        interactionSource = interactionSource ?: remember { MutableInteractionSource() },
    )
}

@Composable
actual fun ComposeRiveAnimation(
    modifier: Modifier,
    size: DpSize,
    resource: String,
    state: RiveState,
    alignment: Alignment,
    fitNone: Boolean,
) {
}

@Composable
actual fun ShakeDetector(onShake: () -> Unit) {
}

actual suspend fun googleLogin(callback: (Boolean, String) -> Unit) {
}

@Composable
actual fun SetStatusBarIconDark(isDark: Boolean) {
}

actual fun handleUpgrade(config: UpgradeConfig) {
    // The dialog state given to both callbacks is ignored. Cancelling does nothing, and confirming
    // opens the download URL only when it is non-empty.
    showUpgradeDialog(
        config = config,
        onConfirm = { _: UpgradeDialogState ->
            if (config.downloadUrl.isNotEmpty()) {
                openWebPage(WebPageConfig(config.downloadUrl))
            }
        },
        onCancel = { _: UpgradeDialogState -> },
    )
}

@Composable
actual fun YIDunDetectWidget(onToken: (String) -> Unit) {
}

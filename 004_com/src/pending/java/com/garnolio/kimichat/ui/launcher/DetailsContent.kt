package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.WindowScope
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimichat.isDesktopCopy
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.shortcut.LocalScreenshotState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalKimiChatItemUIConfig
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.PCLauncherChatItemUIConfig
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.ui.ScreenshotDragArea
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.icon_round_arrow_back
import kimi.shared.generated.resources.pc_launcher_button_translate
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun WindowScope.DetailsContent(
    modifier: Modifier = Modifier,
    detailState: DetailState,
    viewModel: ChatScreenViewModel,
    onBack: () -> Unit,
    onClose: () -> Unit,
    continueClick: () -> Unit,
    showTips: (String) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // Remembered without a key, so this captures only the first detailState; later arguments are
    // ignored while this composable stays in the composition.
    val state by remember { KimiMutableState(detailState) }
    val requester = remember { FocusRequester() }
    val model = viewModel.collectAndroidModel()
    val models = remember { mutableStateListOf<MessageItem>() }
    // True for every stream status other than Idle, so the UI counts as updating from request
    // start until the stream returns to Idle.
    val isDataUpdating by remember(model.streamState) {
        derivedStateOf { model.streamState != StreamStatus.Idle }
    }
    val chatMessages = model.chatMessages.list

    // Latest assistant reply, or an empty placeholder when there is none yet
    val item = chatMessages
        .lastOrNull { it.isAssistant && !it.isWelcomeMessage }
        ?: MessageItem(ChatMessage())

    // Restarts only when the list instance changes. models then holds exactly one entry, the reply
    // picked in that composition.
    LaunchedEffect(chatMessages) {
        models.clear()
        models.add(item)
    }

    // Runs once on entry so that the Column receives focus and its key handlers get events without
    // a click first.
    LaunchedEffect(Unit) { requester.safeRequestFocus() }

    // Keyed on item so that Copy takes the current reply's text rather than one captured in an
    // earlier composition.
    val onShortCutClick: (ShortCutType) -> Unit = remember(item, continueClick, onBack) {
        { action: ShortCutType ->
            when (action) {
                ShortCutType.Return2Chat -> {
                    onBack()
                }

                ShortCutType.Copy -> {
                    // A null owner means no callback is made when another application later
                    // replaces the clipboard contents.
                    Toolkit.getDefaultToolkit().systemClipboard
                        .setContents(StringSelection(item.genViewTextContent()), null)
                }

                else -> {
                    // Enter and every other shortcut not handled above go to continueClick.
                    continueClick()
                }
            }
        }
    }


    // True while a stream is running. Handlers below check it to block copying of a reply that is
    // still being written.
    val enabled = isDataUpdating
    Column(
        modifier.fillMaxSize()
            .padding(bottom = 8.dp)
            .onKeyEvent { false }
            .onPreviewKeyEvent(
                remember(onShortCutClick, enabled) {
                    { keyEvent: KeyEvent ->
                        println("onPreviewKeyEvent $keyEvent")
                        // Keys matching neither branch are ignored here.
                        when {
                            // Enter always triggers the shortcut, even while a reply is streaming.
                            keyEvent.isDesktopEnter() -> {
                                onShortCutClick(ShortCutType.Enter)
                            }

                            // Copy only fires once the stream is Idle, so partial text is never
                            // copied.
                            keyEvent.isDesktopCopy() && !enabled -> {
                                onShortCutClick(ShortCutType.Copy)
                            }
                        }
                        // Always false, so the event is never consumed and still reaches focused
                        // children and onKeyEvent.
                        false
                    }
                },
            ).onFocusChanged(
                remember {
                    { state: FocusState ->
                        println("onFocusChanged ${state.isFocused}")
                    }
                },
            ).focusRequester(requester)
            .focusable()
            .noRippleClickable { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val screenshotState = LocalScreenshotState.current
        Box(Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
            // Drawn first in the Box, so the header Row sits on top of this 40 dp strip.
            ScreenshotDragArea(40.dp)
            Row(Modifier.padding(vertical = 16.dp), Arrangement.Start, Alignment.CenterVertically) {
                Icon(
                    painterResource(Res.drawable.icon_round_arrow_back),
                    modifier = Modifier.size(24.dp).roundRippleClickable(
                        isCircle = false,
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onShortCutClick(ShortCutType.Return2Chat) },
                    ).padding(3.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
                Row(
                    Modifier.weight(1f).padding(end = 12.dp),
                    Arrangement.Start,
                    Alignment.CenterVertically,
                ) {
                    // The title shows the message for Msg details; any other type shows the
                    // translate label.
                    val text = when (state.type) {
                        is DetailType.Msg -> state.message
                        else -> stringResource(Res.string.pc_launcher_button_translate)
                    }
                    KimiText(
                        text,
                        with(sharedTransitionScope) {
                            // The key "text" pairs this title with the element sharing that key in
                            // the same SharedTransitionScope during the transition.
                            Modifier.weight(1f).padding(horizontal = 8.dp)
                                .sharedElement(
                                    rememberSharedContentState("text"),
                                    animatedVisibilityScope
                                )
                        },
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start,
                            lineHeight = 24.sp,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // File thumbnails appear only for message details that have uploads.
                    if (state.type is DetailType.Msg && state.uploadFiles.isNotEmpty()) {
                        Row(
                            Modifier.padding(start = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            Alignment.CenterVertically
                        ) {
                            // At most three files are shown; any beyond that are left out of the
                            // header.
                            state.uploadFiles.take(3).forEach { item ->
                                val type = item.type
                                // An item counts as an image if either its own type or its
                                // attachment says so.
                                if (CommonFileUtils.isImageType(type) || item.attachment?.isImageType() == true) {
                                    // Prefers uri and falls back to path when uri is empty.
                                    val url = if (item.uri.isNotEmpty()) item.uri else item.path
                                    LoadingAsyncImage(
                                        Modifier.size(28.dp).clip(RoundedCornerShape(6.dp)),
                                        url,
                                    )
                                } else {
                                    // Without an attachment, a File is built from name and mime
                                    // type alone so that the icon lookup has something to go on.
                                    val attachment = item.attachment
                                        ?: File(meta = FileMeta(name = item.name, mimeType = item.type))
                                    LoadingAsyncImage(
                                        Modifier.size(28.dp),
                                        ChatUtils.getIconResId(attachment)
                                    )
                                }
                            }
                        }
                    }
                }
                Icon(
                    painterResource(Res.drawable.icon_dialog_close),
                    modifier = Modifier.size(24.dp).roundRippleClickable(
                        isCircle = false,
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF2,
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = { onClose() },
                    ).padding(2.dp),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            }
        }
        // Children read the view model and event sink from these locals. viewModel::take is
        // remembered per viewModel so the provided reference stays stable across recompositions.
        CompositionLocalProvider(
            LocalOnChatEvent provides remember(viewModel) { viewModel::take },
            LocalKimiChatItemUIConfig provides PCLauncherChatItemUIConfig,
            LocalChatScreenViewModel provides viewModel,
        ) {
            Column(
                Modifier.weight(1f).padding(top = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                HorizontalDivider(color = KimiComposeTheme.colors.fillsF2)
                // Receives models, which holds the single latest reply, not the full chat list.
                TextFieldContainer(models, model, viewModel, showTips, state, isDataUpdating)
                HorizontalDivider(color = KimiComposeTheme.colors.fillsF2)
            }
        }
        // Gets the same item and onShortCutClick as the key handlers, so footer actions and
        // keyboard shortcuts act on the same reply.
        LauncherFooter(item, viewModel, state, isDataUpdating, onShortCutClick, onClose)
    }
}

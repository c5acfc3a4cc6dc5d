/*
 * Renders the desktop launcher's input panel: a mode label, a text field, voice and file buttons,
 * and a footer with the auto-voice toggle and shortcut chips. Keys reach a preview handler on the
 * panel. It switches modes with the arrow keys when the caret sits on the first or last line,
 * starts and stops voice recording with Alt, pastes images and sends on Enter. Sending goes
 * through onEnter, which does one of three things. It sends at once, hands the text to the main
 * window when arrow markers exist, or parks the text in pending state. A polling effect sends the
 * parked text once every upload file is parsed. Voice input is driven by the asrRecording flag on
 * ShortCutWindowState, which an effect turns into start and finish events for the chat view model.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.launcher.state.LauncherMode
import kotlin.jvm.internal.Ref
import androidx.compose.ui.geometry.Offset
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.extensions.fileParsed
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.isDesktopPaste
import com.garnolio.kimichat.isKeyDirectionDown
import com.garnolio.kimichat.isKeyDirectionUp
import com.garnolio.kimichat.shortcut.LocalScreenshotState
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.isBackSpaceWithUp
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.mainLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.state.LocalArrowMarkerState
import com.garnolio.kimichat.ui.launcher.state.rememberLauncherModeState
import com.garnolio.kimichat.ui.launcher.ui.PendingSendIndicator
import com.garnolio.kimichat.ui.launcher.ui.ScreenshotDragArea
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.toDp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_launcher_file
import kimi.shared.generated.resources.icon_voice_round
import kimi.shared.generated.resources.mic_off
import kimi.shared.generated.resources.mic_on
import kimi.shared.generated.resources.setting_desktop_auto_asr
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.shortcut.ScreenshotState
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState
import com.garnolio.kimichat.ui.launcher.state.LauncherModeState
import java.awt.Image
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import kimi.shared.generated.resources.ic_launcher_k1
import kimi.shared.generated.resources.ic_launcher_kimi_avatar
import kimi.shared.generated.resources.model
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.DrawableResource
import com.garnolio.kimichat.base.Event
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.garnolio.kimichat.chat.ui.InputBarUploadFileList
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalOnChatEvent
import kimi.shared.generated.resources.pc_launcher_hint
import kotlin.reflect.KFunction

/**
 * Animated-content label for a launcher mode: its display name, centered, in the primary label
 * color.
 */
private val targetModeLabel: @Composable AnimatedContentScope.(LauncherMode) -> Unit = { mode ->
    KimiText(
        text = mode.displayName,
        modifier = Modifier,
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2,
    )
}

/**
 * The caller owns the text field value and the focus requester. This composable reports edits
 * through onValueChange and sends through sendMessage with the current mode's detail type. It uses
 * showMainWindow plus closeCut to hand the text off to the main window.
 */
@Composable
fun MainContent(
    shortCutWindowState: ShortCutWindowState,
    textFieldValue: TextFieldValue,
    focusRequester: FocusRequester,
    viewModel: MainViewModel,
    sendMessage: (String, DetailType) -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    closeCut: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
    showTips: (String) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // Holds the launcher modes and the selected one; up() and down() move the selection for the
    // arrow keys and the mode label.
    val modeState = rememberLauncherModeState()
    // Latest layout from the text field, read by the arrow-key handler to tell whether the caret
    // is on the first or last line; null until the field first lays out.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // Follows the text field's focus events; arrow keys are left to the field for caret movement
    // only while it is focused.
    var isFocused by remember { mutableStateOf(false) }

    viewModel.collectAndroidModel()
    val chatViewModel = viewModel.chatViewModel
    // Remembered per chat view model, so the effects below keep one event sink across
    // recompositions.
    val onEvent = remember(chatViewModel) {
        chatViewModel::take
    }
    val chatModel = viewModel.chatViewModel.collectAndroidModel()
    // 检查是否有文件正在上传
    val hasUploadFiles by remember { derivedStateOf { chatModel.fileModel.uploadFiles.isNotEmpty() } }

    // 协程作用域用于延迟执行
    val scope = rememberCoroutineScope()

    // Restarts each time the recording flag flips. True starts desktop voice input with a callback
    // that appends recognized text; false sends the finish event.
    LaunchedEffect(shortCutWindowState.asrRecording) {
        if (shortCutWindowState.asrRecording) {
            onEvent.invoke(
                ChatEvents.VoiceInputOpt.startDesktop { text ->
                    if (!shortCutWindowState.asrRecording && text.isBlank()) {
                        return@startDesktop
                    }
                    // Appends the recognized text and places the caret after it, counted from the
                    // old selection start: text "ab" with the caret at 2 plus "cd" gives "abcd"
                    // with the caret at 4.
                    onValueChange(
                        textFieldValue.copy(
                            text = textFieldValue.text + text,
                            selection = TextRange(textFieldValue.selection.start + text.length)
                        )
                    )
                    try {
                        // Refocuses the field from the composition scope after each recognition
                        // result.
                        scope.launch {
                            focusRequester.safeRequestFocus()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            )
        } else {
            onEvent.invoke(ChatEvents.VoiceInputOpt.FinishDesktop)
        }
        // Runs after either branch, so starting or stopping voice input always requests focus for
        // the field.
        focusRequester.safeRequestFocus()
    }

    // Keyed on Unit, so onDispose runs only when the panel leaves composition; if the recording
    // flag is still set then, a finish event is sent.
    DisposableEffect(Unit) {
        onDispose {
            if (shortCutWindowState.asrRecording) {
                onEvent.invoke(ChatEvents.VoiceInputOpt.FinishDesktop)
            }
        }
    }

    // Both locals may be null. Each use below goes through a safe call and treats null as no
    // markers and no capture in progress.
    val arrowMarkerState = LocalArrowMarkerState.current
    val screenshotState = LocalScreenshotState.current

    // 延迟发送相关状态
    var pendingSendAfterUpload by remember { mutableStateOf(false) }
    // The three pending values are set together by onEnter and cleared together on send, timeout
    // or cancel. pendingSendAfterUpload also keys the wait effect and disables and greys the text
    // field.
    var pendingSendText by remember { mutableStateOf("") }
    var pendingSendDetailType by remember { mutableStateOf<DetailType?>(null) }

    // 等待上传完成的协程
    LaunchedEffect(pendingSendAfterUpload) {
        // Waits only when all three pending values are set. The loop checks the upload list every
        // 200 ms for up to 30000 ms, which is at most 150 checks. Clearing the flag from the
        // footer changes the effect key and cancels the loop.
        if (pendingSendAfterUpload && pendingSendText.isNotBlank() && pendingSendDetailType != null) {
            // 最多等待30秒，每200ms检查一次上传状态
            val timeout = 30000L
            val interval = 200L
            var elapsed = 0L
            while (elapsed < timeout && pendingSendAfterUpload) {
                println("[Launcher] Checking file upload status...")
                val uploadFiles = chatModel.fileModel.uploadFiles
                val hasFiles = uploadFiles.isNotEmpty()
                val allParsed = uploadFiles.all {
                    val attachment = it.attachment
                    attachment != null && attachment.fileParsed()
                }
                // Sends only when at least one file exists and every file has a parsed attachment.
                // A null attachment counts as not parsed, and an empty list keeps waiting until
                // the timeout.
                if (hasFiles && allParsed) {
                    // The tracked mode is read at send time, while the detail type is the one
                    // saved when Enter was pressed.
                    DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
                    sendMessage(pendingSendText, pendingSendDetailType!!)
                    // Cleared before the break, so the check after the loop sees the flag off and
                    // shows no timeout tip.
                    pendingSendAfterUpload = false
                    pendingSendText = ""
                    pendingSendDetailType = null
                    break
                }
                delay(interval)
                elapsed += interval
            }
            // 超时仍未上传完成
            if (pendingSendAfterUpload) {
                pendingSendAfterUpload = false
                pendingSendText = ""
                pendingSendDetailType = null
                showTips("截图上传超时，请重试")
            }
        }
    }

    // Shared send action for the panel's Enter key, the field's Enter key, the auto-send trigger
    // and the Enter chip; blank text does nothing.
    val onEnter: () -> Unit = {
        val text = textFieldValue.text
        if (text.isNotBlank()) {
            // The mode is read at press time and saved with any pending send.
            val detailType = modeState.currentMode.toDetailType()
            // Defers the send while a screenshot is being captured or while any upload file lacks
            // a parsed attachment; the wait effect then sends it.
            if (screenshotState?.isCapturingScreenshot == true || chatModel.fileModel.uploadFiles.any { it.attachment?.fileParsed() != true }) {
                pendingSendText = text
                pendingSendDetailType = detailType
                pendingSendAfterUpload = true
            } else if (arrowMarkerState?.hasMarkers() == true) {
                showMainWindow(ShowMainWindowRequest(text))
                closeCut()
            } else {
                // Plain send: tracks the click with the current mode name, then calls sendMessage
                // from a coroutine.
                scope.launch {
                    DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
                    sendMessage(text, detailType)
                }
            }
        }
    }

    // Read after the wait below, so the check and the send see the text of the latest composition.
    val latestTextFieldValue by rememberUpdatedState(textFieldValue)
    val latestOnEnter by rememberUpdatedState(onEnter)
    // Keyed on the trigger counter, so each new nonzero value starts one auto-send attempt.
    // Setting it back to 0 restarts the effect, and that run does nothing.
    LaunchedEffect(shortCutWindowState.triggerAutoSend) {
        println("短按模式自动发送触发")
        if (shortCutWindowState.triggerAutoSend > 0) {
            delay(100)
            // Blank text leaves the counter unchanged, so no retry happens until the counter gets
            // a new value.
            if (latestTextFieldValue.text.isNotBlank()) {
                latestOnEnter()
                // 重置触发标记
                shortCutWindowState.triggerAutoSend = 0
            }
        }
    }

    // Panel background, which starts the key-handling modifier chain below.
    val scopeModifier = Modifier.background(KimiComposeTheme.colors.bgSecondary)

    val keyEventModifier = scopeModifier
        .onPreviewKeyEvent {
            // Branch order decides which key is matched first: arrows and Alt are tested before
            // paste and Enter, and unmatched keys pass through.
            when {
                it.isKeyDirectionDown() -> {
                    // 获取最后一次TextLayoutResult
                    val layoutResult = textLayoutResult
                    val cursorOffset = textFieldValue.selection
                    val isLastLine = layoutResult != null &&
                            layoutResult.getLineForOffset(cursorOffset.end) >= layoutResult.lineCount - 1
                    if (isFocused && !isLastLine) {
                        return@onPreviewKeyEvent false
                    }
                    modeState.down()
                    true
                }

                // Alt press starts recording. Further Alt presses while already recording are not
                // consumed.
                it.type == KeyEventType.KeyDown && (it.key == Key.AltLeft || it.key == Key.AltRight) -> {
                    if (!shortCutWindowState.asrRecording) {
                        shortCutWindowState.asrRecording = true
                        true
                    } else {
                        false
                    }
                }

                // Releasing Alt stops recording only if it is on; a release without a recording
                // passes through.
                it.type == KeyEventType.KeyUp && (it.key == Key.AltLeft || it.key == Key.AltRight) -> {
                    if (shortCutWindowState.asrRecording) {
                        shortCutWindowState.asrRecording = false
                        true
                    } else {
                        false
                    }
                }

                it.isKeyDirectionUp() -> {
                    // 获取最后一次TextLayoutResult
                    val layoutResult = textLayoutResult
                    val cursorOffset = textFieldValue.selection
                    val isFirstLine = layoutResult != null &&
                            layoutResult.getLineForOffset(cursorOffset.start) <= 0
                    if (isFocused && !isFirstLine) {
                        return@onPreviewKeyEvent false
                    }
                    modeState.up()
                    true
                }

                // Consumes the key only when the clipboard reported an image; otherwise the normal
                // text paste proceeds.
                it.isDesktopPaste() -> {
                    handlePaste(viewModel)
                }

                it.isDesktopEnter() -> {
                    onEnter()
                    true
                }

                else -> false
            }
        }

    // The empty clickable and focusable let the column hold focus itself, so its preview key
    // handler keeps receiving keys when the text field is not focused.
    Column(
        modifier = keyEventModifier.noRippleClickable { }.focusable(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pixel height of the input column, measured on layout and handed to the drag area in dp.
        var dragAreaHeight by remember { KimiMutableState(0) }

        // Keyed on the auto-voice setting, so it runs on first composition and after each toggle.
        // With an empty input and either auto voice or Alt long-press mode on, it starts recording
        // after 200 ms.
        LaunchedEffect(KimiDataCenter.desktopAutoAsr.value) {
            if (textFieldValue.text.isEmpty() &&
                (KimiDataCenter.desktopAutoAsr.value || shortCutWindowState.isAltLongPressMode)
            ) {
                delay(200)
                shortCutWindowState.asrRecording = true
            }
        }

        Box {
            // Drawn first in the Box, so the drag area sits under the input column and takes its
            // measured height.
            ScreenshotDragArea(dragAreaHeight.toDp())
            Column(
                modifier = Modifier.fillMaxWidth()
                    .onGloballyPositioned { dragAreaHeight = it.size.height }
                    .padding(vertical = 8.dp)
            ) {
                // The upload list shows only while files exist and reads the chat event and view
                // model locals that ChatProviders supplies.
                AnimatedVisibility(hasUploadFiles) {
                    ChatProviders(onEvent, viewModel, chatModel, this)
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Clicking the label always moves to the next mode.
                    ModeLabel(modeState, {
                        modeState.down()
                    })

                    Spacer(Modifier.width(12.dp))

                    // Weight 1 gives the field all the width left between the label and the icons.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        KimiTextField(
                            value = textFieldValue,
                            onValueChange = { newValue ->
                                if (newValue.text != textFieldValue.text && shortCutWindowState.asrRecording) {
                                    // Typing in the field stops an active recording. Recognized
                                    // speech is written through the outer onValueChange directly,
                                    // so it never passes here and never stops recording.
                                    shortCutWindowState.asrRecording = false
                                }
                                onValueChange(newValue)
                            },
                            modifier = with(sharedTransitionScope) {
                                // Registers the field under the key "text" in the shared
                                // transition scope, so it animates with any element that uses the
                                // same key.
                                Modifier.fillMaxWidth().sharedElement(
                                    rememberSharedContentState("text"),
                                    animatedVisibilityScope = animatedVisibilityScope
                                )
                            }.onFocusChanged {
                                isFocused = it.isFocused
                            }.onPreviewKeyEvent { event ->
                                when {
                                    // Replaces the selection with a newline: "hello" with 2..4
                                    // selected becomes "he\no", with the caret at 3.
                                    event.isDesktopNewLine() -> {
                                        val selection = textFieldValue.selection
                                        val before = textFieldValue.text.substring(0, selection.min)
                                        val after = textFieldValue.text.substring(selection.max)
                                        onValueChange(
                                            textFieldValue.copy(
                                                text = before + "\n" + after,
                                                selection = TextRange(selection.min + 1)
                                            )
                                        )
                                        true
                                    }

                                    event.isDesktopEnter() -> {
                                        onEnter()
                                        true
                                    }

                                    // Backspace key-up is left to the field.
                                    event.isBackSpaceWithUp() -> false

                                    else -> false
                                }
                            }.focusRequester(focusRequester),
                            enabled = !pendingSendAfterUpload,
                            textStyle = TextStyle(
                                color = if (pendingSendAfterUpload) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary,
                                fontSize = 16.sp,
                                lineHeight = 24.sp,
                                textAlign = TextAlign.Start
                            ),
                            maxLines = 3,
                            onTextLayout = {
                                textLayoutResult = it
                            },
                            cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                            decorationBox = { innerTextField ->
                                innerTextField()
                            }
                        )
                    }

                    Spacer(Modifier.width(12.dp))

                    // Voice input icon
                    when (chatModel.asrState) {
                        // While the chat model reports Recording, a tinted box shows sound waves,
                        // and tapping it clears the recording flag.
                        AsrState.Recording -> Box(
                            modifier = Modifier.size(28.dp).background(
                                color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.2f),
                                shape = RoundedCornerShape(6.dp)
                            ).roundRippleClickable {
                                shortCutWindowState.asrRecording = false
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            // Draws at most the first five wave levels from the chat model.
                            SoundWaveAnimation(
                                modifier = Modifier.size(24.dp).padding(4.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                isPlaying = true,
                                waveCount = 5,
                                waveList = chatModel.asrWaveState.take(5)
                            )
                        }

                        else -> {
                            // Runs once each time this branch enters composition, for example when
                            // the chat model leaves Recording, and clears the flag.
                            LaunchedEffect(Unit) {
                                shortCutWindowState.asrRecording = false
                            }
                            Icon(
                                painterResource(Res.drawable.icon_voice_round),
                                null,
                                modifier = Modifier.size(28.dp).roundRippleClickable(
                                    cornerRadius = 6.dp,
                                    pressColor = KimiComposeTheme.colors.fillsF2,
                                    normalColor = KimiComposeTheme.colors.fillsF2
                                ) {
                                    // Tapping the mic sets the flag, which the recording effect
                                    // turns into a start event.
                                    shortCutWindowState.asrRecording = true
                                }.padding(2.dp),
                                tint = KimiComposeTheme.colors.labelsPrimary
                            )
                        }
                    }

                    Spacer(Modifier.width(8.dp))

                    // Opens the file picker; clicks within 500 ms of the last one are ignored.
                    val fileUploadClick = remember(viewModel, shortCutWindowState) {
                        // The LongRef keeps the last click time and lives as long as the same view
                        // model and window state.
                        FileUploadClick(Ref.LongRef(), shortCutWindowState, viewModel)
                    }
                    Icon(
                        painterResource(Res.drawable.icon_launcher_file),
                        null,
                        modifier = Modifier.size(24.dp).roundRippleClickable(
                            cornerRadius = 4.dp,
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            normalColor = KimiComposeTheme.colors.fillsF2
                        ) {
                            fileUploadClick()
                        }.padding(2.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
                // Requests focus for the field 200 ms after the first composition.
                LaunchedEffect(Unit) {
                    delay(200)
                    focusRequester.safeRequestFocus()
                }
            }
        }
        HorizontalDivider(Modifier, 1.dp, KimiComposeTheme.colors.fillsF2)
        // Footer: the auto-voice toggle at the start, then the status hints and shortcut chips,
        // pushed to the end by the weighted spacer.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).align(Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 自动语音输入开关
            Row(
                modifier = Modifier
                    .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(3.dp))
                    .clip(RoundedCornerShape(3.dp))
                    .kimiClickable {
                        // Flipping the setting also re-runs the auto-voice effect above.
                        KimiDataCenter.toggleDesktopAutoAsr()
                    }
                    .padding(horizontal = 4.dp)
                    .widthIn(min = 18.dp)
                    .height(18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows the current auto-voice setting.
                Icon(
                    painterResource(
                        if (KimiDataCenter.desktopAutoAsr.value) Res.drawable.mic_on else Res.drawable.mic_off
                    ),
                    "",
                    modifier = Modifier.width(16.dp).height(14.dp),
                    tint = KimiComposeTheme.colors.labelsSecondary
                )
                Spacer(Modifier.size(4.dp))
                KimiText(
                    stringResource(Res.string.setting_desktop_auto_asr),
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiC1
                )
            }
            Spacer(Modifier.weight(1f))
            if (pendingSendAfterUpload) {
                // Cancel clears the three pending values, which cancels the wait effect and
                // enables the field again.
                PendingSendIndicator("等待发送中...", {
                    pendingSendAfterUpload = false
                    pendingSendText = ""
                    pendingSendDetailType = null
                })
                Spacer(Modifier.width(6.dp))
            } else if (shortCutWindowState.asrRecording && shortCutWindowState.isAltLongPressMode &&
                textFieldValue.text.isNotBlank()
            ) {
                // Hint shown during an Alt long-press recording once the input holds text.
                PendingSendIndicator("松手后发送")
                Spacer(Modifier.width(8.dp))
            }
            // Chip clicks map to the same actions as the keys: Enter sends, VoiceInput toggles
            // recording, and Paste uploads a clipboard image. Other types do nothing.
            ShortCutItems(
                Modifier,
                mainLauncherShortCutItems(true, shortCutWindowState.asrRecording) { type ->
                    when (type) {
                        ShortCutType.Enter -> onEnter()
                        ShortCutType.VoiceInput -> {
                            shortCutWindowState.asrRecording = !shortCutWindowState.asrRecording
                        }
                        ShortCutType.Paste -> {
                            handlePaste(viewModel)
                        }
                        else -> {}
                    }
                }
            )
        }
    }
}

/**
 * Shows the current mode name in a rounded chip and slides the text between names when the mode
 * changes.
 */
@Composable
internal fun ModeLabel(
    state: LauncherModeState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val currentMode = state.currentMode
    val currentIndex = state.currentIndex
    val modesSize = state.modes.size

    // 用 MutableState 记住上一次的索引，通过索引比较推断方向
    val lastIndex = remember { mutableStateOf(currentIndex) }
    // Recomputed only when the index changes: it compares the new index with the last one seen,
    // then stores the new one. 1 to 2 gives true, 2 to 1 gives false, and an unchanged index, as
    // on first composition, gives true.
    val isForward = remember(currentIndex) {
        val prev = lastIndex.value
        val result = when {
            currentIndex > prev -> true
            currentIndex < prev -> false
            else -> {
                // 索引相同：首尾循环时第一个之前就是最后一个
                when {
                    prev == modesSize - 1 && currentIndex == 0 -> true
                    prev == 0 && currentIndex == modesSize - 1 -> false
                    else -> true
                }
            }
        }
        lastIndex.value = currentIndex
        result
    }

    // 预测所有模式的标签宽度的最大值
    val textMeasurer = rememberTextMeasurer()
    val typography = KimiComposeTheme.typography.uiB2
    val density = LocalDensity.current
    // Remembered without keys; derivedStateOf recalculates only when state it reads changes. The
    // result is used as the minimum width of the animated text.
    val labelMaxWidth by remember {
        derivedStateOf {
            modeLabelWidth(state, density, textMeasurer, typography)
        }
    }

    // Rebuilt when the direction changes, so AnimatedContent uses the new slide direction.
    val transitionSpec: AnimatedContentTransitionScope<LauncherMode>.() -> ContentTransform =
        remember(isForward) { { modeTransition(isForward, this) } }

    Row(
        modifier = modifier
            .background(KimiComposeTheme.colors.fillsF2.copy(alpha = 0.7f), RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
            .kimiClickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 使用 widthIn 设置动态最小宽度
        AnimatedContent(
            targetState = currentMode,
            modifier = Modifier.widthIn(min = labelMaxWidth),
            transitionSpec = transitionSpec,
            label = "ModeLabelAnimation",
        ) { mode ->
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = mode.displayName,
                    style = KimiComposeTheme.typography.uiB2,
                    color = KimiComposeTheme.colors.textPrimary,
                )
            }
        }
    }
}

/**
 * 将模型名称映射为 DrawableResource
 * @param model 模型名称
 * @return DrawableResource
 */
internal fun getModelResource(model: String): DrawableResource {
    // Matches exact names only; any other name, including an empty one, gets ic_launcher_k1.
    return when (model) {
        "kimi" -> {
            Res.drawable.ic_launcher_kimi_avatar
        }

        "K2.5 快速",
        "K2.5 Instant",
        "K2" -> {
            Res.drawable.model
        }

        else -> {
            Res.drawable.ic_launcher_k1
        }
    }
}


/**
 * 处理粘贴操作
 * @return true 如果处理了图片粘贴，false 表示应该执行默认文本粘贴
 */
internal fun handlePaste(viewModel: MainViewModel): Boolean {
    // Reads the system clipboard through AWT. The image branch returns true even when the data is
    // not an Image, and any exception returns false, so the default paste runs.
    return try {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        val transferable = clipboard.getContents(null)

        if (transferable.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            val image = transferable.getTransferData(DataFlavor.imageFlavor)
            if (image is Image) {
                // Uploads the pasted image through the chat file manager callback.
                DesktopFileManager.uploadImgWithFile(image, viewModel.chatViewModel.chatFile.chatFileManagerCallback)
            }
            true
        } else {
            false
        }
    } catch (e: Exception) {
        false
    }
}

@Suppress("UNUSED_PARAMETER")
private fun DisposableEffectScope.shortcutDispose(state: ShortCutWindowState, dispose: () -> Unit): DisposableEffectResult {
    return onDispose {
        dispose()
    }
}

/**
 * 按 Enter 后的路由：有标注且有截图时截图提交，有文本时直接提交，否则打开主窗口。
 */
private fun handleEnter(
    textFieldValue: TextFieldValue,
    arrowMarkerState: ArrowMarkerState?,
    screenshotState: ScreenshotState?,
    modeState: LauncherModeState,
    coroutineScope: CoroutineScope,
    onSubmitScreenshotToChain: (String, DetailType) -> Unit,
    release: () -> Unit,
    onMainWindowShow: (request: ShowMainWindowRequest) -> Unit,
    initialScreenshotLoadingState: MutableState<Boolean>,
    showScreenshotPreviewBG: MutableState<Boolean>,
    showScreenshotPreview: MutableState<Boolean>,
) {
    when {
        // Empty or blank text skips sending, calls release, then opens the main window with a
        // default request.
        textFieldValue.text.isNotEmpty() && textFieldValue.text.isNotBlank() -> {
            // The screenshot route needs markers and a screenshot state; otherwise the text is
            // submitted directly with the current mode.
            if (arrowMarkerState != null && arrowMarkerState.hasMarkers() && screenshotState != null) {
                // Markers, text and mode are read before launching, so the coroutine uses the
                // values at press time.
                val markers = arrowMarkerState.markers
                val text = textFieldValue.text
                val model = modeState.currentMode.toDetailType()
                coroutineScope.launch {
                    launchScreenshotAndPreview(
                        state = screenshotState,
                        markers = markers,
                        arrowMarkerState = arrowMarkerState,
                        prompt = text,
                        model = model,
                        modeState = modeState,
                        onSubmitScreenshotToChain = onSubmitScreenshotToChain,
                        initialScreenshotLoadingState = initialScreenshotLoadingState,
                        showScreenshotPreviewBG = showScreenshotPreviewBG,
                        showScreenshotPreview = showScreenshotPreview
                    )
                }
            } else {
                DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
                onSubmitScreenshotToChain(textFieldValue.text, modeState.currentMode.toDetailType())
            }
        }
        else -> {
            release()
            onMainWindowShow(ShowMainWindowRequest())
        }
    }
}

// Stores the measured height of the laid-out node.
private fun updateHeight(state: KimiMutableState<Int>, coordinates: LayoutCoordinates) { setHeight(state, coordinates.size.height) } private fun setHeight(state: KimiMutableState<Int>, value: Int) { state.value = value }
private fun onTextLayout(state: MutableState<TextLayoutResult?>, result: TextLayoutResult) { writeLayout(state, result) }
private fun writeLayout(state: MutableState<TextLayoutResult?>, result: TextLayoutResult) { state.value = result }

/**
 * Provides the event sink and the chat view model as composition locals for the upload file list.
 */
@Composable private fun ChatProviders(onChatEvent: (Event) -> Unit, model: MainViewModel, chatModel: ChatModel, scope: AnimatedVisibilityScope) {
    CompositionLocalProvider(LocalOnChatEvent provides onChatEvent, LocalChatScreenViewModel provides model.chatViewModel) {
        InputBarUploadFileList(chatModel, true)
    }
}

/**
 * Ignores an edit when both old and new text are blank, stops recording when the new text is
 * non-blank, then forwards the value.
 */
private fun onFocusChange(state: MutableState<Boolean>, focusState: FocusState) { writeFlag(state, focusState.isFocused) } private fun onInputChange(previous: TextFieldValue, state: ShortCutWindowState, onChange: (TextFieldValue) -> Unit, next: TextFieldValue) { if (previous.text.isBlank() && next.text.isBlank()) return; if (state.asrRecording && (!next.text.isBlank())) state.asrRecording = false; onChange(next) }
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

// Shows the hint text while the input is empty, then the actual text field.
@Composable private fun InnerTextField(value: TextFieldValue, scope: BoxScope, innerTextField: @Composable () -> Unit) {
    // innerTextField is drawn after the hint in both cases, so while empty the caret appears over
    // the hint.
    if (value.text.isEmpty()) KimiText(stringResource(Res.string.pc_launcher_hint), with(scope) { Modifier.align(Alignment.CenterStart) }, style = KimiComposeTheme.typography.uiB2, textAlign = TextAlign.Start, color = KimiComposeTheme.colors.labelsTertiary); innerTextField()
}

/**
 * Tracks the chip by its type name, then runs the same actions as the chip handler in MainContent.
 */
private fun onShortCutClick(onEnter: () -> Unit, state: ShortCutWindowState, model: MainViewModel, type: ShortCutType) { DesktopTracker.trackShortCutClick(type.name); when (type) { ShortCutType.Enter -> onEnter(); ShortCutType.VoiceInput -> state.asrRecording = !state.asrRecording; ShortCutType.Paste -> handlePaste(model); else -> {} } }
private fun readHeight(state: KimiMutableState<Int>): Int { return state.value }
private fun readLayout(state: MutableState<TextLayoutResult?>): TextLayoutResult? { return state.value }
private fun readFlag(state: MutableState<Boolean>): Boolean { return state.value }

// Width of the widest mode name, so the label does not resize when switching modes.
private fun modeLabelWidth(state: LauncherModeState, density: Density, measurer: TextMeasurer, style: TextStyle): Dp {
    // maxOf throws on an empty list, so at least one mode is required; the pixel width is
    // converted to dp with the given density.
    val maxWidth = state.modes.maxOf { measurer.measure(it.displayName, style).size.width }; return with(density) { maxWidth.toDp() }
}

/**
 * Forward slides the new label in from below and the old one out upward; backward reverses both
 * directions.
 */
private fun modeTransition(isNext: Boolean, scope: AnimatedContentTransitionScope<*>): ContentTransform { return if (isNext) slideInVertically { it } togetherWith slideOutVertically { -it } else slideInVertically { -it } togetherWith slideOutVertically { it } }
private fun readModeIndex(state: MutableState<Int>): Int { return state.value }
private fun writeModeIndex(state: MutableState<Int>, value: Int) { state.value = value }
private fun readDetail(state: MutableState<DetailType>): DetailType { return state.value }
internal fun writeDetail(state: MutableState<DetailType>, type: DetailType) { state.value = type }
private fun readString(state: MutableState<String>): String { return state.value }
internal fun writeString(state: MutableState<String>, value: String) { state.value = value }
internal fun writeFlagValue(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlagState(state: androidx.compose.runtime.State<Boolean>): Boolean { return state.value }
private fun readModeWidth(state: androidx.compose.runtime.State<Dp>): Float { return state.value.value }
private fun readFlagValue(state: MutableState<Boolean>): Boolean { return state.value }

/**
 * Captures the whole screen with the arrow markers drawn in, shows the preview of the capture and
 * submits the prompt with it. A failed capture keeps the markers, and the prompt is still sent.
 */
private suspend fun launchScreenshotAndPreview(
    state: ScreenshotState,
    markers: List<Offset>,
    arrowMarkerState: ArrowMarkerState,
    prompt: String,
    model: DetailType,
    modeState: LauncherModeState,
    onSubmitScreenshotToChain: (String, DetailType) -> Unit,
    initialScreenshotLoadingState: MutableState<Boolean>,
    showScreenshotPreviewBG: MutableState<Boolean>,
    showScreenshotPreview: MutableState<Boolean>,
) {
    // The loading flag is on only while the capture call runs.
    initialScreenshotLoadingState.value = true
    val success = state.captureFullScreenWithMarkers(markers)
    initialScreenshotLoadingState.value = false
    // Markers are cleared and the preview shown only after a successful capture; the prompt is
    // submitted either way.
    if (success) {
        arrowMarkerState.clearMarkers()
        showScreenshotPreviewBG.value = true
        showScreenshotPreview.value = true
    }
    DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
    onSubmitScreenshotToChain(prompt, model)
}

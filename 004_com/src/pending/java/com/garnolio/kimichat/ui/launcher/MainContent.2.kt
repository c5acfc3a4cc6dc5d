/*
 * Renders the launcher's input panel and routes keyboard, voice and send actions. The panel holds
 * a mode label, a text field, voice and file buttons, an auto-voice toggle and a row of shortcut
 * items. `shortCutWindowState.asrRecording` is the single switch for voice input: Alt keys,
 * buttons and shortcuts flip it, and an effect turns each change into a start or finish event on
 * the chat view model. Entered text goes down one of three paths. It waits until a screenshot
 * upload finishes, or it is handed to the main window when an arrow marker is set, or it is sent
 * at once with the current mode's detail type.
 */
package com.garnolio.kimichat.ui.launcher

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
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.text.style.TextAlign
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
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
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

/**
 * The caller owns `textFieldValue`, so every edit here, including voice results and inserted
 * newlines, goes through `onValueChange`. `shortCutWindowState` is read and written by the caller
 * and this panel alike.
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
    // `modeState` holds the current mode. Arrow keys and the mode label move it with `up()` and
    // `down()`, and its `detailType` and `displayName` are used when sending.
    val modeState = rememberLauncherModeState()
    // Filled from the text field's `onTextLayout`. The arrow-key handler uses it to tell whether
    // the caret is on the first or last line. While it is null, neither check passes, so a focused
    // field keeps the arrow key.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    var isFocused by remember { mutableStateOf(false) }

    viewModel.collectAndroidModel()
    val chatViewModel = viewModel.chatViewModel
    // Keyed on the view model instance, so recompositions reuse the same function reference and
    // the LaunchedEffect callbacks below keep a stable `onEvent`.
    val onEvent = remember(chatViewModel) {
        chatViewModel::take
    }
    val chatModel = viewModel.chatViewModel.collectAndroidModel()
    // 检查是否有文件正在上传
    val hasUploadFiles by remember { derivedStateOf { chatModel.fileModel.uploadFiles.isNotEmpty() } }

    // 协程作用域用于延迟执行
    val scope = rememberCoroutineScope()

    // This effect restarts each time `asrRecording` flips. True starts desktop voice input with a
    // result callback. False sends `finishDesktop`.
    LaunchedEffect(shortCutWindowState.asrRecording) {
        if (shortCutWindowState.asrRecording) {
            // Recognized text is appended to the end of the `textFieldValue` captured when the
            // effect started. The caret moves by the text's length. For example, "hi" with the
            // caret at 2 plus a result of "there" gives "hithere" with the caret at 7.
            onEvent.invoke(
                ChatEvents.VoiceInputOpt.startDesktop { text ->
                    if (!shortCutWindowState.asrRecording && text.isBlank()) {
                        return@startDesktop
                    }
                    // This goes to the caller's `onValueChange` directly, not through the text
                    // field's lambda, so voice results do not trip the "typing stops recording"
                    // rule further down.
                    onValueChange(
                        textFieldValue.copy(
                            text = textFieldValue.text + text,
                            selection = TextRange(textFieldValue.selection.start + text.length)
                        )
                    )
                    try {
                        // The callback is not a coroutine, so focus is requested from a coroutine
                        // launched in the composable's scope.
                        scope.launch {
                            safeRequestFocus(focusRequester)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            )
        } else {
            onEvent.invoke(ChatEvents.VoiceInputOpt.finishDesktop)
        }
        // Runs after both branches, so focus returns to the text field after any voice toggle, for
        // example after clicking the mic icon.
        safeRequestFocus(focusRequester)
    }

    // When the panel leaves composition, an active recording is finished. The LaunchedEffect above
    // would never see the flag turn false.
    DisposableEffect(Unit) {
        onDispose {
            if (shortCutWindowState.asrRecording) {
                onEvent.invoke(ChatEvents.VoiceInputOpt.finishDesktop)
            }
        }
    }

    // Both states come from composition locals supplied by an ancestor. `onEnter` reads
    // `isUploading` and `isMarked` from them at the moment Enter is pressed.
    val arrowMarkerState = LocalArrowMarkerState.current
    val screenshotState = LocalScreenshotState.current

    // 延迟发送相关状态
    var pendingSendAfterUpload by remember { mutableStateOf(false) }
    // The pending text, detail type and flag below are always set together and cleared together:
    // on send, on timeout, and on cancel from the indicator.
    var pendingSendText by remember { mutableStateOf("") }
    var pendingSendDetailType by remember { mutableStateOf<DetailType?>(null) }

    // 等待上传完成的协程
    LaunchedEffect(pendingSendAfterUpload) {
        // Setting the flag starts this polling loop. Clearing it changes the key, which cancels a
        // running loop and relaunches an effect that does nothing.
        if (pendingSendAfterUpload && pendingSendText.isNotBlank() && pendingSendDetailType != null) {
            // 最多等待30秒，每200ms检查一次上传状态
            val timeout = 30000L
            // The loop checks every 200 ms for up to 30000 ms, so it makes at most 150 checks
            // before timing out.
            val interval = 200L
            var elapsed = 0L
            while (elapsed < timeout && pendingSendAfterUpload) {
                println("[Launcher] Checking file upload status...")
                // The upload list is re-read on every pass so that progress from the file model is
                // picked up.
                val uploadFiles = chatModel.fileModel.uploadFiles
                val hasFiles = uploadFiles.isNotEmpty()
                val allParsed = uploadFiles.all {
                    val attachment = it.attachment
                    attachment != null && attachment.fileParsed()
                }
                // A send needs at least one file, and every file needs an attachment that reports
                // parsed. An empty list or a single file with a null attachment keeps the loop
                // waiting until timeout.
                if (hasFiles && allParsed) {
                    DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
                    // The text sent is the snapshot taken when Enter was pressed, not whatever the
                    // field holds now. The field is disabled while pending.
                    sendMessage(pendingSendText, pendingSendDetailType!!)
                    // Clearing the flag here also keeps the timeout block below from firing after
                    // a successful send.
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

    // Blank text does nothing. An active screenshot upload queues the text for the polling loop. A
    // set arrow marker opens the main window with the text and closes the shortcut window.
    // Otherwise the text is tracked and sent in a coroutine.
    val onEnter: () -> Unit = {
        val text = textFieldValue.text
        if (text.isNotBlank()) {
            val detailType = modeState.currentMode.detailType
            if (screenshotState.isUploading) {
                pendingSendText = text
                pendingSendDetailType = detailType
                pendingSendAfterUpload = true
            } else if (arrowMarkerState.isMarked) {
                // In this path the text is not sent from the launcher, and no mode detail type
                // goes with it.
                showMainWindow(ShowMainWindowRequest(text))
                closeCut()
            } else {
                scope.launch {
                    DesktopTracker.trackShortCutClick(modeState.currentMode.displayName)
                    sendMessage(text, detailType)
                }
            }
        }
    }

    // Read after the wait below, so the check and the send see the text of the latest composition.
    val latestTextFieldValue by rememberUpdatedState(textFieldValue)
    // Both are wrapped so the auto-send effect calls the newest `onEnter`, whose closure holds the
    // current field text, rather than the one captured when the effect started.
    val latestOnEnter by rememberUpdatedState(onEnter)
    // Each new `triggerAutoSend` value relaunches the effect. A reset to 0 also relaunches it, but
    // then nothing happens.
    LaunchedEffect(shortCutWindowState.triggerAutoSend) {
        println("短按模式自动发送触发")
        if (shortCutWindowState.triggerAutoSend > 0) {
            // The 100 ms wait gives text that arrived just before the trigger time to reach
            // composition before the check.
            delay(100)
            if (latestTextFieldValue.text.isNotBlank()) {
                // The counter resets only after a send. With blank text it keeps its value, and
                // setting that same value again would not relaunch the effect.
                latestOnEnter()
                // 重置触发标记
                shortCutWindowState.triggerAutoSend = 0
            }
        }
    }

    val scopeModifier = Modifier.background(KimiComposeTheme.colors.bgSecondary)

    // Preview handlers run from parent to child, so any key consumed here, Enter for example,
    // never reaches the text field's own preview handler.
    val keyEventModifier = scopeModifier
        .onPreviewKeyEvent {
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

                // Holding Alt starts recording once. Repeated key-down events while recording are
                // not consumed.
                it.type == KeyEventType.KeyDown && (it.key == Key.AltLeft || it.key == Key.AltRight) -> {
                    if (!shortCutWindowState.asrRecording) {
                        shortCutWindowState.asrRecording = true
                        true
                    } else {
                        false
                    }
                }

                // Releasing either Alt key stops recording only if it was running.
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

                // `handlePaste`'s result is returned directly as the consumed flag for this event.
                it.isDesktopPaste -> {
                    handlePaste(viewModel)
                }

                it.isDesktopEnter() -> {
                    onEnter()
                    true
                }

                else -> false
            }
        }

    // The empty click handler and `focusable()` let the column itself hold focus, so the key
    // handler still gets keys when the text field is not focused.
    Column(
        modifier = keyEventModifier.noRippleClickable { }.focusable(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Holds the pixel height of the input column. The screenshot drag area behind it is sized
        // to match.
        var dragAreaHeight by remember { KimiMutableState(0) }

        // Keyed on the auto-voice setting, so it runs on first composition and on every toggle.
        // Recording starts after 200 ms only if the field is empty and either auto-voice or Alt
        // long-press mode is on.
        LaunchedEffect(KimiDataCenter.desktopAutoAsr.value) {
            if (textFieldValue.text.isEmpty() &&
                (KimiDataCenter.desktopAutoAsr.value || shortCutWindowState.isAltLongPressMode)
            ) {
                delay(200)
                shortCutWindowState.asrRecording = true
            }
        }

        Box {
            // The drag area is drawn first in the Box, under the input column that reports
            // `dragAreaHeight`.
            ScreenshotDragArea(dragAreaHeight.toDp())
            Column(
                modifier = Modifier.fillMaxWidth()
                    .onGloballyPositioned { dragAreaHeight = it.size.height }
                    .padding(vertical = 8.dp)
            ) {
                // The upload list appears and disappears with `hasUploadFiles`, which is derived
                // from the file model's upload list.
                AnimatedVisibility(hasUploadFiles) {
                    UploadFileList(chatModel, viewModel, onEvent)
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Clicking the label moves the mode forward, the same as Down arrow from the
                    // last line.
                    ModeLabel(modeState, {
                        modeState.down()
                    })

                    Spacer(Modifier.width(12.dp))

                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        KimiTextField(
                            value = textFieldValue,
                            onValueChange = { newValue ->
                                if (newValue.text != textFieldValue.text && shortCutWindowState.asrRecording) {
                                    shortCutWindowState.asrRecording = false
                                }
                                onValueChange(newValue)
                            },
                            modifier = with(sharedTransitionScope) {
                                Modifier.fillMaxWidth().sharedElement(
                                    rememberSharedContentState("text"),
                                    animatedVisibilityScope = animatedVisibilityScope
                                )
                            }.onFocusChanged {
                                // Feeds the arrow-key handler, which lets an unfocused field
                                // always switch modes.
                                isFocused = it.isFocused
                            }.onPreviewKeyEvent { event ->
                                when {
                                    // The selection is replaced with a newline and the caret goes
                                    // just after it. For example, "abcd" with the selection 1..3
                                    // becomes "a\nd" with the caret at 2.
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

                                    // Backspace is passed through so the field deletes normally.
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
                        // The icon follows the chat model's `asrState`, not the window flag.
                        // Clicking the recording badge clears the flag, which makes the effect
                        // above finish recording.
                        AsrState.Recording -> Box(
                            modifier = Modifier.size(28.dp).background(
                                color = KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.2f),
                                shape = RoundedCornerShape(6.dp)
                            ).roundRippleClickable {
                                shortCutWindowState.asrRecording = false
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            // Draws five bars from the first five entries of the model's wave
                            // data.
                            SoundWaveAnimation(
                                modifier = Modifier.size(24.dp).padding(4.dp),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                animate = true,
                                minHeightFraction = 0.5f,
                                barCount = 5,
                                waveData = chatModel.asrWaveState.take(5)
                            )
                        }

                        else -> {
                            // Runs each time this branch enters composition, so when the model
                            // leaves the Recording state the window flag is cleared to match.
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
                                    // Setting the flag starts voice input through the asrRecording
                                    // effect, which then requests focus back.
                                    shortCutWindowState.asrRecording = true
                                }.padding(2.dp),
                                tint = KimiComposeTheme.colors.labelsPrimary
                            )
                        }
                    }

                    Spacer(Modifier.width(8.dp))

                    Icon(
                        painterResource(Res.drawable.icon_launcher_file),
                        null,
                        modifier = Modifier.size(24.dp).roundRippleClickable(
                            cornerRadius = 4.dp,
                            pressColor = KimiComposeTheme.colors.fillsF2,
                            normalColor = KimiComposeTheme.colors.fillsF2
                        ) {
                            // Opens the file chooser with the window state, and chosen files show
                            // up in the upload list.
                            viewModel.chooseFiles(shortCutWindowState)
                        }.padding(2.dp),
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
                LaunchedEffect(Unit) {
                    // Focus is requested again 200 ms after first composition.
                    delay(200)
                    safeRequestFocus(focusRequester)
                }
            }
        }
        HorizontalDivider(Modifier, 1.dp, KimiComposeTheme.colors.fillsF2)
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
                        // Flips the persisted auto-voice setting. That relaunches the effect keyed
                        // on it, which can start recording when the field is empty.
                        KimiDataCenter.toggleDesktopAutoAsr()
                    }
                    .padding(horizontal = 4.dp)
                    .widthIn(min = 18.dp)
                    .height(18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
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
            // While a send is queued, the indicator's action clears all three pending values,
            // which also cancels the polling loop.
            if (pendingSendAfterUpload) {
                PendingSendIndicator("等待发送中...", {
                    pendingSendAfterUpload = false
                    pendingSendText = ""
                    pendingSendDetailType = null
                })
                Spacer(Modifier.width(6.dp))
            } else if (shortCutWindowState.asrRecording && shortCutWindowState.isAltLongPressMode &&
                textFieldValue.text.isNotBlank()
            ) {
                // Shown in Alt long-press mode while recording with non-blank text. The hint
                // refers to the send that follows releasing Alt.
                PendingSendIndicator("松手后发送")
                Spacer(Modifier.width(8.dp))
            }
            // Send reuses `onEnter`, so it follows the same queue, main-window and send rules.
            // Voice toggles the recording flag, and Paste shares the key handler's paste path.
            ShortCutItems(
                Modifier,
                mainLauncherShortCutItems(true, shortCutWindowState.asrRecording) { type ->
                    when (type) {
                        ShortCutType.Send -> onEnter()
                        ShortCutType.Voice -> {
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

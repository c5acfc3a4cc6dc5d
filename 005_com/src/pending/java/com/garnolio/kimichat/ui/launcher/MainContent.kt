/*
 * Draws the launcher window's input panel: a header with a voice-input button or live waveform,
 * the text field and a file picker, a list of model shortcuts chosen by arrow keys or mouse hover,
 * and a bottom bar with the auto voice-input switch and action shortcuts. The caller owns the text
 * and its selection, which arrive through textFieldValue and leave through onValueChange. The
 * shared ShortCutWindowState.asrRecording flag drives voice input. Handlers flip it, and an effect
 * keyed on it starts or finishes desktop recognition through the chat view model's event sink. One
 * integer focus index decides which shortcut receives the text when Enter is pressed; the key
 * handlers, the hover callbacks and the Enter logic all share it.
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.isDesktopPaste
import com.garnolio.kimichat.isKeyDown
import com.garnolio.kimichat.isKeyUp
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.shortcut.LocalScreenshotState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.isBackSpaceWithUp
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.isDesktopSpace
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.mainLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.ui.ScreenshotDragArea
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.toDp

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_k1
import kimi.shared.generated.resources.ic_launcher_kimi_avatar
import kimi.shared.generated.resources.icon_launcher_file
import kimi.shared.generated.resources.icon_voice_round
import kimi.shared.generated.resources.mic_off
import kimi.shared.generated.resources.mic_on
import kimi.shared.generated.resources.model
import kimi.shared.generated.resources.pc_launcher_ask_kimi
import kimi.shared.generated.resources.setting_desktop_auto_asr

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Renders inside the shared-transition scope so the text field can animate as a shared element
 * keyed "text" with animatedVisibilityScope. sendMessage receives the text and a DetailType.Msg
 * holding the chosen Model. showTips receives the text when Enter lands on no sendable entry.
 * showMainWindow is accepted but not called in this body.
 */
@Composable
fun MainContent(
    shortCutWindowState: ShortCutWindowState,
    textFieldValue: TextFieldValue,
    focusRequester: FocusRequester,
    viewModel: MainViewModel,
    sendMessage: (String, DetailType) -> Unit,
    showMainWindow: (request: ShowMainWindowRequest) -> Unit,
    onValueChange: (textFieldValue: TextFieldValue) -> Unit,
    showTips: (String) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    with(sharedTransitionScope) {
        // Index of the highlighted shortcut entry, where 0 is the first model. Arrow keys move it,
        // mouse hover sets it, and handleEnter reads it.
        var currentFocus by remember { KimiMutableState(0) }
        // Last layout of the text field, set from onTextLayout. The arrow-key handlers use it to
        // tell whether the caret is on the first or last visual line. It is null until the first
        // layout.
        var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
        // Mirrors the text field's focus state and is updated by the field's onFocusChanged
        // modifier.
        var isFocused by remember { mutableStateOf(false) }

        viewModel.collectAndroidModel()

        val chatViewModel = viewModel.chatViewModel
        // Keyed on chatViewModel, so the same function reference survives recompositions and is
        // rebuilt only when the view model instance changes.
        val onEvent = remember(chatViewModel) {
            chatViewModel::take
        }

        // UI model collected from the chat view model. Its fileModel, asrState and asrWaveState
        // feed the upload row and the recording indicator.
        val model = viewModel.chatViewModel.collectAndroidModel()

        // True while at least one file is queued for upload. It shows the upload row and hides the
        // extra free-text entry at the bottom of the list.
        val showPlaceholder by remember {
            derivedStateOf {
                model.fileModel.uploadFiles.isNotEmpty()
            }
        }

        // 用户配的可用模型
        val localModels: List<Model> = ModelManager.modelConfig.availableModelsList

        // The localized label is resolved here because stringResource can only be read during
        // composition. It then becomes the route of the fallback Model.
        val model1 = stringResource(Res.string.pc_launcher_ask_kimi)
        // Never empty. With no configured models it holds one Model whose route is the localized
        // label; otherwise it holds the first two configured models, so five configured models
        // yield two entries.
        val shortcutsModels: List<Model> by remember {
            derivedStateOf {
                if (localModels.isEmpty()) {
                    listOf(Model(route = model1))
                } else localModels.take(2)
            }
        }

        // One extra focusable entry below the model shortcuts while no files are attached
        val shortcutsState = remember(showPlaceholder) {
            // Example: two models and no files give 3 entries, indices 0 to 2, with index 2 as the
            // free-text entry; attaching files drops this to 2. The count is always at least 1, so
            // the modulo in the key handlers never divides by zero.
            derivedStateOf {
                if (showPlaceholder) shortcutsModels.size else shortcutsModels.size + 1
            }
        }
        val focusCount by shortcutsState

        val scope = rememberCoroutineScope()
        // Restarts every time asrRecording flips. On true it asks the chat view model to start
        // desktop recognition, passing a callback that receives recognized text. On false it asks
        // the view model to finish.
        LaunchedEffect(shortCutWindowState.asrRecording) {
            if (shortCutWindowState.asrRecording) {
                onEvent(
                    ChatEvents.VoiceInputOpt.startDesktop { asrText ->
                        if (!shortCutWindowState.asrRecording && asrText.isBlank()) {//start后识别结果为空
                            // An empty result that arrives after recording was switched off is
                            // ignored, so the text is not edited and focus is not requested.
                            return@startDesktop
                        }
                        // Appends the recognized text to the end of the text and moves the caret
                        // forward by its length from the old selection start. Example: text "ab"
                        // with the caret at 2 and result "cd" gives "abcd" with the caret at 4.
                        onValueChange(
                            textFieldValue.copy(
                                text = textFieldValue.text + asrText,
                                selection = TextRange(textFieldValue.selection.start + asrText.length)
                            )
                        )
                        try {
                            // Returns focus to the text field after each recognized chunk, from a
                            // coroutine on the composition's scope.
                            scope.launch {
                                focusRequester.safeRequestFocus()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                )
            } else {
                onEvent(ChatEvents.VoiceInputOpt.finishDesktop)
            }
            // Runs after both branches, so starting or stopping voice input always ends with a
            // focus request on the text field.
            focusRequester.safeRequestFocus()
        }

        // If this content leaves composition while recording is on, recognition is finished here.
        // Once the keyed effect is gone, nothing else would send finishDesktop.
        DisposableEffect(Unit) {
            onDispose {
                if (shortCutWindowState.asrRecording) {
                    onEvent(ChatEvents.VoiceInputOpt.finishDesktop)
                }
            }
        }

        // Shared by the Enter key, in both the column and the text field, and by the non-voice
        // shortcut action. getOrNull returns null for an index past the model list. Example with
        // models [A, B] and no files: focus 0 sends with A, focus 1 with B, and focus 2 with an
        // empty Model().
        val handleEnter: () -> Unit = {
            val text = textFieldValue.text
            val selected = shortcutsModels.getOrNull(currentFocus)
            if (text.isNotBlank()) {
                // The extra entry sends with a default Model, as its click does. Any other index
                // past the model list passes the text to showTips. Blank text sends nothing.
                if (selected != null) {
                    sendMessage(text, DetailType.Msg(selected))
                } else if (currentFocus == shortcutsModels.size && !showPlaceholder) {
                    sendMessage(text, DetailType.Msg(Model()))
                } else {
                    showTips(text)
                }
            }
        }

        // While the text field has focus, Down first moves the caret through multi-line text. The
        // list selection advances only once the caret end sits on the last line. A missing layout
        // counts as not the last line, so the key goes to the field. Returning true consumes the
        // key.
        fun handleKeyDown(): Boolean {
            if (isFocused) {
                val result = textLayoutResult
                val isLastLine =
                    result != null && result.getLineForOffset(textFieldValue.selection.end) >= result.lineCount - 1
                if (!isLastLine) return false
            }

            // Wraps around: with 3 entries, focus 2 goes back to 0.
            currentFocus = (currentFocus + 1) % focusCount
            return true
        }

        fun handleKeyUp(): Boolean {
            if (isFocused) {
                val result = textLayoutResult
                val isFirstLine =
                    result != null && result.getLineForOffset(textFieldValue.selection.start) <= 0
                if (!isFirstLine) return false
            }

            // Adding focusCount keeps the left operand non-negative so the result wraps. With 3
            // entries, focus 0 becomes 2.
            currentFocus = (currentFocus - 1 + focusCount) % focusCount
            return true
        }

        // Conditions are checked in order and the first match wins. Returning true marks the event
        // consumed; returning false lets it continue to the focused child.
        fun handleKeyEvent(event: KeyEvent): Boolean {
            return when {
                event.isKeyDown -> handleKeyDown()
                event.isKeyUp -> handleKeyUp()
                event.isDesktopPaste -> handlePaste(viewModel)
                // Matches only a bare Space with no Shift, Meta, Alt or Ctrl, so modified Space
                // combinations fall through untouched.
                event.isDesktopSpace && !event.isShiftPressed && !event.isMetaPressed && !event.isAltPressed && !event.isCtrlPressed -> {
                    // Space starts voice input only while the field is empty; otherwise it is typed
                    if (textFieldValue.text.isEmpty()) {
                        shortCutWindowState.asrRecording = true
                        true
                    } else false
                }

                // Always consumed, even when handleEnter sends nothing because the text is blank.
                event.isDesktopEnter -> {
                    handleEnter()
                    true
                }

                else -> false
            }
        }

        // onPreviewKeyEvent on this outer column sees key events before its descendants, including
        // the text field. focusable lets the column itself hold focus, so its key handling still
        // applies when focus is on the column. The empty click handler takes clicks on the
        // background without a ripple.
        Column(
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgSecondary)
                .onPreviewKeyEvent {
                    handleKeyEvent(it)
                }
                .noRippleClickable { }
                .focusable(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Pixel height of the header column, measured after layout and passed through toDp to
            // the screenshot drag area.
            var headerHeight by remember { KimiMutableState(0) }
            val screenshotState = LocalScreenshotState.current

            val autoActivate = KimiDataCenter.desktopAutoAsr.value
            // Runs on first composition and again whenever the auto voice-input setting changes.
            // If the field is empty and the setting is on when it starts, it waits 600 ms and then
            // turns recording on. A key change during the wait cancels the pending start.
            LaunchedEffect(autoActivate) {
                if (textFieldValue.text.isEmpty() && KimiDataCenter.desktopAutoAsr.value) {
                    delay(600)
                    shortCutWindowState.asrRecording = true
                }
            }

            Box(modifier = Modifier) {
                // Drawn first in the Box, so the header column is placed on top of it.
                ScreenshotDragArea(headerHeight.toDp())

                Column(
                    modifier = Modifier.fillMaxWidth()
                        .onGloballyPositioned { headerHeight = it.size.height }
                        .padding(vertical = 8.dp)
                ) {
                    // The upload row appears only while files are attached.
                    AnimatedVisibility(showPlaceholder) {
                        UploadFilesRow(model.fileModel, onEvent, viewModel)
                    }
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.Bottom  // 确保行内元素底部对齐
                    ) {
                        // Shows the live waveform while the recognizer reports Recording and the
                        // microphone button otherwise. The choice follows the view model's
                        // asrState, not the asrRecording flag.
                        if (model.asrState == AsrState.Recording) {
                            Box(
                                modifier = Modifier.size(24.dp)
                                    .background(
                                        KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.2f),
                                        RoundedCornerShape(4.dp)
                                    )
                                    .roundRippleClickable {
                                        // Clicking the waveform clears the shared flag, which
                                        // makes the keyed effect send finishDesktop.
                                        shortCutWindowState.asrRecording = false
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // Receives at most the first five values of asrWaveState.
                                SoundWaveAnimation(
                                    Modifier.size(24.dp).padding(4.dp),
                                    KimiComposeTheme.colors.colorsKMBlue,
                                    false,
                                    false,
                                    true,
                                    false,
                                    0.5f,
                                    5,
                                    model.asrWaveState.take(5),
                                )
                            }
                        } else {
                            // Runs each time this branch enters composition, which happens when
                            // the recognizer leaves Recording, and clears the flag so the flag
                            // follows the recognizer. It does not run again while the branch stays
                            // shown, so a mic click is not undone.
                            LaunchedEffect(Unit) {
                                shortCutWindowState.asrRecording = false
                            }
                            // 录音图标
                            Icon(
                                painter = painterResource(Res.drawable.icon_voice_round),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                                    .roundRippleClickable(
                                        cornerRadius = 4.dp,
                                        pressColor = KimiComposeTheme.colors.fillsF2,
                                        normalColor = KimiComposeTheme.colors.fillsF2,
                                    ) {
                                        // Sets the flag; the keyed effect then starts recognition.
                                        shortCutWindowState.asrRecording = true
                                    }
                                    .padding(2.dp),
                                tint = KimiComposeTheme.colors.labelsPrimary,
                            )
                        }
                        Box(modifier = Modifier.weight(1f).padding(horizontal = 10.dp)) {
                            // Text and selection come from the caller, and every edit goes back
                            // out through onValueChange.
                            KimiTextField(
                                value = textFieldValue,
                                onValueChange = { newValue ->
                                    if (newValue.text != textFieldValue.text) {
                                        // Only a change of text stops voice input. Moving the
                                        // caret or selection alone keeps it running.
                                        shortCutWindowState.asrRecording = false
                                    }
                                    onValueChange(newValue)
                                },
                                modifier = Modifier.widthIn(min = 200.dp)
                                    .sharedElement(rememberSharedContentState("text"), animatedVisibilityScope)
                                    .onFocusChanged { focusState ->
                                        isFocused = focusState.isFocused
                                        // Pulls focus back to the field when it loses focus while
                                        // the first entry is highlighted. With any other entry
                                        // highlighted, focus may leave.
                                        if (!focusState.isFocused && currentFocus == 0) {
                                            focusRequester.safeRequestFocus()
                                        }
                                    }
                                    .onPreviewKeyEvent { event ->
                                        when {
                                            event.isDesktopNewLine -> {
                                                // Replaces the current selection with a line break.
                                                // Example: "hello" with selection 1..3 becomes
                                                // "h\nlo" with the caret at 2. Using selection.min
                                                // and max makes this work for a backwards selection
                                                // too.
                                                val before = textFieldValue.text.substring(0, textFieldValue.selection.min)
                                                val after = textFieldValue.text.substring(textFieldValue.selection.max)
                                                onValueChange(
                                                    textFieldValue.copy(
                                                        text = before + "\n" + after,
                                                        selection = TextRange(textFieldValue.selection.min + 1)
                                                    )
                                                )
                                                true
                                            }

                                            // Submits through handleEnter and consumes the key so
                                            // the field never receives it.
                                            event.isDesktopEnter -> {
                                                handleEnter()
                                                true
                                            }

                                            // Backspace is left to the text field.
                                            event.isBackSpaceWithUp -> false
                                            else -> false
                                        }
                                    }
                                    .focusRequester(focusRequester),
                                textStyle = TextStyle(
                                    color = KimiComposeTheme.colors.labelsPrimary,
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp,
                                    textAlign = TextAlign.Start,
                                ),
                                maxLines = 3,
                                onTextLayout = { textLayoutResult = it },
                                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                                decorationBox = { innerTextField ->
                                    Box(modifier = Modifier.align(Alignment.CenterStart)) {
                                        innerTextField()
                                    }
                                },
                            )
                        }
                        // File picker button. It stops any recording before opening the file
                        // chooser.
                        Icon(
                            painter = painterResource(Res.drawable.icon_launcher_file),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                                .roundRippleClickable(
                                    cornerRadius = 4.dp,
                                    pressColor = KimiComposeTheme.colors.fillsF2,
                                    normalColor = KimiComposeTheme.colors.fillsF2,
                                ) {
                                    shortCutWindowState.asrRecording = false
                                    viewModel.chooseFiles()
                                }
                                .padding(2.dp),
                            tint = KimiComposeTheme.colors.labelsPrimary,
                        )
                    }
                }
            }

            HorizontalDivider(
                color = KimiComposeTheme.colors.fillsF2,
                thickness = 1.dp,
            )

            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                // Keyed on textFieldValue, so each item's click lambda captures the current text
                // and the list is rebuilt on every edit.
                val items by remember(textFieldValue) {
                    derivedStateOf {
                        shortcutsModels.mapIndexed { index, model ->
                            print("Processing launcher model: " + model.displayName)
                            // The label joins display name and description with full-width
                            // parentheses. The icon and the new-feature badge are looked up by
                            // display name.
                            LauncherItemState(
                                getModelResource(model.displayName),
                                model.displayName + "（" + model.description + "）",
                                showNewFeature(model.displayName),
                                {
                                    DesktopTracker.trackShortCutClick(model.displayName)
                                    // Sends with this entry's Model only when the text has a
                                    // non-whitespace character.
                                    if (textFieldValue.text.isNotEmpty() && textFieldValue.text.isNotBlank()) {
                                        sendMessage(textFieldValue.text, DetailType.Msg(model))
                                    }
                                },
                                { currentFocus = index },
                            )
                        }
                    }
                }
                // The highlight follows currentFocus, so keyboard and hover selection use the same
                // index.
                items.forEachIndexed { index, item ->
                    LauncherItem(
                        Modifier,
                        item.icon,
                        item.text,
                        currentFocus == index,
                        item.showNew,
                        item.click,
                        item.onMouseFocus,
                    )
                }
                // The free-text entry sits at index items.size, which equals shortcutsModels.size,
                // the index handleEnter treats as the default-Model send. It is hidden while files
                // are attached, and focusCount drops it then too.
                AnimatedVisibility(!showPlaceholder) {
                    LauncherItem(
                        Modifier,
                        Res.drawable.ic_launcher_k1,
                        textFieldValue.text,
                        currentFocus == items.size,
                        false,
                        {
                            if (textFieldValue.text.isNotBlank()) {
                                sendMessage(textFieldValue.text, DetailType.Msg(Model()))
                            }
                        },
                        { currentFocus = items.size },
                    )
                }
                // Requests focus for the text field once, 200 ms after this column first composes.
                LaunchedEffect(Unit) {
                    delay(200)
                    focusRequester.safeRequestFocus()
                }
            }

            HorizontalDivider(
                color = KimiComposeTheme.colors.fillsF2,
                thickness = 1.dp,
            )

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp).align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .background(KimiComposeTheme.colors.fillsF2, RoundedCornerShape(3.dp))
                        .clip(RoundedCornerShape(3.dp))
                        .kimiClickable {
                            // Toggles the auto voice-input setting. The effect keyed on it above
                            // reruns with the new value, and the mic icon below shows the current
                            // state.
                            KimiDataCenter.toggleDesktopAutoAsr()
                        }
                        .padding(horizontal = 4.dp)
                        .widthIn(min = 18.dp)
                        .height(18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(
                            if (KimiDataCenter.desktopAutoAsr.value) Res.drawable.mic_on else Res.drawable.mic_off
                        ),
                        contentDescription = "",
                        modifier = Modifier.width(16.dp).height(14.dp),
                        tint = KimiComposeTheme.colors.labelsSecondary,
                    )
                    Spacer(modifier = Modifier.size(4.dp))
                    KimiText(
                        text = stringResource(Res.string.setting_desktop_auto_asr),
                        color = KimiComposeTheme.colors.labelsSecondary,
                        style = KimiComposeTheme.typography.uiC1,
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // Delete is offered while recording or when the field is empty. The voice shortcut
                // shows a close state while recording.
                ShortCutItems(
                    modifier = Modifier,
                    items = mainLauncherShortCutItems(
                        showDelete = shortCutWindowState.asrRecording || textFieldValue.text.isEmpty(),
                        showAsrCloseState = shortCutWindowState.asrRecording,
                        onAction = { type ->
                            if (type == ShortCutType.Asr) {
                                // The voice action toggles recording; every other action type
                                // submits the way Enter does.
                                shortCutWindowState.asrRecording = !shortCutWindowState.asrRecording
                            } else {
                                handleEnter()
                            }
                        })
                )
            }
        }
    }
}

/**
 * Maps a model display name to its icon by exact string match. Any name not listed gets
 * ic_launcher_k1.
 */
fun getModelResource(model: String): DrawableResource {
    return when (model) {
        "K2" -> Res.drawable.model
        "kimi" -> Res.drawable.ic_launcher_kimi_avatar
        "K2.5 快速" -> Res.drawable.model
        "K2.5 Instant" -> Res.drawable.model
        else -> Res.drawable.ic_launcher_k1
    }
}

/**
 * The comparison is exact and case-sensitive: only the display name "k2" shows the new badge, and
 * "K2" does not.
 */
fun showNewFeature(model: String): Boolean =
    model == "k2"

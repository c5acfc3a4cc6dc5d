/*
 * Renders a desktop launcher panel: a text input row with voice and file buttons, a list of up to
 * two chat-model rows plus a translate row, and a shortcut bar. Key handlers on the outer column
 * move a highlighted row index (currentFocus), and Enter passes the field text to sendMessage with
 * the DetailType of the highlighted row. Voice input is driven by
 * shortCutWindowState.asrRecording: changing it starts or finishes desktop voice input through the
 * chat view model's event handler, and recognised text is appended to the field through
 * onValueChange. LauncherItem keeps mouse hover and keyboard highlight in step through a shared
 * interaction source, and pasteImage copies a clipboard image into an ARGB buffer and uploads it.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.window.WindowDraggableArea
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.WindowScope

import com.garnolio.kimichat.DesktopFileManager
import com.garnolio.kimichat.chooseReadableFiles
import com.garnolio.kimichat.isDesktopPaste
import com.garnolio.kimichat.chat.model.ChatModelItem
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.isDesktopSpace
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.launcher.item.ShortCutItems
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.item.mainLauncherShortCutItems
import com.garnolio.kimichat.ui.launcher.state.DetailType

import java.awt.Image as AwtImage
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_k1
import kimi.shared.generated.resources.ic_launcher_kimi_avatar
import kimi.shared.generated.resources.ic_launcher_new
import kimi.shared.generated.resources.ic_launcher_translate
import kimi.shared.generated.resources.ic_keyboard_return
import kimi.shared.generated.resources.ic_voice_round
import kimi.shared.generated.resources.ic_launcher_file
import kimi.shared.generated.resources.pc_launcher_ask_kimi
import kimi.shared.generated.resources.pc_launcher_hint
import kimi.shared.generated.resources.pc_launcher_translate

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Stateless with respect to the text: the caller owns textFieldValue and receives every edit
 * through onValueChange, so appended voice text and inserted newlines only appear once the caller
 * writes the new value back.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun WindowScope.MainContent(
    shortCutWindowState: ShortCutWindowState,
    textFieldValue: TextFieldValue,
    requester: FocusRequester,
    viewModel: MainViewModel,
    sendMessage: (String, DetailType) -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
) {
    // Index of the highlighted row: 0 until chatModelItemList.size are model rows, and the value
    // equal to chatModelItemList.size is the translate row.
    val currentFocus = remember { KimiMutableState(0) }
    viewModel.collectAndroidModel()
    // 获取 chat model
    val chatViewModel = viewModel.chatViewModel
    // Keyed on chatViewModel so the same handler reference is reused across recompositions; it is
    // also provided to the file panel through LocalOnChatEvent.
    val onEvent = remember(chatViewModel) {
        chatViewModel::take
    }
    val model = viewModel.chatViewModel.collectAndroidModel()
    // True while any upload is pending; this shows the file panel and hides the translate row,
    // which also shrinks count.
    val isShowFiles = remember { derivedStateOf { model.fileModel.uploadFiles.isNotEmpty() } }
    val collectAsState = SelectChatModelManager.chatModelListConfig.collectAsState()
    val askKimi = stringResource(Res.string.pc_launcher_ask_kimi)
    // Built once, so askKimi is captured from the first composition. Example: an empty config
    // gives one default row named by askKimi, and a config with three models gives rows for only
    // the first two.
    val chatModelItemList = remember {
        derivedStateOf {
            if (collectAsState.value.isEmpty()) {
                // 没有模型配置时只显示一个默认项
                listOf(ChatModelItem(name = askKimi))
            } else {
                collectAsState.value.modelList.take(2)
            }
        }
    }
    // Number of rows the arrow keys cycle through. Example: two model rows with no pending files
    // gives 3 (translate included); with files pending it gives 2. Keyed on isShowFiles.value so
    // it is rebuilt when the translate row appears or disappears.
    val count = remember(isShowFiles.value) {
        derivedStateOf {
            if (isShowFiles.value) {
                chatModelItemList.value.size
            } else {
                chatModelItemList.value.size + 1 // 本地的翻译
            }
        }
    }
    val scope = rememberCoroutineScope()
    // Restarts whenever the recording flag flips: true starts desktop voice input with a result
    // callback, false sends finishDesktop. Either way focus then goes back to the text field.
    LaunchedEffect(shortCutWindowState.asrRecording) {
        if (shortCutWindowState.asrRecording) {
            onEvent(
                ChatEvents.VoiceInputOpt.startDesktop(true) {
                    // Blank results that arrive after recording has been switched off are dropped,
                    // so nothing is appended after stopping.
                    if (!shortCutWindowState.asrRecording && it.isBlank()) {
                        return@startDesktop
                    }
                    // Appends to the textFieldValue captured when this effect started and places
                    // the cursor at the old selection start plus the added length. Example: "hi"
                    // with the cursor at 2 and a result of " there" (6 chars) gives "hi there"
                    // with the cursor at 8.
                    onValueChange(
                        textFieldValue.copy(
                            text = textFieldValue.text + it,
                            selection = TextRange(textFieldValue.selection.start + it.length)
                        )
                    )
                    // The callback may run outside a coroutine, so the focus request is launched
                    // in the composition scope; an exception thrown while launching is printed
                    // rather than raised into the voice callback.
                    try {
                        scope.launch {
                            requester.requestFocus()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            )
        } else {
            onEvent(
                ChatEvents.VoiceInputOpt.finishDesktop
            )
        }
        requester.requestFocus()
    }
    // When the panel leaves composition, the flag is cleared and finishDesktop is sent, so voice
    // input does not keep running after the panel has gone.
    DisposableEffect(Unit) {
        onDispose {
            shortCutWindowState.asrRecording = false
            onEvent(ChatEvents.VoiceInputOpt.finishDesktop)
        }
    }
    // Empty or blank text is never sent. The highlighted index chooses the target: with two model
    // rows, index 2 sends as Translate and index 1 sends as Msg for the second model.
    val onConfirmClick = {
        if (textFieldValue.text.isNotEmpty() && !textFieldValue.text.isBlank()) {
            sendMessage(
                textFieldValue.text,
                if (currentFocus.value == chatModelItemList.value.size) {
                    DetailType.Translate
                } else {
                    DetailType.Msg(chatModelItemList.value[currentFocus.value])
                }
            )
        }
    }
    // Preview handlers on this column see key events before the focused text field, so arrows,
    // paste, space and Enter are handled here first; returning true consumes the event.
    Column(Modifier.background(KimiComposeTheme.colors.bgPrimary)
        .onPreviewKeyEvent {
            when {
                // Wraps around: with count 3, moving down from index 2 gives (2 + 1) % 3 = 0.
                it.type == KeyEventType.KeyDown && it.key == Key.DirectionDown -> {
                    currentFocus.value =
                        (currentFocus.value + 1) % count.value
                    true
                }
                // Does not wrap: from index 0 the value is clamped to 0 before the modulo, so Up
                // at the top stays at 0; with count 3, index 2 becomes 1.
                it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp -> {
                    currentFocus.value =
                        (currentFocus.value - 1).coerceAtLeast(0) % count.value
                    true
                }
                // pasteImage returns true only when the clipboard offers an image, so plain text
                // pastes are not consumed and reach the text field.
                it.isDesktopPaste() -> {
                    pasteImage(viewModel)
                }
                // A bare space in an empty field starts recording and is consumed; with any text
                // present, or with a modifier held, the space is typed normally.
                it.isDesktopSpace() && !it.isShiftPressed && !it.isMetaPressed && !it.isAltPressed && !it.isCtrlPressed -> {
                    if (textFieldValue.text.isEmpty()) {
                        // 空字符输入
                        shortCutWindowState.asrRecording = true
                        true
                    } else {
                        // 非空字符情况
                        false
                    }
                }

                // Consumed even when the text is blank, so Enter never reaches the field in that
                // case.
                it.isDesktopEnter() -> {
                    onConfirmClick()
                    true
                }

                else -> { false }
            }
        }
        .noRippleClickable{

        }
        .focusable()
    ) {
        // Height in pixels of the input column, measured after layout and used to size the drag
        // area under it.
        val windowHeight = remember { KimiMutableState(0) }
        // The drag area is drawn first and the input column on top of it, so the window can be
        // dragged by the empty parts of the input region.
        Box(Modifier, contentAlignment = Alignment.TopStart) {
            WindowDraggableArea(Modifier.fillMaxWidth().height(windowHeight.value.toDp()))
            Column(
                Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        windowHeight.value = it.size.height
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // The file panel appears only while uploads are pending, and events raised inside
                // it go through the same onEvent as the rest of this screen.
                AnimatedVisibility(isShowFiles.value) {
                    CompositionLocalProvider(LocalOnChatEvent provides onEvent) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .background(KimiComposeTheme.colors.bgPrimary)
                        ) {
                            ComposableProvider.mainContentModelPanel(model)
                        }
                    }
                }
                Row(Modifier.fillMaxWidth()
                    .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Shows the waveform button while the view model reports recording; tapping it
                    // clears the flag, which restarts the effect above and sends finishDesktop.
                    if (model.asrState == AsrState.Recording) {
                        Box(
                            Modifier
                                .size(24.dp)
                                .background(
                                    KimiComposeTheme.colors.colorsKMBlue.copy(
                                        alpha = 0.2f
                                    ),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .roundRippleClickable {
                                    shortCutWindowState.asrRecording = false
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // Only the first five amplitude values are passed, one per bar.
                            SoundWaveAnimation(
                                Modifier
                                    .size(24.dp)
                                    .padding(4.dp),
                                KimiComposeTheme.colors.colorsKMBlue,
                                isPlaying = true,
                                minHeightRatio = 0.5f,
                                barCount = 5,
                                amplitudes = model.asrWaveState.take(5)
                            )
                        }
                    } else {
                        // Runs once each time the idle branch enters composition, so when the view
                        // model stops recording on its own the flag is cleared to match.
                        LaunchedEffect(Unit) {
                            shortCutWindowState.asrRecording = false
                        }
                        // The microphone button only sets the flag; the effect keyed on that flag
                        // sends the actual start event.
                        Icon(
                            painterResource(Res.drawable.ic_voice_round), null,
                            Modifier.size(24.dp)
                                .roundRippleClickable(
                                    cornerRadius = 4.dp,
                                    normalColor = KimiComposeTheme.colors.fillsF2,
                                    pressColor = KimiComposeTheme.colors.fillsF2,
                                ) {
                                    // start voice
                                    shortCutWindowState.asrRecording = true
                                }
                                .padding(2.dp), tint = KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                    Box(Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Blank-to-blank edits are dropped. A non-blank edit typed while recording
                        // clears the flag, which finishes voice input before the edit is passed
                        // on.
                        KimiTextField(
                            value = textFieldValue,
                            onValueChange = { newValue ->
                                if (textFieldValue.text.isBlank() && newValue.text.isBlank()) {
                                    return@KimiTextField
                                }
                                if (shortCutWindowState.asrRecording && !newValue.text.isBlank()) {
                                    shortCutWindowState.asrRecording = false
                                }
                                onValueChange(newValue)
                            },
                            textStyle = TextStyle(
                                color = KimiComposeTheme.colors.labelsPrimary,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                                textAlign = TextAlign.Start
                            ),
                            modifier = with(sharedTransitionScope) {
                                // The "text" key pairs this field with any shared element using
                                // the same key in the surrounding transition, so the field
                                // animates between the two.
                                Modifier
                                    .widthIn(min = 200.dp)
                                    .sharedElement(rememberSharedContentState("text"), animatedVisibilityScope)
                            }
                                // 输入框获得焦点时, 选中项回到第一项
                                .onFocusChanged {
                                    // When the field gains focus, the highlight moves back to the
                                    // first row if it was elsewhere, and focus is requested again.
                                    if (it.hasFocus && currentFocus.value != 0) {
                                        currentFocus.value = 0
                                        requester.requestFocus()
                                    }
                                }
                                .onPreviewKeyEvent {
                                    when {
                                        // Replaces the current selection with a newline. Example:
                                        // "abcd" with selection 1..3 becomes "a\nd" with the
                                        // cursor at 2.
                                        it.isDesktopNewLine() -> {
                                            val start =
                                                textFieldValue.text.substring(
                                                    0,
                                                    textFieldValue.selection.min
                                                )
                                            val end =
                                                textFieldValue.text.substring(textFieldValue.selection.max)
                                            val newText = "$start\n$end"
                                            onValueChange(
                                                textFieldValue.copy(
                                                    text = newText,
                                                    selection = TextRange(textFieldValue.selection.min + "\n".length)
                                                )
                                            )
                                            true
                                        }

                                        // Sends through the same path as Enter on the outer column
                                        // and the Enter shortcut.
                                        it.isDesktopEnter() -> {
                                            onConfirmClick()
                                            true
                                        }

                                        else -> false
                                    }
                                }
                                .focusRequester(requester),
                            maxLines = 3,
                            cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                            decorationBox = { innerTextField ->
                                if (textFieldValue.text.isEmpty()) {
                                    // The hint is shown only while the field is completely empty;
                                    // the inner field is drawn after it, on top.
                                    KimiText(
                                        stringResource(Res.string.pc_launcher_hint),
                                        Modifier.padding(end = 16.dp)
                                            .align(Alignment.CenterStart),
                                        style = TextStyle(
                                            color = KimiComposeTheme.colors.labelsTertiary,
                                            fontSize = 14.sp,
                                            textAlign = TextAlign.Start
                                        )
                                    )
                                }
                                innerTextField()
                            }
                        )
                    }
                    // The file button has two roles: while recording it stops voice input, and
                    // otherwise it opens a file chooser.
                    Icon(painterResource(Res.drawable.ic_launcher_file), null,
                        Modifier.size(24.dp)
                            .roundRippleClickable(
                                cornerRadius = 4.dp,
                                normalColor = KimiComposeTheme.colors.fillsF2,
                                pressColor = KimiComposeTheme.colors.fillsF2,
                            ) {
                                if (shortCutWindowState.asrRecording) {
                                    shortCutWindowState.asrRecording = false
                                    // Clearing the flag also restarts the recording effect, which
                                    // sends finishDesktop, so this click results in both
                                    // finishHalfMode and finishDesktop.
                                    viewModel.chatViewModel.take(ChatEvents.VoiceInputOpt.finishHalfMode)
                                } else {
                                    val chosenFiles = chooseReadableFiles()
                                    // A null result from the chooser means nothing is uploaded.
                                    if (null != chosenFiles) {
                                        viewModel.fileUpload(chosenFiles)
                                    }
                                }
                            }
                            .padding(2.dp), tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
            }
        }
        HorizontalDivider(Modifier, 1.dp, KimiComposeTheme.colors.fillsF2)
        // item_list
        Column(
            Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp),
        ) {
            // Rebuilt whenever textFieldValue changes, so each row's click lambda sends the
            // current text. Each label is the model name followed by its description in full-width
            // parentheses.
            val value = remember(textFieldValue) {
                derivedStateOf {
                    chatModelItemList.value.map { item ->
                        LauncherItemState(
                            getModelResource(item.model),
                            item.name + "（${item.description}）",
                            showNewFeature(item.model),
                            {
                                if (textFieldValue.text.isNotEmpty() && !textFieldValue.text.isBlank()) {
                                    sendMessage(textFieldValue.text, DetailType.Msg(item))
                                }
                            },
                            {
                                // The index is looked up in the row list itself, so it matches
                                // the row position, including the default row.
                                currentFocus.value = chatModelItemList.value.indexOf(item)
                            }
                        )
                    }
                }
            }
            // The row at the highlighted index shows the return icon and the simulated hover.
            value.value.forEachIndexed { index, it ->
                LauncherItem(
                    Modifier,
                    it.icon,
                    it.text,
                    currentFocus.value == index,
                    it.showNew,
                    it.click,
                    it.onMouseFocus
                )
            }
            // The translate row sits at index chatModelItemList.size, which matches the Translate
            // branch in onConfirmClick and the extra row counted in count.
            AnimatedVisibility(
                visible = !isShowFiles.value
            ) {
                LauncherItem(
                    Modifier,
                    Res.drawable.ic_launcher_translate,
                    stringResource(Res.string.pc_launcher_translate),
                    currentFocus.value == value.value.size,
                    click = {
                        if (textFieldValue.text.isNotEmpty() && !textFieldValue.text.isBlank()) {
                            sendMessage(textFieldValue.text, DetailType.Translate)
                        }
                    },
                    onMouseFocus = {
                        currentFocus.value = value.value.size
                    }
                )
            }
            // Runs once on entry; the 200 ms wait gives the window time to be shown before focus
            // is requested.
            LaunchedEffect(Unit) {
                delay(200)
                requester.requestFocus()
            }
        }
        HorizontalDivider(Modifier, 1.dp, KimiComposeTheme.colors.fillsF2)

        // The shortcut handler mirrors the keyboard: Enter sends, VoiceInput toggles the recording
        // flag, and Paste tries an image paste whose result is ignored. Other shortcut types do
        // nothing.
        ShortCutItems(
            Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                .align(Alignment.End),
            mainLauncherShortCutItems(
                shortCutWindowState.asrRecording || textFieldValue.text.isEmpty(),
                shortCutWindowState.asrRecording,
                {
                    when (it) {
                        ShortCutType.Enter -> {
                            onConfirmClick()
                        }

                        ShortCutType.VoiceInput -> {
                            shortCutWindowState.asrRecording = !shortCutWindowState.asrRecording
                        }

                        ShortCutType.Paste -> {
                            pasteImage(viewModel)
                        }

                        else -> {}
                    }
                }
            )
        )
    }
}

/**
 * Maps a model id to its row icon: "k2" and "kimi" share the avatar, and "k1.5" or any unknown id
 * falls back to the k1 icon.
 */
fun getModelResource(model: String): DrawableResource {
    return when (model) {
        "k2" -> Res.drawable.ic_launcher_kimi_avatar
        "k1.5" -> Res.drawable.ic_launcher_k1
        "kimi" -> Res.drawable.ic_launcher_kimi_avatar
        else -> Res.drawable.ic_launcher_k1
    }
}

/**
 * Only "k2" shows the new-feature badge; every other id returns false.
 */
fun showNewFeature(model: String): Boolean {
    return when (model) {
        "k2" -> true
        else -> false
    }
}

/**
 * Draws one launcher row with a ripple click, icon, label, optional badge and a return icon on the
 * highlighted row. It also links mouse hover to the keyboard highlight.
 */
@Composable
private fun LauncherItem(
    modifier: Modifier,
    resource: DrawableResource,
    text: String,
    isCurrent: Boolean,
    showNew: Boolean = false,
    click: () -> Unit,
    onMouseFocus: () -> Unit,
) {
    // This single source is used both for the click ripple and for the hover events emitted below,
    // so a keyboard highlight looks like a mouse hover.
    val source = remember { MutableInteractionSource() }
    Row(
        modifier
            .roundRippleClickable(
                cornerRadius = 8.dp,
                normalColor = KimiComposeTheme.colors.fillsF2,
                pressColor = KimiComposeTheme.colors.fillsF2,
                interactionSource = source,
                onClick = click,
            )
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(resource), contentDescription = "",
            Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        // x 8 的距离
        Spacer(Modifier.size(8.dp))
        KimiText(
            text,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        )
        if (showNew) {
            Image(
                painterResource(Res.drawable.ic_launcher_new), contentDescription = "",
                Modifier
                    .padding(start = 8.dp)
                    .height(20.dp),
                contentScale = ContentScale.FillHeight
            )
        }
        Spacer(Modifier.weight(1f))
        // Restarted whenever isCurrent changes so the check uses the current value. A real mouse
        // entering a row that is not highlighted moves the highlight to it; the simulated Enter
        // emitted by the highlighted row is ignored because isCurrent is true then.
        LaunchedEffect(isCurrent) {
            source.interactions.collect { interaction ->
                if (interaction is HoverInteraction.Enter && !isCurrent) {
                    onMouseFocus()
                }
            }
        }
        // The content stays composed while the exit animation runs, so the inner effect still sees
        // isCurrent turn false and can emit the matching Exit.
        AnimatedVisibility(isCurrent) {
            // The same Enter instance is remembered so the later Exit refers to the hover that was
            // started.
            val interaction = remember { HoverInteraction.Enter() }
            LaunchedEffect(isCurrent) {
                if (isCurrent) {
                    source.emit(interaction)
                } else {
                    source.emit(HoverInteraction.Exit(interaction))
                }
            }
            Icon(
                painterResource(Res.drawable.ic_keyboard_return),
                contentDescription = "",
                Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}

/**
 * Returns true whenever the clipboard offers the image flavor, even if the data is not an AWT
 * image and nothing is uploaded; it returns false when there is no image or any exception is
 * thrown.
 */
private fun pasteImage(viewModel: MainViewModel): Boolean {
    // 获取系统剪切板
    // 判断剪切板里是否有图片
    return try {
        val clipboard = Toolkit.getDefaultToolkit().systemClipboard
        // A null requestor is passed; a null result is treated as no image by the safe call below.
        val image = clipboard.getContents(null)
        if (image?.isDataFlavorSupported(DataFlavor.imageFlavor) == true) {
            val data = image.getTransferData(DataFlavor.imageFlavor)
            if (data is AwtImage) {
                // The image is redrawn into an ARGB buffer of the same size; when a dimension is
                // still unknown, AWT reports -1, BufferedImage throws, and the catch returns
                // false.
                val bufferedImage = BufferedImage(data.getWidth(null), data.getHeight(null), BufferedImage.TYPE_INT_ARGB)
                val graphics = bufferedImage.graphics
                graphics.drawImage(data, 0, 0, null)

                // The redrawn image is handed over together with the chat file manager callback of
                // the chat view model.
                DesktopFileManager.uploadImgWithFile(
                    bufferedImage,
                    viewModel.chatViewModel.chatFile.chatFileManagerCallback
                )
            }
            // Returns from the function directly, skipping the false result below.
            return true
        }
        false
    } catch (e: Exception) {
        false
    }
}

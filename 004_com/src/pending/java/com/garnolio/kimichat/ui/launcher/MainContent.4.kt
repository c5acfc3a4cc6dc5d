/*
 * Helpers for the launcher's main content. Composables and event handlers pass Compose state
 * holders to these functions instead of touching `.value` directly. Input edits go through
 * `onInputChange`, which drops edits that stay blank and stops voice recording once real text
 * arrives. Shortcut clicks are tracked and then dispatched by type. The mode label is kept at the
 * width of the widest mode name, and mode changes slide vertically in a direction set by whether
 * the next or the previous mode was chosen.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.garnolio.kimichat.chat.ui.InputBarUploadFileList
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalChatScreenViewModel
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.launcher.item.ShortCutType
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.launcher.state.LauncherModeState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.pc_launcher_hint
import kotlin.reflect.KFunction
import org.jetbrains.compose.resources.stringResource

// Stores the measured height of the laid-out node.
private fun updateHeight(state: KimiMutableState<Int>, coordinates: LayoutCoordinates) { setHeight(state, coordinates.size.height) } private fun setHeight(state: KimiMutableState<Int>, value: Int) { state.value = value }
/**
 * Keeps the latest text layout result so `readLayout` can return it outside the text's own layout
 * callback.
 */
private fun onTextLayout(state: MutableState<TextLayoutResult?>, result: TextLayoutResult) { writeLayout(state, result) }
private fun writeLayout(state: MutableState<TextLayoutResult?>, result: TextLayoutResult) { state.value = result }

/**
 * Provides the chat event handler and the main model's chat view model as composition locals, so
 * `InputBarUploadFileList` and its children can read them without extra parameters.
 */
@Composable private fun ChatProviders(onChatEvent: KFunction<Unit>, model: MainViewModel, chatModel: ChatModel, scope: AnimatedVisibilityScope) {
    CompositionLocalProvider(LocalOnChatEvent provides onChatEvent, LocalChatScreenViewModel provides model.chatViewModel) {
        InputBarUploadFileList(chatModel, true)
    }
}

/**
 * An edit whose old and new text are both blank is dropped without calling `onChange`. For
 * example, "" to " " is dropped, so the field stays empty. A selection move inside an empty field
 * is dropped too. If voice recording is on and the new text has non-whitespace content, recording
 * is turned off before the edit is forwarded.
 */
private fun onFocusChange(state: MutableState<Boolean>, focusState: FocusState) { writeFlag(state, focusState.isFocused) } private fun onInputChange(previous: TextFieldValue, state: ShortCutWindowState, onChange: (TextFieldValue) -> Unit, next: TextFieldValue) { if (previous.text.isBlank() && next.text.isBlank()) return; if (state.asrRecording && (!next.text.isBlank())) state.asrRecording = false; onChange(next) }
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

// Shows the hint text while the input is empty, then the actual text field.
@Composable private fun InnerTextField(value: TextFieldValue, scope: BoxScope, innerTextField: @Composable () -> Unit) {
    // The hint is tested with `isEmpty`, not `isBlank`. The text field is drawn on every call, so
    // the hint is placed under it at the start edge of the box, centred vertically.
    if (value.text.isEmpty()) KimiText(stringResource(Res.string.pc_launcher_hint), with(scope) { Modifier.align(Alignment.CenterStart) }, style = KimiComposeTheme.typography.uiB2, textAlign = TextAlign.Start, color = KimiComposeTheme.colors.labelsTertiary); innerTextField()
}

/**
 * Every click is tracked by the type's name before dispatch. `Enter` runs `onEnter`, `VoiceInput`
 * toggles `asrRecording`, and `Paste` goes to `handlePaste`. Any other type is tracked only.
 */
private fun onShortCutClick(onEnter: () -> Unit, state: ShortCutWindowState, model: MainViewModel, type: ShortCutType) { DesktopTracker.trackShortCutClick(type.name); when (type) { ShortCutType.Enter -> onEnter(); ShortCutType.VoiceInput -> state.asrRecording = !state.asrRecording; ShortCutType.Paste -> handlePaste(model); else -> {} } }
private fun readHeight(state: KimiMutableState<Int>): Int { return state.value }
private fun readLayout(state: MutableState<TextLayoutResult?>): TextLayoutResult? { return state.value }
private fun readFlag(state: MutableState<Boolean>): Boolean { return state.value }

// Width of the widest mode name, so the label does not resize when switching modes.
private fun modeLabelWidth(state: LauncherModeState, density: Density, measurer: TextMeasurer, style: TextStyle): Dp {
    // `maxOf` throws on an empty list, so `modes` must hold at least one mode. Measured widths are
    // in pixels and are converted once. For example, widths of 120 and 96 px at density 2 give 60
    // dp.
    val maxWidth = state.modes.maxOf { measurer.measure(it.displayName, style).size.width }; return with(density) { maxWidth.toDp() }
}

/**
 * Slide offsets are full content heights. Going forward, the new label rises from below while the
 * old one leaves upward. Going back, the directions are reversed.
 */
private fun modeTransition(isNext: Boolean, scope: AnimatedContentTransitionScope<Int>): ContentTransform { return if (isNext) slideInVertically { it } togetherWith slideOutVertically { -it } else slideInVertically { -it } togetherWith slideOutVertically { it } }
private fun readModeIndex(state: MutableState<Int>): Int { return state.value }
private fun writeModeIndex(state: MutableState<Int>, value: Int) { state.value = value }
private fun readDetail(state: MutableState<DetailType>): DetailType { return state.value }
/**
 * These writers are internal, so other launcher files in the module can set detail, string and
 * flag state through them.
 */
internal fun writeDetail(state: MutableState<DetailType>, type: DetailType) { state.value = type }
private fun readString(state: MutableState<String>): String { return state.value }
internal fun writeString(state: MutableState<String>, value: String) { state.value = value }
internal fun writeFlagValue(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readFlagState(state: androidx.compose.runtime.State<Boolean>): Boolean { return state.value }
/**
 * Returns the raw float of the `Dp`, which drops the unit.
 */
private fun readModeWidth(state: androidx.compose.runtime.State<Dp>): Float { return state.value.value }
private fun readFlagValue(state: MutableState<Boolean>): Boolean { return state.value }

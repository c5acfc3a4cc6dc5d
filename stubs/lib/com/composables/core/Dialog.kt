// Stands in for the dialog of com.composables.core (artifact com.composables:core, "Compose Unstyled"),
// whose JVM artifact Maven Central does not serve. Own code, written from the program's calls:
// DialogState / rememberDialogState, DialogProperties, Dialog { Scrim(); DialogPanel { } }, doNothing.
// The dialog is an in-window overlay: a focusable Compose Popup covering the whole window, in which
// Scrim and DialogPanel animate in and out with the state's `visible` flag.
package com.composables.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/** A callback that does nothing; the default of Dialog's onDismiss. */
val doNothing: () -> Unit = {}

/** Whether the dialog is shown. Setting [visible] to false plays the exit animations, then removes it. */
@Stable
class DialogState(initiallyVisible: Boolean = false) {
    private var shown by mutableStateOf(initiallyVisible)

    var visible: Boolean
        get() = shown
        @JvmName("updateVisible")
        set(value) {
            shown = value
        }

    /** Same as assigning [visible]. */
    fun setVisible(visible: Boolean) {
        shown = visible
    }
}

/** A [DialogState] kept across recompositions; [initiallyVisible] is read on the first composition only. */
@Composable
fun rememberDialogState(initiallyVisible: Boolean = false): DialogState =
    remember { DialogState(initiallyVisible) }

/** Whether Escape ("back") and a click outside the panel close the dialog. */
data class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
)

/** Receiver of a dialog's content: gives access to [Scrim] and [DialogPanel]. */
@Stable
class DialogScope internal constructor(internal val state: DialogState) {
    internal var onDismiss: () -> Unit = doNothing

    /** Layers (scrim, panel) that are still on screen, keyed by an identity of each. */
    internal val activeLayers = mutableStateMapOf<Any, Boolean>()

    internal val anyLayerActive: Boolean get() = activeLayers.values.any { it }

    internal fun dismiss() {
        state.visible = false
        onDismiss()
    }
}

/** The overlay covers the window: its origin is the window's. */
private object WholeWindowPosition : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset.Zero
}

/**
 * Shows [content] over the window while [state] is visible (and until its exit animations end).
 * Escape and a click outside the panel hide it when [properties] allow, then call [onDismiss].
 */
@Composable
fun Dialog(
    state: DialogState,
    properties: DialogProperties = DialogProperties(),
    onDismiss: (() -> Unit)? = doNothing,
    content: @Composable DialogScope.() -> Unit,
) {
    val scope = remember(state) { DialogScope(state) }
    val currentOnDismiss by rememberUpdatedState(onDismiss ?: doNothing)
    scope.onDismiss = { currentOnDismiss() }

    if (!state.visible && !scope.anyLayerActive) return

    Popup(
        popupPositionProvider = WholeWindowPosition,
        onDismissRequest = {
            if (properties.dismissOnBackPress) scope.dismiss()
        },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = false,
        ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(properties.dismissOnClickOutside) {
                    detectTapGestures {
                        if (properties.dismissOnClickOutside) scope.dismiss()
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            scope.content()
        }
    }
}

/** The same dialog, for callers that name the dismiss callback `onDismissRequest`. */
@Composable
@JvmName("DialogWithDismissRequest")
fun Dialog(
    state: DialogState,
    properties: DialogProperties = DialogProperties(),
    onDismissRequest: () -> Unit,
    content: @Composable DialogScope.() -> Unit,
) = Dialog(state = state, properties = properties, onDismiss = onDismissRequest, content = content)

/**
 * One animated layer of the dialog. It reports to the scope whether it is still on screen, so the
 * overlay stays until its exit animation has finished.
 */
@Composable
private fun DialogScope.DialogLayer(
    modifier: Modifier,
    enter: EnterTransition,
    exit: ExitTransition,
    content: @Composable () -> Unit,
) {
    val key = remember { Any() }
    val transition = remember { MutableTransitionState(false) }
    transition.targetState = state.visible
    val active = transition.currentState || transition.targetState || !transition.isIdle
    SideEffect {
        if (activeLayers[key] != active) activeLayers[key] = active
    }
    DisposableEffect(key) {
        onDispose { activeLayers.remove(key) }
    }
    AnimatedVisibility(visibleState = transition, modifier = modifier, enter = enter, exit = exit) {
        content()
    }
}

/**
 * A full-window backdrop behind the panel. Clicks on it count as clicks outside the panel.
 * [color] is the same as [scrimColor] under the other name callers use; it wins when given.
 */
@Composable
fun DialogScope.Scrim(
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.Black.copy(alpha = 0.6f),
    enter: EnterTransition = EnterTransition.None,
    exit: ExitTransition = ExitTransition.None,
    color: Color = Color.Unspecified,
) {
    val fill = if (color != Color.Unspecified) color else scrimColor
    DialogLayer(modifier = Modifier.fillMaxSize(), enter = enter, exit = exit) {
        Box(modifier.fillMaxSize().background(fill))
    }
}

/**
 * The dialog's panel, centred in the window. Clicks inside it do not close the dialog; [content]
 * decides its look and size.
 */
@Composable
fun DialogScope.DialogPanel(
    modifier: Modifier = Modifier,
    enter: EnterTransition = EnterTransition.None,
    exit: ExitTransition = ExitTransition.None,
    content: @Composable () -> Unit,
) {
    DialogLayer(modifier = Modifier, enter = enter, exit = exit) {
        Box(
            modifier = modifier.pointerInput(Unit) {
                // Swallows taps that no child handled, so they don't reach the outside-click handler.
                detectTapGestures { }
            },
        ) {
            content()
        }
    }
}

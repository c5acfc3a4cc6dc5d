/*
 * Builds a bottom-anchored dialog whose panel fades in a dark scrim, slides up from below, and can
 * be closed by clicking outside it or dragging it down far enough. dragToCloseDialogPanel draws
 * the scrim and wraps dragToCloseDialogContent in a panel with slide transitions. The content
 * keeps a remembered vertical drag offset, and dragToCloseDialogOffset turns it into whole-pixel
 * placement. Both click and drag dismissal set state.visible to false before calling onDismiss.
 * Two dispose helpers either hide the state or call onDismiss when their effect leaves
 * composition.
 */
package com.garnolio.kimichat.ui.components

import kotlin.math.roundToInt
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.composables.core.DialogPanel
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.Scrim
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.state.KimiMutableState

// Full-width column that holds the dialog content at the bottom; a click
// outside the content dismisses the dialog when clickEnabled is set.
@Composable
private fun dragToCloseDialogContent(clickEnabled: Boolean, onDismiss: () -> Unit, state: DialogState, fullHeight: Boolean, dragEnabled: Boolean, dragThreshold: Float, content: @Composable (BoxScope.() -> Unit)) {
    // The column is capped at 640dp wide and then fills the remaining space. Any click on it that
    // the content does not consume counts as an outside click.
    val dismissAreaModifier = Modifier.widthIn(max = 640.dp).fillMaxSize().noRippleClickable {
        // When clickEnabled is false, outside clicks are swallowed and the dialog stays open.
        if (clickEnabled) {
            state.visible = false
            onDismiss()
        }
    }
    // Arrangement.Bottom together with the weighted Spacer pushes the content box to the bottom
    // edge, leaving the space above it as the dismiss area.
    Column(modifier = dismissAreaModifier, verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start, content = {
        Spacer(modifier = Modifier.weight(1.0f))
        val dragOffset = remember {
            // The drag offset survives recomposition and starts at zero. Only its y component is
            // ever written, so horizontal movement never enters it.
            KimiMutableState(Offset.Zero)
        }
        val maxHeight: Dp = if (fullHeight) Dp.Unspecified else if (isAndroid()) 850.dp else 650.dp
        val contentSizeModifier = Modifier.heightIn(max = maxHeight).wrapContentSize()
        val offsetFn: Density.() -> IntOffset = remember {
            { dragToCloseDialogOffset(dragOffset, this) }
        }
        // Consumes clicks on the content so they don't reach the dismissing column behind it.
        val contentModifier = contentSizeModifier.offset(offsetFn).noRippleClickable { }
        val handler: PointerInputEventHandler = remember(
            dragEnabled,
            dragThreshold,
            onDismiss,
            state
        ) {
            // The handler is rebuilt only when dragEnabled, dragThreshold, onDismiss or state
            // change, so ordinary recompositions reuse the same instance.
            PointerInputEventHandler {
                // With dragging disabled the handler returns at once. No gestures are then
                // tracked, and the offset stays at zero.
                if (!dragEnabled) return@PointerInputEventHandler
                // The threshold is compared in pixels against the accumulated offset. With
                // dragThreshold 100, a release at y 150 dismisses the dialog, while a release at y
                // 60 snaps the panel back. Each drag step is clamped at zero, so dragging up by 50
                // from y 20 gives max(-30, 0) = 0 and the panel never rises above its resting
                // place.
                detectVerticalDragGestures(
                    onDragEnd = {
                        if (dragOffset.value.y > dragThreshold) {
                            state.visible = false
                            onDismiss()
                        } else {
                            // Resetting to zero moves the panel straight back to rest, with no
                            // animation.
                            dragOffset.value = Offset.Zero
                        }
                    },
                    onVerticalDrag = { change, dragAmount ->
                        change.consume()
                        dragOffset.value = Offset(0f, (dragOffset.value.y + dragAmount).coerceAtLeast(0f))
                    }
                )
            }
        }
        Box(modifier = contentModifier.pointerInput(Unit, handler), contentAlignment = Alignment.BottomCenter, content = content)
    })
}

// Scrim and sliding panel shown inside the dialog.
@Composable
private fun dragToCloseDialogPanel(clickEnabled: Boolean, onDismiss: () -> Unit, state: DialogState, fullHeight: Boolean, dragEnabled: Boolean, dragThreshold: Float, content: @Composable (BoxScope.() -> Unit), scope: DialogScope) {
    // The scrim is 30% opaque black and fades in and out with the dialog.
    scope.Scrim(
        Modifier,
        Color.Black.copy(alpha = 0.3f),
        enter = fadeIn(),
        exit = fadeOut()
    )
    // The offset lambdas are remembered so each composition passes the same function instances to
    // the transitions.
    val slideInOffsetY = remember {
        { height: Int -> dragToCloseDialogInitialOffset(height) }
    }
    val slideInVertically = slideInVertically(initialOffsetY = slideInOffsetY)
    val slideOutOffsetY = remember {
        { height: Int -> dragToCloseDialogExitOffset(height) }
    }
    val slideOutVertically = slideOutVertically(targetOffsetY = slideOutOffsetY)
    // The panel uses the slide-in and slide-out transitions built above, so it both enters and
    // leaves through the bottom edge.
    scope.DialogPanel(
        modifier = Modifier,
        enter = slideInVertically,
        exit = slideOutVertically,
        content = {
            dragToCloseDialogContent(
                clickEnabled = clickEnabled,
                onDismiss = onDismiss,
                state = state,
                fullHeight = fullHeight,
                dragEnabled = dragEnabled,
                dragThreshold = dragThreshold,
                content = content
            )
        }
    )
}

/**
 * Intended as the body of a DisposableEffect: when the effect is disposed, the dialog state is
 * marked not visible.
 */
private fun kimiBasicDialogStateEffect(state: DialogState, scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
        state.visible = false
    }
}

/**
 * Same pattern as the state effect, but on disposal it calls the dismiss callback instead of
 * changing the state.
 */
private fun kimiBasicDialogCallbackEffect(onDismiss: () -> Unit, scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
        onDismiss()
    }
}

// Places the panel at its vertical drag offset (pixels, rounded); it never moves sideways.
private fun dragToCloseDialogOffset(state: KimiMutableState<Offset>, density: Density): IntOffset {
    // The y value is rounded to the nearest pixel, so an offset of 12.6 becomes 13 and 12.4
    // becomes 12.
    return IntOffset(0, state.value.y.roundToInt())
}

// The panel slides in from below, starting one full panel height under its resting place.
private fun dragToCloseDialogInitialOffset(height: Int): Int = height

// The panel slides out downwards by its full height.
private fun dragToCloseDialogExitOffset(height: Int): Int = height

package com.garnolio.kimichat.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun KimiPopup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset(0, 0),
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {
    Popup(alignment, offset, onDismissRequest, properties) {
        content()
    }
}

@Composable
fun KimiPopup(
    popupPositionProvider: PopupPositionProvider,
    onDismissRequest: (() -> Unit)?,
    properties: PopupProperties,
    content: @Composable () -> Unit,
) {
    Popup(popupPositionProvider, onDismissRequest, properties) {
        content()
    }
}

fun FocusManager.safeClearFocus(force: Boolean = false) {
    // Any Throwable from clearFocus is logged and dropped, so callers never see a failure and
    // focus may stay where it was.
    try {
        clearFocus(force)
    } catch (e: Throwable) {
        Log.e("FocusManager") { "safeClearFocus: clearFocus error" }
    }
}

@Composable
fun <T> rememberAnimateDelayData(
    data: T,
    delay: Long = 300,
    needDelay: (T) -> Boolean,
): MutableState<T> {
    // The state is created once per call site and keeps its last value across recompositions; only
    // the effect below updates it, so the returned value lags behind data until the effect runs.
    val lastData = remember { KimiMutableState(data) }
    // Keyed on data: a new value cancels a pending delay, so with rapid changes only the latest
    // value is applied and skipped ones never appear.
    LaunchedEffect(data) {
        // Values that need no delay are applied as soon as the effect runs; e.g. with the default
        // 300 ms, a delayed value shows 300 ms after it arrives.
        if (needDelay(data)) {
            kotlinx.coroutines.delay(delay)
        }
        lastData.value = data
    }
    return lastData
}

/**
 * A Composable that observes the lifecycle of its [LifecycleOwner] and calls [onEvent]
 * whenever one of the given [events] occurs. The observation is automatically removed when
 * this Composable leaves the composition.
 *
 * @param events Lifecycle events that should trigger the [onEvent] callback.
 * @param onEvent The callback that will be invoked when a lifecycle event occurs.
 */
@Composable
fun OnLifecycleEvent(vararg events: Lifecycle.Event, onEvent: (Lifecycle.Event) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Events are a vararg array, compared by identity as a key, so the observer is re-registered
    // whenever the call passes a new array, which a vararg call does on every recomposition.
    DisposableEffect(lifecycleOwner, events) {
        val observer = LifecycleEventObserver { _, event ->
            if (event in events) {
                // The lambda captured here is the one from the composition that created the
                // observer; a later onEvent is used only after the effect restarts.
                onEvent(event)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when leaving composition or when the owner changes keeps it from
        // firing for a lifecycle this composable no longer belongs to.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Displays a vertical scrollbar for a [LazyColumn].
 *
 * This composable supports two modes, controlled by the [itemHeightConsistency] parameter:
 *
 * 1.  **Fixed Height (`itemHeightConsistency = true`):** Use this mode when all items in the
 *     [LazyColumn] have a consistent and known height.
 *
 * 2.  **Variable Height (`itemHeightConsistency = false`):** Use this mode when items have
 *     different heights.
 *
 * The scrollbar's color, width, and alignment can be customized.
 *
 * @param modifier The modifier to be applied to the scrollbar.
 * @param listState The [LazyListState] of the [LazyColumn] that this scrollbar represents.
 * @param itemHeightConsistency A flag to switch between fixed-height mode (`true`) and
 * variable-height mode (`false`). Defaults to `false`.
 * @param color The color of the scrollbar thumb.
 * @param width The width of the scrollbar thumb.
 * @param alignment The alignment of the scrollbar within its container (e.g., [Alignment.TopEnd]).
 */
@Composable
fun BoxScope.SimpleVerticalScrollBar(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    itemHeightConsistency: Boolean = false,
    color: Color = KimiComposeTheme.colors.fillsF4,
    width: Dp = 4.dp,
    alignment: Alignment = Alignment.TopEnd,
) {
    // The flag is read on every recomposition; switching it swaps the composable and drops the
    // other one's remembered state.
    if (itemHeightConsistency) {
        SimpleHeightVerticalScrollBar(modifier, listState, color, width, alignment)
    } else {
        NonFixedHeightVerticalScrollBar(modifier, listState, color, width, alignment)
    }
}

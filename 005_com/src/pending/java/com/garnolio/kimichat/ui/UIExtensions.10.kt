/*
 * Compose UI helpers for this app's screens, with no state kept between calls. A view-model
 * collector also forwards the shared navigation flow to the router, one collector at a time.
 * Modifiers either add a backdrop layer or swallow pointer input. A dashed divider is sized and
 * then drawn on a Canvas, and a lazy list can be scrolled to centre an item. The rest are a
 * Ctrl/Cmd+K check and small wrappers for navigation transitions and integer offsets.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import kotlinx.coroutines.flow.first

@Composable
fun <T : BaseModel> BaseViewModel<T>.collectAndroidModelWithNavigate(): T {
    val router = LocalKimiRouter.current
    // LaunchedEffect(Unit) starts once when this enters composition and is cancelled when it
    // leaves. Cancelling ends the collect, which drops subscriptionCount and lets a waiting caller
    // take over.
    LaunchedEffect(Unit) {
        // Only one subscriber forwards navigation events to the router; a later one waits until
        // no other subscriber is left and then takes over.
        BaseViewModel.navigateFlow.subscriptionCount.first { it == 0 }
        BaseViewModel.navigateFlow.collect(NavigateCollector(router))
    }
    return collectAndroidModel()
}

fun Modifier.kimiLayerBackdrop(
    backdrop: LayerBackdrop,
    enabled: Boolean = true,
): Modifier {
    // When disabled, only an empty Modifier is chained, so this node records nothing into the
    // backdrop.
    return this.then(
        if (enabled) Modifier.layerBackdrop(backdrop) else Modifier
    )
}


fun Modifier.disableLongClick() =
    this.then(Modifier.pointerInput(Unit) {
        // The loop runs until the pointerInput coroutine is cancelled. Every change in every event
        // is consumed, so handlers that check consumption ignore the gesture, long presses
        // included.
        awaitPointerEventScope {
            while (true) {
                awaitPointerEvent().changes.forEach { it.consume() }
            }
        }
    })

@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    color: Color,
    orientation: Orientation = Orientation.Horizontal,
    thickness: Dp = 0.5.dp,
    dashLength: Dp = 2.dp,
    gapLength: Dp = 1.dp,
) {
    // The intervals repeat dash then gap from the line's start. For example, 2dp and 1dp at
    // density 2 give 4px drawn, then 2px blank.
    val effect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(dashLength.toPx(), gapLength.toPx()),
        phase = 0f,
    )
    // The cross axis gets exactly the thickness, so the stroke drawn along its centre fills the
    // canvas without clipping.
    val sized = when (orientation) {
        Orientation.Horizontal -> modifier.fillMaxWidth().height(thickness)
        Orientation.Vertical -> modifier.fillMaxHeight().width(thickness)
    }
    Canvas(sized) {
        drawDashedDivider(orientation, color, thickness, effect, this)
    }
}

private fun drawDashedDivider(
    orientation: Orientation,
    color: Color,
    thickness: Dp,
    effect: PathEffect,
    scope: DrawScope,
) {
    with(scope) {
        val stroke = thickness.toPx()
        when (orientation) {
            // The line runs through the vertical middle. A stroke as wide as the canvas height
            // covers it fully, half above and half below.
            Orientation.Horizontal -> drawLine(
                color = color,
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = stroke,
                pathEffect = effect,
            )
            Orientation.Vertical -> drawLine(
                color = color,
                start = Offset(size.width / 2, 0f),
                end = Offset(size.width / 2, size.height),
                strokeWidth = stroke,
                pathEffect = effect,
            )
        }
    }
}

// Scrolls so that the item sits in the middle of the viewport's horizontal space
suspend fun LazyListState.animateScrollToItemCenter(index: Int) {
    val layout = layoutInfo
    val viewportWidth = layout.viewportSize.width
    val availableSpace = viewportWidth - layout.beforeContentPadding - layout.afterContentPadding
    val info = layout.visibleItemsInfo.find { it.index == index }
    // If the target is not yet visible, the first visible item's size is used as an estimate. With
    // no visible items the size is 0 and no scroll happens.
    val itemSize = info?.size ?: layout.visibleItemsInfo.firstOrNull()?.size ?: 0
    if (availableSpace > 0 && itemSize > 0) {
        // A negative offset moves the item away from the list start. With a 1000px viewport, no
        // padding and a 200px item, the offset is -400, so the item spans 400 to 600 and sits
        // centred.
        animateScrollToItem(index, -(availableSpace / 2 - itemSize / 2))
    }
}

/**
 * Only KeyDown counts, so a release does not fire the shortcut a second time. Either Ctrl or Meta
 * is accepted with K.
 */
fun KeyEvent.isCmdK() =
    type == KeyEventType.KeyDown && key == Key.K && (isCtrlPressed || isMetaPressed)

/**
 * Each of these four wrappers only forwards to the same-named transition extension on the given
 * scope.
 */
private fun composableWithAnimEnter(scope: AnimatedContentTransitionScope<NavBackStackEntry>)
        : EnterTransition = scope.enterTransition()

private fun composableWithAnimExit(scope: AnimatedContentTransitionScope<NavBackStackEntry>)
        : ExitTransition = scope.exitTransition()

private fun composableWithAnimPopEnter(scope: AnimatedContentTransitionScope<NavBackStackEntry>)
        : EnterTransition = scope.popEnterTransition()

private fun composableWithAnimPopExit(scope: AnimatedContentTransitionScope<NavBackStackEntry>)
        : ExitTransition = scope.popExitTransition()

@Composable
private fun composableWithAnimContent(
    content: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    // Descendants of content can read the animated scope through LocalNavAnimatedVisibilityScope
    // while this entry is shown.
    CompositionLocalProvider(LocalNavAnimatedVisibilityScope provides scope) {
        content(scope, entry)
    }
}


/**
 * Integer offset mappers for transitions. Halving truncates toward zero, so 7 gives 3 and -7 gives
 * -3.
 */
private fun enterTransitionSame(i: Int): Int = i
private fun enterTransitionHalf(i: Int): Int = i / 2
private fun popEnterTransitionNegate(i: Int): Int = -i
private fun exitTransitionNegate(i: Int): Int = -i
private fun popExitTransitionSame(i: Int): Int = i
private fun popExitTransitionHalf(i: Int): Int = i / 2

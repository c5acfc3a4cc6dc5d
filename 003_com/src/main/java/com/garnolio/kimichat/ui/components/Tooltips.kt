/*
 * Builds anchored tooltips on Material3's TooltipState. Helper functions show or hide a state from
 * a coroutine, and composables show a popup beside an anchor while the state is visible.
 * KimiTooltipBox stores the anchor's LayoutCoordinates in shared mutable state and animates the
 * tooltip's scale and alpha from the state's transition. KimiBasicTooltipBoxInternal composes the
 * popup only while the state is visible. KimiTooltip draws a Surface plus a caret;
 * drawCaretWithPath works out the caret's side and horizontal spot from those anchor bounds and
 * the window size.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.blur.boxShadow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fade-in length in milliseconds that animateTooltip uses for scale and alpha when the tooltip
 * appears.
 */
const val TOOLTIP_FADE_IN_DURATION = 150
/**
 * Fade-out length in milliseconds, half the fade-in. It is used only when the transition goes from
 * shown to hidden.
 */
const val TOOLTIP_FADE_OUT_DURATION = 75

/**
 * Switches the tooltip between shown and hidden. The work runs in a launched coroutine because
 * show and dismiss are suspend functions. isVisible is read inside that coroutine, so the choice
 * uses the state as it is when the coroutine starts.
 */
fun TooltipState.toggleVisible(scope: CoroutineScope) {
    scope.launch {
        if (isVisible) {
            // Hiding also calls the state's onDispose after dismiss. KimiBasicTooltipBoxInternal
            // runs the same cleanup when the state leaves composition.
            dismiss()
            onDispose()
        } else {
            show()
        }
    }
}

/**
 * Launches a coroutine that brings the state to the requested visibility. If the state already
 * matches, it does nothing, so a repeated call with the same value changes nothing.
 */
fun TooltipState.setVisible(scope: CoroutineScope, visible: Boolean) {
    scope.launch {
        if (visible && !isVisible) {
            show()
        }
        if (!visible && isVisible) {
            dismiss()
            onDispose()
        }
    }
}

/**
 * Suspending form of setVisible, for callers already inside a coroutine. At most one branch runs:
 * after show the state is visible and visible is true, so the second check fails. show is awaited
 * here, so the caller stays in this call for as long as show suspends.
 */
suspend fun TooltipState.setVisible(visible: Boolean) {
    if (visible && !isVisible) {
        show()
    }
    if (!visible && isVisible) {
        dismiss()
        onDispose()
    }
}

/**
 * Tooltip with a caret and a rounded container. The default state starts hidden and is persistent.
 * Nothing in this file shows it on a gesture, so callers open it through toggleVisible, setVisible
 * or the state directly.
 */
@Composable
fun KimiSimpleTooltip(
    modifier: Modifier = Modifier,
    state: TooltipState = rememberTooltipState(
        initialIsVisible = false,
        isPersistent= true,
    ),
    widthSize: Dp = Dp.Unspecified,
    contentMinWidth: Dp = 120.dp,
    forceBottom: Boolean = false,
    firstBottom: Boolean = false,
    contentColor: Color = KimiComposeTheme.colors.bgTertiary,
    cornerSize: Dp = 12.dp,
    tipContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // Measures the usable window in pixels for caret placement. Width is the window width. Height
    // is the window height minus the bottom inset plus the top inset of safe drawing joined with
    // the status bars. For example, a 2400px window with a 100px top and 50px bottom inset gives
    // 2450.
    val density = LocalDensity.current
    val insets = WindowInsets.safeDrawing.union(WindowInsets.statusBars)
    val windowSize = getKimiWindowSize()
    val windowIntSize = IntSize(
        width = density.run { windowSize.widthDp.roundToPx() },
        height = density.run { windowSize.heightDp.roundToPx() } - insets.getBottom(density) + insets.getTop(density)
    )

    // The same forceBottom and firstBottom flags go to the popup position provider and to
    // KimiTooltip's caret, so the same flags steer both.
    val provider = rememberRichTooltipPositionProvider2(forceBottom = forceBottom, firstBottom = firstBottom)
    // The caret size is fixed at 16 by 8 dp. KimiTooltip draws a caret only when this size is
    // specified.
    KimiTooltipBox(
        positionProvider = provider,
        tooltip =  { impl ->
            impl.KimiTooltip(shape = RoundedCornerShape(cornerSize), containerColor = contentColor, widthSize = widthSize,
                contentMinWidth = contentMinWidth, forceBottom = forceBottom, firstBottom = firstBottom,
                size = DpSize(16.dp, 8.dp), availableWindowPx = windowIntSize) {
                tipContent()
            }
        },
        state = state,
        modifier = modifier,
    ) {
        content()
    }
}

/**
 * Same tooltip layout as KimiSimpleTooltip, but a PopupPositionProvider supplied by the caller
 * places it. It uses the theme's tertiary background, 12dp corners and the default 120dp minimum
 * width.
 */
@Composable
fun KimiPositionTooltip(
    state: TooltipState = rememberTooltipState(
        initialIsVisible = false,
        isPersistent= true,
    ),
    provider: PopupPositionProvider,
    widthSize: Dp = Dp.Unspecified,
    tipContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val insets = WindowInsets.safeDrawing.union(WindowInsets.statusBars)
    val windowSize = getKimiWindowSize()
    val windowIntSize = IntSize(
        width = density.run { windowSize.widthDp.roundToPx() },
        height = density.run { windowSize.heightDp.roundToPx() } - insets.getBottom(density) + insets.getTop(density)
    )
    // forceBottom is false and firstBottom keeps its default. So the caret points down when the
    // room check finds space above the anchor, and up otherwise.
    KimiTooltipBox(
        positionProvider = provider,
        tooltip =  { impl ->
            impl.KimiTooltip(size = DpSize(16.dp, 8.dp), shape = RoundedCornerShape(12.dp),
                containerColor = KimiComposeTheme.colors.bgTertiary, widthSize = widthSize,
                forceBottom = false, availableWindowPx = windowIntSize) {
                tipContent()
            }
        },
        state = state,
    ) {
        content()
    }
}

/**
 * Connects a TooltipState to an anchor and a tooltip body. The anchor is wrapped in a Box that
 * writes its coordinates to anchorBounds whenever it is globally positioned. The tooltip body gets
 * a scope whose lambda reads that value when drawing, so the caret follows the anchor's latest
 * window bounds.
 */
@ExperimentalMaterial3Api
@Composable
fun KimiTooltipBox(
    positionProvider: PopupPositionProvider,
    tooltip: @Composable (KimiTooltipScopeImpl) -> Unit,
    state: TooltipState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Drives the scale and alpha animation from the state's own transition, so showing and
    // dismissing the state start the fade in and out.
    val transition = rememberTransition(state.transition, label = "tooltip transition")
    // Holds the anchor's LayoutCoordinates. It is null until the anchor has been positioned once,
    // and drawCaretWithPath draws nothing while it is null.
    val anchorBounds = remember { KimiMutableState<LayoutCoordinates?>(null) }
    // Created once per composition with no keys. The lambda reads anchorBounds lazily instead of
    // capturing a value, so later anchor moves still reach the caret.
    val tooltipScope = remember {
        KimiTooltipScopeImpl(
            { anchorBounds.value }
        )
    }

    KimiBasicTooltipBoxInternal(
        positionProvider = positionProvider,
        tooltip = {
            Box(modifier = Modifier.animateTooltip(transition = transition)) {
                tooltip(tooltipScope)
            }
        },
        state = state,
        modifier = modifier,
        content = {
            Box(modifier = Modifier.onGloballyPositioned { anchorBounds.value = it }) {
                content()
            }
        },
    )
}

/**
 * Lays out the anchor and, while the state is visible, the tooltip popup inside one Box. It gives
 * the popup a coroutine scope for dismissing.
 */
@ExperimentalMaterial3Api
@Composable
fun KimiBasicTooltipBoxInternal(
    positionProvider: PopupPositionProvider,
    tooltip: @Composable () -> Unit,
    state: TooltipState,
    modifier: Modifier,
    content: @Composable () -> Unit
) {
    // This scope is tied to this composable. Coroutines launched from the popup's dismiss request
    // are cancelled when it leaves composition.
    val scope = rememberCoroutineScope()

    Box(Modifier) {
        // The popup exists in composition only while isVisible is true, so hiding the state
        // removes it.
        if (state.isVisible) {
            KimiTooltipPopup(positionProvider = positionProvider, state = state, scope, content = tooltip)
        }
        // The caller's modifier applies to the anchor Box, not to the outer Box or the popup.
        Box(modifier) {
            content()
        }
    }
    // Keyed on state. When this composable leaves composition, or a different state is passed in,
    // onDispose is called on the old state.
    DisposableEffect(state) {
        onDispose {
            state.onDispose()
        }
    }
}

/**
 * Hosts the tooltip in KimiPopup, placed by the given provider. focusable is false, so the popup
 * does not take focus from the screen underneath.
 */
@Composable
private fun KimiTooltipPopup(
    positionProvider: PopupPositionProvider,
    state: TooltipState,
    scope: CoroutineScope,
    content: @Composable () -> Unit
) {
    val tooltipDescription = "BasicTooltipStrings.description()"
    KimiPopup(
        popupPositionProvider = positionProvider,
        onDismissRequest = {
            if (state.isVisible) {
                Log.e("KimiTooltipPopup") { "onDismissRequest" }
                // dismiss suspends, so it runs in the scope from KimiBasicTooltipBoxInternal. The
                // isVisible check above skips requests once the tooltip is already hidden.
                scope.launch { state.dismiss() }
            }
        },
        properties = PopupProperties(focusable = false),
    ) {
        // An assertive live region with a pane title, so accessibility services announce the
        // tooltip when it appears.
        Box(
            modifier = Modifier
                .semantics {
                    liveRegion = LiveRegionMode.Assertive
                    paneTitle = tooltipDescription
                },
        ) {
            content()
        }
    }
}

/**
 * Composed modifier that scales the tooltip from 0.8 to 1 and fades its alpha from 0 to 1 as the
 * transition target goes from false to true, and back when it returns to false. Both values use
 * FastOutLinearIn easing and are applied in one graphicsLayer, so they change in step.
 */
fun Modifier.animateTooltip(transition: Transition<Boolean>): Modifier {
    return composed(
        inspectorInfo = debugInspectorInfo {
            name = "animateTooltip"
            properties["transition"] = transition
        }
    ) {
        val scale by transition.animateFloat(
            transitionSpec = {
                if (true isTransitioningTo false) {
                    // true isTransitioningTo false is the hide direction and uses the 75ms
                    // fade-out. Every other change, including showing, uses the 150ms fade-in.
                    tween(durationMillis = TOOLTIP_FADE_OUT_DURATION, easing = FastOutLinearInEasing)
                } else {
                    tween(durationMillis = TOOLTIP_FADE_IN_DURATION, easing = FastOutLinearInEasing)
                }
            },
            label = "tooltip transition: scaling",
        ) { targetValue ->
            if (targetValue) 1f else 0.8f
        }

        // Alpha uses the same timing as scale, so the tooltip fades while it grows or shrinks.
        val alpha by transition.animateFloat(
            transitionSpec = {
                if (true isTransitioningTo false) {
                    tween(durationMillis = TOOLTIP_FADE_OUT_DURATION, easing = FastOutLinearInEasing)
                } else {
                    tween(durationMillis = TOOLTIP_FADE_IN_DURATION, easing = FastOutLinearInEasing)
                }
            },
            label = "tooltip transition: alpha",
        ) { targetValue ->
            if (targetValue) 1f else 0f
        }

        // graphicsLayer scales about the layer's centre by default, so the tooltip grows out of
        // and shrinks toward its middle.
        graphicsLayer(
            scaleX = scale,
            scaleY = scale,
            alpha = alpha
        )
    }
}

/**
 * Draws the tooltip container: a Surface with the given shape and colour, between contentMinWidth
 * and 320dp wide and at least 24dp tall, plus a caret when size is specified. The size argument
 * becomes the caret's width and height. caretSize is passed to drawCaretWithPath as
 * cornerRadiusPx.
 */
@ExperimentalMaterial3Api
@Composable
fun KimiTooltipScopeImpl.KimiTooltip(
    modifier: Modifier = Modifier,
    size: DpSize = DpSize.Unspecified,
    shape: Shape = TooltipDefaults.richTooltipContainerShape,
    widthSize: Dp = Dp.Unspecified,
    contentMinWidth: Dp = 120.dp,
    containerColor: Color = Color.White,
    forceBottom: Boolean = false,
    firstBottom: Boolean = false,
    availableWindowPx: IntSize,
    caretSize: Dp = 8.dp,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // 12dp margin around the Surface. The two callers here pass an 8dp caret height, so the caret
    // fits inside this margin.
    val horizontalPadding = 12.dp
    // 3dp in pixels, passed as the rounding radius of the caret tip.
    val horizontalPaddingPx = density.run {
        3.dp.roundToPx()
    }
    var tooltipModifier = modifier
    // With no size, only the caller's modifier is used: no margin, caret or shadow.
    if (size != DpSize.Unspecified) {
        // Order matters here. drawCaret comes after padding, so its draw area is the Surface
        // inside the margin. That is why drawCaretWithPath adds the padding back on both sides
        // when it estimates the full tooltip. The caret paints over the shadow and Surface, and
        // the caller's modifier goes last.
        tooltipModifier = Modifier
            .padding(horizontalPadding)
            .drawCaret { anchorLayoutCoordinates ->
                drawCaretWithPath(
                    contentPadding = horizontalPadding.roundToPx(),
                    density = density,
                    windowContainerWidthInPx = availableWindowPx.width,
                    windowContainerHeightInPx = availableWindowPx.height,
                    containerColor = containerColor,
                    caretSize = size,
                    cornerRadiusPx = caretSize.roundToPx(),
                    caretCornerRadiusPx = horizontalPaddingPx,
                    forceBottom = forceBottom,
                    firstBottom = firstBottom,
                    anchorLayoutCoordinates = anchorLayoutCoordinates
                )
            }
            .boxShadow(12.dp, offset = DpOffset(0.dp, 4.dp))
            .then(modifier)
    }

    var widthModifier = tooltipModifier
    // Width is fixed only when widthSize is specified. Otherwise the content decides the width
    // within the sizeIn limits.
    if (widthSize.isSpecified) {
        widthModifier = widthModifier.width(widthSize)
    }
    Surface(
        modifier = widthModifier.sizeIn(minWidth = contentMinWidth, minHeight = 24.dp, maxWidth = 320.dp),
        shape = shape,
        color = containerColor
    ) {
        content()
    }
}

/**
 * Draws the caret of a tooltip with a [Path], pointing at the anchor.
 *
 * @param contentPadding padding around the tooltip content, in px
 * @param caretSize caret size
 * @param cornerRadiusPx corner radius of the container, in px
 * @param caretCornerRadiusPx caret corner radius, in px
 */
@ExperimentalMaterial3Api
fun CacheDrawScope.drawCaretWithPath(
    contentPadding: Int,
    density: Density,
    windowContainerWidthInPx: Int,
    windowContainerHeightInPx: Int,
    containerColor: Color,
    caretSize: DpSize,
    cornerRadiusPx: Int,
    caretCornerRadiusPx: Int,
    forceBottom: Boolean = false,
    firstBottom: Boolean = false,
    anchorLayoutCoordinates: LayoutCoordinates?
): DrawResult {
    // The path stays empty until the anchor has LayoutCoordinates.
    val caretPath = Path()
    if (anchorLayoutCoordinates != null) {
        // Caret width and height come from the size argument. anchorSpacingPx is a 4dp gap between
        // anchor and tooltip, used in the room checks below.
        val caretHeightPx = density.run { caretSize.height.roundToPx() }
        val caretWidthPx = density.run { caretSize.width.roundToPx() }
        val anchorSpacingPx = density.run { 4.dp.roundToPx() }
        // Anchor bounds in window pixels, the same space as the window width and height passed in,
        // so the two compare directly.
        val anchorBounds = anchorLayoutCoordinates.boundsInWindow()
        val left = anchorBounds.left
        val right = anchorBounds.right
        val top = anchorBounds.top
        val bottom = anchorBounds.bottom
        val anchorCenterHorizontalPx = (right + left) / 2
        val anchorWidthPx = right - left
        // size is the inner area of this draw scope. Adding contentPadding on both sides estimates
        // the whole tooltip for the room checks. The unpadded sizes below are the coordinates the
        // caret is drawn in.
        val containerWidthPx = size.width + contentPadding * 2
        val containerHeightPx = size.height + contentPadding * 2
        val sizedContainerWidthPx = size.width
        val sizedContainerHeightPx = size.height
        // true when the tooltip is placed below the anchor, so the caret points up
        var caretBottom = top - containerHeightPx - anchorSpacingPx < 0
        // verticalOffset is the caret's base line: 0 is the top edge of the inner area, and its
        // height is the bottom edge.
        var verticalOffset = if (caretBottom) 0f else sizedContainerHeightPx

        // forceBottom puts the caret on the top edge pointing up, whatever the room.
        if (forceBottom) {
            Log.e("KimiTooltip") { "forceBottom" }
            verticalOffset = 0f
            caretBottom = true
        } else if (firstBottom) {
            caretBottom = bottom + containerHeightPx + anchorSpacingPx < windowContainerHeightInPx
            verticalOffset = if (caretBottom) 0f else sizedContainerHeightPx
        }

        val centerOffset: Offset
        // Right-overflow case: centring the inner width on the anchor would pass the window's
        // right edge. The caret x is measured from the tooltip's right side, then capped clear of
        // the right corner. At density 3 (padding 36px, corner 24px), with window 1080, anchor
        // centre 1000 and width 400: x = 400 − 80 + 36 = 356, capped at 400 − 36 − 24 = 340.
        if (anchorCenterHorizontalPx + sizedContainerWidthPx / 2 > windowContainerWidthInPx) {
            centerOffset = Offset(
                x = (sizedContainerWidthPx - (windowContainerWidthInPx - anchorCenterHorizontalPx) + contentPadding)
                    .coerceAtMost(sizedContainerWidthPx - contentPadding - cornerRadiusPx),
                y = verticalOffset,
            )
        } else {
            // containerLeft estimates where the centred tooltip's left edge lands; a negative
            // value is replaced by the padding. Example with width 400: an anchor at 500..600
            // gives containerLeft 350 and x 200, the centre. An anchor at 100..200 gives −50, so x
            // = 150 − 36 = 114. x is kept at least padding plus corner radius.
            val containerLeft = left - (sizedContainerWidthPx / 2 - anchorWidthPx / 2)
            centerOffset = Offset(
                x = (anchorCenterHorizontalPx - (if (containerLeft < 0) contentPadding else containerLeft.toInt()))
                    .coerceAtLeast((contentPadding + cornerRadiusPx).toFloat()),
                y = verticalOffset,
            )
        }

        Log.e("KimiTooltip") { "position \uff1a$centerOffset" }

        // Caret on the top edge. The path runs from the base centre right by half the base width,
        // up to just under the tip, and round the tip with a cubic of radius
        // caretCornerRadiusPx/2. It then goes back to the left half of the base and closes.
        // Negative y values reach up into the margin.
        if (caretBottom) {
            caretPath.moveTo(centerOffset.x, centerOffset.y)
            caretPath.lineTo(centerOffset.x + caretWidthPx / 2, centerOffset.y)
            caretPath.lineTo(
                centerOffset.x + caretCornerRadiusPx / 2,
                centerOffset.y - caretHeightPx + caretCornerRadiusPx / 2
            )
            caretPath.cubicTo(
                centerOffset.x + caretCornerRadiusPx / 2, centerOffset.y - caretHeightPx + caretCornerRadiusPx / 2,
                centerOffset.x, centerOffset.y - caretHeightPx,
                centerOffset.x - caretCornerRadiusPx / 2, centerOffset.y - caretHeightPx + caretCornerRadiusPx / 2
            )
            caretPath.lineTo(centerOffset.x - caretWidthPx / 2, centerOffset.y)
            caretPath.close()
        } else {
            // Mirror of the branch above, with the tip below the bottom edge, inside the margin.
            caretPath.moveTo(centerOffset.x, centerOffset.y)
            caretPath.lineTo(centerOffset.x + caretWidthPx / 2, centerOffset.y)
            caretPath.lineTo(
                centerOffset.x + caretCornerRadiusPx / 2,
                centerOffset.y + caretHeightPx - caretCornerRadiusPx / 2
            )
            caretPath.cubicTo(
                centerOffset.x + caretCornerRadiusPx / 2, centerOffset.y + caretHeightPx - caretCornerRadiusPx / 2,
                centerOffset.x, centerOffset.y + caretHeightPx,
                centerOffset.x - caretCornerRadiusPx / 2, centerOffset.y + caretHeightPx - caretCornerRadiusPx / 2
            )
            caretPath.lineTo(centerOffset.x - caretWidthPx / 2, centerOffset.y)
            caretPath.close()
        }
    }

    // The path is built once in the cache block; this lambda only paints it on each draw.
    return onDrawWithContent {
        // When the anchor coordinates are null, neither the content nor the caret is drawn. The
        // caret is painted after the content, so it covers the Surface edge in containerColor.
        if (anchorLayoutCoordinates != null) {
            this.drawContent()
            this.drawPath(caretPath, color = containerColor)
        }
    }
}

/**
 * Builds one closed outline: a rounded rectangle over the draw area with a caret centred on its
 * bottom edge, or on its top edge when isCaretTop is set. It fills the outline with
 * containerColor, strokes it with strokeColor, then draws the content.
 */
@ExperimentalMaterial3Api
fun CacheDrawScope.drawCaretWithCenterPath(
    density: Density,
    cornerRadius: Dp,
    containerColor: Color,
    strokeColor: Color,
    caretSize: DpSize,
    stroke: Stroke = Stroke(width = 2f, cap = StrokeCap.Round, join = StrokeJoin.Round),
    isCaretTop: Boolean = false
): DrawResult {
    val caretPath = Path()
    // cornerRadius is converted with this scope's density, while the caret sizes use the density
    // argument.
    val cornerRadiusPx = cornerRadius.roundToPx()
    // offsetY is half the caret height and offsetY2 a quarter, both whole pixels. They round the
    // caret's base joints and its tip. For a 16 by 8 dp caret at density 2: height 16px, offsetY
    // 8, offsetY2 4.
    val offsetY = caretSize.height.roundToPx() / 2
    val offsetY2 = caretSize.height.roundToPx() / 2 / 2
    val caretHeightPx = density.run {
        caretSize.height.roundToPx()
    }
    val caretWidthPx = density.run {
        caretSize.width.roundToPx()
    }
    val caretCornerRadiusPx = density.run {
        4.dp.roundToPx()
    }
    val containerWidth = size.width
    val containerHeight = size.height
    // centerY is the edge the caret sits on: the bottom edge by default, or 0 for the top edge.
    var centerY = containerHeight
    if (isCaretTop) {
        Log.e("KimiTooltip") { "forceBottom" }
        centerY = 0f
    }
    val centerOffset = Offset(
        x = containerWidth / 2,
        y = centerY
    )
    // Top variant. The path runs from the right base joint up to the rounded tip, then down to the
    // left base joint with a rounded bend. It continues around the rectangle's four rounded
    // corners and back along the top edge to the start.
    if (isCaretTop) {
        // In both variants the rectangle spans y from 0 to containerHeight (centerY plus or minus
        // containerHeight), so the caret always lies outside the draw area.
        caretPath.moveTo(centerOffset.x + caretWidthPx / 2 - offsetY / 2, centerOffset.y - offsetY2)
        caretPath.lineTo(centerOffset.x + offsetY / 2, centerOffset.y - caretHeightPx + offsetY / 2)
        caretPath.cubicTo(
            centerOffset.x + offsetY / 2, centerOffset.y - caretHeightPx + offsetY / 2,
            centerOffset.x, centerOffset.y - caretHeightPx,
            centerOffset.x - offsetY / 2, centerOffset.y - caretHeightPx + offsetY / 2
        )
        caretPath.lineTo(centerOffset.x - caretWidthPx / 2 + offsetY / 2, centerOffset.y - offsetY2)
        caretPath.cubicTo(
            centerOffset.x - caretWidthPx / 2 + offsetY / 2, centerOffset.y - offsetY2,
            centerOffset.x - caretWidthPx / 2, centerOffset.y,
            centerOffset.x - caretWidthPx / 2 - offsetY / 2, centerOffset.y
        )
        caretPath.lineTo(cornerRadiusPx.toFloat(), y = centerOffset.y)
        caretPath.cubicTo(
            cornerRadiusPx.toFloat(), centerOffset.y,
            0f, centerOffset.y,
            0f, centerOffset.y + cornerRadiusPx
        )
        caretPath.lineTo(0f, centerOffset.y + containerHeight - cornerRadiusPx)
        caretPath.cubicTo(
            0f, centerOffset.y + containerHeight - cornerRadiusPx,
            0f, centerOffset.y + containerHeight,
            cornerRadiusPx.toFloat(), centerOffset.y + containerHeight
        )
        caretPath.lineTo(containerWidth - cornerRadiusPx, centerOffset.y + containerHeight)
        caretPath.cubicTo(
            containerWidth - cornerRadiusPx, centerOffset.y + containerHeight,
            containerWidth, centerOffset.y + containerHeight,
            containerWidth, centerOffset.y + containerHeight - cornerRadiusPx
        )
        caretPath.lineTo(containerWidth, centerOffset.y + cornerRadiusPx)
        caretPath.cubicTo(
            containerWidth, centerOffset.y + cornerRadiusPx,
            containerWidth, centerOffset.y,
            containerWidth - cornerRadiusPx, centerOffset.y
        )
        caretPath.lineTo(centerOffset.x + caretWidthPx / 2 + offsetY / 2, centerOffset.y)
        caretPath.cubicTo(
            centerOffset.x + caretWidthPx / 2 + offsetY / 2, centerOffset.y,
            centerOffset.x + caretWidthPx / 2, centerOffset.y,
            centerOffset.x + caretWidthPx / 2 - offsetY / 2, centerOffset.y - offsetY2
        )
        caretPath.close()
    } else {
        // Bottom variant: the same outline mirrored vertically, with the tip below
        // containerHeight.
        caretPath.moveTo(centerOffset.x + caretWidthPx / 2 - offsetY / 2, centerOffset.y + offsetY2)
        caretPath.lineTo(centerOffset.x + offsetY / 2, centerOffset.y + caretHeightPx - offsetY / 2)
        caretPath.cubicTo(
            centerOffset.x + offsetY / 2, centerOffset.y + caretHeightPx - offsetY / 2,
            centerOffset.x, centerOffset.y + caretHeightPx,
            centerOffset.x - offsetY / 2, centerOffset.y + caretHeightPx - offsetY / 2
        )
        caretPath.lineTo(centerOffset.x - caretWidthPx / 2 + offsetY / 2, centerOffset.y + offsetY2)
        caretPath.cubicTo(
            centerOffset.x - caretWidthPx / 2 + offsetY / 2, centerOffset.y + offsetY2,
            centerOffset.x - caretWidthPx / 2, centerOffset.y,
            centerOffset.x - caretWidthPx / 2 - offsetY / 2, centerOffset.y
        )
        caretPath.lineTo(cornerRadiusPx.toFloat(), y = centerOffset.y)
        caretPath.cubicTo(
            cornerRadiusPx.toFloat(), centerOffset.y,
            0f, centerOffset.y,
            0f, centerOffset.y - cornerRadiusPx
        )
        caretPath.lineTo(0f, centerOffset.y - containerHeight + cornerRadiusPx)
        caretPath.cubicTo(
            0f, centerOffset.y - containerHeight + cornerRadiusPx,
            0f, centerOffset.y - containerHeight,
            cornerRadiusPx.toFloat(), centerOffset.y - containerHeight
        )
        caretPath.lineTo(containerWidth - cornerRadiusPx, centerOffset.y - containerHeight)
        caretPath.cubicTo(
            containerWidth - cornerRadiusPx, centerOffset.y - containerHeight,
            containerWidth, centerOffset.y - containerHeight,
            containerWidth, centerOffset.y - containerHeight + cornerRadiusPx
        )
        caretPath.lineTo(containerWidth, centerOffset.y - cornerRadiusPx)
        caretPath.cubicTo(
            containerWidth, centerOffset.y - cornerRadiusPx,
            containerWidth, centerOffset.y,
            containerWidth - cornerRadiusPx, centerOffset.y
        )
        caretPath.lineTo(centerOffset.x + caretWidthPx / 2 + offsetY / 2, centerOffset.y)
        caretPath.cubicTo(
            centerOffset.x + caretWidthPx / 2 + offsetY / 2, centerOffset.y,
            centerOffset.x + caretWidthPx / 2, centerOffset.y,
            centerOffset.x + caretWidthPx / 2 - offsetY / 2, centerOffset.y + offsetY2
        )
        caretPath.close()
    }

    // The outline is filled and stroked before drawContent, so the content draws over both.
    return onDrawWithContent {
        this.drawPath(caretPath, color = containerColor)
        this.drawPath(caretPath, color = strokeColor, style = stroke)
        this.drawContent()
    }
}

/**
 * Position provider that centres the popup horizontally on the anchor, shifted by position.x. It
 * places the popup above or below the anchor according to the flags, with tooltipAnchorSpacing as
 * the gap.
 */
@Composable
fun rememberRichTooltipPositionProvider2(
    position: Offset = Offset.Zero,
    forceBottom: Boolean = false,
    firstBottom: Boolean = false,
    tooltipAnchorSpacing: Dp = 0.dp
): PopupPositionProvider {
    val density = LocalDensity.current
    val tooltipSpacing = with(density) { tooltipAnchorSpacing.roundToPx() }
    val cursorPosition = position
    // remember is keyed on position alone. The flags and spacing are captured when the provider is
    // first created.
    return remember(cursorPosition) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Example: anchor left 100, anchor width 200, popup 300 and position 0 give x =
                // 100 − 150 + 100 = 50.
                var x = anchorBounds.left + cursorPosition.x.toInt() - popupContentSize.width / 2 + (anchorBounds.width / 2)
                // x plus half the popup width equals the anchor centre plus position.x, so this
                // branch runs only when that point is past the window's right edge. It then
                // centres the popup on the anchor's right edge, or on the anchor itself if x would
                // be negative.
                if (x + popupContentSize.width / 2 > windowSize.width) {
                    x = anchorBounds.right - popupContentSize.width / 2
                    if (x < 0) x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2
                }
                var y: Int
                // forceBottom places the popup under the anchor, even when it runs past the window
                // bottom.
                if (forceBottom) {
                    Log.e("KimiTooltip") { "windowSize.height :${windowSize.height}" }
                    y = anchorBounds.bottom + tooltipSpacing
                } else if (firstBottom) {
                    if ((anchorBounds.bottom + popupContentSize.height + tooltipSpacing) > windowSize.height) {
                        y = anchorBounds.top - popupContentSize.height - tooltipSpacing
                    } else {
                        y = anchorBounds.bottom + tooltipSpacing
                    }
                } else {
                    // By default the popup goes above the anchor and moves below only when its top
                    // would be negative.
                    y = anchorBounds.top - popupContentSize.height - tooltipSpacing
                    if (y < 0) y = anchorBounds.bottom + tooltipSpacing
                }

                return IntOffset(x, y)
            }
        }
    }
}

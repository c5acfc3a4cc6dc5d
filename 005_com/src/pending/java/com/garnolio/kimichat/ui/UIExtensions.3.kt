/*
 * Provides Modifier extensions for taps and hover, plus Composable unit conversions that read the
 * current density. Three of the modifiers wrap their work in composed, so each element gets its
 * own composition-scoped state, and then pass their arguments to helper lambdas. singleClickAction
 * instead shares one top-level timestamp across every caller. All conversions go through
 * LocalDensity, so they only work inside composition.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.theme.KimiComposeTheme

// This part holds the click, long-click and density helpers of the UI extensions:
// ripple and hover clickables, click interception, a debounced single-click action,
// and conversions between dp, sp, px and their TextUnit and Dp forms.
// Members used here, declared in other parts:
//   @Composable fun Float.toDp(): Dp
//   @Composable fun Float.toSp(): TextUnit
//   @Composable fun Modifier.autoRequestFocusForKeyboardLambda0(modifier: Modifier): Modifier
@Composable
fun Modifier.roundRippleClickable(
    isCircle: Boolean = false,
    cornerRadius: CornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
    offset: Offset = Offset.Zero,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    interactionSource: MutableInteractionSource =
        remember {
            // The remembered default survives recomposition, so press state is not lost when the
            // caller recomposes.
            MutableInteractionSource()
        },
    pressColor: Color = KimiComposeTheme.colors.fillsF2,
    normalColor: Color = KimiComposeTheme.colors.fillsF1,
    onClick: () -> Unit,
) = this.composed {
    // Running inside composed lets the helper call remember and read composition locals for each
    // element it is applied to.
    roundRippleClickableLambda3(pressColor, normalColor, cornerRadius, offset, interactionSource, enabled, onClickLabel, role, isCircle, onClick)
}.run {
    // Applied after composed, so the hand cursor shows even when enabled is false.
    pointerHoverIcon(PointerIcon.Hand)
}

fun Modifier.autoRequestFocusForKeyboard(): Modifier =
    this.composed {
        autoRequestFocusForKeyboardLambda0(this)
    }

fun Modifier.longClickable(
    isCircle: Boolean = false,
    longClickEnable: Boolean = true,
    clickEnable: Boolean = true,
    itemPressColor: Color? = null,
    cornerRadius: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    hasRipple: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
): Modifier =
    this.composed {
        // Here `this` is the Modifier receiver that composed supplies to its factory, not the
        // outer chain.
        longClickableLambda0(itemPressColor, cornerRadius, offsetX, offsetY, hasRipple, interactionSource, clickEnable, longClickEnable, onClickLabel, role, onLongClickLabel, onLongClick, onClick, this)
    }

/**
 * @param interceptLong 是否拦截长按
 * 若 enabled 参数为 false 则不会拦截点击事件以造成副作用
 */
fun Modifier.clickInterceptAndClick(
    enabled: Boolean = true,
    interceptLong: Boolean = false,
    shortClick: ((Offset) -> Unit)? = null,
    shortOrLongClick: (Offset) -> Unit
) = then(if (enabled) Modifier.pointerInput(Unit) {
    // awaitEachGesture runs this handler again for each new gesture once all pointers lift. With
    // enabled false, the modifier adds no pointer handling at all.
    awaitEachGesture(clickInterceptAndClickLambda1(interceptLong, shortClick, shortOrLongClick))
} else Modifier)

/**
 * Shared by all callers and starting at 0, so the first call always passes.
 */
var lastClickTime = 0L

fun singleClickAction(delay: Int = 300, action: () -> Unit) {
    // With delay 300 and a last click at 1000 ms, a call at 1200 returns here (200 < 300), while a
    // call at 1300 runs.
    if (currentTimeMillis() - lastClickTime < delay) return
    // The time is stored before action runs, so a call made from inside action is also dropped.
    lastClickTime = currentTimeMillis()
    action()
}

/**
 * Each conversion needs composition because it reads LocalDensity.current.
 */
@Stable
@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { toPx() }

@Stable
@Composable
fun Dp.roundToPx(): Int = with(LocalDensity.current) { roundToPx() }

@Stable
@Composable
fun TextUnit.toPx(): Float = with(LocalDensity.current) { toPx() }

@Stable
@Composable
fun TextUnit.toDp(): Dp = with(LocalDensity.current) { toDp() }


@Stable
@Composable
fun TextUnit.roundToPx(): Int = with(LocalDensity.current) { roundToPx() }


/**
 * Treats the numeric value as dp whatever its unit: at density 2 and font scale 1.5, 16 becomes 32
 * px, then 32 / (2 × 1.5) ≈ 10.67 sp.
 */
@Stable
@Composable
fun TextUnit.dpAsSp(): TextUnit = value.dpAsSp()

@Stable
@Composable
fun Int.dpAsSp(): TextUnit = dp.toPx().toSp()

/**
 * Scales by font scale only, because density cancels out: 10 sp at font scale 1.5 gives 15 dp.
 */
@Stable
@Composable
fun Int.spAsDp(): Dp = sp.toPx().toDp()

/**
 * The Double is narrowed to Float before conversion, so precision beyond Float is lost.
 */
@Stable
@Composable
fun Double.dpAsSp(): TextUnit = toFloat().dp.toPx().toSp()

@Stable
@Composable
fun Float.dpAsSp(): TextUnit = dp.toPx().toSp()

/*
 * Gathers Compose helpers for the chat UI: click and pointer modifiers, navigation slide
 * transitions, a fit-inside content scale, time-based click and flow throttling, desktop key
 * checks, density conversions and animated alignments. Most click modifiers only bundle their
 * arguments and pass them to handler functions, wrapping them in composed or pointerInput so they
 * can read composition locals or receive pointer events. Density helpers read LocalDensity, so
 * they and every caller must run inside composition. singleClickAction keeps one global timestamp
 * that all of its callers share.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.platformPlayVibrate
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Installs a pointer input block keyed on Unit, so it is not restarted when onClick changes; the
 * coroutineScope gives the handler a scope for the gesture work it launches.
 */
fun Modifier.mouseRightClick(
    onClick: (Offset) -> Unit
): Modifier = pointerInput(Unit){
    coroutineScope {
        mouseRightClickHandler(onClick)
    }
}

/**
 * Wraps the factory in composed so it can use remember and composition locals for each element it
 * is applied to.
 */
fun Modifier.noRippleClickable(enabled: Boolean = true,singleClick: Boolean = false, onClick: () -> Unit): Modifier = composed {
    noRippleClickableFactory(enabled,singleClick,onClick)
}


/**
 * Forward navigation slides the new screen in from the right (offset equals the full width) and
 * pushes the old one out to the left; popping plays the mirror image.
 */
fun NavGraphBuilder.composableWithAnim(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = {
        slideInHorizontally { it }
    },
    exitTransition = {
        slideOutHorizontally { -it }
    },
    popEnterTransition = {
        slideInHorizontally { -it }
    },
    popExitTransition = {
        slideOutHorizontally { it }
    },
    content = content,
)
/**
 * Treats both Compact and Medium width classes as small, so only Expanded width returns false.
 */
@Composable
fun isSmallScreen(): State<Boolean> {
    val capabilities = calculateWindowSizeClass()
    return derivedStateOf {
        capabilities.widthSizeClass == WindowWidthSizeClass.Compact || capabilities.widthSizeClass == WindowWidthSizeClass.Medium
    }
}

/**
 * 按比例缩放以完整显示在目标区域内
 */
@Stable
val FillWithAspectRadio: ContentScale = object : ContentScale {

    // Uses the smaller of the two ratios so the whole source fits inside the destination. For
    // example, a 200x100 source in a 100x100 box gives 0.5 and 1.0, so the scale is 0.5 and the
    // result is 100x50. A zero source side makes that ratio infinite, so minOf picks the other
    // ratio.
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        //获取宽缩放的比例
        val widthScale = computeFillWidth(srcSize, dstSize)

        //获取高缩放的比例
        val heightScale = computeFillHeight(srcSize, dstSize)

        //取宽高缩放比中较小的一个，宽高等比缩放
        val scale = minOf(widthScale, heightScale)

        return ScaleFactor(scale, scale)
    }

    //获取宽缩放比例
    private fun computeFillWidth(srcSize: Size, dstSize: Size): Float {
        return dstSize.width / srcSize.width
    }

    //获取高缩放比例
    private fun computeFillHeight(srcSize: Size, dstSize: Size): Float {
        return dstSize.height / srcSize.height
    }
}

@Stable
fun ContentScale.Companion.fillWithAspectRadio(): ContentScale = FillWithAspectRadio

/**
 * 点击间隔
 */
var lastClickTime = 0L

/**
 * Drops the action when it comes within delay milliseconds of the last accepted one. The check
 * uses the shared global lastClickTime, so a click anywhere in the app can block a click somewhere
 * else. With delay 300 and a last accepted click at 1000, a call at 1200 returns and a call at
 * 1300 runs.
 */
fun singleClickAction(delay: Int = 300, action: () -> Unit) {
    val currentTime = currentTimeMillis()
    if (currentTime - lastClickTime < delay) return
    lastClickTime = currentTimeMillis()
    action()
}



/**
 * Converts the Dp radius and offsets to pixels with the current density and forwards everything to
 * the CornerRadius/Offset overload.
 */
@Composable
fun Modifier.roundRippleClickable(
    enabled: Boolean = false,
    cornerRadius: Dp = 4.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    hasRipple: Boolean = true,
    contentDescription: String? = null,
    role: Role? = null,
    source: MutableInteractionSource? = remember { MutableInteractionSource() },
    pressColor: Color = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
    hoverColor: Color = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
    onClick: () -> Unit
): Modifier = roundRippleClickable(enabled,CornerRadius(cornerRadius.toPx(),cornerRadius.toPx()),Offset(offsetX.toPx(),offsetY.toPx()),hasRipple,contentDescription,role,source,pressColor,hoverColor,onClick)

/**
 * Builds the ripple modifier inside composed, then appends a hand pointer icon so the item shows
 * as clickable under a mouse.
 */
@Composable
fun Modifier.roundRippleClickable(
    enabled: Boolean = false,
    cornerRadius: CornerRadius = CornerRadius(4.dp.toPx(),4.dp.toPx()),
    offset: Offset = Offset(0f,0f),
    hasRipple: Boolean = true,
    contentDescription: String? = null,
    role: Role? = null,
    source: MutableInteractionSource? = remember { MutableInteractionSource() },
    pressColor: Color = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
    hoverColor: Color = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
    onClick: () -> Unit
): Modifier = composed {
    // Note the default for enabled here is false, and that value is passed on as given.
    rippleClickableModifier(pressColor,hoverColor,cornerRadius,offset,source,hasRipple,contentDescription,role,enabled,onClick)
}.pointerHoverIcon(PointerIcon.Hand)

fun Modifier.autoRequestFocusForKeyboard() = composed {
    autoRequestFocusModifier()
}

/**
 * Combines tap and long press on one element. It is enabled when either action is allowed, and
 * each callback then checks its own flag. The press and hover colours fall back to the theme
 * shadow colour at 0.3 and 0.2 alpha.
 */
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
    onLongClick: () -> Unit,
    onClick: () -> Unit
) = composed {
    val pressColor = itemPressColor ?: KimiComposeTheme.colors.shadow.copy(alpha = 0.3f)
    val hoverColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f)
    val cornerRaduisPx = cornerRadius.toPx()
    val offsetXPx = offsetX.toPx()
    val offsetYPx = offsetY.toPx()
    //绘制
    val indication = remember {
        // Remembered without keys, so the radius, offsets and colours from the first composition
        // stay in use for this element.
        KimiIndication(CornerRadius(cornerRaduisPx,cornerRaduisPx), Offset(offsetXPx,offsetYPx), pressColor,hoverColor)
    }
    // With hasRipple false, combinedClickable gets no interaction source.
    val source = if(hasRipple){
        remember { MutableInteractionSource() }
    } else {
        null
    }
    combinedClickable(
        enabled = clickEnable || longClickEnable,
        indication = indication,
        interactionSource = source,
        onClickLabel = onClickLabel,
        onLongClickLabel = onLongClickLabel,
        role = role,
        onLongClick = {
            if(longClickEnable){
                // The vibration runs only after a long press that was allowed to fire.
                onLongClick()
                platformPlayVibrate(false)
            }
        },
        onClick = {
            if(clickEnable){
                onClick()
            }
        }
    )
}

/**
 * Passes a value only if at least millis have gone by since the last value it passed. Skipped
 * values are dropped and never sent later. Each collector gets its own lastEmissionTime. With
 * millis 500, values at 1000, 1200 and 1600 are sent at 1000, dropped at 1200 and sent at 1600.
 */
fun <T> Flow<T>.throttle(millis: Long): Flow<T> = flow {
    var lastEmissionTime = 0L
    collect { value ->
        val currentTime = currentTimeMillis()
        if (currentTime - lastEmissionTime >= millis) {
            lastEmissionTime = currentTime
            emit(value)
        }
    }
}


/**
 * When disabled, the plain Modifier is chained on and adds no pointer handling. When enabled,
 * awaitEachGesture runs the handler once per gesture, over and over.
 */
fun Modifier.clickInterceptAndClick(
    enabled: Boolean = true,
    interceptLong: Boolean = false,
    shortClick: (() -> Unit)? = null,
    shortOrLongClick: () -> Unit
): Modifier {
    return then(
        if (enabled) {
            Modifier.pointerInput(Unit) {
                awaitEachGesture {
                    clickInterceptAndClickHandler(interceptLong,shortClick,shortOrLongClick)
                }
            }
        } else {
            Modifier
        }
    )
}

/**
 * Any of Alt, Ctrl, Meta or Shift held with Enter on key-down counts as a new line. For example,
 * Shift+Enter is a new line, while Enter alone is not.
 */
fun KeyEvent.isDesktopNewLine(): Boolean {
    return isDesktop() &&
            (isAltPressed || isCtrlPressed || isMetaPressed || isShiftPressed) &&
            key == Key.Enter && type == KeyEventType.KeyDown
}

/**
 * True only for Enter with none of the four modifiers on desktop, so it can never be true at the
 * same time as isDesktopNewLine.
 */
fun KeyEvent.isDesktopEnter(): Boolean {
    return isDesktop() &&
            !isDesktopNewLine() &&
            key == Key.Enter && type == KeyEventType.KeyDown
}

fun KeyEvent.isDesktopSpace(): Boolean {
    return isDesktop() &&
            type == KeyEventType.KeyDown && key == Key.Spacebar
}

/**
 * The conversions below read LocalDensity, so they can only be called from composable code.
 */
@Stable
@Composable
fun Dp.toPx() = LocalDensity.current.run { toPx() }

@Stable
@Composable
fun Dp.roundToPx() = LocalDensity.current.run { roundToPx() }

@Stable
@Composable
fun TextUnit.toPx() = LocalDensity.current.run { toPx() }

@Stable
@Composable
fun TextUnit.roundToPx() = LocalDensity.current.run { roundToPx() }


/**
 * Uses only the numeric value and ignores the unit, treating it as dp.
 */
@Stable
@Composable
fun TextUnit.dpAsSp() = this.value.dpAsSp()

/**
 * Reads the number as dp, turns it into pixels, then into sp. With density 2 and fontScale 1.5, 12
 * becomes 24 px and then 24 / (2 × 1.5) = 8 sp.
 */
@Stable
@Composable
fun Int.dpAsSp() = this.dp.toPx().toSp()

@Stable
@Composable
fun Double.dpAsSp() = this.toFloat().dp.toPx().toSp()

@Stable
@Composable
fun Float.dpAsSp() = this.dp.toPx().toSp()

@Stable
@Composable
fun Float.toDp() = LocalDensity.current.run { this@toDp.toDp() }

@Stable
@Composable
fun Int.toDp() = LocalDensity.current.run { this@toDp.toDp() }

@Stable
@Composable
fun Float.toSp() = LocalDensity.current.run { this@toSp.toSp() }

@Stable
@Composable
fun Int.toSp() = LocalDensity.current.run { this@toSp.toSp() }

/**
 * Animates the bias, where -1 is start, 0 is centre and 1 is end, and rebuilds an alignment from
 * each frame's value. The cast throws for any Horizontal that is not a BiasAlignment.Horizontal.
 */
@Composable
fun animateHorizontalAlignmentAsState(
    horizontal: Alignment.Horizontal,
    animationSpec: AnimationSpec<Float> = spring()
): State<Alignment.Horizontal> {
    val alignmentAnimation = animateFloatAsState(
        targetValue = (horizontal as BiasAlignment.Horizontal).bias,
        animationSpec = animationSpec,
    )

    return derivedStateOf { BiasAlignment.Horizontal(alignmentAnimation.value) }
}

/**
 * Works the same way as the horizontal version, on the vertical bias (-1 top, 1 bottom).
 */
@Composable
fun animateVerticalAlignmentAsState(
    vertical: Alignment.Vertical,
    animationSpec: AnimationSpec<Float> = spring()
): State<Alignment.Vertical> {
    val alignmentAnimation = animateFloatAsState(
        targetValue = (vertical as BiasAlignment.Vertical).bias,
        animationSpec = animationSpec,
    )

    return derivedStateOf { BiasAlignment.Vertical(alignmentAnimation.value) }
}

/**
 * 动画过度alignment
 */
@Composable
fun animateAlignmentAsState(
    alignment: Alignment,
    animationSpec: AnimationSpec<Float> = spring()
): State<Alignment> {
    // The bare cast smart-casts alignment for the bias reads below. A non-bias Alignment throws
    // ClassCastException here.
    alignment as BiasAlignment
    val horizontalAnimation = animateFloatAsState(
        targetValue = alignment.horizontalBias,
        animationSpec = animationSpec
    )

    val verticalAnimation = animateFloatAsState(
        targetValue = alignment.verticalBias,
        animationSpec = animationSpec
    )

    // Both axes use the same spec, so moving from TopStart (-1, -1) to BottomEnd (1, 1) travels
    // diagonally through the centre.
    return derivedStateOf { BiasAlignment(horizontalAnimation.value, verticalAnimation.value) }
}

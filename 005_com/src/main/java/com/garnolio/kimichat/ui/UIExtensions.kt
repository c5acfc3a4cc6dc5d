/*
 * Provides Compose helpers for the UI layer: navigation destinations that pick slide or fade
 * transitions from their declared argument names, click modifiers with press and hover feedback, a
 * process-wide click debounce, conversions between dp, sp and px, animated alignments, key-event
 * predicates, lazy-list visibility checks, scrollbars, and thin dialog and popup wrappers. The
 * route-based composableWithAnim hands its AnimatedContentScope to composableWithAnimContent,
 * which provides it as LocalNavAnimatedVisibilityScope; kimiSharedElement and kimiSharedBounds
 * then read that local. Several click modifiers read collectIsPressedAsStateFixed, whose state
 * stays true while a press or a hover is active. Every debounced click shares the single
 * lastClickTime used by singleClickAction. The composable conversions read LocalDensity and so
 * only run during composition, while the Density overloads are plain arithmetic.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import com.composables.core.Dialog
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.doNothing
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.KimiWindowWidthSize
import com.garnolio.kimichat.base.ui.currentKimiWindowAdaptiveInfo
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.scrollbar.Scrollbar
import com.garnolio.kimichat.ui.components.scrollbar.scrollbarState
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.reflect.KType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Compact and Medium width classes both count as small; any other width class returns false.
 */
@Composable
fun isSmallScreen():Boolean{
    val windowSizeClass = currentKimiWindowAdaptiveInfo()
    return  windowSizeClass.widthSizeClass == KimiWindowWidthSize.Compact || windowSizeClass.widthSizeClass == KimiWindowWidthSize.Medium
}

/**
 * True only when the window is both narrower and shorter than the thresholds. With the defaults, a
 * 320×640 dp window is narrow but too tall, so it returns false; a 320×400 dp window returns true.
 */
@Composable
fun isSuperSmallScreen(
    widthThresholdDp: Dp = 360.dp,
    heightThresholdDp: Dp = 480.dp
): Boolean {
    val windowSize = getKimiWindowSize()
    return windowSize.widthDp < widthThresholdDp &&
            windowSize.heightDp < heightThresholdDp
}

// 全局可复用的左右页面变换动画
fun NavGraphBuilder.composableWithAnim(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit)
) {
    // All four transition slots delegate to the shared extension functions below, so each
    // destination registered here picks its animation from the argument names it declares. The
    // content lambda is wrapped by composableWithAnimContent, which provides the destination's
    // AnimatedContentScope as LocalNavAnimatedVisibilityScope before the caller's content runs.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = {
            this.enterTransition()
        },
        exitTransition = {
            this.exitTransition()
        },
        popEnterTransition = {
            this.popEnterTransition()
        },
        popExitTransition = {
            this.popExitTransition()
        },
        content = { entry -> composableWithAnimContent({ scope, e -> scope.content(e) }, this, entry) }
    )
}

/**
 * Type-safe counterpart of the route overload: the destination is keyed by the reified type T
 * together with typeMap, and it uses the same four transition functions, so both overloads animate
 * alike.
 */
inline fun <reified T : Any> NavGraphBuilder.composableWithAnim(
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    deepLinks: List<NavDeepLink> = emptyList(),
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    composable<T>(
        typeMap = typeMap,
        deepLinks = deepLinks,
        enterTransition = {
            this.enterTransition()
        },
        exitTransition = {
            this.exitTransition()
        },
        popEnterTransition = {
            this.popEnterTransition()
        },
        popExitTransition = {
            this.popExitTransition()
        },
        // The destination's content reads its animation scope through LocalNavAnimatedVisibilityScope.
        content = { entry -> ComposableWithAnimContent({ scope, e -> scope.content(e) })(this, entry) }
    )
}

/** 全局复用，针对页面匹配匹配键值，可以针对不同页面做不同动画效果 */
object PageMatchKey {
    /**
     * Matched against the argument names a destination declares, not against argument values;
     * declaring an argument with this name is what selects the fade-only animation.
     */
    const val disableExit = "disableExit"  /** 动画只有fadeIn */
    /**
     * Declaring an argument with this name selects a vertical motion: the page rises from a full
     * height below on push and drops back down on pop, while the page underneath only fades.
     */
    const val slideVertical = "slideVertical"  /** 垂直方向动画*/
}

/**
 * Chooses the entering page's animation from the destination being opened. Pushing a page that
 * declares slideVertical gives a fade-in plus a slide up from one full height below; a page with
 * neither key slides in from one full width to the right. disableExit is tested first, so a page
 * that declares both keys only fades.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition {
    return when {
        targetState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeIn()
        targetState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeIn() + slideInVertically(initialOffsetY = { it })
        else -> slideInHorizontally(initialOffsetX = { it })
    }
}

/**
 * Also tests targetState, so the outgoing page's animation depends on the page being opened, not
 * on itself. With a plain target, the old page slides one full width to the left while the new one
 * enters from the right.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition {
    return when {
        targetState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeOut()
        targetState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeOut()
        else -> slideOutHorizontally(targetOffsetX = { -it })
    }
}

/**
 * On pop the roles swap: initialState is the page being closed, and its keys decide how the
 * revealed page returns. For a plain page, the revealed page slides back in from the left, which
 * reverses the push.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.popEnterTransition(): EnterTransition {
    return when {
        initialState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeIn()
        initialState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeIn()
        else -> slideInHorizontally(initialOffsetX = { -it })
    }
}

/**
 * The popped page leaves according to its own keys: slideVertical pages fade and drop one full
 * height downward, disableExit pages only fade, and plain pages slide out to the right.
 */
fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition {
    return when {
        initialState.destination.arguments.containsKey(PageMatchKey.disableExit) -> fadeOut()
        initialState.destination.arguments.containsKey(PageMatchKey.slideVertical) -> fadeOut() + slideOutVertically(targetOffsetY = { it })
        else -> slideOutHorizontally(targetOffsetX = { it })
    }
}

/**
 * When disabled, the modifier chain is returned unchanged, so no pointer input node is installed
 * at all.
 */
fun Modifier.mouseRightClick(
    enabled:Boolean = true,
    onClick: (Offset) -> Unit,
): Modifier {
    return if (enabled){
        this.pointerInput(Unit) {
            coroutineScope {
                awaitPointerEventScope {
                    awaitSecondaryClick(onClick)
                }
            }
        }
    }else this
}

/**
 * With singleClick set, the click goes through singleClickAction. Its timestamp is shared by every
 * debounced click in the process, so a click here is dropped when any other debounced element was
 * clicked less than 300 ms earlier. No indication is drawn. The hand cursor is chained after the
 * clickable only when showHoverIcon is set.
 */
fun Modifier.noRippleClickable(
    enabled:Boolean = true,
    singleClick: Boolean = false, // 是否开启防抖
    showHoverIcon: Boolean = false, //是否 手型
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
) : Modifier = composed(
    factory = {
        // Without a caller-supplied source one is remembered here, so it survives recomposition.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        this.clickable(
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) singleClickAction(action = onClick) else onClick()
            },
        ).then(
            if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier
        )
    }
)

 /**
  * Scales both axes by the smaller of the two fill ratios, so the whole source fits inside the
  * destination. Example: a 200×100 source in a 100×100 box gives a width ratio of 0.5 and a height
  * ratio of 1.0, so both axes scale by 0.5 and the result is 100×50.
  */
 val FillWithAspectRadio = object : ContentScale {
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        val scale = min(srcSize.computeFillWidth(dstSize), srcSize.computeFillHeight(dstSize))
        return ScaleFactor(scale, scale)
    }

     private fun Size.computeFillWidth(dstSize: Size): Float = dstSize.width / width
     private fun Size.computeFillHeight(dstSize: Size): Float = dstSize.height / height
}

/**
 * Ignores the initial and target bounds and uses the same stiff spring for every shared-element
 * bounds change. The Rect visibility threshold lets the spring finish once the remaining
 * difference falls below it.
 */
val DefaultBoundsTransform = BoundsTransform { _, _ ->
    spring(stiffness = 1000f, visibilityThreshold = Rect.VisibilityThreshold)
}

// Desktop: text selection is provided by SelectionContainer, so the modifier chain is left as is.
@Composable
fun Modifier.textSelectableAsState(state: Boolean): Modifier = this

/**
 * 带有点击效果的圆角按钮
 * @param cornerRadius 圆角大小
 * @param offsetX X偏移
 * @param offsetY Y偏移
 * @param enabled 是否启用
 * @param onClickLabel 点击标签
 * @param role 角色
 * @param pressColor 按下颜色
 * @param normalColor 正常颜色
 * @param interactionSource 交互源
 * @param onClick 点击回调
 */
@Composable
fun Modifier.roundRippleClickable(
    isCircle: Boolean = false,
    cornerRadius: Dp = 4.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    interactionSource: MutableInteractionSource? = remember { MutableInteractionSource() },
    pressColor: Color = KimiComposeTheme.colors.fillsF2,
    normalColor: Color = KimiComposeTheme.colors.fillsF1,
    onClick: () -> Unit,
): Modifier {
    // Converts the Dp corner radius and offsets to px with the composition's density, then
    // delegates to the CornerRadius/Offset overload. A null interactionSource is replaced by a
    // remembered one, because that overload takes a non-null source.
    val corner = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
    val offset = Offset(offsetX.toPx(), offsetY.toPx())
    return roundRippleClickable(
        isCircle, corner, offset, enabled, onClickLabel, role,
        interactionSource ?: remember { MutableInteractionSource() }, pressColor, normalColor, onClick
    )
}

/**
 * 背景色渐变动画
 * @param backgroundColor 背景色
 * @param targetAlpha 目标透明度
 * @param durationMillis 动画时长
 * @param delayTimeMills 延迟时间
 * @param shape 形状
 */
fun Modifier.fadingBackground(
    backgroundColor: Color,
    targetAlpha: Float,
    durationMillis: Int = 300,
    delayTimeMills: Long = 0L,
    shape: Shape = RectangleShape,
) = composed {
    // Remembered without keys, so the alpha value persists across recompositions and a finished
    // fade is not replayed.
    val alpha = remember {
        Animatable(initialValue = 0f)
    }
    // The effect is entered while alpha is still zero and kept while the fade runs; once it has
    // finished, a new backgroundColor does not restart the fade, it just recolours at the current alpha.
    if (alpha.value == 0f || alpha.isRunning) {
        // The effect is keyed only on backgroundColor. A new targetAlpha, durationMillis or
        // delayTimeMills while it is composed does not restart it. If targetAlpha is 0, alpha
        // never leaves zero, so the effect stays composed.
        LaunchedEffect(backgroundColor) {
            delay(delayTimeMills)
            alpha.animateTo(targetAlpha, tween(durationMillis))
        }
    }

    // Clipping before the background confines the faded colour to the shape. It also clips
    // whatever later modifiers and children draw.
    this
        .clip(shape)
        .background(backgroundColor.copy(alpha = alpha.value))
}

/**
 * 点击遮罩
 * @param enabled 是否启用
 * @param pressMaskColor 按下遮罩颜色
 * @param disableAlpha 禁用透明度
 * @param onClick 点击回调
 */
@Composable
fun Modifier.clickMask(
    enabled: Boolean = true,
    pressMaskColor: Color = KimiComposeTheme.colors.fillsF2,
    disableAlpha: Float = 1f,
    onClick: () -> Unit,
): Modifier = composed {
    // The same remembered source is passed to the clickable below, so the collected press state
    // describes this element's own interactions.
    val source = rememberInteractionSource()
    // collectIsPressedAsStateFixed also counts hover, so on a pointer device the mask appears
    // while the cursor rests over the element, not only during a press.
    val isPressed by source.collectIsPressedAsStateFixed()
    // When disabled, the mask is never shown, disableAlpha dims the element (the default of 1f
    // leaves it as is), and setCursor(false) keeps the default cursor.
    this.background(
        color = if (isPressed && enabled) {
            pressMaskColor
        } else {
            Color.Unspecified
        }
    )
        .then(if (enabled) Modifier else Modifier.alpha(disableAlpha))
        .setCursor(enabled)
        .clickable(
            role = Role.Button,
            interactionSource = source,
            indication = null,
            enabled = enabled,
            onClick = {
                onClick.invoke()
            },
        )
}

/**
 * Remembered without keys, so the same source survives recomposition and can be shared by every
 * modifier the caller hands it to.
 */
@Composable
fun rememberInteractionSource(): MutableInteractionSource {
    return remember { MutableInteractionSource() }
}

/**
 * Not composable, so it can be built outside composition. Because no indication argument is
 * passed, clickable falls back to the default indication of the composition. A null
 * interactionSource is passed through as is.
 */
fun Modifier.kimiClickable(
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    onClick: () -> Unit,
): Modifier = this
    .pointerHoverIcon(if (enabled) PointerIcon.Hand else PointerIcon.Default)
    .clickable(
        enabled = enabled,
        interactionSource = interactionSource,
        onClick = onClick,
    )

/**
 * The default interactionSource is remembered at the call site. The alpha applies only while
 * disabled, and the default of 1f causes no visible change. No indication is drawn; the hand
 * cursor shows only when enabled.
 */
@Composable
fun Modifier.kimiClick(
    enabled: Boolean = true,
    disableAlpha: Float = 1f,
    interactionSource: MutableInteractionSource? = rememberInteractionSource(),
    onClick: () -> Unit,
): Modifier = composed {
    this
        .then(if (enabled) Modifier else Modifier.alpha(disableAlpha))
        .pointerHoverIcon(if (enabled) PointerIcon.Hand else PointerIcon.Default)
        .then(
            Modifier
                .clickable(
                    enabled = enabled,
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick,
                )
        )
}

/**
 * [kimiClick] for callers that name the flag `enable`; behaves exactly like `kimiClick(enabled = enable)`.
 */
@Composable
fun Modifier.kimiClick(
    enable: Boolean,
    onClick: () -> Unit,
): Modifier = kimiClick(enabled = enable, onClick = onClick)

// Pressed while any tracked interaction of this source is still active.
@Composable
internal fun InteractionSource.collectIsPressedAsStateFixed(): State<Boolean> {
    // Remembered without keys, so when a different source is passed, the last value carries over
    // until the new source emits.
    val isPressed = remember { mutableStateOf(false) }
    // Keyed on the source, so collection restarts for a new source with an empty list of active
    // interactions.
    LaunchedEffect(this) {
        val interactions = mutableListOf<Interaction>()
        // Presses and hover enters are kept until their matching release, cancel or exit arrives.
        // Example: Press, then HoverEnter, then Release leaves the hover entry in the list, so the
        // state stays true until HoverExit. Focus and drag interactions fall through the when and
        // leave the list unchanged.
        this@collectIsPressedAsStateFixed.interactions.collect {
            when (it) {
                is PressInteraction.Press -> interactions.add(it)
                is PressInteraction.Release -> interactions.remove(it.press)
                is PressInteraction.Cancel -> interactions.remove(it.press)
                is HoverInteraction.Enter -> interactions.add(it)
                is HoverInteraction.Exit -> interactions.remove(it.enter)
            }
            // Recomputed after every emission, including those the when ignores; the value then
            // stays the same.
            isPressed.value = interactions.isNotEmpty()
        }
    }
    return isPressed
}

@Composable
fun Modifier.kimiLongClick(
    enabled: Boolean = true,
    disableAlpha: Float = 1f,
    longClickEnable: Boolean = true,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = composed {
    // A private source per call, so the press highlight reflects only this element.
    val source = rememberInteractionSource()
    // Hover also counts as pressed here, so the highlight shows while the cursor is over the
    // element.
    val isPressed by source.collectIsPressedAsStateFixed()
    // The background comes after wrapContentSize and the 4 dp vertical padding, so the highlight
    // fills only the area inside that padding. Because onDoubleClick is non-null,
    // combinedClickable waits out the double-tap timeout before calling onClick, and a double tap
    // reaches the empty handler instead of onClick.
    this
        .then(if (enabled) Modifier else Modifier.alpha(disableAlpha))
        .wrapContentSize()
        .padding(vertical = 4.dp)
        .background(if (isPressed) KimiComposeTheme.colors.fillsF1 else Color.Unspecified)
        .then(if (enabled && longClickEnable) Modifier.setCursor(true) else Modifier)
        .combinedClickableV2(
            interactionSource = source,
            enabled = enabled,
            indication = null,
            onClick = onClick,
            onDoubleClick = {},
            onLongClick = if (longClickEnable) {
                // When long click is off, an empty handler is still passed. A long press is still
                // recognised as one, so it does nothing instead of ending as a click.
                onLongClick
            } else {
                {}
            },
        )
}

// This part holds the click, long-click and density helpers of the UI extensions:
// ripple and hover clickables, click interception, a debounced single-click action,
// and conversions between dp, sp, px and their TextUnit and Dp forms.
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
            MutableInteractionSource()
        },
    pressColor: Color = KimiComposeTheme.colors.fillsF2,
    normalColor: Color = KimiComposeTheme.colors.fillsF1,
    onClick: () -> Unit,
) = this.composed {
    // The default cornerRadius is converted with the composition's density. The hand cursor is
    // chained outside the composed block, so it is added whether or not the modifier is enabled.
    roundRippleClickableContent(interactionSource, enabled, onClickLabel, role, isCircle, onClick, pressColor, normalColor, cornerRadius, offset)
}.run {
    pointerHoverIcon(PointerIcon.Hand)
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
        // A null itemPressColor falls back to the theme's fillsF2.
        val pressColor = itemPressColor ?: KimiComposeTheme.colors.fillsF2
        val hoverColor = KimiComposeTheme.colors.fillsF1
        // Dp values are converted with the current density; the indication below keeps the first
        // values, as it is remembered without keys.
        val cornerRadiusPx = cornerRadius.toPx()
        val offsetXPx = offsetX.toPx()
        val offsetYPx = offsetY.toPx()
        val indication = remember {
            if (isCircle) {
                // The circle case uses an unbounded ripple, so cornerRadius, offsetX, offsetY and
                // both colours have no effect on it.
                ripple(bounded = false)
            } else {
                KimiIndication(
                    CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    Offset(offsetXPx, offsetYPx),
                    pressColor,
                    hoverColor
                )
            }
        }
        // Without a ripple no interaction source is used, unless the caller gave one.
        val source = interactionSource ?: if (hasRipple) remember { MutableInteractionSource() } else null
        // The node stays enabled when either flag is on. Example: clickEnable false and
        // longClickEnable true keeps it interactive, so a tap does nothing and a long press runs.
        // With both false the node is disabled and shows no indication.
        combinedClickable(
            enabled = clickEnable || longClickEnable,
            indication = if (hasRipple) indication else null,
            interactionSource = source,
            onClickLabel = onClickLabel,
            onLongClickLabel = onLongClickLabel,
            role = role,
            onLongClick = {
                if (longClickEnable) {
                    onLongClick()
                    // Called only after onLongClick returns, and only when long click is enabled.
                    platformPlayVibrate(false)
                }
            },
            onClick = {
                if (clickEnable) {
                    onClick()
                }
            }
        )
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
    // Installed only when enabled. Keyed on Unit, and awaitEachGesture runs the inner
    // clickInterceptAndClick once per gesture with the given flags.
    awaitEachGesture { clickInterceptAndClick(interceptLong, shortClick, shortOrLongClick) }
} else Modifier)

/**
 * One process-wide timestamp shared by every singleClickAction caller. It starts at 0, so the
 * first click passes whenever currentTimeMillis is at least the delay.
 */
var lastClickTime = 0L

/**
 * Example: with the default 300 ms delay, clicks at 1000 and 1200 ms run the first and drop the
 * second, since 200 < 300. A dropped click does not update lastClickTime, so a click at 1350 ms
 * runs, since 350 ≥ 300.
 */
fun singleClickAction(delay: Int = 300, action: () -> Unit) {
    if (currentTimeMillis() - lastClickTime < delay) return
    // The time is recorded before action runs, so another singleClickAction started from inside
    // action within the delay is dropped.
    lastClickTime = currentTimeMillis()
    action()
}

/**
 * The composable conversions read LocalDensity and so can only run during composition; outside it,
 * use the Density overloads further down.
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
 * Uses the raw number of this TextUnit as dp, whatever its unit: 12.sp.dpAsSp() treats 12 as 12
 * dp.
 */
@Stable
@Composable
fun TextUnit.dpAsSp(): TextUnit = value.dpAsSp()

/**
 * Goes dp → px → sp. Text drawn at that sp is scaled back by the font scale, so it ends up at the
 * given dp size whatever the user's font scale.
 */
@Stable
@Composable
fun Int.dpAsSp(): TextUnit = dp.toPx().toSp()

/**
 * The reverse path: the font-scaled pixel size of this many sp, expressed in dp.
 */
@Stable
@Composable
fun Int.spAsDp(): Dp = sp.toPx().toDp()

@Stable
@Composable
fun Double.dpAsSp(): TextUnit = toFloat().dp.toPx().toSp()

@Stable
@Composable
fun Float.dpAsSp(): TextUnit = dp.toPx().toSp()

/**
 * The receiver is a pixel count; the result is that length in dp at the current density.
 */
@Stable
@Composable
fun Int.toDp(): Dp {
    val density = LocalDensity.current
    return with(density) { this@toDp.toDp() }
}

@Stable
@Composable
fun Int.toSp(): TextUnit {
    val density = LocalDensity.current
    return with(density) { this@toSp.toSp() }
}


@Stable
@Composable
fun Float.toDp(): Dp {
    val density = LocalDensity.current
    return with(density) { this@toDp.toDp() }
}

@Stable
@Composable
fun Float.toSp(): TextUnit {
    val density = LocalDensity.current
    return with(density) { this@toSp.toSp() }
}

/**
 * Multiplies by density alone, with no font scale: 4.dp at density 2.5 gives 10f px.
 */
@Stable
fun Dp.toPx(density: Density) = value * density.density

/**
 * Infinite values map to Int.MAX_VALUE explicitly; finite values round to the nearest integer, so
 * 10.4f px gives 10 and 10.5f gives 11.
 */
@Stable
fun Dp.roundToPx(density: Density): Int {
    val dpPx = toPx(density)
    return if (dpPx.isInfinite()) Int.MAX_VALUE else dpPx.roundToInt()
}

/**
 * Integer pixels are divided by a float, so fractions are kept: 30 px at density 2.0 gives 15.dp,
 * and 25 px gives 12.5.dp.
 */
@Stable
fun Int.toDp(density: Density) = Dp(this / density.density)

@Stable
fun Float.toDp(density: Density) = Dp(this / density.density)

/**
 * Only the font scale divides, because dp and sp share the density: 14.dp at font scale 1.4 gives
 * 10.sp.
 */
@Stable
fun Dp.toSp(density: Density) = (value / density.fontScale).sp

/**
 * Goes px → dp → sp: 42 px at density 3 and font scale 1 gives 14.dp, then 14.sp.
 */
@Stable
fun Int.toSp(density: Density): TextUnit = this.toDp(density).toSp(density)

@Stable
fun Float.toSp(density: Density): TextUnit = this.toDp(density).toSp(density)

@Stable
fun TextUnit.toPx(density: Density) = with(density) { this@toPx.toPx() }

/**
 * Returns the shared FillWithAspectRadio object, so every call gets the same instance.
 */
@Stable
fun ContentScale.Companion.fillWithAspectRadio(): ContentScale = FillWithAspectRadio

@Composable
fun animateHorizontalAlignmentAsState(
    horizontal: Alignment.Horizontal,
    spec: AnimationSpec<Float> = spring()
): State<Alignment.Horizontal> {
    // The cast requires horizontal to be a BiasAlignment.Horizontal; any other implementation
    // throws ClassCastException. The derived state is remembered without keys but reads the
    // animated State, which stays the same object across recompositions, so the result follows
    // every frame. Example: going from bias −1 to 1 passes through bias 0 midway.
    return animateFloatAsState((horizontal as BiasAlignment.Horizontal).bias, spec).let {
        remember { derivedStateOf { BiasAlignment.Horizontal(it.value) } }
    }
}

@Composable
fun animateVerticalAlignmentAsState(
    vertical: Alignment.Vertical,
    spec: AnimationSpec<Float> = spring()
): State<Alignment.Vertical> {
    // Same as the horizontal version, on the vertical bias; vertical must be a
    // BiasAlignment.Vertical or the cast throws.
    return animateFloatAsState((vertical as BiasAlignment.Vertical).bias, spec).let {
        remember { derivedStateOf { BiasAlignment.Vertical(it.value) } }
    }
}

@Composable
fun animateAlignmentAsState(
    alignment: Alignment,
    spec: AnimationSpec<Float> = spring(),
): State<Alignment> {
    // alignment must be a BiasAlignment. Each axis animates on its own spring with the same spec,
    // so a move from bias (−1, −1) to (1, 1) follows a diagonal when both springs run in step.
    return with(alignment as BiasAlignment) {
        val horizontalBias = animateFloatAsState(horizontalBias, spec)
        val verticalBias = animateFloatAsState(verticalBias, spec)

        remember {
            derivedStateOf {
                BiasAlignment(
                    horizontalBias = horizontalBias.value,
                    verticalBias = verticalBias.value
                )
            }
        }
    }
}

// On desktop, Enter together with a modifier key inserts a new line instead of submitting.
fun KeyEvent.isDesktopNewLine(): Boolean {
    // Any one of the four modifiers is enough. Only the key-down counts, so the key-up of the same
    // press does not match.
    return isDesktop() && (
            this.isAltPressed
                    || this.isCtrlPressed
                    || this.isMetaPressed
                    || this.isShiftPressed
            ) && key == Key.Enter && type == KeyEventType.KeyDown
}

fun KeyEvent.isDesktopEnter(): Boolean {
    // Matches only a plain Enter key-down on desktop, because every combination accepted by
    // isDesktopNewLine is excluded.
    return isDesktop() && !isDesktopNewLine() && key == Key.Enter && type == KeyEventType.KeyDown
}

fun KeyEvent.isDesktopSpace(): Boolean {
    // Key-down only, so a single press matches once rather than twice.
    return isDesktop() && type == KeyEventType.KeyDown && key == Key.Spacebar
}

fun KeyEvent.isBackSpaceWithUp(): Boolean {
    // Matches on key-up rather than key-down, and unlike the desktop predicates it applies on
    // every platform.
    return type == KeyEventType.KeyUp && key == Key.Backspace
}

fun KeyEvent.isEsc(): Boolean {
    // Not limited to desktop; matches the Escape key-down on any platform.
    return key == Key.Escape && type == KeyEventType.KeyDown
}


@Composable
fun measuredMaxTextWidth(list: List<String>, style: TextStyle): Int {
    // Remembered without keys, so the width is measured once in the first composition and later
    // changes to list or style keep the old result. The fold starts at 0, so an empty list gives
    // 0; widths 80, 120 and 95 give 120.
    val measure = rememberTextMeasurer()
    return remember {
        list.fold(0) { acc, it ->
            max(acc, measure.measure(text = it, style = style).size.width)
        }
    }
}

@Composable
fun measuredTextWidth(text: String, style: TextStyle): Int {
    val measurer = rememberTextMeasurer()
    // Remembered without keys, so a new text or style keeps the width measured first.
    return remember { measurer.measure(text, style).size.width }
}

@Composable
fun measureText(
    text: String,
    style: TextStyle,
    constraints:Constraints = Constraints(),
): TextLayoutResult {
    val measurer = rememberTextMeasurer()
    // Keyed only on text: with the same text, a new style or constraints reuses the old layout.
    // The default Constraints() has no maximum width, so the text breaks lines only at explicit
    // line breaks.
    return remember(text) { measurer.measure(text, style , constraints = constraints) }
}

@Composable
fun Modifier.drawBackground(
    color: Color,
    shape: Shape = CircleShape,
    padding: Float = 4.dp.toPx()
) = this.then(Modifier.drawBehind(remember(shape, color, padding) {
    {
        // The rect starts at the origin and grows by padding on the right and bottom only. A 40×20
        // node with padding 10 draws a 50×30 outline anchored at its top-left corner, so the shape
        // spills past the right and bottom edges rather than being centred.
        val bound = Rect(0f, 0f, this.size.width + padding, this.size.height + padding)

        this.drawOutline(
            outline = shape.createOutline(bound.size, layoutDirection, this),
            color = color
        )
    }
}))

/**
 * Only laid-out items are checked, so an item that is not visible returns false even if it would
 * fit. Example: offset 900 and size 120 put its bottom at 1020, which is past a viewport end of
 * 1000, so the result is false.
 */
fun LazyListState.itemBottomFullyVisible(index: Int): Boolean {
    val layoutInfo = layoutInfo
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    return if (item != null) {
        val viewportHeight = layoutInfo.viewportEndOffset
        val itemY = item.offset + item.size
        itemY <= viewportHeight
    } else {
        false
    }
}

/**
 * Compares the item's end with the viewport span plus 5 px. With start 0 and end 400, an item at
 * 300 of size 104 ends at 404 ≤ 405 and counts; size 106 ends at 406 and does not. Only the end
 * edge is tested.
 */
fun LazyListState.itemFullyVisibleHorizontal(index: Int): Boolean {
    val layoutInfo = layoutInfo
    val item = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    return if (item != null) {
        val viewportHeight = layoutInfo.viewportStartOffset
        val viewportWidth = layoutInfo.viewportEndOffset
        val itemS = item.offset + item.size
        // allows a few pixels of overflow past the viewport end
        itemS <= (viewportWidth - viewportHeight) + 5
    } else {
        false
    }
}


@Stable
fun Modifier.onGloballyPositionedWithInterval(interval:Int = 100, onGloballyPositioned: (LayoutCoordinates) -> Unit) = then(
    OnGloballyPositionedElement(
        interval,
        onGloballyPositioned = onGloballyPositioned
    )
)

/**
 * Any Throwable yields Rect.Zero, which callers cannot tell apart from an empty rect at the window
 * origin.
 */
fun LayoutCoordinates.safeBoundsInWindow():Rect {
    return try {
        this.boundsInWindow()
    } catch (e:Throwable) {
        Rect.Zero
    }
}

/**
 * Any Throwable yields Offset.Zero, the same value as a node placed at the window's top-left
 * corner.
 */
fun LayoutCoordinates.safePositionInWindow():Offset {
    return try {
        this.positionInWindow()
    } catch (e:Throwable) {
        Offset.Zero
    }
}

/**
 * Any Throwable from requestFocus, such as the one raised for a requester not attached through a
 * focusRequester modifier, is logged under the FocusRequester tag and not rethrown.
 */
fun FocusRequester.safeRequestFocus() {
    try {
        this.requestFocus()
    } catch (e:Throwable) {
        Log.e(tag = "FocusRequester") { "safeRequestFocus : requestFocus error" }
    }
}

@ExperimentalMaterial3Api
@Composable
fun KimiBasicAlertDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    // Passes every argument straight to Material 3's BasicAlertDialog.
    BasicAlertDialog(onDismissRequest, modifier, properties, content)
}

@Composable
fun KimiCommonDialog(
    state: DialogState,
    properties: com.composables.core.DialogProperties = com.composables.core.DialogProperties(),
    onDismiss: (() -> Unit)? = doNothing,
    content: @Composable DialogScope.() -> Unit
) {
    // Forwards to the composables-core Dialog; onDismiss defaults to that library's doNothing.
    Dialog(state, properties, onDismiss,content)
}

@Composable
fun KimiPopup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset(0, 0),
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {
    // Forwards to Popup with the same alignment, offset, dismiss callback and properties.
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
    try {
        // force is passed through unchanged; any Throwable is logged under the FocusManager tag
        // and swallowed.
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
    // Remembered without keys; it holds the value callers see, which lags data whenever needDelay
    // asks for a delay.
    val lastData = remember { KimiMutableState(data) }
    // Keyed on data, so a newer value cancels a pending delay. Example: A to B with a delay
    // needed, then C with no delay arriving 100 ms later, writes C at once and B is never shown.
    // After 300 ms without a newer value, B would have been shown.
    LaunchedEffect(data) {
        if (needDelay(data)) {
            kotlinx.coroutines.delay(delay)
        }
        // Overwrites any value the caller wrote into the returned state whenever data changes.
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
    // Events are spread into the keys and compared by value, so the observer is re-registered
    // only when the owner or the given events change.
    DisposableEffect(lifecycleOwner, *events) {
        val observer = LifecycleEventObserver { _, event ->
            if (event in events) {
                onEvent(event)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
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
    if (itemHeightConsistency) {
        SimpleHeightVerticalScrollBar(modifier, listState, color, width, alignment)
    } else {
        NonFixedHeightVerticalScrollBar(modifier, listState, color, width, alignment)
    }
}

// Draws a vertical scroll bar whose thumb height and offset follow the lazy list's scroll position,
// assuming every item has the height of the first visible one.
@Composable
internal fun BoxScope.SimpleHeightVerticalScrollBar(
    modifier: Modifier,
    listState: LazyListState,
    color: Color,
    width: Dp,
    alignment: Alignment
) {
    // Uses the size of the first visible item as every item's height; it is 0 while nothing is
    // laid out, which keeps canScroll false.
    val itemHeightPx by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0 } }
    val canScroll by remember {
        // Content padding is not counted here. Example: 50 items of 100 px give 5000 px, which is
        // more than a 1000 px viewport, so the bar is shown.
        derivedStateOf { itemHeightPx * listState.layoutInfo.totalItemsCount > listState.layoutInfo.viewportSize.height }
    }
    if (canScroll) {
        // The offset is kept in px for the offset lambda, and the height in dp for the size
        // modifier.
        var thumbOffsetPx by remember { KimiMutableState(0f) }
        var thumbHeightDp by remember { KimiMutableState(0.dp) }
        val density = LocalDensity.current
        // Keyed on item count, first index and first offset only, so a viewport resize without
        // scrolling does not rerun the calculation.
        LaunchedEffect(listState.layoutInfo.totalItemsCount, listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
            val viewHeightPx = listState.layoutInfo.viewportSize.height
            // Content padding is added to the estimated content height: with the example above and
            // no padding, this is 5000 px.
            val totalContentHeight = itemHeightPx * listState.layoutInfo.totalItemsCount +
                    listState.layoutInfo.beforeContentPadding +
                    listState.layoutInfo.afterContentPadding

            val scrolledPx = listState.firstVisibleItemIndex * itemHeightPx + listState.firstVisibleItemScrollOffset
            // maxOf keeps the divisor at least 1 when the content does not exceed the viewport.
            // Example: index 10 with offset 50 has scrolled 1050 px, giving 1050 / 4000 = 0.2625.
            val scrollProgress = scrolledPx.toFloat() / maxOf(totalContentHeight - viewHeightPx, 1)

            // The thumb takes the same share of the track as the viewport takes of the content
            val thumbHeight = (viewHeightPx.toFloat() * viewHeightPx) / totalContentHeight
            // With a 1000 px viewport and 5000 px of content, the thumb is 1000 × 1000 / 5000 =
            // 200 px, leaving 800 px of travel.
            val maxOffset = viewHeightPx - thumbHeight

            // Continuing the example: 0.2625 × 800 = 210 px from the top of the track.
            thumbOffsetPx = scrollProgress * maxOffset
            thumbHeightDp = thumbHeight.toDp(density)
        }
        Box(
            modifier = modifier
                .align(alignment)
                .height(listState.layoutInfo.viewportSize.height.toDp())
        ) {
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, thumbOffsetPx.toInt()) } // Position the scroll thumb at the calculated offset
                    .size(width = width, height = thumbHeightDp) // Define the size of the scroll thumb
                    .background(color, RoundedCornerShape(width / 2)) // Background color and rounded corners of the scroll thumb
            )
        }
    }
}

// SimpleHeightVerticalGridScrollBar draws a scroll thumb for a lazy grid whose rows all have the
// height of the first visible item.

@Composable
fun BoxScope.SimpleHeightVerticalGridScrollBar(
    modifier: Modifier,
    gridState: LazyGridState,
    spanCount: Int,
    color: Color = KimiComposeTheme.colors.maskBgLight,
    width: Dp = 4.dp,
    alignment: Alignment = Alignment.TopEnd
) {
    // Precondition: a non-positive spanCount throws IllegalArgumentException before anything is
    // composed.
    if (spanCount <= 0) throw IllegalArgumentException("spanCount must be > 0")
    val firstVisibleItemSize = remember {
        derivedStateOf {
            // The first visible cell's height is used as the height of every row.
            gridState.layoutInfo.visibleItemsInfo.firstOrNull()?.size?.height ?: 0
        }
    }
    // The thumb is only shown when the rows have a height and the grid can actually scroll
    val canScroll=remember { derivedStateOf { firstVisibleItemSize.value > 0 && (gridState.canScrollForward || gridState.canScrollBackward) } }
    // Nothing is drawn while the grid cannot scroll or before a cell has a height.
    if(!canScroll.value)return
    //滚动条偏移高度
    val thumbOffsetPx= remember { mutableStateOf(0f) }
    //滚动条高度
    val thumbHeightDp=remember { mutableStateOf(0.dp) }
    val density= LocalDensity.current
    // Read in composition so they can serve as effect keys; each scroll change recomposes and
    // reruns the update.
    val totalItems=gridState.layoutInfo.totalItemsCount
    val firstItemIndex=gridState.firstVisibleItemIndex
    val firstItemOffset=gridState.firstVisibleItemScrollOffset
    //计算滚动条偏移高度
    val scrollUpdate: suspend CoroutineScope.() -> Unit = remember(gridState, spanCount, density) {
        {
            val scrollRange = gridState.layoutInfo.viewportSize.height
            // Row count by ceiling division: 10 items in 3 columns give (10 + 2) / 3 = 4 rows.
            val rawContentHeight = (gridState.layoutInfo.totalItemsCount + spanCount - 1) / spanCount
            val totalContentHeight = firstVisibleItemSize.value * rawContentHeight +gridState.layoutInfo.beforeContentPadding+gridState.layoutInfo.afterContentPadding
            val firstRow = gridState.firstVisibleItemIndex / spanCount
            val indicatorOffset = (firstRow * firstVisibleItemSize.value + gridState.firstVisibleItemScrollOffset).toFloat()
            // Example: 20 items in 2 columns at 150 px make 10 rows and 1500 px of content. At
            // index 6 (row 3) with offset 30, the scroll is 480 px, giving 480 / (1500 − 600) ≈
            // 0.533 for a 600 px viewport.
            val progress = indicatorOffset / (totalContentHeight - scrollRange).coerceAtLeast(1)
            val indicatorHeight = scrollRange.toFloat() * scrollRange / totalContentHeight
            // Continuing the example: the thumb is 600 × 600 / 1500 = 240 px, and 0.533 × 360 =
            // 192 px of offset.
            thumbOffsetPx.value = progress * (scrollRange - indicatorHeight)
            thumbHeightDp.value = with(density) { indicatorHeight.toDp() }
        }
    }
    // The block is not a key; only the item count, first index and first offset restart it.
    LaunchedEffect(
        totalItems,
        firstItemIndex,
        firstItemOffset,
        block = scrollUpdate
    )
    val boxModifier = modifier.align(alignment).height(gridState.layoutInfo.viewportSize.height.toDp())
    Box(
        boxModifier,
        contentAlignment = Alignment.TopStart
    ){
        Box(
            modifier = Modifier
                .offset { IntOffset(0, thumbOffsetPx.value.toInt()) }
                .size(width,thumbHeightDp.value)
                .background(color, RoundedCornerShape(width / 2))
        )
    }
}

@Composable
internal fun BoxScope.NonFixedHeightVerticalScrollBar(
    modifier: Modifier,
    listState: LazyListState,
    color: Color,
    width: Dp,
    alignment: Alignment
) {
    // Only shown when the list can actually scroll; its height follows the viewport
    if (listState.canScrollForward || listState.canScrollBackward) {
        val scrollbarState = listState.scrollbarState(listState.layoutInfo.totalItemsCount)
        Scrollbar(
            Orientation.Vertical,
            scrollbarState,
            modifier
                .align(alignment)
                .height(listState.layoutInfo.viewportSize.height.toDp())
        ) {
            // The thumb is a Box of the given width, filling the height the Scrollbar gives it.
            Box(
                Modifier
                    .width(width)
                    .fillMaxHeight()
                    .background(color)
            )
        }
    }
}

@Composable
fun TextCarousel(
    texts: List<String>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    intervalMillis: Long = 2000,
    isAnimating: Boolean = false
) {
    // An empty list draws nothing and starts no timer.
    if (texts.isEmpty()) return

    // 使用 remember 来跟踪当前索引
    val currentIndex = remember(texts) { mutableIntStateOf(0) }

    // 自动轮播逻辑
    LaunchedEffect(texts) {
        // Runs until the effect is cancelled, which happens when texts changes or the carousel
        // leaves composition; intervalMillis is not a key.
        while (true) {
            delay(intervalMillis)
            // Wraps around: with three texts the index goes 0, 1, 2, 0.
            currentIndex.intValue = (currentIndex.intValue + 1) % texts.size
        }
    }

    // On each change, the new text springs up from one full height below while fading in, and the
    // old one springs upward out of view while fading out.
    AnimatedContent(
        targetState = currentIndex.intValue,
        modifier = modifier,
        transitionSpec = {
            slideInVertically(
                initialOffsetY = { height -> height },
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ) + fadeIn(
                animationSpec = tween(durationMillis = 400, easing = EaseInOutCubic)
            ) togetherWith slideOutVertically(
                targetOffsetY = { height -> -height },
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            ) + fadeOut(
                animationSpec = tween(durationMillis = 400, easing = EaseInOutCubic)
            )
        },
        label = "TextCarouselAnimation"
    ) { index ->
        androidx.compose.material3.Surface(
            color = Color.Transparent,
            shape = RoundedCornerShape(4.dp),
            modifier = Modifier
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A spinner shows while isAnimating is true, otherwise a check mark.
                if (isAnimating) Spinner() else Text("✅", fontSize = 14.sp)
                // The modulo keeps an index left over from a longer previous list inside bounds
                // during a transition. Example: "{探索}" becomes "web search" and "{read_file}"
                // becomes "read_file", giving "Tool is called read_file ".
                Text(
                    text = "Tool is ${if (isAnimating) "calling" else "called"} ${texts[index % texts.size].replace("{探索}","web search").replace("{","").replace("}","")} ",
                    style = style,
                    modifier = Modifier.padding(horizontal = 2.dp, vertical = 1.dp)
                )
                if (isAnimating) AISendingIndicator()
            }
        }
    }
}

/**
 * KimiMultiplatform SharedElement
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.kimiSharedElement(key: Any): Modifier = with(LocalSharedTransitionScope.current) {
    // Requires LocalSharedTransitionScope and LocalNavAnimatedVisibilityScope; the route-based
    // composableWithAnim provides the latter. The same key on both screens pairs the elements, and
    // zIndexInOverlay 1f lifts the element above overlay content with a lower z-index.
    sharedElement(
        rememberSharedContentState(key),
        LocalNavAnimatedVisibilityScope.current,
        DefaultBoundsTransform,
        zIndexInOverlay = 1f
    )
}

/**
 * KimiMultiplatform SharedBounds
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun Modifier.kimiSharedBounds(key: Any): Modifier = with(LocalSharedTransitionScope.current) {
    // Unlike kimiSharedElement, the content itself fades in and out on a stiff spring while its
    // bounds follow DefaultBoundsTransform.
    sharedBounds(
        rememberSharedContentState(key),
        LocalNavAnimatedVisibilityScope.current,
        fadeIn(spring(stiffness = 1000f)),
        fadeOut(spring(stiffness = 1000f)),
        DefaultBoundsTransform
    )
}

/**
 * 极简触摸事件处理
 * @param pass 事件传递阶段
 * @param onDown 手指按下
 * @param onMove 手指移动
 * @param onUp 任意手指抬起
 */
fun Modifier.simpleTouch(
    pass: PointerEventPass,
    onDown: (PointerInputChange) -> Unit,
    onMove: (List<PointerInputChange>) -> Unit,
    onUp: () -> Unit,
): Modifier = pointerInput(pass) {
    // Keyed on pass, so changing pass restarts input handling; awaitEachGesture runs
    // simpleTouchLoop once per gesture.
    awaitEachGesture { simpleTouchLoop(pass, onDown, onMove, onUp) }
}

@Composable
fun <T : BaseModel> BaseViewModel<T>.collectAndroidModelWithNavigate(): T {
    val router = LocalKimiRouter.current
    // Runs once per entry into composition; leaving composition cancels the collection, which
    // frees the forwarding role for a waiting subscriber.
    LaunchedEffect(Unit) {
        // Only one subscriber forwards navigation events to the router; a later one waits until
        // no other subscriber is left and then takes over.
        BaseViewModel.navigateFlow.subscriptionCount.first { it == 0 }
        BaseViewModel.navigateFlow.collect(RouteNavigator(router))
    }
    return collectAndroidModel()
}

fun Modifier.kimiLayerBackdrop(
    backdrop: LayerBackdrop,
    enabled: Boolean = true,
): Modifier {
    // When disabled, the chain is left unchanged.
    return this.then(
        if (enabled) Modifier.layerBackdrop(backdrop) else Modifier
    )
}


fun Modifier.disableLongClick() =
    this.then(Modifier.pointerInput(Unit) {
        awaitPointerEventScope {
            while (true) {
                // Every change of every event is consumed, including the down, the moves and the
                // up. Gesture detectors that skip consumed changes then ignore the whole gesture.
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
    // Dash and gap lengths are converted to px at the current density: the default 2 dp dash and 1
    // dp gap at density 3 alternate 6 px on and 3 px off.
    val effect = PathEffect.dashPathEffect(
        intervals = floatArrayOf(dashLength.toPx(), gapLength.toPx()),
        phase = 0f,
    )
    // thickness sets the cross-axis size of the box, and the line runs along the other axis at
    // full length.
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
        // The stroke equals the box's thickness, and the line runs through the middle of the cross
        // axis, so it fills the box.
        val stroke = thickness.toPx()
        when (orientation) {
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
    // Falls back to the first visible item's size when the target is not laid out; with no visible
    // items the size is 0 and no scroll happens.
    val itemSize = info?.size ?: layout.visibleItemsInfo.firstOrNull()?.size ?: 0
    if (availableSpace > 0 && itemSize > 0) {
        // A negative offset leaves space before the item. Example: 400 px of space and a 100 px
        // item give −150, so the item starts 150 px in and its centre lands at 200 px.
        animateScrollToItem(index, -(availableSpace / 2 - itemSize / 2))
    }
}

/**
 * Not limited to desktop: Ctrl+K or Meta+K on key-down matches.
 */
fun KeyEvent.isCmdK() =
    type == KeyEventType.KeyDown && key == Key.K && (isCtrlPressed || isMetaPressed)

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
    // Provides the AnimatedContentScope that kimiSharedElement and kimiSharedBounds read through
    // LocalNavAnimatedVisibilityScope.
    CompositionLocalProvider(LocalNavAnimatedVisibilityScope provides scope) {
        content(scope, entry)
    }
}


private fun enterTransitionSame(i: Int): Int = i
private fun enterTransitionHalf(i: Int): Int = i / 2
private fun popEnterTransitionNegate(i: Int): Int = -i
private fun exitTransitionNegate(i: Int): Int = -i
private fun popExitTransitionSame(i: Int): Int = i
private fun popExitTransitionHalf(i: Int): Int = i / 2

@Composable
internal fun Modifier.kimiClick(
    interactionSource: MutableInteractionSource,
    enable: Boolean = true,
    unableAlpha: Float = 0.6f,
    onClick: () -> Unit
): Modifier = composed{
    val maskColor = KimiComposeTheme.colors.fillsF1

    // This collector also counts hover as pressed.
    val isPressed by interactionSource.collectIsPressedAsStateFixed()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isDragged by interactionSource.collectIsDraggedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Because hover sets isPressed, a hovered element gets 0.5; 0.8 applies only when focused or
    // dragged without a press or hover, and a disabled element gets unableAlpha.
    val foregroundAlpha = if (enable) if (isPressed) 0.5f
            else if (isFocused || isDragged || isHovered) 0.8f else 1f
            else unableAlpha

    // The layer alpha also applies to the hover circle drawn below. Clicks go through
    // singleClickAction, so they share the process-wide 300 ms debounce.
    this
        .graphicsLayer { alpha = foregroundAlpha }
        .drawBehind {
            // The hover highlight is only drawn for square elements, as a circle
            if (enable && isHovered && this.size.width == this.size.height) {
                // drawCircle with no radius uses half the smaller side, centred, so on a square
                // node it draws the inscribed circle.
                drawCircle(maskColor)
            }
        }
        .pointerHoverIcon(if (enable) PointerIcon.Hand else PointerIcon.Default)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enable,
            onClick = { singleClickAction { onClick() } }
        )
}

/**
 * The corner radius is half of avatarSize, so the border is a circle when the node is avatarSize
 * square. Without a brush, the theme's fillsF1 is used.
 */
@Composable
fun Modifier.kimiAvatarBorder(
    avatarSize: Dp,
    borderWidth: Dp,
    brush: Brush? = null
) = if(brush!=null) then(Modifier.border(width = borderWidth, brush = brush, shape = RoundedCornerShape(avatarSize / 2)))
else then(Modifier.border(width = borderWidth, color = KimiComposeTheme.colors.fillsF1, shape = RoundedCornerShape(avatarSize / 2)))

/**
 * clickEnabled is passed as longClickEnable, so it gates the long click, while enabled gates both
 * the click and the long click.
 */
@Composable
fun Modifier.kimiTextClick(
    enabled: Boolean = true,
    disabledAlpha: Float = DefaultAlpha,
    clickEnabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) = then(Modifier.kimiLongClick(
    enabled = enabled,
    disableAlpha = disabledAlpha,
    longClickEnable = clickEnabled,
    onLongClick = onLongClick,
    onClick = onClick,
))

@Composable
fun Modifier.kimiAutoRequestFocusForKeyboard() = then(Modifier.autoRequestFocusForKeyboard())

/**
 * Long click is enabled only when the flag is set and onLongClick is non-null. A null handler
 * becomes an empty lambda, which the disabled flag keeps from running.
 */
@Composable
fun Modifier.kimiClickable(
    role: Role? = null,
    color:Color?=null,
    useInteraction:Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    longClickEnabled:Boolean = true,
    onLongClick: (() -> Unit)? = null,
    onClickLabel: String? = null,
    onLongClickLabel: String? = null,
    enabled:Boolean=true,
    cornerRadius: Dp = Dp.Unspecified,
    horizontalOffset: Dp = Dp.Unspecified,
    verticalOffset: Dp = Dp.Unspecified,
    onClick:  () -> Unit,
) = then(
    longClickable(
        role = role,
        color = color,
        useInteraction = useInteraction,
        interactionSource = interactionSource,
        longClickEnabled = longClickEnabled && onLongClick!=null,
        onClickLabel = onClickLabel,
        onLongClickLabel = onLongClickLabel,
        onLongClick = onLongClick?:{},
        clickEnabled = enabled,
        cornerRadius = cornerRadius,
        horizontalOffset = horizontalOffset,
        verticalOffset = verticalOffset,
        onClick = onClick,
    )
)

internal fun Modifier.longClickable(
    color: Color?,
    cornerRadius: Dp,
    horizontalOffset: Dp,
    verticalOffset: Dp,
    onClickLabel: String?,
    role: Role?,
    onLongClickLabel: String?,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource?,
    useInteraction: Boolean,
    longClickEnabled: Boolean,
    clickEnabled: Boolean
): Modifier = composed {
    val containerColor = color ?: KimiComposeTheme.colors.fillsF2
    val surfaceColor = KimiComposeTheme.colors.fillsF1
    val cornerRadiusPx = cornerRadius.toPx()
    val horizontalOffsetPx = horizontalOffset.toPx()
    val verticalOffsetPx = verticalOffset.toPx()
    // Remembered without keys, so the indication keeps the colours, radius and offsets of the
    // first composition.
    val indication = remember {
        KimiIndication(
            CornerRadius(cornerRadiusPx, cornerRadiusPx),
            Offset(horizontalOffsetPx, verticalOffsetPx),
            containerColor,
            surfaceColor
        )
    }
    // Without interaction feedback the caller's source (possibly null) is used as is
    val source = if (useInteraction) {
        interactionSource ?: remember { MutableInteractionSource() }
    } else {
        interactionSource
    }
    // The node is enabled when either flag is on; each handler checks its own flag, and a long
    // click plays a vibration after onLongClick.
    combinedClickable(
        interactionSource = source,
        indication = indication,
        enabled = clickEnabled || longClickEnabled,
        onClickLabel = onClickLabel,
        role = role,
        onLongClickLabel = onLongClickLabel,
        onLongClick = {
            if (longClickEnabled) {
                onLongClick()
                platformPlayVibrate(false)
            }
        },
        onClick = {
            if (clickEnabled) {
                onClick()
            }
        }
    )
}

fun Modifier.autoRequestFocusForKeyboard(): Modifier = composed {
    // Remembered, so the same requester backs the focusRequester modifier across recompositions.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // The keyboard is shown on every focus gain, not only the first; a null controller skips this.
    val modifier = focusRequester(focusRequester)
        .onFocusChanged { state ->
            if (state.isFocused) {
                keyboardController?.show()
            }
        }
    // LaunchedEffect runs after the composition is applied, so the focusRequester modifier is
    // attached before requestFocus; focus is requested only once per entry into composition.
    LaunchedEffect(Unit) {
        scope.launch {
            focusRequester.requestFocus()
        }
    }
    modifier
}

@Composable
fun animateHorizontalAlignmentAsState(
    targetBias: Float
): BiasAlignment.Horizontal {
    // The animated bias is read during composition, so the caller recomposes on every frame and
    // gets a new BiasAlignment each time.
    val bias by animateFloatAsState(targetValue = targetBias)
    return BiasAlignment.Horizontal(bias)
}

@Composable
fun animateVerticalAlignmentAsState(
    targetBias: Float
): BiasAlignment.Vertical {
    val bias by animateFloatAsState(targetValue = targetBias)
    return BiasAlignment.Vertical(bias)
}

@Composable
fun animateAlignmentAsState(
    targetAlignment: BiasAlignment
) : Alignment {
    // Takes a BiasAlignment directly, so no cast is needed; both biases animate on their own
    // default springs.
    val horizontalFraction by animateFloatAsState(
        targetValue = targetAlignment.horizontalBias
    )
    val verticalFraction by animateFloatAsState(
        targetValue = targetAlignment.verticalBias
    )
    return BiasAlignment(horizontalFraction, verticalFraction)
}

/**
 * Shows the hand cursor over the element while [enabled]; otherwise the chain is left as is.
 */
fun Modifier.setCursor(enabled: Boolean): Modifier =
    if (enabled) this.pointerHoverIcon(PointerIcon.Hand) else this

/**
 * combinedClickable with the click handlers last, so callers can pass onClick as a trailing lambda.
 */
fun Modifier.combinedClickableV2(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onLongClickLabel: String? = null,
    onLongClick: (() -> Unit)? = null,
    onDoubleClick: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = this.combinedClickable(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
    onClickLabel = onClickLabel,
    role = role,
    onLongClickLabel = onLongClickLabel,
    onLongClick = onLongClick,
    onDoubleClick = onDoubleClick,
    onClick = onClick,
)

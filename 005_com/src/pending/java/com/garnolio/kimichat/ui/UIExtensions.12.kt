/*
 * Supplies Compose modifiers and helpers for the chat UI: a circular avatar border, clickable
 * modifiers with custom press feedback and a vibration on long press, a debounced text click,
 * autofocus that raises the soft keyboard, and animated alignments. Each public kimi-prefixed
 * modifier maps its arguments onto one internal composed modifier and appends the result with
 * then. The composed modifiers keep their per-element state (interaction source, indication, last
 * click time, focus requester) in remember, so it survives recomposition. The alignment helpers
 * animate each bias as a separate float and build a new BiasAlignment from the current values on
 * every recomposition.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.launch

/**
 * A corner radius of half avatarSize makes the border a circle on an avatarSize square; a non-null
 * brush is used instead of the theme color fillsF1.
 */
@Composable
fun Modifier.kimiAvatarBorder(
    avatarSize: Dp,
    borderWidth: Dp,
    brush: Brush? = null
) = if(brush!=null) then(Modifier.border(width = borderWidth, brush = brush, shape = RoundedCornerShape(avatarSize / 2)))
else then(Modifier.border(width = borderWidth, color = KimiComposeTheme.colors.fillsF1, shape = RoundedCornerShape(avatarSize / 2)))

/**
 * clickEnabled is forwarded as longClickEnabled, so it gates only the long press, while enabled
 * controls the whole element and chooses between state alpha and disabledAlpha.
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
    disabledAlpha = disabledAlpha,
    longClickEnabled = clickEnabled,
    onLongClick = onLongClick,
    onClick = onClick,
))

@Composable
fun Modifier.kimiAutoRequestFocusForKeyboard() = then(Modifier.autoRequestFocusForKeyboard())

/**
 * A long press is enabled only when longClickEnabled is true and onLongClick is non-null; a null
 * callback is replaced by a no-op. enabled becomes clickEnabled for taps.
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
    // With no color given, the container falls back to the theme's fillsF2.
    val containerColor = color ?: KimiComposeTheme.colors.fillsF2
    val surfaceColor = KimiComposeTheme.colors.fillsF1
    val cornerRadiusPx = cornerRadius.toPx()
    val horizontalOffsetPx = horizontalOffset.toPx()
    val verticalOffsetPx = verticalOffset.toPx()
    // Remembered with no keys, so the indication keeps the radius, offset and colors of the first
    // composition; later changes to them, or to the theme, do not rebuild it.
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
    // The element stays enabled while either action is enabled, and each handler then drops its
    // own disabled action. For example, with clickEnabled false and longClickEnabled true, taps
    // are consumed but do nothing, and long presses still fire.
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
                // The vibration runs after the callback, and only when the long press is enabled.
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

/**
 * Draws no indication; pressed feedback comes only from the alpha computed from this element's own
 * interaction source.
 */
internal fun Modifier.kimiLongClick(
    enabled: Boolean,
    disabledAlpha: Float,
    longClickEnabled: Boolean,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
): Modifier = composed {
    // Remembered as state, so the time written by the click handler survives recompositions.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isDragged by interactionSource.collectIsDraggedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Cases are checked in order, so pressed wins: an element both pressed and hovered gets 0.5,
    // not 0.8.
    val stateAlpha = when {
        isPressed -> 0.5f
        isFocused -> 0.8f
        isDragged -> 0.8f
        isHovered -> 0.8f
        else -> 1.0f
    }
    // A disabled element always uses disabledAlpha, whatever its interaction state.
    this.alpha(if (enabled) stateAlpha else disabledAlpha)
        .combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClickLabel = "kimiClick",
            onLongClickLabel = "kimiLongClick",
            onLongClick = {
                if (longClickEnabled) {
                    onLongClick()
                    platformPlayVibrate(false)
                }
            },
            onClick = {
                // Clicks within 500 ms of the previous one are ignored
                if (currentTimeMillis() - lastClickTime >= 500L) {
                    // The first tap passes whenever currentTimeMillis() is at least 500, since
                    // lastClickTime starts at 0. The time is saved even for dropped taps, so taps
                    // at 0, 300 and 600 ms fire only the first: each later tap is measured from
                    // the one before it.
                    onClick()
                }
                lastClickTime = currentTimeMillis()
            }
        )
}

/**
 * Requests focus once when the element enters composition and shows the soft keyboard when that
 * focus arrives.
 */
internal fun Modifier.autoRequestFocusForKeyboard(): Modifier = composed {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val modifier = focusRequester(focusRequester)
        .onFocusChanged { state ->
            if (state.isFocused) {
                // With no keyboard controller available, focus is still taken but no keyboard is
                // shown.
                keyboardController?.show()
            }
        }
    // Keyed on Unit, so this runs once per entry into composition. Effects run after the
    // composition is applied, which means the requester is already attached to the modifier when
    // requestFocus is called.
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
    // Each new targetBias starts an animation from the current value with the default spec. For
    // example, going from -1 to 1 passes through 0, so the content slides from start through
    // center to end.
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
    // The two axes run as independent animations, and each is restarted only when its own bias
    // changes.
    val horizontalFraction by animateFloatAsState(
        targetValue = targetAlignment.horizontalBias
    )
    val verticalFraction by animateFloatAsState(
        targetValue = targetAlignment.verticalBias
    )
    return BiasAlignment(horizontalFraction, verticalFraction)
}

/*
 * Compose Modifier extensions that add click handling to UI elements. The click modifiers show a
 * hand pointer while enabled and can dim disabled content through an alpha. Some also tint their
 * background while the element is pressed or hovered. clickMask and kimiLongClick each remember
 * one MutableInteractionSource and pass it both to their click handler and to a private collector,
 * so the tint follows the same events the handler emits. fadingBackground fades a background
 * colour in after a delay. Four of the public extensions use composed blocks, so their remembered
 * state belongs to each modified element.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.delay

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
    // The same pixel value is used for both axes, so each corner is a circular arc rather than an
    // elliptical one.
    val corner = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
    val offset = Offset(offsetX.toPx(), offsetY.toPx())
    // Delegates to the roundRippleClickable overload that takes a CornerRadius and an Offset,
    // passing the arguments by position, so their order must match that overload.
    return roundRippleClickable(
        isCircle, corner, offset, enabled, onClickLabel, role,
        interactionSource, pressColor, normalColor, onClick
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
    // Starting at 0 keeps the background fully transparent until the delay has passed and the
    // animation begins.
    val alpha = remember {
        Animatable(initialValue = 0f)
    }
    // The effect is entered while alpha is still zero and kept while the fade runs; once it has
    // finished, a new backgroundColor does not restart the fade, it just recolours at the current alpha.
    if (alpha.value == 0f || alpha.isRunning) {
        // Because the effect is keyed on backgroundColor, a colour change during the fade cancels
        // the effect and starts it again, so the delay is waited once more and the animation
        // resumes from the current alpha.
        LaunchedEffect(backgroundColor) {
            delay(delayTimeMills)
            alpha.animateTo(targetAlpha, tween(durationMillis))
        }
    }

    // copy replaces backgroundColor's own alpha with the animated one, so a half-transparent
    // colour still ends at targetAlpha; clipping first keeps the fill inside shape.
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
    // One remembered source is shared by the collector and clickable, so the interactions
    // clickable reports drive the mask.
    val source = rememberInteractionSource()
    val isPressed by source.collectIsPressedAsStateFixed()
    // The collector also counts hover, so an enabled element shows pressMaskColor while the
    // pointer is only over it; disabled elements get no mask and are drawn at disableAlpha.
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
 * Remembered at the caller's position in the composition, so each call site keeps its own source
 * across recompositions.
 */
@Composable
fun rememberInteractionSource(): MutableInteractionSource {
    return remember { MutableInteractionSource() }
}

/**
 * Remembers nothing itself; with a null source, clickable handles its interactions internally.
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
 * The default source is remembered in the caller's composition; indication = null means no visual
 * press feedback, and the default disableAlpha of 1f leaves disabled content undimmed.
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

// Pressed while any tracked interaction of this source is still active.
@Composable
private fun InteractionSource.collectIsPressedAsStateFixed(): State<Boolean> {
    // Kept outside the effect and returned, so callers read it through delegation while the effect
    // updates it.
    val isPressed = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        // Holds the Press and hover Enter interactions that are still open; Release and Cancel
        // remove their press, and Exit removes its enter.
        val interactions = mutableListOf<Interaction>()
        this@collectIsPressedAsStateFixed.interactions.collect {
            when (it) {
                is PressInteraction.Press -> interactions.add(it)
                is PressInteraction.Release -> interactions.remove(it.press)
                is PressInteraction.Cancel -> interactions.remove(it.press)
                is HoverInteraction.Enter -> interactions.add(it)
                is HoverInteraction.Exit -> interactions.remove(it.enter)
            }
            // Recomputed after every emission; for example, Enter then Press gives two entries and
            // true, and Release leaves one, so the value stays true until Exit.
            isPressed.value = interactions.isNotEmpty()
        }
    }
    return isPressed
}

/**
 * Unlike clickMask, the fillsF1 tint shows whenever the source reports a press or hover, even
 * while disabled.
 */
@Composable
fun Modifier.kimiLongClick(
    enabled: Boolean,
    disableAlpha: Float = 1f,
    longClickEnable: Boolean = true,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = composed {
    // Shared by the collector and combinedClickableV2, so the tint follows that handler's
    // interactions.
    val source = rememberInteractionSource()
    val isPressed by source.collectIsPressedAsStateFixed()
    // Padding comes before background in the chain, so the tint fills only the area inside the
    // 4.dp vertical padding.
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
                // When longClickEnable is false, a no-op lambda is passed instead and no cursor is
                // set; onDoubleClick is always a no-op.
                onLongClick
            } else {
                {}
            },
        )
}

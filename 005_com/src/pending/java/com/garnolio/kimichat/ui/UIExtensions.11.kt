/*
 * Adds Compose modifiers for a one-time background flash and for clicks with custom press and
 * hover feedback. fadingBackground dims a colour's alpha briefly each time the colour changes and
 * then restores it. clickMask and kimiClick both turn off the default indication and send clicks
 * through singleClickAction. clickMask tracks presses with its own interaction source and shows a
 * mask colour. kimiClick uses the caller's source and changes alpha and the pointer icon instead.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.delay

@Composable
internal fun Modifier.fadingBackground(
    originalColor: Color,
    toAlpha: Float = 0.3f,
    duration: Int = 150,
    resetDelay: Long = 200,
    shape: Shape = RectangleShape
): Modifier = composed {
    // With Color.Unspecified there is no state, animation or effect, so the background is applied
    // unchanged.
    val bgColor = if (originalColor != Color.Unspecified) {
        // Keyed on originalColor, so a new colour resets the flag; being saveable, it is kept when
        // the screen is recreated.
        var changeByPress by rememberSaveable(originalColor) { mutableStateOf(false) }

        val resetColor by animateFloatAsState(
            targetValue = if (changeByPress) toAlpha
            else originalColor.alpha,
            tween(duration),
            label = "fading background alpha"
        )

        // With the defaults, after 200 ms the alpha animates to 0.3 over 150 ms, is held until 400
        // ms, then animates back. A colour change cancels and restarts this sequence.
        LaunchedEffect(originalColor) {
            changeByPress = false
            delay(resetDelay)
            changeByPress = true
            delay(resetDelay)
            changeByPress = false
        }

        // Only the alpha is animated; the RGB channels of originalColor stay fixed.
        originalColor.copy(alpha = resetColor)
    } else {
        originalColor
    }

    this.background(bgColor, shape)
}

@Composable
internal fun Modifier.clickMask(
    enable: Boolean = true,
    unableAlpha: Float = 0.6f,
    onClick: () -> Unit,
    maskColor: Color = Color.Gray
): Modifier = composed {

    // This source is private, so isPressed reflects only presses on this modifier's own clickable.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The alpha layer comes before background, so when disabled the mask is dimmed along with the
    // content.
    this
        .alpha(if (enable) (if (isPressed) 1f else 1f) else unableAlpha)
        .pointerInput(Unit) { clickMaskHandler(onClick) }
        .background(if (isPressed) maskColor else Color.Transparent)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enable,
            onClick = { singleClickAction { onClick() } }
        )
}

@Composable
internal fun Modifier.kimiClick(
    interactionSource: MutableInteractionSource,
    enable: Boolean = true,
    unableAlpha: Float = 0.6f,
    onClick: () -> Unit
): Modifier = composed{
    val maskColor = KimiComposeTheme.colors.fillsF1

    val isPressed by interactionSource.collectIsPressedAsStateFixed()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isDragged by interactionSource.collectIsDraggedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // A press wins over focus, drag or hover, and being disabled overrides all states. For
    // example, enabled, hovered and not pressed gives 0.8.
    val foregroundAlpha = if (enable) if (isPressed) 0.5f
            else if (isFocused || isDragged || isHovered) 0.8f else 1f
            else unableAlpha

    // graphicsLayer comes before drawBehind, so the hover circle is also drawn at foregroundAlpha.
    this
        .graphicsLayer { alpha = foregroundAlpha }
        .drawBehind {
            // The hover highlight is only drawn for square elements, as a circle
            if (enable && isHovered && this.size.width == this.size.height) {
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

/*
 * Makes an element clickable with a pressed-state indication. When isCircle is set, it uses an
 * unbounded Material3 ripple; otherwise it uses a KimiIndication built from the corner radius,
 * offset, pressed color and normal color. Each click runs onRightButtonClick and then, only if
 * dismissOnRightButtonClick is true, onDismiss.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication

@Composable
internal fun Modifier.roundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    onRightButtonClick: () -> Unit,
    dismissOnRightButtonClick: Boolean,
    onDismiss: () -> Unit
): Modifier {

    // The factory is rebuilt only when one of the four keys changes; otherwise the same factory is
    // reused across recompositions.
    val indication: IndicationNodeFactory = remember(pressColor, normalColor, cornerRadius, offset) {
        if (isCircle) {
            // 这里的圆形指示器使用 Material3 默认波纹效果，
            // 如果你有需要也可以修改成自定义的
            ripple(bounded = false)
        } else {
            KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
    }
    var lastClickTime = remember { 0L }
    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = {
            // 记录本次点击时间
            lastClickTime = System.currentTimeMillis()
            onRightButtonClick()
            if (dismissOnRightButtonClick) {
                // Dismissal comes after the click callback, so onRightButtonClick still runs
                // before the element is dismissed.
                onDismiss()
            }
        }
    )
}

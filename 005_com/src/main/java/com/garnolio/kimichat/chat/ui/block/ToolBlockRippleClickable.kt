/*
 * Turns a fetched-URL item into a clickable modifier that opens the item's URL as a web page.
 * Invoking an instance inside composition chooses an indication, remembers the last click time and
 * passes both to Compose's clickable, along with the given interaction source, label and role.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.web.WebPageConfig

internal class ToolBlockRippleClickable(
    private val pressColor: Color, // 按下时的波纹颜色
    private val normalColor: Color, // 正常状态背景颜色
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val item: FetchUrlItem,
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when a color, the corner radius or the offset changes.
        // isCircle is not a key, so changing only isCircle keeps the old indication.
        val indication = remember(
            pressColor,
            normalColor,
            cornerRadius,
            offset
        ) {
            // Circular items get an unbounded material ripple. Other items get KimiIndication with
            // the given corner, offset and colors.
            if (isCircle) {
                androidx.compose.material3.ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor,
                )
            }
        }

        // Remembered state read by the click lambda to debounce repeated clicks
        var lastClickTime by remember { mutableStateOf(0L) }
        return modifier.clickable(
            enabled = enabled,
            onClickLabel = onClickLabel,
            onClick = {
                if (currentTimeMillis() - lastClickTime >= 500) {
                    openWebPage(WebPageConfig(url = item.url))
                }
                lastClickTime = currentTimeMillis()
            },
            role = role,
            indication = indication,
            interactionSource = interactionSource,
        )
    }
}

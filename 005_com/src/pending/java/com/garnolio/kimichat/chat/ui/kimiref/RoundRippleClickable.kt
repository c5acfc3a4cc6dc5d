/*
 * Makes a product card clickable with a rounded or circular press effect, opening the product's
 * site page and recording a tracking event on click. Each invocation builds the indication, keeps
 * the last click time in remembered state and wraps the modifier with a debounced click handler.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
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
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.KimiIndication
import com.garnolio.kimichat.web.WebPageConfig

class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val item: ProductRef.Product
) {
    
    @Composable
    public operator fun invoke(modifier: Modifier): Modifier {
        // The indication is rebuilt only when a color, the corner radius or the offset changes.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle) {
                // The circular case uses an unbounded ripple, so the press and normal colors apply
                // only to the rounded case.
                ripple(bounded = false)
            } else {
                KimiIndication(
                    cornerRadius,
                    offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
            }
        }
        // Time of the previous click, used to ignore clicks within 500 ms
        var lastClickTime by remember { mutableStateOf(0L) }
        // lastClickTime starts at 0, so the first click opens the page. With clicks at 1000 ms and
        // then 1300 ms, the second is ignored. The time is updated even on ignored clicks, so taps
        // kept under 500 ms apart are all skipped.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                val lastTime = lastClickTime
                if (currentTimeMillis() - lastTime >= 500) {
                    openWebPage(WebPageConfig(url = item.siteUrl))
                    Tracker("goods_list_goods_click").with("enter_from", "goods_list_page").track()
                }
                lastClickTime = currentTimeMillis()
                
            }
        )
    }
}

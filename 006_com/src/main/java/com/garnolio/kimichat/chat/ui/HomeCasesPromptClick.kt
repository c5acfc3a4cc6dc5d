/*
 * Turns a home case prompt into a clickable modifier. homeCasesPromptModifier builds the press
 * indication and a remembered timestamp holder, then gives clickable a HomeCasesPromptClick that
 * reports the item and its index. The holder is the only state shared between the modifier and its
 * handler, and it must outlive recomposition for the throttle to hold.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.chat.welcome.model.HomeCaseItem
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

class HomeCasesPromptClick(
    private val lastClickTime: Ref.LongRef,
    private val onRecommendPromptClick: (HomeCaseItem, Int) -> Unit,
    private val prompt: HomeCaseItem,
    private val index: Int,
) : Function0<Unit> {
    // Clicks within 500 ms of the previous one are ignored.
    override fun invoke(){
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onRecommendPromptClick.invoke(prompt, index)
        }
        // Updated on every tap, even a dropped one. With the holder starting at 0, the first tap
        // passes whenever the clock already reads at least 500.
        lastClickTime.element = currentTimeMillis()
    }}

@Composable
internal fun Modifier.homeCasesPromptModifier(
        onRecommendPromptClick: (HomeCaseItem, Int) -> Unit,
        prompt: HomeCaseItem,
        index: Int,
        pressColor: Color,
        normalColor: Color,
        cornerRadius: CornerRadius,
        offset: Offset,
        interactionSource: MutableInteractionSource,
        enabled: Boolean,
        onClickLabel: String?,
        role: Role?,
        isCircle:Boolean
): Modifier {
    // Rebuilt only when a colour, the radius or the offset changes.
    val indication =
        remember(pressColor, normalColor, cornerRadius, offset) {
            // Circular items get an unbounded ripple; all others draw KimiIndication with the
            // given corner radius, offset and colours.
            if(isCircle){
                ripple(bounded = false)
            }else{
                KimiIndication(
                    cornerRadius,
                    offset,
                    pressColor,
                    normalColor,
                )
            }
        }
    // One holder kept across compositions, starting at 0, so the window survives recomposition.
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }
    return clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = HomeCasesPromptClick(lastClickTime, onRecommendPromptClick, prompt, index)
    )
}

/*
 * Renders one selectable aspect-ratio chip for a lazy list: the caller builds the object with the
 * ratio options, the current selection and a click callback, then invokes it once per index from a
 * lazy item scope. The chip highlights itself when its size matches the selection, reports taps
 * through the callback, and adds a trailing gap after the final entry of the second list.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx

class ImageGenAreaItem(
    private val items: List<KimiSize>,
    private val selectedRatio: KimiSize,
    private val list: List<KimiSize>,
    private val onImageGenOpt: (KimiSize) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items; an out-of-range index throws.
        val item = items[index]
        // Selection is decided by equality of KimiSize, so a chip is highlighted only when its
        // size equals selectedRatio.
        val isSelected = selectedRatio == item
        Box(
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isSelected)
                        KimiComposeTheme.colors.othersKMBlue10
                    else
                        KimiComposeTheme.colors.bgTertiary
                )
                .roundRippleClickable(cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())) {
                    onImageGenOpt(item)
                }.pointerHoverIcon(PointerIcon.Hand)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Dimensions are truncated to whole numbers, so width 16.0 and height 9.0 show as
                // "16:9".
                KimiText(
                    "${item.width.toInt()}:${item.height.toInt()}",
                    color = if (isSelected){
                        KimiComposeTheme.colors.colorsKMBlue
                    }else{
                        KimiComposeTheme.colors.labelsPrimary
                    },
                    style = KimiComposeTheme.typography.uiB2
                )

            }
        }
        // Trailing gap after the last ratio chip
        if (index == list.size - 1) {
            Spacer(Modifier.width(12.dp))
        }
    }
}

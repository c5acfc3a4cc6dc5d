/*
 * Renders one selectable aspect-ratio chip in a lazy row for a given index. The caller builds the
 * object from the current state and calls it like a composable for each index. The chip looks up
 * its KimiSize in items and compares it with selectedRatio to pick its background and text colors.
 * Clicks are reported through onImageGenOpt.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable

class ImageGenAreaItemContent(
    private val items: List<KimiSize>,
    private val selectedRatio: KimiSize,
    private val list: List<KimiSize>,
    private val onImageGenOpt: (KimiSize) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items' bounds, or this lookup throws IndexOutOfBoundsException.
        val item: KimiSize = items[index]
        // Selection is decided by KimiSize's own equals, not by position in the list.
        val isSelected: Boolean = selectedRatio == item
        val backgroundColor = if (isSelected) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.bgTertiary
        Box(
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .roundRippleClickable {
                    // Tapping the chip that is already selected does nothing, so the callback
                    // fires only when the choice changes.
                    if (!isSelected) {
                        onImageGenOpt.invoke(item)
                    }
                }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                val textStyle = KimiComposeTheme.typography.uiB2
                val textColor = if (isSelected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary
                // Width and height are truncated to integers, so 9.0 and 16.0 show as 9:16.
                KimiText(
                    "${item.width.toInt()}:${item.height.toInt()}", // 防止类似 0.5625 的展示
                    style = textStyle,
                    color = textColor
                )
            }
        }
        // The 12dp trailing spacer is checked against list, not items, and follows only the chip
        // whose index is list's last position.
        if (index == list.size - 1) {
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}

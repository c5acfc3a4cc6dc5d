/*
 * Renders one selectable aspect-ratio chip in a lazy list of KimiSize options, as a callable
 * object whose invoke runs once per item index. Each call looks up the option at that index and
 * compares it with the current selection to choose background and text colors. A tap reports the
 * option through onImageGenOpt, but only when it is not already selected. The option lists and the
 * selection are fixed at construction, so a changed selection shows only through a new instance.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText

/**
 * items supplies the option drawn at each index, while list is used only for its size, to decide
 * where the trailing gap goes.
 */
class ImageGenOptionItem(
    private val items: List<KimiSize>,
    private val selectedRatio: KimiSize,
    private val list: List<KimiSize>,
    private val onImageGenOpt: (KimiSize) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within the bounds of items, or this lookup throws
        // IndexOutOfBoundsException.
        val it: KimiSize = items[index]
        // Selection is checked by equality, so a distinct but equal KimiSize instance also counts
        // as selected.
        val selected = selectedRatio == it
        val shape = RoundedCornerShape(8.dp)
        val bg = if (selected) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.bgTertiary
        Box(
            modifier = shape.let {
                Modifier.clip(it)
                    .background(bg)
            }
                // Hover/press highlight combined with the click handler
                .hoverHighlight(
                    backgroundColor = KimiComposeTheme.colors.fillsF2,
                    innerColor = KimiComposeTheme.colors.fillsF1,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset(0f, 0f),
                    interactionSource = remember { MutableInteractionSource() },
                    enabled = true,
                    onClickLabel = null,
                    role = null,
                    indication = false,
                ) {
                    // Tapping the chip that is already selected does nothing, so the callback only
                    // receives changes.
                    if (!selected) onImageGenOpt(it)
                }
                .pointerHoverIcon(PointerIcon.Hand)
                .padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each dimension is truncated to Int: width 16.0 and height 9.0 give "16:9", and
                // 1.5 would show as "1".
                KimiText(
                    text = "${it.width.toInt()}:${it.height.toInt()}",
                    color = if (selected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiB2,
                )
            }
        }
        // Trailing gap after the last option
        if (index == list.size - 1) {
            // Only the index equal to list.size - 1 gets the 12 dp gap; an empty list gives -1,
            // which no index matches.
            Spacer(Modifier.width(12.dp))
        }
    }
}

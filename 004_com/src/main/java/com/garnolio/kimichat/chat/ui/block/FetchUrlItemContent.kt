/*
 * Renders one row of a lazy list of fetched URL items. Given an index, it looks up the item and
 * builds a RoundRippleClickable that carries the item through to its click handler. It then lays
 * out the row with that clickable applied, showing either the item's icon loaded asynchronously or
 * a fallback exclamation icon, followed by the URL.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.exclamation
import org.jetbrains.compose.resources.painterResource

/**
 * The list must cover every index that invoke is called with, because the item is read directly by
 * position.
 */
class FetchUrlItemContent(private val items: List<FetchUrlItem>) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, otherwise List.get throws
        // IndexOutOfBoundsException.
        val item = items[index]
        // Remembered so the same interaction source survives recomposition and press state stays
        // tied to this row's indication.
        val interactionSource = remember { MutableInteractionSource() }
        // The positional arguments mean enabled is true, there is no click label or role, and
        // isCircle is false. As a result the rounded KimiIndication is used with a 4dp corner
        // radius on both axes and a zero offset.
        val clickable = RoundRippleClickable(
            pressColor = KimiComposeTheme.colors.fillsF2,
            normalColor = KimiComposeTheme.colors.fillsF1,
            cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
            offset = Offset(0.dp.toPx(), 0.dp.toPx()),
            interactionSource,
            true,
            null,
            null,
            false,
            item
        )
        // The clickable comes before the padding in the chain, so the pressed and highlighted area
        // covers the full row including its 4dp padding.
        Row(
            modifier = Modifier.fillMaxWidth()
                .composed { clickable(this) }
                .pointerHoverIcon(PointerIcon.Hand)
                .padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty icon string means there is nothing to load, so the fallback icon is drawn
            // instead.
            if (item.icon.isNotEmpty()) {
                // The image is clipped to a 16dp circle so that icons of any shape show up as
                // round badges.
                AsyncImage(
                    model = item.icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                )
            } else {
                // The fallback icon uses the same 16dp size as the loaded image, so the URL text
                // lines up the same way in both cases.
                Icon(
                    painter = painterResource(Res.drawable.exclamation),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.labelsSecondary
                )
            }
            Spacer(Modifier.width(8.dp))
            // Long URLs are cut to one line with an ellipsis, which keeps every row at the same
            // height.
            KimiText(
                text = item.url,
                style = KimiComposeTheme.typography.uiB2,
                color = KimiComposeTheme.colors.labelsSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

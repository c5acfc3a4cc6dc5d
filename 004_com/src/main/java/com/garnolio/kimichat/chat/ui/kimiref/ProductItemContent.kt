/*
 * Renders one product card inside a lazy staggered grid by looking up a product from the held list
 * by the grid index. A composed ripple-click modifier, built by RoundRippleClickable from theme
 * fill colours and a pixel corner radius, wraps a column holding the image block, a two-line title
 * and the product summary.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx

/**
 * Holds the product list; the grid's item content calls the instance with each item index.
 */
class ProductItemContent(
    private val items: List<ProductRef.Product>,
) {
    @Composable
    operator fun invoke(
        scope: LazyStaggeredGridItemScope,
        index: Int,
    ) {
        // Index must lie within items, or the list access throws.
        val item = items[index]

        // Rounded ripple-clickable card: 14dp corners, pressed/normal fill colours, hand cursor on hover
        val cornerRadius = 14.dp
        // These fixed values, with those below, are passed to RoundRippleClickable in the order it
        // takes them.
        val isCircle = false
        val offsetX = 0.dp
        val offsetY = 0.dp
        val enabled = true
        val onClickLabel: String? = null
        val role: Role? = null
        // Remembered so the same interaction source survives recomposition of this item.
        val interactionSource = remember { MutableInteractionSource() }
        val pressColor = KimiComposeTheme.colors.fillsF2
        val normalColor = KimiComposeTheme.colors.fillsF1
        // CornerRadius works in pixels, so 14dp is converted with toPx and used for both x and y
        // radii.
        val cornerRadiusPx = CornerRadius(
            cornerRadius.toPx(),
            cornerRadius.toPx(),
        )
        val offset = Offset(
            offsetX.toPx(),
            offsetY.toPx(),
        )
        // The composed factory runs per element it modifies; the value RoundRippleClickable builds
        // is applied to that element's Modifier receiver.
        val rippleModifier = Modifier
            .composed(
                factory = {
                    RoundRippleClickable(
                        pressColor, normalColor, cornerRadiusPx, offset, interactionSource,
                        enabled, onClickLabel, role, isCircle, item,
                    )(this)
                },
            )
            .pointerHoverIcon(PointerIcon.Hand)

        // Padding comes after the ripple modifier, so the 4dp inset sits inside the clickable
        // area.
        val columnModifier = rippleModifier
            .padding(4.dp)
            .fillMaxWidth()
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Column content: cover image, title and summary
            ImageBlock(
                Modifier.fillMaxWidth(),
                item.imageUrls.firstOrNull() ?: "",
                item.imageUrls,
                item,
                false,
            )
            Spacer(Modifier.height(8.dp))
            // With minLines and maxLines both 2, every title takes two lines, and longer titles
            // end in an ellipsis.
            KimiText(
                text = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = KimiComposeTheme.typography.uiB2,
            )
            Spacer(Modifier.height(4.dp))
            // The summary receives the index as well as the product.
            ProductSummary(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                index,
                item,
            )
        }
    }
}

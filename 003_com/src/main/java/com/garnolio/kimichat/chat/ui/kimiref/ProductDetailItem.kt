/*
 * Renders one product card in a lazy staggered grid: the product at index is laid out as a column
 * of ImageBlock, a two-line title and ProductSummary. One remembered interaction source feeds both
 * hover and click tracking. The composed modifier reads its hovered and pressed states to paint a
 * rounded 14 dp highlight behind the card. The pressed color wins over the hover color, and with
 * neither state nothing is drawn.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx

/**
 * Holds the whole product list, and each invocation picks one entry by grid index, so the list
 * must cover every index the grid asks for.
 */
class ProductDetailItem(
    private val items: List<ProductRef.Product>
) {
    @Composable
    operator fun invoke(
        scope: LazyStaggeredGridItemScope,
        index: Int
    ) {
        // List.get throws IndexOutOfBoundsException when index falls outside the list.
        val item: ProductRef.Product = items.get(index)

        val modifier = Modifier
        val cornerRadius = 14.dp
        // Zero offsets put the highlight's top-left at the card's origin, and drawRoundRect with
        // no size then fills the whole drawing area.
        val offsetX = 0.dp
        val offsetY = 0.dp

        // Remembered so hover and press state survive recomposition, and hoverable and clickable
        // both report into this same source.
        val interactionSource = remember { MutableInteractionSource() }
        val pressedColor = KimiComposeTheme.colors.fillsF2
        val hoverColor = KimiComposeTheme.colors.fillsF1
        // The same 14 dp radius is used on both axes, converted once per composition and captured
        // by the draw lambda.
        val radius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
        val offset = Offset(offsetX.toPx(), offsetY.toPx())

        // composed is needed because the collect…AsState calls must run in a composable context
        // for each modifier instance.
        Column(
            modifier = modifier
                .composed {
                    // Rounded highlight behind the card while hovered or pressed
                    val hovered by interactionSource.collectIsHoveredAsState()
                    val pressed by interactionSource.collectIsPressedAsState()
                    // indication = null below turns off the default press indication, so this
                    // drawBehind highlight is the only visual feedback.
                    this
                        .drawBehind {
                            // drawBehind comes before padding(4.dp) in the chain, so the highlight
                            // also covers the 4 dp margin around the content.
                            if (pressed || hovered) {
                                drawRoundRect(
                                    color = if (pressed) pressedColor else hoverColor,
                                    topLeft = offset,
                                    cornerRadius = radius
                                )
                            }
                        }
                        .hoverable(interactionSource, enabled = true)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                        }
                }
                .pointerHoverIcon(PointerIcon.Hand)
                .padding(4.dp)
                .fillMaxWidth()
        ) {
            // With no image URLs, an empty string is passed as the first URL while the empty list
            // is still passed along.
            val firstImageUrl = item.imageUrls.firstOrNull() ?: ""
            ImageBlock(
                Modifier.fillMaxWidth(),
                firstImageUrl,
                item.imageUrls,
                item,
                false
            )
            Spacer(Modifier.height(8.dp))
            // minLines and maxLines both 2 make every title take exactly two lines, ellipsized
            // when longer, so card text heights match.
            KimiText(
                text = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = KimiComposeTheme.typography.uiB2
            )
            Spacer(Modifier.height(4.dp))
            ProductSummary(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                index,
                item
            )
        }
    }
}

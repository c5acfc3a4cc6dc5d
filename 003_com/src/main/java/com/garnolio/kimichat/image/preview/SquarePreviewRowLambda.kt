/*
 * Draws the "add image" tile at the end of the image preview row, sized to match the image tiles.
 * The caller invokes an instance as a composable function from lazy item content. Tapping the tile
 * runs a ClickAction built from the constructor's source string, model, view model and event
 * callback.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.ui.components.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import org.jetbrains.compose.resources.painterResource

/**
 * Lambda class for rendering the add image button in the preview row.
 */
internal class SquarePreviewRowLambda(
    private val shape: RoundedCornerShape,
    private val from: String,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val viewModel: ImageEditPreviewViewModel,
    private val onChatEvent: (Event) -> Unit,
) {
    /**
     * Invoked like a function from lazy row item content; it renders the same single tile on every
     * call.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // padding(1.dp) followed by size(72.dp) gives a 74dp footprint, the same as each image
        // tile in the row, so the add tile lines up with them. Because the background is applied
        // after the padding, that 1dp edge stays transparent.
        Box(
            modifier = Modifier
                .noRippleClickable(
                    showHoverIcon = true,
                    onClick = ClickAction(
                        singleClick = false,
                        from = from,
                        model = model,
                        viewModel = viewModel,
                        onChatEvent = onChatEvent
                    )
                )
                .padding(1.dp)
                .size(72.dp)
                .background(
                    KdcColors.alwaysWhiteQuaternary.dark,
                    shape
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The 18dp icon sits centred in the 72dp square because the Box uses Alignment.Center.
            Icon(
                painter = painterResource(Res.drawable.add),
                contentDescription = "add image",
                modifier = Modifier.size(18.dp),
                tint = KdcColors.alwaysWhite.dark,
            )
        }
    }
}

/*
 * Renders a fixed-size preview tile for a ChatAIPptInfo and hands that same info back through the
 * previewAIPpt callback when the tile is tapped. The composable checks validity first, then lays
 * out a clipped, clickable Box. Inside it the cover image loads asynchronously over a bundled
 * placeholder, and a badge icon is drawn on top.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.bg_aippt_loading
import kimi.composeapp.generated.resources.icon_ai_ppt
import org.jetbrains.compose.resources.painterResource

// AI PPT preview card: a clickable tile with the cover image and a corner badge.
// Nothing is shown when the info is not valid.
@Composable
private fun AIPptPreview(
    info: ChatAIPptInfo,
    previewAIPpt: (ChatAIPptInfo) -> Unit = remember { {} },
) {
    // Returning before any layout means an invalid info emits no node, so not even the 12dp top
    // padding takes up space.
    if (!info.valid()) {
        return
    }
    // Modifier order matters: the padding sits outside the 160x90 box, and clickable comes after
    // clip, so taps only register inside the rounded 160x90 area.
    Box(
        modifier = Modifier
            .padding(top = 12.dp)
            .height(90.dp)
            .width(160.dp)
            .clip(RoundedCornerShape(12.dp))
            .composed {
                // composed gives remember a composition scope, so one interaction source survives
                // recompositions; indication = null removes any press ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        previewAIPpt(info)
                    }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize keeps the image from sizing the Box, and FillBounds stretches both the
        // cover and the loading placeholder to 160x90 regardless of aspect ratio.
        SubcomposeAsyncImage(
            model = info.coverUrl,
            contentScale = ContentScale.FillBounds,
            loading = {
                AsyncImage(
                    modifier = Modifier.fillMaxSize(),
                    model = Res.drawable.bg_aippt_loading,
                    contentScale = ContentScale.FillBounds,
                    contentDescription = "aippt",
                )
            },
            contentDescription = "aippt",
            modifier = Modifier.matchParentSize(),
        )

        // Declared after the cover, so it draws on top; its own BottomStart alignment overrides
        // the Box's TopStart default.
        Image(
            painter = painterResource(Res.drawable.icon_ai_ppt),
            contentDescription = "",
            modifier = Modifier.padding(8.dp).size(24.dp).align(Alignment.BottomStart)
        )
    }
}

package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText

// Draws the trailing avatar or, when there is no image, the trailing text
// of a notification row.

@Composable
fun ItemEnd(
    trailingText: String = "",
    trailingUrl: String = "https://img9.doubanio.com/view/photo/s_ratio_poster/public/p2890906384.webp",
    trailingTextCanceled: Boolean = false,
    onEndClick: () -> Unit = {}
) {
    // An image URL takes precedence over trailing text, so passing both shows only the image.
    // Callers wanting text must pass an empty URL, since the default is non-empty.
    if (trailingUrl.isNotEmpty()) {
        // Both branches use the same 54dp width so rows keep a fixed trailing column whichever
        // variant is shown.
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(42.dp)
                .kimiClick { onEndClick() },
            contentAlignment = Alignment.TopEnd
        ) {
            // The 42dp image inside the 54x42 box is pinned to the top end, leaving 12dp free on
            // the start side.
            AsyncImage(
                model = trailingUrl,
                contentDescription = "kimi 内容头像",
                modifier = Modifier
                    .size(42.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(width = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1, shape = RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        }
        // The early return keeps the text branch from also drawing.
        return
    }

    // When both the URL and the text are empty, nothing is drawn and the click handler is never
    // attached.
    if (trailingText.isNotEmpty()) {
        Box(
            modifier = Modifier
                .width(54.dp)
                .padding(start = 12.dp)
                .heightIn(min = 42.dp)
                .kimiClick { onEndClick() },
            contentAlignment = Alignment.TopStart
        ) {
            // Canceled text uses the quaternary color instead of tertiary. Up to three lines are
            // shown before an ellipsis.
            KimiText(
                trailingText,
                color = if (trailingTextCanceled) KimiComposeTheme.colors.labelsQuaternary else KimiComposeTheme.colors.labelsTertiary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = KdcTextStyles.uiC2
            )
        }
    }
}

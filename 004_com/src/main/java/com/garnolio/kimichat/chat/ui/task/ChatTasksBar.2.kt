package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.crossfade
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.components.KimiText

// The ChatTaskItem composable: a clickable row with a border,
// an optional icon image and the task's display name.
@Composable
internal fun ChatTaskItem(
    taskbar: Taskbar,
    onClick: () -> Unit = {},
) {
    val kimiColors = KimiComposeTheme.colors
    // The clickable comes before the border and padding, so the ripple and touch area cover the
    // whole bordered chip, padding included. Its 10dp corner radius matches the border shape.
    Row(
        modifier =
            Modifier
                .roundRippleClickable(
                    cornerRadius = 10.dp,
                    onClick = onClick,
                ).border(0.5.dp, kimiColors.separatorsS1, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Protobuf string fields default to empty rather than null, so an empty URL means no icon.
        // The text then stands alone without the 4dp gap.
        if (taskbar.iconUrl.isNotEmpty()) {
            // The tint paints the icon in the same label colour as the text, whatever colours the
            // source image has.
            SubcomposeAsyncImage(
                model =
                    getImageBuilder()
                        .data(taskbar.iconUrl)
                        .crossfade(false)
                        .build(),
                contentDescription = "",
                modifier =
                    Modifier
                        .padding(end = 4.dp)
                        .size(16.dp),
                colorFilter = ColorFilter.tint(kimiColors.labelsPrimary),
            )
        }
        // The height is fixed at the dp equivalent of 20sp, so the row's height does not depend on
        // the text's own line metrics.
        KimiText(
            text = taskbar.displayName,
            modifier =
                Modifier.height(
                    20.sp.toDp(),
                ),
            color = kimiColors.labelsPrimary,
            style =
                KimiComposeTheme.typography.uiB2.copy(
                    fontSize = KimiComposeTheme.typography.uiB2.fontSize.dpAsSp(),
                ),
        )
    }
}

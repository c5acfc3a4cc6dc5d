/*
 * Renders one attachment as a bordered, rounded card with a file-type icon beside a name line and
 * a description line, and forwards taps together with where the card sits in the window. The
 * composable remembers the latest window offset, refreshed on each layout pass, so the click
 * handler reads a stored value instead of measuring at tap time. The shared HistoryListState is
 * read only to decide whether tags in the display name are highlighted. On tap the caller receives
 * this attachment, an empty list and that stored offset.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ColoredTagText
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import org.jetbrains.compose.resources.painterResource

/**
 * Draws a single file attachment row with its icon, name and description,
 * and reports its on-screen position when tapped.
 */
@Composable
private fun ChatHistoryItemFile(
    state: HistoryListState,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    attachment: Attachment = Attachment(),
    onClick: (Attachment, List<Attachment>, Offset) -> Unit = { _, _, _ -> },
) {
    // Starts at Offset.Zero and is overwritten by the first layout pass, so a tap normally reports
    // a measured position; remember keeps it across recompositions without restarting at zero.
    var position by remember { mutableStateOf(Offset.Zero) }
    // Modifier order matters here: the first padding is spacing outside the border, the border and
    // background share the 12 dp rounded shape, and the later 8 dp padding insets the content
    // inside the card.
    Box(
        modifier = Modifier
            .padding(paddingValues)
            .border(
                0.6.dp,
                KimiComposeTheme.colors.borderNormal,
                shape = RoundedCornerShape(12.dp)
            )
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.surface05,
                RoundedCornerShape(12.dp)
            )
            .padding(8.dp)
            .onGloballyPositioned {
                // Placed after the inner 8 dp padding, so the recorded offset is the top-left of
                // the padded content area in window coordinates, not the outer border's corner.
                position = it.positionInWindow()
            }.noRippleClickable {
                // The tapped attachment is sent alone with an empty list, and the position is the
                // one stored by the last layout pass.
                onClick(attachment, emptyList(), position)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The icon takes 30 dp plus 4 dp padding on each side, 38 dp in total; with the 8 dp
        // spacer the text column starts 46 dp from the content edge.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // file type Image
            Image(
                modifier = Modifier
                    .padding(4.dp)
                    .width(30.dp)
                    .height(30.dp),
                painter = painterResource(attachment.getIconResId()),
                contentDescription = "emoji"
            )
            // 文件信息，文件名 + size + type
            Spacer(Modifier.width(8.dp))
            // The name line has a minimum height of 18 dp and the description a fixed 18 dp, each
            // limited to one ellipsized line, so two lines of text come to about 36 dp beside the
            // 38 dp icon.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 文件名
                ColoredTagText(
                    modifier = Modifier.heightIn(18.dp),
                    text = attachment.getDisplayName(state.showTagHighlight),
                    showTagHighlight = state.showTagHighlight,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // size + 类型
                KimiText(
                    modifier = Modifier.height(18.dp),
                    text = attachment.getDisplayDesc(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    textStyle = TextStyle(
                        color = KimiComposeTheme.colors.textInvert,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Start
                    ),
                )
            }
        }

    }
}

/*
 * Compose previews for the moment detail text and the fast comment bubble, showing how each
 * renders with sample data.
 */
package com.garnolio.kimichat.community.preview

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailText
import com.garnolio.kimichat.community.ui.common.widget.footer.KimiFastCommentBubble

import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun PreviewKimiMomentDetailText() {
    // The detail text cases are stacked top to bottom and aligned at the start so they can be
    // compared on one screen.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Non-empty title and content; the red 1dp border shows each case's bounds.
        KimiMomentDetailText(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            pendingMoment = false,
            title = "标题",
            content = "内容",
        )
        // Empty title with content, to show the layout without a title.
        KimiMomentDetailText(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            pendingMoment = false,
            title = "",
            content = "内容",
        )
        // Title with empty content, to show the layout without body text.
        KimiMomentDetailText(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            pendingMoment = false,
            title = "标题",
            content = "",
        )
        // The only pending case, with both title and content empty.
        KimiMomentDetailText(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            pendingMoment = true,
            title = "",
            content = "",
        )
    }
}

@Preview
@Composable
fun PreviewKimiQuestion() {
    // A Moment with only commentCard set is enough input for the bubble, and the click handler
    // does nothing in the preview.
    KimiFastCommentBubble(
        moment = Moment(
            commentCard = CommentCard(
                id = "12345",
                content = "这是一个评论内容"
            )
        ),
        onCommentClick = {}
    )
}

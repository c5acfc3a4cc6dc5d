/*
 * Compose previews draw KimiMomentDetailText in four combinations of empty and filled strings, and
 * KimiFastCommentBubble with a Moment that has only a hot comment set.
 */
package com.garnolio.kimichat.community.preview

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailText
import com.garnolio.kimichat.community.ui.common.widget.footer.KimiFastCommentBubble
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun PreviewKimiMomentDetailText() {
    // The red border on each instance shows its bounds, so empty-string cases still show how much
    // space they take.
    Column {
        // The four calls differ only in the last two strings: both filled, the first empty, the
        // second empty, then both empty.
        KimiMomentDetailText(
            Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            "",
            false,
            "标题",
            "内容"
        )
        KimiMomentDetailText(
            Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            "",
            false,
            "",
            "内容"
        )
        KimiMomentDetailText(
            Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            "",
            false,
            "标题",
            ""
        )
        // This is the only call that passes true for the boolean; it is combined with both strings
        // empty.
        KimiMomentDetailText(
            Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Red),
            "",
            true,
            "",
            ""
        )
    }
}


@Preview
@Composable
fun PreviewKimiQuestion() {
    // Only the hot comment is set, which is the part of the Moment this preview passes to the bubble.
    val question = Moment(
        _hotComment = com.garnolio.kimi.proto.moment.type.v1.CommentCard(
            "12345",
            "这是一个评论内容"
        )
    )

    // The click lambda ignores its argument, so a tap in the preview does nothing.
    KimiFastCommentBubble(
        moment = question,
        hotCommentClick = { _ -> }
    )
}

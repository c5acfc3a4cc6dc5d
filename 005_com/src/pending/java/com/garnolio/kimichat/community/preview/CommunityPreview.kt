/*
 * Defines Compose tooling previews: one shows four variants of the moment detail text stacked in a
 * column, and the other shows a fast comment bubble built from a sample moment.
 */
package com.garnolio.kimichat.community.preview

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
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

    // Each variant gets a full-width red border, so its bounds are visible even when the title or
    // content is empty.
    Column {
        // The variants cover title and content, content only, title only, and neither with isSelf
        // set to true, so the empty-field layouts can be compared.
        KimiMomentDetailText(
            Modifier.fillMaxWidth().border(1.dp, Color.Red),
            "",
            isSelf = false,
            momentTitle = "标题",
            content = "内容",
        )


        KimiMomentDetailText(
            Modifier.fillMaxWidth().border(1.dp, Color.Red),
            "",
            isSelf = false,
            momentTitle = "",
            content = "内容",
        )

        KimiMomentDetailText(
            Modifier.fillMaxWidth().border(1.dp, Color.Red),
            "",
            isSelf = false,
            momentTitle = "标题",
            content = "",
        )

        KimiMomentDetailText(
            Modifier.fillMaxWidth().border(1.dp, Color.Red),
            "",
            isSelf = true,
            momentTitle = "",
            content = "",
        )
    }
}

@Preview
@Composable
fun PreviewKimiQuestion() {
    // The sample Moment carries only a comment card, and the click callback does nothing.
    KimiFastCommentBubble(
        feed = Moment(commentCard = CommentCard(id = "12345", content = "这是一个评论内容")),
        clickCommentCard = {},
    )
}

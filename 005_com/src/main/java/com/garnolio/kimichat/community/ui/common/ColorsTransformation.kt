package com.garnolio.kimichat.community.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.garnolio.kimi.proto.moment.v1.MentionedUser

class ColorsTransformation(
    val highlightColor: Color,
    val atList: List<MentionedUser>,
    val mentionUsers: List<MentionedUser>,
    val onClick: (String) -> Unit = { }
) : VisualTransformation {

    // Identity offset mapping assumes the colored text has exactly the input's length.
    // includeMarkers = false is passed, and cursor and selection offsets go through unchanged.
    override fun filter(text: AnnotatedString): TransformedText {
        return TransformedText(
            buildAnnotatedStringWithColors(
                originalText = text.toString(),
                highlightColor = highlightColor,
                atList = atList,
                mentionUsers = mentionUsers,
                includeMarkers = false,
                onClick = onClick
            ),  // 原始文本到转换文本的偏移映射
            OffsetMapping.Identity
        )
    }

}

/**
 * Colours every "@name" of the mentioned users (atList first, then mentionUsers) in the text. The
 * text itself is kept as it is, so offsets stay the same; with includeMarkers the '@' is coloured
 * too, otherwise only the name. A mention also carries a clickable link reporting the user id.
 */
internal fun buildAnnotatedStringWithColors(
    originalText: String,
    highlightColor: Color,
    atList: List<MentionedUser>,
    mentionUsers: List<MentionedUser>,
    includeMarkers: Boolean = true,
    onClick: (String) -> Unit = { },
): AnnotatedString = buildAnnotatedString {
    append(originalText)
    val users = (atList + mentionUsers).filter { it.name.isNotEmpty() }.distinctBy { it.userId to it.name }
    users.forEach { user ->
        val mention = "@${user.name}"
        var from = originalText.indexOf(mention)
        while (from >= 0) {
            val start = if (includeMarkers) from else from + 1
            val end = from + mention.length
            addStyle(SpanStyle(color = highlightColor), start, end)
            addLink(LinkAnnotation.Clickable(user.userId) { onClick(user.userId) }, start, end)
            from = originalText.indexOf(mention, end)
        }
    }
}

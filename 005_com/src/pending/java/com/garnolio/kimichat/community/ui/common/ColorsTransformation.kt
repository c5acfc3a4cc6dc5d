package com.garnolio.kimichat.community.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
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

/*
 * Renders the footer row under a comment: its formatted creation time, an optional AI-generated
 * label, and a reply label that is left out for deleted comments. Every item is preceded by a 6 dp
 * spacer, so the row also begins with a gap. invoke reads theme colors, typography and string
 * resources, so it must be called from composable code.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generated_by_ai
import kimi.shared.generated.resources.reply

import org.jetbrains.compose.resources.stringResource

/**
 * 评论底部信息行：时间、AI 生成标记、回复
 */
class CommentContentRow(
    private val comment: Comment
) {

    @Composable
    operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Deleted status decides whether the reply label is shown and which color it would
            // use.
            val isDeleted = comment.status == CommentStatus.COMMENT_STATUS_DELETED
            // textColor is applied only to the reply label; the time and AI labels always use the
            // tertiary color.
            val textColor = if (isDeleted) {
                KimiComposeTheme.colors.labelsTertiary
            } else {
                KimiComposeTheme.colors.labelsSecondary
            }
            val commentTextStyle = KimiComposeTheme.typography.uiC1

            // 时间
            Spacer(modifier = Modifier.width(6.dp))
            // The time text comes from createTimeMillis through CommunityViewModel.formatTime,
            // which decides the format.
            KimiText(
                text = CommunityViewModel.formatTime(comment.createTimeMillis),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = commentTextStyle
            )
            // AI 生成
            if (comment.aiGenerated) {
                Spacer(modifier = Modifier.width(6.dp))
                // The AI label depends only on aiGenerated, so it also appears on deleted
                // comments.
                KimiText(
                    text = stringResource(Res.string.generated_by_ai),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = commentTextStyle
                )
            }
            // 回复
            if (!isDeleted) {
                Spacer(modifier = Modifier.width(6.dp))
                // Reply is drawn here as plain text, and this row attaches no click handling to
                // it.
                KimiText(
                    text = stringResource(Res.string.reply),
                    color = textColor,
                    style = commentTextStyle
                )
            }

        }
    }
}

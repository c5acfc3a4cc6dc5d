/*
 * Renders a comment's meta row as a line of small texts: the formatted creation time, an
 * AI-generated label when the comment is flagged that way, and a reply label for comments that
 * aren't deleted. Each item is preceded by a 6 dp spacer and shares the uiC1 text style.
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
 * Wraps one Comment; Content reads its status, aiGenerated flag and createTimeMillis on each
 * composition.
 */
class CommentContentRow(val comment: Comment){
    @Composable
    fun Content() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Deleted comments get the tertiary label color, and all others get the secondary one.
            val deletedColor = if (comment.status == CommentStatus.COMMENT_STATUS_DELETED) {
                KimiComposeTheme.colors.labelsTertiary
            } else {
                KimiComposeTheme.colors.labelsSecondary
            }
            val style = KimiComposeTheme.typography.uiC1
            Spacer(modifier = Modifier.width(6.dp))
            // The time string comes from CommunityViewModel.formatTime applied to
            // createTimeMillis, and it always uses the tertiary color.
            KimiText(
                text = CommunityViewModel.formatTime(comment.createTimeMillis),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = style
            )
            if (comment.aiGenerated) {
                Spacer(modifier = Modifier.width(6.dp))
                KimiText(
                    text = stringResource(Res.string.generated_by_ai),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = style
                )
            }
            // A deleted comment shows no reply label, so its row ends after the time or the AI
            // label.
            if (comment.status != CommentStatus.COMMENT_STATUS_DELETED) {
                Spacer(modifier = Modifier.width(6.dp))
                KimiText(
                    text = stringResource(Res.string.reply),
                    color = deletedColor,
                    style = style
                )
            }
        }
    }
}

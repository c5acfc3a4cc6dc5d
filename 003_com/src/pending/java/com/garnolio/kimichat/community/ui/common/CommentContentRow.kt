/*
 * Draws the small metadata line under a comment: its formatted creation time, then a reply label
 * unless the comment is deleted. A CommentContentRow holds one Comment and is drawn by invoking it
 * as a composable. The comment's status decides both the label colour and whether the reply label
 * appears.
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
import kimi.shared.generated.resources.reply
import org.jetbrains.compose.resources.stringResource

internal class CommentContentRow(private val comment: Comment) {
    @Composable
    operator fun invoke() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Deleted comments get the dimmer tertiary colour and all others the secondary one.
            val commentTextColor = if (comment.status == CommentStatus.COMMENT_STATUS_DELETED) {
                KimiComposeTheme.colors.labelsTertiary
            } else {
                KimiComposeTheme.colors.labelsSecondary
            }
            val uiC1 = KimiComposeTheme.typography.uiC1
            // A 6 dp gap is placed before the time and another before the reply label, so each
            // text sits apart from what precedes it.
            Spacer(modifier = Modifier.width(6.dp))
            KimiText(
                text = CommunityViewModel.formatTime(comment.createTimeMillis),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = uiC1
            )
            // Deleted comments show only the time, and this label's spacer sits inside the branch
            // so no trailing gap is left.
            if (comment.status != CommentStatus.COMMENT_STATUS_DELETED) {
                Spacer(modifier = Modifier.width(6.dp))
                KimiText(
                    text = stringResource(Res.string.reply),
                    color = commentTextColor,
                    style = uiC1
                )
            }
        }
    }
}

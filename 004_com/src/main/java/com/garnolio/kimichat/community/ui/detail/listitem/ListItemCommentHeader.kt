/*
 * Adds the comment-section header to a moment detail lazy list. It shows a title with the comment
 * count, then a row with the current user's avatar and a hint box. Both tappable parts call one
 * private handler, which puts the detail model into comment-editing mode, requests focus through
 * the focus handler in the UI state, and logs a tracking event tagged with which part was tapped.
 * The count comes from the moment's stats.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiUserAvatar
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.comment_counts
import kimi.shared.generated.resources.comment_hint_2
import org.jetbrains.compose.resources.stringResource

fun LazyListScope.listItemCommentHeader(uiState: MomentDetailUIState) {
    val model = uiState.model
    item(
        key = model.momentState.feedId + "-comment-header"
    ) {
        CommentHeader(model.momentState.moment.stat.commentNum, uiState)
    }
}

@Composable
fun CommentHeader(commentCount: Int = 0, state: MomentDetailUIState) {
    val model = state.model
    Column {
        Box(
            modifier = Modifier.heightIn(min = 36.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // With 3 comments the format argument is " 3", space included; with 0 it is an empty
            // string, so the title shows no count and no stray space.
            KimiText(
                // The count is only appended when there is at least one comment
                text = stringResource(Res.string.comment_counts, if (commentCount > 0) " $commentCount" else ""),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2Emphasized
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiUserAvatar(
                modifier = Modifier
                    .size(36.dp)
                    .kimiClick {
                        // The source string "user_avatar" tells the tracking event that the avatar
                        // was tapped, not the hint box.
                        commentHeaderOnClick(model, state, "user_avatar")
                    },
                uri = AccountManager.currentUser.avatar,
            )
            // Modifier order matters here: clip comes before background so the fill takes the
            // rounded corners, and kimiClick comes before the inner padding so taps on the padded
            // area also count.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(KimiComposeTheme.colors.fillsF2)
                    .kimiClick {
                        commentHeaderOnClick(model, state, "comment_box")
                    }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                KimiText(
                    text = stringResource(Res.string.comment_hint_2),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
    }
}

private fun commentHeaderOnClick(
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    state: MomentDetailUIState,
    clickSource: String
) {
    // This sets comment mode, moves focus through the handler shared with the UI state, and then
    // tracks the click with its source and the position tag "top".
    model.editingTypeState = CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
    state.focusHandler.requestFocus()
    CommunityDetailTracker.trackDetailCommentBoxClick(model.momentState, clickSource, "top")
}

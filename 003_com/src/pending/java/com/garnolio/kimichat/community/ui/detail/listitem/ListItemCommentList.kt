/*
 * Adds the comment section of a moment's detail screen to a lazy list: an item for each
 * non-deleted top-level comment, that comment's non-deleted replies beneath it, and, unless all
 * replies are already shown, a row that asks for more. Item keys are built from the moment's
 * feedId, the comment and reply ids, and list positions. Click state for each comment lives in
 * commentMoreMap, which the caller owns, so it lasts beyond a single composition of the row.
 * Clicking the row sends LoadSubComments through uiState.onEvent.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.ui.common.CommentLevel0WithPopupMenu
import com.garnolio.kimichat.community.ui.common.CommentLevel1WithPopupMenu
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.replies
import kimi.shared.generated.resources.see_more
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

fun LazyListScope.listItemCommentList(
    uiState: MomentDetailUIState,
    commentMoreMap: HashMap<String, MutableIntState>,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // Deleted comments are dropped before indexing, so index counts only visible comments, and the
    // keys below use that position.
    val comments = uiState.model.commentsState.comments.filter {
        it.status != CommentStatus.COMMENT_STATUS_DELETED
    }
    comments.forEachIndexed { index, comment ->
        item(
            key = "${model.momentState.feedId}-comment-${comment.id}-$index",
            contentType = "comment-level-0"
        ) {
            CommentLevel0WithPopupMenu(comment = comment, uiState = uiState)
        }
        // A comment whose replyNum is zero gets neither reply items nor a more row, whatever
        // subCommentsList holds.
        if (comment.stat.replyNum > 0) {
            // showCommentList.size is compared with replyNum below, so deleted replies count as
            // not yet shown.
            val showCommentList = comment.subCommentsList.filter {
                it.status != CommentStatus.COMMENT_STATUS_DELETED
            }
            showCommentList.forEachIndexed { replyIndex, reply ->
                item(
                    key = "${model.momentState.feedId}-comment-${comment.id}-${reply.id}-$replyIndex",
                    contentType = "comment-level-1"
                ) {
                    CommentLevel1WithPopupMenu(
                        comment = comment,
                        reply = reply,
                        uiState = uiState
                    )
                }
            }
            // No more row is added when the comment has sub-comments and either its last page has
            // loaded or the visible replies already reach replyNum. For example, replyNum 3 with 3
            // visible replies and subCommentsCount 3 adds nothing. If subCommentsCount is zero,
            // the row is always added.
            if (comment.subCommentsCount > 0
                && (comment.subCommentIsLastPage || comment.stat.replyNum <= showCommentList.size)
            ) {
            } else {
                // The "-more" suffix keeps this key apart from the comment's own key. Its state
                // comes from commentMoreMap by comment id and starts at 0 the first time that id
                // is used.
                item(
                    key = "${model.momentState.feedId}-comment-${comment.id}-$index-more"
                ) {
                    // 0: remaining reply count, 1: load requested, otherwise: "see more"
                    val state = commentMoreMap.getOrPut(comment.id) { mutableIntStateOf(0) }
                    Row(
                        modifier = Modifier.padding(vertical = 4.dp)
                            .padding(start = 60.dp, bottom = 12.dp)
                            .kimiClick {
                                // While state is 1, a load is already pending, so further clicks
                                // are ignored and no second LoadSubComments event is sent.
                                if (state.intValue == 1) return@kimiClick
                                // Setting 1 before sending the event switches the row to its
                                // pending look on the next recomposition.
                                state.intValue = 1
                                uiState.onEvent(
                                    CommunityEvents.LoadSubComments(
                                        comment = comment,
                                        isLoadMore = true
                                    )
                                )
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val text = if (state.intValue == 1) {
                            ""
                        } else if (state.intValue == 0) {
                            // Shows the number of replies not yet visible. For example, replyNum 5
                            // with 2 visible replies shows 3.
                            stringResource(
                                Res.string.replies,
                                comment.stat.replyNum - showCommentList.size
                            )
                        } else {
                            stringResource(Res.string.see_more)
                        }
                        KimiText(
                            text = text,
                            color = KimiComposeTheme.colors.labelsSecondary,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2
                        )
                        // While a load is pending, a 16dp spacer takes the icon's place so the row
                        // keeps its size.
                        if (state.intValue == 1) {
                            Spacer(Modifier.size(16.dp))
                        } else {
                            Icon(
                                modifier = Modifier.size(16.dp),
                                painter = painterResource(Res.drawable.down_b),
                                contentDescription = "expand more comments",
                                tint = KimiComposeTheme.colors.labelsSecondary
                            )
                        }
                    }
                }
            }
        }
    }
}

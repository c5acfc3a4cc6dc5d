/*
 * Adds a moment's comment section to a lazy list: an empty-state item with preset suggestions when
 * no comment survives filtering, or else one item per non-deleted top-level comment with its
 * visible replies, an optional per-comment "more replies" row and a trailing "more comments" row.
 * Reply expansion state lives in the caller-owned commentMoreMap, keyed by comment id, so it
 * persists across rebuilds of the list; a tap sets it to 1 and sends LoadSubComments. Further
 * top-level comments load through RefreshCommentEvent(true), automatically while scrolling once
 * more than 23 comments exist, or by tap below that count.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimichat.common.efficientListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.common.CommentLevel0WithPopupMenu
import com.garnolio.kimichat.community.ui.common.CommentLevel1WithPopupMenu
import com.garnolio.kimichat.community.ui.detail.RecommendCommentItem
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.community.ui.detail.onCommentPresentClick
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.comment_counts_2
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.no_comments
import kimi.shared.generated.resources.replies
import kimi.shared.generated.resources.see_more
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

fun LazyListScope.listItemCommentList(
    uiState: MomentDetailUIState,
    state: LazyListState,
    commentMoreMap: HashMap<String, MutableIntState>,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    reload: (Int) -> Unit,
) {
    // Deleted top-level comments are dropped here, so both the empty check and the indices used in
    // keys count only visible comments.
    val comments = getComments(uiState.model.commentsState.comments)
    if (comments.isEmpty()) {
        // Every key starts with the feed id, which keeps these keys apart from those of other
        // items that share the same lazy list.
        item(
            key = "${model.momentState.feedId}-comment-empty"
        ) { EmptyCommentItem(uiState) }
    } else {
        // The index i is part of each key, so two entries with the same comment id still get
        // distinct keys; lazy lists reject duplicate keys.
        comments.forEachIndexed { i, comment ->
            item(
                key = "${model.momentState.feedId}-comment-${comment.id}-$i",
                contentType = "comment-level-0"
            ) { CommentLevel0WithPopupMenu(comment = comment, uiState = uiState) }
            // A reply block is built when the server reports replies or some replies are already
            // loaded, even if replyNum is still 0.
            if (comment.stat.replyNum > 0 || comment.subComments.isNotEmpty()) {
                val brtId = comment.id
                // -1: collapsed (only the pinned reply is shown), 1: loading
                val isLoading = commentMoreMap.getOrPut(brtId) { mutableIntStateOf(-1) }
                // With -1 only the pinned, non-deleted reply is listed; any other value lists
                // every non-deleted loaded reply.
                val commentList = when (isLoading.intValue) {
                    -1 -> comment.subCommentsList.filter {
                                // For example, if pinnedCommentId matches one of three loaded
                                // replies, exactly that one is shown; if none matches, no reply
                                // item is added.
                                it.id == uiState.model.commentsState.pinnedCommentId && it.status != CommentStatus.COMMENT_STATUS_DELETED
                            }

                    else -> comment.subCommentsList.filter { it.status != CommentStatus.COMMENT_STATUS_DELETED }
                }

                commentList.forEachIndexed { j, subComment ->
                    item(
                        key = "${model.momentState.feedId}-comment-${comment.id}-$i-${subComment.id}-$j",
                        contentType = "comment-level-1"
                    ) {
                        CommentLevel1WithPopupMenu(comment = comment, subComment = subComment, uiState = uiState)
                    }
                }
                // && binds tighter than ||, so the row shows when replies are hidden while
                // collapsed, or when loaded replies exist but neither the last page nor replyNum
                // has been reached. Example: collapsed with replyNum 5 and one pinned reply shown
                // gives 5 - 1 = 4 > 0, so the row appears.
                if (isLoading.intValue == -1 && (comment.stat.replyNum - commentList.size) > 0 ||
                    !(comment.subCommentsCount > 0 && (comment.subCommentIsLastPage || comment.stat.replyNum <= commentList.size))
                ) {
                    item(
                        key = "${model.momentState.feedId}-comment-${comment.id}-$i-more",
                    ) {
                        // Keyed on the state, uiState and comment so the handler captures the
                        // current comment after the data changes.
                        val onClick = remember(isLoading, uiState, comment) {
                            {
                                // Taps made while a load is in flight (state 1) are ignored, which
                                // prevents duplicate LoadSubComments requests.
                                if (isLoading.intValue != 1) {
                                    // The first expansion replaces the pinned-only view; later
                                    // taps append the next batch of replies.
                                    val append = isLoading.intValue != -1
                                    // The state is switched to loading before the event is sent,
                                    // so the row blanks its label and hides the icon at once.
                                    isLoading.intValue = 1
                                    uiState.onEvent(CommunityEvents.LoadSubComments(comment, append = append))
                                }
                            }
                        }
                        Row(
                            modifier = Modifier
                                .padding(vertical = 4.dp)
                                .padding(start = 60.dp, bottom = 12.dp)
                                .kimiClick { onClick() },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            val loading = isLoading.intValue == 1
                            KimiText(
                                text = when (isLoading.intValue) {
                                    // While loading the label is empty; -1 and 0 show the hidden
                                    // count, e.g. replyNum 5 with one reply listed reads as 4
                                    // replies.
                                    1 -> ""
                                    -1, 0 -> stringResource(Res.string.replies, comment.stat.replyNum - commentList.size)
                                    else -> stringResource(Res.string.see_more)
                                },
                                color = KimiComposeTheme.colors.labelsSecondary,
                                maxLines = 1,
                                style = KimiComposeTheme.typography.uiB2
                            )
                            if (!loading) {
                                Icon(
                                    painter = painterResource(Res.drawable.down_b),
                                    contentDescription = "expand more comments",
                                    modifier = Modifier.padding(start = 4.dp)
                                        .size(16.dp),
                                    tint = KimiComposeTheme.colors.labelsSecondary
                                )
                            } else {
                                // The spacer matches the icon's padding and 16 dp size, so the row
                                // keeps the same size while loading.
                                Spacer(
                                    modifier = Modifier.padding(start = 4.dp).size(16.dp)
                                )

                            }
                        }
                    }
                }
            }
        }

        // The trailing row is added only while the model says more top-level comments may exist.
        if (!model.noMoreComment) {
            item(
                key = "${model.momentState.feedId}-comment-more",
            ) {
                // Estimates the comments already known as top-level comments plus their reply
                // counts; three comments with replyNum 2, 0 and 5 give 3 + 7 = 10.
                val commentCount = remember(comments) {
                    comments.size + comments.sumOf { it.stat.replyNum }
                }
                // Above 23 visible comments, loading switches from a tap row to automatic loading
                // while scrolling.
                if (comments.size > 23) {
                    val onEvent = uiState.onEvent
                    // Load more comments as the list scrolls
                    LaunchedEffect(state.firstVisibleItemIndex) {
                        if (!model.noMoreComment && !model.isRefreshing && !model.isLoadingMoreComment) {
                            onEvent(CommunityEvents.CommunityDetailEvent.RefreshCommentEvent(true))
                        }
                    }

                    val noMore = model.noMoreComment
                    val isLoadingMore = model.isLoadingMoreComment
                    val isRefreshing = model.isRefreshing
                    // Remembered on reload so the HasComment retry action stays stable between
                    // recompositions.
                    val onClick = remember(reload) {
                        { reload(CommunityMomentDetailViewModel.TAB_COMMENT) }
                    }

                    // noMoreContent is passed noMoreComment as it stands, and the error is empty.
                    HasComment(
                        noMoreContent = noMore,
                        isLoadingMore = isLoadingMore,
                        error = "",
                        isRefreshing = isRefreshing,
                        reload = onClick
                    )
                } else {
                    // The handler sends RefreshCommentEvent(true) and records the click with the
                    // tracker only when the model is neither refreshing nor already loading more
                    // comments.
                    val onClick = remember(model, uiState) {
                        {
                            if (!model.isLoadingMoreComment) {
                                if (!model.isRefreshing && !model.isLoadingMoreComment) {
                                    uiState.onEvent(CommunityEvents.CommunityDetailEvent.RefreshCommentEvent(true))
                                    CommunityDetailTracker.trackDetailMoreCommentClick(model.momentState)
                                }
                            }
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .kimiClick { onClick() },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        val loading = model.isLoadingMoreComment
                        // The label shows the moment's total commentNum minus the estimate above,
                        // e.g. 40 - 10 = 30; it is blank while loading.
                        KimiText(
                            text = if (loading) {
                                ""
                            } else stringResource(Res.string.comment_counts_2, (model.momentState.moment.stat.commentNum - commentCount)),
                            color = KimiComposeTheme.colors.labelsSecondary,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2
                        )
                        if (!loading) {
                            Icon(
                                painter = painterResource(Res.drawable.down_b),
                                contentDescription = "expand more comments",
                                modifier = Modifier.padding(start = 4.dp)
                                    .size(16.dp),
                                tint = KimiComposeTheme.colors.labelsSecondary
                            )
                        } else {
                            Spacer(
                                modifier = Modifier.padding(start = 4.dp).size(16.dp)
                            )

                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the no-comments text centred in at least 220 dp of height, followed by up to three preset
 * comment suggestions from the moment.
 */
@Composable
private fun EmptyCommentItem(state: MomentDetailUIState){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 220.dp)
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.no_comments),
            style = KimiComposeTheme.typography.uiB1,
            maxLines = 1,
            color = KimiComposeTheme.colors.labelsTertiary,
        )

        // take(3) caps the suggestions at three; with fewer presets, or none, only those present
        // are shown.
        state.model.momentState.moment
            .commentPresetsList
            .take(3)
            .forEach { item ->
                val onClick = remember(state, item) {
                    {
                        // The message lambda is passed to Log.d, and the click is then handed to
                        // onCommentPresentClick together with the screen state.
                        Log.d("RecommendComment") { "Clicked on item: $item" }
                        onCommentPresentClick(state, item)
                    }
                }

                RecommendCommentItem(
                    modifier = Modifier.padding(top = 12.dp),
                    item = item,
                    onClick = onClick
                )
            }
    }
}

/**
 * Returns the comments whose status is not deleted, keeping their order; with no argument it
 * filters an empty list and returns an empty result.
 */
fun getComments(comments: List<Comment> = efficientListOf()) = comments.filter { it.status != CommentStatus.COMMENT_STATUS_DELETED }

/*
 * Renders one comment row of the moment detail page, for top-level comments and replies alike,
 * through one shared private composable that differs only by parent, indent and avatar size. A tap
 * makes the comment the reply target through replyTo, which writes the page model and asks the
 * shared focus handler for input focus. A long press opens a dropdown whose actions dispatch
 * CommunityEvents through uiState.onEvent and report to CommunityDetailTracker. The like button
 * dispatches its own like event. Deleted comments stay visible but take no taps, long presses or
 * likes.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.com.moonshot.kimichat.ui.menu.KimiDropdownMenuItem
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiUserAvatar
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import kimi.shared.generated.resources.report
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * A top-level comment of the moment detail list. Tapping it replies to it; a long press opens the
 * copy / delete / report menu.
 */
@Composable
fun CommentLevel0WithPopupMenu(
    comment: Comment,
    uiState: MomentDetailUIState,
) {
    // With parent = null the name line never shows a replied-to user, because that branch needs a
    // non-null parent.
    CommentWithPopupMenu(
        comment = comment,
        parent = null,
        uiState = uiState,
        startPadding = 16.dp,
        avatarSize = 36.dp,
    )
}

/**
 * A reply ([subComment]) under the top-level [comment], indented under its parent's avatar.
 */
@Composable
fun CommentLevel1WithPopupMenu(
    comment: Comment,
    subComment: Comment,
    uiState: MomentDetailUIState,
) {
    // The reply is drawn as the comment and the top-level comment goes in as parent. The 60 dp
    // start padding is the parent's 16 dp padding plus its 36 dp avatar plus the 8 dp gap, so the
    // reply's avatar starts where the parent's name and text start.
    CommentWithPopupMenu(
        comment = subComment,
        parent = comment,
        uiState = uiState,
        startPadding = 60.dp,
        avatarSize = 24.dp,
    )
}

/**
 * The opt-in covers combinedClickable, which gives the row both a tap handler and a long-press
 * handler.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CommentWithPopupMenu(
    comment: Comment,
    parent: Comment?,
    uiState: MomentDetailUIState,
    startPadding: Dp,
    avatarSize: Dp,
) {
    val model = uiState.model
    // Deleted comments are still drawn, with their text in the tertiary color. This flag turns off
    // the tap, the long press and the like button for them.
    val deleted = comment.status == CommentStatus.COMMENT_STATUS_DELETED
    // Menu visibility is local to this row. It also tints the row's background while the menu is
    // open, and it is reset to false by dismissal and at the start of every menu action.
    var showMenu by remember { mutableStateOf(false) }

    // The comment the page was opened on (a notification) is highlighted until it leaves the list.
    val shouldHighlight = remember(comment.id) {
        // This is computed once per comment id. The highlight starts only if the model's
        // showHighlight flag is set and the preset id equals this comment's id. Later changes to
        // those model values are not re-read for a row that is already composed; only writes to
        // shouldHighlight.value change it.
        KimiMutableState(model.showHighlight && model.presetCommentIdState == comment.id)
    }
    // DisposableEffect runs its onDispose when the row leaves composition or comment.id changes,
    // then starts over for the new id. ItemHighlightDisposable gets the same state object the
    // background reads.
    DisposableEffect(comment.id) {
        ItemHighlightDisposable(uiState, shouldHighlight)
    }
    // The color is animated between the fill color and transparent, so both the highlight ending
    // and the menu closing fade the background instead of cutting it.
    val background by animateColorAsState(
        if (shouldHighlight.value || showMenu) KimiComposeTheme.colors.fillsF1 else Color.Transparent,
        label = "comment highlight"
    )

    Box {
        // The click handlers come before the padding modifier, so the whole padded row takes taps,
        // not just its content. With indication = null there is no ripple, and the tinted
        // background during an open menu is the only press feedback.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        if (!deleted) replyTo(uiState, comment)
                    },
                    onLongClick = {
                        if (!deleted) showMenu = true
                    }
                )
                .padding(start = startPadding, end = 16.dp, top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            KimiUserAvatar(
                modifier = Modifier.size(avatarSize).clip(CircleShape),
                uri = comment.author.avatarImage.url
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text column all the width left after the avatar, the gaps and
            // the like button. Long text therefore wraps instead of pushing the like button off
            // the row.
            Column(modifier = Modifier.weight(1f)) {
                // A reply to another reply names the user it answers.
                val replied = comment.repliedComment
                // Example: in a thread under top-level comment P, a reply by user A to P shows
                // just "A". A reply by A to user B's reply in that thread has a repliedComment.id
                // that differs from P's id, so it shows "A ▸ B". An empty replied-to name falls
                // back to the author alone.
                val name = if (parent != null && comment.hasRepliedComment &&
                    replied.id != parent.id && replied.user.name.isNotEmpty()
                ) {
                    "${comment.author.name} ▸ ${replied.user.name}"
                } else {
                    comment.author.name
                }
                KimiText(
                    text = name,
                    color = KimiComposeTheme.colors.labelsSecondary,
                    style = KimiComposeTheme.typography.uiC1,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(2.dp))
                KimiText(
                    text = comment.content.text,
                    color = if (deleted) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiB2,
                )
                Spacer(modifier = Modifier.height(4.dp))
                CommentContentRow(comment).Content()
            }
            // Deleted comments get no like button. The 8 dp spacer goes with it, so no empty gap
            // is left at the end of the row.
            if (!deleted) {
                Spacer(modifier = Modifier.width(8.dp))
                CommentLikeButton(comment = comment, parent = parent, uiState = uiState)
            }
        }

        // The menu is a sibling of the row inside the Box, so it anchors to this comment's bounds.
        // Each item first sets showMenu to false, so the menu closes before its action runs.
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
        ) {
            // Copy is offered on every non-deleted comment. The toast shows only when
            // copyToClipboard reports success, but the tracker call is made either way. Each item
            // reports its own fixed button-type label, the moment, and the current reply target as
            // curComment.
            KimiDropdownMenuItem(
                onClick = {
                    showMenu = false
                    if (copyToClipboard(comment.content.text)) {
                        showToast(getStringResource(Res.string.copy_success))
                    }
                    CommunityDetailTracker.commentPopUpClick(
                        buttonType = "复制",
                        feed = model.momentState,
                        comment = comment,
                        curComment = model.selectedCommentState
                    )
                },
                text = { KimiText(stringResource(Res.string.copy)) }
            )
            // Own comments get Delete and everyone else's get Report, never both. The check
            // compares the author's userId with AccountManager's current user id.
            if (comment.author.userId == AccountManager.getUserId()) {
                // The event carries the page's current comment list and moment. This row changes
                // no model state itself, so what the list looks like afterwards is up to the
                // DeleteComment handling.
                KimiDropdownMenuItem(
                    onClick = {
                        showMenu = false
                        uiState.onEvent(
                            CommunityEvents.DeleteComment(
                                comments = model.commentsState,
                                comment = comment,
                                moment = model.momentState,
                            )
                        )
                        CommunityDetailTracker.commentPopUpClick(
                            buttonType = "删除",
                            feed = model.momentState,
                            comment = comment,
                            curComment = model.selectedCommentState
                        )
                    },
                    text = { KimiText(stringResource(Res.string.delete)) }
                )
            } else {
                // Report goes through ShowHideComplaintEvent with a comment-typed Complaint keyed
                // by this comment's id and tagged with uiState.enterPage.
                KimiDropdownMenuItem(
                    onClick = {
                        showMenu = false
                        uiState.onEvent(
                            CommunityEvents.ShowHideComplaintEvent(
                                Complaint(
                                    id = comment.id,
                                    type = Complaint.TYPE_COMMENT,
                                    feed = model.momentState,
                                    page = uiState.enterPage,
                                )
                            )
                        )
                        CommunityDetailTracker.commentPopUpClick(
                            buttonType = "举报",
                            feed = model.momentState,
                            comment = comment,
                            curComment = model.selectedCommentState
                        )
                    },
                    text = { KimiText(stringResource(Res.string.report)) }
                )
            }
        }
    }
}

/** Like toggle with the like count; the parent is passed for replies. */
@Composable
private fun CommentLikeButton(
    comment: Comment,
    parent: Comment?,
    uiState: MomentDetailUIState,
) {
    // Liked state and count come straight from the comment's data, and the button keeps no local
    // state. The icon and number change only when a new Comment reaches this composable after the
    // like event is handled.
    val isLiked = comment.interactionStatus.isLiked
    val color = if (isLiked) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.labelsTertiary
    Column(
        modifier = Modifier.kimiClick {
            // after gets CommentLikeResultHandler with parent ?: comment. For a top-level comment
            // that is the comment itself; for a reply it is the top-level comment the reply sits
            // under.
            uiState.onEvent(
                CommunityEvents.ActionLikeComment(
                    comment = comment,
                    parent = parent,
                    after = CommentLikeResultHandler(uiState, comment, parent ?: comment)
                )
            )
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(if (isLiked) Res.drawable.like_f else Res.drawable.like),
            contentDescription = "comment like",
            modifier = Modifier.size(16.dp),
            tint = color
        )
        // A zero count hides the number and leaves just the icon. Nonzero counts are shown through
        // CommunityViewModel.formatNum, in the same color as the icon.
        if (comment.stat.likeNum > 0) {
            KimiText(
                text = CommunityViewModel.formatNum(comment.stat.likeNum),
                color = color,
                style = KimiComposeTheme.typography.uiC1,
                maxLines = 1,
            )
        }
    }
}

/** Makes [comment] the reply target and opens the comment editor with focus. */
private fun replyTo(uiState: MomentDetailUIState, comment: Comment) {
    val model = uiState.model
    // selectedCommentState is what EditComment reads as its reply target and hint. The copy,
    // delete and report tracker calls also send it as curComment.
    model.selectedCommentState = comment
    model.editingTypeState = CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
    // EditComment attaches this same handler's focusRequester to its text field, so requesting
    // focus here moves input focus to the comment field.
    uiState.focusHandler.requestFocus()
}

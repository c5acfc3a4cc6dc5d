/*
 * Two composable factories each build a footer state from six click callbacks and keep that
 * instance across recompositions with remember. In the profile variant, the callbacks also receive
 * the Feed, and the like and share callbacks get a String as well. In the plain variant, the
 * callbacks take only a CommentCard, a CommentPreset or nothing.
 */
package com.garnolio.kimichat.community.ui.common.widget.footer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed

/**
 * remember has no keys, so the lambdas from the first composition are kept, and callbacks passed
 * on later recompositions are ignored.
 */
@Composable
fun rememberProfileCardFooterState(
    onLikeClick: (String, Feed) -> Unit,
    onShareClick: (String, Feed) -> Unit,
    onMoreClick: (Feed) -> Unit,
    onCommentLikeClick: (Feed, CommentCard) -> Unit,
    onCommentClick: (Feed, CommentCard) -> Unit,
    onCommentPresetClick: (Feed, CommentPreset) -> Unit
) = remember {
    ProfileCardFooterState(
        onLikeClick = onLikeClick,
        onShareClick = onShareClick,
        onMoreClick = onMoreClick,
        onCommentLikeClick = onCommentLikeClick,
        onCommentClick = onCommentClick,
        onCommentPresetClick = onCommentPresetClick
    )
}

/**
 * Same keyless remember: a new CardFooterState is built only when this call enters the composition
 * again.
 */
@Composable
fun rememberCardFooterState(
    onLikeClick: () -> Unit,
    onShareClick: () -> Unit,
    onMoreClick: () -> Unit,
    onCommentLikeClick: (CommentCard) -> Unit,
    onCommentClick: (CommentCard) -> Unit,
    onCommentPresetClick: (CommentPreset) -> Unit
) = remember {
    CardFooterState(
        onLikeClick = onLikeClick,
        onShareClick = onShareClick,
        onMoreClick = onMoreClick,
        onCommentLikeClick = onCommentLikeClick,
        onCommentClick = onCommentClick,
        onCommentPresetClick = onCommentPresetClick
    )
}

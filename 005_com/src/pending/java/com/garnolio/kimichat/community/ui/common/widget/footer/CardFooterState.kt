/*
 * Builds footer callback holders through remember, so a card keeps the same instance across
 * recompositions. CardFooterState takes lambdas already bound to one card, while
 * rememberProfileCardFooterState wraps callbacks that take the Feed.
 */
package com.garnolio.kimichat.community.ui.common.widget.footer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed

/**
 * Per-card variant: no callback takes a Feed, so the caller binds the card when creating the
 * lambdas.
 */
data class CardFooterState(
    val likeClick: () -> Unit,
    val favoriteClick: () -> Unit,
    val commentClick: () -> Unit,
    val hotCommentClick: (CommentCard) -> Unit,
    val hotCommentLikeClick: (CommentCard) -> Unit,
    val emptyCommentClick: (CommentPreset) -> Unit,
)

@Composable
fun rememberProfileCardFooterState(
    key: Any? = null,
    likeClick: (id: String, feed: Feed) -> Unit,
    favoriteClick: (id: String, feed: Feed) -> Unit,
    commentClick: (feed: Feed) -> Unit,
    hotCommentClick: (feed: Feed, commentCard: CommentCard) -> Unit,
    hotCommentLikeClick: (feed: Feed, commentCard: CommentCard) -> Unit,
    emptyCommentClick: (feed: Feed, commentPreset: CommentPreset) -> Unit,
): ProfileCardFooterState {
    /**
     * With the default null key the instance is created once per call site, and lambdas passed on
     * later recompositions are ignored until key changes.
     */
    return remember(key) {
        ProfileCardFooterState(
            likeClick,
            favoriteClick,
            commentClick,
            hotCommentClick,
            hotCommentLikeClick,
            emptyCommentClick,
        )
    }
}

@Composable
fun rememberCardFooterState(
    key: Any,
    likeClick: () -> Unit,
    favoriteClick: () -> Unit,
    commentClick: () -> Unit,
    hotCommentClick: (CommentCard) -> Unit,
    hotCommentLikeClick: (CommentCard) -> Unit,
    emptyCommentClick: (CommentPreset) -> Unit,
): CardFooterState {
    // Lambdas from the first composition for a key stay in use; a new key replaces all of them at
    // once.
    return remember(key) {
        CardFooterState(
            likeClick,
            favoriteClick,
            commentClick,
            hotCommentClick,
            hotCommentLikeClick,
            emptyCommentClick,
        )
    }
}

/*
 * Bundles the six click callbacks of a card footer (like, favorite, comment, hot-comment tap,
 * hot-comment like, empty-comment preset tap) into one holder that is kept across recompositions.
 * One factory builds CardFooterState, whose callbacks take no feed item, and the other builds
 * ProfileCardFooterState, whose callbacks also take the Feed, plus a star number string for like
 * and favorite. Both factories cache the holder by key, so lambdas passed on later recompositions
 * are ignored until the key changes.
 */
package com.garnolio.kimichat.community.ui.common.widget.footer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed

/**
 * The callbacks carry no Feed, so the caller must capture the item inside each lambda.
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
    key:Any? = null,
    likeClick: (starNum:String,item: Feed)->Unit,
    favoriteClick: (starNum:String,item:Feed)->Unit,
    commentClick: (item:Feed)->Unit,
    hotCommentClick: (item:Feed,comment : CommentCard)->Unit ,
    hotCommentLikeClick: (item:Feed,commentId : CommentCard)->Unit,
    emptyCommentClick: (item:Feed,comment : CommentPreset)->Unit,
): ProfileCardFooterState {
    /**
     * With the default null key, the holder keeps the lambdas from the first composition at this
     * call site. Any state those lambdas captured stays as it was then, until a different key is
     * passed.
     */
    return remember(key) {
        ProfileCardFooterState(
            likeClick,
            favoriteClick,
            commentClick,
            hotCommentClick,
            hotCommentLikeClick,
            emptyCommentClick
        )
    }
}

/**
 * Here the key is required and non-null, unlike the profile variant, so the caller must tie the
 * cached callbacks to a value such as the card's identity.
 */
@Composable
fun rememberCardFooterState(
    key: Any,
    likeClick: () -> Unit,
    favoriteClick: () -> Unit,
    commentClick: () -> Unit,
    hotCommentClick: (comment : CommentCard) -> Unit,
    hotCommentLikeClick: (commentId : CommentCard) -> Unit,
    emptyCommentClick: (comment : CommentPreset) -> Unit,
): CardFooterState {
    return remember(key) {
        CardFooterState(
            likeClick,
            favoriteClick,
            commentClick,
            hotCommentClick,
            hotCommentLikeClick,
            emptyCommentClick
        )
    }
}

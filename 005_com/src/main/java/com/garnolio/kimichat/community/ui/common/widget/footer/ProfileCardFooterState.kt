/*
 * Holds the six footer callbacks of a profile card, each receiving the Feed it acts on, so one
 * state can serve every card in a list.
 */
package com.garnolio.kimichat.community.ui.common.widget.footer

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.Feed

/**
 * Like and favorite also receive a String id alongside the Feed.
 */
data class ProfileCardFooterState(
    val likeClick: (id: String, feed: Feed) -> Unit,
    val favoriteClick: (id: String, feed: Feed) -> Unit,
    val commentClick: (feed: Feed) -> Unit,
    val hotCommentClick: (feed: Feed, commentCard: CommentCard) -> Unit,
    val hotCommentLikeClick: (feed: Feed, commentCard: CommentCard) -> Unit,
    val emptyCommentClick: (feed: Feed, commentPreset: CommentPreset) -> Unit,
)

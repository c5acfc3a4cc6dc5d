/*
 * Holds the callbacks a feed card calls when the user acts on a feed item: chat buttons, the menu,
 * opening user, topic or moment detail, images, links and preview bottom actions; every callback
 * except imgClick defaults to a no-op.
 */
package com.garnolio.kimichat.community.ui.common.widget

import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.image.preview.PreviewBottomAction

/**
 * As a data class, equality compares the lambda instances, so two states built with newly created
 * lambdas are unequal even when they behave alike.
 */
data class CardContentState(
    val askKimiClick:(Feed, Boolean)->Unit = { _, _ -> },
    val onChatButtonClick: (feed: Feed, parentIndex: Int, chatClickType: CommunityChat.ChatClickType) -> Unit = { _, _, _ -> },
    val openMenu: (feedId: String, feed: Feed) -> Unit = { _, _ -> },
    val naviToUserDetail: (feed: Feed, userId: String) -> Unit = { _, _ -> },
    val naviToTopicDetail: (Long) -> Unit = {},
    val naviToMomentDetail: (feed: Feed, actionType: Int, chatId: String) -> Unit = { _, _, _ -> },
    val imgClick: (feed: Feed, chatId: String, type: ImagePreviewRoute, actionType: Int) -> Unit,
    val onLinkClick: (Link) -> Unit = {},
    val onBottomActionClick: (feed: Feed, action: PreviewBottomAction, dynamicStatus: ImagePreviewState) -> Unit = { _, _, _ -> },
)

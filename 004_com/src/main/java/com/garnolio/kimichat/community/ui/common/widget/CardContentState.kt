/*
 * Builds and keeps a CardContentState holding the click callbacks a feed card uses. The optional
 * callbacks default to no-op lambdas, and the state never holds a null callback. imgClick has no
 * default and must be given.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.image.preview.PreviewBottomAction

@Composable
fun rememberCardContentState(
    key: Any? = null,
    askKimiClick: ((Feed, Boolean) -> Unit)? = { _, _ -> },
    onChatButtonClick: ((Feed, Int, CommunityChat.ChatClickType) -> Unit)? = { _, _, _ -> },
    openMenu: ((String, Feed) -> Unit)? = { _, _ -> },
    naviToUserDetail: ((Feed, String) -> Unit)? = { _, _ -> },
    naviToTopicDetail: ((Long) -> Unit)? = { _ -> },
    naviToMomentDetail: ((Feed, Int, String) -> Unit)? = { _, _, _ -> },
    imgClick: (Feed, String, ImagePreviewRoute, Int) -> Unit,
    onLinkClick: ((Link) -> Unit)? = { _ -> },
    onBottomActionClick: ((Feed, PreviewBottomAction, ImagePreviewState) -> Unit)? = { _, _, _ -> },
    ): CardContentState {
    // remember(key) returns the same state across recompositions until key changes. Callbacks
    // passed in later recompositions are therefore ignored while key stays equal. With the default
    // null key, the first state is kept for as long as this call stays in composition.
    return remember(key) {
        // The callbacks are handed over unchanged; a null one becomes a no-op.
        CardContentState(
            askKimiClick = askKimiClick ?: { _: Feed, _: Boolean -> },
            onChatButtonClick = onChatButtonClick ?: { _: Feed, _: Int, _: CommunityChat.ChatClickType -> },
            openMenu = openMenu ?: { _: String, _: Feed -> },
            naviToUserDetail = naviToUserDetail ?: { _: Feed, _: String -> },
            naviToTopicDetail = naviToTopicDetail ?: { _: Long -> },
            naviToMomentDetail = naviToMomentDetail ?: { _: Feed, _: Int, _: String -> },
            imgClick = imgClick,
            onLinkClick = onLinkClick ?: { _: Link -> },
            onBottomActionClick = onBottomActionClick ?: { _: Feed, _: PreviewBottomAction, _: ImagePreviewState -> }
        )
    }
}

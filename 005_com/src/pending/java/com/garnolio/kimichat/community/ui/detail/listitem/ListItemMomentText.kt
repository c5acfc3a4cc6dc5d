/*
 * Adds the moment's title and body as one lazy list item, wrapped in a selection container that
 * offers a copy toolbar. Mentions and links in the text are clickable. Each click first sends a
 * tracking event through CommunityProfileTracker, then navigates with the state's navController.
 * The copy, mention and link handlers are remembered against state, so new lambdas are built only
 * when state changes.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.TextType
import com.garnolio.kimichat.CopyToolBarSelectionContainer
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailText
import com.garnolio.kimichat.community.ui.common.widget.handleInterrupt
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.ui.LocalOnChatEvent

fun LazyListScope.listItemMomentText(
    state: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // The key is built from the moment id, so it stays stable across recompositions: moment id 42
    // gives "42-text".
    item(key = "${model.momentState.moment.id}-text") {
        // The copy handler only reports a toolbar copy click to CommunityDetailTracker.
        CopyToolBarSelectionContainer(
            true,
            text = "",
            onCopyClick = remember(state) {
                {
                    CommunityDetailTracker.toolBarCopyClick(state.model.momentState)
                }
            },
            onChatEvent = LocalOnChatEvent.current
        ) {
            // isPlainText is true only for TEXT_TYPE_PLAIN_TEXT, so every other text type is
            // passed as not plain. The focusHandler in state is attached to the text through
            // handleInterrupt.
            KimiMomentDetailText(
                modifier = Modifier
                    .handleInterrupt(state.focusHandler)
                    .padding(horizontal = 16.dp),
                momentKey = "moment_" + model.momentState.moment.id,
                title = model.momentState.moment.content.title,
                isPlainText = model.momentState.moment.content.textType
                        == TextType.TEXT_TYPE_PLAIN_TEXT,
                text = model.momentState.moment.content.text,
                mentions = model.momentState.moment.content.mentions,
                onMentionClick = remember(state) {
                    { userId: String ->
                        CommunityProfileTracker.momentJumpLinkClick(
                            state.model.momentState,
                            from = "moment",
                            linkType = "user",
                            linkId = userId
                        )
                        // A mention of the signed-in user opens the user's own page with an empty
                        // argument rather than the other-profile page.
                        if (userId == AccountManager.userId)
                            state.navController.safeNavigate(
                                MainPages.KimiMyRoute("")
                            )
                        else {
                            // Any other user id opens that user's profile route, keyed by the
                            // mentioned id.
                            state.navController.safeNavigate(
                                MainPages.KimiOtherProfileRoute(userId)
                            )
                        }
                    }
                },
                links = model.momentState.moment.content.links,
                onLinkClick = remember(state) {
                    { link: Link ->
                        CommunityProfileTracker.momentJumpLinkClick(
                            state.model.momentState,
                            from = "moment",
                            linkType = "moment",
                            linkId = link.id
                        )
                        // A link opens another moment detail page for the link's id, using the
                        // same builder with 0 and an empty string.
                        state.navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(link.id, 0, "")
                        )
                    }
                }
            )
        }
    }
}

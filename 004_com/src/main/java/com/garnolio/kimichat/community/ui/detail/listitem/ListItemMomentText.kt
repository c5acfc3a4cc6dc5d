/*
 * Adds a moment's title and body text to a lazy list as one item, inside a selection container
 * whose toolbar copy button is tracked. Mentions and links in the text are tracked when clicked
 * and then open another screen through the state's nav controller: mentions open a profile, links
 * open another moment's detail page.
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
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.CommunityMomentDetailModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailText
import com.garnolio.kimichat.community.ui.common.widget.handleInterrupt
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * The state supplies the nav controller, focus handler, event sink and tracking data, while the
 * model supplies the moment that is shown.
 */
fun LazyListScope.listItemMomentText(
    state: MomentDetailUIState,
    model: CommunityMomentDetailModel
) {
    // The key joins the moment id with "-text", so id "abc" gives "abc-text", which keeps this
    // item apart from other items of the same moment.
    item(key = "${model.momentState.moment.id}-text") {
        // Each callback is remembered per state, so a new lambda is built only when the state
        // changes; the Boolean passed to the copy callback is ignored.
        CopyToolBarSelectionContainer(
            enabled = true,
            shareEnable = false,
            copyAllContent = "",
            onCopyRequested = remember(state) {
                { it: Boolean ->
                    // 工具栏复制按钮点击打点
                    CommunityDetailTracker.toolBarCopyClick(state.model.momentState)
                }
            },
            onEvent = state.onEvent
        ) {
            // isPlainText is true only for TEXT_TYPE_PLAIN_TEXT, and any other text type passes
            // false.
            KimiMomentDetailText(
                modifier = Modifier
                    .handleInterrupt(state.focusHandler)
                    .padding(horizontal = 16.dp),
                cacheKey = "moment_${model.momentState.moment.id}",
                isPlainText = model.momentState.moment.content.textType == TextType.TEXT_TYPE_PLAIN_TEXT,
                title = model.momentState.moment.content.title,
                content = model.momentState.moment.content.text,
                atList = model.momentState.moment.content.mentions,
                onAtUserClick = remember(state) {
                    { userId: String ->
                        CommunityProfileTracker.momentJumpLinkClick(
                            feed = state.model.momentState,
                            linkPosition = "moment",
                            linkType = "user",
                            linkId = userId
                        )
                        // The clicked id is checked against the signed-in user's id, so a mention
                        // of oneself opens the user's own page instead.
                        if (userId != AccountManager.getUserId()) {
                            // Mentions of other users open the profile route for the clicked id.
                            state.navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId = userId))
                        } else {
                            // The own-page route is given an empty string.
                            state.navController.safeNavigate(MainPages.KimiMyRoute(""))
                        }
                    }
                },
                linkList = model.momentState.moment.content.links,
                onLinkClick = remember(state) {
                    { link: Link ->
                        CommunityProfileTracker.momentJumpLinkClick(
                            feed = state.model.momentState,
                            linkPosition = "moment",
                            linkType = "moment",
                            linkId = link.id
                        )
                        // The click is tracked first, then the linked moment's detail page is
                        // opened from link.id with 0 and "" as the other arguments.
                        state.navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                link.id,
                                0,
                                ""
                            )
                        )
                    }
                }
            )
        }
    }
}

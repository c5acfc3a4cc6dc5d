/*
 * Adds one lazy-list item that renders the moment's title and text, with mentions and links,
 * inside a selection container that has a copy toolbar. Copy, mention and link clicks are each
 * reported to a tracker first. After tracking, a mention opens a profile page and a link opens
 * another moment's detail page. Every click handler is remembered against uiState and reads
 * uiState.model.momentState when it runs.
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
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentDetailText
import com.garnolio.kimichat.community.ui.common.widget.handleInterrupt
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.ui.LocalOnChatEvent

fun LazyListScope.listItemMomentText(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel
) {
    // This key uses moment.id, while the recommend item in the same package uses feedId.
    item(key = "${model.momentState.moment.id}-text") {
        // The Boolean passed to the copy callback is ignored; each copy click is tracked the same
        // way.
        val onCopyClick = remember(uiState) {
            { _:Boolean ->
                CommunityDetailTracker.toolBarCopyClick(uiState.model.momentState)
            }
        }

        // The toolbar is always on here, and from is passed as an empty string.
        CopyToolBarSelectionContainer(needTool = true, from = "", onCopyClick = onCopyClick, onChatEvent = LocalOnChatEvent.current) {
            KimiMomentDetailText(
                modifier = Modifier
                    .handleInterrupt(uiState.focusHandler)
                    .padding(horizontal = 16.dp),
                isPlainText = model.momentState.moment.content.textType == TextType.TEXT_TYPE_PLAIN_TEXT,
                title = model.momentState.moment.content.title,
                text = model.momentState.moment.content.text,
                mentions = model.momentState.moment.content.mentions,
                onMentionClick = remember(uiState) {
                    { mention: String ->
                        CommunityProfileTracker.momentJumpLinkClick(
                            moment = uiState.model.momentState,
                            href = "moment",
                            hrefType = "user",
                            text = mention
                        )
                        // The mention string is compared directly with the signed-in user's id.
                        // For example, tapping your own id opens your own page instead of the
                        // other-user profile.
                        if (mention != AccountManager.userId) {
                            uiState.navController.safeNavigate(
                                MainPages.KimiOtherProfileRoute(
                                    mention
                                )
                            )
                        } else {
                            // The own-profile route is given an empty string as its argument.
                            uiState.navController.safeNavigate(
                                MainPages.KimiMyRoute(
                                    ""
                                )
                            )
                        }
                    }
                },
                links = model.momentState.moment.content.links,
                onLinkClick = remember(uiState) {
                    { link: Link ->
                        CommunityProfileTracker.momentJumpLinkClick(
                            moment = uiState.model.momentState,
                            href = "moment",
                            hrefType = "moment",
                            text = link.id
                        )
                        // The link's id becomes the pageId of the new detail page; the momentType
                        // and copywriter arguments are fixed and do not depend on the link.
                        uiState.navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                pageId = link.id,
                                momentType = 0,
                                copywriter = ""
                            )
                        )
                    }
                }
            )
        }
    }
}

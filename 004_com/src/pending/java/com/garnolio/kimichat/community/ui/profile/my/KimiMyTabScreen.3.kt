/*
 * Draws a compact one-row user card with an avatar and name, and exposes the current user's feed
 * list as a thin wrapper around ListContent. MyFeedList adds nothing of its own: it passes its
 * inputs through and fixes the tab to MyViewModel.FEED_TAB and isMine to true.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kimi_avatar
import kimi.shared.generated.resources.nickname
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Lays out a single row whose minimum height is KimiTopBarHeight(), with items packed to the start
 * and centred vertically. The card only reads userInfo.userBase, using the avatar URL and the
 * name.
 */
@Composable
private fun MyInfoSmallCard(
    userInfo: UserInfo
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .heightIn(min = KimiTopBarHeight())
            .noRippleClickable { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is 24dp and clipped to a circle before the border and background are applied,
        // so both follow the circle. The bgSecondary background shows behind the image while it
        // loads, and kimi_avatar is the placeholder painter.
        AsyncImage(
            model = userInfo.userBase.avatarImage.url,
            contentDescription = "user_avatar",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .border(
                    width = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape = CircleShape
                )
                .background(
                    color = KimiComposeTheme.colors.bgSecondary
                ),
            placeholder = painterResource(Res.drawable.kimi_avatar)
        )
        // Leaves a fixed 4dp gap between the avatar and the name.
        Spacer(modifier = Modifier.size(4.dp))
        // An empty name falls back to the localized nickname string, so the row never shows a
        // blank label. For example, a name of "" shows the nickname resource. The text is limited
        // to one line.
        KimiText(
            text = userInfo.userBase.name.ifEmpty { stringResource(Res.string.nickname) },
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}

/**
 * Defaults isInit, noMoreContent and isLoadingMore to false, so callers need only supply them when
 * they change.
 */
@Composable
fun MyFeedList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit
) {
    // The first seven arguments are positional and must keep ListContent's parameter order. Only
    // isMine and the later arguments are named.
    ListContent(
        navController,
        MyViewModel.FEED_TAB,
        isInit,
        listFeedsResponse,
        listExposedTracker,
        noMoreContent,
        isLoadingMore,
        isMine = true,
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd
    )
}

/*
 * Private building blocks for another user's profile screen: card and toolbar-icon composables
 * plus helpers that track moments. The big card works out its follow button label and colors from
 * the user's interaction status, then hands everything to ProfileInfoBigCard. The small card and
 * the icons only pass their click callbacks through. The two tracking helpers take the profile
 * owner's id from the view model's ProfileModel and send it to CommunityProfileTracker along with
 * the feed and its index.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.profile.ProfileInfoBigCard
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.more
import org.jetbrains.compose.resources.painterResource

@Composable
private fun ProfileContentUserCard(
    info: UserInfo,
    onClick: () -> Unit,
) {
    UserInfoSmallCard(
        info,
        onClick,
    )
}

@Composable
private fun ProfileContentBigCard(
    info: UserInfo,
    onFollowingClick: () -> Unit,
    onFollowClick: () -> Unit,
    onEditClick: (String) -> Unit,
    onRefresh: () -> Unit,
) {
    // The label comes from the raw followStatus, while both colors come from
    // CommunityDataCenter.isFollowing over the whole interaction status, so the label and the
    // colors are worked out separately.
    val followText = getStatusName(info.interactionStatus.followStatus)
    val followTextColor =
        getStatusButtonTextColor(CommunityDataCenter.isFollowing(info.interactionStatus))
    val followColor =
        getStatusButtonColor(CommunityDataCenter.isFollowing(info.interactionStatus))
    val bio = ""

    ProfileInfoBigCard(
        Modifier,
        info,
        false,
        followText,
        bio,
        followTextColor,
        followColor,
        onFollowingClick,
        {},
        onFollowClick,
        onEditClick,
        onRefresh
    )
}

@Composable
private fun ProfileContentBackIcon(
    backClick: () -> Unit,
) {
    Icon(
        painter = painterResource(Res.drawable.left_c),
        contentDescription = "back",
        modifier = Modifier
            .padding(start = 12.dp)
            .size(24.dp)
            .kimiClick { backClick() },
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

/**
 * Declared on RowScope because align(Alignment.CenterVertically) is only available inside a Row,
 * so this icon can only be placed in one.
 */
@Composable
private fun RowScope.ProfileContentMoreIcon(
    searchClick: () -> Unit,
) {
    Icon(
        painter = painterResource(Res.drawable.more),
        contentDescription = "search",
        modifier = Modifier
            .padding(end = 12.dp)
            .size(24.dp)
            .align(Alignment.CenterVertically)
            .kimiClick { searchClick() },
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

private fun ignoreTitle(title: String) {

}

/**
 * Reports a view of one moment on the viewed profile, tagged with model.userId, the moment's list
 * index and the caller's source string.
 */
private fun trackMomentView(
    model: OtherProfileViewModel.ProfileModel,
    feed: Feed,
    index: Int,
    source: String,
) {
    CommunityProfileTracker.personalHomePageMomentView(
        userId = model.userId,
        source = source,
        momentIndex = index,
        feed = feed
    )
}

/**
 * Uses the same userId, feed and index as trackMomentView, but reports how long the moment stayed
 * in focus, passing durationMillis through as the duration.
 */
private fun trackMomentFocus(
    model: OtherProfileViewModel.ProfileModel,
    feed: Feed,
    index: Int,
    durationMillis: Long,
) {
    CommunityProfileTracker.personalHomePageMomentFocusDuration(
        userId = model.userId,
        duration = durationMillis,
        momentIndex = index,
        feed = feed,
    )
}

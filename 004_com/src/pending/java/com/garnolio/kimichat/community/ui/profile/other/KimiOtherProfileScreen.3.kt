/*
 * Provides composable helpers for another user's profile: a feed list that reuses the shared list
 * content in user-feed mode, and the follow button's label and colours worked out from follow
 * state. Passing the same flag to both colour helpers pairs the text colour with its fill.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.my.ListContent
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.not_moment
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.stringResource

@Composable
fun ProfileFeedList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    emptyHint: String? = stringResource(Res.string.not_moment),
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit,
) {
    // Every argument is passed through unchanged, and scrollerType is fixed to
    // MyViewModel.USER_FEED, so the shared list runs in its user-feed mode.
    ListContent(
        navController = navController,
        scrollerType = MyViewModel.USER_FEED,
        isInit = isInit,
        listFeedsResponse = listFeedsResponse,
        listExposedTracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        emptyHint = emptyHint,
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd,
    )
}

/**
 * Any status other than following or mutual following, including not following, falls to the else
 * branch and shows the follow prompt. For example, FOLLOW_STATUS_MUTUAL_FOLLOWING yields the
 * mutual label.
 */
@Composable
fun getStatusName(status: FollowStatus) = when (status) {
    FollowStatus.FOLLOW_STATUS_FOLLOWING -> {
        stringResource(Res.string.subscribed)
    }

    FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
        stringResource(Res.string.mutual_subscribed)
    }

    else -> {
        stringResource(Res.string.i_follow)
    }
}

@Composable
fun getStatusButtonTextColor(isFollowing: Boolean): Color {
    // When following, the text uses the primary label colour on the neutral fill from
    // getStatusButtonColor. When not following, it uses white on the blue fill.
    return if (isFollowing) {
        KimiComposeTheme.colors.labelsPrimary
    } else {
        KimiComposeTheme.colors.alwaysWhite
    }
}

@Composable
fun getStatusButtonColor(isFollowing: Boolean) = if (isFollowing) {
    KimiComposeTheme.colors.fillsF1
} else {
    KimiComposeTheme.colors.colorsKMBlue
}

/*
 * Private building blocks for the user's own profile screen: wrappers that pass the model's user
 * info into small and large profile cards, a back arrow, a pager tab label, and helpers bound to a
 * tab index or a Feed. The helpers send CommunityProfileTracker events under the names "moment",
 * "voted" or "favorite", tagged with the current account's user id, and forward like or favorite
 * taps to ProfileCardFooterState with a MyViewModel tab constant. The user id is read from
 * AccountManager each time an event fires.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.ProfileInfoBigCard
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_navigation_btn
import kimi.shared.generated.resources.edit_info
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.lock_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Only userInfo reaches the small card; the rest of the model is ignored here.
 */
@Composable
private fun SmallProfileCard(model: MyViewModel.MyModel) {
    MyInfoSmallCard(model.userInfo)
}

@Composable
private fun ProfileCard(
    model: MyViewModel.MyModel,
    onCardClick: () -> Unit,
    onEditClick: () -> Unit,
    onCopyClick: (String) -> Unit,
    onShareClick: () -> Unit,
) {
    // The edit button is always shown, and onPrivilegeClick gets the same onEditClick handler, so
    // tapping either runs the same action.
    ProfileInfoBigCard(
        modifier = Modifier,
        model.userInfo,
        showEdit = true,
        editButtonText = stringResource(Res.string.edit_info),
        editTextColor = KimiComposeTheme.colors.labelsPrimary,
        editButtonBackgroundColor = KimiComposeTheme.colors.fillsF1,
        onCardClick = onCardClick,
        onEditClick = onEditClick,
        onPrivilegeClick = onEditClick,
        onCopyClick = onCopyClick,
        onShareClick = onShareClick,
    )
}

@Composable
private fun BackIcon(onBack: () -> Unit) {
    Icon(
        painter = painterResource(Res.drawable.left_c),
        contentDescription = stringResource(Res.string.description_navigation_btn),
        modifier = Modifier
            .padding(start = 12.dp)
            .size(24.dp)
            .kimiClick(onClick = remember(onBack) {
                {
                    // StainWrapper.pop(true) always runs before onBack, on every tap.
                    StainWrapper.pop(true)
                    onBack()
                }
            }),
        tint = KimiComposeTheme.colors.labelsPrimary,
    )
}

@Composable
private fun PageText(
    state: PagerState,
    index: Int,
    text: String,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // Bold styling follows currentPage, which can change partway through a swipe.
        val checked = state.currentPage == index
        KimiText(
            text = text,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = if (checked) KimiComposeTheme.typography.uiT2Emphasized else KimiComposeTheme.typography.uiT2,
        )
        // The lock icon uses settledPage instead, so it appears only after scrolling stops, and
        // never on the first tab (index 0).
        if (index > 0 && state.settledPage == index) {
            Icon(
                painter = painterResource(Res.drawable.lock_f),
                contentDescription = "lock icon",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(14.dp)
                    .offset(2.dp, 0.dp),
                tint = KimiComposeTheme.colors.fillsF4,
            )
        } else {
            // This 16.dp spacer equals the icon's footprint (2.dp start padding + 14.dp size;
            // offset does not change layout size), so the label row is the same width with or
            // without the lock.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Any index outside 0..2 falls back to "moment"; for example 5 maps to "moment".
 */
private fun Int.id2TabName() = when (this) {
    0 -> "moment"
    1 -> "voted"
    2 -> "favorite"
    else -> "moment"
}

/**
 * The receiver is the tab index; for example 1.trackLeaveTab(3000) reports tab "voted" with
 * durationMs 3000.
 */
private fun Int.trackLeaveTab(duration: Long) {
    val userId = AccountManager.getUserId()
    CommunityProfileTracker.personalHomePageLeave(
        tabName = id2TabName(),
        targetId = userId,
        durationMs = duration,
    )
}

/**
 * The tab name is fixed to "moment" whatever the pager shows; index is the feed's position in the
 * list.
 */
private fun Feed.track(index: Int, source: String) {
    CommunityProfileTracker.personalHomePageMomentView(
        tabName = "moment",
        targetId = AccountManager.getUserId(),
        source = source,
        position = index,
        feed = this,
    )
}

/**
 * The frequency argument is sent as the focus duration, with feedState "moment".
 */
private fun Feed.trackFocus(index: Int, frequency: Long) {
    CommunityProfileTracker.personalHomePageMomentFocusDuration(
        feedState = "moment",
        authorUserId = AccountManager.getUserId(),
        duration = frequency,
        position = index,
        feed = this,
    )
}

/**
 * Taps on the moment tab are tagged with MyViewModel.FEED_TAB.
 */
private fun Feed.likeClick(footerState: ProfileCardFooterState) {
    footerState.likeClick(MyViewModel.FEED_TAB, this)
}

private fun Feed.favoriteClick(footerState: ProfileCardFooterState) {
    footerState.favoriteClick(MyViewModel.FEED_TAB, this)
}

/**
 * Same view event as track, but with tab name "voted".
 */
private fun Feed.trackVote(index: Int, source: String) {
    CommunityProfileTracker.personalHomePageMomentView(
        tabName = "voted",
        targetId = AccountManager.getUserId(),
        source = source,
        position = index,
        feed = this,
    )
}

/**
 * Voted-tab counterpart of trackFocus: frequency is sent as duration, with feedState "voted".
 */
private fun Feed.trackVoteFocus(index: Int, frequency: Long) {
    CommunityProfileTracker.personalHomePageMomentFocusDuration(
        feedState = "voted",
        authorUserId = AccountManager.getUserId(),
        duration = frequency,
        position = index,
        feed = this,
    )
}

/**
 * Voted-tab taps are tagged with MyViewModel.LIKE_TAB, not FEED_TAB.
 */
private fun Feed.likeVoteClick(footerState: ProfileCardFooterState) {
    footerState.likeClick(MyViewModel.LIKE_TAB, this)
}

/**
 * Same LIKE_TAB tag as likeVoteClick, so favorites on voted-tab feeds are tied to that tab.
 */
private fun Feed.favoriteVoteClick(footerState: ProfileCardFooterState) {
    footerState.favoriteClick(MyViewModel.LIKE_TAB, this)
}

/**
 * View event for the favorite tab; it differs from track and trackVote only in the "favorite" tab
 * name.
 */
private fun Feed.trackFavorite(index: Int, source: String) {
    CommunityProfileTracker.personalHomePageMomentView(
        tabName = "favorite",
        targetId = AccountManager.getUserId(),
        source = source,
        position = index,
        feed = this,
    )
}

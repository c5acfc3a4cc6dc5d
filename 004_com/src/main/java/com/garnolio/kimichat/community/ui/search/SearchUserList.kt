/*
 * Renders the user tab of community search. SearchUserList ties CommunitySearchViewModel state,
 * tracking and navigation to SearchUsers. SearchUsers lays out search results, then recommended
 * users, then a paging footer in one lazy list, with each row drawn by UserContentItem. A further
 * page is requested from an effect keyed on a list state's scrolling flag. Follow-button taps go
 * to the view model; its callback writes the returned UserInfo back into both lists by user id and
 * logs a follow or unfollow event when the change type is "network".
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimi.proto.moment.v1.SearchUsersResponseItem
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.highlight
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_user_follower_cnt
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.subscribed
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchUserList(controller: NavHostController, model: CommunitySearchViewModel) {
    // Rebuilt only when the search text changes, so every click and follow event logged below
    // carries the current search word together with the user tab name.
    val searchParams = remember(model.model.searchInput.value) {
        KimiJsonObject().also {
            it.putString("search_word", model.model.searchInput.value)
            it.putString(
                "tab_name", CommunitySearchViewModel.CommunitySearchModel.tabName(
                    CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_USER
                )
            )
        }
    }
    // Paging state is passed as lambdas rather than read here, so SearchUsers gets the value
    // current at the moment the scroll effect or footer calls them. remember(model) keeps the same
    // lambda instances across recompositions.
    SearchUsers(
        userList = model.model.usersList,
        hasLoadMore = remember(model) { { model.hasMoreUsers() } },
        isLoadingMore = remember(model) { { model.model.isLoadMoreUsers.value } },
        loadMoreError = remember(model) { { model.model.loadMoreUsersError.value } },
        recommendUserList = model.model.recommendUserList,
        onLoadMore = remember(model) {
            suspend {
                model.loadMoreUsers()
            }
        },
        onClickItem = remember(searchParams, controller) {
            { user ->
                if (user.userBase.userId != AccountManager.currentUser.id) {
                    // Only rows of other users reach this point; tapping one's own row neither
                    // logs a click nor navigates. The click is logged before navigating to that
                    // user's profile.
                    CommunityTracker.searchUserClick(
                        user.userBase.userId, "search_result", searchParams
                    )
                    controller.safeNavigate(MainPages.KimiOtherProfileRoute(user.userBase.userId))
                }
            }
        },
        onClickBtn = remember(model, searchParams) {
            { user ->
                model.updateFollowStatus(user) { target, type ->
                    val userIndex = model.model.usersList.indexOfLast { it.userInfo.userBase.userId == user.userBase.userId }
                    // indexOfLast returns -1 when the user is not among the search results, and
                    // the range check skips the write in that case. Only the last matching entry
                    // is replaced.
                    if (userIndex in model.model.usersList.indices) {
                        // The search item is copied with just its user info swapped, and the copy
                        // is stored through the list's setter, keeping the rest of the item as it
                        // was.
                        model.model.usersList[userIndex] = model.model.usersList[userIndex].copy(_userInfo = target)
                    }
                    // The same user can also sit in the recommendations, so that list is searched
                    // and updated independently of the search results.
                    val recommendUserIndex = model.model.recommendUserList.indexOfLast { it.userBase.userId == user.userBase.userId }
                    if (recommendUserIndex in model.model.recommendUserList.indices) {
                        model.model.recommendUserList[recommendUserIndex] = target
                    }
                    // Both lists are updated for any change type, but tracking events are sent
                    // only when the type is "network".
                    if (type == "network") {
                        if (CommunityDataCenter.isFollowing(target.interactionStatus)) {
                            CommunityTracker.searchUserFollow(
                                target.userBase.userId,
                                pageArgs = searchParams,
                                buttonName = "关注"
                            )
                        } else {
                            // After an unfollow, a target whose status is FOLLOW_STATUS_FOLLOWED
                            // gets the first button name, and every other status gets the second.
                            CommunityTracker.searchUserFollowCancel(
                                target.userBase.userId,
                                pageArgs = searchParams,
                                buttonName = if (target.interactionStatus.followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWED)
                                    "相互关注" else "已关注"
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Every parameter has a default, so with no arguments it shows an empty list that never pages.
 * Search rows come first, recommendation rows after them, and a footer only when there are search
 * rows.
 */
@Composable
fun SearchUsers(
    highlightColor: Color = KimiComposeTheme.colors.colorsOrange,
    hasLoadMore: () -> Boolean = { false },
    userList: List<SearchUsersResponseItem> = listOf(),
    recommendUserList: List<UserInfo> = listOf(),
    loadMoreError: () -> String = { "" },
    onClickItem: (UserInfo) -> Unit = {},
    onClickBtn: (UserInfo) -> Unit = {},
    isLoadingMore: () -> Boolean = { false },
    onLoadMore: suspend () -> Unit = {}
) {

    val gridState = rememberLazyListState()
    // The effect below restarts each time this flag flips, so the paging check runs once when a
    // scroll starts and again when it stops.
    val isScrolling = gridState.isScrollInProgress
    // Load the next page once the last visible item has passed the end of the results
    LaunchedEffect(isScrolling) {
        if (userList.isNotEmpty()) {
            // With no visible item the index falls back to Int.MIN_VALUE, which makes the
            // comparison below false, so nothing loads.
            val lastVisibleItem = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
            val lastVisibleItemIndex = lastVisibleItem?.index ?: Int.MIN_VALUE

            // Indices at or past userList.size are taken as lying after the search rows. With 20
            // results, a last visible index of 20 requests a page if hasLoadMore() is true, while
            // 19 does not. onLoadMore runs in the effect's coroutine, so the next flip of the flag
            // cancels a load still in progress.
            if (lastVisibleItemIndex >= userList.size && hasLoadMore()) {
                onLoadMore()
            }
        }
    }

    TabDividerList {
        // A single blank item is emitted when there are no search results; the footer is then left
        // out as well.
        if (userList.isEmpty()) {
            item {
            }
        }
        // Rows are keyed by section and user id, so one id in both lists is fine, but one id
        // appearing twice within userList, or within recommendUserList, would break the lazy
        // list's unique-key rule.
        itemsIndexed(
            userList, key = { _, item -> "search_${item.userInfo.userBase.userId}" },
        ) { _, user ->
            UserContentItem(
                info = user.userInfo,
                highlightColor = highlightColor,
                onClickItem = {
                    onClickItem(user.userInfo)
                },
                onClickBtn = {
                    onClickBtn(user.userInfo)
                }
            )
        }
        // Recommendations are listed whether or not there are search results, and their rows use
        // the same click and follow handlers as search rows.
        itemsIndexed(
            recommendUserList, key = { _, item -> "recommend_${item.userBase.userId}" },
        ) { _, user ->
            UserContentItem(
                info = user,
                highlightColor = highlightColor,
                onClickItem = {
                    onClickItem(user)
                },
                onClickBtn = {
                    onClickBtn(user)
                }
            )
        }
        if (userList.isNotEmpty()) {
            item {
                // The footer receives the paging lambdas unchanged, so it reads the same state the
                // scroll check reads.
                ListItemFooter(hasLoadMore = hasLoadMore, isLoadingMore, loadMoreError, onLoadMore)
            }
        }
    }

}

/**
 * Draws one user row with avatar, name, follower count, optional bio and a follow button. Name and
 * bio go through highlight with the given ranges; SearchUsers passes none, so both use the empty
 * defaults.
 */
@Composable
fun UserContentItem(
    modifier: Modifier = Modifier,
    info: UserInfo,
    nameHighlights: List<SearchResponseItemHighlight> = listOf(),
    bioHighlights: List<SearchResponseItemHighlight> = listOf(),
    highlightColor: Color = KimiComposeTheme.colors.colorsOrange,
    onClickItem: () -> Unit = {},
    onClickBtn: () -> Unit = {}
) {
    // The whole row runs onClickItem without a ripple. The follow button inside has its own click
    // handler.
    Row(modifier = modifier
        .noRippleClickable(onClick = onClickItem)
        .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is cropped into a 60 dp circle with a faint outline and a light grey
        // background behind the image.
        AsyncImage(
            model = info.userBase.avatarImage.url,
            contentDescription = "kimi 内容头像",
            modifier = Modifier.clipInnerBorder(
                CircleShape,
            ).border(
                0.5.dp,
                KimiComposeTheme.colors.alwaysBlack.copy(0.1f),
                CircleShape
            ).background(Color(0xFFF5F5F5)).size(60.dp),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives this column the width left between avatar and button, so long text is
        // ellipsized instead of pushing the button aside.
        Column(
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            KimiText(
                text = info.userBase.name.highlight(nameHighlights, highlightColor),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The follower count is formatted into the string resource, not shown as a bare
            // number.
            KimiText(
                text = stringResource(
                    Res.string.community_user_follower_cnt,
                    info.userStat.followerNum
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2.copy(
                    color = KimiComposeTheme.colors.textCaption
                )
            )
            // The bio line and its spacer appear only for a non-empty bio, so rows without one are
            // shorter.
            if (info.userBase.bio.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                KimiText(
                    text = info.userBase.bio.highlight(bioHighlights, highlightColor),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2.copy(
                        color = KimiComposeTheme.colors.textCaption
                    )
                )
            }
        }
        val status = info.interactionStatus.followStatus
        // The button is hidden for the current user, for an UNSPECIFIED status, and for a deleted
        // account that is not being followed. A deleted account that is still followed keeps the
        // button.
        if (!(info.isDeleted && !CommunityDataCenter.isFollowing(info.interactionStatus)) && status != FollowStatus.FOLLOW_STATUS_UNSPECIFIED &&
            AccountManager.currentUser.id != info.userBase.userId) {
            // FOLLOWING and MUTUAL_FOLLOWING get a faint fill, and every other status shown here
            // gets the blue fill.
            val bgColor = if (status == FollowStatus.FOLLOW_STATUS_FOLLOWING || status == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING) {
                KimiComposeTheme.colors.fillsF2.copy(0.05f)
            } else {
                KimiComposeTheme.colors.colorsKMBlue
            }
            // The minimum sizes keep the button at least 72 by 32 dp. Padding comes after the
            // click modifier, so the padded area is clickable too.
            Row(modifier = Modifier.widthIn(min = 72.dp).heightIn(min = 32.dp)
                .background(bgColor, RoundedCornerShape(8.dp))
                .roundRippleClickable(
                    cornerRadius = 8.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1
                ) {
                    onClickBtn()
                }.padding(
                    horizontal = 8.dp,
                    vertical = 4.dp
                ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A status that passes the check above but matches neither branch draws the button
                // background with no text.
                when (status) {
                    // FOLLOWED and NOT_FOLLOWING both show the same white label on the blue fill.
                    FollowStatus.FOLLOW_STATUS_FOLLOWED, FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING -> {
                        KimiText(
                            text = stringResource(Res.string.i_follow),
                            modifier = Modifier,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                                color = KimiComposeTheme.colors.alwaysWhite
                            )
                        )
                    }
                    FollowStatus.FOLLOW_STATUS_FOLLOWING, FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                        // FOLLOWING and MUTUAL_FOLLOWING share one style and differ only in which
                        // string resource is shown.
                        KimiText(
                            text = if (status == FollowStatus.FOLLOW_STATUS_FOLLOWING) stringResource(Res.string.subscribed) else stringResource(Res.string.mutual_subscribed),
                            modifier = Modifier,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                                color = KimiComposeTheme.colors.labelsPrimary.copy(0.9f)
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

/*
 * Shows a two-page follow screen: page 0 lists the accounts the user follows and page 1 lists the
 * user's followers. Both pages read from one FollowViewModel built with pageSource. Paging is done
 * only through the tabs in the app bar, because swiping is turned off. Each page sends a page-view
 * event when its lifecycle starts and a page-leave event when it stops or when it is composed as a
 * page that is not selected. A follow click updates the view model first, then writes the returned
 * user into the page's list and, for network results, sends a follow or unfollow event.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.community.track.CommunityFollowTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.not_followed
import kimi.shared.generated.resources.not_following
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

private const val TAG = "FollowScreen"

@Composable
fun FollowScreen(
    controller: NavHostController,
    pageSource: String,
    initialPageIndex: Int = 0
) {
    // The key is TAG, so every FollowScreen under the same ViewModelStoreOwner gets the same
    // instance. The factory runs only when no instance exists yet, which means a later pageSource
    // does not replace the first one.
    val model =
        viewModel(TAG, factory = viewModelFactory {
            initializer { FollowViewModel(pageSource) }
        })
    FollowTheme {
        // The page count is fixed at 2, and every branch below treats index 0 as followings and
        // any other index as followers.
        val state = rememberPagerState(initialPageIndex, pageCount = { 2 })
        val coroutineScope = rememberCoroutineScope()
        // selectPage starts at -1, which matches no page index, so the first time the current page
        // is composed it always records itself.
        var selectPage by rememberKimiState(-1)
        val scope = rememberCoroutineScope()

        Column {
            CropAppBar(
                title = {
                    Tabs(
                        state,
                        onSelect = { index ->
                            scope.launch {
                                // scrollToPage jumps straight to the page with no animation. Tab
                                // taps are the only way pages change, since userScrollEnabled is
                                // false below.
                                state.scrollToPage(index)
                            }
                        }
                    )
                },
                navigationIcon = {
                    BackIconButton()
                },
            )

            HorizontalPager(
                state = state,
                pageSpacing = 10.dp,
                userScrollEnabled = false,
                pageContent = {
                    val tab = if (it == 0) "follow" else "followee"
                    if (state.currentPage == it) {
                        Log.i(TAG) {
                            "page select: ${it}, selectPage=${selectPage}, pagerState.currentPage=${state.currentPage}"
                        }
                        // This records which page is current, so the leave check in the else
                        // branch can compare against it.
                        if (selectPage != it) {
                            selectPage = it
                        }
                    } else {
                        Log.i(TAG) {
                            "page cur: ${it}, selectPage=${selectPage}, pagerState.currentPage=${state.currentPage}"
                        }
                        // When the pager composes a page that is not current and is not the
                        // recorded selectPage, a leave event is sent. For example, with selectPage
                        // 0, composing page 1 sends a leave for "followee" each time this branch
                        // runs.
                        if (selectPage != it) {
                            CommunityFollowTracker.followDetailPageLeave(tab, pageSource)
                        }
                    }
                    val lifecycleOwner = LocalLifecycleOwner.current
                    val lifecycle = lifecycleOwner.lifecycle
                    DisposableEffect(Unit) {
                        // Keying on Unit registers one observer for each time a page enters
                        // composition, and tab and pageSource are captured at that moment. A newly
                        // added observer is brought up to the lifecycle's current state, so a page
                        // added while the lifecycle is started receives ON_START immediately.
                        val lifecycleObserver = LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_START) {
                                Log.i(TAG) {
                                    "page start: ${it}"
                                }
                                CommunityFollowTracker.followDetailPageView(tab, pageSource)
                            } else if (event == Lifecycle.Event.ON_STOP) {
                                Log.i(TAG) {
                                    "page stop: ${it}"
                                }
                                CommunityFollowTracker.followDetailPageLeave(tab, pageSource)
                            }
                        }
                        lifecycle.addObserver(lifecycleObserver)
                        onDispose {
                            // Removing the observer when the page leaves composition stops it from
                            // outliving the page and sending duplicate view and leave events.
                            lifecycle.removeObserver(lifecycleObserver)
                        }
                    }

                    val list = if (it == 0) {
                        // This list is also written to by index in onItemFollowClick, so that list
                        // has to support in-place replacement.
                        model.model.followingsList
                    } else {
                        model.model.followersList
                    }
                    com.garnolio.kimichat.community.ui.follow.FollowItemList(
                        title = if (it == 0) {
                            stringResource(Res.string.not_following)
                        } else {
                            stringResource(Res.string.not_followed)
                        },
                        hasMore = {
                            if (it == 0) {
                                // hasMore, loadMore and loadMoreError all choose the following or
                                // follower source by the same page index, so the three stay
                                // consistent with each other.
                                model.hasMoreFollowing()
                            } else {
                                model.hasMoreFollowers()
                            }
                        },
                        loadMore = {
                            if (it == 0) {
                                model.loadMoreFollowing()
                            } else {
                                model.loadMoreFollowers()
                            }
                        },
                        list = list,
                        loadMoreError = {
                            if (it == 0) {
                                // The error is read through .value each time the lambda is called,
                                // so FollowItemList always sees the latest error rather than a
                                // copy taken at composition.
                                model.model.loadMoreFollowingError.value
                            } else {
                                model.model.loadMoreFollowersError.value
                            }
                        },
                        onItemFollowClick = { userInfo ->
                            // 关注状态更新后，同步本地列表中的用户信息
                            model.updateFollowStatus(userInfo) { info, source ->
                                val index = list.indexOfLast { it.userBase.userId == userInfo.userBase.userId }
                                // indexOfLast returns -1 when the user is not in the list, and the
                                // range check then skips the write. For example, a user who is
                                // missing from the list leaves the list unchanged.
                                if (index in 0 until list.size) {
                                    list[index] = info
                                }
                                // Tracking happens only for the "network" source, so updates from
                                // any other source change the list without sending an event.
                                if (source == "network") {
                                    // The event type depends on the status after the update. If
                                    // the user is now following, a follow click is sent; otherwise
                                    // a cancel is sent.
                                    if (CommunityDataCenter.isFollowing(info.interactionStatus)) {
                                        CommunityFollowTracker.followDetailPageFollowClick(
                                            tab,
                                            pageSource,
                                            userInfo.userBase.userId
                                        )
                                    } else {
                                        // The label reports the relationship being cancelled:
                                        // "相互关注" when the other side is FOLLOW_STATUS_FOLLOWED,
                                        // and "已关注" in every other case.
                                        CommunityFollowTracker.followDetailPageFollowCancelClick(
                                            tab,
                                            pageSource,
                                            userInfo.userBase.userId,
                                            if (info.interactionStatus.followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWED) "相互关注" else "已关注"
                                        )
                                    }
                                }
                            }
                        },
                        onItemAvatarClick = { userInfo ->
                            CommunityFollowTracker.followDetailPageAvatarClick(tab, pageSource, userInfo.userBase.userId)
                            if (userInfo.userBase.userId != AccountManager.currentUser.id) {
                                // The avatar click is always tracked, but navigation is skipped
                                // when the avatar belongs to the current account.
                                controller.safeNavigate(MainPages.KimiOtherProfileRoute(userInfo.userBase.userId))
                            }
                        }
                    )
                },
            )
        }
    }
}

/*
 * Shows a feed of unread moments from followed users inside a notification sub-tab, backed by a
 * SunRoofSubViewModel created per tab key. The state read from the view model decides which branch
 * is drawn: a retry column on error, otherwise ListContent, with a skeleton stacked on top while
 * loading. User actions either become CommunityEvents passed to the view model's take method or
 * navigate directly through safeNavigate. The more menu and the report sheet sit outside the Box
 * and are driven only by state fields, so closing them is done by sending events rather than by
 * local flags.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.community.ui.notification.skylight

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.MainPages
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.gotoAskKimiChatLogic
import com.garnolio.kimichat.community.gotoContinueChatLogic
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.notification.SunRoofSubViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunitySunRoofTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.profile.my.ListContent
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiSkeleton
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SecondaryButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_error_screen_title
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.sunroof_feed_feedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

@Composable
fun SunRoofSubTabScreen(
    navController: NavHostController,
    key: String,
    modifier: Modifier = Modifier
) {
    // Passing key to viewModel gives each tab its own instance in the current store owner; the
    // factory lambda only runs when no model exists yet for that key.
    val viewModel =
        viewModel<SunRoofSubViewModel>(key = key) {
            SunRoofSubViewModel(key)
        }
    val state = viewModel.collectAndroidModel()
    val scope = rememberCoroutineScope()
    // Every event below goes through this one reference, so all state changes come from the view
    // model.
    val eventHandler = viewModel::take
    // remember keeps one tracker across recompositions, so exposure and focus durations build up
    // instead of restarting on every state change.
    val impressionTracker =
        remember {
            ListExposedTracker(
                trackExpose = CommunitySunRoofTracker::followMomentView,
                trackActiveTimes = CommunitySunRoofTracker::followMomentFocusDuration
            )
        }

    // A page leave is reported on pause as well as on destroy, and each callback passes its
    // argument straight to the tracker.
    ScreenDisposableEffect(
        onCreate = {
            CommunitySunRoofTracker.trackPageView()
        },
        onDestroy = {
            CommunitySunRoofTracker.trackPageLeave(it)
        },
        onPause = { CommunitySunRoofTracker.trackPageLeave(it) }
    )
    Box {
        // The error branch replaces the list entirely, so feeds, callbacks and load-more are not
        // active while it shows.
        if (state.showError()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                KimiText(
                    text = stringResource(Res.string.chat_error_screen_title),
                    modifier = Modifier.padding(top = 134.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Center,
                    style = KdcTextStyles.uiB2

                )
                Spacer(Modifier.height(24.dp))
                SecondaryButton(
                    text = stringResource(Res.string.retry_once),
                    style = ButtonSizeToken.NORMAL.style
                ) {
                    // Retry only sends the event; the error layout stays until the view model's
                    // state stops reporting an error.
                    eventHandler(CommunityEvents.SunRoofEvent.RetryFollowFeedsEvent())
                }
            }
        } else {
            // For comments, the moment is put into CommunityDataCenter and the returned data is
            // passed along with its id. inputType depends on the count: a commentNum of 0 opens
            // the create-comment input, and 3 opens the comment list. A reshare wraps the feed in
            // a CommunityChat with inputContentType 2 and empty content, stores it in the
            // navigation cache and passes only the cache result.
            ListContent(
                initialSkeleton = state.firstInit,
                feeds = state.unreadFollowUserFeedList,
                impressionTracker = impressionTracker,
                noMoreContent = state.unreadFollowFeedsNoMoreContent,
                loadMoreStatus = state.unreadFollowIsLoadingMore,
                enableLoadMore = true,
                onLikeClick = { feed ->
                    eventHandler(CommunityEvents.ActionLikeMoment(moment = feed))
                },
                onFavoriteClick = { feed ->
                    eventHandler(CommunityEvents.ActionFavoriteMoment(moment = feed))
                },
                onFeedbackClick = { current ->
                    if (current.moment.author.userBase.userId != AccountManager.userId) {
                        // The feedback menu opens only for moments written by someone other than
                        // the signed-in user; taps on the user's own moments do nothing.
                        eventHandler(
                            CommunityEvents.MoreMenuEvent(
                                show = true,
                                data = OtherProfileViewModel.MoreMenuType.ComplaintFeed(current)
                            )
                        )
                    }
                },
                onCommentClick = { current ->
                    CommunitySunRoofTracker.followCommentClick(current)
                    val data = CommunityDataCenter.putCache(current)
                    navController.safeNavigate(
                        MainPages.buildCommunityMomentDetailPage(
                            cacheKey = current.moment.id,
                            data = data,
                            inputType = if (current.moment.stat.commentNum == 0) "action_goto_create_comment" else "action_goto_comments"
                        )
                    )
                },
                onReshareClick = { _, feed ->
                    val chat = CommunityChat(
                        inputContentType = 2,
                        content = "",
                        feed = feed
                    )
                    val data = CommunityDataCenter.putNavigationCache(chat)
                    navController.safeNavigate(
                        MainPages.buildCommunityChatPage(data)
                    )
                },
                onChatClick = { current, hashId ->
                    CommunitySunRoofTracker.followMomentChatClick(current, hashId)
                    scope.launch(Dispatchers.IO) {
                        // The chat click is tracked on the calling thread, then navigation logic
                        // runs on the IO dispatcher in the composition's scope, so it is cancelled
                        // if the screen leaves composition first.
                        gotoContinueChatLogic(current, navController)
                    }
                },
                onAskClick = { current ->
                    scope.launch(Dispatchers.IO) {
                        // Same IO launch as chat, but no tracking call is made for ask clicks.
                        gotoAskKimiChatLogic(current, navController)
                    }
                },
                onAvatarClick = { current, userId ->
                    CommunitySunRoofTracker.followAvatarClick(current, userId)
                    if (userId != AccountManager.userId) {
                        // Avatar clicks are always tracked, but tapping the user's own avatar does
                        // not navigate.
                        navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId = userId))
                    }
                },
                onContentClick = { feed, hashId, source ->
                    CommunitySunRoofTracker.followMomentClick(
                        feed,
                        hashId,
                        "content"
                    )
                    navController.safeNavigate(
                        MainPages.buildCommunityMomentDetailPage(
                            cacheKey = feed.feedId,
                            data = 0,
                            inputType = source
                        )
                    )
                },
                onLoadMore = {
                    if (!state.unreadFollowIsLoadingMore) {
                        // Skips the request while a load is already marked in progress, so
                        // repeated end-of-list callbacks do not queue duplicate loads.
                        eventHandler(CommunityEvents.LoadMoreFeedEvent())
                    }
                },
                onPosterClick = { feed, poster, hashId ->
                    CommunitySunRoofTracker.followMomentClick(feed, hashId, "image", poster.fileId)
                }
            )
        }

        // Drawn last inside the Box, the skeleton stacks over whichever branch was rendered above.
        if (state.showKimiSkeleton()) {
            KimiSkeleton()
        }
    }

    // The menu shows whenever the list is non-empty. A click casts the chosen entry, runs its own
    // action, then sends MoreMenuEvent(false) so the view model clears the list and hides the
    // menu.
    MoreMenuV2(
        menuData = state.moreMenuDateList,
        show = state.moreMenuDateList.isNotEmpty(),
        onClick = { index ->
            val click =
                state.moreMenuDateList.get(index) as OtherProfileViewModel.MoreMenuItem
            click.onClick()
            eventHandler(CommunityEvents.MoreMenuEvent(false))
        },
        onDismiss = {
            eventHandler(CommunityEvents.MoreMenuEvent(false))
        }
    )

    // The sheet is visible while the current complaint passes isValidate. Dismissing sends an
    // empty Complaint() to hide it, and a report forwards the sheet's result as a ComplaintEvent.
    ReportScreen(
        show = state.complaint.isValidate(),
        title = stringResource(Res.string.sunroof_feed_feedback),
        hint = stringResource(Res.string.report_hint),
        onReport = {
            eventHandler(CommunityEvents.ComplaintEvent(it))
        },
        onDismiss = {
            eventHandler(CommunityEvents.ShowHideComplaintEvent(Complaint()))
        }
    )
}

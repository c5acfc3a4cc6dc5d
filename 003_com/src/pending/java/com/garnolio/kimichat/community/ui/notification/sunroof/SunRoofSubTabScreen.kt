package com.garnolio.kimichat.community.ui.notification.sunroof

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
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.gotoContinueChatLogic
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.notification.SunRoofSubViewModel
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunitySunRoofTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.my.ListContent
import com.garnolio.kimichat.model.MainPages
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
fun SunRoofSubTabScreen(controller: NavHostController, key: String, modifier: Modifier = Modifier) {
    // 1. 获取数据，ViewModel 按 key 区分
    val viewModel = viewModel(key = key) {
        // Each key gets its own SunRoofSubViewModel instance, so two tabs with different keys keep
        // separate lists and loading state.
        SunRoofSubViewModel(key)
    }

    // The bound reference is stable for this viewModel instance. That makes it a suitable remember
    // key for the callbacks below.
    val onEvent = viewModel::take
    val uiModel: SunRoofSubViewModel.SunRoofSubModel = viewModel.collectAndroidModel()
    val customScope = rememberCoroutineScope()

    // The tracker is created once per composition. It reports a moment view when an item becomes
    // visible, and the focus duration when the item leaves view.
    val tracker = remember {
        ListExposedTracker(
            onExposedTracker = { feed, position, viewComponent ->
                CommunitySunRoofTracker.followMomentView(
                    feed = feed, position = position, viewComponent = viewComponent
                )
            }, onUnExposedTracker = { feed, position, dutain ->
                CommunitySunRoofTracker.followMomentFocusDuration(
                    feed = feed, position = position, duration = dutain
                )
            })
    }

    // Both leave and hide are reported as a page leave with the elapsed duration.
    ScreenDisposableEffect(
        onPageView = { CommunitySunRoofTracker.trackPageView() },
        onPageLeave = { duration -> CommunitySunRoofTracker.trackPageLeave(duration) },
        onPageHide = { duration -> CommunitySunRoofTracker.trackPageLeave(duration) },
    )

    Box(contentAlignment = Alignment.TopStart) {
        // The error branch replaces the feed list completely. Only the retry button is offered
        // until a later state clears the error.
        if (uiModel.showError()) {
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                KimiText(
                    text = stringResource(Res.string.chat_error_screen_title),
                    modifier = Modifier.padding(top = 134.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    textAlign = TextAlign.Center,
                    style = KdcTextStyles.uiB2,
                )
                Spacer(Modifier.height(24.dp))

                // Retry triggers RetryFollowFeedsEvent. This reloads the followed-user feeds
                // rather than loading another page.
                val onRetry = remember(onEvent) {
                    { onEvent(CommunityEvents.SunRoofEvent.RetryFollowFeedsEvent()) }
                }

                SecondaryButton(
                    text = stringResource(Res.string.retry_once),
                    style = ButtonSizeToken.NORMAL,
                    onClick = onRetry
                )
            }
        } else {
            // 回调依然保持稳定的 remember
            val onLikeUpdate = remember(onEvent) {
                { _: String, feed: Feed -> onEvent(CommunityEvents.ActionLikeMoment(feed)) }
            }
            // The favorite callback is wrapped in remember keyed on onEvent, just like
            // onLikeUpdate above. This keeps the lambda instance stable across recompositions, so
            // the footer state does not see a new callback on every frame. The first String
            // argument is ignored because the event needs only the feed.
            val onFavoriteUpdate = remember(onEvent) {
                { _: String, feed: Feed -> onEvent(CommunityEvents.ActionFavoriteMoment(feed)) }
            }

            val profileCardFooterState = rememberProfileCardFooterState(
                onLikeUpdate = onLikeUpdate,
                onFavoriteUpdate = onFavoriteUpdate,
                onCommentClick = { feed ->
                    CommunitySunRoofTracker.followCommentClick(feed)
                    val pageNavInfo = MainPages.buildCommunityMomentDetailPage(
                        momentId = feed.moment.id,
                        cacheKey = CommunityDataCenter.putCache(feed),
                        action = if (feed.moment.stat.commentNum == 0) "action_goto_create_comment" else "action_goto_comments"
                    )
                    controller.safeNavigate(pageNavInfo)
                },
                onCommentCardClick = { feed, comment ->
                    val pageNavInfo = MainPages.buildCommunityMomentDetailPage(
                        momentId = feed.moment.id,
                        cacheKey = -1,
                        action = "action_goto_comments",
                        highlightedCommentId = comment.id,
                        highlightedParentId = comment.id
                    )
                    controller.safeNavigate(pageNavInfo)
                },
                onFastLikeClick = remember(onEvent) {
                    { feed, comment -> onEvent(CommunityEvents.ActionFastLikeComment(feed, comment)) }
                },
                onPresetCommentClick = { feed, comment ->
                    val pageNavInfo = MainPages.buildCommunityMomentDetailPage(
                        momentId = feed.moment.id,
                        cacheKey = CommunityDataCenter.putCache(feed),
                        action = "action_goto_create_comment",
                        highlightedParentId = comment.id
                    )
                    controller.safeNavigate(pageNavInfo)
                }
            )

            // Uses the unread followed-user feed list and its paging flags. showFollow is always
            // true on this screen.
            ListContent(
                firstInit = uiModel.firstInit,
                contentList = uiModel.unreadFollowUserFeedList,
                tracker = tracker,
                noMoreContent = uiModel.unreadFollowFeedsNoMoreContent,
                isLoadingMore = uiModel.unreadFollowIsLoadingMore,
                showFollow = true,
                profileCardState = profileCardFooterState,
                profileCardHeadMore = remember(onEvent) {
                    { feed ->
                        if (feed.moment.author.userBase.userId != AccountManager.getUserId()) {
                            // Menu items are only offered for moments written by someone else. For
                            // the current user's own moment, the head-more click does nothing.
                            onEvent(CommunityEvents.MoreMenuEvent(true, moreMenuType = OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed)))
                        }
                    }
                },
                onKimiEnter = { btnPosition, feed ->
                    CommunitySunRoofTracker.followKimiClick(feed)
                    val data = CommunityChat(entrypoint = 2, feed = feed, question = "")
                    val pageNavInfo = MainPages.buildCommunityChatPage(CommunityDataCenter.putNavigationCache(data))
                    controller.safeNavigate(pageNavInfo)
                },
                onChatAiClick = { feed, clickPosition ->
                    CommunitySunRoofTracker.followMomentChatClick(feed, clickPosition)
                    customScope.launch(Dispatchers.IO) {
                        // Runs on Dispatchers.IO inside customScope. The launched work is
                        // cancelled when this composable leaves composition, so a chat lookup
                        // still in progress is dropped on exit.
                        gotoContinueChatLogic(feed, controller)
                    }
                },
                onRelationNavigate = { feed, userId ->
                    CommunitySunRoofTracker.followAvatarClick(feed, userId)
                    if (userId != AccountManager.getUserId()) {
                        // Tapping your own avatar is still tracked, but it does not navigate, so
                        // the other-profile page is never opened for the current user.
                        controller.safeNavigate(MainPages.KimiOtherProfileRoute(userId))
                    }
                },
                onGotoDetailPage = { feed, pos, action ->
                    CommunitySunRoofTracker.followMomentClick(feed, pos, "content")
                    val navInfo = MainPages.buildCommunityMomentDetailPage(momentId = feed.feedId, cacheKey = 0, action = action)
                    controller.safeNavigate(navInfo)
                },
                loadMoreData = {
                    if (!uiModel.unreadFollowIsLoadingMore) {
                        // The isLoadingMore check stops repeated load-more requests while one is
                        // already running. Without it, scrolling near the end could send several
                        // LoadMoreFeedEvent calls before the first one finishes.
                        onEvent(CommunityEvents.LoadMoreFeedEvent())
                    }
                },
                onImageClick = { feed, sharedKey, pageNav, pos ->
                    CommunitySunRoofTracker.followMomentClick(feed, pos, "image", sharedKey)
                    controller.safeNavigate(pageNav)
                },
                onBottomActionClick = { feed, event, state ->
                    onBottomActionClick(feed, event, state.selectItem, controller)
                },
            )
        }
        // The skeleton is drawn after the error or list branch inside the same Box. It therefore
        // stacks on top of either one, starting from the top-start corner, and does not replace
        // it.
        if (uiModel.showKimiSkeleton()) {
            KimiSkeleton()
        }
    }
    // The menu is visible exactly when moreMenuDateList is not empty. After an item's onClick
    // runs, MoreMenuEvent(false) closes it, which is the same path that hide uses.
    MoreMenuV2(
        moreMenuDateList = uiModel.moreMenuDateList,
        showMoreMenu = uiModel.moreMenuDateList.isNotEmpty(),
        selectItem = {
            uiModel.moreMenuDateList[it].onClick()
            onEvent(CommunityEvents.MoreMenuEvent(false))
        },
        hide = remember(onEvent) {
            {
                onEvent(CommunityEvents.MoreMenuEvent(false))
            }
        },
    )

    // The complaint sheet shows while uiModel.complaint.isValidate() is true. Hiding it sends an
    // empty Complaint(), which is expected to make that check fail.
    ReportScreen(
        showComplaint = uiModel.complaint.isValidate(),
        title = stringResource(Res.string.sunroof_feed_feedback),
        hint = stringResource(Res.string.report_hint),
        complaint = remember(onEvent) {
            { onEvent(CommunityEvents.ComplaintEvent(it)) }
        },
        hideComplaint = remember(onEvent) {
            { onEvent(CommunityEvents.ShowHideComplaintEvent(Complaint())) }
        },
    )
}

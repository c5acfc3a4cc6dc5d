/*
 * Renders a notification sub-tab that lists feed cards from a per-user SunRoofSubViewModel, or an
 * error panel with a retry button, with a skeleton overlay while loading. Card taps either go to
 * the view model as CommunityEvents through a single onEvent callback or navigate directly with
 * the NavHostController, usually after a CommunitySunRoofTracker call. Page-level tracking comes
 * from ScreenDisposableEffect, and card exposure tracking comes from one remembered
 * ListExposedTracker handed to the list. A more-menu sheet and a report dialog sit outside the
 * main Box, so they are composed whether the error panel or the list is showing, and their
 * visibility comes only from uiState.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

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
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.notification.SunRoofSubViewModel
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunitySunRoofTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.my.ListContent
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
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
import kotlin.math.max
import org.jetbrains.compose.resources.stringResource

/**
 * userId selects which view model instance, and so which data, the tab shows; controller performs
 * every navigation started from the card callbacks.
 */
@Composable
fun SunRoofSubTabScreen(
    controller: NavHostController,
    userId: String,
    modifier: Modifier = Modifier
) {
    // Keying by userId gives each user id its own instance in the owner's ViewModelStore; the
    // factory lambda runs only when no instance exists yet for that key.
    val viewModel: SunRoofSubViewModel = viewModel(key = userId) {
        SunRoofSubViewModel(userId)
    }
    // Rebuilt only when the view model instance changes, so the children always receive the same
    // callback object and every UI action goes through viewModel.take.
    val onEvent = remember(viewModel) { { ability: Event -> viewModel.take(ability) } }
    // Every branch below reads this state, so the error panel, the list, the skeleton, the menu
    // and the report dialog all follow it on recomposition.
    val uiState = viewModel.collectAndroidModel()
    val scope = rememberCoroutineScope()

    // Remembered with no keys, so one tracker lives for as long as this composable stays in the
    // composition; it forwards each card's exposure rate and focus duration, together with its
    // feed and index, to CommunitySunRoofTracker.
    val tracker = remember {
        ListExposedTracker(
            trackCardDisplay = { feed, index, exposeRate ->
                CommunitySunRoofTracker.followMomentView(feed, index, exposeRate)
            },
            trackCardFocusDuration = { feed, index, duration ->
                CommunitySunRoofTracker.followMomentFocusDuration(feed, index, duration)
            }
        )
    }
    // Entering logs a page view, and leaving reports the elapsed duration through trackPageLeave.
    ScreenDisposableEffect(
        enter = {
            CommunitySunRoofTracker.trackPageView()
        },
        leave = { duration ->
            CommunitySunRoofTracker.trackPageLeave(duration)
        },
        // Stopped (e.g. covered by another window) also closes out the time on page.
        stop = { duration ->
            CommunitySunRoofTracker.trackPageLeave(duration)
        }
    )

    Box {
        // The error panel replaces the list entirely instead of sitting on top of it; a retry is
        // the only way back, through the view model.
        if (uiState.showError()) {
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
                    style = KimiComposeTheme.typography.uiB2
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Sends a fresh RetryFollowFeedsEvent on each tap; what gets reloaded is decided
                // by the view model.
                SecondaryButton(
                    text = stringResource(Res.string.retry_once),
                    style = ButtonSizeToken.NORMAL,
                    onClick = {
                        onEvent(CommunityEvents.SunRoofEvent.RetryFollowFeedsEvent())
                    }
                )
            }
        } else {
            // Like, favorite and hot-comment-like taps become view model events, while comment,
            // chat, profile, topic, detail and image taps navigate straight away. The chat button
            // labels a ChatCutSameItem click as "make_same" for both tracker fields, and any other
            // click as "continue_chat" and "moment_chat". The preview bottom action clamps indexOf
            // with max(0, …), so a selected item missing from items, which gives -1, is reported
            // as position 0.
            ListContent(
                navController = controller,
                feedSource = MyViewModel.SUN_ROOT,
                isInit = uiState.firstInit,
                listFeedsResponse = uiState.unreadFollowUserFeedList,
                listExposedTracker = tracker,
                noMoreContent = uiState.unreadFollowFeedsNoMoreContent,
                isLoadingMore = uiState.unreadFollowIsLoadingMore,
                profileCardFooterState = rememberProfileCardFooterState(
                    likeClick = { _: String, feed: Feed ->
                        onEvent(CommunityEvents.ActionLikeMoment(feed))
                    },
                    favoriteClick = { _: String, feed: Feed ->
                        onEvent(CommunityEvents.ActionFavoriteMoment(feed))
                    },
                    commentClick = { feed: Feed ->
                        CommunitySunRoofTracker.followCommentClick(feed)
                        val cache = CommunityDataCenter.putCache(feed)
                        controller.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.moment.id,
                                cache,
                                if (feed.moment.stat.commentNum == 0) {
                                    // A moment whose commentNum is 0 opens the detail page on the
                                    // comment composer; one with, say, 5 comments opens on the
                                    // comment list instead.
                                    CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT
                                } else {
                                    // The cached feed key from putCache is passed in both cases,
                                    // so the detail page can start from this feed rather than only
                                    // from its id.
                                    CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS
                                }
                            )
                        )
                    },
                    hotCommentClick = { feed: Feed, comment: CommentCard ->
                        val commentId = comment.id
                        // -1: no cached feed, the detail page loads it by id
                        controller.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.moment.id,
                                -1,
                                CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS,
                                commentId,
                                commentId
                            )
                        )
                    },
                    hotCommentLikeClick = { feed: Feed, comment: CommentCard ->
                        onEvent(CommunityEvents.ActionFastLikeComment(feed, comment))
                    },
                    emptyCommentClick = { feed: Feed, say: CommentPreset ->
                        val cache = CommunityDataCenter.putCache(feed)
                        controller.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.moment.id,
                                cache,
                                CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT,
                                null,
                                say.id
                            )
                        )
                    }
                ),
                cardContentState = rememberCardContentState(
                    askKimiClick = { feed: Feed, _: Boolean ->
                        CommunitySunRoofTracker.followKimiClick(feed)
                        val data = CommunityChat(chatType = CommunityChat.CHAT_TYPE_ASK_KIMI, moment = feed)
                        val cacheKey = CommunityDataCenter.putNavigationCache(data)
                        controller.safeNavigate(MainPages.buildCommunityChatPage(cacheKey))
                    },
                    onChatButtonClick = { feed: Feed, index: Int, chatClickType: CommunityChat.ChatClickType ->
                        val fromType =
                            if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "moment_chat"
                        CommunitySunRoofTracker.followMomentChatClick(
                            feed, index,
                            if (chatClickType is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "continue_chat",
                            fromType
                        )
                        gotoChat(scope, controller, chatClickType, feed)
                    },
                    openMenu = { _: String, feed: Feed ->
                        if (feed.moment.author.userBase.userId != AccountManager.userId) {
                            // Reached only when the author is not the signed-in account, so a
                            // user's own moments never open the complaint menu; the true flag asks
                            // the view model to show it with a ComplaintFeed entry.
                            onEvent(
                                CommunityEvents.MoreMenuEvent(
                                    true,
                                    type = OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed)
                                )
                            )
                        }
                    },
                    naviToUserDetail = { feed: Feed, profileUserId: String ->
                        CommunitySunRoofTracker.followAvatarClick(feed, profileUserId)
                        if (profileUserId != AccountManager.userId) {
                            // The avatar click is tracked for every user, but navigation happens
                            // only for someone else's profile; tapping your own avatar is logged
                            // and the screen stays put.
                            controller.safeNavigate(MainPages.KimiOtherProfileRoute(profileUserId))
                        }
                    },
                    naviToTopicDetail = { topicId: Long ->
                        controller.safeNavigate(MainPages.CommunityTopicFeedListRoute(topicId))
                    },
                    naviToMomentDetail = { feed: Feed, index: Int, action: String ->
                        CommunitySunRoofTracker.followMomentClick(feed, index, "content")
                        controller.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.feedId,
                                0,
                                action
                            )
                        )
                    },
                    imgClick = { feed: Feed, cache: String, dataSource: ImagePreviewRoute, posi: Int ->
                        CommunitySunRoofTracker.followMomentClick(feed, posi, "image", cache)
                        controller.safeNavigate(dataSource)
                    },
                    onBottomActionClick = { feed: Feed, action: PreviewBottomAction, info: ImagePreviewState ->
                        onBottomActionClick(
                            feed,
                            action,
                            info.selectItem,
                            max(0, info.items.indexOf(info.selectItem)),
                            controller
                        )
                    },
                ),
                listToEnd = {
                    if (!uiState.unreadFollowIsLoadingMore) {
                        // Skipping while a load is already running keeps repeated end-of-list
                        // callbacks from sending several LoadMoreFeedEvents for the same page.
                        onEvent(CommunityEvents.LoadMoreFeedEvent())
                    }
                }
            )
        }
        // Drawn after the list or error panel in the same Box, so the skeleton covers whichever
        // branch is showing until the state clears it.
        if (uiState.showKimiSkeleton()) {
            KimiSkeleton()
        }
    }

    // Visibility comes only from moreMenuDateList being non-empty, with no separate flag. An item
    // click runs that entry's own onClick first and then sends MoreMenuEvent(false); closing the
    // sheet sends the same close event without running any entry.
    MoreMenuV2(
        dataList = uiState.moreMenuDateList,
        showMoreMenu = uiState.moreMenuDateList.isNotEmpty(),
        itemClick = { index ->
            uiState.moreMenuDateList[index].onClick()
            onEvent(CommunityEvents.MoreMenuEvent(false))
        },
        onClose = {
            onEvent(CommunityEvents.MoreMenuEvent(false))
        }
    )

    // Shown while the current complaint reports isValidate. Submitting sends the typed text as a
    // ComplaintEvent, and closing sends a new default Complaint() through ShowHideComplaintEvent.
    ReportScreen(
        visible = uiState.complaint.isValidate,
        reportTitle = stringResource(Res.string.sunroof_feed_feedback),
        reportInputHint = stringResource(Res.string.report_hint),
        onClick = { content ->
            onEvent(CommunityEvents.ComplaintEvent(content))
        },
        onClose = {
            onEvent(CommunityEvents.ShowHideComplaintEvent(Complaint()))
        }
    )
}

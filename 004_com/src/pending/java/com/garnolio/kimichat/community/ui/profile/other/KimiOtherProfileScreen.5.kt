/*
 * Shows another user's community profile: it loads that user through OtherProfileViewModel, then
 * builds footer and card-content click states and hands them, along with the profile model, to
 * ProfileContent. Most clicks become CommunityEvents that go through the local handleEvent, which
 * either navigates with the NavHostController or calls a view-model action. Some clicks skip that
 * path and navigate or call tracking helpers directly. The liked-moments dialog is driven by one
 * local flag that the profile's like counter sets and the dialog's close callback clears.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.MomentLikeDialog
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.not_moment_like
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@NavigationRoute
@Composable
fun KimiOtherProfileScreen(userId: String, controller: NavHostController) {
    val model = koinViewModel<OtherProfileViewModel>()
    val scope = rememberCoroutineScope()

    // Set when the user opens the list of moments this profile has liked
    var showLikedMoments by remember { mutableStateOf(false) }

    // Keyed on userId, so init runs when the screen first enters composition and again if the
    // screen is recomposed with a different userId.
    safeLaunchedEffect(key1 = userId) {
        model.init(userId)
    }

    // 为头像菜单弹窗添加解析
    val avatarMenuUtil = rememberToTransferAvatarModelUtil(controller)

    // Single dispatcher for every event from this screen. Event types without a branch here reach
    // the empty else branch and do nothing.
    fun handleEvent(event: CommunityEvents) {
        when(event) {
            is CommunityEvents.MoreMenuEvent -> {
                // Reporting the user is handled by navigating to the complaint route with this
                // profile's userId. Every other more-menu type goes to the view model, together
                // with the avatar menu helper.
                if (event.type == OtherProfileViewModel.MoreMenuType.ComplaintUser) {
                    controller.safeNavigate(
                        MainPages.KimiComplaintUserMomentRoute(userId)
                    )
                } else {
                    model.handleMoreMenuAction(event.type, avatarMenuUtil)
                }
            }
            is CommunityEvents.FollowEvent -> {
                model.followClick()
            }
            is CommunityEvents.MessageEvent -> {
                // The chat target is always this profile's userId, not anything carried in the
                // event.
                chatClick(controller, token = userId, clickType = Message)
            }
            is CommunityEvents.LoadMoreFeedEvent -> model.loadMore()
            is CommunityEvents.RefreshEvent -> {
                // A refresh only moves the view model into the Refreshing load state. No loading
                // call is made from here.
                model.toChangeState(CommonLoadState.Refreshing)
            }
            is CommunityEvents.CollectEvent -> {
                model.collectClick(event.momentId)
            }
            is CommunityEvents.LikeEvent -> {
                model.likeClick(event.momentId)
            }
            is CommunityEvents.ErrorDataRetryEvent -> model.errorDataRetry()
            else -> {}
        }
    }

    // All lambdas below call handleEvent through this one function reference, so adding a branch
    // above covers every caller.
    val onEvent = ::handleEvent

    NavigationIntegration {
        val footerState =
            rememberProfileCardFooterState(
                likeClick = { momentId, feed ->
                    IfLogin {
                        // The like is only sent from inside the IfLogin block. It passes the
                        // feed's current liked value as state, together with the feed token and
                        // moment id.
                        onEvent(
                            CommunityEvents.LikeEvent(
                                token = feed.token,
                                momentId = momentId,
                                state = feed.liked,
                            )
                        )
                    }
                },
                retryClick = { commentToken, feed ->
                    onEvent(
                        CommunityEvents.ErrorDataRetryEvent(
                            commentToken = commentToken,
                            feed = feed,
                            cards = feed.comments?.cards,
                        )
                    )
                },
                referencesClick = { feed ->
                    safeLaunch {
                        // The share click is tracked before momentShare runs. The footer exposure
                        // for "Share" is logged only when momentShare returns true.
                        sharePageClick(token = feed.momentId, clickType = Shere)
                        val canClick = momentShare(controller, feed)
                        if (canClick) {
                            commentFeedFooterExposure(
                                tab = "Share",
                                moment = feed,
                                "首页社区页」"
                            )
                        }
                    }

                },
                commentMoreClick = { feed, card ->
                    controller.safeNavigate(
                        MainPages.KimiAllCommentsPageRoute(topicId = card.targetToken ?: "", commentToken = card.token, commentUserSource = "首页社区页"),
                        navOptions = navOptions {
                            // If the comments page is already at the top of the back stack, it is
                            // reused rather than pushed a second time.
                            launchSingleTop = true
                        }
                    )
                },
                commentLongClick = { feed, card ->
                    onEvent.onCommentPop(card = card, feed = feed)
                },
                replyCommentClick = { feed, preset ->
                    controller.safeNavigate(
                        MainPages.KimiCommentPostRoute(comment = null, reply = preset, feed = feed)
                    )
                },
            )

        // Callbacks for the moment cards' body: reporting, chat, rich-text links, topic, image
        // preview and preview actions.
        val cardContentState =
            rememberCardContentState(
                complaintClick = { feed, isOpenFeed ->
                    controller.safeNavigate(
                        MainPages.KimiReportRoute(type = Moment, target = feed.momentId)
                    )
                    feed.takeIf {
                        isOpenFeed
                    }?.let {
                        CommunityTracks.momentFunctionClick(
                            momentToken = it.momentId,
                            userToken = userId,
                            source = DetailMore,
                            clickFunction = Complaint
                        )
                    }
                },
                chatClick = { _, _, clickType ->
                    scope.launch {
                        chatClick(controller, token = userId, clickType = clickType)
                    }
                },
                footerClick = { txt, feed ->
                    onEvent(
                        CommunityEvents.RichTextSuffixLinkSkipEvent(
                            feed = feed,
                            isComment = false,
                            text = txt,
                        )
                    )
                },
                improveCardBannerClick = {
                    chatClick(controller, source = ImproveCard_User)
                },
                topicClick = { feed, _, topic ->
                    safeLaunch {
                        // The topic click is tracked first. topicClick then receives the moment id
                        // as contentToken.
                        momentTopicClick(token = feed.momentId, topic = topic)
                        topicClick(
                            controller,
                            source = FeedAdapter,
                            clickType = TopicRecommendCard,
                            topicToken = topic,
                            contentToken = feed.momentId,
                        )
                    }
                },
                previewClick = { feed, token, route, index ->
                    openImagePreviewPage(
                        controller = controller,
                        route = route,
                        feed = feed,
                        index = index,
                        token = token,
                        source = ImagePreviewSource.PersonalHomePageMoment,
                    )
                },
                previewActionClick = { feed, action, previewState ->
                    onPreviewBottomAction(controller, feed, action, previewState)
                }
            )
        // Read once per composition of this block. avatarClick and likeClick below read
        // model.model again at click time instead.
        val profileModel = model.model

        // This block's complaintClick sends a MoreMenuEvent with type ComplaintUser. handleEvent
        // therefore navigates to the complaint route instead of calling the view model.
        ProfileContent(
            controller = controller,
            footerState = footerState,
            cardContentState = cardContentState,
            profileModel = profileModel,
            complaintClick = {
                onEvent(
                    CommunityEvents.MoreMenuEvent(true, type = OtherProfileViewModel.MoreMenuType.ComplaintUser)
                )
            },
            mentionClick = {
                IfLogin {
                    chatClick(controller, token = userId, clickType = Mention)
                }
            },
            avatarClick = {
                CommunityProfileTracker.personalHomePageProfilePhotoClick(
                    "客态",
                    "moment",
                    userId
                )
                controller.safeNavigate(
                    MainPages.KimiUserAvatarPreviewRoute(
                        userId,
                        model.model.userInfo.userBase.avatarImage.url
                    )
                )
            },
            backClick = {
                CommunityProfileTracker.personalHomePageLeave(
                    "客态",
                    userId = userId,
                    stayTime = -1,
                )
                StainWrapper.pop(true)
                controller.safePopBackStack()
            },
            followClick = {
                onEvent(CommunityEvents.FollowEvent())
            },
            likeClick = {
                CommunityProfileTracker.personalHomePageInteractCountClick(
                    contentType = "客态",
                    userId = userId,
                    clickObject = "like",
                )
                if (model.model.userInfo.userStat.momentLikesNum == 0) {
                    showToast(Res.string.not_moment_like)
                } else {
                    showLikedMoments = true
                }
            },
            loadMoreClick = {
                onEvent(CommunityEvents.LoadMoreFeedEvent())
            },
            refreshClick = {
                onEvent(CommunityEvents.RefreshEvent())
            }
        )
    }
    // Placed outside NavigationIntegration. It reads the current userInfo, and closing it resets
    // the flag so the counter can open it again.
    MomentLikeDialog(
        showDialog = showLikedMoments,
        userInfo = model.model.userInfo,
        onClose = {
            showLikedMoments = false
        },
    )
}

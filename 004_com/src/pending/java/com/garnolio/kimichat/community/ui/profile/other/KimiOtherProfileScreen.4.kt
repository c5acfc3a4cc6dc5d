/*
 * Renders another user's profile page: a top bar with a back button and a "more" menu, a
 * pull-to-refresh list (spacer, user info, tab bar, feed list, empty state), a floating
 * ActionItem, a dimming overlay and a report dialog. Each user action in the list either becomes a
 * CommunityEvents value sent to OtherProfileViewModel or becomes a tracking call followed by
 * navigation. All screen state is read through model.model, so what is drawn follows whatever that
 * model exposes. Follow changes for this uid arrive through EventFlowBus and go to
 * FollowViewModel. Tracking sends a show event on entry and a leave event on dispose or on back.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.route.model.MainPages
import kotlin.math.max

/**
 * uid names the viewed user and is passed to both view models, to every tracking call and to
 * several routes; feedListType is only handed to OtherProfileViewModel.
 */
@Composable
fun KimiOtherProfileScreen(
    uid: String,
    feedListType: String,
) {
    // The scope is cancelled when this composable leaves composition, so coroutines that the view
    // model or gotoChat start with it stop when the screen goes away.
    val scope = rememberCoroutineScope()
    // The factory captures uid, feedListType and the composition scope; afterwards the screen
    // reads its state only through model.model.
    val model = mainChatViewModel {
        OtherProfileViewModel(uid, feedListType, scope)
    }
    // This model is keyed only by uid and is fed the follow events registered below.
    val followModel = mainChatViewModel {
        FollowViewModel(uid)
    }
    // This is a bound reference to model.onEvent; the callbacks below use both forms, with the
    // same effect.
    val onEvent = model::onEvent

    // Every navigation and the back action on this screen go through this controller.
    val navController = LocalRouteActionProvider.current

    // Keyed on the lifecycle owner, so the show event is sent on first composition and again only
    // if the owner changes.
    LaunchedEffect(LocalLifecycleOwner.current) {
        CommunityProfileTracker.personalHomePageShow("客态", null, uid)
    }

    // The feed count is read when disposal runs, so it counts every feed loaded up to that moment.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            CommunityProfileTracker.personalHomePageLeave("客态", null, uid, model.model.feedList.size.toLong())
        }
    }
    // Each FollowEvent registered under this uid is passed, together with the uid, to
    // followModel.updateTargetUserInfo.
    EventFlowBus.register<CommunityEvents.FollowEvent>(uid) {
        followModel.updateTargetUserInfo(uid, it)
    }

    // This is true only when all three conditions hold: transparent-bar mode is on, the user info
    // has no FollowVisibility operation, and uid is not the logged-in user. For example, on one's
    // own profile it is always false.
    val isFollowed = model.model.transBar &&
            !model.model.userInfo.operations.any { it.type == UserOperationType.FollowVisibility }
            && !AccountManager.isMySelf(uid)
    // The target alpha is 0 when isFollowed and 1 otherwise. Animating it lets the ActionItem fade
    // instead of jumping when any of the three conditions changes.
    val activeAlphaAnim = animateFloatAsState(if (isFollowed) 0f else 1f)

    // The back path sends its leave event with -1 rather than the feed count, pops StainWrapper,
    // and only then pops the back stack.
    fun updateAndBack() {
        CommunityProfileTracker.personalHomePageLeave("客态", null, uid, -1L)
        StainWrapper.pop(true)
        navController.safePopBackStack()
    }

    // The system-bar padding is set on the outer Box, so every child below sits inside the system
    // bars, the overlay and the dialog included.
    Box(
        Modifier
            .background(AppTheme.colors.palette.elementBg)
            .systemBarsPadding()
            .fillMaxSize()
    ) {
        // onPostScroll passes the leftover vertical delta, truncated to Int, to model.onScroll.
        // For example, 12.7px left over gives 12. It returns the default result, so the connection
        // itself consumes no scroll.
        val connection = object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset, available: Offset, source: NestedScrollSource
            ): Offset {
                model.onScroll(available.y.toInt())
                return super.onPostScroll(consumed, available, source)
            }
        }

        Column(
            Modifier
                .fillMaxSize()
                .nestedScroll(connection)
        ) {
            // The title is the viewed user's name and is empty until user info is loaded, if the
            // model starts it that way.
            CommonTopBar(
                title = model.model.userInfo.userBase.name,
                leftContent = {
                    IconButton(
                        modifier = Modifier.size(48.dp),
                        onClick = { updateAndBack() }
                    ) {
                        Icon(
                            modifier = Modifier.width(24.dp),
                            tint = AppTheme.colors.palette.textApp,
                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = "preview_back"
                        )
                    }
                },
                rightContent = {
                    Image(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clip(CircleShape)
                            .size(28.dp)
                            .widthIn(28.dp)
                            .safeClick {
                                // This sends the negation of the current flag, so each tap toggles
                                // the menu open or closed.
                                model.onEvent(
                                    CommunityEvents.MoreMenuEvent(
                                        !model.model.moreMenuDataShowState
                                    )
                                )
                            }
                            .background(AppTheme.colors.palette.bg6),
                        imageVector = AppIcon.More,
                        contentDescription = "other_profile_more",
                        colorFilter = ColorFilter.tint(AppTheme.colors.palette.textApp)
                    )

                    DraggableCard(
                        show = model.model.moreMenuDataShowState,
                        onDismiss = {
                            model.onEvent(CommunityEvents.MoreMenuEvent(false))
                        },
                    ) {
                        // The card is 164dp wide, has its top-end corner square, and grows up to
                        // 400dp tall, scrolling once its items need more room.
                        Column(
                            modifier = Modifier
                                .background(
                                    AppTheme.colors.palette.cardEleBg,
                                    RoundedCornerShape(16.dp, 0.dp, 16.dp, 16.dp)
                                )
                                .padding(vertical = 16.dp, horizontal = 8.dp)
                                .width(164.dp)
                                .heightIn(0.dp, 400.dp)
                                .verticalScroll(rememberScrollState())
                        ) {
                            // The menu is rebuilt from moreMenuDateList on every recomposition.
                            model.model.moreMenuDateList.forEachIndexed { index, item ->
                                MenuItem(item) {
                                    // The item's own action runs first, and then the menu is
                                    // closed through the same event the dismiss handler sends.
                                    model.model.moreMenuDateList[index].onClick()
                                    onEvent(CommunityEvents.MoreMenuEvent(false))
                                }
                            }
                        }
                    }
                }
            )

            // Reaching the end sends LoadNextPageEvents and pulling sends RefreshEvents. The two
            // flags drive the indicators, and weight(1f) gives the list all the height under the
            // top bar.
            PtrLazyColumn(
                modifier = Modifier.background(AppTheme.colors.palette.bg).weight(1f),
                reached = {
                    model.onEvent(CommunityEvents.LoadNextPageEvents)
                },
                refresh = {
                    model.onEvent(CommunityEvents.RefreshEvents)
                },
                isReFreshing = model.model.isReFreshing,
                isLoadingNext = model.model.isLoadingNext,
            ) {

                // In transparent-bar mode, the first item reserves the status bar height plus 48dp
                // plus 16dp. With a 24dp status bar that is 88dp. Otherwise it reserves a plain
                // 16dp gap.
                if (model.model.transBar) {
                    item {
                        val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
                        Box(Modifier.height(statusBarHeight + 48.dp + 16.dp).fillMaxWidth().background(AppTheme.colors.palette.bg))
                    }
                } else {
                    item {
                        Box(Modifier.height(16.dp).fillMaxWidth())
                    }
                }

                // This shows the viewed user's info, built from the model's userInfo and the uid.
                userInfoItem(model.model.userInfo, uid)

                // Tab taps are sent as TabSwitch, and currentTab is read back from the model to
                // mark the selection.
                tabBar(model.model.currentTab) {
                    model.onEvent(CommunityEvents.TabSwitch(it))
                }

                // Asking to report a feed opens the more-menu state with a ComplaintFeed wrapping
                // that feed. The report dialog below is open while model.model.complaintFeed is
                // non-null.
                val complaintFeedClick: (String, com.garnolio.kimi.proto.moment.v1.Feed) -> Unit = { _, feed ->
                    onEvent(
                        CommunityEvents.MoreMenuEvent(
                            true, complaintFeed = OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed = feed)
                        )
                    )
                }

                // Each feed is wrapped in a FeedState with a null second argument, and the mapped
                // list is rebuilt on every recomposition.
                feedList(
                    model.model.currentTab,
                    model.model.isLoadingNext,
                    model.model.feedList.map {
                        OtherProfileViewModel.FeedState(
                            it, null,
                        )
                    },
                    model.model.userInfo.follow.isFollowing,
                    complaintFeedClick,
                    askKimiClick = { feed, fromInput ->
                        CommunityProfileTracker.personalHomePageKimiClick(
                            "客态",
                            null,
                            uid,
                            if (fromInput) 1 else 0,
                            feed
                        )
                        if (!AccountManager.isLogin()) {
                            // The callback after login is empty, so a logged-out user who asks
                            // must tap again after logging in.
                            requestLogin(scene = "community_action_ask_kimi") { }
                        } else {
                            // The chat starts with empty content and the chosen feed. It is stored
                            // in CommunityDataCenter, and only the returned key travels in the
                            // route.
                            val chat = CommunityChat(
                                chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
                                content = "",
                                feed = feed
                            )
                            val key = CommunityDataCenter.putNavigationCache(chat)
                            navController.safeNavigate(MainPages.buildCommunityChatPage(key))
                        }
                    },
                    chatClick = { feed, index, type ->
                        CommunityProfileTracker.personalHomePageMomentChatClick(
                            "客态",
                            null,
                            if (type is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "continue_chat",
                            if (type is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "moment_chat",
                            uid,
                            index,
                            feed
                        )
                        gotoChat(scope, navController, type, feed)
                    },
                    hotTopicClick = {
                        navController.safeNavigate(MainPages.CommunityTopicFeedListRoute(id = it))
                    },
                    feedClick = { feed, position, enterAnimationKey ->
                        CommunityProfileTracker.personalHomePageClick(
                            "客态",
                            null,
                            uid,
                            position,
                            "content",
                            feed
                        )
                        navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.feedId,
                                0,
                                enterAnimationKey
                            )
                        )
                    },
                    imageClick = { feed, _, route, index ->
                        CommunityProfileTracker.personalHomePageClick(
                            null,
                            null,
                            AccountManager.userId,
                            index,
                            "image",
                            feed
                        )
                        navController.safeNavigate(route)
                    },
                    imagePreviewRoute = { feed, action, state ->
                        onBottomActionClick(
                            feed,
                            action,
                            selectImage = state.selectItem,
                            selectIndex = max(0, state.items.indexOf(state.selectItem)),
                            navController = navController,
                        )
                    },
                    likeClick = { _, feed ->
                        onEvent(
                            CommunityEvents.ActionLikeMoment(feed)
                        )
                    },
                    favoriteClick = { _, feed ->
                        onEvent(
                            CommunityEvents.ActionFavoriteMoment(feed)
                        )
                    },
                    commentClick = {
                        CommunityProfileTracker.personalHomePageCommentClick("客态", null, uid, it)
                        val key = CommunityDataCenter.putCache(it)
                        navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                it.moment.id,
                                key,
                                // Without comments yet, open the comment editor instead of the list
                                if (it.moment.stat.commentNum == 0) {
                                    // This path uses the cache key from putCache above, while
                                    // commentCardClick passes -1 instead of a key.
                                    CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT
                                } else {
                                    CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS
                                }
                            )
                        )
                    },
                    commentCardClick = { feed, commentCard ->
                        val id = commentCard.id
                        navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.moment.id,
                                -1,
                                hasFocus = CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS,
                                openCommentId = id,
                                focusCommentId = id
                            )
                        )
                    },
                    fastLikeCommentClick = { feed, commentCard ->
                        onEvent(
                            CommunityEvents.ActionFastLikeComment(
                                feed = feed,
                                input = commentCard,
                            )
                        )
                    },
                    presetCommentClick = { feed, preset ->
                        val key = CommunityDataCenter.putCache(feed)
                        navController.safeNavigate(
                            MainPages.buildCommunityMomentDetailPage(
                                feed.moment.id,
                                key,
                                CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT,
                                focusCommentId = preset.id
                            )
                        )
                    },
                    interactCountClick = {
                        CommunityProfileTracker.personalHomePageInteractCountClick(
                            "客态", "moment", uid,
                            type = if (it == FollowViewModel.TYPE_FOLLOWINGS) {
                                "follow"
                            } else {
                                "followed"
                            }
                        )
                        navController.safeNavigate(
                            MainPages.buildCommunityFollowPage(
                                uid = uid,
                                model.model.userInfo.userBase.name,
                                it
                            )
                        )
                    },
                    openDetail = true
                )

                // The empty state depends only on isLoadingNext and an empty feed list, so it can
                // also show while a refresh is running.
                if (!model.model.isLoadingNext && model.model.feedList.isEmpty()) {
                    emptyContent(
                        modifier = Modifier.heightIn(0.dp, 240.dp),
                        text = "暂无内容"
                    )
                }
            }
        }

        // ActionItem is declared after the Column, so it is drawn above the list. It gets the
        // transparent-bar flag, uid, isFollowed and the current animated alpha, and its events go
        // straight to model.onEvent.
        ActionItem(
            model.model.transBar,
            uid,
            isFollowed,
            { model.onEvent(it) },
            navController,
            activeAlphaAnim.value
        )

        // The dim layer fades in and out with the same flag that shows the more menu. Being
        // declared after ActionItem, it is drawn over it.
        AnimatedVisibility(
            model.model.moreMenuDataShowState,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // This is the page background at 0.7 alpha. The Box has no click handler, so closing
            // the menu goes through the card's onDismiss.
            Box(
                Modifier
                    .background(AppTheme.colors.palette.bg.copy(0.7f))
                    .fillMaxSize()
            )
        }

        //举报
        DialogPanel(
            isOpen = model.model.complaintFeed != null,
            currentValue = model.model.complaintFeed,
            onDismiss = {
                model.onEvent(
                    CommunityEvents.MoreMenuEvent(
                        false,
                        complaintFeed = OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed = null)
                    )
                )
            }
        ) {
            // The callback receives a reason, and the event sent carries only that reason string,
            // not the feed.
            DialogItem(
                text = "举报",
                bgColor = AppTheme.colors.palette.error,
                textColor = AppTheme.colors.palette.bg
            ) { reason: String ->
                if (!AccountManager.isLogin()) {
                    // Here login is requested with an empty callback, and the dialog is left open.
                    requestLogin(scene = "community_action_create_complaint") { }
                } else {
                    // Sent only for a logged-in user; closing the dialog goes through onDismiss,
                    // which sends a ComplaintFeed with a null feed.
                    onEvent(CommunityEvents.ComplaintEvent(reason))
                }
            }
        }
    }
}

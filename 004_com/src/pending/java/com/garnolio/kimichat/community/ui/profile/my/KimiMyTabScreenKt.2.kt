/*
 * Private helpers for the user's own profile screen, each turning one UI callback into analytics
 * calls, navigation, or a dispatched CommunityEvents value. Most helpers read the current page
 * name from a refPage State for tracking and the signed-in user from AccountManager. Data that is
 * too large for a route, such as a Feed or a CommunityChat, is stored in CommunityDataCenter
 * first, and only the returned id goes into the route. observeUserInfoRefresh ties a lifecycle
 * observer to a Compose DisposableEffect so that the observer is removed when the effect leaves
 * composition.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.feedtab.CommunityViewModel.MomentUIState
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.loading
import kimi.shared.generated.resources.not_moment_like
import kotlinx.coroutines.CoroutineScope

/**
 * Meant to be returned from a DisposableEffect block: it adds the observer now and hands back the
 * onDispose result that removes it, so the observer never outlives the effect that created it.
 */
private fun DisposableEffectScope.observeUserInfoRefresh(
    lifecycle: Lifecycle,
    model: MyViewModel.MyModel,
    viewModel: MyViewModel,
): DisposableEffectResult {
    // Refresh the user info each time the screen starts, once a real user is loaded
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START && model.userInfo != CommunityDataCenter.userEmpty) {
            viewModel.updateUserInfo()
        }
    }
    // A LifecycleEventObserver added to a lifecycle that is already started receives catch-up
    // events up to the current state, ON_START included, so the refresh can run right away on
    // registration and not only on a later return to the screen.
    lifecycle.addObserver(observer)
    return onDispose {
        lifecycle.removeObserver(observer)
    }
}

/**
 * The login outcome is dropped, so after a successful login the user has to tap the action again.
 */
private fun ignoreLoginResult(result: LoginResult) = Unit

/**
 * Logs the click with profilePageTab 1 when showPrivacy is set and 0 otherwise. Guests are sent to
 * login; signed-in users get an ask-Kimi chat seeded with the feed and empty text.
 */
private inline fun onAskKimiClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    showPrivacy: Boolean,
) {
    CommunityProfileTracker.personalHomePageKimiClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
        profilePageTab = if (showPrivacy) 1 else 0,
        feed = item,
    )
    if (!AccountManager.isLogin) {
        requestLogin(from = "community_action_ask_kimi") {
            ignoreLoginResult(it)
        }
    } else {
        val type = CommunityChat.CHAT_TYPE_ASK_KIMI
        val chatProfile = CommunityChat(type = type, text = "", feed = item)
        // Only the cache id returned here travels in the route; the CommunityChat object itself
        // stays in CommunityDataCenter.
        val id = CommunityDataCenter.putNavigationCache(chatProfile)
        navController.safeNavigate(MainPages.buildCommunityChatPage(id))
    }
}

/**
 * The tracking values depend on the click type: ChatCutSameItem logs intent and username as
 * "make_same", and every other type logs "continue_chat" and "moment_chat".
 */
private inline fun onChatClick(
    viewModel: MyViewModel,
    scope: CoroutineScope,
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    index: Int,
    type: CommunityChat.ChatClickType,
) {

    CommunityProfileTracker.personalHomePageMomentChatClick(
        pageName = refPage.value,
        intent = when (type) {
            is CommunityChat.ChatClickType.ChatCutSameItem -> "make_same"
            else -> "continue_chat"
        },
        username = when (type) {
            is CommunityChat.ChatClickType.ChatCutSameItem -> "make_same"
            else -> "moment_chat"
        },
        feedId = AccountManager.userId,
        index = index,
        feed = item,
    )

    // The loading indicator goes up before gotoChat starts, and the last lambda passed to gotoChat
    // is what hides it again.
    viewModel.showLoading(getStringResource(Res.string.loading))
    gotoChat(
        scope, navController, type, item,
        { viewModel.hideLoading() }
    )
}

/**
 * Opens the more menu: the first MoreMenuEvent argument is true here, while onMoreMenuItemClick
 * sends false after an entry has been handled.
 */
private inline fun onMoreMenuClick(
    dispatch: (CommunityEvents) -> Unit,
    refPage: State<String>,
    tab: String,
    item: Feed,
) {
    // Moments in the feed tab or by the current user can be deleted; others can be reported
    if (tab == MyViewModel.FEED_TAB || item.moment.author.userBase.userId == AccountManager.userId) {
        dispatch(
            CommunityEvents.MoreMenuEvent(
                true,
                refPage.value,
                OtherProfileViewModel.MoreMenuType.DeleteComment(item)
            )
        )
    } else {
        dispatch(
            CommunityEvents.MoreMenuEvent(
                true,
                refPage.value,
                OtherProfileViewModel.MoreMenuType.ComplaintFeed(item)
            )
        )
    }
}

/**
 * The click is logged for every avatar, but navigation happens only for other users; tapping one's
 * own avatar stays on this screen.
 */
private inline fun onAvatarClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    userId: String,
) {
    CommunityProfileTracker.personalHomePageAvatarClick(
        pageName = refPage.value,
        feedId = userId,
        feed = item,
    )
    if (userId != AccountManager.userId) {
        navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId))
    }
}

/**
 * Opens the feed list for the given topic id.
 */
private inline fun onTopicClick(
    navController: NavHostController,
    topicId: Long,
) {
    navController.safeNavigate(MainPages.CommunityTopicFeedListRoute(topicId))
}

/**
 * Opens the moment detail for item.feedId with -1 where onCommentClick passes a
 * CommunityDataCenter cache id, so no cached feed accompanies this route; the tab is passed
 * through unchanged.
 */
private inline fun onContentClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    index: Int,
    tab: String,
) {
    CommunityProfileTracker.personalHomePageClick(
        pageName = refPage.value,
        index = index,
        feedId = AccountManager.userId,
        profilePageTab = "content",
        feed = item,
    )
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(item.feedId, -1, tab))
}

/**
 * The preview route is built by the caller; this only logs an "image" click at the given index and
 * navigates to it.
 */
private inline fun onImageClick(
    navController: NavHostController,
    item: Feed,
    tag: String,
    route: ImagePreviewRoute,
    index: Int,
) {
    CommunityProfileTracker.personalHomePageClick(
        index = index,
        feedId = AccountManager.userId,
        profilePageTab = "image",
        feed = item,
    )
    navController.safeNavigate(route)
}

/**
 * Opens the detail page for the linked id with 0 and an empty tab string as the remaining
 * arguments.
 */
private inline fun onLinkClick(
    navController: NavHostController,
    link: Link,
) {
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, ""))
}

/**
 * Forwards a preview bottom-bar action with the position of the selected image in the preview
 * list.
 */
private inline fun onImageBottomAction(
    navController: NavHostController,
    feed: Feed,
    action: PreviewBottomAction,
    currentPageItem: ImagePreviewState
) {
    // indexOf gives -1 when the selection is not in items, which is clamped to 0; for items [a, b,
    // c], selecting c passes 2, and a missing selection passes 0.
    onBottomActionClick(
        feed,
        action,
        currentPageItem.selectItem,
        currentPageItem.items.indexOf(currentPageItem.selectItem).let { if (it < 0) 0 else it },
        navController
    )
}

/**
 * Tab-aware like toggle: the tab is sent along with the feed so the event handler knows which list
 * the moment came from.
 */
private inline fun onLikeClick(
    dispatch: (CommunityEvents) -> Unit,
    tab: String,
    item: Feed,
) {
    dispatch(
        CommunityEvents.ActionLikeMoment(
            item,
            tab
        )
    )
}

/**
 * Same shape as onLikeClick, but dispatches a favorite action.
 */
private inline fun onFavoriteClick(
    dispatch: (CommunityEvents) -> Unit,
    tab: String,
    item: Feed,
) {
    dispatch(
        CommunityEvents.ActionFavoriteMoment(
            item,
            tab
        )
    )
}

/**
 * Caches the feed and opens its detail page, choosing the entry action from the comment count,
 * then logs the generic comment click.
 */
private inline fun onCommentClick(
    navController: NavHostController,
    refPage: State<String>,
    feed: Feed,
) {
    CommunityProfileTracker.personalHomePageCommentClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
        feed = feed,
    )
    val cache = CommunityDataCenter.putCache(feed)
    // With commentNum 0 the page opens straight into writing a comment; with any other count, for
    // example 3, it opens on the comment list.
    val action = if (feed.moment.stat.commentNum == 0) {
        MomentUIState.ACTION_GOTO_CREATE_COMMENT
    } else {
        MomentUIState.ACTION_GOTO_COMMENTS
    }
    val route = MainPages.buildCommunityMomentDetailPage(
        feed.moment.id,
        cache,
        action
    )
    navController.safeNavigate(route)
    CommunityTracker.trackCommentClick(
        feed,
    )
}

/**
 * Opens the comment list for the moment, passing the tapped comment's id in both trailing slots.
 * No feed is cached (-1), and the click is logged afterwards with from = "bubble".
 */
private inline fun onCommentCardClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    comment: CommentCard
) {
    val route = MainPages.buildCommunityMomentDetailPage(
        item.moment.id,
        -1,
        MomentUIState.ACTION_GOTO_COMMENTS,
        comment.id,
        comment.id,
    )
    navController.safeNavigate(route)
    CommunityProfileTracker.personalHomePageCommentClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
        feed = item,
        from = "bubble",
    )
}

/**
 * Likes a comment straight from the card without leaving the profile.
 */
private inline fun onFastLikeCommentClick(
    dispatch: (CommunityEvents) -> Unit,
    item: Feed,
    comment: CommentCard
) {
    dispatch(CommunityEvents.ActionFastLikeComment(item,comment))
}

/**
 * Caches the feed and opens the comment composer with the chosen preset's id.
 */
private inline fun onCommentPresetClick(
    navController: NavHostController,
    item: Feed,
    preset: CommentPreset
) {
    navController.safeNavigate(
        MainPages.buildCommunityMomentDetailPage(
            item.moment.id,
            CommunityDataCenter.putCache(item),
            MomentUIState.ACTION_GOTO_CREATE_COMMENT,
            commentPresetId = preset.id,
        )
    )
}

/**
 * Logs "follow" when the subtype is TYPE_FOLLOWINGS and "followed" for any other subtype, then
 * opens the follow list of the current user for that subtype.
 */
private inline fun onFollowCountClick(
    navController: NavHostController,
    refPage: State<String>,
    subtype: String,
) {
    CommunityProfileTracker.personalHomePageInteractCountClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
        item = if (subtype == FollowViewModel.TYPE_FOLLOWINGS) "follow" else "followed"
    )
    navController.safeNavigate(
        MainPages.buildCommunityFollowPage(
            AccountManager.currentUser.id,
            AccountManager.currentUser.name,
            subtype
        )
    )
}

/**
 * Opens the avatar preview for the signed-in user's id and avatar.
 */
private inline fun onAvatarPhotoClick(
    navController: NavHostController,
    refPage: State<String>
) {
    CommunityProfileTracker.personalHomePageProfilePhotoClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
    )
    navController.safeNavigate(
        MainPages.KimiUserAvatarPreviewRoute(
            userId = AccountManager.currentUser.id,
            avatar = AccountManager.currentUser.avatar,
        )
    )
}

/**
 * The edit page gets its bio from the loaded profile model but its id and avatar from
 * AccountManager, so the two sources can disagree until the profile refreshes.
 */
private inline fun onEditDataClick(
    navController: NavHostController,
    model: MyViewModel.MyModel,
    refPage: State<String>,
) {
    CommunityProfileTracker.personalHomePageEditDataClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
    )
    navController.safeNavigate(
        MainPages.KimiEditUserProfileRoute(
            userId = AccountManager.currentUser.id,
            bio = model.userInfo.userBase.bio,
            avatar = AccountManager.currentUser.avatar,
        )
    )
}

/**
 * A count of zero only shows a toast; any other count sets hasLikeCount to true for the caller to
 * act on.
 */
private inline fun onLikeCountClick(
    model: MyViewModel.MyModel,
    refPage: State<String>,
    hasLikeCount: KimiMutableState<Boolean>
) {
    CommunityProfileTracker.personalHomePageInteractCountClick(
        pageName = refPage.value,
        feedId = AccountManager.userId,
        item = "like",
    )
    if (model.userInfo.userStat.momentLikesNum == 0) {
        showToast(Res.string.not_moment_like)
    } else {
        hasLikeCount.value = true
    }
}

/**
 * Writes the index only when it differs, so reselecting the current secondary tab leaves the model
 * untouched.
 */
private inline fun onSecondaryTabSelected(
    profileViewModel: MyViewModel,
    index: Int
) {
    if (profileViewModel.provideModel().secondaryTabIndex != index) {
        profileViewModel.provideModel().secondaryTabIndex = index
    }
}

/**
 * Runs the chosen menu entry's handler first, then dispatches a MoreMenuEvent with false; index
 * must lie within moreMenuDateList or the lookup throws.
 */
private inline fun onMoreMenuItemClick(
    model: MyViewModel.MyModel,
    dispatch: (CommunityEvents) -> Unit,
    refPage: State<String>,
    index: Int
) {
    model.moreMenuDateList[index].onClick.invoke()
    dispatch(
        CommunityEvents.MoreMenuEvent(
            false,
            refPage.value
        )
    )
}

/**
 * Login result is discarded, so a complaint is not resumed after login.
 */
private fun ignoreLoginResultForComplaint(result: LoginResult) = Unit

/**
 * Reporting needs a signed-in user; otherwise the string item is dispatched as the feedId of a
 * ComplaintEvent.
 */
private inline fun onComplaintClick(
    dispatch: (CommunityEvents) -> Unit,
    refPage: State<String>,
    item: String
) {
    if (!AccountManager.isLogin) {
        requestLogin(from = "community_action_create_complaint") {
            ignoreLoginResultForComplaint(it)
        }
    } else {
        dispatch(
            CommunityEvents.ComplaintEvent(
                feedId = item,
                refPage = refPage.value,
            )
        )
    }
}

/**
 * Reads the Boolean held by the state.
 */
private fun KimiMutableState<Boolean>.reading() = value

/**
 * Replaces the Boolean held by the state.
 */
private fun KimiMutableState<Boolean>.writing(value: Boolean) {
    this.value = value
}

/**
 * Reads the String held by the state.
 */
private fun State<String>.reading() = value

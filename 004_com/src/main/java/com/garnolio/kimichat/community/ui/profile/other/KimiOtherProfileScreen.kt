/*
 * Renders another user's profile page and turns its taps, pulls and scrolls into tracker calls,
 * navigation, or events passed to a view model kept per user id. KimiOtherProfileScreen builds the
 * callback bundles and overlays. ProfileContent holds one TopAppBarScrollBehavior and one
 * PullToRefreshState and shares each with the Scaffold modifier chain and ProfileAppBar. The
 * header measures its big card and feeds that height back as the scroll behavior's offset limit,
 * so scrolling the moment list shrinks the card away. ProfileBody then shows the moments through
 * ProfileFeedList. The more menu, the report sheet and the likes dialog sit outside KimiPageRoot,
 * and each is shown or hidden from fields of the same ProfileModel.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.community.ui.profile.MomentLikeDialog
import com.garnolio.kimichat.community.ui.profile.ProfileInfoBigCard
import com.garnolio.kimichat.community.ui.profile.my.KimiProfileMaxHeight
import com.garnolio.kimichat.community.ui.profile.my.ListContent
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.more
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.not_moment
import kimi.shared.generated.resources.not_moment_like
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.report_moment
import kimi.shared.generated.resources.report_user
import kimi.shared.generated.resources.subscribed
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Tracking state of a profile seen by someone other than its owner. */
private const val GUEST_STATE = "客态"

/**
 * Another user's profile: a collapsing header with the user's card and follow button above their
 * moments, plus the more menu, the report sheet and the likes dialog.
 */
@Composable
fun KimiOtherProfileScreen(
    userId: String? = AccountManager.currentUser.id,
    navController: NavHostController
) {
    // A null id becomes an empty string, so the view-model key, the trackers and the follow and
    // avatar routes all receive the same non-null value.
    val uid = userId.orEmpty()
    // Keyed by user, so each profile gets its own model.
    val model = viewModel(key = "KimiOtherProfileScreen-$uid") {
        // The viewModel factory only runs when no model is stored under the key yet, so returning
        // to the same profile in this store reuses the existing model.
        OtherProfileViewModel(uid)
    }
    // Runs on every composition of this screen, not only the first.
    model.collectAndroidModel()

    // Remembering the reference keeps onEvent stable, so the callbacks keyed on it below are not
    // rebuilt on each composition.
    val onEvent: (Event) -> Unit = remember(model) { { event: Event -> model.take(event) } }
    // Visibility of the likes dialog; starts hidden.
    val showDialog = remember { KimiMutableState(false) }

    // Read once here and captured by the effect below, which is keyed on Unit and so registers its
    // observer a single time.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Refresh the user each time the screen starts, once a real user has been loaded.
    DisposableEffect(Unit) {
        // The userInfo check runs when each event arrives, so it sees the model's current user
        // rather than the one present at composition.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START && model.model.userInfo != CommunityDataCenter.userEmpty) {
                model.updateCurrentUserInfo()
            }
        }
        // Adding an observer to a lifecycle that is already started replays ON_CREATE and ON_START
        // to it, so the check above also runs right after the first composition.
        lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps it, and the model it captures, from outliving the
        // screen.
        onDispose { lifecycle.removeObserver(observer) }
    }

    // One lambda serves both the system back handler and the header back icon, so both paths run
    // the same steps in the same order.
    val onBack = remember(navController) {
        {
            // Runs before the back stack is popped.
            StainWrapper.pop(true)
            navController.safePopBackStack()
            // The trailing Unit fixes the lambda's type as () -> Unit, whatever safePopBackStack
            // returns, to match the onBack parameters it is passed to.
            Unit
        }
    }
    // Hands the shared onBack to BackHandler, so system back takes the same path as the header
    // icon.
    BackHandler(onBack = onBack)

    // Keyed by uid, so a different user id runs leave for the old profile and enter for the new
    // one; leave is given the stay duration for the page-leave event.
    ScreenDisposableEffect(
        key = uid,
        enter = {
            if (model.isFirstEntry.value) {
                // resetFirstEntry is only called while isFirstEntry reads true.
                model.resetFirstEntry()
            }
            CommunityProfileTracker.personalHomePageView(masterState = GUEST_STATE, authorUserId = uid)
        },
        leave = { duration ->
            CommunityProfileTracker.personalHomePageLeave(masterState = GUEST_STATE, authorUserId = uid, duration = duration)
        },
    )

    // Root UI state comes from the shared ProfileModel that the header, the body and the overlays
    // also read.
    val rootUiState = rememberRootUiState(model.model)
    val scope = rememberCoroutineScope()
    // The page title is built hidden, because ProfileAppBar draws this page's own top row.
    KimiPageRoot(
        state = rootUiState,
        info = PageInfo("KimiOtherProfileScreen"),
        option = rememberTitleUiState(keys = arrayOf(), visible = false)
    ) {
        // Callbacks for the moment cards. The ask-Kimi bubble flag is tracked as 1 or 0. A chat
        // tap is tracked as make_same for cut-same items and as continue_chat with target
        // moment_chat otherwise. The card menu opens the more menu with a ComplaintFeed type
        // carrying that feed. Link clicks open the moment detail for the link's id with key 0 and
        // an empty action. Image clicks navigate to the ImagePreviewRoute the card supplies.
        val cardContentState = rememberCardContentState(
            askKimiClick = { feed: Feed, hasBubble: Boolean ->
                CommunityProfileTracker.personalHomePageKimiClick(
                    masterState = GUEST_STATE,
                    authorUserId = uid,
                    hasBubble = if (hasBubble) 1 else 0,
                    feed = feed,
                )
                // Logged-out users are only sent to login; the chat opens on a later tap.
                if (!AccountManager.isLogin()) {
                    // The login callback is empty, so nothing resumes after login.
                    requestLogin(from = "community_action_ask_kimi") { }
                } else {
                    // The chat is built from the tapped feed with the ask-Kimi click and chat
                    // types.
                    val chat = CommunityChat(
                        chatClickType = CommunityChat.ChatClickType.ChatAskKimi,
                        chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
                        moment = feed,
                    )
                    // The chat object goes into CommunityDataCenter's navigation cache, and only
                    // the returned key travels in the route, so the chat page has to look it up by
                    // that key.
                    val cacheKey = CommunityDataCenter.putNavigationCache(chat)
                    // Opens the community chat page with the cache key.
                    navController.safeNavigate(MainPages.buildCommunityChatPage(cacheKey))
                }
            },
            onChatButtonClick = { feed: Feed, position: Int, clickType: CommunityChat.ChatClickType ->
                CommunityProfileTracker.personalHomePageMomentChatClick(
                    masterState = GUEST_STATE,
                    clickPosition = if (clickType is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "continue_chat",
                    target = if (clickType is CommunityChat.ChatClickType.ChatCutSameItem) "make_same" else "moment_chat",
                    authorUserId = uid,
                    position = position,
                    feed = feed,
                )
                gotoChat(scope, navController, clickType, feed)
            },
            openMenu = { _: String, feed: Feed ->
                onEvent(
                    CommunityEvents.MoreMenuEvent(
                        true,
                        type = OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed)
                    )
                )
            },
            naviToUserDetail = { _: Feed, _: String ->
                // Cards on this page are all by this user, whose profile is already open.
            },
            naviToTopicDetail = { topicId: Long ->
                navController.safeNavigate(MainPages.CommunityTopicFeedListRoute(topicId))
            },
            naviToMomentDetail = { feed: Feed, index: Int, action: String ->
                CommunityProfileTracker.personalHomePageClick(
                    masterState = GUEST_STATE,
                    authorUserId = uid,
                    position = index,
                    clickPosition = "content",
                    feed = feed,
                )
                navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(feed.feedId, 0, action))
            },
            imgClick = { feed: Feed, _: String, imagePreviewRoute: ImagePreviewRoute, index: Int ->
                CommunityProfileTracker.personalHomePageClick(
                    masterState = GUEST_STATE,
                    authorUserId = uid,
                    position = index,
                    clickPosition = "image",
                    feed = feed,
                )
                navController.safeNavigate(imagePreviewRoute)
            },
            onLinkClick = { link: Link ->
                navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, ""))
            },
            onBottomActionClick = { feed: Feed, action: PreviewBottomAction, state: ImagePreviewState ->
                // The selected image's index in the preview list; an absent item counts as 0.
                onBottomActionClick(
                    feed,
                    action,
                    state.selectItem,
                    state.items.indexOf(state.selectItem).coerceAtLeast(0),
                    navController
                )
            },
        )
        // Callbacks for the card footers. Like, favorite and fast comment-like are only forwarded
        // as events to the model. Comment and empty-comment taps cache the feed and pass the int
        // key to the detail page; for example, commentNum 0 opens comment creation and 3 opens the
        // comment list. A hot comment passes -1 instead of a cache key and gives its id in both id
        // slots. An empty-comment preset is passed as focusCommentId.
        val profileCardFooterState = rememberProfileCardFooterState(
            likeClick = { _: String, feed: Feed ->
                onEvent(CommunityEvents.ActionLikeMoment(feed))
            },
            favoriteClick = { _: String, feed: Feed ->
                onEvent(CommunityEvents.ActionFavoriteMoment(feed))
            },
            commentClick = { feed: Feed ->
                CommunityProfileTracker.personalHomePageCommentClick(masterState = GUEST_STATE, authorUserId = uid, feed = feed)
                val intKey = CommunityDataCenter.putCache(feed)
                // With no comments the detail page opens straight into writing one.
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        feed.moment.id,
                        intKey,
                        if (feed.moment.stat.commentNum == 0) {
                            "action_goto_create_comment"
                        } else {
                            "action_goto_comments"
                        },
                    ),
                )
            },
            hotCommentClick = { feed: Feed, comment: CommentCard ->
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        feed.moment.id, -1,
                        "action_goto_comments",
                        comment.id,
                        comment.id,
                    ),
                )
            },
            hotCommentLikeClick = { feed: Feed, comment: CommentCard ->
                onEvent(CommunityEvents.ActionFastLikeComment(feed, comment))
            },
            emptyCommentClick = { feed: Feed, preset: CommentPreset ->
                val intKey = CommunityDataCenter.putCache(feed)
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        feed.moment.id,
                        intKey,
                        "action_goto_create_comment",
                        focusCommentId = preset.id,
                    ),
                )
            },
        )
        // naviToFollow tracks "follow" only for FOLLOW_TYPE_FOLLOWINGS and "followed" for every
        // other enterType, then opens the follow page with the user's current name. The header
        // more icon opens the menu with the ComplaintUser type, while the card menu uses
        // ComplaintFeed. The avatar preview takes the avatar URL as it is at tap time.
        ProfileContent(
            controller = navController,
            model = model.model,
            naviToFollow = { enterType ->
                CommunityProfileTracker.personalHomePageInteractCountClick(
                    masterState = GUEST_STATE,
                    authorUserId = uid,
                    interactType = if (enterType == "FOLLOW_TYPE_FOLLOWINGS") "follow" else "followed",
                )
                navController.safeNavigate(
                    MainPages.buildCommunityFollowPage(uid, model.model.userInfo.userBase.name, enterType),
                )
            },
            avatarClick = {
                CommunityProfileTracker.personalHomePageProfilePhotoClick(masterState = GUEST_STATE, authorUserId = uid)
                navController.safeNavigate(
                    MainPages.KimiUserAvatarPreviewRoute(
                        uid,
                        model.model.userInfo.userBase.avatarImage.url,
                    ),
                )
            },
            profileCardFooterState = profileCardFooterState,
            cardContentState = cardContentState,
            moreClick = {
                onEvent(
                    CommunityEvents.MoreMenuEvent(
                        true,
                        type = OtherProfileViewModel.MoreMenuType.ComplaintUser,
                    ),
                )
            },
            onBackClick = onBack,
            onFollowClick = {
                onEvent(CommunityEvents.FollowEvent())
            },
            naviToThumbUp = {
                CommunityProfileTracker.personalHomePageInteractCountClick(
                    masterState = GUEST_STATE,
                    authorUserId = uid,
                    interactType = "like",
                )
                // At zero likes only a toast is shown.
                if (model.model.userInfo.userStat.momentLikesNum == 0) {
                    // Zero likes gives only a toast; the dialog flag stays unchanged.
                    showToast(Res.string.not_moment_like)
                } else {
                    // Any other count opens MomentLikeDialog, which reads the same userInfo.
                    showDialog.value = true
                }
            },
            feedLoadMore = {
                onEvent(CommunityEvents.LoadMoreFeedEvent())
            },
            onRefresh = {
                onEvent(CommunityEvents.RefreshEvent())
            },
        )
    }

    // The menu is shown whenever its list is non-empty. An item tap runs that entry's onClick
    // first and only then sends the close event, so the item's action sees the menu state from
    // before it closes.
    MoreMenuV2(
        dataList = model.model.moreMenuDateList,
        showMoreMenu = model.model.moreMenuDateList.isNotEmpty(),
        itemClick = { index ->
            model.model.moreMenuDateList[index].onClick.invoke()
            onEvent(CommunityEvents.MoreMenuEvent(false))
        },
        onClose = {
            onEvent(CommunityEvents.MoreMenuEvent(false))
        },
    )
    // Visibility follows complaint.isValidate, so the sheet stays open until the model holds a
    // complaint that is not valid.
    ReportScreen(
        visible = model.model.complaint.isValidate,
        reportTitle = if (model.model.complaint.type == Complaint.TYPE_MOMENT) {
            // A moment complaint gets a fixed title with no name.
            stringResource(Res.string.report_moment)
        } else {
            // Any other complaint type is titled as a user report followed by a space and the
            // user's current name.
            stringResource(Res.string.report_user) + " " + model.model.userInfo.userBase.name
        },
        reportInputHint = stringResource(Res.string.report_hint),
        onClick = { content ->
            if (!AccountManager.isLogin()) {
                // Logged-out users are only sent to login; the complaint text is not sent.
                requestLogin(from = "community_action_create_complaint") { }
            } else {
                // The typed text goes to the model as a complaint event.
                onEvent(CommunityEvents.ComplaintEvent(content))
            }
        },
        onClose = {
            // Closing replaces the complaint with a default one, which hides the sheet.
            onEvent(CommunityEvents.ShowHideComplaintEvent(complaint = Complaint()))
        }
    )
    // Drawn outside KimiPageRoot and driven only by the local showDialog flag, which onClose
    // clears.
    MomentLikeDialog(
        showDialog = showDialog.value,
        userInfo = model.model.userInfo,
        onClose = {
            showDialog.value = false
        },
    )
}

/**
 * The collapsing header above the user's moments; pulling down refreshes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileContent(
    controller: NavController,
    model: OtherProfileViewModel.ProfileModel,
    naviToFollow: ((String) -> Unit)? = {},
    avatarClick: (() -> Unit)? = {},
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    moreClick: (() -> Unit)? = {},
    onBackClick: (() -> Unit)? = {},
    onFollowClick: (() -> Unit)? = {},
    naviToThumbUp: (() -> Unit)? = {},
    feedLoadMore: () -> Unit,
    onRefresh: () -> Unit,
) {
    // ProfileAppBar and the Scaffold's nestedScroll use this same behavior, so list scrolling
    // collapses the bar.
    val topAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Shared by the modifier and ProfileAppBar, so the indicator follows the same pull.
    val state = rememberPullToRefreshState()
    // The pull-to-refresh modifier and the nested-scroll connection sit on the whole Scaffold, so
    // a pull or a scroll anywhere in the list reaches them.
    Scaffold(
        topBar = { // 顶部条
            ProfileAppBar(
                model = model,
                state = state,
                topAppBarScrollBehavior = topAppBarScrollBehavior,
                onFollowClick = { onFollowClick?.invoke() },
                avatarClick = { avatarClick?.invoke() },
                naviToFollow = { naviToFollow?.invoke(it) },
                naviToThumbUp = { naviToThumbUp?.invoke() },
                onBackClick = { onBackClick?.invoke() },
                moreClick = { moreClick?.invoke() },
            )
        },
        modifier = Modifier
            .pullToRefresh(
                isRefreshing = model.isRefreshing,
                state = state,
                onRefresh = remember(onRefresh) {
                    {
                        // Logs each refresh trigger under a fixed tag before forwarding.
                        Log.d("####") { "onRefresh" }
                        // Refresh is only requested here; the spinner follows model.isRefreshing,
                        // not this call.
                        onRefresh()
                    }
                },
            )
            .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        containerColor = KimiComposeTheme.colors.bgPrimary
    ) { innerPadding ->
        ProfileBody(
            state = model,
            navController = controller,
            cardFooterState = profileCardFooterState,
            contentState = cardContentState,
            loadMoreFeeds = feedLoadMore,
            padding = innerPadding,
        )
    }
}

/**
 * Collapsing header: a top row (back icon, the small user card once collapsed, the more icon)
 * above the big profile card, which shrinks away as the list scrolls. The pull-to-refresh
 * indicator hangs from the top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProfileAppBar(
    model: OtherProfileViewModel.ProfileModel,
    state: PullToRefreshState,
    topAppBarScrollBehavior: TopAppBarScrollBehavior,
    onFollowClick: () -> Unit,
    avatarClick: () -> Unit,
    naviToFollow: (String) -> Unit,
    naviToThumbUp: () -> Unit,
    onBackClick: () -> Unit,
    moreClick: () -> Unit,
) {
    // Read once per composition and shared by the small card and the big card.
    val userInfo = model.userInfo
    // Height of the big card, measured; the scroll behavior may hide all of it.
    var largeContentHeight by remember { mutableIntStateOf(0) }
    // Runs after each successful composition and sets the collapse limit to minus the card height;
    // for example, a 600 px card gives -600, so collapsing stops once all 600 px are hidden.
    SideEffect {
        // Stays 0 until the card's first size report, so nothing can collapse before then.
        val limit = -largeContentHeight.toFloat()
        // The comparison avoids writing the same value back on every composition.
        if (topAppBarScrollBehavior.state.heightOffsetLimit != limit) {
            // Writing the limit lets the behavior collapse the header by exactly the measured card
            // height.
            topAppBarScrollBehavior.state.heightOffsetLimit = limit
        }
    }
    // A Box, so the refresh indicator can overlay the header's top edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgPrimary)
    ) {
        // Stacks the fixed top row above the collapsing card.
        Column(modifier = Modifier.fillMaxWidth()) {
            // The top row keeps the standard top-bar height whether the card is expanded or not.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(KimiTopBarHeight()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Calls the same onBack lambda that the system back handler uses.
                ProfileContentBackIcon(onBackClick)
                // weight(1f) gives the small card all the width left between the two 24 dp icons.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp)
                ) {
                    // The small card only shows once the big card is mostly scrolled away.
                    if (topAppBarScrollBehavior.state.collapsedFraction > 0.5f) {
                        // collapsedFraction is the offset divided by the limit; with a 600 px
                        // card, the small card shows once more than 300 px are scrolled away.
                        ProfileContentUserCard(userInfo, onFollowClick)
                    }
                }
                ProfileContentMoreIcon(moreClick)
            }
            // Clipping hides the part of the card that is pushed above the box's top while it
            // collapses.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = KimiProfileMaxHeight())
                    .clipToBounds()
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints.copy(maxHeight = Constraints.Infinity))
                        // The visible height follows the scroll offset (0 when expanded, down to
                        // minus the card height when collapsed).
                        val height = (placeable.height + topAppBarScrollBehavior.state.heightOffset)
                            .roundToInt()
                            .coerceIn(0, placeable.height)
                        // The reported height shrinks as the list scrolls, so the list below moves
                        // up with the collapse.
                        layout(placeable.width, height) {
                            // Placing at height minus full height shifts the card upward; for
                            // example, 600 px with an offset of -200 reports 400 and places the
                            // card at -200, so its top 200 px are clipped.
                            placeable.place(0, height - placeable.height)
                        }
                    }
            ) {
                // Because the layout above measures without a height bound, this records the
                // card's full height rather than the visible part, and the change recomposes so
                // SideEffect can update the limit.
                Box(modifier = Modifier.onSizeChanged { largeContentHeight = it.height }) {
                    ProfileContentBigCard(
                        userInfo,
                        avatarClick,
                        onFollowClick,
                        naviToFollow,
                        naviToThumbUp,
                    )
                }
            }
        }
        // Shares its state with the Scaffold's pullToRefresh modifier, so it follows the same pull
        // gesture and shows the model's refreshing flag.
        PullToRefreshDefaults.Indicator(
            state = state,
            isRefreshing = model.isRefreshing,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * Lays out the feed list for another user's profile inside the scaffold padding. Paging and
 * exposure tracking are wired here. A deleted user's body renders nothing.
 */
@Composable
private fun ProfileBody(
    state: OtherProfileViewModel.ProfileModel,
    navController: NavController,
    cardFooterState: ProfileCardFooterState,
    contentState: CardContentState,
    loadMoreFeeds: () -> Unit,
    padding: PaddingValues,
) {
    // Read once here; the blocked check below reads the same field again through state.
    val userInfo = state.userInfo
    // A deleted user gets no list, no exposure tracker and no empty hint.
    if (!userInfo.isDeleted) {
        // Scaffold padding keeps the list below the header.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding),
            horizontalAlignment = Alignment.Start
        ) {
            // Created once and kept across recompositions, so the tracker's record of which feeds
            // are on screen survives state updates.
            val feedExposedTracker = remember(state) {
                // Both callbacks capture the current ProfileModel and report with that model's
                // userId.
                ListExposedTracker(
                    trackCardDisplay = { feed, position, exposeRate ->
                        trackMomentView(state, feed, position, exposeRate)
                    },
                    trackCardFocusDuration = { feed, position, duration ->
                        trackMomentFocus(state, feed, position, duration)
                    },
                )
            }

            // A blocked user gets a fixed text written in the code instead of a string resource.
            val emptyMoment = if (state.userInfo.interactionStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED) {
                "该用户已被拉黑"
            } else {
                stringResource(Res.string.not_moment)
            }

            // Skip while a page is already being loaded.
            val loadMore = remember(state, loadMoreFeeds) {
                {
                    // Reads the flag when called, not when the lambda was remembered, because
                    // state is the model object itself.
                    if (!state.feedIsLoadingMore) {
                        // Only called while no page load is in flight.
                        loadMoreFeeds()
                    }
                }
            }

            // 帖子列表
            ProfileFeedList(
                navController = navController,
                isInit = state.firstInit,
                listFeedsResponse = state.userFeeds,
                listExposedTracker = feedExposedTracker,
                noMoreContent = state.feedNoMoreContent,
                isLoadingMore = state.feedIsLoadingMore,
                emptyHint = emptyMoment,
                profileCardFooterState = cardFooterState,
                cardContentState = contentState,
                listToEnd = loadMore
            )
        }
    }
}

/**
 * Wraps UserInfoSmallCard; ProfileAppBar passes the follow handler as its click.
 */
@Composable
private fun ProfileContentUserCard(
    info: UserInfo,
    onClick: () -> Unit,
) {
    UserInfoSmallCard(
        info,
        onClick,
    )
}

/**
 * Fills ProfileInfoBigCard for a non-owner, with the follow button and the follow-status label.
 */
@Composable
private fun ProfileContentBigCard(
    info: UserInfo,
    onAvatarClick: () -> Unit,
    onFollowClick: () -> Unit,
    naviToFollow: (String) -> Unit,
    naviToThumbUp: () -> Unit,
) {
    // The label comes from the raw follow status, while both colors below come from
    // CommunityDataCenter.isFollowing.
    val followText = getStatusName(info.interactionStatus.followStatus)
    // Text color for the follow button, decided by CommunityDataCenter.isFollowing.
    val followTextColor =
        getStatusButtonTextColor(CommunityDataCenter.isFollowing(info.interactionStatus))
    // Fill color for the follow button, decided by the same check as the text color.
    val followColor =
        getStatusButtonColor(CommunityDataCenter.isFollowing(info.interactionStatus))
    // The bio hint is always empty on this page.
    val bio = ""

    // The card's button is the follow button here; the profile cannot be edited.
    ProfileInfoBigCard(
        modifier = Modifier,
        userInfo = info,
        profileCanEdit = false,
        userProfileButtonText = followText,
        userProfileBioHintText = bio,
        userProfileButtonTextColor = followTextColor,
        userProfileButtonColor = followColor,
        avatarClick = onAvatarClick,
        userNameOrBioClick = {},
        profileButtonClick = onFollowClick,
        naviToFollow = naviToFollow,
        naviToThumbUp = naviToThumbUp,
    )
}

/**
 * 24 dp back icon with 12 dp start padding that calls the given back handler on click.
 */
@Composable
private fun ProfileContentBackIcon(
    backClick: () -> Unit,
) {
    // Drawn with the primary label tint.
    Icon(
        painter = painterResource(Res.drawable.left_c),
        contentDescription = "back",
        modifier = Modifier
            .padding(start = 12.dp)
            .size(24.dp)
            .kimiClick { backClick() },
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

/**
 * An extension on RowScope, so the icon can center itself vertically within the top row.
 */
@Composable
private fun RowScope.ProfileContentMoreIcon(
    moreClick: () -> Unit,
) {
    // Mirrors the back icon on the end side with 12 dp end padding.
    Icon(
        painter = painterResource(Res.drawable.more),
        contentDescription = "more",
        modifier = Modifier
            .padding(end = 12.dp)
            .size(24.dp)
            .align(Alignment.CenterVertically)
            .kimiClick { moreClick() },
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

/**
 * Reports a moment view for the profile's userId, with the moment's list index and exposure rate.
 */
private fun trackMomentView(
    model: OtherProfileViewModel.ProfileModel,
    feed: Feed,
    index: Int,
    exposeRate: String,
) {
    // Reports the view with masterState GUEST_STATE and the exposure rate string the tracker
    // passes in.
    CommunityProfileTracker.personalHomePageMomentView(
        masterState = GUEST_STATE,
        authorUserId = model.userId,
        exposeRate = exposeRate,
        position = index,
        feed = feed
    )
}

/**
 * Reports how long a moment stayed in focus, for the same profile user and list position.
 */
private fun trackMomentFocus(
    model: OtherProfileViewModel.ProfileModel,
    feed: Feed,
    index: Int,
    durationMillis: Long,
) {
    // The duration goes out unchanged, in the milliseconds the parameter name gives.
    CommunityProfileTracker.personalHomePageMomentFocusDuration(
        masterState = GUEST_STATE,
        authorUserId = model.userId,
        duration = durationMillis,
        position = index,
        feed = feed,
    )
}

/**
 * Thin wrapper over the own-profile ListContent; ProfileBody passes its guarded loadMore as
 * listToEnd, and every other argument goes through as given.
 */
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
    // Always lists with the USER_FEED source; the empty-list hint defaults to the not_moment
    // string, resolved at composition time.
    ListContent(
        navController = navController,
        feedSource = MyViewModel.USER_FEED,
        isInit = isInit,
        listFeedsResponse = listFeedsResponse,
        listExposedTracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        emptyHint = emptyHint ?: stringResource(Res.string.not_moment),
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd,
    )
}

/**
 * Maps FOLLOWING and MUTUAL_FOLLOWING to their own labels; every other status, including
 * unrecognized values, gets the i_follow label.
 */
@Composable
fun getStatusName(status: FollowStatus) = when (status) {
    // One-way follow gets the subscribed label.
    FollowStatus.FOLLOW_STATUS_FOLLOWING -> {
        stringResource(Res.string.subscribed)
    }

    // Mutual follow gets its own label, separate from one-way.
    FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
        stringResource(Res.string.mutual_subscribed)
    }

    else -> {
        // The fallback for all remaining statuses.
        stringResource(Res.string.i_follow)
    }
}

/**
 * Paired with getStatusButtonColor: when following, the text uses the primary label color.
 */
@Composable
fun getStatusButtonTextColor(isFollowing: Boolean): Color {
    return if (isFollowing) {
        // Primary label text, set on the fillsF1 fill when following.
        KimiComposeTheme.colors.labelsPrimary
    } else {
        // White text, set on the blue fill when not following.
        KimiComposeTheme.colors.alwaysWhite
    }
}

/**
 * Fill color of the follow button: fillsF1 when following, colorsKMBlue otherwise.
 */
@Composable
fun getStatusButtonColor(isFollowing: Boolean) = if (isFollowing) {
    // The following fill, which carries primary label text.
    KimiComposeTheme.colors.fillsF1
} else {
    // The not-following fill, which carries white text.
    KimiComposeTheme.colors.colorsKMBlue
}

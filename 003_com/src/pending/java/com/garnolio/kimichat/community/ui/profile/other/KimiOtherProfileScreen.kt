/*
 * Renders another user's community profile page: a collapsing top bar with avatar, counts and
 * follow button above a paged moment feed, plus pull-to-refresh, a more-menu, a report sheet and a
 * likes dialog. KimiOtherProfileScreen owns an OtherProfileViewModel built for the given user id.
 * It reads that view model's ProfileModel for the profile, feed, menu and report state. Each user
 * action becomes either a CommunityEvents value passed to the view model's take or a route given
 * to the NavHostController, usually after a CommunityProfileTracker call. ProfileContent and the
 * private cards below it hold no state of their own: they read the model and forward clicks
 * through the callbacks they receive. Some feed actions first store the Feed or a CommunityChat in
 * CommunityDataCenter and put the returned key into the route.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.MomentLikeDialog
import com.garnolio.kimichat.community.ui.profile.my.KimiProfileMaxHeight
import com.garnolio.kimichat.community.ui.profile.my.ListContent
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiLargeTopAppBar
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kimi_avatar
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.not_moment
import kimi.shared.generated.resources.not_moment_like
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.report_moment
import kimi.shared.generated.resources.report_user
import kimi.shared.generated.resources.subscribe
import kimi.shared.generated.resources.subscribed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Screen-level composable that wires the view model, lifecycle refresh, back handling and
 * page-exposure tracking. It then lays out ProfileContent, with the more-menu, report sheet and
 * likes dialog drawn after it. userId defaults to the current account's id, evaluated at call time
 * when the caller omits it.
 */
@Composable
fun KimiOtherProfileScreen(
    userId: String? = AccountManager.getCurrentUser().id,
    navController: NavHostController,
) {

    // The factory runs only when the current ViewModelStoreOwner has no OtherProfileViewModel yet.
    // A later recomposition with a different userId keeps the existing instance and whatever it
    // has loaded.
    val viewModel = viewModel {
        OtherProfileViewModel(userId)
    }
    viewModel.collectAndroidModel()
    // Bound reference to take; every CommunityEvents value in this file goes through this single
    // entry point.
    val onEvent = viewModel::take

    // Local flag for MomentLikeDialog. naviToThumbUp sets it only when the user has at least one
    // moment like, and the dialog's onDismiss clears it.
    var showDialog by remember { mutableStateOf(false) }
    // Delegated state read by onEnter below. resetFirstEntry is called right after the
    // StainWrapper insert, so a later onEnter that sees false skips the insert.
    val isFirstEntry by viewModel.isFirstEntry() //第一次进入主页埋点

    // 监听页面 lifecycle, 当从前台进入后台，再重新回到前台时进行数据刷新
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, so the observer is registered once for as long as this call stays in the
    // composition. onDispose removes it, so the lifecycle stops calling into this screen's view
    // model after the screen leaves.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Adding an observer to a lifecycle that is already started replays ON_START, so
                // this check also runs on first entry. While userInfo still equals the
                // CommunityDataCenter.userEmpty sentinel, no update request is made.
                if (viewModel.model.userInfo == CommunityDataCenter.userEmpty) {
                    return@LifecycleEventObserver
                }
                viewModel.updateCurrentUserInfo()
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Shared by the system back gesture and the top bar arrow. It logs a leave event with
    // staySeconds -1, calls StainWrapper.pop(true), and only then pops the nav stack, so tracking
    // runs while this page is still the current destination.
    fun updateAndBack(){
        CommunityProfileTracker.personalHomePageLeave(feedState = "客态", author_user_id = userId, staySeconds = -1L)
        StainWrapper.pop(true)
        navController.safePopBackStack()
    }
    // System back goes through updateAndBack, so both ways out produce the same tracking and
    // StainWrapper pop.
    BackHandler { updateAndBack() }

    // onShow logs a page view, and onHide and onDispose each log a leave with the duration the
    // effect passes in. onEnter also inserts the personal_homepage scene data with the guest
    // master_state, but only while isFirstEntry is true.
    ScreenDisposableEffect(
        onEnter = {
            if (isFirstEntry) {
                StainWrapper.insert(
                    scene = "personal_homepage",
                    data = KimiJsonObject().apply {
                        putString("master_state", "客态")
                        putString("feed_state", "moment")
                        putString("author_user_id", userId)
                    },
                )
                viewModel.resetFirstEntry()
            }
        },
        onShow = {
            CommunityProfileTracker.personalHomePageView(masterState = "客态", currentUserID = userId)
        },
        onHide = { duration ->
            CommunityProfileTracker.personalHomePageLeave(feedState = "客态", author_user_id = userId, staySeconds = duration)
        },
        onDispose = { duration ->
            CommunityProfileTracker.personalHomePageLeave(feedState = "客态", author_user_id = userId, staySeconds = duration)
        },
    )

    val rootUiState = rememberRootUiState(viewModel.model)
    // Scope tied to this composition; askChatButtonClick launches in it, so its cache write and
    // navigation are cancelled if the screen leaves the composition first.
    val scope = rememberCoroutineScope()

    // The page root gets the root UI state built from the model, a title option with the main
    // placeholder turned off, and a PageInfo named after this screen.
    KimiPageRoot(
        option = rememberTitleUiState(mainPlaceHolder = false),
        rootUiState = rootUiState,
        page = PageInfo("KimiOtherProfileScreen"),
    ){

        // naviToFollow tracks "follow" only for FOLLOW_TYPE_FOLLOWINGS and "followed" for any
        // other type. For example, tapping the follower count (FOLLOW_TYPE_FOLLOWERS) logs
        // "followed" before opening this user's follow page. onCommentClick caches the feed and
        // opens the detail page with action_goto_create_comment when commentNum is 0, else
        // action_goto_comments; a moment with 3 comments therefore lands on its comment list.
        // onCommentLikeClick passes -1 and naviToMomentDetail passes 0 in the key slot, and
        // neither calls putCache first.
        ProfileContent(
            userModel = viewModel.model,
            naviToFollow = { enterType ->
                CommunityProfileTracker.personalHomePageInteractCountClick(
                    "客态",
                    "moment",
                    userId,
                    if (enterType == "FOLLOW_TYPE_FOLLOWINGS") {
                        "follow"
                    } else {
                        "followed"
                    },
                )
                navController.safeNavigate(
                    MainPages.buildCommunityFollowPage(userId, viewModel.model.userInfo.userBase.name, enterType),
                )
            },
            avatarClick = {
                CommunityProfileTracker.personalHomePageProfilePhotoClick("客态", "moment", userId)
                navController.safeNavigate(
                    MainPages.KimiUserAvatarPreviewRoute(
                        userId,
                        viewModel.model.userInfo.userBase.avatarImage.url,
                    ),
                )
            },
            profileCardFooterState = rememberProfileCardFooterState(
                onLikeClick = { _, feed ->
                    onEvent(CommunityEvents.ActionLikeMoment(feed))
                },
                onFavoriteClick = { _, feed ->
                    onEvent(CommunityEvents.ActionFavoriteMoment(feed))
                },
                onCommentClick = { feed ->
                    // 点击评论图标
                    CommunityProfileTracker.personalHomePageCommentClick(masterState = "客态", currentUserID = userId, feedData = feed)
                    val intKey = CommunityDataCenter.putCache(feed)
                    navController.safeNavigate(
                        MainPages.buildCommunityMomentDetailPage(
                            feed.moment.id,
                            intKey,
                            if (feed.moment.stat.commentNum == 0) {
                                // 没有评论，前往 评论发布
                                "action_goto_create_comment"
                            } else {
                                // 存在评论列表
                                "action_goto_comments"
                            },
                        ),
                    )
                },
                onCommentLikeClick = { feed, comment ->
                    navController.safeNavigate(
                        MainPages.buildCommunityMomentDetailPage(
                            feed.moment.id, -1,
                            "action_goto_comments",
                            comment.id,
                            comment.id,
                        ),
                    )
                },
                onCommentFastLikeClick = { feed, comment ->
                    onEvent(CommunityEvents.ActionFastLikeComment(feed, comment))
                },
                onCommentFastQuickClick = { feed, quickItem ->
                    val intKey = CommunityDataCenter.putCache(feed)
                    navController.safeNavigate(
                        MainPages.buildCommunityMomentDetailPage(
                            feed.moment.id,
                            intKey,
                            "action_goto_create_comment",
                            quickPresetId = quickItem.id,
                        ),
                    )
                },
            ),
            moreClick = {
                onEvent(
                    CommunityEvents.MoreMenuEvent(
                        true,
                        moreMenuType = OtherProfileViewModel.MoreMenuType.ComplaintUser,
                    ),
                )
            },
            moreMenuClick = {
                onEvent(
                    CommunityEvents.MoreMenuEvent(
                        true,
                        moreMenuType = OtherProfileViewModel.MoreMenuType.ComplaintFeed(
                            it,
                        ),
                    ),
                )
            },
            onBackClick = {
                updateAndBack()
            },
            onFollowClick = {
                onEvent(CommunityEvents.FollowEvent())
            },
            naviToMomentDetail = { feed, index, action ->
                CommunityProfileTracker.personalHomePageClick(masterState = "客态", currentUserID = userId, position = index, param11 = "content", feedData = feed)
                navController.safeNavigate(
                    MainPages.buildCommunityMomentDetailPage(
                        feed.feedId,
                        0,
                        action,
                    ),
                )
            },
            naviToThumbUp = {
                CommunityProfileTracker.personalHomePageInteractCountClick(param5 = "客态", currentUserID = userId, actionType = "like")
                if (viewModel.model.userInfo.userStat.momentLikesNum == 0){
                    // A profile with 0 moment likes gets a toast instead of the dialog. Any
                    // positive count, for example 5, sets showDialog, and MomentLikeDialog below
                    // appears.
                    showToast(Res.string.not_moment_like)
                }else{
                    showDialog = true
                }
            },
            askKimiClick = { isComment, feed ->
                CommunityProfileTracker.personalHomePageKimiClick(
                    masterState = "客态",
                    currentUserID = userId,
                    clickType = if (isComment) 1 else 0,
                    feedData = feed,
                )
                if (!AccountManager.isLogin()) {
                    // Tracking runs before this check, so taps by logged-out users are still
                    // logged. The login request gets an empty completion callback, and
                    // return@ProfileContent leaves the lambda, so no CommunityChat (chatType 2,
                    // empty text) is cached. Nothing resumes the action after login.
                    requestLogin(source = "community_action_ask_kimi") { }
                    return@ProfileContent
                }
                val chat = CommunityChat(chatType = 2, text = "", feed = feed)
                val cacheKey = CommunityDataCenter.putNavigationCache(chat)
                navController.safeNavigate(MainPages.buildCommunityChatPage(cacheKey))
            },
            askChatButtonClick = { feed, position ->
                CommunityProfileTracker.personalHomePageMomentChatClick(
                    masterState = "客态",
                    currentUserID = userId,
                    position = position,
                    feedData = feed,
                )
                if (!AccountManager.isLogin()) {
                    // Same login gate as askKimiClick, with its own source tag for the login
                    // request.
                    requestLogin(source = "community_action_continue_chat") { }
                    return@ProfileContent
                }
                scope.launch(Dispatchers.IO) {
                    val chat = CommunityChat(chatType = 2, text = "", feed = feed)
                    val cacheKey = CommunityDataCenter.putNavigationCache(chat)
                    withContext(Dispatchers.Main) {
                        navController.safeNavigate(MainPages.buildCommunityChatPage(cacheKey))
                    }
                }
            },
            feedLoadMore = {
                onEvent(CommunityEvents.LoadMoreFeedEvent())
            },
            imgClick = { feed, type, imagePreviewRoute, index ->
                CommunityProfileTracker.personalHomePageClick(
                    currentUserID = AccountManager.getUserId(),
                    position = index,
                    param11 = "image",
                    feedData = feed,
                )
                navController.safeNavigate(imagePreviewRoute)
            },
            onBottomActionClick = { it, type, state ->
                it.onBottomActionClick(
                    actionType = type,
                    index = state.selectItem,
                    navController = navController,
                )
            },
            onRefresh = {
                onEvent(CommunityEvents.RefreshEvent())
            },
        )
    }

    // The menu shows only while moreMenuDateList is non-empty, so visibility follows the list
    // rather than a separate flag. The ComplaintUser and ComplaintFeed MoreMenuEvent(true, …)
    // calls are what this screen sends to open it. On an item click, the item's own onClick runs
    // first, reading the list by index while it still holds that item, and only then is
    // MoreMenuEvent(false) sent.
    MoreMenuV2(
        modelList = viewModel.model.moreMenuDateList,
        isShow = viewModel.model.moreMenuDateList.isNotEmpty(),
        onItemClick = { index ->
            viewModel.model.moreMenuDateList[index].onClick.invoke()
            onEvent(CommunityEvents.MoreMenuEvent(false))
        },
        onDismissRequest = {
            onEvent(CommunityEvents.MoreMenuEvent(false))
        },
    )
    // Shown while model.complaint.isValidate is true. A complaint of type 1 gets the moment-report
    // title; any other type gets the user-report title followed by this profile's name. Submitting
    // a reason while logged out requests login and returns without sending ComplaintEvent.
    // Dismissal sends a default Complaint() through ShowHideComplaintEvent.
    ReportScreen(
        isShow = viewModel.model.complaint.isValidate,
        title = if (viewModel.model.complaint.type == 1) {
            stringResource(Res.string.report_moment)
        } else {
            "${stringResource(Res.string.report_user)} ${viewModel.model.userInfo.userBase.name}"
        },
        hint = stringResource(Res.string.report_hint),
        onItemClick = { content ->
            if (!AccountManager.isLogin()) {
                requestLogin(source = "community_action_create_complaint") { }
                return@ReportScreen
            }
            onEvent(CommunityEvents.ComplaintEvent(content))
        },
        onDismissRequest = {
            onEvent(
                CommunityEvents.ShowHideComplaintEvent(
                    Complaint(),
                ),
            )
        },
    )
    // Shows the same userInfo as the header. Visibility is only the local showDialog flag, which
    // survives recomposition but resets to false if the screen leaves the composition.
    MomentLikeDialog(
        show = showDialog,
        userInfo = viewModel.model.userInfo,
        onDismiss = {
            showDialog = false
        },
    )
}


/**
 * Reads the model but never changes it, and every interaction goes out through a callback. The
 * nullable callbacks are invoked with ?., so passing null makes that control do nothing.
 * moreMenuClick, feedLoadMore and onRefresh are required. The title slot gets UserInfoSmallCard
 * and the largeTitle slot gets ProfileLargeTitle. The feed list is composed only when
 * userInfo.isDeleted is false.
 */
@Preview
@Composable
fun ProfileContent(
    userModel: OtherProfileViewModel.ProfileModel,
    naviToFollow: ((enterType: String) -> Unit)? = { enterType ->
    },
    avatarClick: (() -> Unit)? = { },
    profileCardFooterState: ProfileCardFooterState,
    moreClick: (() -> Unit)? = { },
    moreMenuClick: (Feed) -> Unit,
    onBackClick: (() -> Unit)? = { },
    onFollowClick: (() -> Unit)? = { },
    naviToMomentDetail: ((Feed, Int, String) -> Unit)? = { it, position, action -> },
    naviToThumbUp: (() -> Unit)? = { },
    askKimiClick: ((Boolean, Feed) -> Unit)? = { isComment, feed -> },
    askChatButtonClick: ((Feed, Int) -> Unit)? = { chat, position -> },
    imgClick: ((Feed, String, ImagePreviewRoute,Int) -> Unit)? = { it, type, imagePreviewRoute,index -> },
    onBottomActionClick: ((Feed, PreviewBottomAction, ImagePreviewState) -> Unit)? = { it, type, state -> },
    feedLoadMore: () -> Unit,
    onRefresh: () -> Unit,
) {
    // 1. 顶部折叠行为
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // One state object feeds both the pullToRefresh modifier below and the top bar's
    // refreshOption, so the gesture and the bar's indicator share it. Both also read isRefreshing
    // from the same model field.
    val pullToRefreshState = rememberPullToRefreshState()
    // exitUntilCollapsedScrollBehavior can collapse the bar only if its nestedScrollConnection
    // sits on an ancestor of the scrolling feed. That is why the connection is attached to the
    // Scaffold modifier, next to pullToRefresh.
    Scaffold(
        topBar = {
            KimiLargeTopAppBar(
                refreshOption = pullToRefreshState,
                isRefreshing = userModel.isRefreshing,
                title = {
                    UserInfoSmallCard(userModel.userInfo) { onFollowClick?.invoke() }
                },
                largeTitle = {
                    ProfileLargeTitle(
                        userModel.userInfo,
                        avatarClick,
                        onFollowClick,
                        naviToFollow,
                        naviToThumbUp,
                    )
                },
                modifier = Modifier,
                navigationIcon = {
                    IconButton(onClick = { onBackClick?.invoke() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = KimiComposeTheme.colors.labelsPrimary,
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { moreClick?.invoke() }) {
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = null,
                            tint = KimiComposeTheme.colors.labelsPrimary,
                        )
                    }
                },
                collapsedHeight = KimiTopBarHeight(),
                expandedHeight = KimiProfileMaxHeight(),
                scrollBehavior = scrollBehavior,
            )
        },
        containerColor = KimiComposeTheme.colors.bgPrimary,
        modifier = Modifier
            .pullToRefresh(userModel.isRefreshing, pullToRefreshState){
                // The refresh callback maps to CommunityEvents.RefreshEvent on the screen. The
                // indicator stays visible until the model's isRefreshing turns false again.
                Log.d("####") { "onRefresh" }
                onRefresh()
            }
            .nestedScroll(scrollBehavior.nestedScrollConnection), // <-- 对接折叠
    ) { innerPadding ->
        if (!userModel.userInfo.isDeleted) {
            // For a deleted user the body under the top bar stays empty; neither the exposure
            // tracker nor the feed list is composed.
            Column(
                modifier = Modifier.fillMaxWidth().padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // remember without keys builds the exposure tracker once for this Column and
                // reuses it across recompositions, so model updates don't replace it. Its first
                // lambda logs a moment view with the item's uuid. Its second logs the time an item
                // stayed in focus. Both use the userModel seen when the tracker was created.
                val userTracker = remember {
                    ListExposedTracker(
                        {feed,index,uuid->
                            CommunityProfileTracker.personalHomePageMomentView(userId = userModel.userId, feedData = feed, position = index, itemInstanceContentID = uuid )
                        },
                        {feed,index,time->
                            CommunityProfileTracker.personalHomePageMomentFocusDuration(userId = userModel.userId, feedData = feed, position = index, staySeconds = time )
                        },
                    )
                }
                // 2. 内容区
                ProfileFeedList(
                    firstInit = userModel.firstInit,
                    response = userModel.userFeeds,
                    tracker = userTracker,
                    hasMoreData = !userModel.feedNoMoreContent,
                    isLoading = userModel.feedIsLoadingMore,
                    profileCardState = profileCardFooterState,
                    onMoreMenuClick = moreMenuClick,
                    onAISummaryClick = askKimiClick,
                    onFollowButtonClick = askChatButtonClick,
                    onContentClick = naviToMomentDetail,
                    onFeedsLoadMore = {
                        if (!userModel.feedIsLoadingMore) {
                            // While feedIsLoadingMore is true, further end-of-list triggers are
                            // dropped instead of sending another LoadMoreFeedEvent for the same
                            // page.
                            feedLoadMore()
                        }
                    },
                    onImageClick = imgClick,
                    onBottomActionClick = onBottomActionClick,
                )
            }
        }
    }
}

/**
 * Compact one-row header with a 24dp avatar, the name and a follow button. The button has three
 * labels. If isFollowing is false, it shows subscribe in white on the blue fill.
 * FOLLOW_STATUS_FOLLOWING shows subscribed. Any other status that isFollowing counts as followed
 * shows mutual_subscribed. The last two use the neutral fill.
 */
@Preview
@Composable
private fun UserInfoSmallCard(
    info: UserInfo,
    onFollowClick: () -> Unit = { },
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = KimiTopBarHeight())
            .padding(end = 16.dp)
            .noRippleClickable { },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        AsyncImage(
            model = info.userBase.avatarImage.url,
            contentDescription = "user_avatar",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                .background(KimiComposeTheme.colors.bgSecondary),
            placeholder = painterResource(Res.drawable.kimi_avatar),
        )
        Spacer(Modifier.size(4.dp))

        // An empty name falls back to the literal "昵称". weight(1f, false) lets a long name shrink
        // into the width the button leaves, without stretching a short one.
        KimiText(
            text = info.userBase.name.ifEmpty {
                "昵称"
            },
            modifier = Modifier.weight(1f, false),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = KdcTextStyles.uiT2Emphasized,
        )

        // Same pill shape and colours as the large title's button, but the label is chosen inline
        // here rather than through getStatusName.
        Box(
            modifier = Modifier.widthIn(min = 60.dp).clip(RoundedCornerShape(8.dp))
                .background(
                    getStatusButtonColor(
                        CommunityDataCenter.isFollowing(
                            info.interactionStatus,
                        ),
                    ),
                )
                .kimiClick {
                    onFollowClick()
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (!CommunityDataCenter.isFollowing(info.interactionStatus)) {
                KimiText(
                    text = stringResource(Res.string.subscribe),
                    color = KimiComposeTheme.colors.alwaysWhite,
                    style = KdcTextStyles.uiT2Emphasized,
                )
            } else {
                KimiText(
                    text = if (info.interactionStatus.followStatus==FollowStatus.FOLLOW_STATUS_FOLLOWING) stringResource(Res.string.subscribed) else stringResource(Res.string.mutual_subscribed),
                    modifier = Modifier,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KdcTextStyles.uiT2Emphasized,
                )
            }
        }
    }
}

// 展开状态下的顶部大标题：头像、昵称、关注数据与关注按钮
@Composable
private fun ProfileLargeTitle(
    info: UserInfo,
    avatarClick: (() -> Unit)?,
    onFollowClick: (() -> Unit)?,
    naviToFollow: ((enterType: String) -> Unit)?,
    naviToThumbUp: (() -> Unit)?,
) {
    // Computed once and shared by the button's background and text colour so they always agree.
    // The label comes separately from followStatus via getStatusName; for example,
    // FOLLOW_STATUS_MUTUAL_FOLLOWING reads mutual_subscribed.
    val isFollowing = CommunityDataCenter.isFollowing(info.interactionStatus)
    // Top padding equal to KimiTopBarHeight leaves a band the height of the collapsed bar above
    // the avatar row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = KimiTopBarHeight()),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = info.userBase.avatarImage.url,
                contentDescription = "user_avatar",
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.bgSecondary)
                    .kimiClick { avatarClick?.invoke() },
                placeholder = painterResource(Res.drawable.kimi_avatar),
            )
            Spacer(Modifier.size(12.dp))
            // Unlike the small card, an empty name is shown as is, with no placeholder text.
            KimiText(
                text = info.userBase.name,
                modifier = Modifier.weight(1f, false),
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                style = KdcTextStyles.uiT2Emphasized,
            )
        }
        Spacer(Modifier.size(12.dp))
        // Each count is its own tap target. Followers open FOLLOW_TYPE_FOLLOWERS and followings
        // open FOLLOW_TYPE_FOLLOWINGS. The like count calls naviToThumbUp, which the screen maps
        // to the toast-or-dialog check.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The number is joined straight to the suffix, so 12 followers reads "12关注者" with no
            // space.
            KimiText(
                text = "${info.userStat.fansNum}关注者",
                modifier = Modifier.kimiClick { naviToFollow?.invoke("FOLLOW_TYPE_FOLLOWERS") },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                style = KdcTextStyles.uiT2Emphasized,
            )
            Spacer(Modifier.size(12.dp))
            KimiText(
                text = "${info.userStat.followingsNum}正在关注",
                modifier = Modifier.kimiClick { naviToFollow?.invoke("FOLLOW_TYPE_FOLLOWINGS") },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                style = KdcTextStyles.uiT2Emphasized,
            )
            Spacer(Modifier.size(12.dp))
            KimiText(
                text = "${info.userStat.momentLikesNum}内容点赞",
                modifier = Modifier.kimiClick { naviToThumbUp?.invoke() },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                style = KdcTextStyles.uiT2Emphasized,
            )
        }
        Spacer(Modifier.size(12.dp))
        // A tap sends the same onFollowClick as the small card. The screen turns it into
        // FollowEvent, and what changes is then up to the view model.
        Box(
            modifier = Modifier.widthIn(min = 60.dp).clip(RoundedCornerShape(8.dp))
                .background(getStatusButtonColor(isFollowing))
                .kimiClick { onFollowClick?.invoke() }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            KimiText(
                text = getStatusName(info.interactionStatus.followStatus),
                modifier = Modifier,
                color = getStatusButtonTextColor(isFollowing),
                textAlign = TextAlign.Center,
                style = KdcTextStyles.uiT2Emphasized,
            )
        }
        Spacer(Modifier.size(20.dp))
    }
}

/**
 * Passes everything through to ListContent and fixes the empty-state text to not_moment.
 * ProfileContent never supplies onCommentMenuClick, so ListContent receives the no-op default from
 * this path.
 */
@Composable
fun ProfileFeedList(
    firstInit: Boolean = false,
    response: ListFeedsResponse,
    tracker: ListExposedTracker,
    hasMoreData: Boolean = false,
    isLoading: Boolean = false,
    profileCardState: ProfileCardFooterState,
    onMoreMenuClick: (Feed) -> Unit,
    onAISummaryClick: ((isComment: Boolean, feedData: Feed) -> Unit)? = { isComment, feedData -> },
    onFollowButtonClick: ((feed: Feed, position: Int) -> Unit)? = { feed, position -> },
    onCommentMenuClick: ((feed: Feed, action: String) -> Unit)? = { feed, action -> },
    onContentClick: ((feed: Feed, position: Int, action: String) -> Unit)? = { feed, position, action -> },
    onFeedsLoadMore: () -> Unit,
    onImageClick: ((feed: Feed, action: String, imagePreviewRoute: ImagePreviewRoute, index: Int) -> Unit)? = { feed, action, imagePreviewRoute, index -> },
    onBottomActionClick: ((feed: Feed, action: PreviewBottomAction, state: ImagePreviewState) -> Unit)? = { it, type, state -> },
) {
    ListContent(
        firstInit = firstInit,
        response = response,
        exposedTracker = tracker,
        hasMoreData = hasMoreData,
        isLoading = isLoading,
        emptyContent = stringResource(Res.string.not_moment),
        profileCardState = profileCardState,
        onMoreMenuClick = onMoreMenuClick,
        onAISummaryClick = onAISummaryClick,
        onFollowButtonClick = onFollowButtonClick,
        onCommentMenuClick = onCommentMenuClick,
        onContentClick = onContentClick,
        onFeedsLoadMore = onFeedsLoadMore,
        onImageClick = onImageClick,
        onBottomActionClick = onBottomActionClick,
    )
}

/**
 * Maps followStatus to the follow button label: MUTUAL_FOLLOWING gives mutual_subscribed,
 * FOLLOWING gives subscribed, and every other value gives subscribe. It is composable because
 * stringResource is.
 */
@Composable
fun getStatusName(status: FollowStatus) = when (status) {
    FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> stringResource(Res.string.mutual_subscribed)
    FollowStatus.FOLLOW_STATUS_FOLLOWING -> stringResource(Res.string.subscribed)
    else -> stringResource(Res.string.subscribe)
}

/**
 * Text colour paired with getStatusButtonColor. A followed user's pill has labelsPrimary text on
 * fillsF1, and an unfollowed one has alwaysWhite text on colorsKMBlue.
 */
@Composable
fun getStatusButtonTextColor(isFollowing: Boolean) = if (isFollowing) {
    KimiComposeTheme.colors.labelsPrimary
} else {
    KimiComposeTheme.colors.alwaysWhite
}

/**
 * Both colour helpers take the isFollowing result rather than the raw status. The colours
 * therefore only tell followed from not followed, while the labels from getStatusName also single
 * out mutual follows.
 */
@Composable
fun getStatusButtonColor(isFollowing: Boolean) = if (isFollowing) {
    KimiComposeTheme.colors.fillsF1
} else {
    KimiComposeTheme.colors.colorsKMBlue
}

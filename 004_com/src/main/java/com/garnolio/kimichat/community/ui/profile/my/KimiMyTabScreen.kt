/*
 * Builds the "My" profile tab: a collapsing header with the signed-in user's profile card above a
 * pager of three lists (own moments, liked moments, favorites). KimiMyTabScreen gets MyViewModel
 * and its model and sends every UI action as an Event through viewModel.take. It also draws the
 * more menu, the report sheet and the like dialog over the page; their visibility comes from model
 * fields or a local flag. KimiMyTabScreenContent turns card, footer and header callbacks into
 * navigation, tracking calls or events, tagged with the selected tab's name. MyTabContent shares
 * one TopAppBarScrollBehavior between the header and the pager, so the header's height follows
 * list scrolling. Each pager page picks its list, tracks card exposure under its tab name, and
 * reports enter and leave for the page in front.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.feedtab.CommunityViewModel.MomentUIState
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.community.gotoChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.CommunityTracker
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
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiTab
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.topbar.KimiTabRowHeight
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_navigation_btn
import kimi.shared.generated.resources.edit_info
import kimi.shared.generated.resources.kimi_avatar
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.loading
import kimi.shared.generated.resources.lock_f
import kimi.shared.generated.resources.nickname
import kimi.shared.generated.resources.not_favorite_moment
import kimi.shared.generated.resources.not_liked_moment
import kimi.shared.generated.resources.not_moment_like
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.report_moment
import kimi.shared.generated.resources.report_user
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Fixed profile card heights in dp, visible to the whole module.
 */
internal val KimiProfileMaxHeight = 338.dp
internal val KimiMediumProfileMaxHeight = 350.dp
internal val KimiLargeProfileMaxHeight = 380.dp

@Composable
fun KimiMyTabScreen(modifier: Modifier = Modifier, navController: NavHostController) {
    // The factory lambda runs only when the ViewModelStoreOwner holds no MyViewModel yet, so the
    // same instance survives recompositions and configuration changes.
    val viewModel: MyViewModel = viewModel { MyViewModel() }
    // The overlays and the content below all read this model. Tab index writes and tab name reads
    // go through viewModel.provideModel() instead.
    val viewModelState = viewModel.collectAndroidModel()
    // Keyed on viewModel, so children get the same lambda instance for as long as the view model
    // stays the same, and every UI event ends in viewModel.take.
    val onEvent: (Event) -> Unit = remember(viewModel) { { event: Event -> viewModel.take(event) } }
    // 发起更新动态点赞弹窗
    val momentLikeDialogShown = remember {
        KimiMutableState(false)
    }
    // The lifecycle is read once, during composition. Because the effect below is keyed on Unit, a
    // later change of LocalLifecycleOwner does not move the observer to the new lifecycle.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on Unit, so the lifecycle observer is set up once while the screen stays in
    // composition, not on every recomposition.
    DisposableEffect(Unit) {
        // The effect's result is the onDispose block returned by the helper, so the observer is
        // removed when the screen leaves composition.
        observeUserInfoRefresh(lifecycle, viewModelState, viewModel)
    }

    // Tied to this composition and cancelled when the screen leaves it. onChatClick hands it to
    // gotoChat.
    val coroutineScope = rememberCoroutineScope()

    // Name of the selected secondary tab, sent along with menu and report events
    val tabNameState = remember {
        derivedStateOf {
            // derivedStateOf recomputes only when a state it reads changes. For example,
            // LIKE_TAB_INDEX yields "voted", and any index not listed falls back to "moment", the
            // same fallback as id2TabName.
            when (viewModel.provideModel().secondaryTabIndex) {
                MyViewModel.FEED_TAB_INDEX -> {
                    "moment"
                }

                MyViewModel.LIKE_TAB_INDEX -> {
                    "voted"
                }

                MyViewModel.FAVORITE_TAB_INDEX -> {
                    "favorite"
                }

                else -> {
                    "moment"
                }
            }
        }
    }
    // The page root gets its UI state from the model, and the page name is a fixed string.
    KimiPageRoot(
        state = rememberRootUiState(viewModelState),
        info = PageInfo("KimiMyTabScreen"),
        // The screen draws its own collapsing header, so the root title bar stays hidden.
        option = rememberTitleUiState(keys = arrayOf(), visible = false)
    ) {
        // The arguments are positional. Their order must match KimiMyTabScreenContent's
        // parameters: controller, view model, scope, event sink, modifier, model, tab name state,
        // dialog flag.
        KimiMyTabScreenContent(
            navController,
            viewModel,
            coroutineScope,
            onEvent,
            modifier,
            viewModelState,
            tabNameState,
            momentLikeDialogShown
        )
    }
    // 更多菜单
    viewModelState.run {
        // The menu is shown exactly when moreMenuDateList is non-empty. Inside run, `this` is the
        // model, so the item click handler reads the current list. Closing sends
        // MoreMenuEvent(false, tab), which clears the menu in the view model.
        MoreMenuV2(
            dataList = moreMenuDateList,
            showMoreMenu = moreMenuDateList.isNotEmpty(),
            itemClick = {
                onMoreMenuItemClick(this, onEvent, tabNameState, it)
            },
            onClose = {
                onEvent(CommunityEvents.MoreMenuEvent(false, tabNameState.value))
            },
        )
    }
    // 投诉举报
    viewModelState.run {
        // The sheet shows while complaint.isValidate is true. For a moment complaint the title is
        // just the report_moment text. Otherwise it is the report_user text, a space, and the
        // profile user's name. Closing sends an empty Complaint() to hide it.
        ReportScreen(
            visible = complaint.isValidate,
            reportTitle = if (complaint.type == Complaint.TYPE_MOMENT) {
                stringResource(resource = Res.string.report_moment)
            } else {
                "${stringResource(resource = Res.string.report_user)} " + userInfo.userBase.name
            },
            reportInputHint = stringResource(resource = Res.string.report_hint),
            onClick = {
                onComplaintClick(onEvent, tabNameState, it)
            },
            onClose = {
                onEvent(CommunityEvents.ShowHideComplaintEvent(Complaint()))
            }
        )
    }
    // The dialog is driven only by the local flag, and it reads the user info from the current
    // model on each recomposition.
    MomentLikeDialog(
        showDialog = momentLikeDialogShown.value,
        userInfo = viewModelState.userInfo,
        onClose = {
            momentLikeDialogShown.value = false
        },
    )
}

/*
 * Wires the My tab's card, footer and profile callbacks and hands them to the tab content.
 */
@Composable
internal fun KimiMyTabScreenContent(
    controller: NavHostController,
    model: MyViewModel,
    scope: CoroutineScope,
    onEvent: (Event) -> Unit,
    modifier: Modifier,
    myModel: MyViewModel.MyModel,
    tabName: State<String>,
    momentLikeDialogShown: KimiMutableState<Boolean>
) {
    // Each card callback passes the tabName State object, not its value, to a private handler. The
    // handler reads .value when the click happens, so tracking uses the tab selected at that
    // moment.
    val cardState = rememberCardContentState(
        askKimiClick = { feed: Feed, showPrivacy: Boolean ->
            onAskKimiClick(controller, tabName, feed, showPrivacy)
        },
        onChatButtonClick = { feed: Feed, index: Int, clickType: CommunityChat.ChatClickType ->
            onChatClick(model, scope, controller, tabName, feed, index, clickType)
        },
        openMenu = { tab: String, feed: Feed ->
            onMoreMenuClick(onEvent, tabName, tab, feed)
        },
        naviToUserDetail = { feed: Feed, userId: String ->
            onAvatarClick(controller, tabName, feed, userId)
        },
        naviToTopicDetail = { topicId: Long ->
            onTopicClick(controller, topicId)
        },
        naviToMomentDetail = { feed: Feed, index: Int, tab: String ->
            onContentClick(controller, tabName, feed, index, tab)
        },
        imgClick = { feed: Feed, tag: String, route: ImagePreviewRoute, index: Int ->
            onImageClick(controller, tabName, feed, tag, route, index)
        },
        onLinkClick = { link: Link ->
            onLinkClick(controller, link)
        },
        onBottomActionClick = { feed: Feed, action: PreviewBottomAction, previewState: ImagePreviewState ->
            onImageBottomAction(controller, feed, action, previewState)
        },
    )
    // The like and favorite callbacks pass along whatever tab key the card gives. Each pager page
    // wraps this state with rememberTabFooterState, which replaces that key with the page's own
    // tab.
    val footerState = rememberProfileCardFooterState(
        likeClick = { tab: String, feed: Feed ->
            onLikeClick(onEvent, tab, feed)
        },
        favoriteClick = { tab: String, feed: Feed ->
            onFavoriteClick(onEvent, tab, feed)
        },
        commentClick = { feed: Feed ->
            onCommentClick(controller, tabName, feed)
        },
        hotCommentClick = { feed: Feed, comment: CommentCard ->
            onCommentCardClick(controller, tabName, feed, comment)
        },
        hotCommentLikeClick = { feed: Feed, comment: CommentCard ->
            onFastLikeCommentClick(onEvent, feed, comment)
        },
        emptyCommentClick = { feed: Feed, preset: CommentPreset ->
            onCommentPresetClick(controller, feed, preset)
        },
    )
    // StainWrapper.pop(true) runs before the navigation pop, and both sit in one lambda, so
    // closing the page always does both, in this order.
    val onBack = {
        StainWrapper.pop(true)
        controller.safePopBackStack()
        Unit
    }
    // The three load-more callbacks send different events, one per list. The check that skips a
    // request while one is already loading is done per page in myTabContentPage.
    MyTabContent(
        modifier = modifier,
        navController = controller,
        userModel = myModel,
        naviToFollow = { subtype: String -> onFollowCountClick(controller, tabName, subtype) },
        naviToEditAvatar = { onAvatarPhotoClick(controller, tabName) },
        naviToEditProfile = { onEditDataClick(controller, myModel, tabName) },
        naviToThumbUp = { onLikeCountClick(myModel, tabName, momentLikeDialogShown) },
        profileCardFooterState = footerState,
        cardContentState = cardState,
        feedLoadMore = { onEvent(CommunityEvents.LoadMoreFeedEvent()) },
        likeLoadMore = { onEvent(CommunityEvents.LoadMoreLikeEvent()) },
        favoriteLoadMore = { onEvent(CommunityEvents.LoadMoreFavoriteEvent()) },
        onRefresh = { onEvent(CommunityEvents.RefreshEvent()) },
        onBack = onBack,
        secondaryTabChanged = { tab: Int -> onSecondaryTabSelected(model, tab) },
    )
}

/**
 * The observer checks model.userInfo against CommunityDataCenter.userEmpty by equality, so the
 * refresh is skipped while the model still holds the empty placeholder. An observer added to a
 * lifecycle that has already started still receives ON_START when it is added, so the first
 * composition can trigger a refresh too.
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
    // Added during the effect, and removed in onDispose below, so the observer never outlives the
    // screen's composition.
    lifecycle.addObserver(observer)
    // The returned DisposableEffectResult is what the DisposableEffect in KimiMyTabScreen returns.
    return onDispose {
        lifecycle.removeObserver(observer)
    }
}

/**
 * Does nothing with the result. After login the ask-Kimi action is not resumed, and the user has
 * to tap again.
 */
private fun ignoreLoginResult(result: LoginResult) = Unit

private fun onAskKimiClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    showPrivacy: Boolean,
) {
    // The click is tracked before the login check, so logged-out taps are counted too. hasBubble
    // is 1 when the privacy flag is set and 0 otherwise.
    CommunityProfileTracker.personalHomePageKimiClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        hasBubble = if (showPrivacy) 1 else 0,
        feed = item,
    )
    // Logged-out users only get the login request, and no chat page opens.
    if (!AccountManager.isLogin()) {
        requestLogin(from = "community_action_ask_kimi") {
            ignoreLoginResult(it)
        }
    } else {
        // The chat starts with an empty question and the tapped moment attached.
        val chatProfile = CommunityChat(
            chatClickType = CommunityChat.ChatClickType.ChatAskKimi,
            chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
            question = "",
            moment = item,
        )
        // The route carries only the id returned by putNavigationCache, not the CommunityChat
        // object.
        val id = CommunityDataCenter.putNavigationCache(chatProfile)
        navController.safeNavigate(MainPages.buildCommunityChatPage(id))
    }
}

private fun onChatClick(
    viewModel: MyViewModel,
    scope: CoroutineScope,
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    index: Int,
    type: CommunityChat.ChatClickType,
) {

    // For ChatCutSameItem both clickPosition and target are "make_same". Every other click type
    // reports clickPosition "continue_chat" and target "moment_chat".
    CommunityProfileTracker.personalHomePageMomentChatClick(
        feedState = refPage.value,
        clickPosition = when (type) {
            is CommunityChat.ChatClickType.ChatCutSameItem -> "make_same"
            else -> "continue_chat"
        },
        target = when (type) {
            is CommunityChat.ChatClickType.ChatCutSameItem -> "make_same"
            else -> "moment_chat"
        },
        authorUserId = AccountManager.getUserId(),
        position = index,
        feed = item,
    )

    // The loading indicator is shown here, and hideLoading is passed to gotoChat as its last
    // lambda. This handler never hides the indicator itself.
    viewModel.showLoading(getStringResource(Res.string.loading))
    gotoChat(
        scope, navController, type, item,
        { viewModel.hideLoading() }
    )
}

private fun onMoreMenuClick(
    dispatch: (Event) -> Unit,
    refPage: State<String>,
    tab: String,
    item: Feed,
) {
    // Moments in the feed tab or by the current user can be deleted; others can be reported
    if (tab == MyViewModel.FEED_TAB || item.moment.author.userBase.userId == AccountManager.getUserId()) {
        // Both branches open the menu with the current tab name; only the menu type differs. For
        // example, a liked moment by another user on the "voted" tab gets ComplaintFeed, while a
        // liked moment written by the current user gets DeleteComment.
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

private fun onAvatarClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    userId: String,
) {
    // The avatar click is always tracked, with the tapped user as author. Navigation happens only
    // for other users, so tapping your own avatar only sends the tracking event.
    CommunityProfileTracker.personalHomePageAvatarClick(
        feedState = refPage.value,
        authorUserId = userId,
        feed = item,
    )
    if (userId != AccountManager.getUserId()) {
        navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId))
    }
}

private fun onTopicClick(
    navController: NavHostController,
    topicId: Long,
) {
    // Opens the topic's feed list. No tracking is sent for topic taps.
    navController.safeNavigate(MainPages.CommunityTopicFeedListRoute(topicId))
}

private fun onContentClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    index: Int,
    tab: String,
) {
    // Tracked as a "content" click at the card's position before the detail page opens.
    CommunityProfileTracker.personalHomePageClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        position = index,
        clickPosition = "content",
        feed = item,
    )
    // The feed id and the tab key the card passes go into the detail route.
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(item.feedId, -1, tab))
}

private fun onImageClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    tag: String,
    route: ImagePreviewRoute,
    index: Int,
) {
    // Same tracking as a content click, except clickPosition is "image".
    CommunityProfileTracker.personalHomePageClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        position = index,
        clickPosition = "image",
        feed = item,
    )
    // The preview route is built by the card, and this handler only tracks the click and navigates
    // to it.
    navController.safeNavigate(route)
}

private fun onLinkClick(
    navController: NavHostController,
    link: Link,
) {
    // Uses the link's id as the moment id. No tracking is sent.
    navController.safeNavigate(MainPages.buildCommunityMomentDetailPage(link.id, 0, ""))
}

private fun onImageBottomAction(
    navController: NavHostController,
    feed: Feed,
    action: PreviewBottomAction,
    currentPageItem: ImagePreviewState
) {
    // indexOf returns -1 when the selected item is not in items, so the index is clamped to 0. For
    // example, items [a, b] with selectItem b gives 1, and an item that is not in the list gives
    // 0.
    onBottomActionClick(
        feed,
        action,
        currentPageItem.selectItem,
        currentPageItem.items.indexOf(currentPageItem.selectItem).let { if (it < 0) 0 else it },
        navController
    )
}

private fun onLikeClick(
    dispatch: (Event) -> Unit,
    tab: String,
    item: Feed,
) {
    // Only dispatches the event. The tab argument decides which list the view model updates.
    dispatch(
        CommunityEvents.ActionLikeMoment(
            item,
            tab
        )
    )
}

private fun onFavoriteClick(
    dispatch: (Event) -> Unit,
    tab: String,
    item: Feed,
) {
    // Same as onLikeClick, but it dispatches the favorite action.
    dispatch(
        CommunityEvents.ActionFavoriteMoment(
            item,
            tab
        )
    )
}

private fun onCommentClick(
    navController: NavHostController,
    refPage: State<String>,
    feed: Feed,
) {
    // Tracked before the feed is cached and the detail page opens.
    CommunityProfileTracker.personalHomePageCommentClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        feed = feed,
    )
    // The value returned by putCache becomes the route's second argument, so the detail page gets
    // a cache key rather than the feed itself.
    val cache = CommunityDataCenter.putCache(feed)
    // The choice depends on the comment count: commentNum 0 opens the detail page ready to write
    // the first comment, and 5 opens it on the comment list.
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
    // A second tracker fires after navigation, so one comment button tap sends two tracking
    // events.
    CommunityTracker.trackCommentClick(
        feed,
    )
}

private fun onCommentCardClick(
    navController: NavHostController,
    refPage: State<String>,
    item: Feed,
    comment: CommentCard
) {
    // Opens the detail page on the comment list with no cache key; comment.id fills both of the
    // last two arguments.
    val route = MainPages.buildCommunityMomentDetailPage(
        item.moment.id,
        -1,
        MomentUIState.ACTION_GOTO_COMMENTS,
        comment.id,
        comment.id,
    )
    navController.safeNavigate(route)
    // The click is tracked after navigating, and type = "bubble" separates it from the comment
    // button's tracking.
    CommunityProfileTracker.personalHomePageCommentClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        feed = item,
        type = "bubble",
    )
}

private fun onFastLikeCommentClick(
    dispatch: (Event) -> Unit,
    item: Feed,
    comment: CommentCard
) {
    // Liking a hot comment is handled entirely by the view model through this event. No navigation
    // or tracking happens here.
    dispatch(CommunityEvents.ActionFastLikeComment(item, comment))
}

private fun onCommentPresetClick(
    navController: NavHostController,
    item: Feed,
    preset: CommentPreset
) {
    // The preset id is handed to the detail page as the comment to focus (the preset to fill in).
    navController.safeNavigate(
        MainPages.buildCommunityMomentDetailPage(
            item.moment.id,
            CommunityDataCenter.putCache(item),
            MomentUIState.ACTION_GOTO_CREATE_COMMENT,
            focusCommentId = preset.id,
        )
    )
}

private fun onFollowCountClick(
    navController: NavHostController,
    refPage: State<String>,
    subtype: String,
) {
    // TYPE_FOLLOWINGS is tracked as "follow", and any other subtype as "followed".
    CommunityProfileTracker.personalHomePageInteractCountClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        interactType = if (subtype == FollowViewModel.TYPE_FOLLOWINGS) "follow" else "followed"
    )
    // The follow page gets its id and name from AccountManager.currentUser, not from the loaded
    // profile in the model.
    navController.safeNavigate(
        MainPages.buildCommunityFollowPage(
            AccountManager.currentUser.id,
            AccountManager.currentUser.name,
            subtype
        )
    )
}

private fun onAvatarPhotoClick(
    navController: NavHostController,
    refPage: State<String>
) {
    // Tracks the photo click. The preview route below uses the account's id and avatar.
    CommunityProfileTracker.personalHomePageProfilePhotoClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
    )
    navController.safeNavigate(
        MainPages.KimiUserAvatarPreviewRoute(
            userId = AccountManager.currentUser.id,
            avatar = AccountManager.currentUser.avatar,
        )
    )
}

private fun onEditDataClick(
    navController: NavHostController,
    model: MyViewModel.MyModel,
    refPage: State<String>,
) {
    // Tracked before the edit page opens.
    CommunityProfileTracker.personalHomePageEditDataClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
    )
    // The id and avatar come from the account, but the bio comes from the loaded profile. If the
    // profile has not loaded yet, the edit page gets the empty placeholder's bio.
    navController.safeNavigate(
        MainPages.KimiEditUserProfileRoute(
            userId = AccountManager.currentUser.id,
            bio = model.userInfo.userBase.bio,
            avatar = AccountManager.currentUser.avatar,
        )
    )
}

private fun onLikeCountClick(
    model: MyViewModel.MyModel,
    refPage: State<String>,
    hasLikeCount: KimiMutableState<Boolean>
) {
    // The tap is tracked even when the count is zero and only a toast follows.
    CommunityProfileTracker.personalHomePageInteractCountClick(
        feedState = refPage.value,
        authorUserId = AccountManager.getUserId(),
        interactType = "like",
    )
    // With momentLikesNum 0 a toast is shown and the dialog flag stays false. With 3, the flag
    // becomes true and KimiMyTabScreen shows MomentLikeDialog.
    if (model.userInfo.userStat.momentLikesNum == 0) {
        showToast(Res.string.not_moment_like)
    } else {
        hasLikeCount.value = true
    }
}

private fun onSecondaryTabSelected(
    profileViewModel: MyViewModel,
    index: Int
) {
    // Writes only when the index differs, so repeated calls with the page already stored leave the
    // model untouched.
    if (profileViewModel.provideModel().secondaryTabIndex != index) {
        profileViewModel.provideModel().secondaryTabIndex = index
    }
}

private fun onMoreMenuItemClick(
    model: MyViewModel.MyModel,
    dispatch: (Event) -> Unit,
    refPage: State<String>,
    index: Int
) {
    // index is a position in moreMenuDateList, so an index outside the list throws. The item's own
    // action runs first, and then the close event hides the menu.
    model.moreMenuDateList[index].onClick.invoke()
    dispatch(
        CommunityEvents.MoreMenuEvent(
            false,
            refPage.value
        )
    )
}

/**
 * Discards the login result. After login the report is not sent, and the user must submit again.
 */
private fun ignoreLoginResultForComplaint(result: LoginResult) = Unit

/**
 * The text is the chosen report reason; the current tab name goes along as the feed state.
 */
private fun onComplaintClick(
    dispatch: (Event) -> Unit,
    refPage: State<String>,
    item: String
) {
    // Logged-out users only get the login request, and the report text they typed is not
    // dispatched.
    if (!AccountManager.isLogin()) {
        requestLogin(from = "community_action_create_complaint") {
            ignoreLoginResultForComplaint(it)
        }
    } else {
        dispatch(
            CommunityEvents.ComplaintEvent(
                text = item,
                feedState = refPage.value,
            )
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyTabContent(
    modifier: Modifier = Modifier,
    navController: NavController,
    userModel: MyViewModel.MyModel,
    naviToFollow: (String) -> Unit = {
    },
    naviToEditAvatar: () -> Unit = {
    },
    naviToEditProfile: () -> Unit = {
    },
    naviToThumbUp: () -> Unit = {
    },
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    feedLoadMore: () -> Unit = {
    },
    likeLoadMore: () -> Unit = {
    },
    favoriteLoadMore: () -> Unit = {
    },
    onRefresh: () -> Unit = { },
    onBack: () -> Unit = { },

    secondaryTabChanged: (Int) -> Unit = {

    },
) {
    // The scroll state is created inside this composable function, so it belongs to MyTabContent.
    // The same behavior goes to the header, which collapses, and to the pager column, which only
    // reads collapsedFraction.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Passed both to the pullToRefresh modifier and to the indicator in the header, so the drag
    // distance and the indicator stay in step.
    val state = rememberPullToRefreshState()
    // In the modifier chain the header's nested scroll connection sits inside the pull-to-refresh
    // one. isRefreshing comes straight from the model, so the refresh spinner stops only when the
    // view model clears that field.
    Scaffold(
        modifier = modifier
            .pullToRefresh(
                isRefreshing = userModel.isRefreshing,
                state = state,
                onRefresh = remember(onRefresh) {
                    {
                        // The refresh callback is remembered per onRefresh instance and logs
                        // before sending the refresh event.
                        Log.d("####") { "onRefresh" }
                        onRefresh()
                    }
                }
            )
            .nestedScroll(scrollBehavior.nestedScrollConnection),

        topBar = {
            MyTabHeader(
                model = userModel,
                pullRefreshState = state,
                scrollBehavior = scrollBehavior,
                naviToEditAvatar = naviToEditAvatar,
                naviToEditProfile = naviToEditProfile,
                naviToFollow = naviToFollow,
                naviToThumbUp = naviToThumbUp,
                onBack = onBack,
            )
        },
        containerColor = KimiComposeTheme.colors.bgPrimary,
        content = { innerPadding ->
            MyTabDropDownAndCards(
                model = userModel,
                scrollBehavior = scrollBehavior,
                secondaryTabChanged = secondaryTabChanged,
                profileCardFooterState = profileCardFooterState,
                controller = navController,
                cardContentState = cardContentState,
                feedLoadMore = feedLoadMore,
                likeLoadMore = likeLoadMore,
                favoriteLoadMore = favoriteLoadMore,
                innerPadding = innerPadding,
            )
        }
    )
}

/**
 * Collapsing header: a top row (back icon, the small user card once collapsed, and a placeholder
 * balancing the back icon) above the big profile card, which shrinks away as the list scrolls
 * (exitUntilCollapsed). The pull-to-refresh indicator hangs from the top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MyTabHeader(
    model: MyViewModel.MyModel,
    pullRefreshState: PullToRefreshState,
    scrollBehavior: TopAppBarScrollBehavior,
    naviToEditAvatar: () -> Unit,
    naviToEditProfile: () -> Unit,
    naviToFollow: (String) -> Unit,
    naviToThumbUp: () -> Unit,
    onBack: () -> Unit,
) {
    // Height of the big card, measured; the scroll behavior may hide all of it.
    var largeContentHeight by remember { mutableIntStateOf(0) }
    // Runs after every successful composition. Height 0, before the first measure, gives a limit
    // of 0, so the header cannot collapse. Once the card measures 900 px, the limit becomes -900f
    // and the header can hide all of it. The check skips writes that would change nothing.
    SideEffect {
        val limit = -largeContentHeight.toFloat()
        if (scrollBehavior.state.heightOffsetLimit != limit) {
            scrollBehavior.state.heightOffsetLimit = limit
        }
    }
    // A Box lets the refresh indicator be drawn over the column instead of pushing it down.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgPrimary)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The top row keeps a fixed top-bar height whether or not the card below is collapsed.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(KimiTopBarHeight()),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onBack first pops the StainWrapper stack and then the navigation back stack.
                BackIcon(onBack)
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp)
                ) {
                    // The small card only shows once the big card is mostly scrolled away.
                    if (scrollBehavior.state.collapsedFraction > 0.5f) {
                        // Reads collapsedFraction during composition, so the small card appears or
                        // disappears as the header crosses half collapsed. For example, 0.6 shows
                        // it and 0.4 hides it.
                        SmallProfileCard(model)
                    }
                }
                ComposableSingletonsKimiMyTabScreenKt.actionPlaceholder(this)
            }
            // The card is measured at its full height, and the box reports a smaller height that
            // follows the scroll offset. For example, a 900 px card with offset -300 gives height
            // 600, placed at y -300, so the top 300 px slide up under the clip. An offset of -1200
            // is clamped to height 0.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = KimiProfileMaxHeight())
                    .clipToBounds()
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints.copy(maxHeight = Constraints.Infinity))
                        // The visible height follows the scroll offset (0 when expanded, down to
                        // minus the card height when collapsed).
                        val height = (placeable.height + scrollBehavior.state.heightOffset)
                            .roundToInt()
                            .coerceIn(0, placeable.height)
                        layout(placeable.width, height) {
                            placeable.place(0, height - placeable.height)
                        }
                    }
            ) {
                // The child is measured with unbounded height, so the size reported here is the
                // card's full height, not the clipped one. That value feeds the SideEffect that
                // sets the collapse limit.
                Box(modifier = Modifier.onSizeChanged { largeContentHeight = it.height }) {
                    ProfileCard(
                        model = model,
                        onAvatarClick = naviToEditAvatar,
                        onEditClick = naviToEditProfile,
                        naviToFollow = naviToFollow,
                        naviToThumbUp = naviToThumbUp,
                    )
                }
            }
        }
        // Drawn at the top centre, over the header, and driven by the same state as the
        // pullToRefresh modifier.
        PullToRefreshDefaults.Indicator(
            state = pullRefreshState,
            isRefreshing = model.isRefreshing,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * The secondary tab row (moments / liked / saved) and the pager holding one list per tab, laid
 * out below the header.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MyTabDropDownAndCards(
    model: MyViewModel.MyModel,
    scrollBehavior: TopAppBarScrollBehavior,
    secondaryTabChanged: (Int) -> Unit,
    profileCardFooterState: ProfileCardFooterState,
    controller: NavController,
    cardContentState: CardContentState,
    feedLoadMore: () -> Unit,
    likeLoadMore: () -> Unit,
    favoriteLoadMore: () -> Unit,
    innerPadding: PaddingValues,
) {
    // The pager's page count lambda reads this list's size, so the number of pages follows the
    // list.
    val userTabList = model.userTabList
    // initialPage is used only when the pager state is first created. A later change of
    // secondaryTabIndex in the model does not move the pager; syncing runs from pager to model in
    // each page's LaunchedEffect.
    val pagerState = rememberPagerState(initialPage = model.secondaryTabIndex) { userTabList.size }
    val coroutineScope = rememberCoroutineScope()
    // The top padding is the Scaffold's inner padding, which places the column below the
    // collapsing header.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = innerPadding.calculateTopPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // selectedTabIndex follows currentPage, which changes in the middle of a swipe, so the
        // selected tab can switch before the pager settles.
        SecondaryScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.height(KimiTabRowHeight()),
            containerColor = Color.Transparent,
            contentColor = KimiComposeTheme.colors.labelsPrimary,
            edgePadding = 0.dp,
            indicator = {
                indicatorContent(pagerState, this)
            },
            divider = {},
            tabs = {
                tabItemsContent(userTabList, pagerState, coroutineScope)
            }
        )
        // Separator under the tabs only shows once the header is fully collapsed.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(
                    color = if (scrollBehavior.state.collapsedFraction == 1f) {
                        // An exact comparison with 1f, so the separator appears only when the
                        // header is fully collapsed and disappears as soon as it starts to expand.
                        KimiComposeTheme.colors.separatorsS1
                    } else {
                        Color.Unspecified
                    }
                )
        )
        // weight(1f) gives the pager all the height left below the tab row and separator.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalAlignment = Alignment.Top
        ) { page ->
            myTabContentPage(
                page,
                pagerState,
                secondaryTabChanged,
                model,
                profileCardFooterState,
                controller,
                cardContentState,
                feedLoadMore,
                likeLoadMore,
                favoriteLoadMore,
            )
        }
    }
}

@Composable
private fun SmallProfileCard(model: MyViewModel.MyModel) {
    // The small card shows only the user's avatar and name from the loaded profile.
    MyInfoSmallCard(model.userInfo)
}

@Composable
private fun ProfileCard(
    model: MyViewModel.MyModel,
    onAvatarClick: () -> Unit,
    onEditClick: () -> Unit,
    naviToFollow: (String) -> Unit,
    naviToThumbUp: () -> Unit,
) {
    // Tapping the name, the bio or the edit button all open profile editing. profileCanEdit is
    // true because this card always shows the signed-in user.
    ProfileInfoBigCard(
        modifier = Modifier,
        userInfo = model.userInfo,
        profileCanEdit = true,
        userProfileButtonText = stringResource(Res.string.edit_info),
        userProfileButtonTextColor = KimiComposeTheme.colors.labelsPrimary,
        userProfileButtonColor = KimiComposeTheme.colors.fillsF1,
        avatarClick = onAvatarClick,
        userNameOrBioClick = onEditClick,
        profileButtonClick = onEditClick,
        naviToFollow = naviToFollow,
        naviToThumbUp = naviToThumbUp,
    )
}

@Composable
private fun BackIcon(onBack: () -> Unit) {
    // The tap handler is remembered per onBack instance and calls it with no extra logic.
    Icon(
        painter = painterResource(Res.drawable.left_c),
        contentDescription = stringResource(Res.string.description_navigation_btn),
        modifier = Modifier
            .padding(start = 12.dp)
            .size(24.dp)
            .kimiClick(onClick = remember(onBack) {
                {
                    onBack()
                }
            }),
        tint = KimiComposeTheme.colors.labelsPrimary,
    )
}

@Composable
private fun PageText(
    state: PagerState,
    index: Int,
    text: String,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // The text style uses currentPage, which changes during a swipe. The lock icon below uses
        // settledPage, which changes only once the swipe ends.
        val checked = state.currentPage == index
        KimiText(
            text = text,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = if (checked) KimiComposeTheme.typography.uiT2Emphasized else KimiComposeTheme.typography.uiT2,
        )
        // The first tab never shows the lock. Other tabs show it only while their page is the
        // settled page. The icon's 2 dp padding plus 14 dp size match the 16 dp spacer used in the
        // other case, and offset does not change layout size, so the label never shifts when the
        // lock appears.
        if (index > 0 && state.settledPage == index) {
            Icon(
                painter = painterResource(Res.drawable.lock_f),
                contentDescription = "lock icon",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(14.dp)
                    .offset(2.dp, 0.dp),
                tint = KimiComposeTheme.colors.fillsF4,
            )
        } else {
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Uses literal indexes where tabNameState uses MyViewModel's index constants. If the tab order
 * changes, both mappings need the same update. For example, 1 gives "voted", and 5 falls back to
 * "moment".
 */
private fun Int.id2TabName() = when (this) {
    0 -> "moment"
    1 -> "voted"
    2 -> "favorite"
    else -> "moment"
}

/**
 * The receiver is the tab index being left. The author is always the current account's user id.
 */
private fun Int.trackLeaveTab(duration: Long) {
    // For example, 2.trackLeaveTab(5000) reports a leave from "favorite" with duration 5000.
    val userId = AccountManager.getUserId()
    CommunityProfileTracker.personalHomePageLeave(
        feedState = id2TabName(),
        authorUserId = userId,
        duration = duration,
    )
}

/** Card exposure on the given tab ("moment", "voted" or "favorite"). */
private fun Feed.trackView(tabName: String, index: Int, exposeRate: String) {
    // exposeRate and position come from ListExposedTracker and are passed through unchanged.
    CommunityProfileTracker.personalHomePageMomentView(
        feedState = tabName,
        authorUserId = AccountManager.getUserId(),
        exposeRate = exposeRate,
        position = index,
        feed = this,
    )
}

/**
 * The focus duration of a card on the given tab.
 */
private fun Feed.trackFocusDuration(tabName: String, index: Int, duration: Long) {
    // duration comes from ListExposedTracker's focus tracking and is reported under the tab's
    // name.
    CommunityProfileTracker.personalHomePageMomentFocusDuration(
        feedState = tabName,
        authorUserId = AccountManager.getUserId(),
        duration = duration,
        position = index,
        feed = this,
    )
}

/**
 * Exposure tracker for one tab's list; cards are reported under the tab's tracking name.
 */
private fun tabExposedTracker(tabName: String) = ListExposedTracker(
    trackCardDisplay = { feed, position, exposeRate -> feed.trackView(tabName, position, exposeRate) },
    trackCardFocusDuration = { feed, position, duration -> feed.trackFocusDuration(tabName, position, duration) },
)

/**
 * Footer actions of one tab's cards are reported under that tab's key (FEED_TAB, LIKE_TAB or
 * FAVORITE_TAB), whatever key the card passes.
 */
@Composable
private fun rememberTabFooterState(footerState: ProfileCardFooterState, tabKey: String): ProfileCardFooterState =
    rememberProfileCardFooterState(
        key = footerState,
        likeClick = { _, feed -> footerState.likeClick(tabKey, feed) },
        favoriteClick = { _, feed -> footerState.favoriteClick(tabKey, feed) },
        commentClick = footerState.commentClick,
        hotCommentClick = footerState.hotCommentClick,
        hotCommentLikeClick = footerState.hotCommentLikeClick,
        emptyCommentClick = footerState.emptyCommentClick,
    )

/**
 * The indicator follows the pager and is at most 22 dp wide.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun indicatorContent(state: PagerState, scope: TabIndicatorScope) {
    KimiFancyAnimatedIndicatorWithModifier(
        scope = scope,
        index = state.currentPage,
        maxWidth = 22.dp,
        pagerState = state,
        indicatorColor = KimiComposeTheme.colors.labelsPrimary,
    )
}

@Composable
private fun tabItemsContent(tabItemList: List<String>, state: PagerState, scope: CoroutineScope) {
    // Only the index is used in this loop. The label is read through tabItemList[i] inside
    // PageText.
    tabItemList.forEachIndexed { i, _ ->
        val selected = state.currentPage == i
        KimiTab(
            selected = selected,
            selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
            unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
            onClick = remember(scope, state, i) {
                { // 点击tab切换页面
                    // animateScrollToPage is a suspend function, so the click launches it in the
                    // remembered scope. The trailing Unit makes the lambda's type () -> Unit.
                    scope.launch {
                        state.animateScrollToPage(i)
                    }
                    Unit
                }
            },
            modifier = Modifier,
        ) {
            PageText(state, i, tabItemList[i])
        }
    }
}

// One page of the My tab pager: page 0 shows the own feeds, page 1 the liked ones, page 2 the favorites.
@Composable
private fun PagerScope.myTabContentPage(
    i: Int,
    pagerState: PagerState,
    tabPosition: (Int) -> Unit,
    model: MyViewModel.MyModel,
    footerState: ProfileCardFooterState,
    controller: NavController,
    cardContentState: CardContentState,
    momentLoadMore: () -> Unit,
    likeMomentLoadMore: () -> Unit,
    savedMomentLoadMore: () -> Unit,
) {
    // Every page the pager has composed restarts this effect whenever currentPage changes, not
    // only the page in front. What happens with i is decided in syncMyTabSecondaryTab.
    LaunchedEffect(key1 = pagerState.currentPage) {
        syncMyTabSecondaryTab(i, pagerState, tabPosition)
    }
    // Only the current page registers enter and leave callbacks, so pages composed off screen by
    // the pager record no views.
    if (i == pagerState.currentPage) {
        // Remembered per page index, so ScreenDisposableEffect gets the same callback objects
        // across recompositions of the same page.
        val onEnter = remember(i) {
            {
                // The user id is read when the callback runs, not when the page is composed. On
                // this tab the viewer is the author.
                CommunityProfileTracker.personalHomePageView(
                    feedState = i.id2TabName(),
                    authorUserId = AccountManager.getUserId(),
                )
            }
        }
        // The leave duration is measured by ScreenDisposableEffect and reported under this page's
        // tab name.
        val onLeave = remember(i) {
            { duration: Long ->
                i.trackLeaveTab(duration)
            }
        }

        // Keyed on the page index, and composed only while this page is current, so only one
        // page's enter/leave pair is registered at a time.
        ScreenDisposableEffect(key = i, enter = onEnter, leave = onLeave)
    }
    // Indexes outside 0 to 2 render no list.
    when (i) {
        // listToEnd checks isLoadingMore first, so reaching the end again while a load is running
        // sends no second request. The exposure tracker is remembered per page with the same name
        // id2TabName gives for index 0.
        0 -> MyFeedList(
            navController = controller,
            isInit = model.firstInit,
            listFeedsResponse = model.feedListData,
            listExposedTracker = remember { tabExposedTracker("moment") },
            noMoreContent = model.feedsNoMoreContent,
            isLoadingMore = model.feedsIsLoadingMore,
            profileCardFooterState = rememberTabFooterState(footerState, MyViewModel.FEED_TAB),
            cardContentState = cardContentState,
            listToEnd = { if (model.feedsIsLoadingMore.not()) momentLoadMore() },
        )

        // Same structure as page 0, using the liked-moment data, flags and LIKE_TAB key.
        1 -> MyLikeList(
            navController = controller,
            isInit = model.firstInit,
            listFeedsResponse = model.likeFeedListData,
            listExposedTracker = remember { tabExposedTracker("voted") },
            noMoreContent = model.likeFeedsNoMoreContent,
            isLoadingMore = model.likeIsLoadingMore,
            profileCardFooterState = rememberTabFooterState(footerState, MyViewModel.LIKE_TAB),
            cardContentState = cardContentState,
            listToEnd = { if (model.likeIsLoadingMore.not()) likeMomentLoadMore() },
        )

        // Same structure as page 0, using the favorite data, flags and FAVORITE_TAB key.
        2 -> MyFavoriteList(
            navController = controller,
            isInit = model.firstInit,
            listFeedsResponse = model.favoriteFeedListData,
            listExposedTracker = remember { tabExposedTracker("favorite") },
            noMoreContent = model.favoriteFeedsNoMoreContent,
            isLoadingMore = model.favoriteIsLoadingMore,
            profileCardFooterState = rememberTabFooterState(footerState, MyViewModel.FAVORITE_TAB),
            cardContentState = cardContentState,
            listToEnd = { if (model.favoriteIsLoadingMore.not()) savedMomentLoadMore() },
        )
    }
}

@Composable
internal fun MyInfoSmallCard(
    userInfo: UserInfo
) {
    // The empty noRippleClickable handler makes taps on the row do nothing and show no ripple.
    Row(
        modifier = Modifier.fillMaxWidth()
            .heightIn(min = KimiTopBarHeight())
            .noRippleClickable { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows the bundled avatar image as placeholder until the URL loads, clipped to a 24 dp
        // circle with a thin border.
        AsyncImage(
            model = userInfo.userBase.avatarImage.url,
            contentDescription = "user_avatar",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .border(
                    width = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1,
                    shape = CircleShape
                )
                .background(
                    color = KimiComposeTheme.colors.bgSecondary
                ),
            placeholder = painterResource(Res.drawable.kimi_avatar)
        )
        // A 4 dp gap between the avatar and the name.
        Spacer(modifier = Modifier.size(4.dp))
        // An empty name falls back to the nickname string resource.
        KimiText(
            text = userInfo.userBase.name.ifEmpty { stringResource(Res.string.nickname) },
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}

/**
 * Used for page 0. Unlike the liked and favorite lists, it passes no empty hint, so ListContent's
 * default applies.
 */
@Composable
fun MyFeedList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit
) {
    // The tab is fixed to FEED_TAB; the user's own moments show their publish time.
    ListContent(
        navController = navController,
        feedSource = MyViewModel.FEED_TAB,
        isInit = isInit,
        listFeedsResponse = listFeedsResponse,
        listExposedTracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        showPublishTime = true,
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd
    )
}

// The two profile list screens, MyLikeList and MyFavoriteList, delegate to the shared list
// content with their own tab and empty-state text.
@Composable
fun MyLikeList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit,
) {
    // Only the tab and the empty text differ from MyFavoriteList. Keep the other arguments passed
    // through the same way in both functions so the two tabs stay in step.
    ListContent(
        navController = navController,
        feedSource = MyViewModel.LIKE_TAB,
        isInit = isInit,
        listFeedsResponse = listFeedsResponse,
        listExposedTracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        emptyHint = stringResource(Res.string.not_liked_moment),
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd,
    )
}

/**
 * Used for page 2. Like MyLikeList, it leaves showPublishTime unset, so only the own-moments list
 * asks for publish times explicitly.
 */
@Composable
fun MyFavoriteList(
    navController: NavController,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit,
) {
    // stringResource runs inside composition, so the text follows the current locale and is
    // resolved again on recomposition.
    ListContent(
        navController = navController,
        feedSource = MyViewModel.FAVORITE_TAB,
        isInit = isInit,
        listFeedsResponse = listFeedsResponse,
        listExposedTracker = listExposedTracker,
        noMoreContent = noMoreContent,
        isLoadingMore = isLoadingMore,
        emptyHint = stringResource(Res.string.not_favorite_moment),
        profileCardFooterState = profileCardFooterState,
        cardContentState = cardContentState,
        listToEnd = listToEnd,
    )
}

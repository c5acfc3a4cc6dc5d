/*
 * Compose screens that list users with follow buttons: a two-page followings and followers screen
 * for one user, and a list of users for a given set of ids. Both routes build a FollowViewModel,
 * wrap their content in KimiPageRoot with its title hidden, and draw rows through FollowItemList.
 * FollowItemList shows either an empty hint or a LazyColumn of FollowContentItem rows followed by
 * a footer that reports the load state. When the footer scrolls into view, the view model is asked
 * for more. A follow button tap goes to updateFollowStatus, whose callback writes the updated
 * UserInfo back into the list the rows read from, and on the follow screen page views, avatar
 * clicks and follow changes are reported to CommunityFollowTracker.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.community.track.CommunityFollowTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiTab
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.icon_back_white
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.not_followed
import kimi.shared.generated.resources.not_following
import kimi.shared.generated.resources.profile_relationship_vc_followed
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.subscribed
import kimi.shared.generated.resources.the_end
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Log tag, also used as the prefix of the follow screen's view model key, so a user id of 42 gives
 * the key FollowScreen-42.
 */
private const val TAG = "FollowScreen"

/**
 * Followings and followers of [userId] in two pages under a title bar with tabs; [enterFollowType]
 * picks the page opened first (TYPE_FOLLOWINGS opens the followings page, anything else the
 * followers page).
 */
@Composable
fun FollowScreen(
    navController: NavHostController, userId: String = "", userName: String = "",
    enterFollowType: String = ""
) {
    // Remembered per controller, so the same lambda serves BackHandler. StainWrapper is popped
    // before the back stack.
    val onBack = remember(navController) {
        {
            StainWrapper.pop(true)
            navController.safePopBackStack()
            Unit
        }
    }
    BackHandler(onBack = onBack)
    // Both titles are read once, when first composed, and their count of two sets the pager's page
    // count; index 0 is the followings title and index 1 the followers title, matching
    // FollowPage's page numbers.
    val tabs = remember {
        listOf(getStringResource(Res.string.i_follow), getStringResource(Res.string.profile_relationship_vc_followed))
    }
    // Keyed by user so each profile gets its own view model.
    val model = viewModel(key = "$TAG-$userId") { FollowViewModel(userId) }
    // The root's own title bar is hidden (visible = false) because TitleBar below draws the back
    // button and tabs itself; the root's UI state is collected from the view model.
    KimiPageRoot(
        state = rememberRootUiState(model.collectAndroidModel()),
        info = PageInfo(TAG),
        option = rememberTitleUiState(keys = arrayOf(), visible = false)
    ) {
        // Page 0 is followings and page 1 followers: enterFollowType equal to TYPE_FOLLOWINGS
        // opens page 0, and any other value, the empty default included, opens page 1.
        val state = rememberPagerState(
            initialPage = if (enterFollowType == FollowViewModel.TYPE_FOLLOWINGS) 0 else 1
        ) { tabs.size }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The user's name is only shown above the tabs on someone else's list.
            TitleBar(
                navController,
                state,
                if (userId == AccountManager.currentUser.id) "" else userName,
                tabs
            )
            // weight(1f) gives the pager all the height left under the title bar; each page is a
            // FollowPage sharing the one view model, so both lists live in the same model.
            HorizontalPager(
                state = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalAlignment = Alignment.Top,
            ) { page ->
                FollowPage(navController, model, page, userId)
            }
        }
    }
}

/**
 * One page of the follow screen: page 0 lists followings ("follow" tab), page 1 followers
 * ("followee" tab). Page views and leaves are tracked with the screen's lifecycle.
 */
@Composable
private fun FollowPage(
    controller: NavHostController,
    model: FollowViewModel,
    page: Int,
    userId: String,
) {
    // Tracking name of the page, sent with every tracker call made from this page.
    val tab = if (page == 0) "follow" else "followee"
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on page, so each composed pager page registers its own observer and removes it when it
    // leaves composition.
    DisposableEffect(page) {
        // ON_START and ON_STOP of the hosting lifecycle map to view and leave events for this tab;
        // all other events are ignored.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                Log.i(TAG) { "page start: $page" }
                CommunityFollowTracker.followDetailPageView(tab, userId)
            } else if (event == Lifecycle.Event.ON_STOP) {
                Log.i(TAG) { "page stop: $page" }
                CommunityFollowTracker.followDetailPageLeave(tab, userId)
            }
        }
        // A lifecycle registry brings a newly added observer up to its current state, so when the
        // screen is already started, adding this observer delivers ON_START at once and a page
        // view is recorded as soon as the page is composed.
        lifecycle.addObserver(lifecycleObserver)
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }
    // The same list instance is handed to FollowItemList for display and patched in onFollowClick
    // below, so the row picks up the new status.
    val list = if (page == 0) model.model.followingsList else model.model.followersList
    // Every callback chooses the followings or followers variant of the view model call from page,
    // so one body serves both tabs.
    FollowItemList(
        modifier = Modifier.fillMaxSize(),
        emptyHint = if (page == 0) {
            stringResource(Res.string.not_following)
        } else {
            stringResource(Res.string.not_followed)
        },
        list = list,
        hasMore = { if (page == 0) model.hasMoreFollowing() else model.hasMoreFollowers() },
        loadMoreError = {
            if (page == 0) model.model.loadMoreFollowingError.value else model.model.loadMoreFollowersError.value
        },
        isLoadingMore = if (page == 0) model.model.isLoadMoreFollowing else model.model.isLoadMoreFollowers,
        onLoadMore = { if (page == 0) model.loadMoreFollowingList() else model.loadMoreFollowersList() },
        onItemClick = { userInfo ->
            CommunityFollowTracker.followDetailPageAvatarClick(tab, userId, userInfo.userBase.userId)
            // The click is tracked even for the current user, but only other users' profiles open.
            if (userInfo.userBase.userId != AccountManager.currentUser.id) {
                controller.safeNavigate(MainPages.KimiOtherProfileRoute(userInfo.userBase.userId))
            }
        },
        onFollowClick = { userInfo ->
            // 关注状态更新后，同步本地列表中的用户信息
            model.updateFollowStatus(userInfo) { info, source ->
                val index = list.indexOfLast { it.userBase.userId == userInfo.userBase.userId }
                // indexOfLast returns -1 when no row has this user id, and the range check then
                // skips the write; if the id appears more than once, only the last matching row is
                // replaced.
                if (index in 0 until list.size) {
                    list[index] = info
                }
                // Only results from the network are tracked.
                if (source == "network") {
                    // After a network result, isFollowing on the new status decides the event:
                    // true records a follow, false records a cancel.
                    if (with(CommunityDataCenter) { info.interactionStatus.isFollowing() }) {
                        CommunityFollowTracker.followDetailPageFollowClick(tab, userId, userInfo.userBase.userId)
                    } else {
                        // The cancel event carries a label picked from the status after the
                        // change: FOLLOW_STATUS_FOLLOWED selects the first literal, every other
                        // status selects the second.
                        CommunityFollowTracker.followDetailPageFollowCancelClick(
                            tab,
                            userId,
                            userInfo.userBase.userId,
                            if (info.interactionStatus.followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWED) "相互关注" else "已关注"
                        )
                    }
                }
            }
        },
    )
}

/**
 * The users behind [userIds] (e.g. those who liked a moment); ids missing from
 * CommunityDataCenter become an empty UserInfo, so there is one row per id.
 */
@Composable
fun LikeUserListScreen(
    navController: NavHostController, userIds: List<String> = emptyList()
) {
    // Same back handling as FollowScreen, remembered per controller and shared with the
    // BackHandler below.
    val onBack = remember(navController) {
        {
            StainWrapper.pop(true)
            navController.safePopBackStack()
            Unit
        }
    }
    BackHandler(onBack = onBack)
    // The fixed key means every like list under the same view model store owner shares one
    // FollowViewModel; it is built without a user id and here only serves follow updates and the
    // root UI state.
    val model = viewModel(key = "LikeUserListScreen") { FollowViewModel() }
    // Copied into a snapshot list so follow updates recompose single rows.
    val users = remember(userIds) {
        // Rebuilt only when userIds changes; a new id list gives a fresh snapshot list and drops
        // follow updates written into the old one.
        userIds.map { CommunityDataCenter.getUserInfo(it) ?: UserInfo() }.toMutableStateList()
    }
    KimiPageRoot(
        state = rememberRootUiState(model.collectAndroidModel()),
        info = PageInfo("LikeUserListScreen"),
        option = rememberTitleUiState(keys = arrayOf(), visible = false)
    ) {
        // users goes down as a MutableList so the content can replace entries after follow
        // updates.
        LikeUserListScreenContent(navController, users, model)
    }
}

/**
 * A list of users with a follow button each. An empty list shows [emptyHint]; reaching the end
 * asks for more while [hasMore] is true, and the footer row reports the load state.
 */
@Composable
fun FollowItemList(
    modifier: Modifier = Modifier,
    emptyHint: String = "",
    list: List<UserInfo>,
    hasMore: () -> Boolean = { false },
    loadMoreError: () -> CharSequence = { "" },
    isLoadingMore: KimiMutableState<Boolean> = remember { KimiMutableState(false) },
    onLoadMore: () -> Unit = {},
    onItemClick: (UserInfo) -> Unit = {},
    onFollowClick: (UserInfo) -> Unit = {},
) {
    // An empty list shows only the hint, with no LazyColumn and no footer, so no load-more check
    // runs until the list gets entries.
    if (list.isEmpty()) {
        EmptyList(modifier, emptyHint)
    } else {
        // The list state is remembered inside the non-empty branch, so it starts anew whenever the
        // list turns non-empty after being empty.
        val listState = rememberLazyListState()
        val isScrolling = listState.isScrollInProgress
        // The effect runs on first composition and again whenever scrolling starts or stops; it
        // reads the layout at those moments rather than on every scroll frame.
        LaunchedEffect(isScrolling) {
            // Int.MIN_VALUE stands for nothing laid out and never passes the footer check.
            // Example: 20 users put the footer at index 20; if the last visible index is 20,
            // hasMore is true and no load is running, onLoadMore is called.
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
            // The footer row sits at index list.size.
            if (lastVisibleItem >= list.size) {
                Log.i(TAG) { "hasLoadMore=${hasMore()} isLoadingMore=${isLoadingMore.value}" }
                // The isLoadingMore check stops a second request from starting while one is still
                // running.
                if (hasMore() && !isLoadingMore.value) {
                    onLoadMore()
                }
            }
        }
        LazyColumn(
            modifier = modifier,
            state = listState
        ) {
            // Emits one row per user and then a single footer item.
            followItemListContent(
                list,
                onFollowClick,
                onItemClick,
                hasMore,
                loadMoreError,
                isLoadingMore,
            ) {
                // The footer's showLoading flag is dropped here, so a reload is the same
                // onLoadMore call that scrolling to the end makes.
                onLoadMore()
            }
        }
    }
}

// Draws the primary tab row with its indicator, divider and one tab per title.
@Composable
internal fun TabItem(state: PagerState, list: List<String>) {
    // Scope for the animated page scroll started by tab clicks, tied to this composable's
    // lifetime.
    val scope = rememberCoroutineScope()
    // The row width is 144 sp taken through toPx and toDp; the transparent container lets the
    // title bar background show through.
    PrimaryTabRow(
        modifier = Modifier.width(144.sp.toPx().toDp()),
        containerColor = Color.Transparent,
        contentColor = KimiComposeTheme.colors.textPrimary,
        selectedTabIndex = state.currentPage,
        indicator = {
            val selectedPosition = state.currentPage.toFloat()
            TabRowDefaults.PrimaryIndicator(
                modifier = Modifier
                    .padding(horizontal = 56.dp)
                    .tabIndicatorOffset(
                        state.currentPage,
                        matchContentSize = false
                    )
                    .offset {
                        // selectedPosition equals currentPage, so the shift reduces to
                        // currentPageOffsetFraction times 2 dp: a drag a quarter of the way to the
                        // next page (fraction 0.25) moves the indicator 0.5 dp, on top of its
                        // tabIndicatorOffset placement and 56 dp horizontal padding.
                        IntOffset(
                            x = ((state.currentPage + state.currentPageOffsetFraction - selectedPosition) * 2f).dp.roundToPx(),
                            y = 0
                        )
                    },
                color = KimiComposeTheme.colors.textPrimary
            )
        },
        divider = {
            HorizontalDivider(
                thickness = 1.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        },
        tabs = { list.forEachIndexed { index, it ->
            Tab(
                selected = state.currentPage == index,
                selectedContentColor = KimiComposeTheme.colors.textPrimary,
                unselectedContentColor = KimiComposeTheme.colors.textSecondary,
                onClick = {
                    scope.launch {
                        // A tab click animates the pager; the selected tab, text colour and
                        // indicator then follow state.currentPage.
                        state.animateScrollToPage(index)
                    }
                },
                content = {
                    Text(
                        modifier = Modifier
                            .padding(vertical = 16.dp),
                        text = it,
                        style = KimiComposeTheme.typography.uiT2Emphasized,
                        color = if (state.currentPage == index) {
                            KimiComposeTheme.colors.textPrimary
                        } else {
                            KimiComposeTheme.colors.textSecondary
                        }
                    )
                }
            )
        } }
    )
}

// A single follow list entry: the avatar, the user's name and bio,
// and the follow button on the right.
@Composable
fun FollowContentItem(
    modifier: Modifier = Modifier,
    userInfo: UserInfo,
    onClickItem: () -> Unit = {},
    onClickBtn: () -> Unit = {},
) {
    // The whole row opens the user through onClickItem without a ripple; the padding sits inside
    // the clickable area.
    Row(
        modifier = modifier
            .noRippleClickable(onClick = onClickItem)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circle clip comes before the border and background so both stay circular; the light
        // grey fill shows wherever the 54 dp image does not paint.
        AsyncImage(
            modifier = Modifier
                .clipInnerBorder(CircleShape)
                .border(0.5.dp, KimiComposeTheme.colors.alwaysBlack.copy(alpha = 0.1f), CircleShape)
                .background(Color(0xFFF5F5F5))
                .size(54.dp),
            model = userInfo.userBase.avatarImage.url,
            contentScale = ContentScale.Crop,
            contentDescription = "kimi 内容头像",
        )
        // 16 dp padding, the 54 dp avatar and this 8 dp gap put the text at 78 dp, the same inset
        // FollowItemListItem gives its divider.
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            KimiText(
                text = userInfo.userBase.name,
                style = KimiComposeTheme.typography.uiT2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The bio line and its 4 dp gap are left out when the bio is empty, so the name alone
            // is centred vertically.
            if(userInfo.userBase.bio.isNotEmpty()){
                Spacer(modifier = Modifier.height(4.dp))
                KimiText(
                    text = userInfo.userBase.bio,
                    style = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.textCaption),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        //只能看已经删除的，不能操作按钮了
        val currentStatus = userInfo.interactionStatus.followStatus
        // The checks run in order and the first match wins: a deleted user stays hidden unless
        // isFollowing reports true for the current status, an unspecified status hides the button,
        // and the viewer's own row never shows it.
        val showFollowBtn =
            if (userInfo.isDeleted && !with(CommunityDataCenter) { userInfo.interactionStatus.isFollowing() }) {
                false
            } else if (currentStatus == FollowStatus.FOLLOW_STATUS_UNSPECIFIED) {
                false // 明确表示不显示关注按钮
            } else if (AccountManager.currentUser.id == userInfo.userBase.userId) {
                false
            } else {
                true // 默认显示关注按钮
            }
        if (showFollowBtn) {
            // The button is at least 72 by 32 dp; FOLLOWING and MUTUAL_FOLLOWING get a faint fill,
            // all other statuses the blue fill, and taps go to onClickBtn with their own rounded
            // ripple.
            Row(
                modifier = Modifier
                    .widthIn(min = 72.dp)
                    .heightIn(min = 32.dp)
                    .background(
                        if (currentStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING
                            || currentStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
                        ) {
                            KimiComposeTheme.colors.fillsF2.copy(0.05f)
                        } else {
                            KimiComposeTheme.colors.colorsKMBlue
                        },
                        RoundedCornerShape(8.dp)
                    )
                    .roundRippleClickable(
                        cornerRadius = 8.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onClickBtn
                    )
                    .padding(vertical = 4.dp, horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // NOT_FOLLOWING and FOLLOWED show the follow label in white, FOLLOWING and
                // MUTUAL_FOLLOWING show their relation, and any other status leaves the button
                // without text.
                when (currentStatus) {
                    FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING,
                    FollowStatus.FOLLOW_STATUS_FOLLOWED -> {
                        KimiText(
                            text = stringResource(Res.string.i_follow),
                            modifier = Modifier,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                                color = KimiComposeTheme.colors.alwaysWhite
                            )
                        )
                    }

                    FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING,
                    FollowStatus.FOLLOW_STATUS_FOLLOWING -> {
                        val content = when (currentStatus) {
                            FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                                // 相互关注
                                stringResource(Res.string.mutual_subscribed)
                            }

                            else -> {
                                // 已关注
                                stringResource(Res.string.subscribed)
                            }
                        }
                        KimiText(
                            text = content,
                            modifier = Modifier,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                                color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f)
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

// Tab label, tab indicator and tab row content of the follow screen, the item
// content of the follow list, and two empty callbacks.

private fun noopUserInfoClick(info: UserInfo) = Unit

private fun noopUserInfoAction(info: UserInfo) = Unit

/**
 * Label of one tab, bold when it belongs to the current page and regular otherwise, kept to one
 * line.
 */
@Composable
private fun TabItemLabel(
    s: String,
    state: PagerState,
    i: Int
) {
    val style =
        if (state.currentPage == i) {
            KimiComposeTheme.typography.uiT2Emphasized
        } else
            KimiComposeTheme.typography.uiT2
    KimiText(s, maxLines = 1, style = style)
}

/**
 * Passes the pager state and current page to KimiFancyAnimatedIndicatorWithModifier, which draws
 * an indicator at most 20 dp wide in the primary label colour.
 */
@Composable
private fun TabItemIndicator(
    state: PagerState,
    scope: TabIndicatorScope
) {
    KimiFancyAnimatedIndicatorWithModifier(
        scope = scope,
        index = state.currentPage,
        maxWidth = 20.dp,
        pagerState = state,
        indicatorColor = KimiComposeTheme.colors.labelsPrimary
    )
}

/**
 * Emits one KimiTab per title; a tap animates the pager to that tab's index. The click lambda is
 * remembered per scope, state and index, so it is not rebuilt on every recomposition.
 */
@Composable
private fun TabItemContent(
    list: List<String>,
    state: PagerState,
    scope: CoroutineScope
) {
    list.forEachIndexed { index, s ->
        val selected = state.currentPage == index
        KimiTab(
            selected = selected,
            onClick = remember(scope, state, index) {
                {
                    scope.launch {
                        state.animateScrollToPage(index)
                    }
                }
            },
            selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
            unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
        ) {
            TabItemLabel(s, state, index)
        }
    }
}

/**
 * Draws the row at index with a divider under it; it reads list[index] itself, so index must lie
 * within the list.
 */
@Composable
internal fun FollowItemListItem(
    list: List<UserInfo>,
    onItemClick: (UserInfo) -> Unit,
    onItemAction: (UserInfo) -> Unit,
    scope: LazyItemScope,
    index: Int
) {
    val info = list[index]
    // The click lambdas are remembered against the callback and the entry, so replacing an entry
    // in the list yields new lambdas that pass the updated UserInfo.
    FollowContentItem(
        userInfo = info,
        onClickItem = remember(onItemClick, info) { { onItemClick(info) } },
        onClickBtn = remember(onItemAction, info) { { onItemAction(info) } }
    )
    // The divider starts at 78 dp, the left edge of the text, so it runs under the name and not
    // under the avatar.
    HorizontalDivider(
        modifier = Modifier.padding(start = 78.dp),
        thickness = 0.5.dp,
        color = KimiComposeTheme.colors.separatorsS1
    )
}

private fun LazyListScope.followItemListContent(
    list: List<UserInfo>,
    followClick: (item: UserInfo) -> Unit,
    itemClick: (item: UserInfo) -> Unit,
    hasMore: () -> Boolean,
    errMessage: () -> CharSequence,
    isLoadingMore: KimiMutableState<Boolean>,
    onReload: (showLoading: Boolean) -> Unit
) {
    // Items are addressed by index only, so FollowItemListItem gets the list and the position and
    // reads the entry itself. A row tap opens the user (itemClick); its button is the follow
    // action (followClick).
    items(list.size) {
        FollowItemListItem(list, itemClick, followClick, this, it)
    }
    // The footer is always the last item, at index list.size, which is the index the load-more
    // check in FollowItemList looks for.
    item {
        followItemListLoadState(hasMore, errMessage, isLoadingMore, onReload, this)
    }
}

/**
 * Footer content, chosen in order: the end text when hasMore is false, a spinner while loading, a
 * reload prompt when an error message is present, and otherwise an empty box that keeps the
 * footer's height.
 */
@Composable
private fun LazyItemScope.followItemListLoadState(
    hasMore: () -> Boolean,
    errMessage: () -> CharSequence,
    isLoadingMore: KimiMutableState<Boolean>,
    onReload: (showLoading: Boolean) -> Unit,
    scope: LazyItemScope
) {
    // Runs in the passed scope; the box is at least 68 (through spAsDp) tall, with 24 dp of
    // padding above and below its content.
    scope.run {
        // 加载更多提示
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 68.spAsDp())
                .padding(vertical = 24.dp),
            contentAlignment = Alignment.Center,
        ) {
            val secondaryColor = KimiComposeTheme.colors.labelsTertiary
            val ui2Style = KimiComposeTheme.typography.uiB2
            // hasMore is a lambda read on each recomposition of the footer, so it reflects the
            // view model's current answer.
            val hasMoreData = hasMore()
            if (!hasMoreData) {
                Log.i("FollowScreen") { "hasLoadMore.not" }
                KimiText(text = stringResource(Res.string.the_end), color = secondaryColor, style = ui2Style)
            } else if (isLoadingMore.value) {
                Log.i("FollowScreen") { "isLoadingMore" }
                CircleLoadingContent(modifier = Modifier.size(24.dp), color = KimiComposeTheme.colors.labelsTertiary)
            } else if (errMessage().isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    KimiText(
                        text =stringResource(Res.string.network_problem),
                        color = secondaryColor,
                        style = ui2Style
                    )
                    // The reload link only fires while more data is expected and no load is
                    // running, the same conditions the scroll check uses.
                    KimiText(
                        text = stringResource(Res.string.reload),
                        modifier = Modifier.noRippleClickable {
                            if (hasMore()) {
                                if (!isLoadingMore.value) {
                                    onReload(false)
                                }
                            }
                        },
                        color = KimiComposeTheme.colors.colorsKMBlue, style = ui2Style
                    )
                }
            }
        }
    }
}

// Title bar of the follow screen: a back button and the tabs. When a user name is given,
// it is shown in its own row above the tabs.
@Composable
private fun TitleBar(
    navController: NavHostController,
    state: PagerState,
    userName: String = "",
    titles: List<String>
) {
    // A non-empty name gives two rows: a 40 dp bar with the back icon and the centred name, then
    // the tabs on a row of their own.
    if (userName.isNotEmpty()) {
        // The 12 dp top padding applies inside the fixed 40 dp height, leaving 28 dp for the icon
        // and name.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 16.dp)
                .height(40.dp)
                .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.padding(vertical = 2.dp)
                    .size(24.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = {
                            navController.popBackStack()
                        }
                    ),
                painter = painterResource(Res.drawable.icon_back_white),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            // Equal-weight spacers on both sides of the name, together with the trailing 24 dp
            // spacer that matches the back icon's width, keep the name centred on the full bar.
            Spacer(Modifier.weight(1f))
            KimiText(
                userName,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT1.copy(KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f))
            )
            Spacer(Modifier.weight(1f))
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 32.dp)
                .padding(end = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TabItem(state, titles)
        }
    } else {
        // Without a name, the back icon and the tabs share one 52 dp row, and the tabs are centred
        // the same way as the name above.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 16.dp)
                .height(52.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.padding(vertical = 14.dp)
                    .size(24.dp)
                    .roundRippleClickable(
                        isCircle = true,
                        onClick = {
                            navController.popBackStack()
                        }
                    ),
                painter = painterResource(Res.drawable.icon_back_white),
                contentDescription = "back",
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            Spacer(Modifier.weight(1f))
            TabItem(state, titles)
            Spacer(Modifier.weight(1f))
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        }
    }
}

// The EmptyList composable, which shows a centred hint text
// in a column that fills the width.
@Composable
fun EmptyList(modifier: Modifier,hint: String) {

    // Centres the hint both ways in a column 262 dp tall, applied after the caller's modifier.
    Column(modifier = modifier
        .fillMaxWidth()
        .height(262.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {

        KimiText(
            text = hint,
            style = KimiComposeTheme.typography.uiB1
                .copy(color = KimiComposeTheme.colors.labelsTertiary),
        )
    }
}

// Like-user list page: title bar with a back icon and label, then the list of users.
@Composable
private fun LikeUserListScreenContent(
    controller: NavHostController,
    list: MutableList<UserInfo>,
    model: FollowViewModel,
) {
    // Layout from the top: 36 dp of padding, a 40 dp title row, then the list taking the remaining
    // height.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
                .padding(top = 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 16.dp)
                    .height(40.dp)
                    .padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            val tint = KimiComposeTheme.colors.labelsPrimary
            // Tapping the icon calls navigateUp; system back goes through the BackHandler set in
            // LikeUserListScreen.
            Icon(
                painter = painterResource(resource = Res.drawable.icon_back_white),
                contentDescription = "back",
                modifier =
                    Modifier
                        .padding(vertical = 2.dp)
                        .size(24.dp)
                        .roundRippleClickable(isCircle = true) { controller.navigateUp() },
                tint = tint,
            )
            // The weighted spacers and the trailing 24 dp spacer balance the icon, so the fixed
            // title text is centred.
            Spacer(Modifier.weight(1f, true))
            KimiText(
                text = "点赞的人",
                maxLines = 1,
                style =
                    KimiComposeTheme.typography.uiT1.copy(
                        color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f),
                    ),
            )
            Spacer(Modifier.weight(1f, true))
            Spacer(Modifier.width(24.dp))
        }
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
            contentAlignment = Alignment.TopStart,
        ) {
            // No hasMore is passed, so it stays false: the footer always shows the end text and
            // scrolling never loads more.
            FollowItemList(
                modifier = Modifier.fillMaxSize(),
                list = list,
                onItemClick = { info ->
                    // Own profile is not opened from the list
                    if (info.userBase.userId != AccountManager.currentUser.id) {
                        controller.safeNavigate(MainPages.KimiOtherProfileRoute(info.userBase.userId))
                    }
                },
                onFollowClick = { info ->
                    model.updateFollowStatus(info) { updated, _ ->
                        val index = list.indexOfLast { it.userBase.userId == info.userBase.userId }
                        // Skips the write when the user is no longer in the list.
                        if (index in list.indices) {
                            // This writes into the snapshot list built in LikeUserListScreen,
                            // which makes the changed row recompose with the new follow status.
                            list[index] = updated
                        }
                    }
                },
            )
        }
    }
}

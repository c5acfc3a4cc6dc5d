package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.route.NavigationRoute
import com.garnolio.kimichat.route.safePopBackStack
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.i_follow
import kimi.shared.generated.resources.profile_relationship_vc_each_other_followed
import kimi.shared.generated.resources.profile_relationship_vc_follow
import kimi.shared.generated.resources.profile_relationship_vc_followed

@Composable
fun FollowScreen(
    navController: NavHostController, userId: String = "", userName: String = "",
    enterFollowType: String = ""
) {
    // Remembered per controller, so the same lambda serves BackHandler and the toolbar.
    // StainWrapper is popped before the back stack.
    val onBack = remember(navController) {
        {
            StainWrapper.pop(true)
            navController.safePopBackStack()
        }
    }
    BackHandler(onBack = onBack)
    // Resolved once while this screen stays in composition. The order must match the pager pages:
    // following first, followed second.
    val tabs = remember {
        listOf(getStringResource(Res.string.i_follow), getStringResource(Res.string.profile_relationship_vc_followed))
    }
    // True only when the listed user is the signed-in account. This drives the empty-state choice
    // in each tab.
    val isSelf = KimiMutableState(AccountManager.currentUser.id == userId)
    val viewModel = viewModel<FollowViewModel>(
        // keyed by user so each profile gets its own view model
        key = userId,
        initializer = {
            FollowViewModel(
                userId = userId,
                userName = ""
            )
        })
    KimiPageRoot(
        uiState = rememberRootUiState(viewModel.collectAndroidModel()),
        pageInfo = PageInfo("FollowScreen"),
        kimiTitleOption = rememberTitleUiState()
    ) {
        Column(Modifier.fillMaxSize()) {
            FollowAppBar(tabs) {
                onBack()
            }
            // Exactly two pages, one per tab. Swiping is disabled, and weight(1f) lets the pager
            // fill the height left under the app bar.
            HorizontalPager(
                state = rememberPagerState { 2 },
                userScrollEnabled = false,
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {
                FollowSubTab(
                    index = it,
                    isSelf = isSelf.value,
                    controller = navController,
                    viewModel = viewModel,
                    enterFollowType = enterFollowType
                )
            }
        }
    }
}

@Composable
fun LikeUserListScreen(
    navController: NavHostController, userIds: List<String> = emptyList()
) {
    val onBack = remember(navController) {
        {
            StainWrapper.pop(true)
            navController.safePopBackStack()
        }
    }
    BackHandler(onBack = onBack)
    // With no key, the default key for FollowViewModel is used, so this screen gets one shared
    // instance from its store owner.
    val viewModel = viewModel<FollowViewModel>(initializer = { FollowViewModel(userId = "", userName = "") })
    // This is rebuilt only when userIds changes. Ids missing from CommunityDataCenter become an
    // empty UserInfo, so there is always one row per id.
    val userList = remember(userIds) {
        mutableListOf<UserInfo>().apply {
            addAll(userIds.map {
                CommunityDataCenter.getUserInfo(it) ?: UserInfo()
            })
        }
    }
    KimiPageRoot(
        uiState = rememberRootUiState(viewModel.collectAndroidModel()),
        pageInfo = PageInfo("LikeUserListScreen"),
        kimiTitleOption = rememberTitleUiState()
    ) {
        val data by viewModel.dataList.collectAsState()
        Column {
            // A single user shows just that name. Otherwise the first name is followed by 等 and
            // the count from data, for example three entries give "<name>等3人".
            MomentToolBar(
                text = if (userList.size == 1) "${userList.firstOrNull()?.name}" else "${userList.firstOrNull()?.name}等${data.size}人",
                textSize = 16.sp
            ) {
                onBack()
            }
            LazyColumn {
                userList.forEach {
                    item {
                        FollowItem(
                            profileIconUrl = it.imageUrl,
                            name = it.name,
                            avatarLevel = it.identityType.getAvatarVipType(),
                            trackerItem = FollowInfo(
                                userName = it.name ?: "",
                                userId = it.id ?: "",
                                isFollow = it.isFollow,
                                isSelf = AccountManager.currentUser.id == it.id,
                                isMutualFollow = it.isMutualFollow,
                            ),
                            onFollowClick = { userId, followOrNot ->
                                viewModel.followUser(userId, followOrNot, trackerItem = it.copy (isFollow = followOrNot), index = 0){}
                            },
                            trackerItems = {
                                FollowInfo(
                                    userName = it.name ?: "",
                                    userId = it.id ?: "",
                                    isFollow = it.isFollow,
                                    isSelf = AccountManager.currentUser.id == it.id,
                                    isMutualFollow = it.isMutualFollow,
                                )
                            },
                            onClick = {
                                NavigationRoute.navMyPage(navController, it.id)
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun FollowAppBar(tabs: List<String>, onBack: () -> Unit) {
    // The selected tab index lives only in this app bar and starts on the first tab.
    var selectedTabIndex by remember { mutableStateOf(0) }
    // tabs must hold at least two entries, because index 0 and index 1 are read directly.
    MomentToolBar(actions = {
        val item = tabs[0]
        Text(
            text = item,
            style = if (selectedTabIndex == 0) MdsTypography.YuqueTitleBold.copy(color = KimiTheme.colors.contentPrimary)
            else MdsTypography.Body16Regular.copy(color = KimiTheme.colors.contentTertiary),
            modifier = Modifier.padding(Space.double, Space.Nano).KimiIndication {
                // This only changes which title is highlighted.
                selectedTabIndex = 0
            }, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.width(24.p))
        val item1 = tabs[1]
        Text(
            text = item1,
            style = if (selectedTabIndex == 1) MdsTypography.YuqueTitleBold.copy(color = KimiTheme.colors.contentPrimary)
            else MdsTypography.Body16Regular.copy(color = KimiTheme.colors.contentTertiary),
            modifier = Modifier.padding(Space.double, Space.Nano).KimiIndication {
                selectedTabIndex = 1
            }, maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }) { onBack() }
}

@Composable
private fun FollowSubTab(
    index: Int,
    isSelf: Boolean,
    controller: NavHostController,
    viewModel: FollowViewModel,
    enterFollowType: String
) {
    // This shadows the pager index. Page 0 maps to FOLLOWING and any other page maps to FOLLOWED.
    val index = when (index) {
        0 -> FollowViewModel.FOLLOWING
        else -> FollowViewModel.FOLLOWED
    }
    // The key ties the refresh controller to both the tab and the entry type. Through
    // remember(key), a change to either builds a new controller.
    val key = "FollowSubTab${index}_enterFollowType=${enterFollowType}"
    val list: LazyPagingItems<FollowInfo> = viewModel.getDataList(index).collectAsLazyPagingItems()
    EasyRefreshLayout(
        easyRefreshController = remember(key) {
            EasyRefreshController(onRefresh = {
                viewModel.refreshList(index, key) {
                    list.refresh()
                }
            }, onLoadMore = {
                viewModel.loadMoreList(index, key) {
                    list.retry()
                }
            })
        },
        enableLoadMore = true,
        pagingItems = list,
        emptyContent = {
            if (index == FollowViewModel.FOLLOWING) {
                if (isSelf) {
                    FollowEmptyTip(R.drawable.ic_follow_empty_fans_self,
                        getStringResource(com.garnolio.kimichat.R.string.list_is_empty_self_tip)) {
                        navToCommunityMainPage(controller, RecommendTabType.FOLLOW)
                    }
                } else {
                    Empty()
                }
            } else {
                // The followed tab shows the same tip whether or not the profile is your own.
                if (isSelf) {
                    FollowEmptyTip(getStringResource(R.string.core_no_description))
                } else {
                    FollowEmptyTip(getStringResource(R.string.core_no_description))
                }
            }
        },
        errorContent = { throwable, retry ->
            PagingEmpty()
        },
        noMoreContent = {
            NoMoreTip()
        }) {
        // Each row comes from the paging list. Rows for the signed-in user hide the follow button
        // and ignore taps.
        FollowItem(profileIconUrl = it.userImageUrl,
            name = it.userName,
            isSelf = it.isSelf,
            trackerItem = it,
            onClick = {
                NavigationRoute.navMyPage(controller, it.userId)
            },
            onFollowClick = { userId, followOrNot ->
                viewModel.followUser(userId, followOrNot, trackerItem = it.copy(isFollow = followOrNot), index = index) {
                    list.retry()
                }
            },
            trackerItems = {
                FollowInfo(
                    userName = it.userName, userId = it.userId, isFollow = it.isFollow,
                    isSelf = it.isSelf, isMutualFollow = it.isMutualFollow
                )
            })
    }
}

/**
 * trackerItem drives the button's current state. trackerItems is passed to the button as a lambda
 * for tracking.
 */
@Composable
fun FollowItem(
    profileIconUrl: String,
    name: String,
    avatarLevel: AvatarVipType? = null,
    isSelf: Boolean = false,
    trackerItem: FollowInfo,
    onClick: () -> Unit,
    onFollowClick: (followId: Long, followOrNot: Boolean) -> Unit,
    trackerItems: () -> FollowInfo,
) {
    Row(
        Modifier.fillMaxWidth().height(64.p).padding(horizontal = Space.pPadding).KimiIndication(click@{
            // Tapping your own row does nothing, so you never navigate to your own page from this
            // list.
            if (isSelf) {
                return@click
            }
            onClick()
        }, KimiTheme.colors.fillContentPrimary), verticalAlignment = Alignment.CenterVertically
    ) {
        val model = rememberCircleImageLoader(isSelf, profileIconUrl)
        RichCircleImage(
            source = model,
            modifier = Modifier.size(48.p),
            avatarLevel = avatarLevel,
            tagModifier = Modifier.size(12.p),
            tagPainter = BadgeAvatarTag
        )
        Spacer(Modifier.width(8.p))
        Text(text = name, style = MdsTypography.Body16Regular)
        Spacer(Modifier.weight(1f))
        // Your own row has no follow button. The requested state passed on is the inverse of the
        // current isFollow.
        if (!isSelf) {
            //是否关注
            FollowButton(
                modifier = Modifier,
                isFollow = trackerItem.isFollow,
                isMutualFollow = trackerItem.isMutualFollow,
                userId = trackerItem.userId,
                followWrapper = { followId ->
                    onFollowClick(followId, !trackerItem.isFollow)
                },
                trackerItem = trackerItems
            )
        }
    }
}

/**
 * Row data for the follow lists. It is copied with a new isFollow when a follow is toggled.
 */
data class FollowInfo(
    val userId: String,
    val userName: String,
    val isFollow: Boolean,
    val isSelf: Boolean,
    val isMutualFollow: Boolean,
    val canUseCloseFollow: Boolean = true,
    val closeset: Int = 0
)

@Composable
private fun FollowButton(
    modifier: Modifier = Modifier,
    isFollow: Boolean,
    isMutualFollow: Boolean,
    userId: String,
    followWrapper: (followId: Long) -> Unit,
    trackerItem: () -> FollowInfo,
) {
    /**
     * The tracking bean is built from a lambda, so it reads the current trackerItem() values
     * rather than ones captured at composition.
     */
    StainBoxWrapper(modifier, "FollowButton", trackerItem = {
        val item = trackerItem()
        val type = when {
            // Order matters: not following is checked first, so isMutualFollow only reports
            // "friend" when isFollow is also true. For example, isFollow=false with
            // isMutualFollow=true reports "follow".
            !isFollow -> "follow"
            isMutualFollow -> "friend"
            else -> "following"
        }
        StainBean (
            key = "profile",
            page = "recommend",
            subPage = "follow",
            element = "button",
            type = type,
            userId = item.userId,
            userName = item.userName,
            isFollowing = isFollow,
            isFollowed = isMutualFollow
        )
    }) {
        Box(
            modifier = Modifier
                .run {
                    // A followed state gets an outlined, muted box and a not-followed state gets a
                    // filled tertiary box.
                    if (isFollow) {
                        border(0.5.p,
                            KimiTheme.colors.strokeFocusLow,
                            RoundedCornerShape(Space.Micro)).background(
                            KimiTheme.colors.fillBgTertiary, RoundedCornerShape(Space.Micro)
                        )
                    } else {
                        background(
                            MaterialTheme.colorScheme.tertiary,
                            RoundedCornerShape(Space.Micro)
                        )
                    }
                }
                .KimiIndication(RoundedCornerShape(Space.Micro)) {
                    // A signed-out user is sent to the login route and followWrapper is never
                    // called, so no follow request starts without an account.
                    if (AccountManager.isLogin) {
                        // A user id that is empty or not a plain number is passed to the follow
                        // callback as 0 rather than throwing.
                        followWrapper(userId.toLongOrNull() ?: 0L)
                    } else {
                        KimiPage.instance.navigate(NavigationRoute.Login.path)
                    }
                }, contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isFollow) {
                    // The mutual label is only reachable inside the followed branch, the same
                    // precedence as the tracking type above.
                    if (isMutualFollow) {
                        getStringResource(Res.string.profile_relationship_vc_each_other_followed)
                    } else {
                        getStringResource(Res.string.profile_relationship_vc_followed)
                    }
                } else {
                    "+ " + getStringResource(Res.string.profile_relationship_vc_follow)
                },
                style = MdsTypography.LabelKeywordSemibold.copy(
                    MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(Space.Default)
            )
        }
    }
}

@Composable
fun CloseFollow(
    modifier: Modifier,
    closeFollow: Int,
    canUseCloseFollow: Boolean,
    onClick: (Int) -> Unit
) {
}

/**
 * This overload adds an icon and an action button that runs onWebJumpWrapper. The overload below
 * has only a fixed icon and text.
 */
@Composable
private fun FollowEmptyTip(iconId: Int, tip: String, onWebJumpWrapper: () -> Unit) {
    Column(
        Modifier.padding(top = 135.p).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(iconId), contentDescription = null, tint = KimiTheme.colors.contentTertiary
        )
        Spacer(Modifier.padding(top = Space.Dense))
        Text(
            text = tip, style = MdsTypography.Body16Regular.copy(MaterialTheme.colorScheme.onTertiary)
        )
        Spacer(Modifier.padding(top = Space.Hecto))
        Box(
            modifier = Modifier.padding(
                vertical = Space.FemtoAuxiliary, horizontal = Space.pPaddingPlus
            ).KimiIndication(RoundedCornerShape(Space.Micro)) {
                // The click is applied before the background, so the whole padded box reacts to
                // taps.
                onWebJumpWrapper()
            }.background(MaterialTheme.colorScheme.onSurface, RoundedCornerShape(Space.Micro))
        ) {
            Text(
                text = getStringResource(R.string.follow_go_open_old), style = MdsTypography.Body14Regular.copy(
                    color = MaterialTheme.colorScheme.surface
                ), modifier = Modifier.padding(
                    vertical = Space.Default, horizontal = Space.double
                )
            )
        }
    }
}

@Composable
private fun FollowEmptyTip(tip: String) {
    Column(
        Modifier.padding(top = Space.Hecto).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_follow_black_empty_icon),
            contentDescription = null,
            tint = KimiTheme.colors.contentTertiary,
        )
        Spacer(Modifier.padding(top = Space.Dense))
        Text(
            text = tip,
            style = MdsTypography.Body16Regular.copy(MaterialTheme.colorScheme.onTertiary),
        )
    }
}

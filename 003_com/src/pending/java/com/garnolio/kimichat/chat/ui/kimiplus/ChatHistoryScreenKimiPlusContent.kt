/*
 * Builds the sidebar panel as two stacked cards: a header card with the user info row and, under
 * Chinese locale, either a message/role/setting row or a KimiPlus entrance, and below it a history
 * card with a title row and the chat history list. Clicks either navigate directly through
 * navController (login, phone binding, KimiPlus square, notifications, settings) or are wrapped
 * into ChatEvents and passed to onEvent. The model supplies edit mode, history items, the current
 * session and the scroll-to-top trigger. One remembered history list state is shared by the title
 * row's delete header and the list, so both see the same selection and scroll position. Login
 * checks call AccountManager directly each time the UI is composed or a click is handled.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.MainPages
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.SidebarTracker
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.singleClickAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_history
import kimi.shared.generated.resources.refresh
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * 「个人入口 + KimiPlus 入口 + 历史列表」内容。
 *
 * @param model 聊天数据模型。
 * @param navController 路由导航控制器。
 * @param viewModel MainViewModel，用于跳转登录。
 * @param guestGroup 访客分组。
 * @param onMoreSettingClick 点击「更多设置」入口的回调。
 * @param onEvent Chat 事件分发回调。
 * @param drawerController 抽屉控制器；「加载历史会话」时关闭抽屉。
 */
@Composable
fun ColumnScope.ChatHistoryScreenKimiPlusContent(
    // 聊天数据模型
    model: ChatModel,
    navController: NavHostController,                    // 路由导航控制器
    viewModel: MainViewModel,                            // MainViewModel（传给 navigationToLogin）
    guestGroup: State<Int>,                              // 访客分组（内部比较 == 0 / != 0）
    onMoreSettingClick: () -> Unit,                      // 点击「更多设置」的回调
    onEvent: (ChatEvents) -> Unit,                       // 聊天事件分发回调
    drawerController: DrawerController                   // 抽屉控制器（仅加载历史会话时用 closeDrawer）
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                // 顶部用户信息卡片 + KimiPlus 入口
                val headerPadding = 16.dp
                // In history edit mode the whole header card is drawn at half opacity; alpha only
                // changes drawing, so its click handlers stay active.
                Box(
                    modifier = Modifier.fillMaxWidth().alpha(if (model.inEditHistoryMode) 0.5f else 1f),
                    contentAlignment = Alignment.TopCenter
                ) {
                    Column(
                        modifier = Modifier.statusBarsPadding().padding(top = 24.dp).padding(horizontal = 12.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(KimiComposeTheme.colors.bgTertiary)
                    ) {
                        // Three handlers are passed by position: the first goes to login with
                        // scene "UserInfoHeader", the second navigates straight to PageLogin, and
                        // the third is the more-settings action below.
                        UserInfoHeader(headerPadding, {
                            navController.navigationToLogin(
                                viewModel,
                                "UserInfoHeader"
                            )
                        }, {
                            navController.safeNavigate(MainPages.PageLogin)
                        }, {
                            // Guest group 0 opens settings whatever the login state. For any other
                            // group, a logged-in user who must bind a phone goes to phone login,
                            // and other logged-in users open settings. A user who is not logged in
                            // matches no branch, so the click does nothing. For example,
                            // guestGroup = 1 while logged out leaves the screen as it is.
                            if (guestGroup.value == 0) {
                                onMoreSettingClick()
                                ChatTracker.enterSettingPage()
                            } else if (AccountManager.isLogin() && AccountManager.needBindPhone()) {
                                navController.navigationToPhoneLogin(true)
                            } else if (AccountManager.isLogin()) {
                                onMoreSettingClick()
                                ChatTracker.enterSettingPage()
                            }
                        })
                        // Read once per composition; outside Chinese locale the header card holds
                        // only the user info row, with no divider and no KimiPlus entry of either
                        // kind.
                        val isChinese = I18NSwitch.isChinese()
                        if (isChinese) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = headerPadding),
                                thickness = 0.5.dp,
                                color = KimiComposeTheme.colors.separatorsS1
                            )
                            // 登录且开启社区配置时展示消息中心入口
                            if (AccountManager.isLogin() && KimiABConfigs.community()) {
                                // The role entry does the same two steps as the logged-in KimiPlus
                                // entrance below: navigate to the square, then tell the model the
                                // entry guide was clicked. Inbox clicks pass "kimiHistory" to the
                                // notification route before tracking.
                                KimiPlusMessageSettingEntrance(
                                    onRoleEntryClick = {
                                        navController.safeNavigate(MainPages.KimiPlusSquare)
                                        model.onKimiPlusEntryGuideClicked()
                                    },
                                    onInboxClick = {
                                        navController.safeNavigate(MainPages.KimiNotificationRoute("kimiHistory"))
                                        SidebarTracker.sidebarMessageClick()
                                    },
                                    onSettingClick = {
                                        navController.safeNavigate(MainPages.PageSetting)
                                    }
                                )
                            } else {
                                // Reached when logged out or when the community config is off.
                                // Outcomes: group 0 and logged in opens the square; group 0 and
                                // logged out goes to login with scene "kimi_plus_square". Other
                                // groups: needs phone binding goes to phone login; logged in opens
                                // the square; otherwise login with scene "enter_kimi+".
                                KimiPlusEntrance(headerPadding) {
                                    if (guestGroup.value == 0) {
                                        if (AccountManager.isLogin()) {
                                            // Only the logged-in navigation to the square is
                                            // wrapped in singleClickAction; the login navigations
                                            // in the other branches are not.
                                            singleClickAction {
                                                navController.safeNavigate(MainPages.KimiPlusSquare)
                                                model.onKimiPlusEntryGuideClicked()
                                            }
                                        } else {
                                            navController.navigationToLogin(
                                                viewModel,
                                                "kimi_plus_square"
                                            )
                                        }
                                    } else {
                                        if (AccountManager.isLogin() && AccountManager.needBindPhone()) {
                                            // The enter method is recorded before navigating, so
                                            // it is already set when the phone login flow starts.
                                            LoginTracker.setLoginEnterMethod("enter_kimi+")
                                            navController.navigationToPhoneLogin(true)
                                        } else if (AccountManager.isLogin()) {
                                            singleClickAction {
                                                navController.safeNavigate(MainPages.KimiPlusSquare)
                                                model.onKimiPlusEntryGuideClicked()
                                            }
                                        } else {
                                            navController.navigationToLogin(
                                                viewModel,
                                                "enter_kimi+"
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Takes the space left under the header card, so the history list is sized by what
                // the header uses.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // 历史列表
                    Column(
                        modifier = Modifier.padding(top = 20.dp)
                            .padding(horizontal = 12.dp)
                            .then(
                                // 登录时仅裁剪顶部圆角；未登录时保留 navigationBarsPadding
                                if (AccountManager.isLogin()) {
                                    // When logged in, only the top corners are rounded and the
                                    // card gets no bottom inset; the inner column at the list adds
                                    // navigationBarsPadding instead. When logged out, the card is
                                    // inset and fully rounded, and the inner column still adds its
                                    // own inset.
                                    Modifier.clip(RoundedCornerShape(14.dp, 14.dp, 0.dp, 0.dp))
                                } else {
                                    Modifier.navigationBarsPadding()
                                        .clip(RoundedCornerShape(14.dp))
                                }
                            )
                            .background(color = KimiComposeTheme.colors.bgTertiary),
                        verticalArrangement = Arrangement.Center
                    ) {
                        //历史顶部展示
                        val inEditHistoryMode = model.inEditHistoryMode
                        // A single state is created here from the current model values and passed
                        // to both DeleteHistoryHeader and ChatHistoryList. It must exist before
                        // the LaunchedEffect that scrolls it. inHistorySearch is false because
                        // this is the plain history view, not the search view.
                        val historyListState = rememberHistoryListState(
                            inHistorySearch = false,
                            inEditHistoryMode = inEditHistoryMode,
                            parentScrollNestedEnabled = true,
                            queryHistoryLoadingMore = model.isHistoryChatLoadingMore(),

                            selectDeleteItem = model.selectDeleteItems,
                            currChatSession = model.currentSession,
                            drawerOpen = model.isDrawerOpen(),

                            historyScrollToTopListener = true,
                            bottomPadding = 12.dp,
                        )
                        // Keyed on model.historyScrollToTop, so each change of that value cancels
                        // any running effect and runs historyScrollEffect again on the shared
                        // state; an unchanged value does not re-run it.
                        LaunchedEffect(model.historyScrollToTop) {
                            historyScrollEffect(model, historyListState)
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().height(56.dp)
                                .padding(horizontal = headerPadding),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Edit mode replaces the title, refresh and search row with the delete
                            // header. Its delete options and edit-status changes are wrapped as
                            // DeleteHistoryChatOpt and ChangeEditStatus, the same wrappers the
                            // list uses.
                            if (model.inEditHistoryMode) {
                                DeleteHistoryHeader(
                                    state = historyListState,
                                    loadedHistoryItems = model.historyItems,
                                    onEvent = { onEvent(ChatEvents.DeleteHistoryChatOpt(it)) },
                                    onEditStatus = { onEvent(ChatEvents.ChangeEditStatus(it)) }
                                )
                            } else {
                                KimiText(
                                    text = stringResource(Res.string.chat_history),
                                    modifier = Modifier,
                                    style = KdcTextStyles.uiT2,
                                    color = KimiComposeTheme.colors.labelsPrimary,
                                )

                                // The manual refresh icon appears only on desktop; on other
                                // platforms refresh goes through the list's onPullRefreshHistory.
                                if (isDesktop()) {
                                    Spacer(modifier = Modifier.width(4.dp))

                                    // remember keeps the accumulated target across recompositions.
                                    // Each click adds a full turn, and the spring animates from
                                    // the current angle to the new target. For example, two quick
                                    // clicks move the target from 0 to 360 to 720, so the icon
                                    // keeps spinning until it reaches 720.
                                    var targetValue by remember { mutableFloatStateOf(0f) }
                                    val rotation = animateFloatAsState(
                                        targetValue = targetValue,
                                        animationSpec = spring(stiffness = 200f),
                                        label = ""
                                    )
                                    Icon(
                                        modifier = Modifier.size(20.dp)
                                            .rotate(rotation.value)
                                            .kimiClick {
                                                // The completion callback is left empty, so this
                                                // click does not wait for the refresh to finish. The
                                                // spin starts right away, after the event is sent.
                                                onEvent(ChatEvents.PullRefreshHistory {
                                                })
                                                targetValue += 360f
                                            },
                                        painter = painterResource(Res.drawable.refresh),
                                        contentDescription = "刷新历史",
                                        tint = KimiComposeTheme.colors.labelsTertiary
                                    )
                                }
                                // The weighted spacer takes the leftover width, pushing the search
                                // entry to the end of the row.
                                Spacer(modifier = Modifier.weight(1f))

                                // A logged-out user is sent to login with scene "search" and a
                                // logged-in user enters search mode. The sidebar search tracker
                                // fires in both cases. The list's own onSearchClick below enters
                                // search mode without this login check.
                                ChatHistorySearchEntry(
                                    onSearchClick = {
                                        if (!AccountManager.isLogin()) {
                                            navController.navigationToLogin(
                                                viewModel,
                                                scene = "search"
                                            )
                                        } else {
                                            model.setInSearchHistoryMode(true)
                                        }

                                        SidebarTracker.sidebarSearchClick()
                                    }
                                )
                            }
                        }
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = headerPadding),
                            thickness = 0.5.dp,
                            color = KimiComposeTheme.colors.separatorsS1
                        )
                        // Applies the bottom system-bar inset to the list in both login states, in
                        // addition to any inset on the card.
                        Column(modifier = Modifier.navigationBarsPadding()) {

                            // The list gets the same state as the header, plus the flat items and
                            // their grouping. Most callbacks are wrapped into ChatEvents and sent
                            // to onEvent. Long press only records tracking. Image preview is
                            // ignored in edit mode and tagged with the history-page tracking
                            // values. Chat calls pass null, "chat_history" and the item's id as
                            // callId. Pull refresh forwards the list's completion callback, unlike
                            // the desktop icon. The sync-history prompt goes to login with scene
                            // "sync_history".
                            ChatHistoryList(
                                historyListState,
                                loadedHistoryItems = model.historyItems,
                                loadedHistoryItemsGroup = model.historyItemsGroup,
                                onLoadMore = {
                                    onEvent(ChatEvents.LoadMoreChatHistory)
                                },
                                onItemClick = { index, item ->
                                    if (model.inEditHistoryMode) {
                                        // While editing, a tap only toggles the item's delete
                                        // selection; it never opens a chat.
                                        onEvent(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item)))
                                    } else {
                                        // The presence of a default KimiPlus id decides the route.
                                        // A non-empty id opens a KimiPlus chat for that history
                                        // item. An empty id loads the session in the current chat
                                        // through an event.
                                        val defaultKimiPlusId = item.defaultKimiPlusId
                                        if (defaultKimiPlusId.isNotEmpty()) {
                                            val kimiPlusItem =
                                                KimiPlusDataCenter.getKimiPlusInfo(defaultKimiPlusId)
                                            // If the KimiPlus info for the id is not valid,
                                            // nothing happens. There is no fallback to loading the
                                            // session, and the drawer stays open.
                                            if (kimiPlusItem.isValid()) {
                                                // The two empty strings go in the route builder's
                                                // middle arguments. item.id is passed last so the
                                                // KimiPlus chat opens this history session.
                                                navController.safeNavigate(
                                                    MainPages.buildKimiPlusChatRoute(
                                                        kimiPlusItem,
                                                        "",
                                                        "",
                                                        item.id
                                                    ),
                                                )
                                            }
                                        } else {
                                            // 加载历史会话
                                            onEvent(ChatEvents.LoadHistorySession(item))
                                            // The drawer is closed only on this path, after
                                            // LoadHistorySession has been sent. The KimiPlus path
                                            // leaves drawer handling to the navigation.
                                            drawerController.closeDrawer()
                                        }
                                    }
                                },
                                onItemLongClick = { item ->
                                    ChatTracker.longPressChatHistoryItem(true)
                                },
                                onImagePreview = { item, list, point ->
                                    if (!model.inEditHistoryMode) {
                                        // 历史页图片点击埋点参数：sub_page=chat_history_page, target_element=pic_tap_history_page
                                        onEvent(
                                            ChatEvents.PreviewAttachment(
                                                item,
                                                list,
                                                point,
                                                subPage = "chat_history_page",
                                                targetElement = "pic_tap_history_page"
                                            )
                                        )
                                    }
                                },
                                onDeleteOpt = { onEvent(ChatEvents.DeleteHistoryChatOpt(it)) },
                                onEditStatus = { onEvent(ChatEvents.ChangeEditStatus(it)) },
                                onSearchClick = { model.setInSearchHistoryMode(true) },
                                onEditTitle = {
                                    onEvent(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.StartEdit(it)))
                                },
                                onPullRefreshHistory = { callback ->
                                    onEvent(ChatEvents.PullRefreshHistory { callback() })
                                },
                                onChatCall = {
                                    onEvent(
                                        ChatEvents.ChatCall(
                                            ChatEvents.ChatCall.GotoCall(
                                                null,
                                                "chat_history",
                                                callId = it.id
                                            )
                                        )
                                    )
                                },
                                onTogglePin = {
                                    onEvent(ChatEvents.TogglePin(it))
                                },
                                onSyncHistoryClick = {
                                    navController.navigationToLogin(
                                        viewModel,
                                        scene = "sync_history"
                                    )
                                },
                                // 仅未登录时展示
                                showVoicingBanner = !AccountManager.isLogin()
                            )
                        }
                    }
                }
            }
        }
    }
}

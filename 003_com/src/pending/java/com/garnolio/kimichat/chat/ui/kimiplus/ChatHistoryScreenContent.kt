/*
 * Builds the chat-history panel of the sidebar: the user info block sits on top, and a rounded
 * card below it holds a header row and the scrollable history list. Display state is read from
 * ChatModel. User actions become ChatEvents sent to onHistoryEvent (edit mode, deletion, refresh,
 * paging, pinning, title edits) or to onChatEvent (opening a session, previewing an attachment,
 * starting a call). Navigation goes through navController. Login status from AccountManager is
 * read at several points: it changes the card's shape and bottom inset, sends search and sync taps
 * to login, and turns on the list's login guide. One list state object is created here and shared
 * by the header, the scroll-to-top effect and the list.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp

import androidx.navigation.NavHostController

import com.garnolio.kimichat.base.Event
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
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_history
import kimi.shared.generated.resources.refresh

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Declared on ColumnScope but lays out its own full-size Column; guestGroup and onMoreSettingClick
 * are only passed on to UserInfoLayout, while drawerController is used only to close the drawer
 * after a normal session is opened.
 */
@Composable
internal fun ColumnScope.ChatHistoryScreenContent(
    model: ChatModel,
    navController: NavHostController,
    viewModel: MainViewModel,
    guestGroup: State<Int>,
    onMoreSettingClick: () -> Unit,
    onHistoryEvent: (Event) -> Unit,
    onChatEvent: (Event) -> Unit,
    drawerController: DrawerController,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 用户信息布局
        UserInfoLayout(
            model,
            16.dp,
            navController,
            viewModel,
            guestGroup,
            onMoreSettingClick
        )

        // The Box only centres the card horizontally at the top; the card itself has no fixed size
        // and grows with its content.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Modifier order matters here: padding comes first so the card is inset, and clip
            // comes before background so the tertiary colour is painted inside the rounded shape
            // rather than as a full rectangle.
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .padding(horizontal = 12.dp)
                    .let {
                        // Logged in: RoundedCornerShape(14.dp, 14.dp) rounds only the top two
                        // corners, so the card runs to the bottom edge and the inner list column
                        // handles the navigation bar inset.
                        if (AccountManager.isLogin()) {
                            it.clip(RoundedCornerShape(14.dp, 14.dp))
                        } else {
                            // Logged out: the navigation bar inset is applied to the card itself
                            // before clipping, so all four rounded corners stay visible above the
                            // system bar.
                            it
                                .navigationBarsPadding()
                                .clip(RoundedCornerShape(14.dp))
                        }
                    }
                    .background(
                        KimiComposeTheme.colors.bgTertiary
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // This single state object is handed to the delete header, the scroll-to-top
                // effect and ChatHistoryList, so edit mode, selection and scroll position agree
                // across all three.
                val histories = rememberHistoryListState(
                    inEditHistoryMode = model.inEditHistoryMode,
                    isLoadingMore = model.isHistoryChatLoadingMore,
                    selectDeleteItems = model.selectDeleteItems,
                    currentSession = model.currentSession,
                    isDrawerOpen = model.isDrawerOpen,
                    historyItemContentPadding = 12.dp,
                )
                // Keyed on model.historyScrollToTop, so the effect runs on first composition and
                // again each time that value changes, cancelling any scroll still in progress.
                LaunchedEffect(model.historyScrollToTop) {
                    scrollHistoryToTop(model, histories)
                }
                // The fixed 56.dp height keeps the header the same size whether it shows the
                // delete header or the title row, so the list below does not jump when edit mode
                // toggles.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The header content follows model.inEditHistoryMode: in edit mode it shows
                    // delete controls, otherwise the title, an optional refresh icon and the
                    // search entry.
                    if (model.inEditHistoryMode) { // 处于删除模式
                        // Delete options are wrapped in DeleteHistoryChatOpt, and the trailing
                        // lambda receives the requested edit state and forwards it as
                        // ChangeEditStatus, so leaving edit mode goes through the event handler
                        // rather than changing the model directly.
                        DeleteHistoryHeader(
                            histories,
                            model.historyItems,
                            onDeleteHistoryChatOpt = { opt ->
                                onHistoryEvent.invoke(
                                    ChatEvents.DeleteHistoryChatOpt(opt)
                                )
                            },
                        ) { childInEditMode ->
                            onHistoryEvent.invoke(
                                ChatEvents.ChangeEditStatus(
                                    childInEditMode
                                )
                            )
                        }
                    } else {
                        KimiText(
                            text = stringResource(Res.string.chat_history),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KdcTextStyles.uiT2,
                        )
                        // The spinning refresh icon appears only on desktop.
                        if (isDesktop()) {
                            Spacer(
                                modifier = Modifier.width(4.dp)
                            )
                            //转动
                            var rotation by remember { mutableFloatStateOf(0f) }
                            // rotation is the target angle and is remembered across
                            // recompositions; the spring with low stiffness eases the icon toward
                            // it, so each change plays as a slow turn.
                            val rotationAngleAnimated = animateFloatAsState(
                                targetValue = rotation,
                                animationSpec = spring(
                                    stiffness = Spring.StiffnessLow
                                ),
                                label = "",
                            )
                            Icon(
                                painterResource(Res.drawable.refresh),
                                contentDescription = "刷新历史",
                                modifier = Modifier.size(20.dp).rotate(rotationAngleAnimated.value).kimiClick {
                                    // The refresh is sent with an empty completion callback, so
                                    // the spin follows the click only and does not wait for the
                                    // refresh to finish.
                                    onHistoryEvent.invoke(ChatEvents.PullRefreshHistory { _ ->

                                    })
                                    // Adding 360 instead of resetting makes every click one more
                                    // full turn in the same direction: after two clicks the target
                                    // is 720, and a click during a turn extends that turn.
                                    rotation += 360f
                                },
                                tint = KimiComposeTheme.colors.labelsTertiary
                            )
                        }
                        // The weighted spacer takes the remaining width, pushing the search entry
                        // to the right end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        ChatHistorySearchEntry(
                            onClick = {
                                if (!AccountManager.isLogin()) {
                                    // Logged-out users are sent to login with the "search" source
                                    // instead of entering search mode; the sidebar search click is
                                    // tracked in both cases.
                                    navController.navigationToLogin(
                                        viewModel,
                                        "search"
                                    )
                                } else {
                                    model.setInSearchHistoryMode(true)
                                }
                                SidebarTracker.sidebarSearchClick()
                            }
                        )
                    }
                }
                // A thin divider separates the header row from the list.
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
                // This inset applies in both login states, keeping the last list items clear of
                // the navigation bar.
                Column(
                    modifier = Modifier.navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ChatHistoryList(
                        listState = histories,
                        historyItems = model.historyItems,
                        historyItemsGroup = model.historyItemsGroup,
                        onLoadMore = {
                            onHistoryEvent.invoke(ChatEvents.LoadMoreChatHistory)
                        },
                        onClick = { onClickIndex, item ->
                            if (model.inEditHistoryMode) { // 当前处于编辑模式
                                // In edit mode a tap only toggles the item's delete selection and
                                // never opens the chat.
                                onHistoryEvent.invoke(
                                    ChatEvents.DeleteHistoryChatOpt(
                                        ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item)
                                    )
                                )
                            } else {
                                // Items carrying a default KimiPlus id open a dedicated KimiPlus
                                // chat screen instead of loading into the current chat.
                                val defaultKimiPlusID = item.defaultKimiPlusId
                                if (defaultKimiPlusID.isNotEmpty()) {
                                    val plusInfo =
                                        KimiPlusDataCenter.getKimiPlusInfo(item.defaultKimiPlusId)
                                    // If the looked-up KimiPlus info is not valid, the tap does
                                    // nothing; this path also leaves the drawer open.
                                    if (plusInfo.isValid()) {
                                        // The route is built from the plus info and the history
                                        // item's id, with empty strings for the other two
                                        // arguments.
                                        navController.safeNavigate(
                                            MainPages.buildKimiPlusChatRoute(plusInfo, "", "", item.id)
                                        )
                                    }
                                } else {
                                    // Ordinary sessions are loaded into the current chat through
                                    // the chat event handler, and then the drawer closes so the
                                    // chat is visible.
                                    onChatEvent.invoke(ChatEvents.LoadHistorySession(item))
                                    drawerController.closeDrawer()
                                }
                            }
                        },
                        onLongPress = { item ->
                            ChatTracker.longPressChatHistoryItem(true)
                        },
                        onPreviewAttachment = { att, atts, offset ->
                            if (!model.inEditHistoryMode) {
                                // Attachment taps are ignored in edit mode; otherwise the chat id
                                // comes from the attachment's trackInfo, the history-page source
                                // labels are passed, and historyChat is null.
                                onChatEvent.invoke(
                                    ChatEvents.PreviewAttachment(
                                        att.trackInfo.chatId,
                                        att,
                                        atts,
                                        offset,
                                        "chat_history_page",
                                        "pic_tap_history_page",
                                        historyChat = null
                                    )
                                )
                            }
                        },
                        onDeleteHistoryChatOpt = { opt ->
                            onHistoryEvent.invoke(
                                ChatEvents.DeleteHistoryChatOpt(
                                    opt
                                )
                            )
                        },
                        onChangeEditStatus = {
                            onHistoryEvent.invoke(ChatEvents.ChangeEditStatus(it))
                        },
                        onSearchClicked = {
                            model.setInSearchHistoryMode(true)
                        },
                        onEditHistoryTitle = { item ->
                            onHistoryEvent.invoke(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.StartEdit(item)))
                        },
                        onUpdateHistory = { endAction ->
                            onHistoryEvent.invoke(ChatEvents.PullRefreshHistory {
                                // The list's end action runs only when the refresh completion
                                // callback fires, so a pull-to-refresh indicator stays visible
                                // until the refresh reports that it is done.
                                endAction()
                            })
                        },
                        onCallHistory = { historyChat ->
                            onChatEvent.invoke(
                                ChatEvents.ChatCall(
                                    ChatEvents.ChatCall.GotoCall(
                                        source = "chat_history",
                                        chatId = historyChat.id
                                    )
                                )
                            )
                        },
                        onPinChatHistory = {
                            onHistoryEvent.invoke(ChatEvents.TogglePin(it))
                        },
                        showLoginGuide = !AccountManager.isLogin(),
                        onLoginGuidePinEntryClick = {
                            navController.navigationToLogin(
                                viewModel,
                                "sync_history"
                            )
                        }
                    )
                }
            }
        }

    }


}

/*
 * Builds the content of the main page's side drawer: a user header with a settings entry and a
 * Kimi+ entry, a search entry, an optional banner for copying a link, and the chat history list.
 * ChatHistoryScreenKimiPlus reads shared state from state.chatModel and sends most user actions to
 * the main view model as ChatEvents. Some actions instead write model flags directly, such as
 * inSearchHistoryMode and pcBannerDialogState, which are left for other screens to react to. Login
 * and phone-binding checks gate the header actions, and those checks differ by the value of
 * KimiABConfigs.guestModeGroup. The history view model is told when the drawer content enters and
 * leaves composition.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DismissibleDrawerSheet
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import coil3.compose.AsyncImage

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.mainPageDrawerWidth
import com.garnolio.kimichat.chat.ui.ConfirmDialogState
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.copyToClipboard
import com.garnolio.kimichat.login.LoginTracker
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.click_to_login
import kimi.composeapp.generated.resources.default_kimi_avatar_v2
import kimi.composeapp.generated.resources.description_avatar
import kimi.composeapp.generated.resources.description_copy_link
import kimi.composeapp.generated.resources.description_enter_kimi_plus
import kimi.composeapp.generated.resources.description_enter_setting
import kimi.composeapp.generated.resources.icon_arrow_right_16
import kimi.composeapp.generated.resources.icon_kimiplus_flower
import kimi.composeapp.generated.resources.icon_search
import kimi.composeapp.generated.resources.light_default_kimi_avatar_v2
import kimi.composeapp.generated.resources.search

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Assembles the drawer sheet and wires every callback of the header, search entry, banner and
 * history list to events, navigation or model flags. The drawerController default is the
 * DrawerController object itself. Clicking a history item uses that controller to close the
 * drawer.
 */
@Composable
fun ChatHistoryScreenKimiPlus(
    state: MainUIState,
    navController: NavHostController,
    drawerController: DrawerController = DrawerController,
    onMoreSettingClick:()->Unit,
){
    val historyViewModel = state.mainViewModel.historyViewModel
    historyViewModel.getModel()
    val model = state.chatModel
    val inEditMode = model.inEditHistoryMode
    val mainViewModel = state.mainViewModel
    // Keyed on mainViewModel so the bound reference to take is created again only when the view
    // model instance changes; the callbacks below all send events through it.
    val onEvent = remember(mainViewModel) { mainViewModel::take }
    val mainPageDrawerWidth = mainPageDrawerWidth()
    // Keyed on Unit, so onVisibleChange(true) runs once when this screen enters composition. The
    // matching onVisibleChange(false) runs in onDispose when it leaves, so the two calls always
    // come in pairs.
    DisposableEffect(Unit){
        state.mainViewModel.historyViewModel.onVisibleChange(true)
        onDispose {
            state.mainViewModel.historyViewModel.onVisibleChange(false)
        }
    }
    // Enabled only while the history list is in edit mode, so Back then leaves edit mode instead
    // of taking the normal back action.
    BackHandler(inEditMode.value) {
        onEvent(ChatEvents.ChangeEditStatus(false))
    }
    // The config holder is remembered once, but its value is read at each click, so the branch
    // below follows the value current at click time.
    val guestModeGroup = remember {
        KimiABConfigs.guestModeGroup
    }

    DismissibleDrawerSheet(
        modifier = Modifier.width(mainPageDrawerWidth),
        drawerContainerColor = KimiComposeTheme.colors.fullSurface,
        drawerTonalElevation = 12.dp,
        windowInsets = WindowInsets.systemBars.exclude(WindowInsets.systemBars)
            .exclude(
                WindowInsets.navigationBars
            ),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                Column(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth().displayCutoutPadding().systemBarsPadding(),
                ) {
                    // Header routing. When guestModeGroup is 0, settings open without any login
                    // check. Otherwise a logged-in user who still needs to bind a phone goes to
                    // phone login first, a logged-in user goes to settings, and a logged-out user
                    // goes to login with the source "avatar".
                    UserSettingHeader(
                        onMoreClick = {
                            if ((guestModeGroup.value as Int) == 0) {
                                onMoreSettingClick.invoke()
                                ChatTracker.enterSettingPage()
                            } else {
                                if (AccountManager.isLogin() && AccountManager.needBindPhone()) {
                                    navigationToPhoneLogin(navController, true)
                                } else if (AccountManager.isLogin()) {
                                    onMoreSettingClick.invoke()
                                    ChatTracker.enterSettingPage()
                                } else {
                                    navController.navigationToLogin("avatar")
                                }
                            }
                        },
                        onKimiPlusClick = {
                            if ((guestModeGroup.value as Int) == 0) {
                                if (AccountManager.isLogin()) {
                                    singleClickAction {
                                        navController.safeNavigate("kimi_plus_square")
                                        model.onKimiPlusEntryGuideClicked()
                                    }
                                } else {
                                    navController.navigationToLogin("kimi_plus_square")
                                }
                            } else {
                                if (AccountManager.isLogin() && AccountManager.needBindPhone()) {
                                    LoginTracker.setLoginEnterMethod("enter_kimi+")
                                    navigationToPhoneLogin(navController, true)
                                } else if (AccountManager.isLogin()) {
                                    singleClickAction {
                                        navController.safeNavigate("kimi_plus_square")
                                        model.onKimiPlusEntryGuideClicked()
                                    }
                                } else {
                                    navController.navigationToLogin("enter_kimi+")
                                }
                            }
                        }
                    )
                    Spacer(Modifier.height(8.dp))
                    // Only sets the model flag; this is one of two ways into search mode, the
                    // other being the list's clickSearch callback.
                    ChatHistorySearchEntry {
                        model.inSearchHistoryMode.value = true
                    }
                    Spacer(Modifier.height(8.dp))
                    if (AccountManager.isLogin() //登录才能展示
                        && KimiABConfigs.displayPCTips() //灰度打开
                        && model.pcBannerNeedShow.value //没有关闭过
                    ) {
                        // Keyed on the drawer's open state, so the show event fires again each
                        // time the drawer opens while the banner is visible. onDispose is empty
                        // because DisposableEffect must return a disposal result.
                        DisposableEffect(drawerController.isDrawerOpen()) {
                            if (drawerController.isDrawerOpen()) {
                                ChatTracker.pcTipsShow()
                            }
                            onDispose { }
                        }
                        // Read here, during composition, so the click lambda below uses this value
                        // instead of reading the theme itself.
                        val iconCopyPcLink = KimiComposeTheme.icons.iconCopyPcLink
                        // On copy, the text goes to the clipboard and a ConfirmDialogState is
                        // built already showing. It is stored in model.pcBannerDialogState for
                        // another screen to render, and a click event is tracked. Close delegates
                        // to model.dismissPcBanner.
                        PcLinkBanner(
                            onCopy = {
                                copyToClipboard("desktop.example")
                                ConfirmDialogState(
                                    icon = iconCopyPcLink,
                                    title = " Kimi 电脑版地址已复制",
                                    content = "在电脑浏览器打开即可使用"
                                ).apply {
                                    showDialog.value = true
                                }
                                    .let {
                                        model.pcBannerDialogState.value = it
                                    }
                                ChatTracker.pcTipsClick()
                            },
                            onClose = {
                                model.dismissPcBanner()
                            }
                        )
                    }
                    // Bundles the edit flag, load-more status, selected items, current session and
                    // drawer state into a single list state object for ChatHistoryList.
                    val historyListState = rememberHistoryListState(
                        inEditMode = inEditMode,
                        isLoadingMore = model.isHistoryChatLoadingMore(),
                        selectedItems = model.selectDeleteItems,
                        currentSession = model.currentSession,
                        isDrawerOpen = model.isDrawerOpen()
                    )
                    val historyItems = model.historyItems
                    val historyItemsGroup = model.historyItemsGroup
                    // History list wiring. Clicks on items, attachments and rename, plus delete
                    // actions, edit-status changes, load-more, pull-to-refresh and call requests,
                    // all become ChatEvents. Only clickSearch, onBindPhone and the long-press
                    // tracker act directly.
                    ChatHistoryList(
                        historyListState = historyListState,
                        historyGroupItems = historyItemsGroup,
                        historyItems = historyItems,
                        loadMore = {
                            onEvent(ChatEvents.LoadMoreChatHistory)
                        },
                        onItemClick = { group, item ->
                            if (inEditMode.value) {
                                onEvent(
                                    ChatEvents.DeleteHistoryChatOpt(
                                        ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item)
                                    )
                                )
                            } else {
                                onEvent(ChatEvents.LoadHistorySession(item))
                                drawerController.closeDrawer()
                            }
                        },
                        onItemLongClick = { item ->
                            //tracker
                            ChatTracker.longPressChatHistoryItem(true)
                        },
                        onAttachmentClick = { attachment, group, item ->
                            if (!inEditMode.value) {
                                onEvent(
                                    ChatEvents.PreviewAttachment(
                                        attachment,
                                        group,
                                        item,
                                        "chat_history_page",
                                        "pic_tap_history_page"
                                    )
                                )
                            }
                        },
                        onDeleteOptClick = {
                            onEvent(ChatEvents.DeleteHistoryChatOpt(it))
                        },
                        updateEditStatus = {
                            onEvent(ChatEvents.ChangeEditStatus(it))
                        },
                        clickSearch = {
                            model.inSearchHistoryMode.value = true
                        },
                        renameClick = {
                            onEvent(
                                ChatEvents.EditHistoryTitle(
                                    ChatEvents.EditHistoryTitle.StartEdit(it)
                                )
                            )
                        },
                        onPullRefresh = {
                            onEvent(ChatEvents.PullRefreshHistory { _ -> it() })
                        },
                        onCallClick = {
                            onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(source = "chat_history", chatId = it.id)))
                        },
                        onBindPhone = {
                            navController.navigationToLogin("sync_history")
                        }
                    )
                }
            }

        }
    }
}

/**
 * Shows a full-width banner image where a tap anywhere calls onCopy. A square hit area over its
 * top-right corner calls onClose instead.
 */
@Composable
fun PcLinkBanner(
    onCopy: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 8.dp),
        ) {
            // Holds the banner image's measured size in pixels, so the close hit area can be sized
            // from the image height.
            val iconRect = remember {
                mutableStateOf(IntSize.Zero)
            }
            Image(
                painter = painterResource(KimiComposeTheme.icons.bannerPc),
                contentDescription = stringResource(Res.string.description_copy_link),
                modifier = Modifier.fillMaxWidth().wrapContentHeight().noRippleClickable(
                    enabled = true,
                    singleClick = false
                ) {
                    onCopy()
                }
                    .onSizeChanged {
                        // Writes only on a real size change, which avoids a state write and a
                        // recomposition on every layout pass that reports the same size.
                        if (it != iconRect.value) {
                            iconRect.value = it
                        }
                    },
                contentScale = ContentScale.FillWidth
            )
            // Invisible close target. It is declared after the image in the Box, so it sits above
            // it at TopEnd. Its side is a quarter of the image height; for example, a 400px-tall
            // image gives a 100px square. Before the first measurement the size is IntSize.Zero,
            // so the target is 0 and only copy is reachable.
            Spacer(
                modifier = Modifier
                    .size((iconRect.value.height / 4).toDp())
                    .align(Alignment.TopEnd)
                    .noRippleClickable(
                        enabled = true,
                        singleClick = false
                    ) { onClose() }
            )
        }
}

@Composable
fun ChatHistorySearchEntry(function: () -> Unit) {
    // Modifier order matters here. The first padding is an outer margin, the background and ripple
    // then cover the rounded pill, and the last padding insets the icon and text inside it. Moving
    // the ripple after the inner padding would shrink the pressed area.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            .background(
                color = KimiComposeTheme.colors.surfaceLightGray,
                shape = RoundedCornerShape(12.dp)
            )
            .roundRippleClickable(
                pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx()),
                enabled = true,
                isCircle = false,
                offset = Offset(0.dp.toPx(), 0.dp.toPx())
            ) { function() }.pointerHoverIcon(PointerIcon.Hand)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The empty content description leaves the icon to the text beside it, which carries the
        // label.
        Icon(
            painter = painterResource(Res.drawable.icon_search),
            modifier = Modifier.padding(end = 4.dp).size(20.dp),
            contentDescription = "",
            tint = KimiComposeTheme.colors.iconInvert
        )
        KimiText(
            text = stringResource(Res.string.search),
            style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                lineHeight = 20.sp
            ),
        )
    }
}

/**
 * Draws the avatar, the user name and a settings arrow, then a spacer and the Kimi+ icon. The
 * whole row and the arrow both call onMoreClick. Only the Kimi+ icon calls onKimiPlusClick.
 */
@Composable
private fun UserSettingHeader(
    onMoreClick: () -> Unit,
    onKimiPlusClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp)
            .height(44.dp).noRippleClickable {
                onMoreClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        val guestModeGroup = remember { KimiABConfigs.guestModeGroup }
        // Declared var because a logged-out user whose guestModeGroup is not 0 gets the
        // click-to-login text in the brand color instead.
        var name = AccountManager.currentUser.value.name
        var nameXColor = KimiComposeTheme.colors.textPrimary

        // Remembered so both avatar branches share one modifier instance: an 8dp gap, a 36dp size
        // and an 18dp corner, which makes the avatar a circle.
        val imageModifier = remember {
            Modifier.padding(end = 8.dp).size(36.dp).clip(RoundedCornerShape(18.dp))
        }
        // With guestModeGroup 0 the remote avatar loads even when logged out, and the placeholder,
        // error and fallback painters cover a missing or failed avatar. With any other value, a
        // logged-out user instead sees a bundled default avatar picked by dark or light theme.
        if ((guestModeGroup.value as Int) == 0) {
            AsyncImage(
                modifier = imageModifier,
                model = AccountManager.currentUser.value.avatar,
                contentDescription = stringResource(Res.string.description_avatar),
                placeholder = painterResource(KimiComposeTheme.icons.userHolder),
                error = painterResource(KimiComposeTheme.icons.userHolder),
                fallback = painterResource(KimiComposeTheme.icons.userHolder)
            )
        } else {
            if (AccountManager.isLogin()) {
                AsyncImage(
                    modifier = imageModifier,
                    model = AccountManager.currentUser.value.avatar,
                    contentDescription = stringResource(Res.string.description_avatar),
                    placeholder = painterResource(KimiComposeTheme.icons.userHolder),
                    error = painterResource(KimiComposeTheme.icons.userHolder),
                    fallback = painterResource(KimiComposeTheme.icons.userHolder)
                )
            } else {
                name = stringResource(Res.string.click_to_login)
                nameXColor = KimiComposeTheme.colors.textBrand
                Image(
                    modifier = imageModifier,
                    painter = if (KimiThemeManager.isDarkTheme()) painterResource(Res.drawable.default_kimi_avatar_v2) else painterResource(
                        Res.drawable.light_default_kimi_avatar_v2
                    ),
                    contentDescription = stringResource(Res.string.description_avatar),
                )
            }
        }
        // 136dp is the sum of the row's fixed widths. That is 16 plus 16 row padding, 8 plus 36
        // for the avatar, 4, 16 and 16 for the arrow, and 24 for the Kimi+ icon. With a 300dp
        // drawer the name can take up to 164dp before it is cut with an ellipsis.
        KimiText(
            modifier = Modifier.widthIn(max = (mainPageDrawerWidth().value - 136).dp),
            text = name,
            fontWeight = FontWeight(600),
            fontSize = 16.sp,
            lineHeight = 24.sp,
            color = nameXColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
        // A second clickable for settings on top of the row's own. It has a visible ripple and a
        // hand pointer on hover, which the row's noRippleClickable lacks.
        Icon(
            modifier = Modifier.padding(start = 4.dp, end = 16.dp).size(16.dp)
                .roundRippleClickable(
                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    enabled = true,
                    isCircle = true,
                    offset = Offset(0.dp.toPx(), 0.dp.toPx())
                ) {
                    onMoreClick.invoke()
                }.pointerHoverIcon(PointerIcon.Hand),
            painter = painterResource(Res.drawable.icon_arrow_right_16),
            contentDescription = stringResource(Res.string.description_enter_setting),
            tint = KimiComposeTheme.colors.iconPrimary
        )
        // Takes up the remaining width, so the Kimi+ icon is pushed to the end of the row.
        Spacer(
            Modifier.weight(1f)
        )
        // The only control in the header that opens Kimi+. Tracking and login gating happen in the
        // onKimiPlusClick passed by ChatHistoryScreenKimiPlus.
        Icon(
            modifier = Modifier
                .size(24.dp).roundRippleClickable(
                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    enabled = true,
                    isCircle = true,
                    offset = Offset(0.dp.toPx(), 0.dp.toPx())
                ) {
                    onKimiPlusClick.invoke()
                }.pointerHoverIcon(PointerIcon.Hand),
            painter = painterResource(Res.drawable.icon_kimiplus_flower),
            contentDescription = stringResource(Res.string.description_enter_kimi_plus),
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/*
 * Builds the Kimi+ variant of the chat history drawer: a header with the user's avatar, name and a
 * Kimi+ entry, a search box, and the paged history list with a per-row menu and an edit-mode
 * delete footer. The main composable reads its state from the chat model and turns taps into
 * ChatEvents sent through the two composition-local handlers, while moves to other screens go
 * through the NavHostController. The header's look and both header click handlers branch on the
 * guestModeGroup AB config: group V0 opens settings directly, and the other groups first route
 * guests to login and users who need it to phone binding. The history model is told the drawer is
 * visible for exactly as long as the screen stays composed.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DismissibleDrawerSheet
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.mainPageDrawerWidth
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.DeleteHistoryFooterClick
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginTracker
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.navigationToPhoneLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.LocalOnHistoryEvent
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.singleClickAction

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.click_to_login
import kimi.composeapp.generated.resources.default_kimi_avatar_v2
import kimi.composeapp.generated.resources.icon_arrow_right_16
import kimi.composeapp.generated.resources.icon_kimiplus_flower
import kimi.composeapp.generated.resources.icon_search
import kimi.composeapp.generated.resources.light_default_kimi_avatar_v2
import kimi.composeapp.generated.resources.search
import kimi.composeapp.generated.resources.complete
import kimi.composeapp.generated.resources.delete
import kimi.composeapp.generated.resources.delete_conversation
import kimi.composeapp.generated.resources.edit_history_title
import kimi.composeapp.generated.resources.edit_title
import kimi.composeapp.generated.resources.icon_delete
import kimi.composeapp.generated.resources.icon_multi_select
import kimi.composeapp.generated.resources.multi_select
import kimi.shared.generated.resources.Res as SharedRes
import kimi.shared.generated.resources.topalign
import kimi.shared.generated.resources.unpinfromtop
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Drawer sheet listing past chats. It needs the shared MainUIState for the chat model and view
 * models, and it closes the drawer through drawerController, which defaults to the
 * DrawerController object, after a chat is opened. onMoreSettingClick is called only on the header
 * paths that lead to settings.
 */
@Composable
fun ChatHistoryScreenKimiPlus(
    state: MainUIState,
    navController: NavHostController,
    drawerController: DrawerController = DrawerController,
    onMoreSettingClick: () -> Unit
) {
    state.mainViewModel.historyViewModel.collectAndroidModel()
    val chatModel = state.chatModel
    // Each event goes to the view model that registers it: the history list's own events to the
    // history model, opening a chat or previewing a file to the chat model.
    val onChatEvent = LocalOnChatEvent.current
    val onEvent = LocalOnHistoryEvent.current
    // The same helper sets the sheet width here and caps the header name width in
    // UserSettingHeader, so the two stay in step.
    val drawerWidth = mainPageDrawerWidth()
    // Visibility is reported true on entry and false when this leaves the tree, so the history
    // model only knows the drawer is shown while this composable is in the tree.
    LaunchedEffect(Unit) {
        state.mainViewModel.historyViewModel.onVisibleChange(true)
        try {
            awaitCancellation()
        } finally {
            // The reset runs under NonCancellable because the finally block executes inside the
            // already-cancelled effect coroutine, where a plain suspending withContext would throw
            // before reaching the call.
            withContext(NonCancellable) {
                state.mainViewModel.historyViewModel.onVisibleChange(false)
            }
        }
    }
    // Back is intercepted only while in edit mode, and then it leaves edit mode instead of closing
    // the drawer or the screen. remember(onEvent) keeps one callback instance until the handler
    // changes.
    BackHandler(enabled = chatModel.inEditHistoryMode, onBack = remember(onEvent) {
        { onEvent(ChatEvents.ChangeEditStatus(false)) }
    })
    // Only the config object is remembered; its value is read inside the click lambdas, so each
    // tap uses whatever group value holds at that moment.
    val guestModeGroupConfig = remember { KimiABConfigs.guestModeGroup }
    // Excluding systemBars from itself leaves zero insets, so the sheet adds no inset padding of
    // its own; the inner Column pads for cutouts and system bars instead.
    DismissibleDrawerSheet(
        modifier = Modifier.width(drawerWidth),
        drawerContainerColor = KimiComposeTheme.colors.fullSurface,
        drawerTonalElevation = 12.dp,
        windowInsets = WindowInsets.systemBars
            .exclude(WindowInsets.systemBars)
            .exclude(WindowInsets.navigationBars)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth()
                        .displayCutoutPadding()
                        .systemBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Settings tap outside V0: a logged-in user who still needs a phone goes to
                    // phone binding, a logged-in user goes to settings with the settings-page
                    // tracker event, and a guest goes to login with source "avatar". In V0 the tap
                    // goes straight to settings with no login check.
                    UserSettingHeader(
                        onMoreClick = {
                            if (guestModeGroupConfig.value == KimiABVariable.GuestModeGroup.Group.V0.value) {
                                onMoreSettingClick()
                                ChatTracker.enterSettingPage()
                            } else {
                                if (AccountManager.isLogin() && AccountManager.needBindPhone()) {
                                    navController.navigationToPhoneLogin(isBind = true)
                                } else {
                                    if (AccountManager.isLogin()) {
                                        onMoreSettingClick()
                                        ChatTracker.enterSettingPage()
                                    } else {
                                        navController.navigationToLogin(state.mainViewModel, "avatar")
                                    }
                                }
                            }
                        },
                        onKimiPlusClick = {
                            if (guestModeGroupConfig.value == KimiABVariable.GuestModeGroup.Group.V0.value) {
                                // In group V0 only the login check applies: a logged-in user opens
                                // the "kimi_plus_square" route and the entry-guide flag is
                                // updated, and a guest is sent to login with that route name as
                                // source.
                                if (AccountManager.isLogin()) {
                                    singleClickAction {
                                        navController.safeNavigate("kimi_plus_square")
                                        chatModel.onKimiPlusEntryGuideClicked()
                                    }
                                } else {
                                    navController.navigationToLogin(state.mainViewModel, "kimi_plus_square")
                                }
                            } else {
                                // Outside V0, phone binding is checked first, and the login enter
                                // method is recorded as "enter_kimi+" before the bind screen
                                // opens; a guest is sent to login with the same string as source.
                                if (AccountManager.isLogin() && AccountManager.needBindPhone()) {
                                    LoginTracker.setLoginEnterMethod("enter_kimi+")
                                    navController.navigationToPhoneLogin(isBind = true)
                                } else {
                                    if (AccountManager.isLogin()) {
                                        singleClickAction {
                                            navController.safeNavigate("kimi_plus_square")
                                            chatModel.onKimiPlusEntryGuideClicked()
                                        }
                                    } else {
                                        navController.navigationToLogin(state.mainViewModel, "enter_kimi+")
                                    }
                                }
                            }
                        }
                    )
                    Spacer(Modifier.height(8.dp))
                    // The entry only switches the chat model into search mode; the search UI
                    // itself is driven elsewhere by that flag. remember(chatModel) keeps the
                    // lambda stable across recompositions.
                    ChatHistorySearchEntry(onClick = remember(chatModel) {
                        {
                            chatModel.inSearchHistoryMode = true
                        }
                    })
                    Spacer(Modifier.height(8.dp))
                    // The load-more row at the end asks for the next page while the model is not
                    // already loading one.
                    val historyListState = rememberHistoryListState(
                        hasLoadMoreFooter = true,
                        footerLoading = chatModel.isHistoryChatLoadingMore,
                        inEditHistoryMode = chatModel.inEditHistoryMode,
                        selectToDeleteHistoryItems = chatModel.selectDeleteItems,
                    )
                    // Pinned chats first, then the others, each chat once.
                    val historyResponse = chatModel.historyItemsV2
                    // Recomputed only when a new response object arrives. distinctBy keeps the
                    // first occurrence, so a chat in both lists stays at its pinned position:
                    // pinned [A] and chats [B, A] give [A, B].
                    val historyItems = remember(historyResponse) {
                        (historyResponse.pinnedChats + historyResponse.chats).distinctBy { it.id }
                    }
                    // Stable per handler, so the list does not get a new load-more callback on
                    // every recomposition.
                    val loadMore = remember(onEvent) {
                        { onEvent(ChatEvents.LoadMoreChatHistory) }
                    }
                    // Not remembered, so it is rebuilt on each recomposition and always reads the
                    // current edit mode. The index argument is ignored. In edit mode a tap toggles
                    // the chat's selection; otherwise the chat is loaded and only then the drawer
                    // is closed.
                    val itemClick = { _: Int, item: Chat ->
                        if (chatModel.inEditHistoryMode) {
                            onEvent(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ToggleDelete(item)))
                        } else {
                            onChatEvent(ChatEvents.LoadHistorySession(item))
                            drawerController.closeDrawer()
                        }
                    }
                    // Attachment previews are ignored in edit mode, so a tap on a file there does
                    // nothing instead of opening a preview; the trailing String argument is
                    // unused.
                    val onAttachClick = remember(chatModel, onChatEvent) {
                        { chat: Chat, file: File, files: List<File>, _: String ->
                            if (!chatModel.inEditHistoryMode) {
                                onChatEvent(ChatEvents.PreviewAttachment(chatId = chat.id, attachment = file, attachmentList = files))
                            }
                        }
                    }
                    // A row's menu: rename, pin or unpin, delete this chat, or pick several chats
                    // to delete.
                    val editTitle = stringResource(Res.string.edit_title)
                    val deleteConversation = stringResource(Res.string.delete_conversation)
                    val multiSelect = stringResource(Res.string.multi_select)
                    val errorColor = KimiComposeTheme.colors.error
                    // The strings and the error colour are read above, in composition, because
                    // this is a plain lambda that cannot call composable getters. The pinned state
                    // is checked each time a menu is built, so the pin item's icon and label flip
                    // to match. The delete item sends two events in order: the chat is first
                    // toggled into the selection and then the ConfirmDelete event follows.
                    // Multi-select enters edit mode and records the selection tracker event.
                    val rowMenu = { chat: Chat ->
                        val pinned = chatModel.isPinnedChat(chat.id)
                        listOf(
                            KimiMenuItem(Res.drawable.edit_history_title, editTitle, onClick = {
                                onEvent(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.StartEdit(chat)))
                            }),
                            KimiMenuItem(
                                if (pinned) SharedRes.drawable.unpinfromtop else SharedRes.drawable.topalign,
                                if (pinned) "Unpin from top" else "Pin to top",
                                onClick = { onEvent(ChatEvents.TogglePin(chat)) }
                            ),
                            KimiMenuItem(Res.drawable.icon_delete, deleteConversation, errorColor, errorColor, onClick = {
                                onEvent(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ToggleDelete(chat)))
                                onEvent(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(false, true)))
                            }),
                            KimiMenuItem(Res.drawable.icon_multi_select, multiSelect, onClick = {
                                onEvent(ChatEvents.ChangeEditStatus(true))
                                ChatTracker.enterChatSelect(true)
                            }),
                        )
                    }
                    // The list gets the merged pinned-and-regular chats, the paging callback, the
                    // tap and preview handlers and the menu builder; selection and footer loading
                    // come in through historyListState.
                    ChatHistoryList(
                        state = historyListState,
                        chats = historyItems,
                        onLoadMoreHistory = loadMore,
                        onHistoryItemClick = itemClick,
                        onPreviewAttachment = onAttachClick,
                        rowMenu = rowMenu,
                    )
                    // In edit mode the picked chats are deleted together; "complete" leaves edit mode.
                    if (chatModel.inEditHistoryMode) {
                        // Built once per handler and list state, so the footer's delete text keeps
                        // the same click object while items are selected.
                        val deleteClick = remember(onEvent, historyListState) {
                            DeleteHistoryFooterClick(true, onEvent, historyListState)
                        }
                        // The label carries the count when anything is picked: with 3 chats
                        // selected it reads the delete string plus " (3)". With 0 there is no
                        // suffix, the text uses the caption colour and clicks are disabled.
                        val count = chatModel.selectDeleteItems.size
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(Res.string.delete) + if (count > 0) " ($count)" else "",
                                modifier = Modifier.noRippleClickable(enabled = count > 0, onClick = deleteClick),
                                color = if (count > 0) KimiComposeTheme.colors.error else KimiComposeTheme.colors.textCaption,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            // Takes all free width so the complete action sits at the row's right
                            // end.
                            Spacer(Modifier.weight(1f))
                            Text(
                                text = stringResource(Res.string.complete),
                                modifier = Modifier.noRippleClickable { onEvent(ChatEvents.ChangeEditStatus(false)) },
                                color = KimiComposeTheme.colors.textBrand,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Looks like a search field but takes no input itself; a tap only calls onClick.
 */
@Composable
fun ChatHistorySearchEntry(onClick: () -> Unit) {
    // Modifier order matters: the first padding is a margin outside the grey rounded background,
    // the second pads inside it, and the clickable comes last, so it covers only the area inside
    // the inner padding.
    val modifier = Modifier.fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 4.dp)
        .background(
            color = KimiComposeTheme.colors.surfaceLightGray,
            shape = RoundedCornerShape(12.dp)
        )
        .padding(horizontal = 12.dp, vertical = 8.dp)
        .noRippleClickable(onClick = onClick)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_search),
            contentDescription = "",
            modifier = Modifier.padding(end = 4.dp).size(20.dp),
            tint = KimiComposeTheme.colors.iconInvert
        )
        Text(
            text = stringResource(Res.string.search),
            style = TextStyle(
                color = KimiComposeTheme.colors.textCaption,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
        )
    }

}

/**
 * One 44dp row where a tap anywhere, or on the arrow icon, calls onMoreClick and the flower icon
 * calls onKimiPlusClick; the icons' own clickables handle taps on them before the row does.
 */
@Composable
private fun UserSettingHeader(onMoreClick: () -> Unit, onKimiPlusClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 16.dp, top = 10.dp, end = 16.dp)
            .height(44.dp)
            .noRippleClickable(onClick = onMoreClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same AB config is remembered again here and decides which avatar and text are shown,
        // matching the branches of the click handlers.
        val guestModeGroupConfig = remember { KimiABConfigs.guestModeGroup }
        val avatarImgModifier = remember {
            Modifier.padding(end = 8.dp)
                .size(36.dp)
                .clip(RoundedCornerShape(18.dp))
        }
        // currentUser is always a User (empty when not logged in), so the header starts from its
        // name.
        var name: String = AccountManager.currentUser.name
        var color: Color = KimiComposeTheme.colors.textPrimary
        // Group V0 always shows the account avatar, with the theme's user placeholder while
        // loading, on error and when the avatar is null. Other groups show that avatar only when
        // logged in.
        if (guestModeGroupConfig.value == KimiABVariable.GuestModeGroup.Group.V0.value) {
            AsyncImage(
                model = AccountManager.currentUser.avatar,
                contentDescription = "avatar",
                modifier = avatarImgModifier,
                placeholder = painterResource(KimiComposeTheme.icons.userHolder),
                error = painterResource(KimiComposeTheme.icons.userHolder),
                fallback = painterResource(KimiComposeTheme.icons.userHolder)
            )
        } else {
            if (AccountManager.isLogin()) {
                AsyncImage(
                    model = AccountManager.currentUser.avatar,
                    contentDescription = "avatar",
                    modifier = avatarImgModifier,
                    placeholder = painterResource(KimiComposeTheme.icons.userHolder),
                    error = painterResource(KimiComposeTheme.icons.userHolder),
                    fallback = painterResource(KimiComposeTheme.icons.userHolder)
                )
            } else {
                // A guest outside V0 sees the click-to-login text in the brand colour and a
                // bundled avatar chosen by the dark or light theme, in place of the account name.
                name = stringResource(Res.string.click_to_login)
                color = KimiComposeTheme.colors.textBrand
                Image(
                    painter = painterResource(
                        if (KimiThemeManager.isDarkTheme()) {
                            Res.drawable.default_kimi_avatar_v2
                        } else {
                            Res.drawable.light_default_kimi_avatar_v2
                        }
                    ),
                    contentDescription = "avatar",
                    modifier = avatarImgModifier,
                )
            }
        }
        // The cap equals the row's fixed parts: 16 start padding, 36 avatar and 8 gap, 4 + 16 + 16
        // for the arrow, 24 for the flower and 16 end padding add up to 136dp. With a 300dp drawer
        // the name may use up to 164dp before it is ellipsized.
        Text(
            text = name,
            modifier = Modifier.widthIn(max = mainPageDrawerWidth() - 136.dp),
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Icon(
            painter = painterResource(Res.drawable.icon_arrow_right_16),
            contentDescription = "arrow_right",
            modifier = Modifier
                .padding(start = 4.dp, end = 16.dp)
                .size(16.dp)
                .roundRippleClickable(isCircle = true, onClick = onMoreClick),
            tint = KimiComposeTheme.colors.iconPrimary,
        )
        // Pushes the Kimi+ flower to the right end of the header row.
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(Res.drawable.icon_kimiplus_flower),
            contentDescription = "kimiplus_flower",
            modifier = Modifier.size(24.dp)
                .roundRippleClickable(isCircle = true, onClick = onKimiPlusClick),
            tint = KimiComposeTheme.colors.iconPrimary,
        )
    }
}

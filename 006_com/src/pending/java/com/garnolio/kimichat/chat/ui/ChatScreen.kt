/*
 * Lays out the chat screen as a full-size Box. A Scaffold holds the top bar and either a two-page
 * horizontal pager (chat tab and find tab) or the chat tab alone. Overlay pages and dialogs are
 * declared after the Scaffold, so each later one draws above the earlier ones. Every child
 * receives guestModeOnEvent instead of onEvent, so the key handler sees each event first and can
 * stop it. Flags on chatModel decide which overlays are composed, and the dismiss callbacks reset
 * those flags.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavHostController
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.blur.rememberBlurState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusAtSelect
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusDetail
import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusHistory
import com.garnolio.kimichat.chat.ui.refs.RagRefScreen
import com.garnolio.kimichat.chat.ui.share.ChatScreenShare
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.viewmodel.CommunityViewModel
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.image.preview.ImagePreviewPage
import com.garnolio.kimichat.image.share.ImageSharePanel
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.search.ImageListPage
import com.garnolio.kimichat.search.SearchDetailPage
import com.garnolio.kimichat.setting.feedback.FeedbackDialog
import com.garnolio.kimichat.setting.feedback.FeedbackType
import com.garnolio.kimichat.setting.feedback.LikeFeedbackDialog
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.rememberPressAndHoldStatus

/**
 * The chat screen: lays out the scaffold, the pager of tabs and the dialogs and overlay pages.
 */
@Composable
fun ChatScreen(
    modifier: Modifier = Modifier,
    model: ChatViewModel,
    communityViewModel: CommunityViewModel? = null,
    onEvent: (Event) -> Unit,
    navController: NavHostController,
    drawerController: DrawerController? = DrawerController,
    keyHandler: ((String, Event) -> Boolean)? = remember { { _: String, _: Event -> false } },
) {
    // The guest mode group is fetched once and remembered, and its value is the string handed to
    // keyHandler. The remember below has no keys, so the wrapper keeps the keyHandler and onEvent
    // from the first composition. The wrapper forwards an event to onEvent only when the handler
    // does not return true; a null handler forwards everything.
    val guestModeState = remember { KimiABConfigs.getGuestModeGroup() }
    // Lets the key handler intercept an event before it reaches onEvent
    val guestModeOnEvent: (Event) -> Unit = remember {
        { event -> if (keyHandler?.invoke(guestModeState.value, event) != true) onEvent(event) }
    }
    // chatModel holds the state fields read throughout this function.
    val chatModel = model.model
    // With the Unit key this effect starts once, when ChatScreen enters the composition, and
    // clearJob runs only when ChatScreen leaves it.
    DisposableEffect(Unit) {
        onDispose {
            model.clearJob()
        }
    }

    // The list is remembered so the pager and top bar share one list. Its size of 2 is the pager's
    // page count, and the labels go to ChatTopBar.
    val pages = remember {
        listOf("Kimi", "发现")
    }
    // The pager starts on page 0, the chat tab.
    val pagerState = rememberPagerState(initialPage = 0) {
        pages.size
    }
    val scope = rememberCoroutineScope()
    val blurState = rememberBlurState()
    val pressAndHoldStatus = rememberPressAndHoldStatus()
    // The focus flag starts false and is passed to the chat tab, so it survives recomposition of
    // that tab.
    val focusState = remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val focusManager = LocalFocusManager.current
        // Keyed on currentPage, this runs on first composition and again after each page change.
        // It logs the page, hides the soft keyboard and clears focus, so the keyboard does not
        // stay open after switching tabs.
        LaunchedEffect(pagerState.currentPage) {
            Log.i("community.view", "currentPage: ${pagerState.currentPage}")
            keyboardController?.hide()
            focusManager.clearFocus()
        }
        // The content insets exclude the navigation bars and the IME, so the innerPadding given to
        // the tabs does not include either inset.
        Scaffold(
            topBar = {
                ChatTopBar(
                    pages,
                    communityViewModel,
                    pagerState,
                    navController,
                    blurState,
                    chatModel,
                    guestModeOnEvent,
                    drawerController
                )
            },
            floatingActionButtonPosition = FabPosition.Center,
            containerColor = KimiComposeTheme.colors.mainSurface,
            contentWindowInsets = ScaffoldDefaults.contentWindowInsets.exclude(WindowInsets.navigationBars).exclude(WindowInsets.ime)
        ) { innerPadding ->
            if (!chatModel.inSecondlyPage && communityViewModel != null) {
                // The pager is shown only outside the secondly page and only when a community view
                // model exists. User swiping is turned off while the chat is in share mode, so the
                // page cannot change by swipe then.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth(),
                    userScrollEnabled = !chatModel.shareState.value.inChatShareMode()
                ) { page ->
                    if (page == 0) {
                        // Page 0 is the chat tab. With a page count of 2, the else branch handles
                        // only page 1.
                        WrappedChatTab(
                            innerPadding,
                            chatModel,
                            scope,
                            pressAndHoldStatus,
                            focusState,
                            blurState,
                            guestModeOnEvent,
                            navController,
                            drawerController
                        )
                    } else {
                        // communityViewModel is non-null here because the enclosing if checked it.
                        ChatFindTab(
                            innerPadding,
                            drawerController,
                            communityViewModel.model,
                            navController,
                            blurState,
                            guestModeOnEvent,
                            chatModel
                        )
                    }
                }
            } else {
                // This branch runs when inSecondlyPage is true or communityViewModel is null, and
                // it shows only the chat tab without a pager.
                WrappedChatTab(
                    innerPadding,
                    chatModel,
                    scope,
                    pressAndHoldStatus,
                    focusState,
                    blurState,
                    guestModeOnEvent,
                    navController,
                    drawerController
                )
            }
        }
        // The popup is composed only outside the secondly page and only when the popup dialog
        // version is above 0. A version of 0 shows nothing.
        if (!chatModel.inSecondlyPage && WelcomeServiceManager.chatPopupDialog.value.version > 0) {
            ShowPopupDialog()
        }
        // These overlays are composed on every recomposition and drawn over the Scaffold in this
        // order.
        RagRefScreen(chatModel, guestModeOnEvent)
        KimiPlusHistory(chatModel, guestModeOnEvent)
        KimiPlusDetail(chatModel, navController, guestModeOnEvent)
        SearchDetailPage(chatModel, drawerController)
        ImageListPage(chatModel)
        ChatScreenShare(chatModel, guestModeOnEvent, chatModel.shareState.value.inKimiPlusShareMode())

        // The image preview, edit, capture and clip pages and the share panel are composed only
        // while inSecondlyPage is true.
        if (chatModel.inSecondlyPage) {
            ImagePreviewPage(model, guestModeOnEvent)
            ImageEditPreviewPage(model, chatModel)
            ImageEditPage(model)
            ImageCapturePage(model)
            ImageClipPage(model)
            val editingImageShare = chatModel.imageShareState.value
            // When the share panel closes, it sets the share result back to MediaResult.EMPTY and
            // replaces the editing state with a new EditingImageState.
            ImageSharePanel(editingImageShare, "chat_detail", "pic") {
                chatModel.imageShareState.value = MediaResult.EMPTY
                chatModel.editingImageState.value = EditingImageState()
            }
        }
        AskKimi(chatModel, guestModeOnEvent, drawerController)
        KimiPlusAtSelect(chatModel, guestModeOnEvent)

        // The dialog stays while the flag is true. Its close callback sets the flag to false,
        // which removes the dialog on the next recomposition.
        if (chatModel.inRewardLeaveMessageMode.value) {
            LeaveMessageDialog(chatModel, guestModeOnEvent) {
                chatModel.inRewardLeaveMessageMode.value = false
            }
        }
        // Edit mode follows the same pattern: the dialog exists only while isEditMessageMode is
        // true, and closing it clears the flag.
        if (chatModel.isEditMessageMode.value) {
            EditMessageDialog(chatModel, guestModeOnEvent) {
                chatModel.isEditMessageMode.value = false
            }
        }
        // This dialog is always composed. Its callback writes the boolean it receives into
        // isFullScreenInputMode.
        FullScreenInputDialog(chatModel, guestModeOnEvent) {
            chatModel.isFullScreenInputMode.value = it
        }

        if (chatModel.showFeedbackDialog.value) {
            // The feedback target is built from the current feedbackMessageItem and the id of the
            // current session each time this recomposes.
            FeedbackDialog(
                FeedbackType.FeedbackMessage(chatModel.feedbackMessageItem.value, chatModel.currentSession.value.id),
                onDismiss = {
                    chatModel.showFeedbackDialog.value = false
                }
            )
        }
        
        // The like feedback dialog gets the navController, and dismissing it clears
        // showLikeFeedbackDialog.
        if (chatModel.showLikeFeedbackDialog.value) {
            LikeFeedbackDialog(
                navController = navController,
                onDismiss = {
                    chatModel.showLikeFeedbackDialog.value = false
                }
            )
        }

        // ChatCall is declared last, so when inSecondlyPage is true it draws above every other
        // child of the Box.
        if (chatModel.inSecondlyPage) {
            ChatCall(chatModel, navController, drawerController, guestModeOnEvent)
        }
    }
}

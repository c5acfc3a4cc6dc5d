/*
 * Builds the chat screen's centred top app bar, whose content switches on the pager's current
 * page, the model's share state and whether a community view model was given. The shared
 * PagerState drives the background colour, which navigation icon and actions appear, and the tab
 * row; tapping a tab scrolls that same pager, so every slot updates from one page index. The model
 * supplies the message list, share state and the inSecondlyPage flag. Events go out through
 * onEvent, and navigation goes through navController.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.community.viewmodel.CommunityViewModel
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.topBarWindowInsets
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.longClickable
import kotlinx.coroutines.launch

// Top bar of the chat screen: title tabs, navigation button, actions and share mode.
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun ChatTopBar(
    titles: List<String> = listOf("Kimi"),
    communityViewModel: CommunityViewModel? = null,
    pagerState: PagerState = rememberPagerState { titles.size },
    navController: NavHostController,
    blurState: BlurState = BlurState(),
    model: ChatModel = getChatModelForPreview(),
    onEvent: (Event) -> Unit = {},
    drawerController: DrawerController = DrawerController
) {

    // The app bar state is remembered across recompositions. The pinned behaviour is wired into
    // the bar through the nestedScroll modifier below.
    val state = rememberTopAppBarState()
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(state)

    // True only when no message disables its share button; an empty list also gives true, because
    // none() on an empty list is true. derivedStateOf re-evaluates only when the message list
    // state it reads changes, and the remember has no keys.
    val canSelectAll by remember {
        derivedStateOf {
            model.chatMessages.value.list.none { it.disableShareButton() }
        }
    }

    // The nested scroll connection goes first, and run then adds the optional gesture on top of
    // it.
    val topBarModifier = Modifier
        .nestedScroll(scrollBehavior.nestedScrollConnection)
        .run {
            // Off desktop, a long press opens the "debug_screen" route. Both the double-click and
            // long-click conditions take the value of AppEnv.isDebug().
            if (!isDesktop()) {
                longClickable(
                    doubleClickCondition = AppEnv.isDebug(),
                    longClickCondition = AppEnv.isDebug(),
                    onLongClick = {
                        navController.safeNavigate("debug_screen")
                    },
                ) {}
            } else {
                // On desktop the modifier is returned unchanged, so it carries only the nested
                // scroll connection.
                this
            }
        }

    CenterAlignedTopAppBar(
        modifier = topBarModifier,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = pagerState.currentPage.run {
                // Page 0 uses mainSurface and every other page uses bgPrimary. The colours after
                // this are set to Transparent.
                if (this == 0) KimiComposeTheme.colors.mainSurface else KimiComposeTheme.colors.bgPrimary
            },
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = Color.Transparent,
            titleContentColor = Color.Transparent,
            actionIconContentColor = Color.Transparent,
        ),
        windowInsets = topBarWindowInsets(),
        navigationIcon = {
            if (model.shareState.value.inChatShareMode() && canSelectAll) {
                // Select-all replaces the navigation icon only in share mode when every message
                // can be shared. Otherwise the normal branch runs, even during share mode.
                ShareAllButton(model, onEvent)
            } else {
                // Off page 0 the navigation slot stays empty.
                if (pagerState.currentPage == 0) {
                    NavigationButton(navController, model, onEvent, drawerController)
                }
            }
        },
        actions = {
            if (model.inSecondlyPage || pagerState.currentPage == 0) {
                // Actions show on page 0, or on any page while the model reports a secondary page.
                TopBarActions(model, onEvent, navController)
            }
        },
        title = {
            val coroutineScope = rememberCoroutineScope()

            val inChatShareMode = model.shareState.value.inChatShareMode()

            if (model.inSecondlyPage || inChatShareMode || communityViewModel == null) {
                // communityViewModel is used here only as a null check. Without it, the tab row is
                // never shown and the share-mode bar takes the title slot, with inChatShareMode
                // telling it which mode applies.
                ChatShareModeTopBar(inChatShareMode, onEvent)
            } else {
                val chatT2Emphasized = KimiComposeTheme.typography.uiT2Emphasized
                // The tab text keeps the emphasized T2 style, but its font size is passed through
                // dpAsSp.
                val textStyle = chatT2Emphasized.copy(fontSize = chatT2Emphasized.fontSize.dpAsSp())

                // The indicator is a 24×3 dp rounded bar, placed by tabIndicatorOffset for the
                // current page and then moved 10 dp left.
                FixedWidthPrimaryTabRow(
                    pagerState.currentPage,
                    textStyle = textStyle,
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    indicator = {
                        Box(
                            Modifier
                                .tabIndicatorOffset(pagerState.currentPage)
                                .offset(x = (-10).dp)
                                .height(3.dp)
                                .width(24.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(KimiComposeTheme.colors.themeInteractive)
                        )
                    },
                    divider = { },
                    titles = titles,
                    modifier = Modifier.padding(horizontal = 10.dp)
                ) { index, title, _, tabTextStyle ->
                    Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            coroutineScope.launch {
                                // animateScrollToPage suspends, so it runs in the composition's
                                // coroutine scope. For example, tapping index 1 from page 0
                                // animates the pager, and currentPage becoming 1 swaps the
                                // container colour and hides the navigation button.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                        text = {
                            Box(
                                modifier = Modifier.height(36.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = title,
                                    style = tabTextStyle,
                                    color = when (index) {
                                        // The branch value is currentPage, so only the tab whose
                                        // index equals the current page gets textPrimary. This
                                        // explicit colour overrides the equal selected and
                                        // unselected content colours passed to Tab.
                                        pagerState.currentPage -> KimiComposeTheme.colors.textPrimary
                                        else -> KimiComposeTheme.colors.textTertiary
                                    }
                                )
                            }
                        },
                        selectedContentColor = KimiComposeTheme.colors.textPrimary,
                        unselectedContentColor = KimiComposeTheme.colors.textPrimary
                    )
                }
            }
        },
        scrollBehavior = scrollBehavior
    )
}

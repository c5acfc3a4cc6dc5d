/*
 * Builds the community discover screen: a collapsing top bar, the feed tab, a floating publish
 * button, and a search page and interest dialog drawn over them. KimiCommunityScreen creates one
 * CommunityViewModel, seeds its topMomentId from the route, and passes that view model to every
 * child so they all share its state. An effect watches CommunityDataCenter's share state; when a
 * shared moment arrives and no top moment is set, it pins that moment, clears the publish state
 * and refreshes the feed. One LazyListState is shared by the feed, the publish button and the
 * title's click handler, which scrolls back to the first item. CommunityLaunchedEffectGroup sets
 * the in-community-tab flag while the screen is composed and clears it when the screen leaves.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityData
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.KimiCommunityTabScreen
import com.garnolio.kimichat.community.ui.interest.InterestDialog
import com.garnolio.kimichat.community.ui.publish.FloatPublishButton
import com.garnolio.kimichat.community.ui.search.CommunitySearchPage
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToLogin
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTopAppBar
import com.garnolio.kimichat.ui.components.KimiTopAppBarDefaults
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_navigation_btn
import kimi.shared.generated.resources.discover
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.search
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiCommunityScreen(
    modifier: Modifier = Modifier,
    route: MainPages.CommunityRoute,
    controller: NavHostController
) {
    // Back presses pop the nav back stack through safePopBackStack, the same action as the top
    // bar's left button.
    BackHandler {
        controller.safePopBackStack()
    }

    // Sets the in-community-tab flag on entry and clears it when this screen leaves composition.
    CommunityLaunchedEffectGroup()

    Box(Modifier) {
        // The viewModel factory runs only when the current store owner has no instance yet, so the
        // route's topMomentId is copied in once. A later recomposition with another route does not
        // overwrite it.
        val communityViewModel = viewModel {
            CommunityViewModel(CommunityData()).apply {
                model.topMomentId = route.topMomentId
            }
        }
        val model = communityViewModel.collectAndroidModel()

        // Reading the state here makes it the effect's key, so the effect restarts each time
        // CommunityDataCenter exposes a different share state value.
        val shareChatState = CommunityDataCenter.shareChatToCommunityState
        // Pin a freshly shared moment to the top of the feed
        LaunchedEffect(shareChatState) {
            // A shared moment is pinned only when nothing is pinned yet. If the route gave an
            // empty topMomentId and the shared moment has a non-empty id, that id is pinned and
            // the feed reloads. If the route already pinned a moment, the shared one is ignored
            // and the publish state is not cleared.
            if (CommunityDataCenter.shareChatToCommunityState.moment.id.isNotEmpty() && model.topMomentId.isEmpty()) {
                model.topMomentId = CommunityDataCenter.shareChatToCommunityState.moment.id
                CommunityDataCenter.clearPublishState()

                communityViewModel.refreshAndScrollToTop()
            }
        }

        Column(
            modifier = modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The list state and scope are created here so the top bar callback, the feed and the
            // publish button all act on the same scroll position.
            val listState = rememberLazyListState()
            val scope = rememberCoroutineScope()
            // exitUntilCollapsedScrollBehavior shrinks the bar toward its collapsed height as
            // content scrolls and keeps it collapsed until the content scrolls back to the top.
            val behavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
            CommunityContentTopBar(
                controller,
                communityViewModel,
                behavior
            ) {
                // animateScrollToItem suspends, so it runs in the composition-bound scope and is
                // cancelled if the screen leaves composition mid-animation.
                scope.launch {
                    listState.animateScrollToItem(0)
                }
            }

            Box(Modifier) {
                KimiCommunityTabScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors.bgPrimary)
                        .navigationBarsPadding(),
                    listState,
                    communityViewModel,
                    controller,
                )

                // This is declared after the feed in the same Box, so it draws above the feed at
                // the bottom-end corner and gets the list state to follow scrolling.
                FloatPublishButton(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    controller = controller,
                    state = listState
                )
            }
        }
        // These are declared after the Column inside the outer Box, so they draw over the whole
        // page and share the screen's view model.
        CommunitySearchPage(controller, communityViewModel)
        InterestDialog(communityViewModel)
    }
}

@Composable
private fun CommunityContentTopBar(
    controller: NavHostController,
    model: CommunityViewModel,
    behavior: TopAppBarScrollBehavior,
    doubleClick: () -> Unit
) {
    // The first two colors are the page background and the remaining three are transparent.
    val colors = KimiTopAppBarDefaults.topAppBarColors(
        KimiComposeTheme.colors.bgPrimary,
        KimiComposeTheme.colors.bgPrimary,
        Color.Transparent,
        Color.Transparent,
        Color.Transparent
    )

    KimiTopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .padding(horizontal = 6.dp)
                    .padding(end = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                LeftButton {
                    controller.safePopBackStack()
                }
                // This spacer roughly centers the title. On the left there are 6 dp padding, a 24
                // dp button, a 16 dp gap, this 32 dp spacer and another 16 dp gap, 94 dp in all.
                // On the right there are 16 + 24 + 16 + 24 dp plus 6 + 10 dp padding, 96 dp in
                // all.
                Spacer(Modifier.width(32.dp))

                // weight(1f) gives the title all leftover row width. Its click runs the caller's
                // scroll-to-top callback.
                KimiText(
                    modifier = Modifier
                        .weight(1f)
                        .noRippleClickable { doubleClick() },
                    color = KimiComposeTheme.colors.labelsPrimary,
                    text = stringResource(Res.string.discover),
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiPageTitle
                )

                Icon(
                    modifier = Modifier
                        .size(24.dp)
                        .kimiClick {
                            // Search opens through the shared view model rather than by
                            // navigation; CommunitySearchPage receives the same view model.
                            model.onSearchBtnClick()
                        },
                    painter = painterResource(Res.drawable.search),
                    contentDescription = null,
                    tint = KimiComposeTheme.colors.labelsPrimary
                )

                AsyncImage(
                    model = AccountManager.currentUser.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(
                            0.5.dp,
                            KimiComposeTheme.colors.separatorsS1,
                            CircleShape
                        )
                        .background(KimiComposeTheme.colors.bgSecondary)
                        .kimiClick {
                            // The tracker event fires on every tap, whether or not the user is
                            // logged in.
                            CommunityTracker.profileButtonClick()
                            if (AccountManager.isLogin()) {
                                // Both branches pass "kimiMainContent" as the source string, to
                                // the profile route or to the login flow.
                                controller.safeNavigate(MainPages.KimiMyRoute("kimiMainContent"))
                            } else {
                                controller.navigationToLogin(model, "kimiMainContent")
                            }
                        }
                )
            }
        },
        height = 44.dp,
        windowInsets = WindowInsets.statusBars,
        colors = colors,
        scrollBehavior = behavior
    )
}

/**
 * A back-arrow icon with an accessibility description that calls onClick when tapped.
 */
@Composable
private fun LeftButton(onClick: () -> Unit) {
    Icon(
        painter = painterResource(Res.drawable.left_c_1),
        contentDescription = stringResource(Res.string.description_navigation_btn),
        modifier = Modifier
            .kimiClick { onClick() }
            .size(24.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

@Composable
fun CommunityLaunchedEffectGroup()  {
    // The Unit key runs setup once when this enters composition, and onDispose runs once when it
    // leaves. The flag is true exactly while the community screen is composed, and the tab-show
    // event is reported once per entry.
    DisposableEffect(Unit) {
        CommunityNotificationTracker.discoveryTabStyleShow(true, "2.0")
        CommunityDataCenter.updateInCommunityTab(true)

        onDispose {
            CommunityDataCenter.updateInCommunityTab(false)
        }
    }
}

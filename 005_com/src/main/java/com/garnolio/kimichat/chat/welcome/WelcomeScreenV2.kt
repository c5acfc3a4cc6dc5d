/*
 * Renders the chat welcome screen: a Kimi greeting bubble at the top and a horizontal row of
 * showcase cards along the bottom. WelcomeViewModelV2 holds the shared welcome model. The screen
 * watches WelcomeServiceImpl's showcase and greeting states and sends a loading-completed event
 * once each becomes non-empty. A showcase selection shows up as a non-empty showCaseContent in the
 * model; it is passed to onShowCaseClick and then cleared. Tapping the greeting opens a web page
 * or hands the route to onRouteClick, and the showcases are hidden while the chat model reports an
 * open keyboard request.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.chat.viewmodel.state.ChatKeyboardState
import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.web.WebPageConfig
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.kimi
import kimi.composeapp.generated.resources.kimi_avatar
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry composable for the welcome screen. Clicks leave through the two callbacks; everything else
 * flows through the welcome view model's state.
 */
@Composable
fun WelcomeScreenV2(
    modifier: Modifier = Modifier,
    model: ChatModel = ChatModel(),
    onShowCaseClick: (ShowCaseContentWithId) -> Unit = {},
    onRouteClick: (RouteInInfoBean) -> Unit = {}
) {
    // viewModel with an initializer returns the same instance for the current ViewModelStoreOwner,
    // so the welcome state survives recomposition and configuration changes.
    val welcomeViewModel: WelcomeViewModelV2 = viewModel { WelcomeViewModelV2() }
    val welcomeModel = welcomeViewModel.collectAndroidModel()
    val onEvent = welcomeViewModel::take
    val showCases = remember { WelcomeServiceImpl.showCases }
    // The effect is keyed on the list value read during composition, so it reruns whenever a
    // different list is seen. An empty list sends nothing, so the completion event waits for real
    // data.
    LaunchedEffect(showCases.value) {
        if (showCases.value.isNotEmpty()) {
            onEvent(WelcomeViewModelV2.ShowCaseLoadingCompleted)
        }
    }
    val greetings = remember { WelcomeServiceImpl.greetings }
    // Same pattern as the showcases: the event is sent only once the greeting list is non-empty.
    LaunchedEffect(greetings.value) {
        if (greetings.value.greetings.isNotEmpty()) {
            onEvent(WelcomeViewModelV2.GreetingLoadingCompleted)
        }
    }

    // Any one of the four fields being non-empty counts as a selection. For example, content with
    // a blank id but one prompt still fires onShowCaseClick.
    LaunchedEffect(welcomeModel.showCaseContent.value) {
        if (welcomeModel.showCaseContent.value.id.isNotEmpty() || 
            welcomeModel.showCaseContent.value.chatId.isNotEmpty() || 
            welcomeModel.showCaseContent.value.kimiPlusId.isNotEmpty() || 
            welcomeModel.showCaseContent.value.prompts.isNotEmpty()
        ) {
            onShowCaseClick(welcomeModel.showCaseContent.value)
            // Resetting to blank content after delivery means that picking a showcase equal to the
            // last one still changes this effect's key, so the callback fires again.
            welcomeModel.showCaseContent.value = ShowCaseContentWithId("", ShowCaseContent(emptyList(), 0), 0)
        }
    }

    val controller = LocalSoftwareKeyboardController.current
    
    Box(
        modifier = modifier
            .padding(bottom = 16.dp)
            .fillMaxSize()
            .background(KimiComposeTheme.colors.mainSurface)
            .noRippleClickable {
                // Tapping any empty part of the screen dismisses the soft keyboard. The controller
                // can be null when no keyboard controller is available, hence the safe call.
                controller?.hide()
		    },
        contentAlignment = Alignment.TopStart
    ) {
        // The clicked content string is only passed to the tracker. The route itself is decided by
        // the model's routeType, url and routeInInfo, not by the string.
        GreetingContent(welcomeViewModel) { welcomeContent ->
            WelcomeTracker.onGreetingClick(welcomeContent)
            when(welcomeModel.routeType.value) {
                RouteType.ROUTE_WEBVIEW -> {
                    // A web route with an empty url does nothing.
                    if (welcomeModel.url.value.isNotEmpty()) {
                        openWebPage(WebPageConfig(url = welcomeModel.url.value))
                    }
                }

                RouteType.ROUTE_CREATE_NEW, RouteType.ROUTE_CHAT_ID, RouteType.ROUTE_KIMI_PLUS -> {
                    // Clearing the greeting empties greetingId, which hides GreetingContent once
                    // the user is routed away.
                    welcomeModel.messageItem.value = MessageItem.Empty
                    welcomeModel.greeting.value = Greetings.GreetingItem()
                    welcomeModel.entryTitle.value = ""
                    // The route info is read after the greeting fields are cleared. The callback
                    // gets whatever routeInInfo the model currently holds.
                    onRouteClick(welcomeModel.routeInInfo.value)
                }
                else -> {}
            }
        }

        // The keyboard state is a request flow on the chat model; only an open request hides
        // the showcases.
        val keyboardState = model.keyboardStateFlow.collectAsState(ChatKeyboardState.None)
        val hasKeyBoardShow = keyboardState.value == ChatKeyboardState.Open
        val density = LocalDensity.current
        // Item spacing in pixels for WelcomeShowCaseItem. For example, at density 2.0, 12.dp
        // becomes 24f.
        val spacePx = with(density) { 12.dp.toPx() }
        // 键盘未弹出时展示 SHOWCASE
        if (!hasKeyBoardShow) {
            // This state is remembered inside the if-branch, so it is dropped while the keyboard
            // is open. When the keyboard closes it starts false again, and the entry animation
            // replays.
            val firstShow = remember { mutableStateOf(false) }

            LazyRow(modifier = Modifier
                .align(Alignment.BottomStart)
                .wrapContentHeight()) {
                val showCaseList = welcomeModel.showCases.value.items
                // Each item reads the current delay when it is composed and then adds 15. Items
                // composed in the order 0, 1, 2 therefore start their 300 ms fade and slide at 0,
                // 15 and 30 ms, giving a staggered entrance.
                var enterTimeDelayMs = 0
                itemsIndexed(showCaseList) { index, showCase ->
                    LaunchedEffect(Unit) {
                        firstShow.value = true
                    }
                    AnimatedVisibility(
                        visible = firstShow.value && !hasKeyBoardShow,
                        enter = fadeIn(animationSpec = tween(300, enterTimeDelayMs)) + slideInVertically(animationSpec = tween(300, enterTimeDelayMs), initialOffsetY = { it }),
                        exit = fadeOut(animationSpec = tween())
                    ) {
                        WelcomeShowCaseItem(index, welcomeModel, spacePx, onEvent, showCase)
                    }
                    enterTimeDelayMs += 15
                }
            }
        }
    }
}

/**
 * Shows the single current greeting under the Kimi header. It fades in over 800 ms whenever the
 * model's greetingId is non-empty.
 */
@Composable
private fun GreetingContent(
    welcomeViewModel: WelcomeViewModelV2,
    onWelcomeClick: (String) -> Unit
) {
    val welcomeModel = welcomeViewModel.collectAndroidModel()
    // 进场
    AnimatedVisibility(
        visible = welcomeModel.greeting.value.greetingId.isNotEmpty(),
        enter = fadeIn(animationSpec = tween(800))
    ) {
        // AnimatedVisibility keeps its content composed during the exit transition. This second
        // check makes the bubble vanish at once when greetingId is cleared, instead of lingering
        // while it fades.
        if (welcomeModel.greeting.value.greetingId.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WelcomeKimiAvatar()

                GreetingBubble(
                    modifier = Modifier
                        .background(
                            KimiComposeTheme.colors.bubbleSurface,
                            RoundedCornerShape(
                                topStart = 2.dp,
                                topEnd = 16.dp,
                                bottomEnd = 16.dp,
                                bottomStart = 16.dp
                            )
                        ),
                    ) {
                    GreetingContentColumn(
                        welcomeModel,
                        onWelcomeClick
                    )
                }
            }
        }
    }
}

/**
 * List form of the greeting, with one bubble per greeting. The row count comes from
 * greetings.value, but each row reads greetingsInternal at the same index, so greetingsInternal
 * must be at least as long.
 */
@Composable
private fun GreetingsContent(
    welcomeViewModel: WelcomeViewModelV2,
    onGreetingClick: (Int) -> Unit,
) {
    val welcomeModel = welcomeViewModel.collectAndroidModel()
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WelcomeKimiAvatar()
        LazyColumn {
            // The lambda parameter is the row index. It is passed on to GreetingItemContent, which
            // reports it through onGreetingClick.
            items(count = welcomeModel.greetings.value.greetings.size) {
                val messageItem = welcomeModel.greetingsInternal[it].messageItem
                val entryTitle = welcomeModel.greetingsInternal[it].entryTitle
                GreetingBubble(
                    modifier = Modifier
                        .background(
                            KimiComposeTheme.colors.bubbleSurface,
                            RoundedCornerShape(
                                topStart = 2.dp,
                                topEnd = 16.dp,
                                bottomEnd = 16.dp,
                                bottomStart = 16.dp
                            )
                        ),
                ) {
                    // GreetingItemContent returns a ColumnScope lambda, which is invoked with the
                    // bubble's own column scope as receiver.
                    GreetingItemContent(
                        messageItem,
                        onGreetingClick,
                        it,
                        entryTitle,
                    ).invoke(this)
                }
            }
        }
    }
}

/**
 * Header above the greeting bubble. The greeting is always Kimi's own welcome message, so it shows
 * the Kimi avatar and name.
 */
@Composable
private fun WelcomeKimiAvatar() {
    // The row is fixed at 24 dp to match the avatar image, so the header keeps the same height
    // whatever the text metrics are.
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .height(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(Res.drawable.kimi_avatar),
            contentDescription = null,
            modifier = Modifier.size(24.dp).clip(CircleShape)
        )
        // The name uses CenterVertically, overriding the row's Top alignment, so the 24 sp line
        // sits level with the avatar's centre.
        Text(
            text = stringResource(Res.string.kimi),
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 8.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            ),
        )
    }
}

/**
 * The assistant-side bubble holding a greeting: the caller's modifier draws the background and
 * shape, the bubble adds the inner padding.
 */
@Composable
private fun GreetingBubble(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Padding is applied after the caller's modifier. The caller's background therefore covers the
    // padded area, and the text sits 16 dp by 12 dp inside the shape.
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

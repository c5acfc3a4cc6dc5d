package com.garnolio.kimichat.chat.welcome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.KimiAvatar
import com.garnolio.kimichat.chat.ui.LeftBubble
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun WelcomeScreenV2(
    modifier: Modifier = Modifier,
    model: ChatModel = ChatModel(),
    onShowCaseClick: (ShowCaseContentWithId) -> Unit = {},
    onRouteClick: (RouteInInfoBean) -> Unit = {}
) {
    val welcomeViewModel: WelcomeViewModelV2 = viewModel { WelcomeViewModelV2() }
    val welcomeModel = welcomeViewModel.getModel()
    val onEvent = welcomeViewModel::take
    val showCases = remember { WelcomeServiceImpl.showCases }
    // Fires only once the shared list becomes non-empty, so an empty initial value never reports
    // loading as completed.
    LaunchedEffect(showCases.value) {
        if (showCases.value.isNotEmpty()) {
            onEvent(WelcomeViewModelV2.ShowCaseLoadingCompleted)
        }
    }
    val greetings = remember { WelcomeServiceImpl.greetings }
    // Same rule as the showcase list: completion is signalled only when the greetings list is
    // non-empty.
    LaunchedEffect(greetings.value) {
        if (greetings.value.greetings.isNotEmpty()) {
            onEvent(WelcomeViewModelV2.GreetingLoadingCompleted)
        }
    }

    LaunchedEffect(welcomeModel.showCaseContent.value) {
        // The effect is keyed on the whole value, and an empty value means "nothing selected"; any
        // one non-empty field counts as a pending click to forward.
        if (welcomeModel.showCaseContent.value.id.isNotEmpty() || 
            welcomeModel.showCaseContent.value.chatId.isNotEmpty() || 
            welcomeModel.showCaseContent.value.kimiPlusId.isNotEmpty() || 
            welcomeModel.showCaseContent.value.prompts.isNotEmpty()
        ) {
            onShowCaseClick(welcomeModel.showCaseContent.value)
            // Resetting to an all-empty ShowCaseContentWithId makes every field fail the check
            // above, so one selection fires onShowCaseClick once; without the reset, a
            // recomposition with the same key would not re-fire, but a later identical selection
            // would not change the key either.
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
                // Tapping any empty area of the screen dismisses the soft keyboard; the controller
                // can be null on platforms without one.
                controller?.hide()
		    },
        contentAlignment = Alignment.TopStart
    ) {
        GreetingContent(welcomeViewModel) { welcomeContent ->
            WelcomeTracker.onGreetingClick(welcomeContent)
            // The route decision reads routeType, url and routeInInfo from the model, not from the
            // clicked text, so those must already be set before the bubble's click callback runs.
            when(welcomeModel.routeType.value) {
                RouteType.ROUTE_WEBVIEW -> {
                    // An empty url is ignored rather than opening a blank page.
                    if (welcomeModel.url.value.isNotEmpty()) {
                        openWebPage(welcomeModel.url.value)
                    }
                }

                RouteType.ROUTE_CREATE_NEW, RouteType.ROUTE_CHAT_ID, RouteType.ROUTE_KIMI_PLUS -> {
                    // Clearing messageItem empties greetingId, which hides GreetingContent once
                    // the user is routed away.
                    welcomeModel.messageItem.value = MessageItem()
                    welcomeModel.entryTitle.value = ""
                    onRouteClick(welcomeModel.routeInInfo.value)
                }
                else -> {}
            }
        }

        val density = LocalDensity.current
        val spacePx = with(density) { 12.dp.toPx() }
        // 键盘未弹出时展示 SHOWCASE
        if (!model.hasKeyBoardShow.value) {
            val firstShow = remember { mutableStateOf(false) }

            LazyRow(modifier = Modifier
                .align(Alignment.BottomStart)
                .wrapContentHeight()) {
                val showCaseList = welcomeModel.showCases.value.items
                var enterTimeDelayMs = 0
                // Each item raises the delay by 15 ms as it is emitted, so the Nth composed card
                // starts its entrance N*15 ms later (fifth card: 60 ms). The counter restarts at 0
                // on every LazyRow content pass, so the delay follows composition order, not a
                // stored index.
                itemsIndexed(showCaseList) { index, showCase ->
                    LaunchedEffect(Unit) {
                        // Flipping a shared flag after the first item composes turns
                        // AnimatedVisibility from false to true, which is what triggers the enter
                        // animation; starting visible would skip it.
                        firstShow.value = true
                    }
                    AnimatedVisibility(
                        visible = firstShow.value && !model.hasKeyBoardShow.value,
                        enter = fadeIn(animationSpec = tween(300, enterTimeDelayMs)) + slideInVertically(animationSpec = tween(300, enterTimeDelayMs), initialOffsetY = { it }),
                        exit = fadeOut(animationSpec = tween())
                    ) {
                        showCaseContent(index, welcomeModel, spacePx, onEvent, showCase)
                    }
                    enterTimeDelayMs += 15
                }
            }
        }
    }
}

@Composable
private fun GreetingContent(
    welcomeViewModel: WelcomeViewModelV2,
    onWelcomeClick: (String) -> Unit
) {
    val welcomeModel = welcomeViewModel.getModel()
    // 进场
    AnimatedVisibility(
        visible = welcomeModel.messageItem.value.greetingId.isNotEmpty(),
        enter = fadeIn(animationSpec = tween(800))
    ) {
        // Repeats the visibility check so the exit animation does not compose a bubble from an
        // item whose greetingId is already empty.
        if (welcomeModel.messageItem.value.greetingId.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A local ChatModel is kept only to satisfy KimiAvatar and LeftBubble; it is not
                // the screen's model passed in from outside.
                val model = remember { ChatModel() }

                KimiAvatar(model = model, messageItem = welcomeModel.messageItem.value) { }

                LeftBubble(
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
                    model = model,
                    messageItem = welcomeModel.messageItem.value
                    ) {
                    greetingContentBubble(
                        welcomeModel,
                        onWelcomeClick
                    )
                }
            }
        }
    }
}

@Composable
private fun GreetingsContent(
    welcomeViewModel: WelcomeViewModelV2,
    onGreetingClick: (Int) -> Unit,
) {
    val model = remember { ChatModel() }
    val welcomeModel = welcomeViewModel.getModel()
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KimiAvatar(model = model, messageItem = MessageItem.welcomeMessage()) { }
        LazyColumn {
            // The count comes from greetings while rows are read from greetingsInternal, so both
            // lists must be at least the same length or indexing fails.
            items(count = welcomeModel.greetings.value.greetings.size) {
                val messageItem = welcomeModel.greetingsInternal[it].messageItem
                val entryTitle = welcomeModel.greetingsInternal[it].entryTitle
                LeftBubble(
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
                    model = model,
                    messageItem = messageItem,
                ) {
                    greetingsContentBubble(
                        messageItem,
                        onGreetingClick,
                        it,
                        entryTitle,
                    )
                }
            }
        }
    }
}

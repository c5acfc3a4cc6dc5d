/*
 * Renders the Kimi+ square screen. An entry composable loads the square data, may show an offline
 * notice dialog, and passes a retry action to the page. The page switches on the model's page type
 * between an error view with a retry button, a spinner, and a tabbed pager in which each tab lists
 * one selection's agents as cards. A card click becomes a GotoKimiPlus event sent to the view
 * model, carrying the current tab name and a callback that opens a new chat by deep link. Cards
 * report their first appearance per tab to the tracker, and pinned cards offer a delete popup on
 * long press that calls the view model's unpin.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import coil3.compose.AsyncImage

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiTitleBar
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelection
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.chat.kimiplus.square.KimPlusEvents
import com.garnolio.kimichat.chat.kimiplus.square.KimiPlusSquareViewModel
import com.garnolio.kimichat.chat.kimiplus.square.SquarePageType
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.longClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.pager.TabHorizontalPager

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.author
import kimi.shared.generated.resources.confirm_i_know
import kimi.shared.generated.resources.delete_kimiplus
import kimi.shared.generated.resources.icon_back_white
import kimi.shared.generated.resources.icon_delete
import kimi.shared.generated.resources.icon_kimiplus_square_title
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.search_load_error

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point for the square route; it owns the UI state holder and the coroutine scope used for
 * retries.
 */
@Composable
fun KimiPlusSquare(
    viewModel: KimiPlusSquareViewModel,
    navController: NavHostController
) {
    // Wrapped in remember so the same view model and nav controller pair survives recomposition;
    // later reads go through uiState.value.
    val uiState = remember { KimiMutableState(KimiPlusSquareUiState(viewModel, navController)) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so it runs once per entry into composition. The fetch runs first in this
    // coroutine, so the offline dialog check happens only after fetchSquareData returns.
    LaunchedEffect(Unit) {
        // 加载数据
        uiState.value.viewModel.fetchSquareData()
        // 满足条件时展示 Kimi+ 下线提示弹窗
        if (KimiDataCenter.showKimiPlusOfflineDialog()) {
            // The dialog text comes from remote config, not from string resources.
            val kimiPlusPlazaConfig = ConfigManager.getConfig().system.kimiplusPlaza
            // The dialog is skipped when both title and message are empty, even if KimiDataCenter
            // allows showing it.
            if (kimiPlusPlazaConfig.offlineTitle.isNotEmpty() || kimiPlusPlazaConfig.offlineMessage.isNotEmpty()) {
                // Builds a single-button dialog: a confirm button plus whichever of title and
                // message is non-empty.
                uiState.value.viewModel.showDialog {
                    singleButtonMode(true)
                    rightButton(
                        getStringResource(Res.string.confirm_i_know),
                        DialogColor.TextBrand
                    )
                    if (kimiPlusPlazaConfig.offlineTitle.isNotEmpty()) {
                        title(
                            kimiPlusPlazaConfig.offlineTitle
                        )
                    }
                    if (kimiPlusPlazaConfig.offlineMessage.isNotEmpty()) {
                        content(
                            kimiPlusPlazaConfig.offlineMessage
                        )
                    }
                    // Bookkeeping runs on dismiss, not on show, so the count and timestamp only
                    // advance once the user closes the dialog.
                    onDismiss {
                        // 更新展示次数和展示时间
                        Log.d("KimiPlusSquare") { "KimiPlusOfflineDialog onDismiss" }
                        // Together with the timestamp below, this is the data
                        // showKimiPlusOfflineDialog can use to decide whether to show the dialog
                        // again.
                        KimiDataCenter.addShowKimiPlusOfflineDialogCount()
                        KimiDataCenter.updateLastShowKimiPlusOfflineDialogTimeMs()
                    }
                }
            }
        }
    }
    // Remembered on scope, so the page receives the same lambda instance across recompositions.
    val retry: () -> Unit = remember(scope) {
        {
            // Set before the fetch starts, so the when in KimiPlusSquarePage picks the loading
            // branch while the request is in flight.
            uiState.value.viewModel.model.pageType = SquarePageType.Loading
            // The fetch is launched in the composition-bound scope, so leaving the screen cancels
            // a pending retry.
            scope.launch {
                uiState.value.viewModel.fetchSquareData()
            }
        }
    }

    KimiPlusSquarePage(
        uiState.value,
        onRetry = retry
    )

}

/**
 * Chooses the body from model.pageType under a fixed title bar. In the Data branch it wires the
 * pager, page-enter tracking and click handling around the square list.
 */
@Composable
fun KimiPlusSquarePage(
    uiState: KimiPlusSquareUiState,
    onRetry: () -> Unit,
) {
    val viewModel = uiState.viewModel
    val model = viewModel.model
    // Keyed on the view model, so the event sink keeps its identity and does not invalidate the
    // onKimiPlusClick remember below on every recomposition.
    val handleEvent: (Event) -> Unit = remember(viewModel) {
        { event: Event -> viewModel.take(event) }
    }

    Column(
        modifier = Modifier.background(KimiComposeTheme.colors.bgGpPrimary),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiTitleBar(
            modifier = Modifier
                .statusBarsPadding()
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(52.dp),
            titleOption = rememberTitleUiState(
                title = "Kimi+"
            ) {
                // Back uses safePopBackStack on the screen's own nav controller.
                onBackClick = {
                    uiState.navController.safePopBackStack()
                }
            }
        )

        // Caps the content at 800dp wide, centred, so wide windows do not stretch the cards.
        Column(
            modifier = Modifier
                .widthIn(max = 800.dp)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (model.pageType) {
                SquarePageType.Empty -> {
                    // Empty shows the load-error text with the retry button that triggers onRetry.
                    KimiPlusEmpty(onRetry)
                }

                SquarePageType.Loading -> {
                    KimiPlusLoading()
                }

                SquarePageType.Data -> {
                    val list = model.squareList
                    // The page count is read through a lambda, so it follows list.items.size.
                    // Example: if the first selection has no bots, initialPage is 1 and the pager
                    // opens on the second tab; otherwise it opens on tab 0.
                    val pagerState = rememberPagerState(
                        pageCount = {
                            list.items.size
                        },
                        initialPage = if (list.items.isNotEmpty() && list.items[0].bots.isNotEmpty()) 0 else 1
                    )
                    // Guards the index used inside the effect, so list.items[currentPage] is only
                    // read when the current page exists in the list.
                    if (list.items.size > pagerState.currentPage) {
                        // Keyed on settledPage, so one page-enter event is sent each time a swipe
                        // or tab change finishes, not on every intermediate scroll frame.
                        LaunchedEffect(pagerState.settledPage) {
                            Log.d("KimiPlusSquarePage") { "pagerState.currentPage: ${pagerState.settledPage}" }
                            // The tag name is looked up through currentPage, which after settling
                            // normally matches settledPage.
                            ChatTracker.enterKimiPlusListPage(tagName = list.items[pagerState.currentPage].tagName)
                        }
                    }
                    val kimiRouter = LocalKimiRouter.current
                    // The tab name is read from pagerState.currentPage at click time, not when the
                    // lambda is created, so it reflects the tab being viewed when the card is
                    // tapped.
                    val onKimiPlusClick = remember(
                        handleEvent,
                        list,
                        pagerState,
                        kimiRouter,
                    ) {
                        { plus: KimiPlus ->
                            handleEvent(
                                KimPlusEvents.GotoKimiPlus(
                                    plus,
                                    list.items[pagerState.currentPage].tagName,
                                    navigationCallback = {
                                        kimiRouter.handleDeepLink(
                                            KimiRouter.toChatDeepLink(
                                                kimiPlusId = plus.id,
                                                createNew = true
                                            )
                                        )
                                    }
                                )
                            )
                        }
                    }
                    // Delete is routed straight to the view model's unpinKimiPlus; cards only
                    // offer it for pinned agents.
                    KimiPlusSelectionContent(pagerState, list, onKimiPlusClick, viewModel::unpinKimiPlus)
                }
            }
        }
    }
}

/**
 * Hosts the tab pager and owns the per-page exposure bookkeeping that each page's list reports
 * into.
 */
@Composable
private fun ColumnScope.KimiPlusSelectionContent(
    pagerState: PagerState,
    list: KimiPlusSelectionList,
    onKimiPlusClick: (KimiPlus) -> Unit,
    onKimiPlusDelete: (KimiPlus) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // 24 is converted from sp to dp, so the tab row's edge padding grows with the user's font
    // scale.
    val paddingBottom = 24.spAsDp()
    // 记录每页已曝光的 Kimi+，避免重复上报
    val showedPairs = remember {
        // Maps page index to the ids already reported on that page. It is remembered without keys,
        // so it persists while this composable stays in composition and is lost when it leaves.
        mutableEfficientMap<Int, MutableList<String>>()
    }

    // Tab titles follow list order, so tab i matches list.items[i] and pager page i.
    val tagNames = list.items.map { it.tagName }

    TabHorizontalPager(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalTextPadding = 12.dp,
        edgePadding = paddingBottom + 16.dp,
        tabTitles = tagNames,
        pagerState = pagerState,
        unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
        selectedTextColor = KimiComposeTheme.colors.labelsPrimary,
    ) { pageIndex ->
        val selection = list.items[pageIndex]
        // One reporter per page. It is remembered on the page index and shared state, so the dedup
        // map is the same object for every page.
        val onKimiPlusShow = remember(
            pagerState,
            pageIndex,
            showedPairs,
            list,
        ) {
            { plus: KimiPlus, _: Int ->
                // 只统计当前停留或即将切换到的页面
                if (pagerState.settledPage == pageIndex || pagerState.targetPage == pageIndex) {
                    // Example: the first time page 2 shows bot "a", the map gains 2 -> ["a"] and
                    // botShow fires once; later recompositions of that item find "a" and report
                    // nothing.
                    val showed = showedPairs.getOrPut(pageIndex) { mutableListOf() }
                    // A linear contains on a list, checked per visible item; it is cheap for short
                    // per-page lists.
                    if (showed.contains(plus.id).not()) {
                        showed.add(plus.id)
                        val item = list.items[pageIndex]
                        ChatTracker.botShow(
                            botId = plus.id,
                            botName = plus.name,
                            tagName = item.tagName,
                        )
                    }
                }
            }
        }
        // Each page gets its own lazy list, so scroll position is kept per page.
        KimiPlusSectionList(
            selection = selection,
            onKimiPlusClick = onKimiPlusClick,
            onKimiPlusShow = onKimiPlusShow,
            onKimiPlusDelete = onKimiPlusDelete,
        )
    }
}

/**
 * Lazy list of one selection's bots. It spaces the cards and calls the exposure callback as each
 * item is composed.
 */
@Composable
private fun KimiPlusSectionList(
    selection: KimiPlusSelection,
    onKimiPlusClick: (KimiPlus) -> Unit,
    onKimiPlusShow: (KimiPlus, Int) -> Unit = { _, _ -> },
    onKimiPlusDelete: (KimiPlus) -> Unit = {},
) {
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier.padding(top = 12.dp).fillMaxSize(),
        state = listState
    ) {
        items(selection.bots.size) {
            // Called during item composition, so it can run many times for the same bot while
            // scrolling; deduplication is left to the callback.
            onKimiPlusShow(selection.bots[it], it)
            // Example with 3 bots: item 0 gets no top gap, items 1 and 2 get 12dp above them, and
            // item 2 also gets 40dp of bottom space below.
            if (it != 0) {
                Spacer(modifier = Modifier.height(12.dp))
            }
            // Author names are hidden on the square; the delete handler is passed through, but the
            // card only uses it for pinned agents.
            KimiPlusCard(selection.bots[it], onKimiPlusClick = onKimiPlusClick, hideAuthorName = true, onKimiPlusDelete = onKimiPlusDelete)
            if (it == selection.bots.size - 1) {
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/**
 * One agent row: avatar, name, optional introduction and author. A long press highlights the row
 * and, when allowed, opens a delete popup driven by the same flag.
 */
@Composable
fun KimiPlusCard(
    kimiPlusInfo: KimiPlus,
    onKimiPlusClick: (KimiPlus) -> Unit,
    hideAuthorName: Boolean = false,
    onKimiPlusDelete: ((KimiPlus) -> Unit)? = null,
) {
    // One flag drives both the pressed background and the delete popup, which receives this state.
    val longClicked = remember { KimiMutableState(false) }
    Box {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(
                    if (longClicked.value) KimiComposeTheme.colors.surfaceLightGray
                    else KimiComposeTheme.colors.bgGpSecondary
                )
                .longClickable(
                    isCircle = false,
                    itemPressColor = KimiComposeTheme.colors.surfaceLightGray.copy(alpha = 0.3f),
                    onLongClick = {
                        longClicked.value = true
                        ChatTracker.longPressChatHistoryItem(false)
                    },
                    onClick = {
                        singleClickAction {
                            // singleClickAction wraps the click, so navigation goes through that
                            // helper rather than firing onKimiPlusClick directly.
                            onKimiPlusClick(kimiPlusInfo)
                        }
                    })
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The same placeholder is used while loading, on error and for a null model, so an
            // avatar slot is always drawn.
            val placeholder = painterResource(KimiComposeTheme.icons.kimiPlusHolder)
            AsyncImage(
                model = kimiPlusInfo.avatarUrl,
                contentDescription = "",
                modifier = Modifier.size(48.dp)
                    .clipInnerBorder(
                        RoundedCornerShape(24.dp),
                        0.6f.dp,
                        KimiComposeTheme.colors.separatorsS1
                    ),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder
            )
            Spacer(modifier = Modifier.width(16.dp))
            // Weight 1 lets the text column take the remaining width after the 48dp avatar and
            // 16dp gap, so long names ellipsize instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                KimiText(
                    text = kimiPlusInfo.name,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2Emphasized
                )

                Spacer(modifier = Modifier.height(8.dp))
                // Blank introductions are skipped entirely, leaving only the 8dp spacer under the
                // name.
                if (kimiPlusInfo.introduction.isNotBlank()) {
                    KimiText(
                        text = kimiPlusInfo.introduction,
                        color = KimiComposeTheme.colors.labelsSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = KimiComposeTheme.typography.uiB2
                    )
                }

                // When shown, the author line takes the creator name through a formatted string
                // resource.
                if (hideAuthorName.not()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        KimiText(
                            text = getStringResource(
                                Res.string.author,
                                kimiPlusInfo.creatorName
                            ),
                            color = KimiComposeTheme.colors.labelsQuaternary,
                            style = KimiComposeTheme.typography.uiB2
                        )
                    }
                }
            }
        }
        // Only an agent the user pinned can be taken off their list; the popup follows the long press.
        if (onKimiPlusDelete != null && kimiPlusInfo.pinned) {
            // The popup is anchored inside the card's Box, so it is positioned relative to this
            // card.
            KimiPlusItemDeletePopup(longClicked) { onKimiPlusDelete(kimiPlusInfo) }
        }
    }
}

/**
 * Horizontal popup with a single red delete entry. It is shown and hidden through the shared
 * state, and its offset moves it 58dp, converted to pixels, upward from the default position.
 */
@Composable
private fun KimiPlusItemDeletePopup(state: MutableState<Boolean>, onItemDelete: () -> Unit = {}) {
    HorizontalPopupMenu(
        popup = state,
        menuItems = listOf(
            KimiMenuItem(
                icon = Res.drawable.icon_delete,
                text = stringResource(Res.string.delete_kimiplus),
                textColor = KimiComposeTheme.colors.error,
                iconTintColor = KimiComposeTheme.colors.error,
                onClick = onItemDelete
            )
        ),
        offset = IntOffset(
            x = 0,
            y = UIUtils2.dpToPx(-58.dp).toInt()
        )
    )
}

/**
 * Error state shown when page type is Empty: a centred message and a rounded retry button that
 * calls onRetry.
 */
@Composable
private fun KimiPlusEmpty(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.search_load_error),
            modifier = Modifier,
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiT2,
            textAlign = TextAlign.Center
        )
        // Clip comes before the ripple clickable, so the press highlight stays inside the 8dp
        // rounded corners.
        Box(
            modifier =
                Modifier.padding(top = 16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        KimiComposeTheme.colors.fillsF1,
                        RoundedCornerShape(8.dp)
                    )
                    .roundRippleClickable(
                        pressColor = KimiComposeTheme.colors.fillsF2,
                        normalColor = KimiComposeTheme.colors.fillsF1,
                        onClick = onRetry,
                    )
                    .padding(
                        horizontal = 18.dp,
                        vertical = 6.dp
                    ),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = stringResource(Res.string.retry_once),
                style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                    color = KimiComposeTheme.colors.labelsPrimary
                )
            )
        }
    }
}

/**
 * Centred circular spinner, raised 40dp so it sits above the vertical centre.
 */
@Composable
private fun KimiPlusLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        LoadingContent(
            modifier = Modifier.size(32.dp).offset(y = (-40).dp),
            loadingType = LoadingType.Circle
        )
    }
}

/**
 * Alternative title row with a back icon and an image title. It also registers a system back
 * handler that calls the same onBack as the icon.
 */
@Composable
private fun KimiPlusTitle(onBack: () -> Unit) {
    BackHandler { onBack() }
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(Res.drawable.icon_back_white),
            contentDescription = "back",
            modifier = Modifier
                .size(26.dp)
                .roundRippleClickable(
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = onBack
                ),
            tint = KimiComposeTheme.colors.iconPrimary
        )
        // FillHeight scales the title image to the 20dp height, and the remaining width is
        // centred.
        Image(
            painter = painterResource(Res.drawable.icon_kimiplus_square_title),
            contentDescription = "titleImage",
            modifier = Modifier.height(20.dp).fillMaxWidth(),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillHeight
        )
    }
}

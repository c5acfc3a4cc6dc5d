/*
 * Shows the feed list for one hashtag, built from a model supplied by a ViewModel created for
 * `route.topicId`. A full-width header image sits behind the list and slides up as the list
 * scrolls, and a navigation bar fades in once the header has mostly scrolled away. The lazy list
 * always holds, in order, a description item, a rounded-corner strip, then either the feed rows or
 * a load-state placeholder, then a footer. User actions, return-from-detail refreshes and reaching
 * the list end all become `Event`s sent through one `onEvent` lambda. Exposure tracking turns list
 * positions into feed indices by subtracting the two leading items.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.SetStatusBarIconDark
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel.TopicFeedListModel
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel.TopicLoadState
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.LoadMoreOrEnd
import com.garnolio.kimichat.community.ui.common.widget.MoreMenuV2
import com.garnolio.kimichat.community.ui.common.widget.ReportScreen
import com.garnolio.kimichat.community.ui.publish.AddPublishButton
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_topic_desc_cnt
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.refresh_again
import kimi.shared.generated.resources.refresh_failed_and_retry
import kimi.shared.generated.resources.report_hint
import kimi.shared.generated.resources.sunroof_feed_feedback
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Hosts the whole topic page; every child reads the same `model` and reports back only through
 * `onEvent`.
 */
@Composable
fun TopicFeedListScreen(
    navController: NavHostController,
    route: MainPages.CommunityTopicFeedListRoute,
) {
    // `viewModel()` returns the instance already stored for the current owner, so the initializer
    // runs, and `route.topicId` is read, only when no instance exists yet.
    val topicViewModel: TopicFeedListViewModel =
        viewModel(
            factory =
                viewModelFactory {
                    initializer { TopicFeedListViewModel(route.topicId) }
                },
        )
    val model = topicViewModel.collectAndroidModel()
    val router = LocalKimiRouter.current

    val listState = rememberLazyListState()
    // Used by both the system back gesture and the on-screen back icon, so both leave the same
    // saved state. The value written under "backTab" is always "discovery", whatever
    // `route.backTab` holds. It is written on the previous entry before popping, which is the
    // entry that becomes current afterwards.
    fun onBack() {
        if (route.backTab.isNotEmpty()) {
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "backTab",
                "discovery",
            )
        }
        StainWrapper.pop(true)
        navController.safePopBackStack()
    }

    BackHandler {
        onBack()
    }

    // Keyed on the ViewModel, so one lambda instance survives recompositions and children that
    // receive `onEvent` do not see a new parameter each time.
    val onEvent: (Event) -> Unit =
        remember(topicViewModel) {
            { event: Event -> topicViewModel.take(event) }
        }

    // 返回时根据回传的 feed id 刷新数据
    LaunchedEffect(Unit) {
        // Another destination can leave a feed id under "navi_topic_feed_id" on this entry before
        // it pops back. The id is turned into a targeted refresh and then removed, so the same
        // refresh is not sent again the next time this effect runs. The effect runs whenever this
        // entry's content enters composition.
        navController.currentBackStackEntry?.savedStateHandle?.get<String>("navi_topic_feed_id")?.let {
            onEvent.invoke(
                CommunityEvents.RefreshEvent(it),
            )
            navController.currentBackStackEntry?.savedStateHandle?.remove<String>("navi_topic_feed_id")
        }
    }

    // Page-view tracking starts only once the model holds a hashtag. Both the `stop` callback and
    // the trailing lambda report a page leave with the duration they are given.
    if (model.hashtagResponse.hasHashtag) {
        ScreenDisposableEffect(
            enter = {
                CommunityTopicTracker.hashtagPageView(
                    item = model.hashtagResponse.hashtag,
                )
            },
            stop = { duration ->
                CommunityTopicTracker.hashtagPageLeave(
                    item = model.hashtagResponse.hashtag,
                    duration = duration,
                )
            },
        ) { duration ->
            CommunityTopicTracker.hashtagPageLeave(
                item = model.hashtagResponse.hashtag,
                duration = duration,
            )
        }
    }
    // Window width in pixels. It is used as the header height, since the background image box is
    // full-width and square.
    val toPx = kimiWindowSize.widthDp.toPx()
    // Drives the header's `translationY`. While the description item is first, the image moves up
    // by exactly the scroll offset, e.g. 300 px scrolled gives -300f. Once any later item is
    // first, the offset is pinned at minus the width, which pushes the image fully out. Any other
    // index gives 0f.
    val scrollOffset by
        remember {
            derivedStateOf {
                if (listState.firstVisibleItemIndex == 0) {
                    -listState.firstVisibleItemScrollOffset.toFloat()
                } else if (listState.firstVisibleItemIndex > 0) {
                    -toPx
                } else {
                    0f
                }
            }
        }
    // True once the first item is scrolled to within 200 px of the header height. For example,
    // with a width of 1080 px the bar appears when the offset exceeds 880, and it stays shown
    // whenever a later item is first.
    val showTopBar by
        remember {
            derivedStateOf {
                listState.firstVisibleItemIndex > 0 || (
                    listState.firstVisibleItemIndex == 0 &&
                        listState.firstVisibleItemScrollOffset > (toPx - 200)
                    )
            }
        }
    // Dark status-bar icons are used only in a light theme while the opaque bar is shown;
    // otherwise light icons sit over the darkened image.
    SetStatusBarIconDark(useDarkIcons = !KimiThemeManager.isDarkTheme() && showTopBar)
    // The page's own title bar is hidden; `TopicNavigationBar` below takes its place.
    KimiPageRoot(
        option =
            rememberTitleUiState(keys = arrayOf(), 
                visible = false,
            ),
        state = rememberRootUiState(model),
        info = PageInfo("TopicFeedListScreen"),
        titleBarColor = KimiComposeTheme.colors.bgPrimary,
    ) {
        // Children stack in declaration order: the background image at the bottom, the list column
        // over it, then the publish button, the menu and the report sheet on top.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // 背景图片和阴影
            TopicBgImageAndShadow(
                avatar = model.hashtagResponse.hashtag.icon.url,
                yOffset = scrollOffset,
            )

            // 列表内容
            Column {
                val scope = rememberCoroutineScope()

                // Placed in the column above the list, so the list's top edge starts under the bar
                // rather than behind it.
                TopicNavigationBar(
                    showTitle = showTopBar,
                    title = "#${model.hashtagResponse.hashtag.name}",
                    onBackClick = ::onBack,
                )
                // Keying the effect on `isScrolling` runs the end-of-list check when a scroll
                // starts and again when it stops, not on every frame.
                val isScrolling = listState.isScrollInProgress
                LaunchedEffect(isScrolling) {
                    listState.scrollEffect(model, onEvent)
                }
                // Created once. It forwards card display and focus-duration callbacks to
                // `CommunityTopicTracker` with the hashtag attached.
                val tracker =
                    remember {
                        ListExposedTracker(
                            trackCardDisplay = { feed, index, exposeRate ->
                                CommunityTopicTracker.hashtagMomentView(
                                    feed = feed,
                                    position = index,
                                    exposeRate = exposeRate,
                                    item = model.hashtagResponse.hashtag,
                                )
                            },
                            trackCardFocusDuration = { feed, index, duration ->
                                CommunityTopicTracker.hashtagMomentFocusDuration(
                                    feed = feed,
                                    duration = duration,
                                    item = model.hashtagResponse.hashtag,
                                    position = index,
                                )
                            },
                        )
                    }
                val feedsList = model.topicFeeds.feedsList
                // The description and rounded-corner items come before the feeds, so list position
                // 2 is feed 0. For example, position 5 maps to feed index 3. Positions of the
                // placeholder and footer fall outside the checked range and are ignored.
                val realOffset = 2
                // Keyed on the feed list instance, so detection restarts when a new list arrives.
                // `highPercent` starts focus tracking with the exposure fraction written as a
                // percentage, e.g. 0.75 gives "75%". `lowPercent` ends focus tracking.
                // `clearUnMatch` passes its range through as given.
                ListExposedDetected(
                    key = feedsList,
                    lazyListState = listState,
                    lowPercent = { position, _ ->
                        if (position >= realOffset && position < model.topicFeeds.feedsList.size + realOffset) {
                            val curPos = position - realOffset
                            tracker.trackCardFocusEnd(
                                feed = model.topicFeeds.feedsList[curPos],
                                position = curPos,
                            )
                        }
                    },
                    clearUnMatch = { startIndex, endIndex ->
                        tracker.clearTrackUnMatch(startIndex, endIndex)
                    },
                    highPercent = { position, curPos ->
                        if (position >= realOffset && position < model.topicFeeds.feedsList.size + realOffset) {
                            val realIndex = position - realOffset
                            tracker.trackCardFocusStart(
                                feed = model.topicFeeds.feedsList[realIndex],
                                position = realIndex,
                                exposeRate = "${(curPos * 100).toInt()}%",
                            )
                        }
                    },
                )
                // The item order here is what `realOffset` and the end-of-list check rely on, so
                // adding an item before the feeds means changing `realOffset`.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 16.dp),
                ) {
                    // 描述
                    topicDescItem(model.hashtagResponse.hashtag)

                    // 圆角
                    topicRoundCornerItem()

                    // Feed rows appear only in the success state; every other state shows a
                    // placeholder in their place.
                    if (model.topicLoadState is TopicLoadState.Success) {
                        // 列表
                        itemsIndexed(
                            feedsList,
                            key = { index: Int, item: Feed ->
                                "$index-feed-${item.hashCode()}"
                            },
                        ) { index, _ ->
                            TopicFeedListItemContent(feedsList, model, navController, scope, onEvent, router)
                                .invoke(this, index)
                        }
                    } else {
                        // 无效状态
                        topicUnSuccessItem(model) {
                            // A retry sends a refresh with no feed id, unlike the targeted refresh
                            // sent on return from another screen.
                            onEvent(
                                CommunityEvents.RefreshEvent(),
                            )
                        }
                    }

                    // 结束状态
                    topicEndItem(model)
                }
            }

            // Drawn over the list at the bottom end and given the hashtag id as a string, so a new
            // post can be tied to this topic.
            AddPublishButton(
                modifier = Modifier.align(Alignment.BottomEnd),
                controller = navController,
                topicId = "${model.hashtagResponse.hashtag.id}",
                fromPage = "topic",
            )

            // The menu is visible exactly while its entry list is non-empty. A click first runs
            // the chosen entry's own action, then asks the ViewModel to hide the menu.
            MoreMenuV2(
                dataList = model.moreMenuDateList,
                showMoreMenu = model.moreMenuDateList.isNotEmpty(),
                itemClick = { index ->
                    model.moreMenuDateList[index].onClick.invoke()
                    onEvent.invoke(
                        CommunityEvents.MoreMenuEvent(
                            isShow = false,
                        ),
                    )
                },
                onClose = {
                    onEvent.invoke(
                        CommunityEvents.MoreMenuEvent(
                            isShow = false,
                        ),
                    )
                },
            )

            // The sheet shows while `model.complaint` validates. Submitting sends the reason text,
            // and closing sends a default `Complaint` to clear the pending one.
            ReportScreen(
                visible = model.complaint.isValidate,
                reportTitle = stringResource(Res.string.sunroof_feed_feedback),
                reportInputHint = stringResource(Res.string.report_hint),
                onClick = { reason ->
                    onEvent.invoke(
                        CommunityEvents.ComplaintEvent(
                            text = reason,
                        ),
                    )
                },
                onClose = {
                    onEvent.invoke(
                        CommunityEvents.ShowHideComplaintEvent(Complaint()),
                    )
                },
            )
        }
    }
}

/**
 * Asks for the next page once the last laid-out item reaches the end of the list, unless a page is
 * already loading or the last page has been reached.
 */
private fun LazyListState.scrollEffect(
    model: TopicFeedListModel,
    onEvent: (Event) -> Unit,
) {
    // Reads the layout at call time and returns early when nothing is laid out. The test passes
    // once the footer, the last item, is visible. For example, 2 header items + 20 feeds + 1
    // footer = 23 items, so a last visible index of 22 asks for more.
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return
    if (lastVisibleIndex >= layoutInfo.totalItemsCount - 1 &&
        model.topicLoadState is TopicLoadState.Success &&
        !model.isLoadingMore && !model.noMoreContent
    ) {
        onEvent(CommunityEvents.LoadMoreFeedEvent())
    }
}

/**
 * Emits the placeholder for the current load state in place of the feed rows; any state not
 * matched below adds nothing.
 */
private fun LazyListScope.topicUnSuccessItem(
    model: TopicFeedListModel,
    retry: () -> Unit,
) {
    // Binding the state to a local lets the `Error` branch smart-cast it and read `error`.
    when (val loadState = model.topicLoadState) {
        is TopicLoadState.Empty -> {
            // No-updates message, at least half the window tall.
            item("topic_empty_item", content = ComposableSingletonsTopicFeedListScreen.emptyFeedItem)
        }
        is TopicLoadState.Error -> {
            // The error box is at least half the window tall, so the message sits well below the
            // header instead of right under it.
            item("topic_error_item") {
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .heightIn(min = kimiWindowSize.heightDp / 2)
                            .background(KimiComposeTheme.colors.bgPrimary),
                    contentAlignment = Alignment.Center,
                ) {
                    // The shared error view draws the message and the retry button inside this
                    // centered box.
                    TopicDetailError(loadState.error, retry)
                }
            }
        }

        is TopicLoadState.Loading -> {
            // Loading shows skeleton rows instead of an empty gap.
            topicSkeletonItem()
        }

        else -> {}
    }
}

private fun LazyListScope.topicSkeletonItem() {
    // Ten unkeyed placeholder rows, all with the same content.
    items(10, itemContent = ComposableSingletonsTopicFeedListScreen.skeletonItem)
}

/**
 * Added in every state, so the list always ends with this footer. That is the item whose
 * visibility triggers the load-more check.
 */
private fun LazyListScope.topicEndItem(model: TopicFeedListModel) {
    item {
        Box(
            modifier =
                Modifier
                    .background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.TopStart,
        ) {
            // The footer's look follows only the end-of-content and loading-more flags.
            LoadMoreOrEnd(
                isEnd = model.noMoreContent,
                isLoading = model.isLoadingMore,
                onRetry = {},
            )
        }
    }
}

private fun LazyListScope.topicRoundCornerItem() {
    // A strip with rounded top corners that opens the list body below the header.
    item("topic_round_corner_item", content = ComposableSingletonsTopicFeedListScreen.topicRoundCornerContent)
}

/**
 * The key includes the hashtag id, so the header becomes a new item when the id changes. The box
 * is transparent so the background image shows through. It uses a 1.4 aspect ratio against the
 * image's 1, so at 360 dp width the text block is about 257 dp tall while the image is 360 dp. The
 * rounded strip and the first rows therefore overlap the image's lower part.
 */
private fun LazyListScope.topicDescItem(hashtagItem: HashtagItem) {
    item(key = "topic_desc_item-${hashtagItem.id}") {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = WidgetWidthSize.MIDDLE)
                    .aspectRatio(1.4f)
                    .background(Color.Transparent),
            contentAlignment = Alignment.BottomStart,
        ) {
            /**
             * 头
             */
            Column(
                modifier =
                    Modifier
                        .padding(16.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // 标题
                KimiText(
                    text = "#${hashtagItem.name}",
                    modifier = Modifier.fillMaxWidth(),
                    color = KimiComposeTheme.colors.alwaysWhite,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.markdownH1Content,
                )

                // Gap between the title and the text below it.
                Spacer(modifier = Modifier.height(8.dp))

                // 描述
                if (hashtagItem.description.isNotEmpty()) {
                    // Shown only when the description is non-empty; its trailing spacer is inside
                    // the same branch, so an empty description leaves no extra gap.
                    KimiText(
                        text = hashtagItem.description,
                        modifier = Modifier.fillMaxWidth(),
                        color = KimiComposeTheme.colors.alwaysWhiteSecondary,
                        maxLines = 2,
                        style = KimiComposeTheme.typography.uiB2,
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                }

                // The hashtag's moment count is formatted into the count string resource.
                KimiText(
                    text =
                        stringResource(
                            Res.string.community_topic_desc_cnt,
                            hashtagItem.momentCount,
                        ),
                    modifier = Modifier.fillMaxWidth(),
                    color = KimiComposeTheme.colors.alwaysWhiteSecondary,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiB2,
                )
            }
        }
    }
}

/**
 * Shows the server's message, or a fallback retry string when the message is empty, with a button
 * that calls `retry`.
 */
@Composable
fun TopicDetailError(
    error: ErrorResponse,
    retry: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.Center,
    ) {
        Column(modifier = Modifier.padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            KimiText(
                error.message.ifEmpty { getStringResource(Res.string.refresh_failed_and_retry) },
                color = KimiComposeTheme.colors.labelsSecondary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiB1,
            )
            Spacer(modifier = Modifier.height(24.dp))
            PrimaryButton(
                text = stringResource(Res.string.refresh_again),
                onClick = retry,
                style = ButtonSizeToken.MEDIUM,
            )
        }
    }
}

/**
 * The background fades between transparent and `bgPrimary` over 500 ms, and the title text fades
 * with the default animation spec. The back icon's tint switches at once, from white over the
 * image to the primary label color over the opaque bar.
 */
@Composable
private fun TopicNavigationBar(
    showTitle: Boolean = false,
    title: String = "#记一件小事",
    onBackClick: () -> Unit,
) {
    val animateColor by animateColorAsState(
        targetValue =
            if (showTitle) {
                KimiComposeTheme.colors.bgPrimary
            } else {
                KimiComposeTheme.colors.bgPrimary.copy(
                    alpha = 0f,
                )
            },
        animationSpec = tween(500),
    )
    val animateTextColor by animateColorAsState(
        targetValue =
            if (showTitle) {
                KimiComposeTheme.colors.labelsPrimary
            } else {
                KimiComposeTheme.colors.labelsPrimary.copy(
                    alpha = 0f,
                )
            },
    )
    // The 24 dp spacer at the end matches the 24 dp back button, so the weighted title stays
    // centered in the row.
    Row(
        modifier =
            Modifier
                .background(animateColor)
                .statusBarsPadding()
                .heightIn(min = 44.dp)
                .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 返回按钮
        Box(
            modifier =
                Modifier
                    .size(24.dp)
                    .kimiClick { onBackClick() },
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter = painterResource(resource = Res.drawable.left_c_1),
                contentDescription = "Back",
                tint = if (showTitle) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.alwaysWhite,
            )
        }

        // 标题
        KimiText(
            text = title,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            color = animateTextColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiPageTitle,
        )

        // 右侧占位，保持标题居中
        Spacer(modifier = Modifier.width(24.dp))
    }
}

/**
 * Applying `yOffset` through `graphicsLayer` moves only the drawing, so scrolling changes no
 * layout and causes no remeasuring. `fillsF1` shows while the image is loading or if it fails.
 */
@Composable
private fun TopicBgImageAndShadow(
    avatar: String,
    yOffset: Float,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(max = WidgetWidthSize.MIDDLE)
                .graphicsLayer {
                    translationY = yOffset
                }.aspectRatio(1f),
        contentAlignment = Alignment.BottomCenter,
    ) {
        AsyncImage(
            model = avatar,
            contentDescription = "Topic Background",
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.fillsF1),
            contentScale = ContentScale.Crop,
        )
        // A 160 dp strip at the bottom that stays transparent for its first 10% and then darkens
        // to black at 0x99 alpha, about 60%, so the white header text stays readable.
        Box(
            modifier =
                Modifier
                    .background(
                        Brush.verticalGradient(
                            0.1f to Color(0),
                            1f to Color(0x99000000),
                        ),
                    ).fillMaxWidth()
                    .height(160.dp),
        )
    }
}

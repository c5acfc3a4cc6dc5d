/*
 * Shows a list of topics grouped under sticky headers so the user can pick one for the previous
 * screen. TopicListScreen gets a TopicListViewModel for the given topicId, reports page view and
 * leave events, and hands the model to TopicListContent. That shows a skeleton while loading and,
 * on success, a list that opens scrolled near the current topic. Choosing a topic stores its
 * HashtagItem in CommunityUIDataCenter's map, writes its id under "navi_topic" in the previous
 * back stack entry's saved state, and pops the screen. Deselecting writes 0L there and sends a
 * reset event instead.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimi.proto.moment.v1.HashtagItem
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.community.CommunityUIDataCenter
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.topic.TopicListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiSkeleton
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_topic_selected
import kimi.shared.generated.resources.community_topic_unselect
import kimi.shared.generated.resources.publish_add_topic
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun TopicListScreen(navController: NavHostController, topicId: Long) {
    // The factory lambda only runs when no TopicListViewModel exists yet for this owner, so a
    // later topicId does not replace the one the model was created with.
    val viewModel = viewModel { TopicListViewModel(topicId) }
    // The model is read again on each recomposition, and topicLoadState and topicList below come
    // from it.
    val model = viewModel.collectAndroidModel()
    val onEvent = viewModel::take

    // Leave is tracked on both leaving the composition and stop, so one visit may report a leave
    // more than once.
    ScreenDisposableEffect(enter = {
        CommunityTopicTracker.addHashtagPageView()
    }, leave = {
        CommunityTopicTracker.addHashtagPageLeave(it)
    }, stop = {
        CommunityTopicTracker.addHashtagPageLeave(it)
    })

    // Wraps the content in the shared page root, with a title bar in the page background colour
    // and the add-topic string as its title.
    KimiPageRoot(
        state = rememberRootUiState(model),
        info = PageInfo("TopicListScreen"),
        titleBarColor = KimiComposeTheme.colors.bgPrimary,
        option = rememberTitleUiState(keys = arrayOf(), 
            title = stringResource(Res.string.publish_add_topic),
        ) {
            // Going back this way writes nothing under "navi_topic", so the previous screen keeps
            // whatever value it already had.
            onBackClick = { navController.safePopBackStack() }
        }
    ) {
        // topicId is passed on so the list can find the current topic and scroll to it.
        TopicListContent(topicId, model, navController, onEvent)
    }
}

@Composable
private fun TopicListContent(
    topicId: Long,
    model: TopicListViewModel.TopicListModel,
    navController: NavHostController,
    onEvent: (Event) -> Unit
) {
    // Only the Loading and Success states draw anything here, and the Error branch further down is
    // empty.
    val loadState = model.topicLoadState

    // Loading is compared by equality, while Success and Error are matched by type.
    if (loadState == TopicFeedListViewModel.TopicLoadState.Loading) {
        KimiSkeleton()
    } else if (loadState is TopicFeedListViewModel.TopicLoadState.Success) {

        val list = model.topicList
        // This is the position of the first topic row whose id equals topicId, or -1 if no row
        // matches.
        val index =
            list.indexOfFirst { it is TopicListViewModel.TopicListItem.TopicItem && it.topicItem.id == topicId }
        // The list starts one row above the selected topic so the row before it, such as its
        // header, stays visible. An index of 5 starts at 4, and an index of 0 or -1 gives -1 or
        // -2, which are clamped to 0. The initial index only counts the first time this state is
        // remembered.
        val lazyListState = rememberLazyListState((index - 1).coerceAtLeast(0))

        // isChooseClick is true when the select button was pressed and false when the row itself
        // was tapped. Both paths save the topic, write its id, track the click and pop the screen.
        val onTopicClick: (Boolean, TopicListViewModel.TopicListItem.TopicItem) -> Unit = { isChooseClick, item ->
            // The map is exposed read-only but is a snapshot state map underneath.
            @Suppress("UNCHECKED_CAST")
            (CommunityUIDataCenter.getTopicItemMap() as MutableMap<Long, HashtagItem>)[item.topicItem.id] = item.topicItem
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "navi_topic",
                item.topicItem.id
            )
            if (isChooseClick) {
                // Choosing through the button is tracked with the item's group name and
                // actualIndex, not its position in the list.
                CommunityTopicTracker.addHashtagChooseClick(
                    item.topicItem,
                    item.groupName,
                    item.actualIndex
                )
            } else {
                // Tapping the row is tracked as a separate hashtag click event with the same
                // arguments.
                CommunityTopicTracker.addHashtagHashtagClick(
                    item.topicItem,
                    item.groupName,
                    item.actualIndex
                )
            }
            navController.safePopBackStack()
        }

        // Deselecting writes 0L in place of a topic id and stays on this screen, so the user can
        // pick another topic.
        val onTopicButtonClick: (TopicListViewModel.TopicListItem.TopicItem) -> Unit = { _ ->
            navController.previousBackStackEntry?.savedStateHandle?.set("navi_topic", 0L)
            onEvent(CommunityEvents.TopicEvent.ResetSelectedTopic())
        }

        // The list is drawn from model.topicList, which is the same list used above to find the
        // scroll index.
        TopicList(lazyListState, model.topicList, onTopicClick, onTopicButtonClick)
    } else if (loadState is TopicFeedListViewModel.TopicLoadState.Error) {

    }
}

@Composable
fun TopicList(
    listState: LazyListState,
    topicList: List<TopicListViewModel.TopicListItem>,
    onTopicClick: (Boolean, TopicListViewModel.TopicListItem.TopicItem) -> Unit,
    onTopicButtonClick: (TopicListViewModel.TopicListItem.TopicItem) -> Unit
) {
    // The exposure callback gets an index into topicList. Only topic rows are tracked, so headers
    // and dividers seen on screen report nothing.
    ListExposedDetected(topicList, listState) { index, _ ->
        topicList[index].let {
            if (it is TopicListViewModel.TopicListItem.TopicItem) {
                CommunityTopicTracker.addHashtagHashtagView(
                    it.topicItem,
                    it.groupName,
                    it.actualIndex
                )
            }
        }
    }

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
    ) {
        // Each key starts with the item's index, so the same topic id can appear in several groups
        // without two keys clashing.
        topicList.forEachIndexed { index, item ->
            when (item) {
                is TopicListViewModel.TopicListItem.TopicItemHeader -> {
                    // Headers are sticky, so each group's title stays pinned at the top while its
                    // rows scroll past.
                    stickyHeader(key = "$index-header-${item.topicHeader}") {
                        TopListItemHeader(item)
                    }
                }

                is TopicListViewModel.TopicListItem.TopicItem -> {
                    // The icon url, name and description are taken straight from the HashtagItem
                    // carried by the row.
                    item(key = "$index-item-${item.topicItem.id}") {
                        val url = item.topicItem.icon.url
                        val topicName = AnnotatedString(item.topicItem.name)
                        val topicDesc = AnnotatedString(item.topicItem.description)
                        val selected = item.isSelected
                        TopicListContentItem(
                            iconUrl = url,
                            topicName = topicName,
                            topicDesc = topicDesc,
                            isSelected = selected,
                            onTopicClick = {
                                onTopicClick(it, item)
                            },
                            onTopicButtonClick = {
                                onTopicButtonClick(item)
                            }
                        )
                    }
                }

                is TopicListViewModel.TopicListItem.DividerItem -> {
                    // Divider rows have no content, and their key combines the index with the
                    // item's hashCode.
                    item(key = "$index-divider-${item.hashCode()}") {

                    }
                }
            }
        }
    }
}

@Composable
private fun TopListItemHeader(item: TopicListViewModel.TopicListItem.TopicItemHeader) {
    // The header has the page background colour so rows scrolling under the pinned header are
    // hidden behind it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgPrimary)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // topicHeader is a string resource and is resolved here, not stored as text.
        KimiText(
            text = stringResource(item.topicHeader),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}

/**
 * The row reports a tap on its body as onTopicClick(false). The select button, shown only when
 * showSelectBtn is true, either chooses the topic with true or calls onTopicButtonClick when it is
 * already selected.
 */
@Composable
fun TopicListContentItem(
    showSelectBtn: Boolean = true,
    iconUrl: String? = "",
    topicName: AnnotatedString = AnnotatedString(""),
    topicDesc: AnnotatedString = AnnotatedString(""),
    isSelected: Boolean = false,
    onTopicClick: (Boolean) -> Unit,
    onTopicButtonClick: () -> Unit = {},
) {
    val padding = 16.dp
    Row(
        modifier = Modifier
            .roundRippleClickable(cornerRadius = 0.dp) {
                onTopicClick(false)
            }
            .padding(start = padding, top = 12.dp, end = padding, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧 48x48 圆角方形图片
        AsyncImage(
            model = iconUrl,
            contentDescription = "image description",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
                .size(48.dp)
                .background(
                    KimiComposeTheme.colors.bgTertiary,
                    shape = RoundedCornerShape(8.dp)
                ),
            contentScale = ContentScale.FillBounds
        )

        // 中间：使用 Column 呈现标题 + 描述
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // Both the name and the description are limited to one line, and the Column's weight
            // lets them take the space between the icon and the button.
            KimiText(
                text = topicName,
                maxLines = 1,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2
            )
            KimiText(
                text = topicDesc,
                maxLines = 1,
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )
        }

        // 右侧：选择 buttons
        if (showSelectBtn) {
            // Pressing the button on a selected row deselects it, and pressing it on an unselected
            // row chooses it.
            TopicSelectionButton(isSelected = isSelected) {
                if (isSelected) {
                    onTopicButtonClick()
                } else {
                    onTopicClick(true)
                }
            }
        }
    }
}

/**
 * The button's fill colour, text and text colour all switch on isSelected, and any press calls
 * selectButtonClick.
 */
@Composable
private fun TopicSelectionButton(
    isSelected: Boolean = true,
    selectButtonClick: () -> Unit
) {
    // A selected topic gets a neutral fill, and an unselected one gets the blue fill with white
    // text.
    val backgroundColor =
        if (isSelected) KimiComposeTheme.colors.fillsF1 else KimiComposeTheme.colors.colorsKMBlue

    // The minimum width and height keep the button the same size for both labels.
    Box(
        modifier = Modifier
            .widthIn(min = 72.dp)
            .heightIn(min = 32.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .background(
                backgroundColor,
                shape = RoundedCornerShape(10.dp)
            )
            .clickMask { selectButtonClick() }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label is the selected or unselect string resource, chosen to match the colours
        // above.
        val text =
            if (isSelected) stringResource(Res.string.community_topic_selected)
            else stringResource(Res.string.community_topic_unselect)
        KimiText(
            text = text,
            style = KimiComposeTheme.typography.uiB2Emphasized,
            maxLines = 1,
            color = if (isSelected) KimiComposeTheme.colors.labelsPrimary else KimiComposeTheme.colors.alwaysWhite
        )
    }
}
